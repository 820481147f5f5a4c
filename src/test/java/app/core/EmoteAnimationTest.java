package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The easings an emote's keyframes name (the emote itself is played in MainTest). */
class EmoteAnimationTest {
    @Test
    void easingsByNameAndUnknownNameIsLinear() {
        assertEquals(EasingType.INOUTSINE, Easings.lookup("easeInOutSine"));
        assertEquals(EasingType.OUTBOUNCE, Easings.lookup("OUTBOUNCE"));
        assertEquals(EasingType.LINEAR, Easings.lookup("wobble"));
        assertEquals(EasingType.LINEAR, Easings.lookup(null));
        // At t = 0.25: -(cos(pi / 4) - 1) / 2 and 7.5625 * 0.25 * 0.25, where an unmapped easing gives t.
        assertEquals(0.14644661F, Easings.ease(EasingType.INOUTSINE, 0.25F), 1e-6);
        assertEquals(0.0F, Easings.ease(EasingType.CONSTANT, 0.7F), 1e-6);
        assertEquals(0.47265625F, Easings.ease(EasingType.OUTBOUNCE, 0.25F), 1e-6);
    }
}
