package app.core;

import java.util.Set;

/**
 * The graphics add-on's slider helper: which ranged settings are written only when their slider
 * is released (those whose change rebuilds the world renderer), and the label such a slider shows
 * while it is dragged.
 */
public final class SliderSupport {
   private static final Set<String> APPLY_ON_RELEASE = Set.of("options.renderDistance", "options.simulationDistance", "options.mipmapLevels", "options.biomeBlendRadius");

   private SliderSupport() {
   }

   /** Whether the setting is written only when its slider is released. */
   public static boolean applyOnRelease(RangedSetting setting) {
      return APPLY_ON_RELEASE.contains(setting.getName());
   }

   /** "caption: value" for a value not yet written, or null for settings not written on release. */
   public static Component formatValue(RangedSetting setting, double value) {
      if (!applyOnRelease(setting)) {
         return null;
      }
      return setting.getName(new LiteralText2(OptionFormatter.formatValue((float) value)));
   }
}
