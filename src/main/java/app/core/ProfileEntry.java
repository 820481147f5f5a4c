package app.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Set;

/**
 * An emotion ready to play: its icon uploaded and its animation read from the emotion's JSON.
 * The wardrobe and the emote wheel show it; its slots are the wheel positions it fills.
 */
public final class ProfileEntry {
    private static final Gson GSON = new Gson();
    private final EmotionSprite sprite;
    private final NativeBufferLoader icon;
    private final PlayerEmote emote;

    public ProfileEntry(EmotionSprite sprite) throws IOException {
        this.sprite = sprite;
        this.icon = NativeBufferLoader.load(new ResourceLocation("emotion/" + sprite.getId() + "/icon"), sprite.getImageBytes());
        MotionConfig motion = GSON.fromJson(sprite.getAnimationJson(), MotionConfig.class);
        if (motion == null || motion.getKeyframes() == null) {
            throw new IOException("Emotion " + sprite.getId() + " has no animation");
        }
        this.emote = new PlayerEmote();
        this.emote.setName(sprite.getName());
        this.emote.setEmote(motion);
    }

    public String getId() {
        return this.sprite.getId();
    }

    public Set<Integer> getSlots() {
        return this.sprite.getSlots();
    }

    public NativeBufferLoader getIcon() {
        return this.icon;
    }

    public ResourceLocation getTexture() {
        return this.icon.getResource();
    }

    /** The animation to play. */
    public PlayerEmote getEmote() {
        return this.emote;
    }
}
