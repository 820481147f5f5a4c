package app.core;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sounds of the emotions: fetched from the cosmetics service by name and kept, so each is
 * fetched once. The stand-in host has no audio output to hand them to.
 */
public final class EmoteManager {
    public static final EmoteManager INSTANCE = new EmoteManager();
    private final Map<String, byte[]> sounds = new ConcurrentHashMap<>();

    /** Plays the emotion sound of that name. */
    public void playSound(String sound) throws IOException {
        byte[] data = this.sounds.get(sound);
        if (data == null) {
            data = CosmeticsService.instance.fetchBytes("/sounds/" + ApiClient.encode(sound));
            this.sounds.put(sound, data);
        }
    }
}
