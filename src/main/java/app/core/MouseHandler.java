/*
 * Turns raw window mouse events into game input. registerCallbacks queues every cursor, button,
 * scroll and file-drop event onto the client with execute, so the handlers below run there and not
 * inside the window callback. Button and scroll events go to the open screen in GUI-scaled
 * coordinates; a button reaches key bindings and spectator controls only when no overlay is up,
 * the screen did not consume it, and there is no screen or it passes events. Cursor movement is
 * summed into accumX/accumY while grabbed, and applySmoothedLook turns the sum into player
 * rotation and clears it. mouseX/mouseY hold the last raw position that all handlers share.
 */
package app.core;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.lwjgl.glfw.GLFWDropCallback;

public class MouseHandler {

    private final Minecraft client;

    private boolean leftDown;
    private boolean rightDown;
    private boolean middleDown;
    private double mouseX;
    private double mouseY;
    private int scrollTicks;
    /**
     * -1 means no button is held. It is set on an accepted press and cleared on release, and
     * onCursorPos sends drag events only while it is set.
     */
    private int activeButton = -1;

    /**
     * While true, the next cursor event copies its position into mouseX/mouseY first, so that
     * event adds a zero delta to the look accumulator.
     */
    private boolean firstMove = true;
    /**
     * In touchscreen mode this counts overlapping presses, so only the first press and the release
     * that brings it back to zero are processed.
     */
    private int clickDepth;
    /**
     * Time of the last accepted press; drags are sent only while it is above zero.
     */
    private double pressTime;
    private final SmoothDamper smoothX = new SmoothDamper();
    private final SmoothDamper smoothY = new SmoothDamper();
    /**
     * Raw pixel movement gathered since the last applySmoothedLook call, which resets both axes.
     */
    private double accumX;
    private double accumY;
    /**
     * Fractional wheel movement carried between events so small deltas add up into whole hotbar or
     * speed steps.
     */
    private double scrollRemainder;
    /**
     * The first applySmoothedLook measures its time delta from this starting value.
     */
    private double lastTime = Double.longBitsToDouble(MouseHandler.initialTimeBits ^ 0x45b07ef2535af772L);

    private boolean grabbed;

    // XOR-masked bit patterns of the constants used below
    public static volatile long initialTimeBits;
    public static volatile long scrollStepBits;
    public static volatile long maxFlySpeedBits;
    public static volatile long sensitivityScaleBits;
    public static volatile long sensitivityOffsetBits;
    public static volatile long sensitivityFactorBits;
    public static volatile long cursorDisabledModeBits;
    public static volatile long cursorNormalModeBits = -1970336271650351263L;

    static {
        cursorDisabledModeBits = 4334682789704478789L;
        sensitivityFactorBits = 4652723179222316015L;
        sensitivityOffsetBits = 4573496187940090863L;
        sensitivityScaleBits = 4562982222352987119L;
        maxFlySpeedBits = -7090982417388133555L;
        scrollStepBits = -7090982417457661814L;
        initialTimeBits = 5021653163763758963L;
    }

    public MouseHandler(Minecraft client) {
        this.client = client;
    }

