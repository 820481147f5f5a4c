/*
 * Fetches single cosmetics from the service and keeps each resulting renderer holder under a
 * kind-and-id key, so a later request for the same cosmetic reuses it. Each public getter passes
 * get its kind, cosmetic class and a maker that builds the holder from the fetched cosmetic,
 * archive and lookup. clear empties the map, so later requests fetch again.
 */
package app.core;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single cosmetics fetched by id from the cosmetics service (for gift previews), kept per kind
 * and id so each is fetched once. Fetching blocks; the holder's value is made on the client
 * thread.
 */
public final class CosmeticCache {
    public static final CosmeticCache INSTANCE = new CosmeticCache();
    private final Map<String, CapeRenderer<?, ?>> holders = new ConcurrentHashMap<>();

    public CapeRenderer<Cape, CapeProfile> getCape(String id) throws IOException {
        return this.get("cape", id, Cape.class, loaded -> loaded.cosmetic.createRenderer(loaded.archive, loaded.lookup));
    }

    public CapeRenderer<Hat, HatModel> getHat(String id) throws IOException {
        return this.get("hat", id, Hat.class, loaded -> loaded.cosmetic.createRenderer(loaded.archive, loaded.lookup));
    }

    public CapeRenderer<BackpackSkin, BackpackModel> getBackpack(String id) throws IOException {
        return this.get("backpack", id, BackpackSkin.class, loaded -> loaded.cosmetic.createRenderer(loaded.archive, loaded.lookup));
    }

    public CapeRenderer<EmotionSprite, ProfileEntry> getEmotion(String id) throws IOException {
        return this.get("emotion", id, EmotionSprite.class, loaded -> loaded.cosmetic.createRenderer(loaded.archive, loaded.lookup));
    }

    public void clear() {
        this.holders.clear();
    }

    private interface Maker<T extends Cosmetic, R> {
        CapeRenderer<T, R> make(CosmeticsService.Loaded<T> loaded);
    }

    /**
     * The cast holds because each kind prefix is stored only by its own getter, with the same type
     * arguments.
     */
    @SuppressWarnings("unchecked")
    private <T extends Cosmetic, R> CapeRenderer<T, R> get(String type, String id, Class<T> cosmeticClass, Maker<T, R> maker) throws IOException {
        // For example, getHat("crown") uses the key "hat:crown".
        String key = type + ":" + id;
        CapeRenderer<T, R> holder = (CapeRenderer<T, R>) this.holders.get(key);
        if (holder == null) {
            // A failed fetch throws before anything is stored, so the next call tries again.
            holder = maker.make(CosmeticsService.instance.fetchCosmetic(type, id, cosmeticClass)).load();
            this.holders.put(key, holder);
        }
        return holder;
    }
}
