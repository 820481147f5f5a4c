/*
 * Plays an emote's keyframes on a player model and reports the torso's offset and rotation. The
 * constructor sorts the emote's keyframes into one list per body part and axis. applyPose advances
 * time in whole 50 ms ticks, and getElapsedTicks adds the fraction of the tick in progress. Each
 * channel is then interpolated between the keyframes around that time and written to the model.
 * getPosition and getRotation read the same clock without advancing it, so they depend on
 * applyPose being called. When a looping emote passes its end time, playback wraps to its hold
 * time and switches on extrapolation; playback stops once time reaches the loop length.
 */
package app.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class AnimationPlayer {
    private final PlayerEmote source;
    /**
     * Channel lists keep the emote's keyframe order, and interpolation treats the first keyframe
     * at or after the current time as the next one, so ticks must ascend.
     */
    private final Map<BodyPart, Map<ModelAxis, List<Keyframe>>> keyframes = new EnumMap<>(BodyPart.class);
    /**
     * Advanced in fixed 50 ms steps rather than set to now, so the leftover milliseconds carry
     * into the fractional tick.
     */
    private long lastTickTime = System.currentTimeMillis();
    private float time;
    /**
     * Set once playback has wrapped, so time before a channel's first keyframe blends from the end
     * of the loop instead of from a default.
     */
    private boolean extrapolate;
    private boolean running = true;

    public AnimationPlayer(PlayerEmote emote) {
        source = emote;
        for (Keyframe keyframe : emote.getEmote().getKeyframes()) {
            for (BodyPart part : BodyPart.VALUES) {
                TransformKeyframe transform = part.transformGetter.apply(keyframe);
                if (transform != null) {
                    for (ModelAxis axis : ModelAxis.VALUES) {
                        Float value = axis.transformGetter.apply(transform);
                        if (value != null) {
                            // A keyframe joins a channel only if it sets a value for that part and
                            // axis, so no list is empty and each entry has a value to sample.
                            keyframes.computeIfAbsent(part, _$ -> new EnumMap<>(ModelAxis.class))
                                    .computeIfAbsent(axis, _$ -> new ArrayList<>())
                                    .add(keyframe);
                        }
                    }
                }
            }
        }
    }

    private void advanceTicks() {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict: after 120 ms, two ticks run and lastTickTime moves 100 ms,
        // leaving 20 ms (0.4 tick) for getElapsedTicks.
        while (currentTime - lastTickTime > 50) {
            stepAnimation();
            lastTickTime += 50;
        }
    }

    private void stepAnimation() {
        this.time += 1.0f;
        if (source.getEmote().isLooping() && time >= source.getEmote().getEndTime()) {
            // looping jumps back to the hold tick
            time = source.getEmote().getHoldTime();
            extrapolate = true;
        }
        // Runs after the loop wrap, so a looping emote stops only if its hold time is at or past
        // the loop length.
        if (time >= source.getEmote().getLoopLength()) {
            stop();
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private float getElapsedTicks() {
        // Example: time 10 with 20 ms since the last tick gives 10.4.
        return time + ((System.currentTimeMillis() - lastTickTime) / 50F);
    }

    /**
     * Sets a model's part positions based on the animation's keyframes
     *
     * @param model Model to animate
     */
    public void applyPose(PlayerModel2<?> model) {
        // After stop, the model is left in its last applied pose.
        if (!isRunning())
            return;
        advanceTicks();
        float elapsedTicks = getElapsedTicks();
        for (BodyPart part : BodyPart.VALUES) {
            var keyframes = this.keyframes.get(part);
            if (keyframes != null) {
                var applicator = part.getter.apply(model);
                for (ModelAxis axis : ModelAxis.VALUES) {
                    // the torso only takes its bend values here
                    if (part != BodyPart.TORSO || axis == ModelAxis.BEND || axis == ModelAxis.BEND_AXIS) {
                        var frames = keyframes.get(axis);
                        if (frames != null) {
                            // The model's current value is the fallback when no keyframe lies on
                            // one side of the current time.
                            float value = interpolateKeyframes(elapsedTicks, part, axis, frames, axis.getter.apply(part.getter.apply(model)));
                            axis.setter.accept(applicator, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the unit offset of the torso
     *
     * @return vector of (X, Y, Z) torso offset
     */
    public FloatVector3 getPosition() {
        float elapsedTicks = getElapsedTicks();
        return new FloatVector3(sampleChannel(BodyPart.TORSO, ModelAxis.X, elapsedTicks),
                sampleChannel(BodyPart.TORSO, ModelAxis.Y, elapsedTicks),
                sampleChannel(BodyPart.TORSO, ModelAxis.Z, elapsedTicks));
    }

    public FloatVector3 getRotation() {
        float elapsedTicks = getElapsedTicks();
        return new FloatVector3(sampleChannel(BodyPart.TORSO, ModelAxis.PITCH, elapsedTicks),
                sampleChannel(BodyPart.TORSO, ModelAxis.YAW, elapsedTicks),
                sampleChannel(BodyPart.TORSO, ModelAxis.ROLL, elapsedTicks));
    }

    private float sampleChannel(BodyPart part, ModelAxis axis, float elapsedTicks) {
        Map<ModelAxis, List<Keyframe>> keyframes = this.keyframes.get(part);
        // An unanimated torso channel reads as 0.
        if (keyframes != null && keyframes.containsKey(axis)) {
            return interpolateKeyframes(elapsedTicks, part, axis, keyframes.get(axis), 0);
        }
        return 0;
    }

    /**
     * Interpolate between two keyframes given the current tick
     *
     * @param time         Current tick
     * @param part         Part to interpolate
     * @param axis         Axis to interpolate
     * @param keyframes    Keyframes to interpolate between
     * @param defaultValue Default value if no keyframes are present
     * @return Interpolated value
     */
    private float interpolateKeyframes(float time, BodyPart part, ModelAxis axis, List<Keyframe> keyframes, float defaultValue) {
        // current keyframe
        int previousTick = -1;
        float previousValue = 0;
        EasingType easing = null;
        // next keyframe
        int nextTick = -1;
        float nextValue = 0;
        // previous ends as the last keyframe before time, next as the first at or after it; with
        // ticks 0, 10, 20 and time 12.5, these are 10 and 20.
        for (Keyframe keyframe : keyframes) {
            float value = sampleKeyframe(keyframe, part, axis);
            if (keyframe.getTick() < time) {
                previousTick = keyframe.getTick();
                previousValue = value;
                easing = keyframe.getEasingFunction();
            } else {
                nextTick = keyframe.getTick();
                nextValue = value;
                break;
            }
        }
        // Channel lists are never empty, so normally at least one side is found.
        if (previousTick == -1 && nextTick == -1)
            // invalid
            throw new IllegalStateException();
        if (previousTick == -1) {
            if (extrapolate) {
                // try to find previous keyframe to extrapolate
                Keyframe previous = null;
                for (Keyframe keyframe : keyframes) {
                    if (keyframe.getTick() > source.getEmote().getEndTime())
                        break;
                    previous = keyframe;
                }
                if (previous != null) {
                    previousValue = sampleKeyframe(previous, part, axis);
                    // The loop's last value is placed one tick back, so the blend to the first
                    // keyframe takes about one tick.
                    previousTick = (int) (time - 1.0f);
                    easing = previous.getEasingFunction();
                }
            }
            if (previousTick == -1) {
                // Otherwise the channel blends linearly from the fallback value at tick 0.
                previousTick = 0;
                previousValue = defaultValue;
                easing = EasingType.LINEAR;
            }
        }
        if (nextTick == -1) {
            if (source.getEmote().isLooping()) {
                Keyframe next = null;
                for (Keyframe keyframe : keyframes)
                    if (keyframe.getTick() >= source.getEmote().getHoldTime()) {
                        next = keyframe;
                        break;
                    }
                if (next != null) {
                    nextValue = sampleKeyframe(next, part, axis);
                    nextTick = (int) (time + 1.0f);
                }
            }
            if (nextTick == -1) {
                // A finished channel eases back to the fallback value by the loop length.
                nextTick = source.getEmote().getLoopLength();
                nextValue = defaultValue;
            }
        }
        // Equal ticks would divide by zero below.
        if (nextTick == previousTick) {
            return nextValue;
        }
        // Example: linear, previous tick 10 value 0, next tick 20 value 1, time 12.5 gives 0.25.
        float eased = Easings.ease(easing, (time - previousTick) / (nextTick - previousTick));
        return previousValue * (1.0f - eased) +
                nextValue * eased;
    }

    private float sampleKeyframe(final Keyframe keyframe, final BodyPart part, final ModelAxis axis) {
        TransformKeyframe transform = part.transformGetter.apply(keyframe);
        // Keyframes here come from a channel list, whose entries are known to hold this value, so
        // it unboxes safely.
        return convertUnits(axis, axis.transformGetter.apply(transform));
    }

    /**
     * Convert {@link ModelAxis} from degrees to radians if needed
     *
     * @param axis  Axis to convert
     * @param value Value to convert
     * @return Converted value
     */
    private float convertUnits(ModelAxis axis, float value) {
        // Only angular axes are converted; X, Y and Z offsets keep their units.
        if (source.getEmote().isDegrees() && switch (axis) {
            case YAW, PITCH, ROLL, BEND_AXIS, BEND -> true;
            default -> false;
        }) {
            value *= MathConstants.DEG_TO_RAD;
        }
        return value;
    }
}
