/*
 * Options slider for one sound category's volume. Moving it updates a label of the form "category:
 * value" and saves the new volume to the options at once.
 */
package app.core;

public class VolumeSlider extends OptionSlider {
    private final SoundSource category;

    public VolumeSlider(final Minecraft minecraft, final int n, final int n2, final SoundSource category, final int n3) {
        super(minecraft.options, n, n2, n3, 20, minecraft.options.getVolume(category));
        this.category = category;
        // Called here so the label shows the stored volume before the user touches the slider.
        this.onValueChanged();
    }

    @Override
    protected void onValueChanged() {
        Component component;
        // When the value matches getYImage(false), the label reads off; otherwise the value is
        // scaled by the decoded factor and truncated to a whole percentage.
        if ((float)this.value == this.getYImage(false)) {
            component = CommonComponents.OPTION_OFF;
        }
        else {
            component = new LiteralText2((int)(this.value * Double.longBitsToDouble(VolumeSlider.scale ^ 0xCC9BCD82CD6DCF49L)) + "%");
        }
        this.setMessage(new TranslatableText("soundCategory." + this.category.getName()).appendText(": ").append(component));
    }

    @Override
    protected void applyValue() {
        // The options are saved on every change, so the volume persists without a separate confirm
        // step.
        this.options.setVolume(this.category, (float)this.value);
        this.options.save();
    }
    
    public static volatile long scale = -8303848801241804983L;
}
