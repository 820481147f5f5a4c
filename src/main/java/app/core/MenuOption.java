/*
 * An immutable menu entry that holds a key, title, tooltip, Rotation category, numeric settings
 * and a Consumer that runAction calls with a MenuContext. The two shorter constructors forward to
 * the full one. They pass Rotation.NONE when no category is given and 1 for both trailing ints,
 * which leaves isStackable false.
 */
package app.core;

import java.util.function.Consumer;

public class MenuOption {

   private final String key;
   private final String title;
   private final String tooltip;
   private final boolean visible;
   private final int stackLimit;
   private final int cooldown;
   private final Consumer<MenuContext> action;
   private final int priority;
   private final long duration;
   private final Rotation category;

   public MenuOption(String key, String title, String tooltip, int cooldown, long i, boolean visible, Consumer<MenuContext> action) {
      this(key, title, tooltip, Rotation.NONE, cooldown, i, visible, 1, 1, action);
   }

   public MenuOption(String key, String title, String tooltip, Rotation category, int cooldown, long i, boolean visible, Consumer<MenuContext> action) {
      this(key, title, tooltip, category, cooldown, i, visible, 1, 1, action);
   }

   public MenuOption(String key, String title, String tooltip, Rotation category, int cooldown, long i, boolean visible, int stackLimit, int cooldown2, Consumer<MenuContext> action) {
      this.key = key;
      this.title = title;
      this.tooltip = tooltip;
      this.category = category;
      // Fields are filled by position, not by parameter name: cooldown becomes priority,
      // stackLimit becomes cooldown, cooldown2 becomes stackLimit, and i becomes duration.
      this.priority = cooldown;
      this.visible = visible;
      this.cooldown = stackLimit;
      this.stackLimit = cooldown2;
      this.action = action;
      this.duration = i;
   }

   public void runAction(MenuContext context) {
      this.action.accept(context);
   }

   public String getTitle() {
      return this.title;
   }

   public String getTooltip() {
      return this.tooltip;
   }

   @Override
   public String toString() {
      // Returns the title, so a list of options displays their titles.
      return this.title;
   }

   public int getPriority() {
      return this.priority;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public String getKey() {
      return this.key;
   }

   public long getDuration() {
      return this.duration;
   }

   public Rotation getCategory() {
      return this.category;
   }

   public boolean isStackable() {
      return this.stackLimit > 1;
   }

   public int getStackLimit() {
      return this.stackLimit;
   }

   public int getCooldown() {
      return this.cooldown;
   }
}
