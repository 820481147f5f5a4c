/*
 * Builds the slider setting for the fullscreen resolution, stepping by whole indexes through the
 * monitor's video mode list. The public constructor reads the mode list once, and the private one
 * shares it with the getter, setter and label lambdas. When no list is available, the range
 * collapses to one decoded value, the getter returns a decoded default and the label reads
 * "unavailable". Otherwise a decoded sentinel value means "current" and selects no specific mode,
 * and any other value is an index into the list.
 */
package app.core;

import java.util.Optional;

import javax.annotation.Nullable;

public class FullscreenResolutionOption extends RangedSetting
{
    private static final double DEFAULT_VALUE = -1.0D;
    // Numeric constants are stored XOR-encoded in these keys and decoded at use.
    public static volatile long keyResolution;
    public static volatile long keyCurrent;
    public static volatile long keyUnavailable;
    public static volatile long keyDefault = -936010504990181632L;

    static
    {
        keyUnavailable = 1248521113857789510L;
        keyCurrent = -3228767429792839679L;
        keyResolution = 1123104275931553862L;
    }

    public FullscreenResolutionOption(Screen2 options)
    {
        // Fetching the list here means all three lambdas use the same snapshot, even if the
        // options later report a different list.
        this(options, options.getVideoModeList());
    }

    private FullscreenResolutionOption(Screen2 options, @Nullable VideoModeList modes)
    {
        // With 4 modes the upper bound is 3.0, and the step of 1.0 keeps the slider on whole
        // indexes.
        super("options.fullscreen.resolution", Double.longBitsToDouble(FullscreenResolutionOption.keyResolution ^ 0xb0661163749f6046L), modes != null ? (double)(modes.getVideoModeCount() - 1) : Double.longBitsToDouble(FullscreenResolutionOption.keyResolution ^ 0xb0661163749f6046L), 1.0F, (settings) -> {
        if (modes == null)
        {
            return Double.longBitsToDouble(FullscreenResolutionOption.keyDefault ^ 0x4cf29f67a806b700L);
        }
        else
        {
            // A fullscreen mode that is set maps to its index in the list; an empty Optional falls
            // back to the decoded default.
            return options.getFullscreenVideoMode().map(mode -> (double) modes.getVideoModeIndex(mode)).orElse(Double.longBitsToDouble(FullscreenResolutionOption.keyDefault ^ 0x4cf29f67a806b700L));
        }
    }, (settings, value) -> {
        if (modes != null)
        {
            // The sentinel clears the fullscreen mode; any other value is cut to an int and used
            // as an index, so 2.0 picks modes.getVideoMode(2).
            if (value.doubleValue() == Double.longBitsToDouble(FullscreenResolutionOption.keyUnavailable ^ 0xaea3a3568e118e46L))
            {
                options.setFullscreenVideoMode(Optional.empty());
            }
            else
            {
                options.setFullscreenVideoMode(Optional.of(modes.getVideoMode(value.intValue())));
            }
        }
        }, (settings, option) -> {
        if (modes == null)
        {
            return new TranslatableText("options.fullscreen.unavailable");
        }
        else
        {
            double optionValue = option.getValue(settings);
            // Labels the sentinel as "current"; otherwise it shows the selected mode's toString
            // text.
            return optionValue == Double.longBitsToDouble(FullscreenResolutionOption.keyCurrent ^ 0x6cc11d211cd8c801L) ? option.getName(new TranslatableText("options.fullscreen.current")) : option.getName(new LiteralText2(modes.getVideoMode((int)optionValue).toString()));
        }
        });
    }
}
