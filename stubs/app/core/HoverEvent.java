// Stand-in for the base game's text hover action (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Objects;
import javax.annotation.Nullable;

public class HoverEvent {
   private final Action<?> action;
   private final Object value;

   public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }

   public Action<?> getAction() { return action; }

   @Nullable
   @SuppressWarnings("unchecked")
   public <T> T getValue(Action<T> wanted) { return action == wanted ? (T)value : null; }

   public Object getValue() { return value; }

   public JsonObject serialize() {
      JsonObject json = new JsonObject();
      json.addProperty("action", action.getName());
      // Contents are written as plain text here; the base game writes the value as full JSON.
      json.add("contents", new JsonPrimitive(value instanceof Component ? ((Component)value).getString() : String.valueOf(value)));
      return json;
   }

   @Nullable
   public static HoverEvent deserialize(JsonObject json) {
      String name = GsonHelper.getAsString(json, "action", null);
      // Only show_text is read back here; the base game also reads show_item and show_entity.
      if (name == null || !Action.SHOW_TEXT.getName().equals(name)) return null;
      JsonElement contents = json.has("contents") ? json.get("contents") : json.get("value");
      return contents == null ? null : new HoverEvent(Action.SHOW_TEXT, new LiteralText2(contents.isJsonPrimitive() ? contents.getAsString() : contents.toString()));
   }

   @Override public boolean equals(Object o) { return o instanceof HoverEvent && ((HoverEvent)o).action == action && Objects.equals(((HoverEvent)o).value, value); }
   @Override public int hashCode() { return 31 * action.hashCode() + (value != null ? value.hashCode() : 0); }
   @Override public String toString() { return "HoverEvent{action=" + action + ", value='" + value + "'}"; }

   public static class Action<T> {
      public static final Action<Component> SHOW_TEXT = new Action<>("show_text", true);
      public static final Action<Object> SHOW_ITEM = new Action<>("show_item", true);
      public static final Action<Object> SHOW_ENTITY = new Action<>("show_entity", true);
      private final String name;
      private final boolean allowFromServer;

      public Action(String name, boolean allowFromServer) { this.name = name; this.allowFromServer = allowFromServer; }

      public String getName() { return name; }
      public boolean isAllowedFromServer() { return allowFromServer; }
      @Override public String toString() { return "<action " + name + ">"; }
   }
}