    /**
     * Action 1 counts as a press and any other action as a release. Events from another window
     * handle are ignored.
     */
    private void onMouseButton(long window, int rawButton, int action, int mods) {
        if (window == client.getWindow().getHandle()) {
            boolean pressed = action == 1;
            int button = rawButton;

            // On macOS a control-click is treated as the other button
            if (Minecraft.isMacOs && rawButton == 0) {
                if (pressed) {
                    if ((mods & 2) == 2) {
                        button = 1;
                        // Counts control-clicks remapped to button 1, so the matching releases are
                        // remapped too even after control is let go.
                        scrollTicks++;
                    }
                } else if (scrollTicks > 0) {
                    button = 1;
                    scrollTicks--;
                }
            }

            int effectiveButton = button;

            if (pressed) {
                // The first press passes with depth 0 and raises it to 1. Later presses only raise
                // the depth and return without being dispatched.
                if (client.options.touchscreen && clickDepth++ > 0) {
                    return;
                }

                activeButton = effectiveButton;
                pressTime = RenderUtil2.getTime();
            } else if (activeButton != -1) {
                if (client.options.touchscreen && --clickDepth > 0) {
                    return;
                }

                activeButton = -1;
            }

            // One-element array so the lambda given to wrapScreenError can pass the screen's
            // result back out.
            boolean[] handled = {false};

            if (client.getOverlay() == null) {
                if (client.screen == null) {
                    // With no screen open, a press first grabs the cursor and is then still
                    // handled as game input below.
                    if (!grabbed && pressed) {
                        grabMouse();
                    }
                } else {
                    // Maps raw window pixels to GUI units, for example mouseX 960 on a 1920-wide
                    // window with GUI width 480 gives 240.
                    double scaledX = mouseX * (double)client.getWindow().getGuiScaledWidth() / (double)client.getWindow().getScreenWidth();
                    double scaledY = mouseY * (double)client.getWindow().getGuiScaledHeight() / (double)client.getWindow().getScreenHeight();
                    Screen screen = client.screen;

                    if (pressed) {
                        screen.afterMouseAction();
                        Screen.wrapScreenError(() -> handled[0] = screen.mouseClicked(scaledX, scaledY, effectiveButton), "mouseClicked event handler", screen.getClass().getCanonicalName());
                    } else {
                        Screen.wrapScreenError(() -> handled[0] = screen.mouseReleased(scaledX, scaledY, effectiveButton), "mouseReleased event handler", screen.getClass().getCanonicalName());
                    }
                }
            }

            // Reaches the game only if no screen consumed the click and there is no screen or it
            // passes events. Button 0 drives leftDown, 1 drives rightDown and 2 drives middleDown.
            if (!handled[0] && (client.screen == null || client.screen.passEvents) && client.getOverlay() == null) {
                if (effectiveButton == 0) {
                    leftDown = pressed;
                } else if (effectiveButton == 1) {
                    rightDown = pressed;
                } else if (effectiveButton == 2) {
                    middleDown = pressed;
                }

                // Key binding state is updated for any button number, while the flags above track
                // only buttons 0 to 2.
                KeyBinding.setKeyPressed(InputConstants.KeyType.MOUSE.getOrCreate(effectiveButton), pressed);

                if (pressed) {
                    // A spectator's middle-click opens or closes the spectator menu instead of
                    // counting as a binding press.
                    if (client.player.isSpectator() && effectiveButton == 2) {
                        client.gui.getSpectatorGui().toggleMenu();
                    } else {
                        KeyBinding.incrementPressCount(InputConstants.KeyType.MOUSE.getOrCreate(effectiveButton));
                    }
                }
            }
        }
    }

    private void onScroll(long window, double xOffset, double yOffset) {
        if (window == Minecraft.getInstance().getWindow().getHandle()) {
            // Discrete mode keeps only the sign, so yOffset 0.3 with sensitivity 1 becomes 1.
            double scroll = (client.options.discreteMouseScroll ? Math.signum(yOffset) : yOffset) * client.options.mouseWheelSensitivity;

            if (client.getOverlay() == null) {
                if (client.screen != null) {
                    double scaledX = mouseX * (double)client.getWindow().getGuiScaledWidth() / (double)client.getWindow().getScreenWidth();
                    double scaledY = mouseY * (double)client.getWindow().getGuiScaledHeight() / (double)client.getWindow().getScreenHeight();

                    client.screen.mouseScrolled(scaledX, scaledY, scroll);
                    client.screen.afterMouseAction();
                } else if (client.player != null) {
                    // A change of direction drops the leftover, so scrolling back is not cancelled
                    // out by movement in the old direction.
                    if (scrollRemainder != 0.0 && Math.signum(scroll) != Math.signum(scrollRemainder)) {
                        scrollRemainder = 0.0;
                    }

                    scrollRemainder += scroll;
                    // The cast truncates toward zero: leftover 0.6 plus 0.6 gives one step and
                    // keeps about 0.2, while -0.4 alone gives zero steps and returns.
                    float steps = (int)scrollRemainder;

                    if (steps == 0.0F) {
                        return;
                    }

                    scrollRemainder -= steps;

                    if (client.player.isSpectator()) {
                        if (client.gui.getSpectatorGui().isMenuOpen()) {
                            client.gui.getSpectatorGui().scrollMenu(-steps);
                        } else {
                            // Flying speed moves by one step constant per scroll step and is
                            // clamped between 0 and a maximum.
                            float clamped = MathHelper.clamp(client.player.getAbilities().getFlyingSpeed() + steps * Float.intBitsToFloat((int) (scrollStepBits ^ 0x9d97c50fa146ef80L)),
                                    (float) 0.0, Float.intBitsToFloat((int) (maxFlySpeedBits ^ 0x9d97c50fa146ef80L)));
                            client.player.getAbilities().setFlyingSpeed(clamped);
                        }
                    } else {
                        client.player.getInventory().scrollHotbar(steps);
                    }
                }
            }
        }
    }

