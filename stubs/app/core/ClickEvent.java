// Stand-in for the base game's text click action (host class, not rebuilt).
package app.core;

import java.util.Objects;
import javax.annotation.Nullable;

public class ClickEvent {
   private final Action action;
   private final String value;

   public ClickEvent(Action action, String value) { this.action = action; this.value = value; }

   public Action getAction() { return action; }
   public String getValue() { return value; }

   @Override public boolean equals(Object o) { return o instanceof ClickEvent && ((ClickEvent)o).action == action && Objects.equals(((ClickEvent)o).value, value); }
   @Override public int hashCode() { return 31 * action.hashCode() + (value != null ? value.hashCode() : 0); }
   @Override public String toString() { return "ClickEvent{action=" + action + ", value='" + value + "'}"; }

   public enum Action {
      OPEN_URL("open_url", true), OPEN_FILE("open_file", false), RUN_COMMAND("run_command", true),
      SUGGEST_COMMAND("suggest_command", true), CHANGE_PAGE("change_page", true), COPY_TO_CLIPBOARD("copy_to_clipboard", true);

      private final String name;
      private final boolean allowFromServer;

      Action(String name, boolean allowFromServer) { this.name = name; this.allowFromServer = allowFromServer; }

      public boolean isAllowedFromServer() { return allowFromServer; }
      public String getName() { return name; }
      @Nullable public static Action getByName(String name) {
         for (Action a : values()) if (a.name.equals(name)) return a;
         return null;
      }
   }
}
