package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The player's emotions on the cosmetics service: which there are, which wheel slot (0 to 5)
 * each fills, and which the player plays. Every call blocks on the service.
 */
public final class EmotionStorage {
    public static final EmotionStorage INSTANCE = new EmotionStorage();
    public static final int SLOTS = 6;

    private static UUID requester() throws IOException {
        UUID uuid = Minecraft.getInstance().sessionUuid;
        if (uuid == null) {
            throw new IOException("Not signed in");
        }
        return uuid;
    }

    /** The player's emotions, their files read (their icons are made on first use). */
    public List<CapeRenderer<EmotionSprite, ProfileEntry>> loadEmotions() throws IOException {
        List<CapeRenderer<EmotionSprite, ProfileEntry>> emotions = new ArrayList<>();
        for (CosmeticsService.Loaded<EmotionSprite> loaded : CosmeticsService.instance.fetchEmotions(requester())) {
            emotions.add(loaded.cosmetic.createRenderer(loaded.archive, loaded.lookup).load());
        }
        return emotions;
    }

    /** Puts the emotion in the slot. */
    public void setSlot(int slot, String emotionId) throws IOException {
        checkSlot(slot);
        CosmeticsService.instance.post("/emotions/slot?requester=" + requester() + "&slot=" + slot + "&id=" + ApiClient.encode(emotionId));
    }

    /** Empties the slot. */
    public void resetSlot(int slot) throws IOException {
        checkSlot(slot);
        CosmeticsService.instance.post("/emotions/slot?requester=" + requester() + "&slot=" + slot);
    }

    /** Tells the service the player played the emotion. */
    public void reportPlayed(String emotionId) throws IOException {
        CosmeticsService.instance.post("/emotions/play?requester=" + requester() + "&id=" + ApiClient.encode(emotionId));
    }

    private static void checkSlot(int slot) {
        if (slot < 0 || slot >= SLOTS) {
            throw new IllegalArgumentException("No emotion slot " + slot);
        }
    }
}
