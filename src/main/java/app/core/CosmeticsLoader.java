/*
 * Loads cosmetics for a player in the background and applies them on the client thread.
 * loadCosmetics first checks the skin name against NAME_PATTERN, then uses the cache or claims the
 * name in pendingLoads before fetching on the background executor. The texture is built, cached
 * and applied in a task submitted to the client. While a name is pending, other calls retry every
 * 50 ms until they hit the cache or find the name free. refreshCosmetics resets cape state and
 * reloads, and clearCache empties the cache.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final public class CosmeticsLoader {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Compiled once at class load; names that do not match are silently skipped by loadCosmetics.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile(decodeNamePattern());
    /**
     * Keyed by skin name, not UUID, so players sharing a name share one texture; writes happen
     * only inside client-thread tasks.
     */
    private static final Map<String, CosmeticsTexture> cosmeticsCache = new ConcurrentHashMap<>();
    /**
     * add returns false for a name already present, which limits each name to one running fetch.
     */
    private static final Set<String> pendingLoads = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public static int guardCounter;

    public static void loadCosmetics(Deadmau5Entity player) {
        String name = player.getSkinName();
        if (name != null && !name.isEmpty() && NAME_PATTERN.matcher(name).matches()) {
            UUID uuid = Minecraft.getInstance().sessionUuid;
            // With no session UUID nothing is fetched and no retry is scheduled.
            if (uuid == null) return;
            CosmeticsTexture cached = cosmeticsCache.get(name);

            if (cached != null) {
                cached.applyTo(player);
            } else if (pendingLoads.add(name)) {
                CompletableFuture.runAsync(() -> {
                    try {
                        CosmeticsSet cosmetics = CosmeticsService.instance.fetch(uuid, name);
                        Cape cape = cosmetics.getCape();
                        // Accepts a missing cape or one with a render type; any other case is
                        // thrown into the catch below and only logged.
                        if ((cape == null || cape.getRenderType() != null)) {
                            Minecraft.getInstance().submit(() -> {
                                try {
                                    CosmeticsTexture texture = new CosmeticsTexture(cosmetics);
                                    cosmeticsCache.put(name, texture);
                                    texture.applyTo(player);
                                } catch (IOException e) {
                                    LOGGER.error("Failed to upload cosmetics of " + name, e);
                                }
                            });
                        } else {
                            throw new Exception("Unsupported render type of cape of player " + name);
                        }
                    } catch (Exception e) {
                        LOGGER.error("Failed to load cosmetics of " + name, e);
                    } finally {
                        // Runs on success and on every exception, so a failed fetch never blocks
                        // later attempts for this name.
                        pendingLoads.remove(name);
                    }
                }, Util.getBackgroundExecutor());
            } else {
                // Another load for this name is running; retry shortly on the client thread
                Util.getScheduler().schedule(() -> {
                    // The retry reruns the whole check, including the pattern and UUID tests.
                    Minecraft.getInstance().execute(() -> loadCosmetics(player));
                }, 50L, TimeUnit.MILLISECONDS);
            }
        }
    }
    public static void refreshCosmetics(Deadmau5Entity player) {
        // Cape state is cleared before reloading so a cached texture is reapplied from scratch.
        player.setActiveCape(null);
        player.setCapeOverride(false);
        loadCosmetics(player);
    }

    public static void clearCache() {
        // Cleared on the client thread so it is ordered with the cache writes made there.
        Minecraft.getInstance().execute(cosmeticsCache::clear);
    }

    /**
     * XORs each long with the key and writes its bytes least significant first, so 3 longs give 24
     * bytes.
     */
    private static byte[] toBytes(long[] array, long xor) {
        byte[] buffer = new byte[array.length * 8];
        for (int i = 0; i < array.length; i++) {
            long value = array[i] ^ xor;
            // Each long is 8 bytes, so we unpack them byte-by-byte
            for (int j = 0; j < 8; j++) {
                // Shifting by j*8 moves byte j, counted from the low end, into the lowest 8 bits.
                buffer[i * 8 + j] = (byte) ((value >> (j * 8)) & 0xFF);
            }
        }
        return buffer;
    }

    private static String decodeNamePattern() {
        byte[] arr = toBytes(new long[] {
                -4829136447576425475L, -4788052327571201141L, -8313265864543721584L
        }, -8313265864543708506L);
        // Keeps only the first 18 of the 24 bytes and decodes them with the platform default
        // charset.
        return new String(Arrays.copyOf(arr, 18));
    }

}
