/*
 * Runs a two-stage tutorial: a toast asks the player to move, then another asks them to look
 * around, and each hides once enough ticks of input are counted. onEvent and onMove only set
 * per-tick flags. onEnd advances the tick count, turns the flags into counters, marks each stage
 * done, updates toast progress and opens toasts after the delay. Once both stages are done it
 * switches the controller to the next tutorial action, which depends on survival mode. onStart
 * hides any open toasts.
 */
package app.core;

public class MovementTutorialStep implements TagListener {
    private static final int MOVE_TICKS_UNUSED = 40;
    private static final int MOVE_THRESHOLD = 40;
    private static final int DELAY_TICKS = 100;
    private static final int LOOK_DELAY_TICKS = 20;
    private static final int NO_VALUE = -1;
    private static final Component moveTitle = new TranslatableText("tutorial.move.title", InventoryController.keyText("forward"), InventoryController.keyText("left"), InventoryController.keyText("back"), InventoryController.keyText("right"));
    private static final Component moveDescription = new TranslatableText("tutorial.move.description", InventoryController.keyText("jump"));
    private static final Component lookTitle = new TranslatableText("tutorial.look.title");
    private static final Component lookDescription = new TranslatableText("tutorial.look.description");
    private final InventoryController controller;
    private TutorialToast movementToast;
    private TutorialToast lookToast;
    private int ticks;
    private int movementTicks;
    private int lookTicks;
    private boolean movementInput;
    private boolean lookInput;
    /**
     * -1 means the stage is not done; any other value is the tick on which it finished, which is
     * used to delay the look toast.
     */
    private int movementDoneTick = -1;
    private int lookDoneTick = -1;
    
    public static volatile long deltaKey;
    
    public static volatile long scaleKey;
    
    public static volatile long keyB;
    
    public static volatile long keyC = 402771859564705906L;

    static {
        keyB = -3826059373250254629L;
        deltaKey = keyB ^ 0x44e10757d5ff144dL;
        scaleKey = keyC ^ 0x44e10757d5ff144dL;
    }

    public MovementTutorialStep(InventoryController controller) {
        this.controller = controller;
    }

    @Override
    public void onEnd() {
        // Because the flags are booleans cleared here, each onEnd call counts at most one tick of
        // input per stage, however many events arrived.
        ++this.ticks;
        if (this.movementInput) {
            ++this.movementTicks;
            this.movementInput = false;
        }

        if (this.lookInput) {
            ++this.lookTicks;
            this.lookInput = false;
        }

        // A stage completes on the 41st counted tick of input, since the test is strictly greater
        // than 40. Completing it also hides its toast.
        if (this.movementDoneTick == -1 && this.movementTicks > MOVE_TICKS_UNUSED) {
            if (this.movementToast != null) {
                this.movementToast.hide();
                this.movementToast = null;
            }

            this.movementDoneTick = this.ticks;
        }

        if (this.lookDoneTick == -1 && this.lookTicks > MOVE_TICKS_UNUSED) {
            if (this.lookToast != null) {
                this.lookToast.hide();
                this.lookToast = null;
            }

            this.lookDoneTick = this.ticks;
        }

        // After both stages are done this runs on every later call, so setHandlerFactory is called
        // repeatedly.
        if (this.movementDoneTick != -1 && this.lookDoneTick != -1) {
            if (this.controller.isSurvival()) {
                this.controller.setHandlerFactory(TutorialAction.FIND_TREE);
            } else {
                this.controller.setHandlerFactory(TutorialAction.NONE);
            }
        }

        if (this.movementToast != null) {
            // Progress is the input-tick counter divided by the divisor taken from scaleKey.
            this.movementToast.setProgress((float) this.movementTicks / Float.intBitsToFloat((int)(scaleKey ^ 0x4177e988d93fac3fL)));
        }

        if (this.lookToast != null) {
            this.lookToast.setProgress((float) this.lookTicks / Float.intBitsToFloat((int)(scaleKey ^ 0x4177e988d93fac3fL)));
        }

        // No toast appears before tick 100. The look toast opens only after movement is done and
        // 20 more ticks have passed, so the two toasts are never open at once. If movement
        // finishes before tick 100, its toast never appears.
        if (this.ticks >= DELAY_TICKS) {
            if (this.movementDoneTick == -1 && this.movementToast == null) {
                this.movementToast = new TutorialToast(TutorialToast.ToastIcon.MOVEMENT_KEYS, moveTitle, moveDescription, true);
                this.controller.getOwner().getToasts().addToast(this.movementToast);
            } else if (this.movementDoneTick != -1 && this.ticks - this.movementDoneTick >= LOOK_DELAY_TICKS && this.lookDoneTick == -1 && this.lookToast == null) {
                this.lookToast = new TutorialToast(TutorialToast.ToastIcon.MOUSE, lookTitle, lookDescription, true);
                this.controller.getOwner().getToasts().addToast(this.lookToast);
            }
        }
    }

    @Override
    public void onStart() {
        // Closes both toasts and clears the references, so onEnd would create them again if their
        // stages are still unfinished.
        if (this.movementToast != null) {
            this.movementToast.hide();
            this.movementToast = null;
        }

        if (this.lookToast != null) {
            this.lookToast.hide();
            this.lookToast = null;
        }
    }

    @Override
    public void onEvent(Event event) {
        // Any of the four direction keys or jump counts as movement for this tick.
        if (event.forward || event.back || event.left || event.right || event.jumping) {
            this.movementInput = true;
        }
    }

    @Override
    public void onMove(double moveX, double moveY) {
        // Mouse movement counts as looking when either axis exceeds the threshold from deltaKey in
        // absolute value.
        if (Math.abs(moveX) > Double.longBitsToDouble(deltaKey ^ 0xb18266f3e58c68edL) || Math.abs(moveY) > Double.longBitsToDouble(deltaKey ^ 0xb18266f3e58c68edL)) {
            this.lookInput = true;
        }

    }
}
