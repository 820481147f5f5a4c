package app.core;

/**
 * The graphics add-on's labels for option values (default, on, off), in the current language.
 */
public final class OptionLabels {
    private OptionLabels() {
    }

    public static String defaultLabel() {
        return Language.getInstance().getOrDefault("generator.default");
    }

    public static String onLabel() {
        return Language.getInstance().getOrDefault("options.on");
    }

    public static String offLabel() {
        return Language.getInstance().getOrDefault("options.off");
    }
}
