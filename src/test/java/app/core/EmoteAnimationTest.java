package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import org.junit.jupiter.api.Test;

/** Issue 10, job 5: an emote's keyframes played by AnimationPlayer, with the easings. */
class EmoteAnimationTest {
    private static PlayerEmote emote(String json) {
        PlayerEmote emote = new PlayerEmote();
        emote.setName("wave");
        emote.setEmote(new Gson().fromJson(json, MotionConfig.class));
        return emote;
    }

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

    @Test
    void torsoOffsetFollowsTheKeyframesAndStopPlaying() {
        AnimationPlayer player = new AnimationPlayer(emote("{\"isLoop\":false,\"stopTick\":20,\"moves\":["
                + "{\"tick\":0,\"easing\":\"linear\",\"torso\":{\"x\":0}},"
                + "{\"tick\":20,\"easing\":\"linear\",\"torso\":{\"x\":20}}]}"));
        assertTrue(player.isRunning());
        float x = player.getPosition().getX();
        assertTrue(x >= 0.0F && x < 2.0F, "just started: " + x);
        player.stop();
        assertFalse(player.isRunning());
    }
}
