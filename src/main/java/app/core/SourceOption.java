package app.core;

/**
 * A shader option that is a switch: its values are "false" and "true". Expressions read it by
 * its name (ComponentIndex) as a condition.
 */
public class SourceOption extends GameOption implements ConditionHolder {
   public SourceOption(String name, String comment, String value, String path) {
      super(name, comment, value, new String[]{"false", "true"}, value, path);
   }

   @Override
   public String getState() {
      return this.getValue();
   }
}
