/*
 * A text button for one graphics option whose label shows the option's translated name and its
 * current setting, read from GameSettings. The option's ordinal serves as the button id, and the
 * label text is only built at construction and in refreshLabel, so callers must call refreshLabel
 * after a setting changes.
 */
package app.core;

public class GraphicsOptionWidget extends TextButton {
    private GraphicsOption option = null;

    public GraphicsOptionWidget(GraphicsOption opt, int x, int y, int w, int h) {
        super(opt.ordinal(), x, y, w, h, formatLabel(opt));
        this.option = opt;
    }

    public GraphicsOption getOption() {
        return option;
    }

    /**
     * Builds "name: value", choosing a formatter per option: toggles, numeric values, depth, or
     * the setting's own name; options without a case fall back to GameSettings.getOptionValue.
     */
    private static String formatLabel(GraphicsOption opt) {
        String s = Translations.translate(opt.getTranslationKey(), new Object[0]) + ": ";
        switch (opt) {
            case ANTIALIASING: return s + OptionFormatter.formatValue(GameSettings.antialiasing);
            case NORMAL_MAP: return s + OptionFormatter.formatToggle(GameSettings.normalMap);
            case SPECULAR_MAP: return s + OptionFormatter.formatToggle(GameSettings.specularMap);
            case RENDER_RES_MUL: return s + OptionFormatter.formatValue(GameSettings.renderResMul);
            case SHADOW_RES_MUL: return s + OptionFormatter.formatValue(GameSettings.shadowResMul);
            case HAND_DEPTH_MUL: return s + OptionFormatter.formatDepth(GameSettings.handDepthMul);
            case CLOUD_SHADOW: return s + OptionFormatter.formatToggle(GameSettings.cloudShadow);
            case OLD_HAND_LIGHT: return s + GameSettings.oldHandLight.getName();
            case OLD_LIGHTING: return s + GameSettings.oldLighting.getName();
            case SHADOW_CLIP_FRUSTRUM: return s + OptionFormatter.formatToggle(GameSettings.shadowClipFrustrum);
            case TWEAK_BLOCK_DAMAGE: return s + OptionFormatter.formatToggle(GameSettings.tweakBlockDamage);
            default: return s + GameSettings.getOptionValue(opt);
        }
    }

    public void refreshLabel() {
        this.setMessage(formatLabel(option));
    }

    /**
     * Returning true accepts a click from any mouse button number.
     */
    @Override
    protected boolean isValidClickButton(int button) {
        return true;
    }
}