    /**
     * Dropped files go only to an open screen; with no screen they are ignored.
     */
    private void onDrop(long window, List<Path> paths) {
        if (client.screen != null) {
            client.screen.onFilesDrop(paths);
        }
    }

    public void registerCallbacks(long window) {
        InputConstants.setupMouseCallbacks(window, (win, x, y) -> {
            client.execute(() -> onCursorPos(win, x, y));
        }, (win, button, action, mods) -> {
            client.execute(() -> onMouseButton(win, button, action, mods));
        }, (win, x, y) -> {
            client.execute(() -> onScroll(win, x, y));
        }, (win, count, names) -> {
            // The names are read into Paths inside the callback, because GLFW keeps the
            // dropped-path strings valid only until the callback returns.
            Path[] paths = new Path[count];

            for (int index = 0; index < count; ++index) {
                paths[index] = Paths.get(GLFWDropCallback.getName(names, index));
            }

            client.execute(() -> onDrop(win, Arrays.asList(paths)));
        });
    }

    /**
     * Forwards movement and drags to the screen, then adds look movement and refreshes the stored
     * position.
     */
    private void onCursorPos(long window, double x, double y) {
        if (window == Minecraft.getInstance().getWindow().getHandle()) {
            if (firstMove) {
                mouseX = x;
                mouseY = y;
                firstMove = false;
            }

            Screen screen = client.screen;

            if (screen != null && client.getOverlay() == null) {
                double scaledX = x * (double)client.getWindow().getGuiScaledWidth() / (double)client.getWindow().getScreenWidth();
                double scaledY = y * (double)client.getWindow().getGuiScaledHeight() / (double)client.getWindow().getScreenHeight();

                Screen.wrapScreenError(() -> screen.onMouseMoved(scaledX, scaledY), "mouseMoved event handler", screen.getClass().getCanonicalName());

                // The drag delta uses the previous stored position with the same scaling, so 8 raw
                // pixels at a 1/4 GUI ratio gives 2.
                if (activeButton != -1 && pressTime > 0.0) {
                    double dragX = (x - mouseX) * (double)client.getWindow().getGuiScaledWidth() / (double)client.getWindow().getScreenWidth();
                    double dragY = (y - mouseY) * (double)client.getWindow().getGuiScaledHeight() / (double)client.getWindow().getScreenHeight();

                    Screen.wrapScreenError(() -> screen.mouseDragged(scaledX, scaledY, activeButton, dragX, dragY), "mouseDragged event handler", screen.getClass().getCanonicalName());
                }

                screen.afterMouseMove();
            }

            client.getProfiler().push("mouse");

            // Movement counts toward turning only while the cursor is grabbed and the window is
            // focused.
            if (isGrabbed() && client.isWindowActive()) {
                accumX += x - mouseX;
                accumY += y - mouseY;
            }

            applySmoothedLook();
            // Stored after applySmoothedLook so the next event's delta is measured from this
            // position.
            mouseX = x;
            mouseY = y;
            client.getProfiler().pop();
        }
    }

