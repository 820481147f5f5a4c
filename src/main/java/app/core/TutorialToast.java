/*
 * Draws a tutorial toast: a background from the texture sheet, an icon, and a title that sits
 * alone or above a description. An optional progress bar eases toward the target set by
 * setProgress. update is called with the elapsed time and redraws everything each call. It carries
 * the eased progress and the last time forward in fields between calls, and it returns the current
 * visibility, which hide switches to HIDE.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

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
    /**
     * Elapsed time passed to the previous update, used to measure how far to ease the bar.
     */
    private long lastUpdateTime;
    /**
     * Progress currently drawn; it moves toward targetProgress across update calls.
     */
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

    public TutorialToast(ToastIcon icon, Component title, @Nullable Component description, boolean showProgress) {
        this.visibility = ToastVisibility.SHOW;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.showProgress = showProgress;
    }

    @Override
    public ToastVisibility update(PoseStack poseStack, ToastManager manager, long timeSinceLastVisible) {
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Copies a getWidth by getHeight region starting at texture coordinates (0, 96) as the
        // background.
        manager.blit(poseStack, 0, 0, 0, 96, this.getWidth(), this.getHeight());
        this.icon.draw(poseStack, manager, 6, 6);
        // Without a description the title uses its own Y position; with one, title and description
        // use two separate lines.
        if (this.description == null) {
            manager.getGame().font.draw(poseStack, this.title, Float.intBitsToFloat((int)(TEXT_X ^ 0xd444069ceaa17306L)), Float.intBitsToFloat((int)(TITLE_Y_CENTER ^ 0xd444069ceaa17306L)), (int)(TEXT_COLOR ^ 0xd444069ceaa17306L));
        } else {
            manager.getGame().font.draw(poseStack, this.title, Float.intBitsToFloat((int)(TEXT_X ^ 0xd444069ceaa17306L)), Float.intBitsToFloat((int)(TITLE_Y ^ 0xd444069ceaa17306L)), (int)(TEXT_COLOR ^ 0xd444069ceaa17306L));
            manager.getGame().font.draw(poseStack, this.description, Float.intBitsToFloat((int)(TEXT_X ^ 0xd444069ceaa17306L)), Float.intBitsToFloat((int)(DESCRIPTION_Y ^ 0xd444069ceaa17306L)), (int)(DESCRIPTION_COLOR ^ 0xd444069ceaa17306L));
        }

        if (this.showProgress) {
            // A white 1-pixel track from x 3 to 157 at y 28; -1 sets every ARGB bit, which is
            // opaque white.
            GuiComponent.fill(poseStack, 3, 28, 157, 29, -1);
            // The fraction is the time since the last update divided by the decoded duration, and
            // clampedLerp clamps it: at half the duration the bar moves halfway from the drawn
            // value to the target.
            float progress = MathHelper.clampedLerp(this.displayProgress, this.targetProgress, (float)(timeSinceLastVisible - this.lastUpdateTime) / Float.intBitsToFloat((int)(PROGRESS_DURATION ^ 0xd444069ceaa17306L)));
            int barColor;
            // A rising or unchanged target picks one color and a falling target the other.
            if (this.targetProgress >= this.displayProgress) {
                barColor = (int)(PROGRESS_DONE_COLOR ^ 0xd444069ceaa17306L);
            } else {
                barColor = (int)(PROGRESS_EMPTY_COLOR ^ 0xd444069ceaa17306L);
            }

            // The bar's right edge is the decoded start plus the decoded width times the eased
            // progress.
            GuiComponent.fill(poseStack, 3, 28, (int)(Float.intBitsToFloat((int)(PROGRESS_X ^ 0xd444069ceaa17306L)) + Float.intBitsToFloat((int)(PROGRESS_WIDTH ^ 0xd444069ceaa17306L)) * progress), 29, barColor);
            // Stored so the next update eases from where this one stopped.
            this.displayProgress = progress;
            this.lastUpdateTime = timeSinceLastVisible;
        }

        return this.visibility;
    }

    public void hide() {
        this.visibility = ToastVisibility.HIDE;
    }

    /**
     * Sets only the target; the drawn bar catches up gradually in update.
     */
    public void setProgress(float progress) {
        this.targetProgress = progress;
    }

    /**
     * Each icon is a 20-by-20 cell in a grid starting at texture x 176, addressed by column and
     * row.
     */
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

        ToastIcon(int iconX, int iconY) {
            this.iconX = iconX;
            this.iconY = iconY;
        }

        public void draw(PoseStack poseStack, GuiComponent gui, int x, int y) {
            RenderSystem.enableBlend();
            // Column and row become texture coordinates, so RIGHT_CLICK at (3, 1) reads from u
            // 236, v 20.
            gui.blit(poseStack, x, y, 176 + this.iconX * 20, this.iconY * 20, 20, 20);
            RenderSystem.enableBlend();
        }
    }
}
