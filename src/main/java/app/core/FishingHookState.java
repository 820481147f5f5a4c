/*
 * Simulates a fishing bobber cast by a player. The casting constructor aims and launches it, and
 * each tick moves it through three states: flying, stuck to an entity, or bobbing on water. While
 * it bobs, the server's handleBite runs a chain of countdowns (splashTimer, then nibbles, then
 * lureTime) that emits particles and raises the SPLASHING flag. reelIn then pays out according to
 * the active stage: it pulls a hooked entity, or rolls the fishing loot table during lureTime. The
 * hooked entity id and the splashing flag reach clients through synced data, and the owner's
 * fishingHook field points at this hook from setOwner until removal.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FishingHookState extends AbstractProjectile {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Random random;
    /**
     * Only bit 1 is read. Clients copy the SPLASHING synced value into it, and while it is set a
     * bobbing hook gets an extra random downward push.
     */
    private int caughtFlags;
    /**
     * Counts ticks spent out of water, held between 0 and 10 by tick(). Once it reaches 10,
     * open-water status is lost for the current bite.
     */
    private int biteTimer;
    private static final int MAX_NIBBLES = 10;
    /**
     * Holds the entity id plus one, so the default 0 means nothing is hooked.
     */
    private static final EntityDataKey<Integer> HOOKED_ENTITY_ID = SynchedEntityData.defineId(FishingHookState.class, DataSerializers.INTEGER);
    /**
     * The server sets this true when the nibbles countdown finishes and false when lureTime runs
     * out.
     */
    private static final EntityDataKey<Boolean> SPLASHING = SynchedEntityData.defineId(FishingHookState.class, DataSerializers.BOOLEAN);
    /**
     * Counts consecutive on-ground ticks. tick() discards the hook at 1200, and any airborne tick
     * resets it.
     */
    private int waitTicks;
    /**
     * Ticks left in which reelIn rolls loot. handleBite sets it to a draw between 20 and 40.
     */
    private int lureTime;
    /**
     * Countdown before nibbling starts: a draw between 100 and 600, reduced by 100 per lure level.
     */
    private int splashTimer;
    /**
     * Drives the particle trail, which sits nibbles * 0.1 blocks from the hook and shrinks toward
     * it as the count drops.
     */
    private int nibbles;
    /**
     * Direction of the nibble particle trail, in degrees.
     */
    private float swayAngle;
    private int openWater = 0;
    @Nullable
    private Entity2 hookedEntity;
    private HookState state;
    private final int luck;
    private final int lureLevel;

    /**
     * Every constructor ends up here. It zeroes the bite counters, starts in FLYING with open
     * water assumed, and clamps negative luck or lure to 0, so -2 becomes 0.
     */
    private FishingHookState(EntityType<? extends FishingHookState> entityType, Level world, int luck, int lureLevel) {
        super(entityType, world);
        this.swayAngle = 0.0F;
        this.nibbles = 0;
        this.splashTimer = 0;
        this.lureTime = 0;
        this.waitTicks = 0;
        this.biteTimer = 0;
        this.caughtFlags = 0;
        this.random = new Random();
        setOpenWater(this, true);
        this.state = HookState.FLYING;
        Entity2.setNoCulling(this, true);
        this.luck = Math.max(0, luck);
        this.lureLevel = Math.max(0, lureLevel);
    }

    public FishingHookState(EntityType<? extends FishingHookState> entityType, Level world) {
        this(entityType, world, 0, 0);
    }

    /**
     * The owner is set before aiming, because setOwner also registers this hook on the player.
     */
    public FishingHookState(PlayerEntity playerHooking, Level world, int luck, int lureLevel) {
        this(EntityType.FISHING_BOBBER, world, luck, lureLevel);
        setOwner(playerHooking);
        float pitch = playerHooking.getXRot();
        float yaw = playerHooking.getYRot();
        // 57.2957763671875 below turns radians back into degrees.
        float yawCos = MathHelper.cos(-yaw * MathHelper.DEG_TO_RAD - (float)Math.PI);
        float yawSin = MathHelper.sin(-yaw * MathHelper.DEG_TO_RAD - (float)Math.PI);
        float negPitchCos = -MathHelper.cos(-pitch * MathHelper.DEG_TO_RAD);
        float pitchSin = MathHelper.sin(-pitch * MathHelper.DEG_TO_RAD);
        // The start point is 0.3 blocks ahead of the player's eyes along the horizontal look
        // direction, since the aim vector's x and z are -yawSin and -yawCos.
        double startX = playerHooking.getX() - (double)yawSin * 0.3D;
        double startY = playerHooking.getEyeY();
        double startZ = playerHooking.getZ() - (double)yawCos * 0.3D;
        moveTo(startX, startY, startZ, yaw, pitch);
        // Vertical aim is clamped to ±5 because negPitchCos nears zero when looking straight up or down.
        Vec32 aim = new Vec32((double)(-yawSin), MathHelper.clamp(-(pitchSin / negPitchCos), -5.0F, 5.0F), (double)(-yawCos));
        double aimLength = aim.length();
        // Each axis gets the factor 0.6 / |aim| + 0.5 plus its own small Gaussian jitter. Looking
        // level gives |aim| = 1, a factor of about 1.1 and a speed of about 1.1; the separate
        // jitters tilt the direction slightly.
        Vec32 motion = aim.multiply(0.6D / aimLength + 0.5D + this.randomSource.nextGaussian() * 0.0045D, 0.6D / aimLength + 0.5D + this.randomSource.nextGaussian() * 0.0045D, 0.6D / aimLength + 0.5D + this.randomSource.nextGaussian() * 0.0045D);
        setDeltaMovement(motion);
        // Rotation is taken from the actual launch motion rather than the player's look. The old
        // rotations are copied next so the first frame does not interpolate from zero.
        setYRot((float)(MathHelper.atan2(motion.x, motion.z) * 57.2957763671875D));
        setXRot((float)(MathHelper.atan2(motion.y, motion.horizontalLength()) * 57.2957763671875D));
        Entity2.setYRotO(this, getYRot());
        Entity2.setXRotO(this, getXRot());
    }

    @Override
    protected void defineSynchedData() {
        this.getEntityData().define(HOOKED_ENTITY_ID, Integer.valueOf(0));
        this.getEntityData().define(SPLASHING, Boolean.valueOf(false));
    }

    @Override
    public void onSyncedDataUpdated(EntityDataKey<?> key) {
        if (HOOKED_ENTITY_ID.equals(key)) {
            int i = this.getEntityData().get(HOOKED_ENTITY_ID);
            // Decodes the id-plus-one scheme: a stored 43 looks up entity 42, and 0 clears the
            // reference.
            this.hookedEntity = i > 0 ? this.level.getEntity(i - 1) : null;
        }

        if (SPLASHING.equals(key)) {
            setCatching(this, this.getEntityData().get(SPLASHING));
            // When splashing starts, the vertical speed is set to -0.4 times a factor from 0.6 to
            // 1.0, which gives a dip between -0.24 and -0.4.
            if (isCatching(this)) {
                this.setVelocity(this.getDeltaMovement().x, (double)(-0.4F * MathHelper.nextFloat(this.random, 0.6F, 1.0F)), this.getDeltaMovement().z);
            }
        }

        super.onSyncedDataUpdated(key);
    }

    @Override
    public boolean shouldRenderAtDistance(double distance) {
        Double.longBitsToDouble(0x4050000000000000L);
        return distance < 4096.0D;
    }

    @Override
    public void lerpTo(double x, double y, double z, float yaw, float pitch, int steps, boolean interpolate) {
    }

    @Override
    public void tick() {
        // Reseeding from the UUID's low bits XOR the game time means a given hook at a given game
        // time always yields the same draws from random. randomSource is not affected.
        this.random.setSeed(this.getUuid().getLeastSignificantBits() ^ this.level.getGameTime());
        super.tick();
        PlayerEntity player = this.getPlayerOwner();
        // Without a player owner the hook is discarded, and the rest of the tick is skipped
        // because it sits in the final else.
        if (player == null) {
            this.discard();
        } else if (!this.level.isClientSide && this.shouldRemoveHook(player)) {
            return;
        } else {
            if (Entity2.isOnGround(this)) {
                setWaitTicks(this,getWaitTicks(this) + 1);
                if (getWaitTicks(this) >= 1200) {
                    this.discard();
                    return;
                }
            } else {
                setWaitTicks(this,0);
            }

            // f is the water height inside the hook's block, or 0 when the block holds no water,
            // so flag means the hook is in water.
            float f = 0.0F;
            BlockPos blockpos = this.blockPosition();
            FluidState blockstate = this.level.getFluidState(blockpos);
            if (blockstate.is(FluidTags.WATER)) {
                f = blockstate.getHeight((WalkPlanner)this.level, blockpos);
            }

            boolean flag = f > 0.0F;
            if (this.state == HookState.FLYING) {
                // A hook set by onHitEntity or by synced data freezes the hook and switches state.
                // Returning skips gravity and movement for this tick.
                if (this.hookedEntity != null) {
                    this.setDeltaMovement(Vec32.ZERO);
                    this.state = HookState.HOOKED_IN_ENTITY;
                    return;
                }

                // Entering water damps horizontal speed to 30% and vertical speed to 20% before
                // bobbing starts.
                if (flag) {
                    this.setDeltaMovement(this.getDeltaMovement().multiply(0.3D, 0.2D, 0.3D));
                    this.state = HookState.BOBBING;
                    return;
                }

                this.lookForEntities();
            } else {
                if (this.state == HookState.HOOKED_IN_ENTITY) {
                    if (this.hookedEntity != null) {
                        // The hook drops back to FLYING when the target is removed or in another
                        // dimension. Otherwise it sits at 80% of the target's height. The return
                        // below skips all movement even when no entity is set.
                        if (this.hookedEntity.isRemoved() || this.hookedEntity.level.dimension() != this.level.dimension()) {
                            this.setHookedEntity(null);
                            this.state = HookState.FLYING;
                        } else {
                            this.setPos(this.hookedEntity.getX(), this.hookedEntity.getY(0.8D), this.hookedEntity.getZ());
                        }
                    }

                    return;
                }

                if (this.state == HookState.BOBBING) {
                    Vec32 motion = this.getDeltaMovement();
                    // heightAboveSurface is how far the next Y sits above the fluid surface. Values within 0.01
                    // are pushed 0.1 further away, but an exact 0 stays 0 because signum(0) is 0.
                    double heightAboveSurface = this.getY() + motion.y - (double)blockpos.getY() - (double)f;
                    if (Math.abs(heightAboveSurface) < 0.01D) {
                        heightAboveSurface += Math.signum(heightAboveSurface) * 0.1D;
                    }

                    // Horizontal speed loses 10% per tick. Vertical speed moves toward the surface
                    // by a random share of up to 20% of the offset, so a hook 0.3 above the
                    // surface loses up to 0.06.
                    this.setVelocity(motion.x * 0.9D, motion.y - heightAboveSurface * (double)this.random.nextFloat() * 0.2D, motion.z * 0.9D);
                    // Open water resets to true only between bites. During a bite it can only turn
                    // false, once the hook has been out of water for 10 ticks or the area check
                    // fails. isOpenWaterAt is skipped by short-circuit once either earlier test is
                    // false.
                    if (getLureTime(this) <= 0 && getNibbles(this) <= 0) {
                        setOpenWater(this,true);
                    } else {
                        setOpenWater(this,isOpenWater(this) && getBiteTimer(this) < 10 && isOpenWaterAt(blockpos));
                    }

                    if (flag) {
                        setBiteTimer(this,Math.max(0, getBiteTimer(this) - 1));
                        if (isCatching(this)) {
                            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.1D * (double)this.random.nextFloat() * (double)this.random.nextFloat(), 0.0));
                        }

                        if (!this.level.isClientSide) {
                            // Bite progress and loot timing run only on the server. Clients learn
                            // the results through SPLASHING.
                            handleBite(blockpos);
                        }
                    } else {
                        setBiteTimer(this,Math.min(10, getBiteTimer(this) + 1));
                    }
                }
            }

            // Gravity of 0.03 per tick applies only outside water. In water, vertical motion comes
            // from the bobbing spring above.
            if (!blockstate.is(FluidTags.WATER)) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.03D, 0.0));
            }

            this.move(TargetType.SELF, this.getDeltaMovement());
            this.updateRotation();
            // A flying hook that lands or hits a wall stops dead instead of sliding.
            if (this.state == HookState.FLYING && (Entity2.isOnGround(this) || Entity2.hasHorizontalCollision(this))) {
                this.setDeltaMovement(Vec32.ZERO);
            }

            Double.longBitsToDouble(0x3FED70A3D70A3D71L);
            // Applies 8% drag to all motion every tick, after the move.
            this.setDeltaMovement(this.getDeltaMovement().scale(0.92D));
            this.reapplyPosition();
        }
    }

    /**
     * Returns true and discards the hook when the owner is removed or dead, holds no rod in either
     * hand, or is more than 32 blocks away (1024 squared). A distance of exactly 1024 squared
     * still keeps the hook.
     */
    private boolean shouldRemoveHook(PlayerEntity playerHooking) {
        ItemStack mainHand = playerHooking.getMainHandItem();
        ItemStack offhand = playerHooking.getOffhandItem();
        boolean mainHandRod = mainHand.is(Items.fishingRod);
        boolean offhandRod = offhand.is(Items.fishingRod);
        if (!playerHooking.isRemoved() && playerHooking.isAlive() && (mainHandRod || offhandRod) && !(this.distanceToSqr(playerHooking) > 1024.0D)) {
            return false;
        } else {
            this.discard();
            return true;
        }
    }

    private void lookForEntities() {
        // The hit result found along the current motion, filtered by canHitTarget, is passed to
        // onHit.
        this.onHit(ProjectileUtil.getHitResult(this, this::canHitTarget));
    }

    @Override
    protected boolean canHitTarget(Entity2 entity) {
        // Living item entities can also be hooked, in addition to whatever the base rule accepts.
        return super.canHitTarget(entity) || entity.isAlive() && entity instanceof ItemEntity;
    }

    @Override
    protected void onHitEntity(EntityTargetResult result) {
        super.onHitEntity(result);
        if (!this.level.isClientSide) {
            // Only the server records the hooked entity. setHookedEntity syncs it to clients
            // through HOOKED_ENTITY_ID.
            this.setHookedEntity(result.getTarget());
        }

    }

    @Override
    protected void onHitBlock(BlockClipContext result) {
        super.onHitBlock(result);
        // Velocity keeps its direction but its magnitude becomes the value returned by
        // result.distanceSqTo(this).
        this.setDeltaMovement(this.getDeltaMovement().normalize().scale(result.distanceSqTo(this)));
    }

    private void setHookedEntity(@Nullable Entity2 entity) {
        this.hookedEntity = entity;
        // Stores id plus one so that 0 stays free to mean no entity.
        this.getEntityData().set(HOOKED_ENTITY_ID, entity == null ? 0 : entity.getId() + 1);
    }

    /**
     * i is this tick's countdown step: 1, plus 1 with a 25% chance when rain falls above, minus 1
     * with a 50% chance when the sky is hidden. It therefore ranges from 0 to 2, and 0 stalls
     * progress for the tick. Stages run in the order splashTimer, nibbles, lureTime, and then
     * start over.
     */
    private void handleBite(BlockPos pos) {
        ServerLevel serverlevel = (ServerLevel)this.level;
        int i = 1;
        BlockPos blockpos = pos.above();
        if (this.randomSource.nextFloat() < 0.25F && this.level.isRainingAt(blockpos)) {
            ++i;
        }

        if (this.randomSource.nextFloat() < 0.5F && !this.level.canSeeSky(blockpos)) {
            --i;
        }

        if (getLureTime(this) > 0) {
            setLureTime(this,getLureTime(this) - 1);
            // When the lure window closes, all counters restart and SPLASHING is cleared, so the
            // next call rolls a new splashTimer.
            if (getLureTime(this) <= 0) {
                setSplashTimer(this,0);
                setNibbles(this,0);
                this.getEntityData().set(SPLASHING, false);
            }
        } else if (getNibbles(this) > 0) {
            // The trail follows a random walk: the angle drifts by a Gaussian with 4-degree
            // spread, and the particle distance shrinks from nibbles * 0.1 blocks, for example
            // from 8 blocks at 80 nibbles.
            setNibbles(this,getNibbles(this) - i);
            if (getNibbles(this) > 0) {
                setSwayAngle(this,(float)(getSwayAngle(this) + this.randomSource.nextGaussian() * 4.0D));
                float angle = getSwayAngle(this) * MathHelper.DEG_TO_RAD;
                float sin = MathHelper.sin(angle);
                float cos = MathHelper.cos(angle);
                double particleX = this.getX() + (double)(sin * (float)getNibbles(this) * 0.1F);
                double particleY = (double)((float)MathHelper.floor(this.getY()) + 1.0F);
                double particleZ = this.getZ() + (double)(cos * (float)getNibbles(this) * 0.1F);
                CachedBlockState surfaceState = serverlevel.getBlockState(new BlockPos(particleX, particleY - 1.0D, particleZ));
                // Particles appear only when the block under the computed point is water. The two
                // FISHING particles use mirrored sideways vectors (f3, -f2) and (-f3, f2).
                if (surfaceState.is(Blocks.water)) {
                    if (this.randomSource.nextFloat() < 0.15F) {
                        serverlevel.sendParticles(ParticleTypes.BUBBLE, particleX, particleY - (double)0.1F, particleZ, 1, (double)sin, 0.1D, (double)cos, 0.0);
                    }

                    float f2 = sin * 0.04F;
                    float f3 = cos * 0.04F;
                    serverlevel.sendParticles(ParticleTypes.FISHING, particleX, particleY, particleZ, 0, (double)f3, 0.01D, (double)(-f2), 1.0D);
                    serverlevel.sendParticles(ParticleTypes.FISHING, particleX, particleY, particleZ, 0, (double)(-f3), 0.01D, (double)f2, 1.0D);
                }
            } else {
                // The nibbles count has reached zero. The hook plays the splash, spawns 1 + width
                // * 20 bubbles and fishing particles, opens a lureTime window of 20 to 40 ticks,
                // and sets SPLASHING for clients.
                this.playSound(SoundEvents.FISHING_BOBBER_SPLASH, 0.25F, 1.0F + (this.randomSource.nextFloat() - this.randomSource.nextFloat()) * 0.4F);
                double bubbleY = this.getY() + 0.5D;
                serverlevel.sendParticles(ParticleTypes.BUBBLE, this.getX(), bubbleY, this.getZ(), (int)(1.0F + this.getBbWidth() * 20.0F), this.getBbWidth(), 0.0D, this.getBbWidth(), (double)0.2F);
                serverlevel.sendParticles(ParticleTypes.FISHING, this.getX(), bubbleY, this.getZ(), (int)(1.0F + this.getBbWidth() * 20.0F), this.getBbWidth(), 0.0D, this.getBbWidth(), (double)0.2F);
                setLureTime(this,MathHelper.nextInt(this.randomSource, 20, 40));
                this.getEntityData().set(SPLASHING, true);
            }
        } else if (getSplashTimer(this) > 0) {
            setSplashTimer(this,getSplashTimer(this) - i);
            float splashChance = 0.15F;
            // The splash chance rises as the timer nears zero. At 10 it is 0.15 + 10 * 0.05 =
            // 0.65, at 30 it is 0.15 + 10 * 0.02 = 0.35, at 50 it is 0.25, and at 60 or above it
            // stays 0.15.
            if (getSplashTimer(this) < 20) {
                splashChance = (float)((double)splashChance + (double)(20 - getSplashTimer(this)) * 0.05D);
            } else if (getSplashTimer(this) < 40) {
                splashChance = (float)((double)splashChance + (double)(40 - getSplashTimer(this)) * 0.02D);
            } else if (getSplashTimer(this) < 60) {
                splashChance = (float)((double)splashChance + (double)(60 - getSplashTimer(this)) * 0.01D);
            }

            if (this.randomSource.nextFloat() < splashChance) {
                float splashAngle = MathHelper.nextFloat(this.randomSource, 0.0F, 360.0F) * MathHelper.DEG_TO_RAD;
                // Ambient splashes land 2.5 to 6 blocks away in a random direction, and only on
                // water.
                float splashDistance = MathHelper.nextFloat(this.randomSource, 25.0F, 60.0F);
                double splashX = this.getX() + (double)(MathHelper.sin(splashAngle) * splashDistance * 0.1F);
                double splashY = (double)((float)MathHelper.floor(this.getY()) + 1.0F);
                double splashZ = this.getZ() + (double)(MathHelper.cos(splashAngle) * splashDistance * 0.1F);
                CachedBlockState splashState = serverlevel.getBlockState(new BlockPos(splashX, splashY - 1.0D, splashZ));
                if (splashState.is(Blocks.water)) {
                    serverlevel.sendParticles(ParticleTypes.SPLASH, splashX, splashY, splashZ, 2 + this.randomSource.nextInt(2), (double)0.1F, 0.0D, (double)0.1F, 0.0D);
                }
            }

            if (getSplashTimer(this) <= 0) {
                setSwayAngle(this,MathHelper.nextFloat(this.randomSource, 0.0F, 360.0F));
                // Nibbling begins with 20 to 80 steps in a new random direction.
                setNibbles(this,MathHelper.nextInt(this.randomSource, 20, 80));
            }
        } else {
            setSplashTimer(this,MathHelper.nextInt(this.randomSource, 100, 600));
            // Each lure level removes 100 ticks. With lure 1 the timer lands between 0 and 500. A
            // result of 0 or less is not positive, so the next call rolls again.
            setSplashTimer(this,getSplashTimer(this) - getLure(this) * 20 * 5);
        }
    }

    /**
     * Scans four 5x5 layers, from one block below pos to two above. Each layer must be uniform,
     * the lowest may not be open air, and water may not appear above an air layer. Water, water,
     * air, air passes; air at the bottom, or water, air, water, fails.
     */
    private boolean isOpenWaterAt(BlockPos pos) {
        FishingHookState.WaterPosition lastPosition = FishingHookState.WaterPosition.INVALID;

        for(int i = -1; i <= 2; ++i) {
            FishingHookState.WaterPosition position = this.checkWaterBox(pos.offset(-2, i, -2), pos.offset(2, i, 2));
            switch (position) {
                case INVALID -> {
                    return false;
                }
                case ABOVE_WATER -> {
                    if (lastPosition == FishingHookState.WaterPosition.INVALID) {
                        return false;
                    }
                }
                case INSIDE_WATER -> {
                    if (lastPosition == FishingHookState.WaterPosition.ABOVE_WATER) {
                        return false;
                    }
                }
            }

            lastPosition = position;
        }

        return true;
    }

    private FishingHookState.WaterPosition checkWaterBox(BlockPos from, BlockPos to) {
        // Reduces the layer to a single kind only when every block agrees. Any mismatch gives
        // INVALID, which then persists, and an empty stream also gives INVALID.
        return BlockPos.betweenClosedStream(from, to).map(this::getWaterPosition).reduce((first, second) -> first == second ? first : FishingHookState.WaterPosition.INVALID).orElse(FishingHookState.WaterPosition.INVALID);
    }

    private FishingHookState.WaterPosition getWaterPosition(BlockPos pos) {
        CachedBlockState cachedblockinfo = this.level.getBlockState(pos);
        // Air and lily pads count as above water. Only water source blocks without a collision
        // shape count as inside water, and anything else is invalid.
        if (!cachedblockinfo.isAir() && !cachedblockinfo.is(Blocks.lilyPad)) {
            FluidState blockstate = cachedblockinfo.getFluidState();
            return blockstate.is(FluidTags.WATER) && blockstate.isSource() && cachedblockinfo.getCollisionShape(this.level, pos).isEmpty() ? FishingHookState.WaterPosition.INSIDE_WATER : FishingHookState.WaterPosition.INVALID;
        } else {
            return FishingHookState.WaterPosition.ABOVE_WATER;
        }
    }

    public boolean isInOpenWater() {
        return isOpenWater(this);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound nbt) {
    }

    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
    }

    /**
     * Returns 0 on the client or when the owner check fails. Otherwise it returns 5 for a hooked
     * entity, 3 for a hooked item, 1 for a catch, or 0 for nothing; being on the ground overrides
     * any of these with 2. The hook is discarded in every server path.
     */
    public int reelIn(ItemStack stack) {
        PlayerEntity player = this.getPlayerOwner();
        if (!this.level.isClientSide && player != null && !this.shouldRemoveHook(player)) {
            int i = 0;
            if (this.hookedEntity != null) {
                this.pullEntity(this.hookedEntity);
                Criteria.FISHING_ROD_HOOKED.trigger((ServerPlayer)player, stack, this, Collections.<ItemStack>emptyList());
                // Event 31 lets handleStatus repeat the pull on the client of a hooked local
                // player.
                this.level.broadcastEntityEvent(this, (byte)31);
                i = this.hookedEntity instanceof ItemEntity ? 3 : 5;
            } else if (getLureTime(this) > 0) {
                // Loot luck is the hook's luck plus the player's own luck.
                LootContext.Builder lootcontext$builder = (new LootContext.Builder((ServerLevel)this.level)).withParameter(LootContextParams.ORIGIN, this.position()).withParameter(LootContextParams.TOOL, stack).withParameter(LootContextParams.THIS_ENTITY, this).withRandom(this.randomSource).withLuck((float)getLuck(this) + player.getLuck());
                LootTable loottable = this.level.getServer().getLootTables().get(LootTables.FISHING);
                List<ItemStack> list = loottable.getRandomItems(lootcontext$builder.create(LootContextParamSets.FISHING));
                Criteria.FISHING_ROD_HOOKED.trigger((ServerPlayer)player, stack, this, list);

                for (ItemStack itemstack : list) {
                    ItemEntity itementity = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), itemstack);
                    double dx = player.getX() - this.getX();
                    double dy = player.getY() - this.getY();
                    double dz = player.getZ() - this.getZ();
                    Double.longBitsToDouble(0x3FB999999999999AL);
                    // Each item gets 10% of its offset to the player plus a lift of 0.08 times the
                    // fourth root of the distance. At 16 blocks away on level ground this gives
                    // 1.6 horizontally and 0.08 * 4 = 0.32 upward.
                    itementity.setVelocity(dx * 0.1D, dy * 0.1D + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08D, dz * 0.1D);
                    this.level.addFreshEntity(itementity);
                    // Every loot stack also spawns an experience orb worth 1 to 6 at the player.
                    player.level.addFreshEntity(new ExperienceOrb(player.level, player.getX(), player.getY() + 0.5D, player.getZ() + 0.5D, this.randomSource.nextInt(6) + 1));
                    if (itemstack.isIn(ItemTags.FISHES)) {
                        player.awardStat(Stats.FISH_CAUGHT, 1);
                    }
                }

                i = 1;
            }

            if (Entity2.isOnGround(this)) {
                i = 2;
            }

            this.discard();
            return i;
        } else {
            return 0;
        }
    }

    @Override
    public void handleStatus(byte status) {
        // Repeats the pull on the client, but only when the hooked entity is the player controlled
        // there.
        if (status == 31 && this.level.isClientSide && this.hookedEntity instanceof PlayerEntity && ((PlayerEntity)this.hookedEntity).isLocalPlayer()) {
            this.pullEntity(this.hookedEntity);
        }

        super.handleStatus(status);
    }

    protected void pullEntity(Entity2 entity) {
        Entity2 owner = this.getOwner();
        if (owner != null) {
            // Adds 10% of the offset from hook to owner in one step, so an owner 20 blocks away
            // adds a speed of 2 toward them.
            Vec32 pull = (new Vec32(owner.getX() - this.getX(), owner.getY() - this.getY(), owner.getZ() - this.getZ())).scale(0.1D);
            entity.setDeltaMovement(entity.getDeltaMovement().addVec(pull));
        }

    }

    @Override
    protected Entity2.MovementEmission getPickupMode() {
        return Entity2.MovementEmission.NONE;
    }

    @Override
    public void onRemoved(Entity2.RemovalReason reason) {
        // Clears the owner's fishingHook so the player no longer points at this removed hook.
        this.setPlayerHook((FishingHookState)null);
        super.onRemoved(reason);
    }

    @Override
    public void onRemovedFromWorld() {
        this.setPlayerHook((FishingHookState)null);
    }

    @Override
    public void setOwner(@Nullable Entity2 owner) {
        // super.setOwner must run first so that getPlayerOwner inside setPlayerHook sees the new
        // owner.
        super.setOwner(owner);
        this.setPlayerHook(this);
    }

    private void setPlayerHook(@Nullable FishingHookState hook) {
        PlayerEntity player = this.getPlayerOwner();
        if (player != null) {
            player.fishingHook = hook;
        }

    }

    @Nullable
    public PlayerEntity getPlayerOwner() {
        Entity2 entity = this.getOwner();
        return entity instanceof PlayerEntity ? (PlayerEntity)entity : null;
    }

    @Nullable
    public Entity2 getHookedEntity() {
        return this.hookedEntity;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public Packet<?> createSpawnPacket() {
        Entity2 entity = this.getOwner();
        // The packet carries the owner's id, or the hook's own id when it has no owner.
        // recreateFromPacket uses that value to resolve the owner on the client.
        return new SpawnEntityPacket(this, entity == null ? this.getId() : entity.getId());
    }

    @Override
    public void recreateFromPacket(SpawnEntityPacket packet) {
        super.recreateFromPacket(packet);
        // A client copy whose owner does not resolve to a player is killed right away, and the
        // received id is logged.
        if (this.getPlayerOwner() == null) {
            int i = packet.getData();
            LOGGER.error("Failed to recreate fishing hook on client. {} (id: {}) is not a valid owner.", this.level.getEntity(i), i);
            this.kill();
        }

    }

    public static boolean isCatching(FishingHookState hook) {
        return (hook.caughtFlags & 1) != 0;
    }

    public static void setCatching(FishingHookState hook,boolean value) {
        int mask = value ? 1 : 0;
        // Overwrites the whole int, so any other bits are cleared along with bit 1.
        hook.caughtFlags = mask;
    }

    public static int getBiteTimer(FishingHookState hook) {
        return hook.biteTimer;
    }

    public static void setBiteTimer(FishingHookState hook,int value) {
        hook.biteTimer = value;
    }

    public static int getWaitTicks(FishingHookState hook) {
        return hook.waitTicks;
    }

    public static void setWaitTicks(FishingHookState hook,int value) {
        hook.waitTicks = value;
    }

    public static int getLureTime(FishingHookState hook) {
        return hook.lureTime;
    }

    public static void setLureTime(FishingHookState hook,int value) {
        hook.lureTime = value;
    }

    public static int getSplashTimer(FishingHookState hook) {
        return hook.splashTimer;
    }

    public static void setSplashTimer(FishingHookState hook,int value) {
        hook.splashTimer = value;
    }

    public static int getNibbles(FishingHookState hook) {
        return hook.nibbles;
    }

    public static void setNibbles(FishingHookState hook,int value) {
        hook.nibbles = value;
    }

    public static float getSwayAngle(FishingHookState hook) {
        return hook.swayAngle;
    }

    public static void setSwayAngle(FishingHookState hook,float value) {
        hook.swayAngle = value;
    }

    public static boolean isOpenWater(FishingHookState hook) {
        return (hook.openWater & 1) != 0;
    }

    public static void setOpenWater(FishingHookState hook,boolean value) {
        int mask = value ? 1 : 0;
        hook.openWater = mask;
    }

    public static int getLuck(FishingHookState hook) {
        return hook.luck;
    }

    public static int getLure(FishingHookState hook) {
        return hook.lureLevel;
    }

    /**
     * FLYING moves to HOOKED_IN_ENTITY on a hit or to BOBBING on entering water. HOOKED_IN_ENTITY
     * returns to FLYING when its target is lost.
     */
    enum HookState {
        FLYING,
        HOOKED_IN_ENTITY,
        BOBBING
    }

    /**
     * Classifies a block, or a uniform layer, for the open-water scan. INVALID marks either a
     * blocking block or a mixed layer.
     */
    enum WaterPosition {
        ABOVE_WATER,
        INSIDE_WATER,
        INVALID
    }
}
