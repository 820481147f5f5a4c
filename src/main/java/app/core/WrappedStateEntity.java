/*
 * Button that holds the AbstractWidget given at construction and returns it from both getWidget
 * and getLootTable while reporting no text components; position, size, message and press handling
 * come from the Button constructor.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public class WrappedStateEntity extends Button implements TextComponentSource, LootSource {
   /**
    * Assigned once in the constructor and never replaced.
    */
   private final AbstractWidget widget;

   public WrappedStateEntity(int x, int y, int width, int height, AbstractWidget widget, Component message, Button.OnPress onPress) {
      super(x, y, width, height, message, onPress);
      this.widget = widget;
   }

   public AbstractWidget getWidget() {
      return this.widget;
   }

   @Override
   public AbstractWidget getLootTable() {
      return this.widget;
   }

   @Override
   public List<Text> getComponents() {
      return Collections.emptyList();
   }
}
