package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

/**
 * A fixed-width toast with an icon, a title, an optional description and an optional progress bar.
 */
public class TutorialToast implements Toast {
    public static final int WIDTH = 154;
    public static final int BORDER_SIZE = 1;
    public static final int PADDING = 3;
    public static final int HEIGHT = 28;
    private final ToastIcon icon;
    private final Component title;
    @Nullable
    private final Component description;
    private ToastVisibility visibility;
    private long lastUpdateTime;
    private float displayProgress;
    private float targetProgress;
    private final boolean showProgress;
    // Encoded constants, decoded with an XOR where they are used.
    public static volatile long TEXT_X;
    public static volatile long TITLE_Y_CENTER;
    public static volatile long TEXT_COLOR;
    public static volatile long TITLE_Y;
    public static volatile long DESCRIPTION_Y;
    public static volatile long DESCRIPTION_COLOR;
    public static volatile long PROGRESS_DURATION;
    public static volatile long PROGRESS_DONE_COLOR;
    public static volatile long PROGRESS_EMPTY_COLOR;
    public static volatile long PROGRESS_X;
    public static volatile long PROGRESS_WIDTH = -3151386569320205562L;
    static {
        PROGRESS_X = -3151386569300937978L;
        PROGRESS_EMPTY_COLOR = 3151386568241214214L;
        PROGRESS_DONE_COLOR = 3151386568235755014L;
        PROGRESS_DURATION = -3151386569342356730L;
        DESCRIPTION_COLOR = 3151386568235774726L;
        DESCRIPTION_Y = -3151386569295695098L;
        TITLE_Y = -3151386569311423738L;
        TEXT_COLOR = 3151386568241017686L;
        TITLE_Y_CENTER = -3151386569284160762L;
        TEXT_X = -3151386569293597946L;
    }

    public TutorialToast(ToastIcon var1, Component var2, @Nullable Component var3, boolean var4) {
        this.visibility = ToastVisibility.SHOW;
        this.icon = var1;
        this.title = var2;
        this.description = var3;
        this.showProgress = var4;
    }

    @Override
    public ToastVisibility update(PoseStack var1, ToastManager var2, long var3) {
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The background is taken from the texture starting at v = 96.
        var2.blit(var1, 0, 0, 0, 96, this.getWidth(), this.getHeight());
        this.icon.draw(var1, var2, 6, 6);
        // A toast without a description draws its title at a centered y. With a description, the
        // title and description sit on two lines.
        if (this.description == null) {
            var2.getGame().font.draw(var1, this.title, Float.intBitsToFloat((int)(TEXT_X ^ 0xd444069ceaa17306L)), Float.intBitsToFloat((int)(TITLE_Y_CENTER ^ 0xd444069ceaa17306L)), (int)(TEXT_COLOR ^ 0xd444069ceaa17306L));
        } else {
            var2.getGame().font.draw(var1, this.title, Float.intBitsToFloat((int)(TEXT_X ^ 0xd444069ceaa17306L)), Float.intBitsToFloat((int)(TITLE_Y ^ 0xd444069ceaa17306L)), (int)(TEXT_COLOR ^ 0xd444069ceaa17306L));
            var2.getGame().font.draw(var1, this.description, Float.intBitsToFloat((int)(TEXT_X ^ 0xd444069ceaa17306L)), Float.intBitsToFloat((int)(DESCRIPTION_Y ^ 0xd444069ceaa17306L)), (int)(DESCRIPTION_COLOR ^ 0xd444069ceaa17306L));
        }

        if (this.showProgress) {
            // The bar track spans x 3 to 157 and y 28 to 29. A color of -1 sets every color bit.
            GuiComponent.fill(var1, 3, 28, 157, 29, -1);
            // Moves from displayProgress toward targetProgress by the elapsed time divided by the
            // decoded duration. This happens only while showProgress is set.
            float var5 = MathHelper.clampedLerp(this.displayProgress, this.targetProgress, (float)(var3 - this.lastUpdateTime) / Float.intBitsToFloat((int)(PROGRESS_DURATION ^ 0xd444069ceaa17306L)));
            int var6;
            // Rising or unchanged progress uses one color, and falling progress uses the other.
            if (this.targetProgress >= this.displayProgress) {
                var6 = (int)(PROGRESS_DONE_COLOR ^ 0xd444069ceaa17306L);
            } else {
                var6 = (int)(PROGRESS_EMPTY_COLOR ^ 0xd444069ceaa17306L);
            }

            GuiComponent.fill(var1, 3, 28, (int)(Float.intBitsToFloat((int)(PROGRESS_X ^ 0xd444069ceaa17306L)) + Float.intBitsToFloat((int)(PROGRESS_WIDTH ^ 0xd444069ceaa17306L)) * var5), 29, var6);
            // Keeping the drawn value and time makes the next frame continue from this point.
            this.displayProgress = var5;
            this.lastUpdateTime = var3;
        }

        return this.visibility;
    }

    /**
     * The next update returns HIDE.
     */
    public void hide() {
        this.visibility = ToastVisibility.HIDE;
    }

    public void setProgress(float var1) {
        this.targetProgress = var1;
    }

    public enum ToastIcon {
        MOVEMENT_KEYS(0, 0),
        MOUSE(1, 0),
        TREE(2, 0),
        RECIPE_BOOK(0, 1),
        WOODEN_PLANKS(1, 1),
        SOCIAL_INTERACTIONS(2, 1),
        RIGHT_CLICK(3, 1);

        private final int iconX;
        private final int iconY;

        ToastIcon(int var3, int var4) {
            this.iconX = var3;
            this.iconY = var4;
        }

        public void draw(PoseStack var1, GuiComponent var2, int var3, int var4) {
            RenderSystem.enableBlend();
            // Each icon is a 20x20 cell at u = 176 + iconX * 20 and v = iconY * 20. For example,
            // RIGHT_CLICK (3, 1) reads from u 236, v 20.
            var2.blit(var1, var3, var4, 176 + this.iconX * 20, this.iconY * 20, 20, 20);
            RenderSystem.enableBlend();
        }
    }
}
