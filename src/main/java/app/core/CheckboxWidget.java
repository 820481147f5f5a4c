package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

/**
 * A checkbox widget, checked or unchecked, optionally without a label
 */
public class CheckboxWidget extends PressableScreen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/checkbox.png");
    private boolean checked;
    private final boolean drawLabel;
    private static final int TEXT_COLOR = 14737632;
    // Masked constants, decoded with a XOR key where they are used
    public static volatile long KEY_TEXTURE_OFFSET;
    public static volatile long KEY_TEXT_COLOR;
    public static volatile long KEY_ALPHA_SCALE;
    public static volatile long KEY_ALPHA_SEED;
    public static volatile long KEY_COLOR_SEED;
    public static volatile long KEY_OFFSET_SEED = 1730926985830919643L;

    static {
        KEY_COLOR_SEED = 1730926986925575483L;
        KEY_ALPHA_SEED = 1730926985792318939L;
        // The derived keys are computed from the seeds during class initialisation.
        // KEY_OFFSET_SEED is set by its field initialiser, which runs before this block.
        KEY_ALPHA_SCALE = KEY_ALPHA_SEED ^ 0x8e2ac6c267697819L;
        KEY_TEXT_COLOR = KEY_COLOR_SEED ^ 0x8e2ac6c267697819L;
        KEY_TEXTURE_OFFSET = KEY_OFFSET_SEED ^ 0x8e2ac6c267697819L;
    }

    /**
     * Creates a checkbox that draws its label
     */
    public CheckboxWidget(int x, int y, int size, int size1, Component label, boolean checked) {
        this(x, y, size, size1, label, checked, true);
    }

    public CheckboxWidget(int x, int y, int width, int height, Component label, boolean checked, boolean drawLabel) {
        super(x, y, width, height, label);
        this.checked = checked;
        this.drawLabel = drawLabel;
    }

    /**
     * Toggles the checked state
     */
    @Override
    public void onConfirm() {
        this.checked = !this.checked;
    }

    /**
     * {@return the checked state of the checkbox}
     */
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Appends the narration of the title and, while focused or hovered, the usage
     */
    @Override
    public void appendNarration(MessageSink2 sink) {
        sink.sendMessage(TooltipSection.TITLE, this.getMessage());
        // Usage narration happens while focused or hovered. The focused variant takes precedence over
        // the hovered one.
        if (this.isFocused()) {
            sink.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.checkbox.usage.focused"));
        } else if (this.isHovered) {
            sink.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.checkbox.usage.hovered"));
        }
    }

    @Override
    public void renderWidget(PoseStack stack, int x, int y, float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        RenderSystem.setShaderTexture(0, CheckboxWidget.TEXTURE);
        RenderSystem.enableDepthTest();
        BidiFontRenderer font = minecraft.font;
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, this.alpha);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // The u offset depends on focus and the v offset on the checked state, so the four sprites
        // sit in a grid. Each is 20 wide and the widget's height tall, taken from a 64x64 texture.
        blit(stack, this.x, this.y, !this.isFocused() ? 0.0F : Float.intBitsToFloat((int) (KEY_TEXTURE_OFFSET ^ 0x962fba2e1c5f95c2L)), !this.checked ? 0.0F : Float.intBitsToFloat((int) (KEY_TEXTURE_OFFSET ^ 0x962fba2e1c5f95c2L)), 20, this.height, 64, 64);
        this.renderBg(stack, minecraft, x, y);
        if (this.drawLabel) {
            // The label starts 24 px right of the box and is centred for 8 px tall text; a height
            // of 20 gives y + 6. Alpha times a masked scale is floored into the top byte and ORed
            // onto the masked colour.
            drawString(stack, font, this.getMessage(), this.x + 24, this.y + (this.height - 8) / 2, (int) (KEY_TEXT_COLOR ^ 0x962fba2e1c5f95c2L) | MathHelper.floor(this.alpha * Float.intBitsToFloat((int) (KEY_ALPHA_SCALE ^ 0x962fba2e1c5f95c2L))) << 24);
        }
    }
}
