/*
 * Converts UUIDs to and from four ints, most significant first. The codec rejects streams whose
 * size is not four, and fromDynamic throws for any other length.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;

import java.util.Arrays;
import java.util.UUID;

public final class UuidCodec {
    public static final Codec<UUID> CODEC = Codec.INT_STREAM
        .comapFlatMap(intStream -> Util.fixedSize(intStream, 4).map(UuidCodec::fromIntArray), uuid -> Arrays.stream(toIntArray(uuid)));

    private UuidCodec() {
    }

    public static UUID fromIntArray(int[] ia) {
        // The low int of each pair is masked with 0xFFFFFFFFL to stop sign extension; for example,
        // ia[1] = -1 would otherwise set all 64 bits and wipe out ia[0].
        return new UUID((long)ia[0] << 32 | (long)ia[1] & 0xFFFFFFFFL, (long)ia[2] << 32 | (long)ia[3] & 0xFFFFFFFFL);
    }

    public static int[] toIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return packLongs(most, least);
    }

    private static int[] packLongs(long most, long least) {
        // Shifting right by 32 before the cast keeps each high half, and the plain cast keeps the
        // low 32 bits.
        return new int[]{(int)(most >> 32), (int)most, (int)(least >> 32), (int)least};
    }

    public static UUID fromDynamic(Dynamic<?> dynamic) {
        int[] ints = dynamic.asIntStream().toArray();
        if (ints.length != 4) {
            throw new IllegalArgumentException("Could not read UUID. Expected int-array of length 4, got " + ints.length + ".");
        }
        return fromIntArray(ints);
    }

}
