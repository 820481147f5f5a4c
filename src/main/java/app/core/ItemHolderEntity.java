/*
 * A flying entity that carries one item stack, steers toward a target point set by pickUp, and
 * after 80 server ticks removes itself, either dropping the item or firing a level event. pickUp
 * stores the target and a drop-or-not choice; tick reads them every tick to bend the velocity,
 * emit trail particles and count the entity's age. The per-instance target, age and flag fields
 * are held XORed with a random key picked when the class loads, and the static accessors undo that
 * mask, so code must go through them rather than read the fields. Numeric factors are likewise
 * kept as masked long bits and decoded at each use.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class ItemHolderEntity extends Entity2 implements ItemSupplier {
    /**
     * prevX and prevY hold the target's X and Z, while prevZ holds its height, as pickUp writes
     * them and tick reads them; all are stored masked.
     */
    private double prevX;
    private double prevZ;
    private double prevY;
    private int ticksAlive;
    /**
     * Starts as the masked form of false, so getOnGroundFlag reads false before pickUp is called.
     */
    private int onGroundFlag = (int) (0 ^ SECRET_KEY);
    /**
     * Assigned from ThreadLocalRandom in the last static block, so it differs per class load;
     * masked values mean nothing across runs, and none of them are saved.
     */
    private static final long SECRET_KEY;
    /**
     * Each *_KEY is its *_SEED XORed with one shared mask in the last static block; each use XORs
     * it again with a per-method mask and reads the bits as a double or float.
     */
    public static volatile long PULL_STRENGTH_KEY;
    public static volatile long SPEED_SQ_KEY;
    public static volatile long MAX_SPEED_KEY;
    public static volatile long RENDER_DISTANCE_SEED;
    public static volatile long PULL_STRENGTH_SEED;
    public static volatile long LIFT_SEED;
    public static volatile long LERP_DEGREES_SEED;
    public static volatile long TICK_DEGREES_SEED;
    public static volatile long SPEED_LERP_SEED;
    public static volatile long SLOWDOWN_SEED;
    public static volatile long VERTICAL_APPROACH_SEED;
    public static volatile long TRAIL_SCALE_SEED;
    public static volatile long TRAIL_OFFSET_SEED;
    public static volatile long PARTICLE_SPREAD_SEED;
    public static volatile long PARTICLE_CENTER_SEED;
    public static volatile long PARTICLE_DROP_SEED;
    public static volatile long PARTICLE_DROP_KEY;
    public static volatile long PARTICLE_CENTER_KEY;
    public static volatile long PARTICLE_SPREAD_KEY;
    public static volatile long TRAIL_OFFSET_KEY;
    public static volatile long TRAIL_SCALE_KEY;
    public static volatile long VERTICAL_APPROACH_KEY;
    public static volatile long SLOWDOWN_KEY;
    public static volatile long SPEED_LERP_KEY;
    public static volatile long TICK_DEGREES_KEY;
    public static volatile long LERP_DEGREES_KEY;
    public static volatile long LIFT_KEY;
    public static volatile long MAX_SPEED_SEED;
    static {
        MAX_SPEED_SEED = -4119084247912536535L;
    }


    /**
     * Synced slot for the carried stack, registered in the last static block.
     */
    private static final EntityDataKey<ItemStack> ITEM_DATA;

    public ItemHolderEntity(EntityType<? extends ItemHolderEntity> type, Level world) {
        super(type, world);
        // Each field starts at the masked form of zero, so the getters return 0 until pickUp runs.
        this.ticksAlive = (int) (0 ^ SECRET_KEY);
        this.prevY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ SECRET_KEY);
        this.prevZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ SECRET_KEY);
        this.prevX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ SECRET_KEY);
    }

    public ItemHolderEntity(Level world, double x, double y, double z) {
        // Convenience constructor that uses the ender eye entity type and places the entity at the
        // given point.
        this(EntityType.EYE_OF_ENDER, world);
        this.setPos(x, y, z);
    }

    public void setItem(ItemStack stack) {
        // A plain ender eye without a tag is not stored at all, which leaves the current value.
        // Any other stack is copied with its count forced to 1, so the caller's stack stays
        // untouched.
        if (!stack.is(Items.enderEye) || stack.hasTag()) {
            this.getEntityData().set(ITEM_DATA, Util.make(stack.copy(), (item) -> {
                item.setCount(1);
            }));
        }
    }

    public ItemStack getItemStack() {
        return this.getEntityData().get(ITEM_DATA);
    }

    @Override
    public ItemStack getItem() {
        ItemStack itemStack = this.getItemStack();
        // Falls back to a fresh ender eye stack when nothing was stored, so callers and the drop
        // in tick never get an empty stack.
        return itemStack.isEmpty() ? new ItemStack(Items.enderEye) : itemStack;
    }

    @Override
    protected void clearItem() {
        // Registers the synced slot with an empty default; get and set on ITEM_DATA depend on this
        // having run for the entity.
        this.getEntityData().define(ITEM_DATA, ItemStack.EMPTY);
    }

    @Override
    public boolean isCloseEnough(double distance) {
        // The threshold scales the bounding box size by a decoded factor, and if that product is
        // NaN the factor alone is used. The result is scaled again and squared, so distance is
        // compared against a squared threshold.
        double d = this.getBoundingBox().getSize() * Double.longBitsToDouble(MAX_SPEED_KEY ^ 0x9e2906ac8f283cbeL);
        if (Double.isNaN(d)) {
            d = Double.longBitsToDouble(MAX_SPEED_KEY ^ 0x9e2906ac8f283cbeL);
        }

        d *= Double.longBitsToDouble(SPEED_SQ_KEY ^ 0x9e2906ac8f283cbeL);
        return distance < d * d;
    }

    /**
     * Sets the steering target. If the horizontal gap h to pos is larger than a decoded step P,
     * the target lies P along the unit direction from here and a decoded lift above the current Y.
     * Otherwise the target is pos itself. Example: pos due east at a distance greater than P gives
     * target X = X + P and target Z = Z.
     */
    public void pickUp(BlockPos pos) {
        double d = (double) pos.getX();
        int i = pos.getY();
        double e = (double) pos.getZ();
        double f = d - this.getX();
        double g = e - this.getZ();
        double h = Math.sqrt(f * f + g * g);
        if (h > Double.longBitsToDouble(PULL_STRENGTH_KEY ^ 0x6847f201c570773aL)) {
            this.setPrevX(this, this.getX() + f / h * Double.longBitsToDouble(PULL_STRENGTH_KEY ^ 0x6847f201c570773aL));
            // prevY receives the Z target and prevZ the height, which matches how tick reads them.
            this.setPrevY(this, this.getZ() + g / h * Double.longBitsToDouble(PULL_STRENGTH_KEY ^ 0x6847f201c570773aL));
            this.setPrevZ(this, this.getY() + Double.longBitsToDouble(LIFT_KEY ^ 0x6847f201c570773aL));
        } else {
            this.setPrevX(this, d);
            this.setPrevZ(this, (double) i);
            this.setPrevY(this, e);
        }

        // Restarts the age counter, so the 80-tick lifetime in tick counts from this call.
        this.setTicksAlive(this, 0);
        // nextInt(5) yields 0 to 4, so the flag is true with probability 4 in 5; when it is set,
        // tick drops the item instead of firing the level event.
        this.setOnGroundFlag(this, this.random.nextInt(5) > 0);
    }

    @Override
    public void lerpMotion(double d, double e, double f) {
        this.setDeltaMovement(d, e, f);
        // Rotations are set only while both previous rotations are still zero. Yaw and pitch come
        // from atan2 of the velocity scaled by a decoded factor, and they are copied into the
        // previous values so rendering does not interpolate from zero.
        if (Entity2.getXRotO(this) == 0.0F && Entity2.getYRotO(this) == 0.0F) {
            double g = Math.sqrt(d * d + f * f);
            this.setYRot((float) (MathHelper.atan2(d, f) * Double.longBitsToDouble(LERP_DEGREES_KEY ^ 0x8ce2458d31a89c55L)));
            this.setXRot((float) (MathHelper.atan2(e, g) * Double.longBitsToDouble(LERP_DEGREES_KEY ^ 0x8ce2458d31a89c55L)));
            Entity2.setYRotO(this, this.getYRot());
            Entity2.setXRotO(this, this.getXRot());
        }

    }

    @Override
    public void tick() {
        super.tick();
        // The next position is the current one plus the velocity; g is the horizontal speed.
        Vec32 vec3d = this.getDeltaMovement();
        double d = this.getX() + vec3d.x;
        double e = this.getY() + vec3d.y;
        double f = this.getZ() + vec3d.z;
        double g = vec3d.horizontalLength();
        // Pitch and yaw turn from their previous values toward the direction of motion through
        // rotateTowards.
        this.setXRot(AbstractProjectile.rotateTowards(Entity2.getXRotO(this), (float) ( MathHelper.atan2(vec3d.y, g) * Double.longBitsToDouble(TICK_DEGREES_KEY ^ 0xc89b84548fa3a849L))));
        this.setYRot(AbstractProjectile.rotateTowards(Entity2.getYRotO(this), (float) ( MathHelper.atan2(vec3d.x, vec3d.z) * Double.longBitsToDouble(TICK_DEGREES_KEY ^ 0xc89b84548fa3a849L))));
        double h;
        double j;
        float k;
        // Steering runs only on the server; the client moves by whatever velocity it received.
        if (!this.level.isClientSide) {
            // h and j are the horizontal offset from the next position to the target; k is that
            // offset's length and l its angle.
            h = getPrevX(this) - d;
            j = getPrevY(this) - f;
            k = (float) Math.sqrt(h * h + j * j);
            float l = (float) MathHelper.atan2(j, h);
            // The new horizontal speed m blends the current speed g toward the remaining distance
            // k by a decoded fraction.
            double m = MathHelper.lerp(Double.longBitsToDouble(SPEED_LERP_KEY ^ 0xc89b84548fa3a849L), g, (double) k);
            double n = vec3d.y;
            // Within one block of the target, both horizontal and vertical speed are damped by a
            // decoded factor.
            if (k < 1.0F) {
                m *= Double.longBitsToDouble(SLOWDOWN_KEY ^ 0xc89b84548fa3a849L);
                n *= Double.longBitsToDouble(SLOWDOWN_KEY ^ 0xc89b84548fa3a849L);
            }

            // i is +1 while the entity is below the target height and -1 otherwise; the vertical
            // speed n moves toward i by a decoded fraction.
            int i = this.getY() < getPrevZ(this) ? 1 : -1;
            // Horizontal velocity is rebuilt along angle l with magnitude m, which discards its
            // old direction.
            vec3d = new Vec32(Math.cos((double) l) * m, n + ((double) i - n) * Double.longBitsToDouble(VERTICAL_APPROACH_KEY ^ 0xc89b84548fa3a849L), Math.sin((double) l) * m);
            this.setDeltaMovement(vec3d);
        }

        h = (double) Float.intBitsToFloat((int) (TRAIL_SCALE_KEY ^ 0xc89b84548fa3a849L));
        // In water, four bubble particles appear behind the entity along the velocity; elsewhere,
        // one portal particle appears with random horizontal jitter. The server uses the new
        // velocity here, and the client uses the received one.
        if (this.isInWater()) {
            for(int i = 0; i < 4; ++i) {
                this.level.addParticle(ParticleTypes.BUBBLE, d - vec3d.x * Double.longBitsToDouble(TRAIL_OFFSET_KEY ^ 0xc89b84548fa3a849L), e - vec3d.y * Double.longBitsToDouble(TRAIL_OFFSET_KEY ^ 0xc89b84548fa3a849L), f - vec3d.z * Double.longBitsToDouble(TRAIL_OFFSET_KEY ^ 0xc89b84548fa3a849L), vec3d.x, vec3d.y, vec3d.z);
            }
        } else {
            this.level.addParticle(ParticleTypes.PORTAL, d - vec3d.x * Double.longBitsToDouble(TRAIL_OFFSET_KEY ^ 0xc89b84548fa3a849L) + this.random.nextDouble() * Double.longBitsToDouble(PARTICLE_SPREAD_KEY ^ 0xc89b84548fa3a849L) - Double.longBitsToDouble(PARTICLE_CENTER_KEY ^ 0xc89b84548fa3a849L), e - vec3d.y * Double.longBitsToDouble(TRAIL_OFFSET_KEY ^ 0xc89b84548fa3a849L) - Double.longBitsToDouble(PARTICLE_DROP_KEY ^ 0xc89b84548fa3a849L), f - vec3d.z * Double.longBitsToDouble(TRAIL_OFFSET_KEY ^ 0xc89b84548fa3a849L) + this.random.nextDouble() * Double.longBitsToDouble(PARTICLE_SPREAD_KEY ^ 0xc89b84548fa3a849L) - Double.longBitsToDouble(PARTICLE_CENTER_KEY ^ 0xc89b84548fa3a849L), vec3d.x, vec3d.y, vec3d.z);
        }

        // Only the server moves with setPos, ages the entity and ends its life; the client uses
        // setPosRaw.
        if (!this.level.isClientSide) {
            this.setPos(d, e, f);
            setTicksAlive(this, getTicksAlive(this) + 1);
            // Once the age passes 80, the entity plays the death sound and is discarded. The flag
            // chosen in pickUp then decides between spawning the carried item and level event 2003
            // at its block.
            if (getTicksAlive(this) > 80 && !this.level.isClientSide) {
                this.playSound(SoundEvents.ENDER_EYE_DEATH, 1.0F, 1.0F);
                this.discard();
                if (getOnGroundFlag(this)) {
                    this.level.addFreshEntity(new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), this.getItem()));
                } else {
                    this.level.levelEvent(2003, this.blockPosition(), 0);
                }
            }
        } else {
            this.setPosRaw(d, e, f);
        }

    }

    @Override
    public void addAdditionalSaveData(NbtCompound compoundTag) {
        ItemStack itemStack = this.getItemStack();
        // Only a non-empty stack is written under Item; the target, age and flag are not saved.
        if (!itemStack.isEmpty()) {
            compoundTag.put("Item", itemStack.save(new NbtCompound()));
        }

    }

    @Override
    public void readAdditionalSaveData(NbtCompound compoundTag) {
        // Goes through setItem, so a plain untagged ender eye read from the save is not stored,
        // and getItem returns the default eye anyway.
        ItemStack itemStack = ItemStack.of(compoundTag.getCompound("Item"));
        this.setItem(itemStack);
    }

    @Override
    public float getBoundingHeight() {
        return 1.0F;
    }

    @Override
    public boolean canBePickedUp() {
        return false;
    }

    @Override
    public Packet<?> createTrackerPacket() {
        return new SpawnEntityPacket(this);
    }

    /**
     * Each double accessor XORs the raw bits with SECRET_KEY. XOR undoes itself, so a set followed
     * by a get returns the value that was set.
     */
    public static double getPrevX(ItemHolderEntity instance) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(instance.prevX) ^ SECRET_KEY);
    }

    public static void setPrevX(ItemHolderEntity instance, double value) {
        instance.prevX = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ SECRET_KEY);
    }

    public static double getPrevZ(ItemHolderEntity instance) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(instance.prevZ) ^ SECRET_KEY);
    }

    public static void setPrevZ(ItemHolderEntity instance, double value) {
        instance.prevZ = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ SECRET_KEY);
    }

    public static double getPrevY(ItemHolderEntity instance) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(instance.prevY) ^ SECRET_KEY);
    }

    public static void setPrevY(ItemHolderEntity instance, double value) {
        instance.prevY = Double.longBitsToDouble(Double.doubleToRawLongBits(value) ^ SECRET_KEY);
    }

    /**
     * The int is widened, XORed and truncated, so only the low 32 bits of the key matter. Example:
     * storing 5 keeps 5 ^ k, and reading gives (5 ^ k) ^ k = 5.
     */
    public static int getTicksAlive(ItemHolderEntity instance) {
        return (int) ((long) instance.ticksAlive ^ SECRET_KEY);
    }

    public static void setTicksAlive(ItemHolderEntity instance, int value) {
        instance.ticksAlive = (int) ((long) value ^ SECRET_KEY);
    }

    public static boolean getOnGroundFlag(ItemHolderEntity instance) {
        // The flag is stored as a masked 1 or 0, and reading unmasks it and tests bit 0 only.
        return ((int) ((long) instance.onGroundFlag ^ SECRET_KEY) & 1) != 0;
    }

    public static void setOnGroundFlag(ItemHolderEntity instance, boolean value) {
        instance.onGroundFlag = (int) (((long) (value ? 1 : 0)) ^ SECRET_KEY);
    }

    static {
        // Raw seeds; each one becomes a KEY in the next block.
        RENDER_DISTANCE_SEED = -4137098646422018519L;
        PULL_STRENGTH_SEED = 3495046327381552557L;
        LIFT_SEED = 3497298127195237805L;
        LERP_DEGREES_SEED = -3151969644214712638L;
        TICK_DEGREES_SEED = -8054629009623895330L;
        SPEED_LERP_SEED = -1220217482944338267L;
        SLOWDOWN_SEED = -1180776726224557244L;
        VERTICAL_APPROACH_SEED = -1154566259450334498L;
        TRAIL_SCALE_SEED = -3425954762757000482L;
        TRAIL_OFFSET_SEED = -1178658549395377442L;
        PARTICLE_SPREAD_SEED = -1182296639340248595L;
        PARTICLE_CENTER_SEED = -1177793039712878099L;
        PARTICLE_DROP_SEED = -1183162149022747938L;
    }
    static {
        // Derives each KEY from its SEED with one shared mask; SPEED_SQ_KEY is built from
        // RENDER_DISTANCE_SEED.
        PARTICLE_DROP_KEY = PARTICLE_DROP_SEED ^ 0x18ef141fc46c1a97L;
        PARTICLE_CENTER_KEY = PARTICLE_CENTER_SEED ^ 0x18ef141fc46c1a97L;
        PARTICLE_SPREAD_KEY = PARTICLE_SPREAD_SEED ^ 0x18ef141fc46c1a97L;
        TRAIL_OFFSET_KEY = TRAIL_OFFSET_SEED ^ 0x18ef141fc46c1a97L;
        TRAIL_SCALE_KEY = TRAIL_SCALE_SEED ^ 0x18ef141fc46c1a97L;
        VERTICAL_APPROACH_KEY = VERTICAL_APPROACH_SEED ^ 0x18ef141fc46c1a97L;
        SLOWDOWN_KEY = SLOWDOWN_SEED ^ 0x18ef141fc46c1a97L;
        SPEED_LERP_KEY = SPEED_LERP_SEED ^ 0x18ef141fc46c1a97L;
        TICK_DEGREES_KEY = TICK_DEGREES_SEED ^ 0x18ef141fc46c1a97L;
        LERP_DEGREES_KEY = LERP_DEGREES_SEED ^ 0x18ef141fc46c1a97L;
        LIFT_KEY = LIFT_SEED ^ 0x18ef141fc46c1a97L;
        PULL_STRENGTH_KEY = PULL_STRENGTH_SEED ^ 0x18ef141fc46c1a97L;
        SPEED_SQ_KEY = RENDER_DISTANCE_SEED ^ 0x18ef141fc46c1a97L;
        MAX_SPEED_KEY = MAX_SPEED_SEED ^ 0x18ef141fc46c1a97L;
        // Set during class initialization, which finishes before any instance is built, so field
        // initializers and constructors always see the final key.
        SECRET_KEY = ThreadLocalRandom.current().nextLong();
        ITEM_DATA = SynchedEntityData.defineId(ItemHolderEntity.class, DataSerializers.ITEM_STACK);
    }
}
