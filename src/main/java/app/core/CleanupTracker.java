/*
 * Releases textures whose loaders have been garbage collected. register wraps each loader in a
 * phantom reference kept in a shared identity set, and a background thread blocks on the shared
 * queue, handing each enqueued reference to the game's task executor. There drainReferences
 * gathers that reference and any others already queued, drops them from the set, and releases
 * through releaseHandle only those resources that no still-registered reference names. Log
 * messages are built by helpers that XOR-unpack packed longs into bytes.
 */
package app.core;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tracks loaders through phantom references and releases their textures once the loaders have been garbage collected.
 */
public final class CleanupTracker {
    private static final Logger logger = LogManager.getLogger();
    /**
     * Phantom references of all registered loaders that have not been collected yet.
     */
    private static final Set<CleanupRef> references = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Collected loaders' references arrive here; the background thread blocks on it and
     * drainReferences polls it for more.
     */
    private static final ReferenceQueue<NativeBufferLoader> referenceQueue = new ReferenceQueue<>();

    static {
        // Daemon thread waiting for collected loaders; the cleanup itself runs on the main thread.
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    // remove blocks until a reference is enqueued; the cast holds because register
                    // is the only place references are created against this queue.
                    CleanupRef ref = (CleanupRef) referenceQueue.remove();
                    Minecraft.getInstance().execute(() -> drainReferences(ref));
                } catch (InterruptedException e) {
                    // An interrupt only logs a warning, and the loop goes back to waiting.
                    logger.warn(decodeStringB(), e);
                }
            }
        }, decodeStringD());
        // As a daemon, this thread does not keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();
    }
    public static int counter = 0;

    private static void drainReferences(CleanupRef ref) {
        Set<ResourceLocation> seen = new HashSet<>();
        markLive(ref, seen);
        CleanupRef me;
        // poll never blocks, so this picks up references enqueued alongside the first one and
        // handles them in the same pass.
        while ((me = (CleanupRef) referenceQueue.poll()) != null) {
            markLive(me, seen);
        }

        // Despite its name, this set holds the resources of loaders that are still registered,
        // that is, not yet collected.
        Set<ResourceLocation> dead = new HashSet<>();
        int i = 0;
        for (CleanupRef registered : references) {
            dead.add(registered.target);
        }
        // Only release resources that no remaining registered loader still refers to.
        for (ResourceLocation l1 : seen) {
            // Example: if loaders A and B share resource R and only A was collected, R is kept
            // because B's reference still names it; once B is collected, R is released.
            if (!dead.contains(l1)) {
                if (releaseHandle(l1)) {
                    i++;
                }
            } else {
                logger.debug(decodeStringA(), l1);
            }
        }
        // The count covers only resources that actually had a texture to release.
        logger.debug(decodeStringC(), i);
    }

    private static void markLive(CleanupRef ref, Set<ResourceLocation> liveReferences) {
        // Removing the reference means its resource no longer counts as held by a registered
        // loader; this set entry was also what kept the reference itself reachable.
        references.remove(ref);
        liveReferences.add(ref.target);
    }

    public static boolean releaseHandle(ResourceLocation loadingIdentifier) {
        ResourceManager2 textureManager = Minecraft.getInstance().getTextureManager();
        Texture texture = textureManager.getTexture(loadingIdentifier);
        if (texture == null) {
            return false;
        }
        // The texture is unregistered before it is closed; a resource with no texture returns
        // false and is not counted.
        textureManager.release(loadingIdentifier);
        texture.close();
        return true;
    }

    public static void register(NativeBufferLoader resource) {
        // The set holds the reference strongly, because a phantom reference that is itself
        // unreachable may be collected and never enqueued.
        references.add(new CleanupRef(resource, referenceQueue));
    }

    /**
     * Phantom reference remembering the resource of its referent.
     */
    private static final class CleanupRef extends PhantomReference<NativeBufferLoader> {
        /**
         * The resource taken from the referent when the reference was created.
         */
        public final ResourceLocation target;
        public static int guardCount = 0;

        public CleanupRef(NativeBufferLoader param, ReferenceQueue<? super NativeBufferLoader> queue) {
            super(param, queue);
            // The resource is read now because a phantom reference's get always returns null, so
            // the referent cannot be asked later.
            target = param.getResource();
        }
    }

    /**
     * XORs every value with the key and unpacks it into eight little-endian bytes.
     */
    private static byte[] unpackBytes(long[] packedInput, long xorKey) {
        // Output length is eight bytes per input value; for example, a value whose XOR with the
        // key is 0x0201 gives bytes 01, 02, then six zeros.
        byte result[] = new byte[packedInput.length * 8];
        for (int i = 0; i < packedInput.length; i++) {
            long val = packedInput[i] ^ xorKey;
            for (int j = 0; j < 8; j++) {
                result[i * 8 + j] = (byte) ((val >> (j * 8)) & 0xFF);
            }
        }
        return result;
    }

    private static String decodeStringA() {
        // Seven longs give 56 bytes, all used with no truncation.
        return new String(unpackBytes(new long[]{
                -2426714766621768063L,
                -4513801086756938081L,
                -4585830358790007590L,
                -2863777447315071330L,
                -4370497333968530726L,
                -4441231127901594983L,
                -2426917098272941350L
        }, -6038003608187765766L));
    }

    private static String decodeStringC() {
        // Three longs unpack to 24 bytes, cut to the first 17 before the string is built with the
        // default charset.
        return new String(Arrays.copyOf(unpackBytes(new long[]{
                -6081087493196491067L,
                -4932944454653784372L,
                -2382444602887787558L
        }, -2382444602887787586L), 17), 0, 17);
    }

    private static String decodeStringB() {
        // Two longs give 16 bytes, of which the first 11 are kept.
        return new String(Arrays.copyOf(unpackBytes(new long[]{
                -3659566950831437803L,
                -4808743459324247256L
        }, -4808743459330808228L), 11), 0, 11);
    }

    private static String decodeStringD() {
        // Two longs give 16 bytes, of which the first 15 are kept.
        return new String(Arrays.copyOf(unpackBytes(new long[]{
                -6902397647517595762L,
                -9213565544519315815L
        }, -9200656549456862502L), 15), 0, 15);
    }
}
