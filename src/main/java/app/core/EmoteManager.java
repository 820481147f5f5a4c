package app.core;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Sounds of the emotions: fetched from the cosmetics service by name, kept, and handed to the
 * sound output (the host's audio; by default nothing plays them, the last one is only kept).
 */
public final class EmoteManager {
    public static final EmoteManager INSTANCE = new EmoteManager();
    private final Map<String, byte[]> sounds = new ConcurrentHashMap<>();
    private volatile BiConsumer<String, byte[]> output = (name, data) -> { };
    private volatile String lastPlayed;

    /** Plays the emotion sound of that name. */
    public void playSound(String sound) throws IOException {
        byte[] data = this.sounds.get(sound);
        if (data == null) {
            data = CosmeticsService.instance.fetchBytes("/sounds/" + ApiClient.encode(sound));
            this.sounds.put(sound, data);
        }
        this.lastPlayed = sound;
        this.output.accept(sound, data);
    }

    public void setOutput(BiConsumer<String, byte[]> output) {
        this.output = output;
    }

    public String getLastPlayed() {
        return this.lastPlayed;
    }
}
