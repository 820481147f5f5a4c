package app.core;

import java.util.Arrays;
import java.util.Objects;

public final class ResourceLoader {
    public static int failures = 0;
    private NativeBufferLoader result;

    /**
     * Reads a string entry from nested compounds of the stack's tag and loads it asynchronously,
     * copied into a square power-of-two image.
     */
    private ResourceLoader(ItemStack path) {
        NbtCompound t = Objects.requireNonNull(path.getTag());
        String t2v2 = ResourceLoader.decodeKeyA();
        Tag t2 = t.get(t2v2);

        t = Objects.requireNonNull((NbtCompound) t2);
        t2v2 = ResourceLoader.decodeKeyB();
        t2 = t.get(t2v2);

        t = Objects.requireNonNull((NbtCompound) t2);
        t2v2 = ResourceLoader.decodeKeyC();
        t2 = t.get(t2v2);

        ImageLoader.load(Objects.requireNonNull((StringTag) t2).getValue(), ResourceLoader::rescale).thenAccept((q) -> this.result = q);
    }

    public NativeBufferLoader getResult() {
        return result;
    }

    /**
     * Checks whether the stack's tag holds the nested compounds and the string entry read by the constructor.
     */
    public static boolean validate(ItemStack path) {
        NbtCompound t = path.getTag();
        if (t == null) {
            return false;
        }

        // 10: compound entry
        String t2v2 = ResourceLoader.decodeKeyA();
        if (!t.hasTagOfType(t2v2, 10)) {
            return false;
        }

        t = Objects.requireNonNull((NbtCompound) t.get(t2v2));
        t2v2 = ResourceLoader.decodeKeyB();
        if (!t.hasTagOfType(t2v2, 10)) {
            return false;
        }

        // 8: string entry
        t = Objects.requireNonNull((NbtCompound) t.get(t2v2));
        t2v2 = ResourceLoader.decodeKeyC();
        return t.hasTagOfType(t2v2, 8);
    }

    public static ResourceLoader create(ItemStack path) {
        return new ResourceLoader(path);
    }

    /**
     * Copies an image into a square canvas whose side is the next power of two.
     * The image is returned unchanged when it already has that size.
     */
    private static NativeImage rescale(NativeImage di) {
        int i = di.getWidth();
        int j = di.getHeight();

        int k = MathHelper.smallestEncompassingPowerOfTwo(Math.max(i, j));

        if (i == k && j == k) {
            return di;
        }

        NativeImage rz = new NativeImage(k, k, false);
        di.copyRect(0, 0, i, j, rz);

        di.close();
        return rz;
    }

    /**
     * Unmasks each long and splits it into eight bytes, lowest byte first.
     */
    private static byte[] decodeBytes(long[] obfuscated, long mask) {
        byte[] plain = new byte[obfuscated.length * 8];

        for (int i = 0; i < obfuscated.length; i++) {
            long next = obfuscated[i];

            for (int j = 0; j < 8; j++) {
                long unmasked = next ^ mask;
                long shifted = unmasked >> j * 8;
                byte plainByte = (byte) (shifted & 0xFFL);
                plain[i * 8 + j] = plainByte;
            }
        }

        return plain;
    }

    private static String decodeKeyA() {
        long[] obfuscated = {
                6069929313405067401L,
                6058109730507095730L,
                2413608229417215676L,
        };

        long mask = 2413608229417194969L;
        byte[] plain = decodeBytes(obfuscated, mask);
        plain = Arrays.copyOf(plain, 18);

        return new String(plain, 0, plain.length);
    }

    private static String decodeKeyB() {
        long[] obfuscated = {
                3515010381852784143L,
                3860093132912273930L,
                3517273146969568016L,
                2725761143622543389L,
                5885004208866801162L,
        };

        long mask = 5885004208868574335L;
        byte[] plain = decodeBytes(obfuscated, mask);
        plain = Arrays.copyOf(plain, 35);

        return new String(plain, 0, plain.length);
    }

    private static String decodeKeyC() {
        long[] obfuscated = {
                1034560317178278282L,
                1877264584812555663L,
                8013892019175780232L,
        };

        long mask = 8013892019175752698L;
        byte[] plain = decodeBytes(obfuscated, mask);
        plain = Arrays.copyOf(plain, 18);

        return new String(plain, 0, plain.length);
    }
}
