/*
 * Holds a table's optional custom name, saved to and read from NBT as a JSON string, and a set of
 * animation values that the static tick method advances one step per call. tick first keeps copies
 * of the previous page values. It then turns the book toward the nearest player found around the
 * block, or lets it drift when none is found, and raises or lowers pageTurn. Now and then it picks
 * a new whole-number flip target at random, wraps the angles, eases pageX toward bookRotation, and
 * moves oOpen toward flip through the smoothed step oFlip. Every animation field is stored XORed
 * with xorKey, a random key chosen once at class initialization, and the static get and set pairs
 * apply and remove that mask. The numeric constants tick uses are held as encoded static keys and
 * decoded at each use by an XOR and a reinterpretation of the bits.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

/**
 * Names come through Nameable via customName. The animation fields change only when the static
 * tick method is called, one step per call for the table passed in.
 */
public class EnchantingTableBlockEntity
        extends BlockEntityBase
        implements Nameable {
    // Instance fields hold their values XOR-masked with xorKey; use the static accessors.
    public int ticks;
    public float oOpen;
    public float open;
    public float flip;
    public float oFlip;
    public float pageTurn;
    public float pageSpeed;
    public float pageX;
    public float pageY;
    /**
     * Instance initializers run after class initialization has set xorKey, so this forward
     * reference is legal and stores a masked zero.
     */
    public float bookRotation = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
    /**
     * Shared by every instance. Each mask result is cast to int, so only the key's low 32 bits
     * matter for a field. XORing the same bits twice restores the original, which is how each
     * getter undoes its setter.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * Shared by all tables; it drives the 1-in-40 flip roll and the size of the flip step.
     */
    private static final Random random = new Random();
    /**
     * Null means no custom name, and getDisplayName then falls back to the default.
     */
    private Component customName;
    // Encoded constants; each is decoded at its point of use.
    public static volatile long centerOffset;
    public static volatile long flipDeltaKey;
    public static volatile long flipStepKey;
    public static volatile long flipThresholdKey;
    public static volatile long flipAddKey;
    public static volatile long twoPiKey;
    public static volatile long twoPiStepKey;
    public static volatile long zeroKey;
    public static volatile long smoothingKey;
    public static volatile long minSpeedKey;
    public static volatile long maxSpeedKey;
    public static volatile long easeKey;
    public static volatile long easeSeed;
    public static volatile long minSpeedSeed;
    public static volatile long maxSpeedSeed;
    public static volatile long smoothingSeed;
    public static volatile long zeroSeed;
    public static volatile long twoPiStepSeed;
    public static volatile long twoPiSeed;
    public static volatile long flipAddSeed;
    public static volatile long flipThresholdSeed;
    public static volatile long flipStepSeed;
    public static volatile long flipDeltaSeed;
    /**
     * Static initializers run in textual order, so this declaration is assigned before the static
     * block derives centerOffset from it.
     */
    public static volatile long centerOffsetSeed = 4541218742774028238L;

    static {
        flipDeltaSeed = 4678578531408828366L;
        flipStepSeed = 64640713390332675L;
        flipThresholdSeed = 64640713352304590L;
        flipAddSeed = 64640713375580356L;
        twoPiSeed = 64640712090408981L;
        twoPiStepSeed = 64640712098797589L;
        zeroSeed = -64640713359534059L;
        smoothingSeed = 64640713340001027L;
        maxSpeedSeed = 64640713331612419L;
        minSpeedSeed = -64640712118330621L;
        easeSeed = 64640713345872296L;
        // Each key depends only on its own seed, so all the seeds above must be assigned before
        // these lines run.
        easeKey = easeSeed ^ 0x624715c2047669a2L;
        minSpeedKey = minSpeedSeed ^ 0x624715c2047669a2L;
        maxSpeedKey = maxSpeedSeed ^ 0x624715c2047669a2L;
        smoothingKey = smoothingSeed ^ 0x624715c2047669a2L;
        zeroKey = zeroSeed ^ 0x624715c2047669a2L;
        twoPiStepKey = twoPiStepSeed ^ 0x624715c2047669a2L;
        twoPiKey = twoPiSeed ^ 0x624715c2047669a2L;
        flipAddKey = flipAddSeed ^ 0x624715c2047669a2L;
        flipThresholdKey = flipThresholdSeed ^ 0x624715c2047669a2L;
        flipStepKey = flipStepSeed ^ 0x624715c2047669a2L;
        flipDeltaKey = flipDeltaSeed ^ 0x624715c2047669a2L;
        centerOffset = centerOffsetSeed ^ 0x624715c2047669a2L;
    }

    public EnchantingTableBlockEntity(BlockPos blockPos, CachedBlockState blockState) {
        super(BlockEntityType.ENCHANTING_TABLE, blockPos, blockState);
        // Each animation field starts as a masked zero. If a field kept Java's default zero bits,
        // its getter would return the float made of the key's low 32 bits instead of 0.
        EnchantingTableBlockEntity.this.pageY = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.pageX = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.pageSpeed = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.pageTurn = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.oFlip = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.flip = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.open = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.oOpen = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(0.0f) ^ xorKey));
        EnchantingTableBlockEntity.this.ticks = (int) (0 ^ xorKey);
    }

    @Override
    protected void saveAdditional(NbtCompound compoundTag) {
        // The superclass writes its own data first. The name is added only when hasHoverName
        // allows, so otherwise no CustomName entry is written.
        super.saveAdditional(compoundTag);
        if (EnchantingTableBlockEntity.this.hasHoverName()) {
            // Stored as a JSON string, the same form that load parses back.
            compoundTag.setString("CustomName", Component.SERIALIZER.toJson(customName));
        }
    }

    @Override
    public void load(NbtCompound compoundTag) {
        super.load(compoundTag);
        // Type id 8 is the NBT string tag. If the entry is missing or of another type, customName
        // keeps its current value and is not cleared.
        if (compoundTag.hasTagOfType("CustomName", 8)) {
            EnchantingTableBlockEntity.this.customName = Component.SERIALIZER.fromJson(compoundTag.getString("CustomName"));
        }
    }

    /**
     * The order of steps matters. The copies into pageSpeed, pageY and open are taken before those
     * values change, so after the call they hold the previous tick's pageTurn, pageX and oOpen.
     */
    public static void tick(Level level, BlockPos blockPos, CachedBlockState blockState, EnchantingTableBlockEntity enchantingTableBlockEntity) {
        setPageSpeed(enchantingTableBlockEntity, getPageTurn(enchantingTableBlockEntity));
        EnchantingTableBlockEntity.setPageY(enchantingTableBlockEntity, getPageX(enchantingTableBlockEntity));
        // The search point is the block's integer coordinates, each shifted by the decoded
        // centerOffset. The decoded flipDeltaKey is the fourth argument and false the fifth.
        PlayerEntity player = level.findNearestEntityFiltered((double) blockPos.getX() + Double.longBitsToDouble(centerOffset ^ 0x62A2B3A0DE123E6CL), (double) blockPos.getY() + Double.longBitsToDouble(centerOffset ^ 0x62A2B3A0DE123E6CL), (double) blockPos.getZ() + Double.longBitsToDouble(centerOffset ^ 0x62A2B3A0DE123E6CL), Double.longBitsToDouble(flipDeltaKey ^ 0x62A2B3A0DE123E6CL), false);
        if (player != null) {
            // The offsets use the same shifted point as the search, so the angle is measured from
            // the search centre.
            double dx = player.getX() - ((double) blockPos.getX() + Double.longBitsToDouble(centerOffset ^ 0x62A2B3A0DE123E6CL));
            double dz = player.getZ() - ((double) blockPos.getZ() + Double.longBitsToDouble(centerOffset ^ 0x62A2B3A0DE123E6CL));
            // atan2(dz, dx) gives the heading toward the player in the XZ plane; the wrap loops
            // below bring it into range.
            setBookRotation(enchantingTableBlockEntity, (float) MathHelper.atan2(dz, dx));
            float curPageTurn = getPageTurn(enchantingTableBlockEntity);
            // With a player present, pageTurn rises by the decoded flipStepKey each tick. Without
            // one it falls by the same amount, and the clamp below keeps it within 0 to 1.
            setPageTurn(enchantingTableBlockEntity, curPageTurn + Float.intBitsToFloat((int) (flipStepKey ^ 0x62A2B3A0DE123E6CL)));
            // A new flip target is picked when pageTurn is still below the decoded threshold, or
            // when random.nextInt(40) returns 0, a 1-in-40 chance per tick.
            if (getPageTurn(enchantingTableBlockEntity) < Float.intBitsToFloat((int) (flipThresholdKey ^ 0x62A2B3A0DE123E6CL))
                    || random.nextInt(40) == 0) {
                float previousFlip = getFlip(enchantingTableBlockEntity);
                // Each pass adds nextInt(4) - nextInt(4), a whole number from -3 to 3; for example
                // 3 - 1 gives 2. A draw of 0 (such as 1 - 1) has chance 4/16 and leaves flip equal
                // to previousFlip, which repeats the pass. So the loop ends once flip has moved by
                // a nonzero step.
                do {
                    float currentFlip = getFlip(enchantingTableBlockEntity);
                    int randomDelta = random.nextInt(4) - random.nextInt(4);
                    setFlip(enchantingTableBlockEntity, currentFlip + (float) randomDelta);
                } while (previousFlip == getFlip(enchantingTableBlockEntity));
            }
        } else {
            // With no player found, the rotation drifts by the decoded flipAddKey each tick and
            // pageTurn sinks.
            setBookRotation(enchantingTableBlockEntity, getBookRotation(enchantingTableBlockEntity) + Float.intBitsToFloat((int) (flipAddKey ^ 0x62A2B3A0DE123E6CL)));
            setPageTurn(enchantingTableBlockEntity, getPageTurn(enchantingTableBlockEntity) - Float.intBitsToFloat((int) (flipStepKey ^ 0x62A2B3A0DE123E6CL)));
        }
        // Each of these loop pairs shifts a value by whole multiples of the decoded twoPiStepKey
        // until it is at or above the decoded zeroKey bound and below the decoded twoPiKey bound.
        // A value several steps out of range takes several passes.
        while (getPageX(enchantingTableBlockEntity) >= Float.intBitsToFloat((int) (twoPiKey ^ 0x62A2B3A0DE123E6CL))) {
            setPageX(enchantingTableBlockEntity, getPageX(enchantingTableBlockEntity) - Float.intBitsToFloat((int) (twoPiStepKey ^ 0x62A2B3A0DE123E6CL)));
        }
        while (getPageX(enchantingTableBlockEntity) < Float.intBitsToFloat((int) (zeroKey ^ 0x62A2B3A0DE123E6CL))) {
            setPageX(enchantingTableBlockEntity, getPageX(enchantingTableBlockEntity) + Float.intBitsToFloat((int) (twoPiStepKey ^ 0x62A2B3A0DE123E6CL)));
        }
        while (getBookRotation(enchantingTableBlockEntity) >= Float.intBitsToFloat((int) (twoPiKey ^ 0x62A2B3A0DE123E6CL))) {
            setBookRotation(enchantingTableBlockEntity, getBookRotation(enchantingTableBlockEntity) - Float.intBitsToFloat((int) (twoPiStepKey ^ 0x62A2B3A0DE123E6CL)));
        }
        while (getBookRotation(enchantingTableBlockEntity) < Float.intBitsToFloat((int) (zeroKey ^ 0x62A2B3A0DE123E6CL))) {
            setBookRotation(enchantingTableBlockEntity, getBookRotation(enchantingTableBlockEntity) + Float.intBitsToFloat((int) (twoPiStepKey ^ 0x62A2B3A0DE123E6CL)));
        }
        // The gap between rotation and pageX is wrapped into the same range as the angles before
        // it is used.
        float pairSpeedGap = getBookRotation(enchantingTableBlockEntity) - getPageX(enchantingTableBlockEntity);
        while (pairSpeedGap >= Float.intBitsToFloat((int) (twoPiKey ^ 0x62A2B3A0DE123E6CL))) {
            pairSpeedGap -= Float.intBitsToFloat((int) (twoPiStepKey ^ 0x62A2B3A0DE123E6CL));
        }
        while (pairSpeedGap < Float.intBitsToFloat((int) (zeroKey ^ 0x62A2B3A0DE123E6CL))) {
            pairSpeedGap += Float.intBitsToFloat((int) (twoPiStepKey ^ 0x62A2B3A0DE123E6CL));
        }
        // pageX closes the gap by the decoded smoothingKey fraction each tick rather than jumping
        // to bookRotation; the next tick's loops wrap it again.
        setPageX(enchantingTableBlockEntity, getPageX(enchantingTableBlockEntity) + pairSpeedGap * Float.intBitsToFloat((int) (smoothingKey ^ 0x62A2B3A0DE123E6CL)));
        // This clamp runs after the threshold test, so that test can see a value just outside 0 to
        // 1. For example, 1.2 becomes 1.0 here and -0.1 becomes 0.0.
        setPageTurn(enchantingTableBlockEntity, MathHelper.clamp(getPageTurn(enchantingTableBlockEntity), 0.0f, 1.0f));
        setTicks(enchantingTableBlockEntity, getTicks(enchantingTableBlockEntity) + 1);
        EnchantingTableBlockEntity.setOpen(enchantingTableBlockEntity, getOOpen(enchantingTableBlockEntity));
        // The desired step is the distance from the smoothed oOpen to the whole-number target
        // flip, scaled by the decoded smoothingKey.
        float snapTarget = (getFlip(enchantingTableBlockEntity) - getOOpen(enchantingTableBlockEntity)) * Float.intBitsToFloat((int) (smoothingKey ^ 0x62A2B3A0DE123E6CL));
        Float.intBitsToFloat((int) (maxSpeedKey ^ 0x62A2B3A0DE123E6CL));
        // The clamp between the decoded minSpeedKey and maxSpeedKey bounds the step even when flip
        // has just jumped by 3.
        snapTarget = MathHelper.clamp(snapTarget, Float.intBitsToFloat((int) (minSpeedKey ^ 0x62A2B3A0DE123E6CL)), Float.intBitsToFloat((int) (maxSpeedKey ^ 0x62A2B3A0DE123E6CL)));
        // oFlip moves toward that bounded step by the decoded easeKey fraction, so it acts as a
        // smoothed per-tick velocity.
        EnchantingTableBlockEntity.setOFlip(enchantingTableBlockEntity, getOFlip(enchantingTableBlockEntity) + (snapTarget - getOFlip(enchantingTableBlockEntity)) * Float.intBitsToFloat((int) (easeKey ^ 0x62A2B3A0DE123E6CL)));
        // oOpen advances by that velocity, so it follows flip gradually while open keeps the value
        // from the start of this tick.
        setOOpen(enchantingTableBlockEntity, getOOpen(enchantingTableBlockEntity) + getOFlip(enchantingTableBlockEntity));
    }

    @Override
    public Component getDisplayName() {
        // Without a custom name, each call builds a new translatable component for the
        // container.enchant key.
        return EnchantingTableBlockEntity.this.customName != null ? EnchantingTableBlockEntity.this.customName : new TranslatableText("container.enchant");
    }

    /**
     * Passing null clears the name, and getDisplayName then returns the default.
     */
    public void setCustomName(@Nullable Component component) {
        EnchantingTableBlockEntity.this.customName = component;
    }

    @Override
    @Nullable
    public Component getCustomName() {
        return EnchantingTableBlockEntity.this.customName;
    }

    /**
     * Reading a public field directly gives masked bits, not the value. Here n is widened to long
     * for the XOR and cut back to int, which equals an XOR with the key's low 32 bits.
     */
    public static int getTicks(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return (int) (enchantingTableBlockEntity.ticks ^ xorKey);
    }

    public static void setTicks(EnchantingTableBlockEntity enchantingTableBlockEntity, int n) {
        enchantingTableBlockEntity.ticks = (int) (n ^ xorKey);
    }

    /**
     * oOpen is the smoothed amount that tick moves toward flip.
     */
    public static float getOOpen(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.oOpen) ^ xorKey));
    }

    public static void setOOpen(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.oOpen = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * open holds oOpen as it was at the start of the latest tick.
     */
    public static float getOpen(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.open) ^ xorKey));
    }

    public static void setOpen(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.open = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * flip is the target that oOpen chases. It starts at 0 and changes only by whole steps from -3
     * to 3.
     */
    public static float getFlip(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.flip) ^ xorKey));
    }

    public static void setFlip(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.flip = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * oFlip is the per-tick step that tick adds to oOpen.
     */
    public static float getOFlip(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.oFlip) ^ xorKey));
    }

    public static void setOFlip(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.oFlip = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * pageTurn stays within 0 to 1 after each tick because of the clamp.
     */
    public static float getPageTurn(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.pageTurn) ^ xorKey));
    }

    public static void setPageTurn(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.pageTurn = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * pageSpeed holds pageTurn as it was at the start of the latest tick.
     */
    public static float getPageSpeed(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.pageSpeed) ^ xorKey));
    }

    public static void setPageSpeed(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.pageSpeed = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * pageX eases toward bookRotation and is wrapped into the same range.
     */
    public static float getPageX(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.pageX) ^ xorKey));
    }

    public static void setPageX(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.pageX = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * pageY holds pageX as it was at the start of the latest tick.
     */
    public static float getPageY(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.pageY) ^ xorKey));
    }

    public static void setPageY(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.pageY = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }

    /**
     * bookRotation is the heading toward the nearest player, or a drifting angle when none is
     * found.
     */
    public static float getBookRotation(EnchantingTableBlockEntity enchantingTableBlockEntity) {
        return Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(enchantingTableBlockEntity.bookRotation) ^ xorKey));
    }

    /**
     * The setter does not wrap the angle; only the loops in tick bring it back into range.
     */
    public static void setBookRotation(EnchantingTableBlockEntity enchantingTableBlockEntity, float f) {
        enchantingTableBlockEntity.bookRotation = Float.intBitsToFloat((int) ((long) Float.floatToRawIntBits(f) ^ xorKey));
    }
}
