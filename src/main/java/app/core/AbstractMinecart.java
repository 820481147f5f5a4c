package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

/**
 * Base for every cart kind. Physics runs on the server, and the client only eases toward positions
 * it receives. Per-cart scratch values are kept XOR-encoded with a key that changes every run, so
 * they must always be read and written through the static accessors at the bottom.
 */
public abstract class AbstractMinecart extends Entity2 {
    private static final EntityDataKey<Integer> hurtTime = SynchedEntityData.defineId(AbstractMinecart.class, DataSerializers.INTEGER);
    private static final EntityDataKey<Integer> forwardDirection = SynchedEntityData.defineId(AbstractMinecart.class, DataSerializers.INTEGER);
    private static final EntityDataKey<Float> damageTaken = SynchedEntityData.defineId(AbstractMinecart.class, DataSerializers.FLOAT);
    private static final EntityDataKey<Integer> displayBlockState = SynchedEntityData.defineId(AbstractMinecart.class, DataSerializers.INTEGER);
    private static final EntityDataKey<Integer> displayOffset = SynchedEntityData.defineId(AbstractMinecart.class, DataSerializers.INTEGER);
    private static final EntityDataKey<Boolean> hasCustomDisplay2 = SynchedEntityData.defineId(AbstractMinecart.class, DataSerializers.BOOLEAN);
    /**
     * Vertical block offsets tried for each pose when placing a dismounting passenger, in this
     * order. Every pose the passenger can report needs an entry here; a missing one makes get
     * return null, and calling iterator on that throws.
     */
    private static final ImmutableMap<Pose, ImmutableList<Integer>> rideOffsets = ImmutableMap.of(
            Pose.STANDING, ImmutableList.of(0, 1, -1),
            Pose.CROUCHING, ImmutableList.of(0, 1, -1),
            Pose.SWIMMING, ImmutableList.of(0, 1)
    );
    protected static final float DRAG_FACTOR = 0.95F;
    /**
     * Encoded with xorKey like the fields below. Only its lowest bit counts as the flag.
     */
    private int flipped;
    /**
     * The two neighbouring offsets each rail shape joins. On ascending shapes the lower end sits
     * one block down; for example, ASCENDING_EAST joins west-and-below to east. The Y of these
     * offsets is what lifts or drops the cart when it crosses into an end's column.
     */
    private static final Map<RailShape, Pair<BlockPos2, BlockPos2>> railShapeEnds = Util.make(Maps.newEnumMap(RailShape.class), map -> {
        BlockPos2 west = Direction.WEST.getNormal();
        BlockPos2 east = Direction.EAST.getNormal();
        BlockPos2 north = Direction.NORTH.getNormal();
        BlockPos2 south = Direction.SOUTH.getNormal();
        BlockPos2 west$below = west.below();
        BlockPos2 east$below = east.below();
        BlockPos2 north$below = north.below();
        BlockPos2 south$below = south.below();
        map.put(RailShape.NORTH_SOUTH, Pair.of(north, south));
        map.put(RailShape.EAST_WEST, Pair.of(west, east));
        map.put(RailShape.ASCENDING_EAST, Pair.of(west$below, east));
        map.put(RailShape.ASCENDING_WEST, Pair.of(west, east$below));
        map.put(RailShape.ASCENDING_NORTH, Pair.of(north, south$below));
        map.put(RailShape.ASCENDING_SOUTH, Pair.of(north$below, south));
        map.put(RailShape.SOUTH_EAST, Pair.of(south, east));
        map.put(RailShape.SOUTH_WEST, Pair.of(south, west));
        map.put(RailShape.NORTH_WEST, Pair.of(north, west));
        map.put(RailShape.NORTH_EAST, Pair.of(north, east));
    });
    // The following instance fields hold their values XOR-ed with xorKey.
    private int lerpSteps;
    /**
     * A raw 0 in any of these fields would decode to the key bits, not zero. That is why every one
     * starts out holding encoded zero.
     */
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private double lerpYaw;
    private double lerpPitch;
    private double prevX;
    private double prevY;
    /**
     * This initializer can read xorKey even though it is declared later, because class
     * initialization finishes before any instance is built.
     */
    private double prevZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ AbstractMinecart.xorKey);
    /**
     * Drawn fresh each run, so an encoded field value means nothing outside this run and must
     * never be saved or compared. Int fields use only its low 32 bits.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public static volatile long hurtScaleBits;
    public static volatile long breakThresholdBits;
    public static volatile long resetScaleBits;
    public static volatile long pushedGravityBits;
    public static volatile long gravityBits;
    public static volatile long minMoveSqBits;
    public static volatile long yawScaleBits;
    public static volatile long yawDivisorBits;
    public static volatile long flipYawBits;
    public static volatile long yawDeltaMinBits;
    public static volatile long yawDeltaMaxBits;
    public static volatile long pushSpeedSqBits;
    public static volatile long pushInflateBits;
    public static volatile long deltaXScaleBits;
    public static volatile long pushedMaxSpeedBits;
    public static volatile long maxSpeedBits;
    public static volatile long maxSpeedDivisorBits;
    public static volatile long groundDragBits;
    public static volatile long airDragBits;
    public static volatile long slopeAccelBits;
    public static volatile long pushedSlopeScaleBits;
    public static volatile long railFactorBits;
    public static volatile long passengerInputMinBits;
    public static volatile long smallSpeedBits;
    public static volatile long passengerPushBits;
    public static volatile long stopSpeedBits;
    public static volatile long railCenterBits;
    public static volatile long riddenSpeedBits;
    public static volatile long slopeCompensationBits;
    public static volatile long poweredBoostBits;
    public static volatile long blockedPushBits;
    public static volatile long blockedPushBackBits;
    public static volatile long riddenDragBits;
    public static volatile long emptyDragBits;
    public static volatile long pushedDragBits;
    public static volatile long railPosHalfBits;
    public static volatile long railPosYOffsetBits;
    public static volatile long railPosFactorBits;
    public static volatile long displayOffsetDivisorBits;
    public static volatile long collideMinDistSqBits;
    public static volatile long collideScaleBits;
    public static volatile long collideForceBits;
    public static volatile long yawRadiansBits;
    public static volatile long alignmentLimitBits;
    public static volatile long collideDampingBits;
    public static volatile long furnaceDampingBits;
    public static volatile long averageDivisorBits;
    public static volatile long pushDivisorBits;
    public static volatile long pushDivisorSeed;
    public static volatile long averageDivisorSeed;
    public static volatile long furnaceDampingSeed;
    public static volatile long collideDampingSeed;
    public static volatile long alignmentLimitSeed;
    public static volatile long yawRadiansSeed;
    public static volatile long collideForceSeed;
    public static volatile long collideScaleSeed;
    public static volatile long collideMinDistSqSeed;
    public static volatile long displayOffsetDivisorSeed;
    public static volatile long railPosFactorSeed;
    public static volatile long railPosYOffsetSeed;
    public static volatile long railPosHalfSeed;
    public static volatile long pushedDragSeed;
    public static volatile long emptyDragSeed;
    public static volatile long riddenDragSeed;
    public static volatile long blockedPushBackSeed;
    public static volatile long blockedPushSeed;
    public static volatile long poweredBoostSeed;
    public static volatile long slopeCompensationSeed;
    public static volatile long riddenSpeedSeed;
    public static volatile long railCenterSeed;
    public static volatile long stopSpeedSeed;
    public static volatile long passengerPushSeed;
    public static volatile long smallSpeedSeed;
    public static volatile long passengerInputMinSeed;
    public static volatile long railFactorSeed;
    public static volatile long pushedSlopeScaleSeed;
    public static volatile long slopeAccelSeed;
    public static volatile long airDragSeed;
    public static volatile long groundDragSeed;
    public static volatile long maxSpeedDivisorSeed;
    public static volatile long maxSpeedSeed;
    public static volatile long pushedMaxSpeedSeed;
    public static volatile long deltaXScaleSeed;
    public static volatile long pushInflateSeed;
    public static volatile long pushSpeedSqSeed;
    public static volatile long yawDeltaMaxSeed;
    public static volatile long yawDeltaMinSeed;
    public static volatile long flipYawSeed;
    public static volatile long yawDivisorSeed;
    public static volatile long yawScaleSeed;
    public static volatile long minMoveSqSeed;
    public static volatile long gravitySeed;
    public static volatile long pushedGravitySeed;
    public static volatile long resetScaleSeed;
    public static volatile long breakThresholdSeed;
    /**
     * Set in the declaration, so it holds its value before the static block runs.
     */
    public static volatile long hurtScaleSeed = -5482494352591520250L;

    // Encoded constants: each *Bits value is its seed XOR a fixed mask and is decoded where used.
    static {
        // Every seed must be assigned before the block below derives the *Bits values from it.
        // Assigning a seed later does not change its *Bits value.
        breakThresholdSeed = -5482494352608297466L;
        resetScaleSeed = 6834593052381149456L;
        pushedGravitySeed = 5763357507482106162L;
        gravitySeed = 5704810712326289714L;
        minMoveSqSeed = -3467886395038464843L;
        yawScaleSeed = -5698894113963561655L;
        yawDivisorSeed = -5726656762494910383L;
        flipYawSeed = -1112400106975974071L;
        yawDeltaMinSeed = 3524829766612102473L;
        yawDeltaMaxSeed = -5698542270242673335L;
        pushSpeedSqSeed = -3527568523783227086L;
        pushInflateSeed = -3510999670041924279L;
        deltaXScaleSeed = -1112400105565901495L;
        pushedMaxSpeedSeed = 3819200756959313625L;
        maxSpeedSeed = 3832711555841425113L;
        maxSpeedDivisorSeed = 3829333856120897241L;
        groundDragSeed = -9003782608951423227L;
        airDragSeed = -9006560379681494685L;
        slopeAccelSeed = 2427803738076606137L;
        pushedSlopeScaleSeed = 2447938646120232739L;
        railFactorSeed = 6787288177371246265L;
        passengerInputMinSeed = 2390140649815387540L;
        smallSpeedSeed = 2428900635266382530L;
        passengerPushSeed = 2416413448728639267L;
        stopSpeedSeed = 2427425849330298881L;
        railCenterSeed = 2436810937331347129L;
        riddenSpeedSeed = 2439062737145032377L;
        slopeCompensationSeed = 2420917048356009763L;
        poweredBoostSeed = 2422922249702928385L;
        blockedPushSeed = 2424397035639012034L;
        blockedPushBackSeed = -6798975001215763774L;
        riddenDragSeed = -589357351799245241L;
        emptyDragSeed = -589002189666828930L;
        pushedDragSeed = -588934064866712634L;
        railPosHalfSeed = 6874850963487157870L;
        railPosYOffsetSeed = 6861340164605046382L;
        railPosFactorSeed = 2344229738352438894L;
        displayOffsetDivisorSeed = 805850335999451086L;
        collideMinDistSqSeed = -2468924411563632000L;
        collideScaleSeed = -2513235987514680704L;
        collideForceSeed = -2502127039034320256L;
        yawRadiansSeed = -2114817472078323531L;
        alignmentLimitSeed = -2499725188632569216L;
        collideDampingSeed = -2490717989252627686L;
        furnaceDampingSeed = -2501522197687567130L;
        averageDivisorSeed = -6726503489507845504L;
        pushDivisorSeed = -6721999889880475008L;
        // Each *Bits field is decoded at its use site with a mask chosen per method. Reading a
        // field with a different mask than the method that already uses it gives a different
        // number.
        pushDivisorBits = pushDivisorSeed ^ 0x96cda12af3a1c96aL;
        averageDivisorBits = averageDivisorSeed ^ 0x96cda12af3a1c96aL;
        furnaceDampingBits = furnaceDampingSeed ^ 0x96cda12af3a1c96aL;
        collideDampingBits = collideDampingSeed ^ 0x96cda12af3a1c96aL;
        alignmentLimitBits = alignmentLimitSeed ^ 0x96cda12af3a1c96aL;
        yawRadiansBits = yawRadiansSeed ^ 0x96cda12af3a1c96aL;
        collideForceBits = collideForceSeed ^ 0x96cda12af3a1c96aL;
        collideScaleBits = collideScaleSeed ^ 0x96cda12af3a1c96aL;
        collideMinDistSqBits = collideMinDistSqSeed ^ 0x96cda12af3a1c96aL;
        displayOffsetDivisorBits = displayOffsetDivisorSeed ^ 0x96cda12af3a1c96aL;
        railPosFactorBits = railPosFactorSeed ^ 0x96cda12af3a1c96aL;
        railPosYOffsetBits = railPosYOffsetSeed ^ 0x96cda12af3a1c96aL;
        railPosHalfBits = railPosHalfSeed ^ 0x96cda12af3a1c96aL;
        pushedDragBits = pushedDragSeed ^ 0x96cda12af3a1c96aL;
        emptyDragBits = emptyDragSeed ^ 0x96cda12af3a1c96aL;
        riddenDragBits = riddenDragSeed ^ 0x96cda12af3a1c96aL;
        blockedPushBackBits = blockedPushBackSeed ^ 0x96cda12af3a1c96aL;
        blockedPushBits = blockedPushSeed ^ 0x96cda12af3a1c96aL;
        poweredBoostBits = poweredBoostSeed ^ 0x96cda12af3a1c96aL;
        slopeCompensationBits = slopeCompensationSeed ^ 0x96cda12af3a1c96aL;
        riddenSpeedBits = riddenSpeedSeed ^ 0x96cda12af3a1c96aL;
        railCenterBits = railCenterSeed ^ 0x96cda12af3a1c96aL;
        stopSpeedBits = stopSpeedSeed ^ 0x96cda12af3a1c96aL;
        passengerPushBits = passengerPushSeed ^ 0x96cda12af3a1c96aL;
        smallSpeedBits = smallSpeedSeed ^ 0x96cda12af3a1c96aL;
        passengerInputMinBits = passengerInputMinSeed ^ 0x96cda12af3a1c96aL;
        railFactorBits = railFactorSeed ^ 0x96cda12af3a1c96aL;
        pushedSlopeScaleBits = pushedSlopeScaleSeed ^ 0x96cda12af3a1c96aL;
        slopeAccelBits = slopeAccelSeed ^ 0x96cda12af3a1c96aL;
        airDragBits = airDragSeed ^ 0x96cda12af3a1c96aL;
        groundDragBits = groundDragSeed ^ 0x96cda12af3a1c96aL;
        maxSpeedDivisorBits = maxSpeedDivisorSeed ^ 0x96cda12af3a1c96aL;
        maxSpeedBits = maxSpeedSeed ^ 0x96cda12af3a1c96aL;
        pushedMaxSpeedBits = pushedMaxSpeedSeed ^ 0x96cda12af3a1c96aL;
        deltaXScaleBits = deltaXScaleSeed ^ 0x96cda12af3a1c96aL;
        pushInflateBits = pushInflateSeed ^ 0x96cda12af3a1c96aL;
        pushSpeedSqBits = pushSpeedSqSeed ^ 0x96cda12af3a1c96aL;
        yawDeltaMaxBits = yawDeltaMaxSeed ^ 0x96cda12af3a1c96aL;
        yawDeltaMinBits = yawDeltaMinSeed ^ 0x96cda12af3a1c96aL;
        flipYawBits = flipYawSeed ^ 0x96cda12af3a1c96aL;
        yawDivisorBits = yawDivisorSeed ^ 0x96cda12af3a1c96aL;
        yawScaleBits = yawScaleSeed ^ 0x96cda12af3a1c96aL;
        minMoveSqBits = minMoveSqSeed ^ 0x96cda12af3a1c96aL;
        gravityBits = gravitySeed ^ 0x96cda12af3a1c96aL;
        pushedGravityBits = pushedGravitySeed ^ 0x96cda12af3a1c96aL;
        resetScaleBits = resetScaleSeed ^ 0x96cda12af3a1c96aL;
        breakThresholdBits = breakThresholdSeed ^ 0x96cda12af3a1c96aL;
        hurtScaleBits = hurtScaleSeed ^ 0x96cda12af3a1c96aL;
    }

    protected AbstractMinecart(EntityType<?> type, Level level) {
        super(type, level);
        // Zeros are stored encoded so that the getters return 0 until the first real write.
        this.prevY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.prevX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.lerpPitch = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.lerpYaw = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.lerpZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.lerpY = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        this.lerpX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0) ^ xorKey);
        // For an int, (int)(0 ^ key) keeps the key's low 32 bits. The matching getter XORs again
        // and truncates, which returns 0.
        this.lerpSteps = (int) (0 ^ xorKey);
        this.flipped = (int) (0 ^ xorKey);
        Entity2.setBlocksBuilding(this, true);
    }

    protected AbstractMinecart(EntityType<?> type, Level level, double x, double y, double z) {
        // Old position equals the new one, so the first tick sees no horizontal movement and
        // leaves the yaw alone.
        this(type, level);
        this.setPos(x, y, z);
        Entity2.setXOld(this, x);
        Entity2.setYOld(this, y);
        Entity2.setZOld(this, z);
    }

    /**
     * RIDEABLE and any type not matched here fall through to RideableMount.
     */
    public static AbstractMinecart create(Level level, double x, double y, double z, MinecartType type) {
        if (type == MinecartType.CHEST) {
            return new Chest(level, x, y, z);
        } else if (type == MinecartType.FURNACE) {
            return new MinecartFurnace(level, x, y, z);
        } else if (type == MinecartType.TNT) {
            return new PrimedTnt(level, x, y, z);
        } else if (type == MinecartType.SPAWNER) {
            return new SpawnerMinecart(level, x, y, z);
        } else if (type == MinecartType.HOPPER) {
            return new HopperMinecart(level, x, y, z);
        } else {
            return type == MinecartType.COMMAND_BLOCK ? new MinecartCommandBlock(level, x, y, z) : new RideableMount(level, x, y, z);
        }
    }

    @Override
    protected Entity2.MovementEmission getMovementEmission() {
        return Entity2.MovementEmission.EVENTS;
    }

    @Override
    protected void defineSynchedData() {
        this.entityData.define(hurtTime, 0);
        // Starts at 1 so that the negation in hurt and resetTicks swaps it between 1 and -1.
        this.entityData.define(forwardDirection, 1);
        this.entityData.define(damageTaken, 0.0F);
        this.entityData.define(displayBlockState, Block2.getId(Blocks.air.defaultBlockState()));
        // Must match getDefaultDisplayOffset.
        this.entityData.define(displayOffset, 6);
        this.entityData.define(hasCustomDisplay2, false);
    }

    @Override
    public boolean isInsideWall(Entity2 other) {
        return Boat.canCollide(this, other);
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    protected Vec32 getRelativePortalPosition(Direction.Axis axis, LargestRectangle.RectangleResult rectangle) {
        return LivingEntity.withoutZ(super.getRelativePortalPosition(axis, rectangle));
    }

    @Override
    public double getRideOffset() {
        return 0.0;
    }

    /**
     * Picks a dismount spot next to the rail. A vertical direction hands over to the base
     * behaviour.
     */
    @Override
    public Vec32 getNextRailPosition(LivingEntity passenger) {
        Direction direction = this.getCurrentRailType();
        if (direction.getAxis() == Direction.Axis.Y) {
            return super.getNextRailPosition(passenger);
        } else {
            int[][] offsets = DismountHelper.offsetsForDirection(direction);
            BlockPos railPos = this.blockPosition();
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
            ImmutableList<Pose> list = passenger.getAvailablePoses();
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                Pose pose = (Pose)iterator.next();
                BoxSize size = passenger.getEyeSizeForPose(pose);
                // Half-width of the test box, with the passenger width capped at one block. Width
                // 0.6 gives 0.3, and width 1.4 gives 0.5.
                float f = Math.min(BoxSize.getWidth(size), 1.0F) / 2.0F;
                Iterator iterator1 = ((ImmutableList)rideOffsets.get(pose)).iterator();

                while(iterator1.hasNext()) {
                    int intValue = (Integer)iterator1.next();

                    // The first pose, height and offset combination that finds a valid floor and
                    // fits wins, and the passenger takes that pose. Poses are tried in the order
                    // the passenger lists them.
                    for (int[] offset : offsets) {
                        mutablePos.set(railPos.getX() + offset[0], railPos.getY() + intValue, railPos.getZ() + offset[1]);
                        // Falls back to the block below when the floor height at this position
                        // does not resolve.
                        double floorHeight = this.level.resolveFloor(DismountHelper.getFloorHeight(this.level, mutablePos), () -> {
                            return DismountHelper.getFloorHeight(this.level, mutablePos.below());
                        });
                        if (DismountHelper.isBlockFloorValid(floorHeight)) {
                            AxisAlignedBox box = new AxisAlignedBox(-f, 0.0, -f, f, BoxSize.getHeight(size), f);
                            Vec32 position = Vec32.fromPositionOffsetY(mutablePos, floorHeight);
                            if (DismountHelper.canDismountTo(this.level, passenger, box.move(position))) {
                                passenger.setPose(pose);
                                return position;
                            }
                        }
                    }
                }
            }

            // No spot fitted. This chooses the first pose whose height fits above the cart's base
            // in its own column, then leaves the position to the base implementation.
            double minY = this.getBoundingBox().minY;
            mutablePos.setWithRounding(railPos.getX(), minY, railPos.getZ());
            Iterator iterator1 = list.iterator();

            while(iterator1.hasNext()) {
                Pose pose = (Pose)iterator1.next();
                double d = BoxSize.getHeight(passenger.getEyeSizeForPose(pose));
                if (minY + d <= DismountHelper.findCeilingFrom(mutablePos, MathHelper.ceil(minY - mutablePos.getY() + d), p -> {
                    return this.level.getBlockState(p).isFullCube(this.level, p);
                })) {
                    passenger.setPose(pose);
                    break;
                }
            }

            return super.getNextRailPosition(passenger);
        }
    }

    /**
     * Client calls and removed carts report true without changing anything. Only invulnerability
     * returns false.
     */
    @Override
    public boolean hurt(DamageContext source, float f) {
        if (!this.level.isClientSide && !this.isRemoved()) {
            if (this.isInvulnerableTo(source)) {
                return false;
            } else {
                // Forward direction flips and hurt time restarts at 10 on every hit.
                this.setForwardDirection(-this.getForwardDirection());
                this.setHurtTime(10);
                this.markVelocityChanged();
                this.setDamage(this.getDamage() + f * Float.intBitsToFloat((int) (hurtScaleBits ^ 0x2527e545bc33b76cL)));
                this.gameEvent(GameEvent.ENTITY_DAMAGED, source.getEntity());
                // 1 when the attacker is a player who can build instantly. Such a hit always
                // breaks the cart, however little damage has built up.
                int i = source.getEntity() instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity)source.getEntity()).getAbilities()) ? 1 : 0;
                if (i != 0 || this.getDamage() > Float.intBitsToFloat((int) (breakThresholdBits ^ 0x2527e545bc33b76cL))) {
                    // Passengers leave before the cart is removed in both branches.
                    this.ejectPassengers();
                    // An instant-build hit on an unnamed cart removes it with no drop. A named
                    // cart goes through destroy, so its name survives on the dropped item.
                    if (i != 0 && !this.hasCustomName()) {
                        this.discard();
                    } else {
                        this.destroy(source);
                    }
                }

                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    protected float getBlockSlipperiness() {
        CachedBlockState state = this.level.getBlockState(this.blockPosition());
        // Full slipperiness while standing on a rail.
        return state.is(BlockTags3.RAILS) ? 1.0F : super.getBlockSlipperiness();
    }

    public void destroy(DamageContext source) {
        // Removed first, so the cart is gone even when the drops rule is off and nothing spawns.
        this.remove(Entity2.RemovalReason.KILLED);
        if (this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
            ItemStack stack = new ItemStack(Items.minecart);
            if (this.hasCustomName()) {
                stack.setHoverName(this.getCustomName());
            }

            this.spawnAtLocation(stack);
        }

    }

    @Override
    public void resetTicks() {
        this.setForwardDirection(-this.getForwardDirection());
        this.setHurtTime(10);
        // Damage grows by a fraction of itself, so a cart at 0 damage stays at 0.
        this.setDamage(this.getDamage() + this.getDamage() * Float.intBitsToFloat((int) (resetScaleBits ^ 0xc814fb01cd06307aL)));
    }

    @Override
    public boolean canBeCollidedWith() {
        return !this.isRemoved();
    }

    private static Pair<BlockPos2, BlockPos2> getRailEnds(RailShape shape) {
        return railShapeEnds.get(shape);
    }

    @Override
    public Direction getCurrentRailType() {
        return isFlipped(this) ? this.getMotionDirection().getOpposite().getRailDirection() : this.getMotionDirection().getRailDirection();
    }

    @Override
    public void tick() {
        // Both counters decay once per tick on client and server alike.
        if (this.getHurtTime() > 0) {
            this.setHurtTime(this.getHurtTime() - 1);
        }

        // Drops by 1 per tick while positive. A value of 0.5 ends at -0.5 and stops there.
        if (this.getDamage() > 0.0F) {
            this.setDamage(this.getDamage() - 1.0F);
        }

        this.updateInWaterState();
        this.handleInsideBlocks();
        if (this.level.isClientSide) {
            // Each step covers 1/steps of the remaining gap, so the cart lands on the target
            // exactly when steps reaches 0. With steps 3 and a gap of 3 it moves 1, then 1 of the
            // remaining 2, then the last 1.
            if (getLerpSteps(this) > 0) {
                double newX = this.getX() + (getLerpX(this) - this.getX()) / getLerpSteps(this);
                double newY = this.getY() + (getLerpY(this) - this.getY()) / getLerpSteps(this);
                double newZ = this.getZ() + (getLerpZ(this) - this.getZ()) / getLerpSteps(this);
                // Wrapping makes the turn go the short way. From 350 to 10 the delta is +20, not
                // -340.
                double yawDelta = MathHelper.wrapDegrees(getLerpYaw(this) - this.getYRot());
                this.setYRot(this.getYRot() + (float)yawDelta / getLerpSteps(this));
                this.setXRot(this.getXRot() + (float)(getLerpPitch(this) - this.getXRot()) / getLerpSteps(this));
                setLerpSteps(this, getLerpSteps(this) - 1);
                this.setPos(newX, newY, newZ);
                this.setRot(this.getYRot(), this.getXRot());
            } else {
                this.reapplyPosition();
                this.setRot(this.getYRot(), this.getXRot());
            }

        } else {
            if (!this.isNoGravity()) {
                // Gravity goes in before rail movement, so rails and slopes act on motion that
                // already includes it.
                double gravity = this.isInWater() ? Double.longBitsToDouble(pushedGravityBits ^ 0x664254d5a702e423L) : Double.longBitsToDouble(gravityBits ^ 0x664254d5a702e423L);
                this.setDeltaMovement(this.getDeltaMovement().add(0.0, gravity, 0.0));
            }

            int floorX = MathHelper.floor(this.getX());
            int floorY = MathHelper.floor(this.getY());
            int floorZ = MathHelper.floor(this.getZ());
            // A rail directly under the cart's block counts as the one it runs on. This covers a
            // cart sitting slightly above its rail, as it does on a slope.
            if (this.level.getBlockState(new BlockPos(floorX, floorY - 1, floorZ)).is(BlockTags3.RAILS)) {
                --floorY;
            }

            BlockPos pos = new BlockPos(floorX, floorY, floorZ);
            CachedBlockState state = this.level.getBlockState(pos);
            if (RailBlock.isRail(state)) {
                this.moveAlongRail(pos, state);
                if (state.is(Blocks.activatorRail)) {
                    // Only activator rails report to onPlayerStanding, passing their powered
                    // state.
                    this.onPlayerStanding(floorX, floorY, floorZ, state.getValue(PoweredRailBlock.poweredProperty));
                }
            } else {
                this.moveOnRails();
            }

            this.checkInsideBlocks();
            this.setXRot(0.0F);
            double dx = Entity2.getXOld(this) - this.getX();
            double dz = Entity2.getZOld(this) - this.getZ();
            // The heading is recomputed only after real horizontal movement, so a cart at rest
            // keeps its yaw. atan2 takes the Z delta first.
            if (dx * dx + dz * dz > Double.longBitsToDouble(minMoveSqBits ^ 0x664254d5a702e423L)) {
                this.setYRot((float)(MathHelper.atan2(dz, dx) * Double.longBitsToDouble(yawScaleBits ^ 0x664254d5a702e423L) / Double.longBitsToDouble(yawDivisorBits ^ 0x664254d5a702e423L)));
                if (isFlipped(this)) {
                    this.setYRot(this.getYRot() + Float.intBitsToFloat((int) (flipYawBits ^ 0x664254d5a702e423L)));
                }
            }

            double yawChange = MathHelper.wrapDegrees(this.getYRot() - Entity2.getYRotO(this));
            // A yaw jump outside [min, max) since last tick is treated as reversing. The yaw is
            // turned by the flip amount and the flipped flag toggles, so the cart does not visibly
            // spin.
            if (yawChange < Double.longBitsToDouble(yawDeltaMinBits ^ 0x664254d5a702e423L) || yawChange >= Double.longBitsToDouble(yawDeltaMaxBits ^ 0x664254d5a702e423L)) {
                this.setYRot(this.getYRot() + Float.intBitsToFloat((int) (flipYawBits ^ 0x664254d5a702e423L)));
                setFlipped(this, !isFlipped(this));
            }

            this.setRot(this.getYRot(), this.getXRot());
            // A moving rideable cart pushes what is near it. Otherwise it only bumps other carts,
            // and never the entity it rides in.
            if (this.getMinecartType() == MinecartType.RIDEABLE && this.getDeltaMovement().horizontalLengthSquared() > Double.longBitsToDouble(pushSpeedSqBits ^ 0x664254d5a702e423L)) {
                List list = this.level.getEntities(this, this.getBoundingBox().inflate(Double.longBitsToDouble(pushInflateBits ^ 0x664254d5a702e423L), 0.0, Double.longBitsToDouble(pushInflateBits ^ 0x664254d5a702e423L)), EntitySelector.pushableBy(this));
                if (!list.isEmpty()) {
                    for(int i = 0; i < list.size(); ++i) {
                        Entity2 entity = (Entity2)list.get(i);
                        // Players, iron golems, other carts, riders, and any entity while this
                        // cart is carrying someone get the two-way collision. Everything else is
                        // just pushed.
                        if (entity instanceof PlayerEntity || entity instanceof IronGolemEntity || entity instanceof AbstractMinecart || this.isVehicle() || entity.isPassenger()) {
                            entity.collideWith(this);
                        } else {
                            entity.push(this);
                        }
                    }
                }
            } else {
                for(Entity2 entity : this.level.getEntities(this, this.getBoundingBox().inflate(Double.longBitsToDouble(pushInflateBits ^ 0x664254d5a702e423L), 0.0, Double.longBitsToDouble(pushInflateBits ^ 0x664254d5a702e423L)))) {
                    if (!this.isPassengerOf(entity) && entity.isPushable() && entity instanceof AbstractMinecart) {
                        entity.collideWith(this);
                    }
                }
            }

            this.checkInsideBlocks();
            // Boost and the extra X velocity apply only while moving.
            if (this.isMoving()) {
                this.applyBoost();
                addVelocityX(this, getDeltaX(this) * Float.intBitsToFloat((int) (deltaXScaleBits ^ 0x664254d5a702e423L)));
            }

            // Cleared at the end of every server tick. The ground check at the start of the next
            // move must set it again.
            setOnGround(this, false);
        }
    }

    /**
     * Pushed carts use their own speed constant, and both share one divisor.
     */
    protected double getMaxSpeed() {
        return (this.isInWater() ? Double.longBitsToDouble(pushedMaxSpeedBits ^ 0xe3dd27f08fd7b7b3L) : Double.longBitsToDouble(maxSpeedBits ^ 0xe3dd27f08fd7b7b3L)) / Double.longBitsToDouble(maxSpeedDivisorBits ^ 0xe3dd27f08fd7b7b3L);
    }

    public void onPlayerStanding(int x, int y, int z, boolean powered) {
    }

    /**
     * Used when no rail is found. Horizontal speed is clamped per axis before any drag; vertical
     * speed is not clamped.
     */
    protected void moveOnRails() {
        double maxSpeed = this.getMaxSpeed();
        Vec32 motion = this.getDeltaMovement();
        this.setDeltaMovement(MathHelper.clamp(motion.x, -maxSpeed, maxSpeed), motion.y, MathHelper.clamp(motion.z, -maxSpeed, maxSpeed));
        // Ground drag applies before the move, air drag after it. A cart that leaves the ground
        // during this move therefore gets air drag, not ground drag.
        if (isOnGround(this)) {
            this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(groundDragBits ^ 0x2a218241253d866fL)));
        }

        this.move(TargetType.SELF, this.getDeltaMovement());
        if (!isOnGround(this)) {
            this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(airDragBits ^ 0x2a218241253d866fL)));
        }

    }

    protected void moveAlongRail(BlockPos pos, CachedBlockState state) {
        // Must run before any movement here.
        this.resetFallDistance();
        double startX = this.getX();
        double startY = this.getY();
        double startZ = this.getZ();
        // Taken before anything moves. Slope compensation below compares it with the rail position
        // after the move.
        Vec32 startRailPos = this.getRailPositionAt(startX, startY, startZ);
        double railY = pos.getY();
        boolean powered = false;
        int i = 0;
        if (state.is(Blocks.poweredRail)) {
            powered = state.getValue(PoweredRailBlock.poweredProperty);
            // i is 1 only on an unpowered powered rail, which brakes the cart.
            i = !powered ? 1 : 0;
        }

        double slopeAccel = Double.longBitsToDouble(slopeAccelBits ^ 0x88fceb89f3ca27d3L);
        if (this.isInWater()) {
            slopeAccel *= Double.longBitsToDouble(pushedSlopeScaleBits ^ 0x88fceb89f3ca27d3L);
        }
        Vec32 motion = this.getDeltaMovement();
        RailShape shape = state.getValue(((RailBlock)state.getBlock()).getShapeProperty());
        // Ascending rails push the cart toward their lower end, and the cart rides one block
        // higher on them.
        switch (shape) {
            case ASCENDING_EAST:
                this.setDeltaMovement(motion.add(-slopeAccel, 0.0, 0.0));
                ++railY;
                break;
            case ASCENDING_WEST:
                this.setDeltaMovement(motion.add(slopeAccel, 0.0, 0.0));
                ++railY;
                break;
            case ASCENDING_NORTH:
                this.setDeltaMovement(motion.add(0.0, 0.0, slopeAccel));
                ++railY;
                break;
            case ASCENDING_SOUTH:
                this.setDeltaMovement(motion.add(0.0, 0.0, -slopeAccel));
                ++railY;
                break;
            default:
                break;
        }

        motion = this.getDeltaMovement();
        Pair<BlockPos2, BlockPos2> pair = getRailEnds(shape);
        BlockPos2 first = pair.getFirst();
        BlockPos2 second = pair.getSecond();
        // Direction from the first end to the second. sqrt is 1 on a straight piece and √2 on a
        // curve, where both components are nonzero.
        double dirX = second.getX() - first.getX();
        double dirZ = second.getZ() - first.getZ();
        double sqrt = Math.sqrt(dirX * dirX + dirZ * dirZ);
        // Reversed when it opposes the current motion, so the cart keeps travelling the way it was
        // going.
        if (motion.x * dirX + motion.z * dirZ < 0.0) {
            dirX = -dirX;
            dirZ = -dirZ;
        }

        // All horizontal motion is turned onto the track direction, and its speed is capped.
        double min = Math.min(Double.longBitsToDouble(railFactorBits ^ 0x88fceb89f3ca27d3L), motion.horizontalLength());
        this.setDeltaMovement(new Vec32(min * dirX / sqrt, motion.y, min * dirZ / sqrt));
        Entity2 passenger = this.getControllingPassenger();
        if (passenger instanceof PlayerEntity) {
            Vec32 passengerMotion = passenger.getDeltaMovement();
            double passengerSpeedSq = passengerMotion.horizontalLengthSquared();
            double ownSpeedSq = this.getDeltaMovement().horizontalLengthSquared();
            // A player's input moves the cart only when the player is moving and the cart is
            // nearly still. That input also cancels braking for this tick.
            if (passengerSpeedSq > Double.longBitsToDouble(passengerInputMinBits ^ 0x88fceb89f3ca27d3L) && ownSpeedSq < Double.longBitsToDouble(smallSpeedBits ^ 0x88fceb89f3ca27d3L)) {
                this.setDeltaMovement(this.getDeltaMovement().add(passengerMotion.x * Double.longBitsToDouble(passengerPushBits ^ 0x88fceb89f3ca27d3L), 0.0, passengerMotion.z * Double.longBitsToDouble(passengerPushBits ^ 0x88fceb89f3ca27d3L)));
                i = 0;
            }
        }

        if (i != 0) {
            // Braking stops a slow cart outright. Otherwise it scales horizontal speed and clears
            // vertical speed, because the Y factor is 0.
            if (this.getDeltaMovement().horizontalLength() < Double.longBitsToDouble(stopSpeedBits ^ 0x88fceb89f3ca27d3L)) {
                this.setDeltaMovement(Vec32.ZERO);
            } else {
                this.setDeltaMovement(this.getDeltaMovement().multiply(Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L), 0.0, Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L)));
            }
        }

        // World coordinates of the two track ends in this block. dirX and dirZ below become the vector
        // between them.
        double firstX = pos.getX() + Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L) + first.getX() * Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L);
        double firstZ = pos.getZ() + Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L) + first.getZ() * Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L);
        double secondX = pos.getX() + Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L) + second.getX() * Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L);
        double secondZ = pos.getZ() + Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L) + second.getZ() * Double.longBitsToDouble(railCenterBits ^ 0x88fceb89f3ca27d3L);
        dirX = secondX - firstX;
        dirZ = secondZ - firstZ;
        double progress;
        // Straight pieces take the offset along their single axis directly. Curves project the
        // start position onto the segment.
        if (dirX == 0.0) {
            progress = startZ - pos.getZ();
        } else if (dirZ == 0.0) {
            progress = startX - pos.getX();
        } else {
            double offsetX = startX - firstX;
            double offsetZ = startZ - firstZ;
            progress = (offsetX * dirX + offsetZ * dirZ) * Double.longBitsToDouble(railFactorBits ^ 0x88fceb89f3ca27d3L);
        }

        // Snaps the cart onto the track line at rail height before it moves.
        this.setPos(firstX + dirX * progress, railY, firstZ + dirZ * progress);
        // Scaling for a ridden cart applies only to this move, not to the stored motion.
        double speedScale = this.isVehicle() ? Double.longBitsToDouble(riddenSpeedBits ^ 0x88fceb89f3ca27d3L) : 1.0;
        double maxSpeed = this.getMaxSpeed();
        motion = this.getDeltaMovement();
        this.move(TargetType.SELF, new Vec32(MathHelper.clamp(speedScale * motion.x, -maxSpeed, maxSpeed), 0.0, MathHelper.clamp(speedScale * motion.z, -maxSpeed, maxSpeed)));
        // Entering the column of a raised or lowered end shifts the cart by that end's vertical
        // offset.
        if (first.getY() != 0 && MathHelper.floor(this.getX()) - pos.getX() == first.getX() && MathHelper.floor(this.getZ()) - pos.getZ() == first.getZ()) {
            this.setPos(this.getX(), this.getY() + first.getY(), this.getZ());
        } else if (second.getY() != 0 && MathHelper.floor(this.getX()) - pos.getX() == second.getX() && MathHelper.floor(this.getZ()) - pos.getZ() == second.getZ()) {
            this.setPos(this.getX(), this.getY() + second.getY(), this.getZ());
        }

        this.applyRailSlope();
        Vec32 endRailPos = this.getRailPositionAt(this.getX(), this.getY(), this.getZ());
        if (endRailPos != null && startRailPos != null) {
            // Height lost since the start turns into speed, and height gained takes speed away.
            // With speed 0.4 and a term of 0.1, motion scales by 1.25 to 0.5. The f > 0 check
            // avoids dividing by zero.
            double slopeBoost = (startRailPos.y - endRailPos.y) * Double.longBitsToDouble(slopeCompensationBits ^ 0x88fceb89f3ca27d3L);
            Vec32 current = this.getDeltaMovement();
            double f = current.horizontalLength();
            if (f > 0.0) {
                this.setDeltaMovement(current.multiply((f + slopeBoost) / f, 1.0, (f + slopeBoost) / f));
            }

            this.setPos(this.getX(), endRailPos.y, this.getZ());
        }

        int newFloorX = MathHelper.floor(this.getX());
        int newFloorZ = MathHelper.floor(this.getZ());
        // After leaving the rail's column, motion points straight along the step taken at the same
        // speed. Leaving toward x+1 at speed 0.3 gives (0.3, y, 0). A diagonal exit sets both
        // components.
        if (newFloorX != pos.getX() || newFloorZ != pos.getZ()) {
            Vec32 current = this.getDeltaMovement();
            double f = current.horizontalLength();
            this.setDeltaMovement(f * (newFloorX - pos.getX()), current.y, f * (newFloorZ - pos.getZ()));
        }

        if (powered) {
            Vec32 current = this.getDeltaMovement();
            double f = current.horizontalLength();
            // A powered rail boosts a cart that is already moving along its own heading. A cart
            // nearly at rest is launched away from a blocking block instead.
            if (f > Double.longBitsToDouble(smallSpeedBits ^ 0x88fceb89f3ca27d3L)) {
                Double.longBitsToDouble(poweredBoostBits ^ 0x88fceb89f3ca27d3L);
                this.setDeltaMovement(current.add(current.x / f * Double.longBitsToDouble(poweredBoostBits ^ 0x88fceb89f3ca27d3L), 0.0, current.z / f * Double.longBitsToDouble(poweredBoostBits ^ 0x88fceb89f3ca27d3L)));
            } else {
                Vec32 blockedMotion = this.getDeltaMovement();
                double motionX = blockedMotion.x;
                double motionZ = blockedMotion.z;
                // West is checked before east, and north before south. A rail walled on both sides
                // therefore takes the blockedPush value.
                if (shape == RailShape.EAST_WEST) {
                    if (this.isBlockedAt(pos.west())) {
                        motionX = Double.longBitsToDouble(blockedPushBits ^ 0x88fceb89f3ca27d3L);
                    } else if (this.isBlockedAt(pos.east())) {
                        motionX = Double.longBitsToDouble(blockedPushBackBits ^ 0x88fceb89f3ca27d3L);
                    }
                } else {
                    // Curves and slopes get no launch, and their motion is left as it is.
                    if (shape != RailShape.NORTH_SOUTH) {
                        return;
                    }

                    if (this.isBlockedAt(pos.north())) {
                        motionZ = Double.longBitsToDouble(blockedPushBits ^ 0x88fceb89f3ca27d3L);
                    } else if (this.isBlockedAt(pos.south())) {
                        motionZ = Double.longBitsToDouble(blockedPushBackBits ^ 0x88fceb89f3ca27d3L);
                    }
                }

                this.setDeltaMovement(motionX, blockedMotion.y, motionZ);
            }
        }
    }

    private boolean isBlockedAt(BlockPos pos) {
        return this.level.getBlockState(pos).hasCollision(this.level, pos);
    }

    /**
     * Applies drag, not slope: one factor for ridden carts and another for empty ones, plus an
     * extra factor when pushed. Vertical motion is cleared.
     */
    protected void applyRailSlope() {
        double d = this.isVehicle() ? Double.longBitsToDouble(riddenDragBits ^ 0x5ef068da08dfeaacL) : Double.longBitsToDouble(emptyDragBits ^ 0x5ef068da08dfeaacL);
        Vec32 motion = this.getDeltaMovement().multiply(d, 0.0, d);
        if (this.isInWater()) {
            motion = motion.scale(Double.longBitsToDouble(pushedDragBits ^ 0x5ef068da08dfeaacL));
        }

        this.setDeltaMovement(motion);
    }

    @Nullable
    public Vec32 getRailPositionAtStep(double x, double y, double z, double step) {
        int floorX = MathHelper.floor(x);
        int floorY = MathHelper.floor(y);
        int floorZ = MathHelper.floor(z);
        if (this.level.getBlockState(new BlockPos(floorX, floorY - 1, floorZ)).is(BlockTags3.RAILS)) {
            --floorY;
        }

        CachedBlockState state = this.level.getBlockState(new BlockPos(floorX, floorY, floorZ));
        if (RailBlock.isRail(state)) {
            RailShape shape = state.getValue(((RailBlock)state.getBlock()).getShapeProperty());
            double railY = floorY;
            if (shape.isAscending()) {
                railY = floorY + 1;
            }

            Pair<BlockPos2, BlockPos2> pair = getRailEnds(shape);
            BlockPos2 first = pair.getFirst();
            BlockPos2 second = pair.getSecond();
            double dirX = second.getX() - first.getX();
            double dirZ = second.getZ() - first.getZ();
            double sqrt = Math.sqrt(dirX * dirX + dirZ * dirZ);
            double unitX = dirX / sqrt;
            double unitZ = dirZ / sqrt;
            double stepX = x + unitX * step;
            double stepZ = z + unitZ * step;
            // The end check compares the stepped position's column with the starting block, using
            // floorX as the start X.
            if (first.getY() != 0 && MathHelper.floor(stepX) - floorX == first.getX() && MathHelper.floor(stepZ) - floorZ == first.getZ()) {
                railY += (double)first.getY();
            } else if (second.getY() != 0 && MathHelper.floor(stepX) - floorX == second.getX() && MathHelper.floor(stepZ) - floorZ == second.getZ()) {
                railY += (double)second.getY();
            }

            return getRailPositionAt(stepX, railY, stepZ);
        } else {
            return null;
        }
    }

    @Nullable
    public Vec32 getRailPositionAt(double d, double d1, double d2) {
        int floorX = MathHelper.floor(d);
        int floorY = MathHelper.floor(d1);
        int floorZ = MathHelper.floor(d2);
        if (this.level.getBlockState(new BlockPos(floorX, floorY - 1, floorZ)).is(BlockTags3.RAILS)) {
            --floorY;
        }

        CachedBlockState state = this.level.getBlockState(new BlockPos(floorX, floorY, floorZ));
        if (RailBlock.isRail(state)) {
            RailShape shape = state.getValue(((RailBlock)state.getBlock()).getShapeProperty());
            Pair<BlockPos2, BlockPos2> pair = getRailEnds(shape);
            BlockPos2 first = pair.getFirst();
            BlockPos2 second = pair.getSecond();
            // Track end points sit at half-block offsets from the block centre. Their Y comes from
            // the block base plus each end's vertical offset.
            double firstX = floorX + Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L) + first.getX() * Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            double firstY = floorY + Double.longBitsToDouble(railPosYOffsetBits ^ 0xf645c1ac29c6a704L) + first.getY() * Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            double firstZ = floorZ + Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L) + first.getZ() * Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            double secondX = floorX + Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L) + second.getX() * Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            double secondY = floorY + Double.longBitsToDouble(railPosYOffsetBits ^ 0xf645c1ac29c6a704L) + second.getY() * Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            double secondZ = floorZ + Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L) + second.getZ() * Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            double dirX = secondX - firstX;
            double dirY = (secondY - firstY) * Double.longBitsToDouble(railPosFactorBits ^ 0xf645c1ac29c6a704L);
            double dirZ = secondZ - firstZ;
            double progress;
            if (dirX == 0.0) {
                progress = d2 - floorZ;
            } else if (dirZ == 0.0) {
                progress = d - floorX;
            } else {
                double offsetX = d - firstX;
                double offsetZ = d2 - firstZ;
                progress = (offsetX * dirX + offsetZ * dirZ) * Double.longBitsToDouble(railPosFactorBits ^ 0xf645c1ac29c6a704L);
            }

            d = firstX + dirX * progress;
            d1 = firstY + dirY * progress;
            d2 = firstZ + dirZ * progress;
            // The returned Y is raised by a full block on descending segments and by a half block
            // on rising ones.
            if (dirY < 0.0) {
                ++d1;
            } else if (dirY > 0.0) {
                d1 += Double.longBitsToDouble(railPosHalfBits ^ 0xf645c1ac29c6a704L);
            }

            return new Vec32(d, d1, d2);
        } else {
            return null;
        }
    }

    @Override
    public AxisAlignedBox getCollisionBox() {
        AxisAlignedBox box = this.getBoundingBox();
        // Grows by |offset| / divisor, so negative and positive offsets inflate the box equally.
        return this.hasCustomDisplay() ? box.inflate(Math.abs(this.getDisplayOffset()) / Double.longBitsToDouble(displayOffsetDivisorBits ^ 0xddd355b698c196a4L)) : box;
    }

    @Override
    protected void readAdditionalSaveData(NbtCompound tag) {
        // Offset and state are read only when the flag was saved. Both setters set the custom flag
        // again, so a cart without the flag keeps its defaults.
        if (tag.getBoolean("CustomDisplayTile")) {
            this.setDisplayBlockState(NbtUtils.readBlockState(tag.getCompound("DisplayState")));
            this.setDisplayOffset(tag.getInt("DisplayOffset"));
        }

    }

    @Override
    protected void addAdditionalSaveData(NbtCompound tag) {
        if (this.hasCustomDisplay()) {
            tag.setBoolean("CustomDisplayTile", true);
            tag.put("DisplayState", NbtUtils.writeBlockState(this.getDisplayBlockState()));
            tag.setInt("DisplayOffset", this.getDisplayOffset());
        }

    }

    @Override
    public void collideWith(Entity2 entity) {
        if (!this.level.isClientSide && !hasNoPhysics(entity) && !hasNoPhysics(this) && !this.isPassengerOf(entity)) {
            double pushX = entity.getX() - this.getX();
            double pushZ = entity.getZ() - this.getZ();
            double distSqr = pushX * pushX + pushZ * pushZ;
            // Entities closer than the minimum distance are ignored, which also prevents dividing
            // by a zero distance.
            if (distSqr >= Double.longBitsToDouble(collideMinDistSqBits ^ 0x746b099c0cd453eaL)) {
                double sqrt = Math.sqrt(distSqr);
                pushX = pushX / sqrt;
                pushZ = pushZ / sqrt;
                // Push strength falls as 1/distance, capped at 1. At distance 2 it is half, and
                // anywhere within 1 block it is full.
                double d5 = 1.0 / sqrt;
                if (d5 > 1.0) {
                    d5 = 1.0;
                }

                pushX = pushX * d5;
                pushZ = pushZ * d5;
                pushX = pushX * Double.longBitsToDouble(collideScaleBits ^ 0x746b099c0cd453eaL);
                pushZ = pushZ * Double.longBitsToDouble(collideScaleBits ^ 0x746b099c0cd453eaL);
                pushX = pushX * Double.longBitsToDouble(collideForceBits ^ 0x746b099c0cd453eaL);
                pushZ = pushZ * Double.longBitsToDouble(collideForceBits ^ 0x746b099c0cd453eaL);

                if (entity instanceof AbstractMinecart) {
                    d5 = entity.getX() - this.getX();
                    double d6 = entity.getZ() - this.getZ();
                    // A cart beside this one rather than ahead of or behind it along this cart's
                    // heading is ignored. The yaw is converted from degrees here.
                    if (Math.abs(
                            new Vec32(d5, 0.0, d6).normalize().dot(new Vec32(
                                    MathHelper.cos(this.getYRot() * Float.intBitsToFloat((int) (yawRadiansBits ^ 0x746b099c0cd453eaL))), 0.0,
                                    MathHelper.sin(this.getYRot() * Float.intBitsToFloat((int) (yawRadiansBits ^ 0x746b099c0cd453eaL)))
                                    ).normalize())) < Double.longBitsToDouble(alignmentLimitBits ^ 0x746b099c0cd453eaL)) {
                        return;
                    }

                    // Both motions are captured before either cart changes, so each update uses
                    // the values from before the collision.
                    Vec32 motion = this.getDeltaMovement();
                    Vec32 otherMotion = entity.getDeltaMovement();
                    // A furnace cart hitting a non-furnace cart passes on its velocity. Each side
                    // is damped by its own factor, and the push goes to opposite sides.
                    if (((AbstractMinecart)entity).getMinecartType() == MinecartType.FURNACE && this.getMinecartType() != MinecartType.FURNACE) {
                        this.setDeltaMovement(motion.multiply(Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL), 1.0, Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL)));
                        this.addVelocity(otherMotion.x - pushX, 0.0, otherMotion.z - pushZ);
                        entity.setDeltaMovement(otherMotion.multiply(Double.longBitsToDouble(furnaceDampingBits ^ 0x746b099c0cd453eaL), 1.0, Double.longBitsToDouble(furnaceDampingBits ^ 0x746b099c0cd453eaL)));
                    } else if (((AbstractMinecart)entity).getMinecartType() != MinecartType.FURNACE && this.getMinecartType() == MinecartType.FURNACE) {
                        entity.setDeltaMovement(otherMotion.multiply(Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL), 1.0, Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL)));
                        entity.addVelocity(motion.x + pushX, 0.0, motion.z + pushZ);
                        this.setDeltaMovement(motion.multiply(Double.longBitsToDouble(furnaceDampingBits ^ 0x746b099c0cd453eaL), 1.0, Double.longBitsToDouble(furnaceDampingBits ^ 0x746b099c0cd453eaL)));
                    } else {
                        // Carts of the same kind, furnace or not, share their average velocity and
                        // get opposite pushes.
                        d5 = (otherMotion.x + motion.x) / Double.longBitsToDouble(averageDivisorBits ^ 0x746b099c0cd453eaL);
                        double d7 = (otherMotion.z + motion.z) / Double.longBitsToDouble(averageDivisorBits ^ 0x746b099c0cd453eaL);
                        this.setDeltaMovement(motion.multiply(Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL), 1.0, Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL)));
                        this.addVelocity(d5 - pushX, 0.0, d7 - pushZ);
                        entity.setDeltaMovement(otherMotion.multiply(Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL), 1.0, Double.longBitsToDouble(collideDampingBits ^ 0x746b099c0cd453eaL)));
                        entity.addVelocity(d5 + pushX, 0.0, d7 + pushZ);
                    }
                } else {
                    // Against other entities the cart takes the full push, and the entity gets it
                    // divided.
                    this.addVelocity(-pushX, 0.0, -pushZ);
                    entity.addVelocity(pushX / Double.longBitsToDouble(pushDivisorBits ^ 0x746b099c0cd453eaL), 0.0, pushZ / Double.longBitsToDouble(pushDivisorBits ^ 0x746b099c0cd453eaL));
                }
            }
        }
    }

    @Override
    public void setLocationAndAngles(double d, double d1, double d2, float f, float f1, int i, boolean z) {
        setLerpX(this, d);
        setLerpY(this, d1);
        setLerpZ(this, d2);
        setLerpYaw(this, (double)f);
        setLerpPitch(this, (double)f1);
        setLerpSteps(this, i + 2);
        this.setDeltaMovement(getPrevX(this), getPrevY(this), getPrevZ(this));
    }

    @Override
    public void lerpTo(double d, double d1, double d2) {
        setPrevX(this, d);
        setPrevY(this, d1);
        setPrevZ(this, d2);
        this.setDeltaMovement(getPrevX(this), getPrevY(this), getPrevZ(this));
    }

    public void setDamage(float f) {
        this.entityData.set(damageTaken, f);
    }

    public float getDamage() {
        return this.entityData.get(damageTaken);
    }

    public void setHurtTime(int i) {
        this.entityData.set(hurtTime, i);
    }

    public int getHurtTime() {
        return this.entityData.get(hurtTime);
    }

    public void setForwardDirection(int i) {
        this.entityData.set(forwardDirection, i);
    }

    public int getForwardDirection() {
        return this.entityData.get(forwardDirection);
    }

    public abstract MinecartType getMinecartType();

    public CachedBlockState getDisplayBlockState() {
        // Without the custom flag the default block is returned, whatever id is synced.
        return !this.hasCustomDisplay() ? this.getDefaultDisplayBlock() : Block2.getStateById(this.getEntityData().get(displayBlockState));
    }

    public CachedBlockState getDefaultDisplayBlock() {
        return Blocks.air.defaultBlockState();
    }

    public int getDisplayOffset() {
        return !this.hasCustomDisplay() ? this.getDefaultDisplayOffset() : this.getEntityData().get(displayOffset);
    }

    public int getDefaultDisplayOffset() {
        return 6;
    }

    public void setDisplayBlockState(CachedBlockState state) {
        this.getEntityData().set(displayBlockState, Block2.getId(state));
        // Setting only the offset also sets this flag, so the block state then reads the synced
        // id, which starts as air.
        this.setCustomDisplay(true);
    }

    public void setDisplayOffset(int i) {
        this.getEntityData().set(displayOffset, i);
        this.setCustomDisplay(true);
    }

    public boolean hasCustomDisplay() {
        return this.getEntityData().get(hasCustomDisplay2);
    }

    public void setCustomDisplay(boolean custom) {
        this.getEntityData().set(hasCustomDisplay2, custom);
    }

    @Override
    public Packet<?> createMenuProvider() {
        return new SpawnEntityPacket(this);
    }

    @Override
    public ItemStack getPickItem() {
        Item item;
        switch (this.getMinecartType()) {
            case CHEST:
                item = Items.chestMinecart;
                break;
            case FURNACE:
                item = Items.furnaceMinecart;
                break;
            case TNT:
                item = Items.tntMinecart;
                break;
            // SPAWNER and RIDEABLE both yield the plain minecart.
            case SPAWNER:
            default:
                item = Items.minecart;
                break;
            case HOPPER:
                item = Items.hopperMinecart;
                break;
            case COMMAND_BLOCK:
                item = Items.commandBlockMinecart;
        }

        return new ItemStack(item);
    }

    public static boolean isFlipped(AbstractMinecart cart) {
        // Only the lowest decoded bit is the flag.
        return ((int) (cart.flipped ^ xorKey) & 1) != 0;
    }

    public static void setFlipped(AbstractMinecart cart, boolean flipped) {
        // Always stores 0 or 1 before encoding.
        cart.flipped = (int) ((long) (flipped ? 1 : 0) ^ xorKey);
    }

    public static int getLerpSteps(AbstractMinecart cart) {
        return (int) (cart.lerpSteps ^ xorKey);
    }

    public static void setLerpSteps(AbstractMinecart cart, int i) {
        // Widened to long, XORed and truncated. This uses only the key's low 32 bits, which makes
        // the getter an exact inverse.
        cart.lerpSteps = (int) (i ^ xorKey);
    }

    public static double getLerpX(AbstractMinecart cart) {
        // The double's raw bits are XORed, so NaN payloads and signed zeros also round-trip
        // exactly.
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.lerpX) ^ xorKey);
    }

    public static void setLerpX(AbstractMinecart cart, double d) {
        cart.lerpX = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getLerpY(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.lerpY) ^ xorKey);
    }

    public static void setLerpY(AbstractMinecart cart, double d) {
        cart.lerpY = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getLerpZ(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.lerpZ) ^ xorKey);
    }

    public static void setLerpZ(AbstractMinecart cart, double d) {
        cart.lerpZ = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getLerpYaw(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.lerpYaw) ^ xorKey);
    }

    public static void setLerpYaw(AbstractMinecart cart, double d) {
        cart.lerpYaw = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getLerpPitch(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.lerpPitch) ^ xorKey);
    }

    public static void setLerpPitch(AbstractMinecart cart, double d) {
        cart.lerpPitch = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getPrevX(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.prevX) ^ xorKey);
    }

    public static void setPrevX(AbstractMinecart cart, double d) {
        cart.prevX = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getPrevY(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.prevY) ^ xorKey);
    }

    public static void setPrevY(AbstractMinecart cart, double d) {
        cart.prevY = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static double getPrevZ(AbstractMinecart cart) {
        return Double.longBitsToDouble(Double.doubleToRawLongBits(cart.prevZ) ^ xorKey);
    }

    public static void setPrevZ(AbstractMinecart cart, double d) {
        cart.prevZ = Double.longBitsToDouble(Double.doubleToRawLongBits(d) ^ xorKey);
    }

    public static enum MinecartType {
        RIDEABLE,
        CHEST,
        FURNACE,
        TNT,
        SPAWNER,
        HOPPER,
        COMMAND_BLOCK;
    }
}
