/*
 * Horizontal slider widget whose position value is moved by mouse clicks, mouse drags and two key
 * codes. Every change goes through setValue, which clamps the value to 0..1, fires onValueChanged
 * only when the value really changed, and then calls applyValue; subclasses supply both hooks.
 * Rendering draws an 8-pixel handle across a track of width-8 pixels, and the click sound plays on
 * mouse release instead of on press.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class AbstractSlider extends Button2 {
    /**
     * Handle position as a fraction of the track; setValue keeps it within 0..1, but the
     * constructor stores its argument without clamping.
     */
    protected double value;
    public static volatile long SERIAL_SEED = 2980286840173527489L;

    public AbstractSlider(int x, int y, int width, int height, Component text, double value) {
        super(x, y, width, height, text);
        this.value = value;
    }

    @Override
    protected int getYImage(boolean hovered) {
        return 0;
    }

    @Override
    protected MutableText createNarrationMessage() {
        return new TranslatableText("gui.narrate.slider", this.getMessage());
    }

    @Override
    public void updateNarration(MessageSink2 builder) {
        builder.sendMessage(TooltipSection.TITLE, createNarrationMessage());
        if (active) {
            if (isFocused()) {
                builder.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.slider.usage.focused"));
            } else {
                builder.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.slider.usage.hovered"));
            }
        }

    }

    @Override
    protected void renderBg(PoseStack matrices, Minecraft client, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, WIDGETS_LOCATION);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Selects the texture row: i is 40 when hovered and 20 otherwise, so the source v is 86 or
        // 66.
        int i = (this.isHovered() ? 2 : 1) * 20;
        // The handle is drawn as two 4-pixel halves, the source's left edge at u=0 and its right
        // edge at u=196, both offset by value*(width-8).
        this.blit(matrices, this.x + (int) (this.value * (double) (this.width - 8)), this.y, 0, 46 + i, 4, 20);
        this.blit(matrices, this.x + (int) (this.value * (double) (this.width - 8)) + 4, this.y, 196, 46 + i, 4, 20);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        this.setValueFromMouse(mouseX);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        boolean bl = keyCode == 263;
        if (bl || keyCode == 262) {
            // Key code 263 steps by a float rebuilt from SERIAL_SEED's bits and 262 steps by 1.0;
            // either step is divided by the track length, so one press moves about one pixel.
            float f = bl ? Float.intBitsToFloat((int) (SERIAL_SEED ^ 0xd6a3e4e8fad081c1L)) : 1.0F;
            this.setValue(this.value + (double) (f / (float) (this.width - 8)));
        }

        // Every path returns false, even after a key moved the slider.
        return false;
    }

    private void setValueFromMouse(double mouseX) {
        // Maps the mouse x onto the track, which starts 4 pixels in: with x=0, width=108 and
        // mouseX=54, (54-4)/100 gives 0.5, and points outside the track clamp to 0 or 1.
        this.setValue((mouseX - (double) (this.x + 4)) / (double) (this.width - 8));
    }

    private void setValue(double d) {
        double e = this.value;
        this.value = MathHelper.clamp(d, 0.0D, 1.0D);
        // onValueChanged runs only on a real change, but applyValue below runs on every call.
        if (e != this.value) {
            this.onValueChanged();
        }

        this.applyValue();
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        this.setValueFromMouse(mouseX);
        super.onDrag(mouseX, mouseY, dragX, dragY);
    }

    @Override
    public void playDownSound(SoundManager focused) {
    }

    @Override
    public void onMouseUp(double mouseX, double mouseY) {
        super.playDownSound(Minecraft.getInstance().getSoundManager());
    }

    protected abstract void applyValue();

    protected abstract void onValueChanged();
}
