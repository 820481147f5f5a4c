package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Issue 10, job 5: the easings an emote's keyframes name (the emote itself is played in MainTest). */
class EmoteAnimationTest {
    @Test
    void easingsByNameAndUnknownNameIsLinear() {
        assertEquals(EasingType.INOUTSINE, Easings.lookup("easeInOutSine"));
        assertEquals(EasingType.OUTBOUNCE, Easings.lookup("OUTBOUNCE"));
        assertEquals(EasingType.LINEAR, Easings.lookup("wobble"));
        assertEquals(EasingType.LINEAR, Easings.lookup(null));
        assertEquals(0.5F, Easings.ease(EasingType.LINEAR, 0.5F), 1e-6);
        assertEquals(0.5F, Easings.ease(EasingType.INOUTSINE, 0.5F), 1e-6);
        assertEquals(0.0F, Easings.ease(EasingType.CONSTANT, 0.7F), 1e-6);
        assertEquals(1.0F, Easings.ease(EasingType.OUTBOUNCE, 1.0F), 1e-6);
    }
}
