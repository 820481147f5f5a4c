/*
 * Client driver for one active tutorial-step handler and a list of timed toast tasks. Each tick
 * advances the toasts and drops finished ones, then keeps a handler only while a player exists. It
 * creates the handler from the step saved in options when a player appears, calls onEnd on later
 * ticks, and tears it down once the player is gone. Input, mouse, hit, block-damage and stack
 * events reach the handler only while one is active. Inventory changes go to a SlotTracker built
 * around this controller.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class InventoryController {
    private final Minecraft owner;
    @Nullable
    private TagListener activeHandler;
    private final List<InventoryController.ProgressTask> tasks = Lists.newArrayList();
    private final SlotTracker slotTracker;

    public InventoryController(Minecraft owner, Screen2 screen) {
        this.owner = owner;
        this.slotTracker = new SlotTracker(this, screen);
    }

    public void onInput(Event event) {
        if (this.activeHandler != null) {
            this.activeHandler.onEvent(event);
        }
    }

    public void onMouse(double x, double y) {
        if (this.activeHandler != null) {
            this.activeHandler.onMove(x, y);
        }
    }

    public void dispatchTarget(@Nullable Level level, @Nullable HitResult ray) {
        // Level and ray must both be non-null, otherwise the hit is dropped without notice.
        if (this.activeHandler != null && ray != null && level != null) {
            this.activeHandler.onHit(level, ray);
        }
    }

    public void dispatchInteract(ClientLevel level, BlockPos pos, CachedBlockState state, float drop) {
        if (this.activeHandler != null) {
            this.activeHandler.onDamage(level, pos, state, drop);
        }
    }

    public void endActive() {
        if (this.activeHandler != null) {
            this.activeHandler.onTick();
        }
    }

    public void dispatchStack(ItemStack stack) {
        if (this.activeHandler != null) {
            this.activeHandler.onMessage(stack);
        }
    }

    public void deactivate() {
        if (this.activeHandler != null) {
            // The handler's onStart serves as its teardown and runs before the field is cleared.
            this.activeHandler.onStart();
            this.activeHandler = null;
        }
    }

    public void activate() {
        if (this.activeHandler != null) {
            this.deactivate();
        }
        // The handler comes from the step stored in options, so it follows whatever
        // setHandlerFactory last saved.
        this.activeHandler = this.owner.options.tutorialStep.createHandler(this);
    }

    public void addTask(TutorialToast toast, int length) {
        this.tasks.add(new InventoryController.ProgressTask(toast, length));
        this.owner.getToasts().addToast(toast);
    }

    public void removeTask(TutorialToast toast) {
        // Matching is by identity, so every entry for this toast is removed, and the toast is
        // hidden even if it was never tracked.
        this.tasks.removeIf(generator -> generator.task == toast);
        toast.hide();
    }

    public void setHandlerFactory(TutorialAction factory) {
        // The step is saved before the swap; with no active handler, the new one is created later,
        // by activate.
        this.owner.options.tutorialStep = factory;
        this.owner.options.save();
        if (this.activeHandler != null) {
            this.activeHandler.onStart();
            this.activeHandler = factory.createHandler(this);
        }
    }

    public Minecraft getOwner() {
        return this.owner;
    }

    public boolean isSurvival() {
        // With no game mode the player does not count as being in survival.
        if (this.owner.gameMode == null) {
            return false;
        } else {
            return this.owner.gameMode.getPlayerMode() == GameType.SURVIVAL;
        }
    }

    public static Component keyText(String code) {
        // Builds bold translatable text keyed "key." plus the code, so "jump" becomes "key.jump".
        return new TranslatableText("key." + code).withStyle(ChatFormatting.BOLD);
    }

    public void onInventoryAction(ItemStack oldStack, ItemStack newStack, Priority token) {
        this.slotTracker.updateSlot(oldStack, newStack, token);
    }

    static final class ProgressTask {
        public final TutorialToast task;
        private final int total;
        private int elapsed;

        public ProgressTask(TutorialToast task, int length) {
            this.task = task;
            this.total = length;
        }

        private boolean advance() {
            // Progress is elapsed/total capped at 1. With total 4, ticks one to four show 0.25 to
            // 1.0, and the fifth hides the toast and returns true so tick removes it. A length of
            // 0 caps at 1.0 and hides on the first tick.
            this.task.setProgress(Math.min((float) (++this.elapsed) / (float) this.total, 1.0F));
            if (this.elapsed > this.total) {
                this.task.hide();
                return true;
            } else {
                return false;
            }
        }
    }

    public void tick() {
        // advance runs on every task each tick, so progress updates and removal happen in one
        // pass.
        this.tasks.removeIf(InventoryController.ProgressTask::advance);
        if (this.activeHandler != null) {
            if (this.owner.player != null) {
                this.activeHandler.onEnd();
            } else {
                this.deactivate();
            }
        } else if (this.owner.player != null) {
            this.activate();
        }
    }
}
