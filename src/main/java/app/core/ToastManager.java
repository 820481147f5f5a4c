/*
 * Shows toasts in up to five screen slots, fed from a FIFO queue that addToast appends to. Each
 * renderToasts call lets every occupied slot draw and advance its slide, frees slots whose toast
 * has finished hiding and fills empty slots from the queue head. findToast searches the slots and
 * then the queue, and clearToasts empties both. Timing uses Util.getMillis, so animation follows
 * wall-clock time rather than frame count.
 */
package app.core;

import com.google.common.collect.Queues;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.Deque;

import javax.annotation.Nullable;

public class ToastManager extends GuiComponent {
    public final Minecraft game;
    private final ToastInstance<?>[] visibleToasts;
    private final Deque<Toast> queuedToasts;
    private static final int MAX_VISIBLE = 5;
    
    public ToastManager(Minecraft game) {
        this.visibleToasts = new ToastInstance[MAX_VISIBLE];
        this.queuedToasts = Queues.newArrayDeque();
        this.game = game;
    }

    public void renderToasts(PoseStack poseStack) {
        // With the GUI hidden, nothing advances, not even promotion from the queue, so queued
        // toasts wait.
        if (game.options.hideGui) {
            return;
        }
        for (int i = 0; i < this.visibleToasts.length; ++i) {
            final ToastInstance<?> visibleToast = this.visibleToasts[i];
            // a toast that reports it has finished hiding frees its slot
            if (visibleToast != null && visibleToast.render(this.game.getWindow().getGuiScaledWidth(), i, poseStack)) {
                this.visibleToasts[i] = null;
            }
            // A slot freed in this pass is refilled in the same pass, and the slot index becomes
            // the toast's row.
            if (this.visibleToasts[i] != null || this.queuedToasts.isEmpty()) {
                continue;
            }
            this.visibleToasts[i] = new ToastInstance<>(this.queuedToasts.removeFirst());
        }
    }
    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Toast> T findToast(final Class<? extends T> clazz, final Object token) {
        // Checks visible slots first, then the queue in order. The first toast whose class is
        // assignable and whose token equals the given one is returned; if none matches, the result
        // is null.
        for (final ToastInstance<?> visibleToast : this.visibleToasts) {
            if (visibleToast != null && clazz.isAssignableFrom(visibleToast.getToast().getClass()) && visibleToast.getToast().getRenderToken().equals(token)) {
                return (T)visibleToast.getToast();
            }
        }
        for (final Toast queuedToast : this.queuedToasts) {
            if (clazz.isAssignableFrom(queuedToast.getClass()) && queuedToast.getRenderToken().equals(token)) {
                return (T)queuedToast;
            }
        }
        return null;
    }
    public void clearToasts() {
        // Drops toasts at once, with no hide animation or sound.
        Arrays.fill(this.visibleToasts, null);
        this.queuedToasts.clear();
    }
    public void addToast(Toast toast) {
        this.queuedToasts.add(toast);
    }
    public Minecraft getGame() {
        return game;
    }

    /**
     * Wraps one toast with its slide state. animationStartTime marks the start of the current show
     * or hide phase, and lastVisibleTime the last moment the toast counted as shown.
     */
    class ToastInstance<T extends Toast> {
        private final T toast;
        private long animationStartTime;
        private long lastVisibleTime;
        private Toast.ToastVisibility visibility;
        private final static long DISPLAY_TIME = 600L;
        