    /**
     * Consumes accumX/accumY and turns the player. The time delta since the previous call is used
     * only by the smooth-camera path.
     */
    public void applySmoothedLook() {
        double now = RenderUtil2.getTime();
        double delta = now - lastTime;
        lastTime = now;

        if (isGrabbed() && client.isWindowActive()) {
            // The sensitivity option is scaled and offset, then cubed. The non-scoped paths
            // multiply the cube by a further factor, while the scoped first-person path uses the
            // bare cube.
            double sensitivity = client.options.sensitivity * Double.longBitsToDouble(sensitivityScaleBits ^ 0xb1cb148fc5b3efL) + Double.longBitsToDouble(sensitivityOffsetBits ^ 0xb1cb148fc5b3efL);
            double cubed = sensitivity * sensitivity * sensitivity;
            double scaled = cubed * Double.longBitsToDouble(sensitivityFactorBits ^ 0xb1cb148fc5b3efL);
            double stepX;
            double stepY;

            if (client.options.smoothCamera) {
                // The smoothers take this call's scaled movement together with the elapsed time,
                // so their output depends on how often this method runs.
                double smoothedX = smoothX.advance(accumX * scaled, delta * scaled);
                double smoothedY = smoothY.advance(accumY * scaled, delta * scaled);

                stepX = smoothedX;
                stepY = smoothedY;
            } else if (client.options.getCameraType().isFirstPerson() && client.player.isScoping()) {
                smoothX.reset();
                smoothY.reset();
                stepX = accumX * cubed;
                stepY = accumY * cubed;
            } else {
                smoothX.reset();
                smoothY.reset();
                stepX = accumX * scaled;
                stepY = accumY * scaled;
            }

            accumX = 0.0;
            accumY = 0.0;
            // Inversion is applied only to the player's turn. The tutorial receives the unflipped
            // Y step.
            int yDirection = 1;

            if (client.options.invertYMouse) {
                yDirection = -1;
            }

            client.getTutorial().onMouse(stepX, stepY);

            if (client.player != null) {
                client.player.turn(stepX, stepY * yDirection);
            }
        } else {
            // Movement is thrown away while not grabbed, so it cannot build up and jump the view
            // on the next grab.
            accumX = 0.0;
            accumY = 0.0;
        }
    }

    public boolean isLeftDown() {
        return leftDown;
    }

    public boolean isRightDown() {
        return rightDown;
    }

    public boolean isMiddleDown() {
        return middleDown;
    }

    public double getMouseX() {
        return mouseX;
    }

    public double getMouseY() {
        return mouseY;
    }

    public void resetFirstMove() {
        firstMove = true;
    }

    public boolean isGrabbed() {
        return grabbed;
    }

    /**
     * Works only while the window is focused and the cursor is not yet grabbed. It recentres the
     * stored position, closes any screen and sets firstMove, so the jump to the centre is not read
     * as look movement.
     */
    public void grabMouse() {
        if (client.isWindowActive() && !grabbed) {
            if (!Minecraft.isMacOs) {
                KeyBinding.refreshPressedStates();
            }

            grabbed = true;
            mouseX = client.getWindow().getScreenWidth() / 2;
            mouseY = client.getWindow().getScreenHeight() / 2;
            InputConstants.grabOrReleaseMouse(client.getWindow().getHandle(), (int) (cursorDisabledModeBits ^ 0x3c27e307f656f046L), mouseX, mouseY);
            client.setScreen(null);
            client.missTime = 10000;
            firstMove = true;
        }
    }

    /**
     * Recentres the stored position and restores the normal cursor mode. Unlike grabMouse, it
     * leaves firstMove unchanged.
     */
    public void releaseMouse() {
        if (grabbed) {
            grabbed = false;
            mouseX = client.getWindow().getScreenWidth() / 2;
            mouseY = client.getWindow().getScreenHeight() / 2;
            InputConstants.grabOrReleaseMouse(client.getWindow().getHandle(), (int) (cursorNormalModeBits ^ 0xe4a7f599a835d760L), mouseX, mouseY);
        }
    }

    /**
     * Same effect as resetFirstMove.
     */
    public void onCursorReset() {
        firstMove = true;
    }

    public double getXpos() {
        return this.mouseX;
    }

    public double getYpos() {
        return this.mouseY;
    }
}