        public ToastInstance(T toast) {
            this.animationStartTime = ToastInstance.LAST_UPDATE_KEY ^ 0xF1353F215894E3FCL;
            this.lastVisibleTime = ToastInstance.LAST_UPDATE_KEY ^ 0xF1353F215894E3FCL;
            this.visibility = Toast.ToastVisibility.SHOW;
            this.toast = toast;
        }
        public T getToast() {
            return this.toast;
        }
        private float getVisibilityFraction(final long now) {
            // Elapsed time divided by a key-derived length is clamped to 0..1 and squared. At 0.5
            // the fraction is 0.25 while showing and 1 - 0.25 = 0.75 while hiding.
            final float clamped = MathHelper.clamp((float)(now - this.animationStartTime) / Float.intBitsToFloat((int) (ToastInstance.ANIMATION_LENGTH_KEY ^ 0xD48C1B703F2EA8A6L)), 0.0f, 1.0f);
            final float length = clamped * clamped;
            return (this.visibility == Toast.ToastVisibility.HIDE) ? (1.0f - length) : length;
        }
        
        public boolean render(final int width, final int posX, final PoseStack poseStack) {
            final long millis = Util.getMillis();
            // While the start time still equals this compared value, the first render stamps it
            // with the current time and plays the current visibility's sound.
            if (this.animationStartTime == (ToastInstance.UNSET_KEY ^ 0xE18FFD24531B99F2L)) {
                this.animationStartTime = millis;
                this.visibility.playSound(ToastManager.this.game.getSoundManager());
            }
            // lastVisibleTime advances only while showing and within the display window, so the
            // elapsed time passed to update starts growing once that window ends.
            if (this.visibility == Toast.ToastVisibility.SHOW && millis - this.animationStartTime <= (ToastInstance.DISPLAY_TIME_KEY ^ 0xE18FFD24531B99F2L)) {
                this.lastVisibleTime = millis;
            }
            // posX receives the slot index. With width 320, a 160-wide toast and fraction 0.25, x
            // = 320 - 40 = 280, while fraction 1 gives 160. A z of 800 + index gives each slot its
            // own depth.
            final double offsetX = width - this.toast.getWidth() * this.getVisibilityFraction(millis);
            final double offsetY = posX * this.toast.getHeight();
            final PoseStack modelViewStack = RenderSystem.getModelViewStack();
            modelViewStack.pushPose();
            modelViewStack.translate(offsetX, offsetY, 800 + posX);
            RenderSystem.applyModelViewMatrix();
            // The model-view translation is applied before update draws and undone right after, so
            // it affects only this toast.
            final Toast.ToastVisibility update = this.toast.update(poseStack, ToastManager.this, millis - this.lastVisibleTime);
            modelViewStack.popPose();
            RenderSystem.applyModelViewMatrix();
            if (update != this.visibility) {
                // On a visibility change, the new phase's start is back-dated by (1 - current
                // fraction) times a key-derived length, which ties it to how far the old phase
                // got. The sound for the new state then plays.
                this.animationStartTime = millis - (int)((1.0f - this.getVisibilityFraction(millis)) * Float.intBitsToFloat((int) (ToastInstance.FADE_OFFSET_KEY ^ 0xE18FFD24531B99F2L)));
                this.visibility = update;
                this.visibility.playSound(ToastManager.this.game.getSoundManager());
            }
            // True only once hiding has lasted past the display window, at which point
            // renderToasts frees the slot.
            return this.visibility == Toast.ToastVisibility.HIDE && millis - this.animationStartTime > (ToastInstance.DISPLAY_TIME_KEY ^ 0xE18FFD24531B99F2L);
        }

        public static volatile long LAST_UPDATE_KEY;
        public static volatile long ANIMATION_LENGTH_KEY;
        public static volatile long UNSET_KEY;
        public static volatile long DISPLAY_TIME_KEY;
        public static volatile long FADE_OFFSET_KEY;
        static {
            ToastInstance.FADE_OFFSET_KEY = -2193256162058724878L;
            ToastInstance.DISPLAY_TIME_KEY = -2193256161051173974L;
            ToastInstance.UNSET_KEY = 2193256161051174413L;
            ToastInstance.ANIMATION_LENGTH_KEY = -3131097471011739482L;
            ToastInstance.LAST_UPDATE_KEY = 1065876324350630915L;
        }
    }
}
