package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Explosion in two phases: explode() fills affectedBlocks by casting rays and hurts and pushes
 * entities, then doExplosionEffects() removes those blocks, spawns drops and places fire. Call
 * explode() first unless the block list was given to a constructor.
 */
public class Explosion {
    private static final LevelFilter EMPTY_BEHAVIOR = new LevelFilter();
    private static final int BLOCK_GRID_SIZE = 16;
    private final boolean createFire;
    private final Explosion.BlockInteraction interaction;
    /**
     * Used only to place fire; every other random choice draws on world.random.
     */
    private final Random random = new Random();
    private final Level world;
    private final double centerX;
    private final double centerY;
    private final double centerZ;
    @Nullable
    private final Entity2 exploder;
    private final float radius;
    private final DamageContext damageSource;
    private final LevelFilter explosionBehavior;
    /**
     * Constructor-supplied positions come first and explode() appends to them, so the same
     * position can appear twice if both are used.
     */
    private final List<BlockPos> affectedBlocks = Lists.newArrayList();
    /**
     * Holds the push each player received before any LivingEntity reduction, keyed by player.
     */
    private final Map<PlayerEntity, Vec32> playerKnockback = Maps.newHashMap();

    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength) {
        this(world, entity, x, y, z, strength, false, Explosion.BlockInteraction.DESTROY);
    }

    /**
     * These shorter constructors default to no fire and DESTROY.
     */
    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength, List<BlockPos> affectedBlocks) {
        this(world, entity, x, y, z, strength, false, Explosion.BlockInteraction.DESTROY, affectedBlocks);
    }

    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength, boolean createFire, Explosion.BlockInteraction destructionType, List<BlockPos> affectedBlocks) {
        this(world, entity, x, y, z, strength, createFire, destructionType);
        this.affectedBlocks.addAll(affectedBlocks);
    }

    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength, boolean createFire, Explosion.BlockInteraction destructionType) {
        this(world, entity, (DamageContext)null, (LevelFilter)null, x, y, z, strength, createFire, destructionType);
    }

    public Explosion(Level world, @Nullable Entity2 exploder, @Nullable DamageContext damageSource, @Nullable LevelFilter explosionBehavior, double x, double y, double z, float radius, boolean createFire, Explosion.BlockInteraction blockInteraction) {
        this.world = world;
        this.exploder = exploder;
        this.radius = radius;
        this.centerX = x;
        this.centerY = y;
        this.centerZ = z;
        this.createFire = createFire;
        this.interaction = blockInteraction;
        // A null damage source is replaced by one built from this explosion.
        this.damageSource = damageSource == null ? DamageContext.explosion(this) : damageSource;
        this.explosionBehavior = explosionBehavior == null ? this.getDefaultBehavior(exploder) : explosionBehavior;
    }

    /**
     * A null entity gets the shared EMPTY_BEHAVIOR; any other entity gets its own WrappedFeature.
     */
    private LevelFilter getDefaultBehavior(@Nullable Entity2 entityIn) {
        return entityIn == null ? EMPTY_BEHAVIOR : new WrappedFeature(entityIn);
    }

    /**
     * Returns the fraction, from 0 to 1, of sample points on the entity's box that have an
     * unblocked line to vec. It returns 0 when any sampling step is negative. At least one point
     * is always sampled, so the division cannot be by zero.
     */
    public static float getBlockDensity(Vec32 vec, Entity2 entity) {
        AxisAlignedBox axisalignedbb = entity.getBoundingBox();
        // The step on each axis shrinks as the box grows, so larger entities are sampled at more
        // points.
        double d0 = 1.0D / ((axisalignedbb.maxX - axisalignedbb.minX) * Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L) + 1.0D);
        double d1 = 1.0D / ((axisalignedbb.maxY - axisalignedbb.minY) * Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L) + 1.0D);
        double d2 = 1.0D / ((axisalignedbb.maxZ - axisalignedbb.minZ) * Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L) + 1.0D);
        // X and Z samples are shifted by part of the distance left over after the last full step,
        // so the grid is not pinned to the min corner. Y is not shifted.
        double d3 = (1.0D - Math.floor(1.0D / d0) * d0) / Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L);
        double d4 = (1.0D - Math.floor(1.0D / d2) * d2) / Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L);
        if (!(d0 < 0.0D) && !(d1 < 0.0D) && !(d2 < 0.0D)) {
            int i = 0;
            int j = 0;

            // The loops include 1.0, so both faces are sampled unless float accumulation steps
            // past 1.0.
            for(float f = 0.0F; f <= 1.0F; f = (float)((double)f + d0)) {
                for(float f1 = 0.0F; f1 <= 1.0F; f1 = (float)((double)f1 + d1)) {
                    for(float f2 = 0.0F; f2 <= 1.0F; f2 = (float)((double)f2 + d2)) {
                        double d5 = MathHelper.lerp((double)f, axisalignedbb.minX, axisalignedbb.maxX);
                        double d6 = MathHelper.lerp((double)f1, axisalignedbb.minY, axisalignedbb.maxY);
                        double d7 = MathHelper.lerp((double)f2, axisalignedbb.minZ, axisalignedbb.maxZ);
                        Vec32 vec3d = new Vec32(d5 + d3, d6, d7 + d4);
                        // Only block colliders stop a ray; fluids are ignored.
                        if (entity.level.clip(new ClipContext(vec3d, vec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type2.MISS) {
                            ++i;
                        }

                        ++j;
                    }
                }
            }

            return (float)i / (float)j;
        } else {
            return 0.0F;
        }
    }

    public void explode() {
        this.world.gameEvent(this.exploder, GameEvent.EXPLODE, new BlockPos(this.centerX, this.centerY, this.centerZ));
        Set<BlockPos> set = Sets.newHashSet();
        int i = 16;

        for(int j = 0; j < 16; ++j) {
            for(int k = 0; k < 16; ++k) {
                for(int l = 0; l < 16; ++l) {
                    // Only cells on the outer shell of the 16×16×16 grid cast rays: 4096 − 14³ =
                    // 4096 − 2744 = 1352 rays.
                    if (j == 0 || j == 15 || k == 0 || k == 15 || l == 0 || l == 15) {
                        double d0 = (double)((float)j / Float.intBitsToFloat((int)(Explosion.sampleStepKey ^ 0xF7A4ED61C3DA7D33L)) * 2.0F - 1.0F);
                        double d1 = (double)((float)k / Float.intBitsToFloat((int)(Explosion.sampleStepKey ^ 0xF7A4ED61C3DA7D33L)) * 2.0F - 1.0F);
                        double d2 = (double)((float)l / Float.intBitsToFloat((int)(Explosion.sampleStepKey ^ 0xF7A4ED61C3DA7D33L)) * 2.0F - 1.0F);
                        double d3 = Math.sqrt(d0 * d0 + d1 * d1 + d2 * d2);
                        d0 = d0 / d3;
                        d1 = d1 / d3;
                        d2 = d2 / d3;
                        // Each ray gets its own random strength, so rays reach different depths
                        // and results vary from run to run.
                        float f = this.radius * (Float.intBitsToFloat((int)(Explosion.speedBaseKey ^ 0xF7A4ED61C3DA7D33L)) + this.world.random.nextFloat() * Float.intBitsToFloat((int)(Explosion.speedRangeKey ^ 0xF7A4ED61C3DA7D33L)));
                        double d4 = this.centerX;
                        double d6 = this.centerY;
                        double d8 = this.centerZ;

                        float f2;
                        // The ray advances one step per pass, and every step subtracts a fixed
                        // decrement until the strength reaches zero.
                        for(f2 = Float.intBitsToFloat((int)(Explosion.resistanceKey ^ 0xF7A4ED61C3DA7D33L)); f > 0.0F; f -= Float.intBitsToFloat((int)(Explosion.decrementKey ^ 0xF7A4ED61C3DA7D33L))) {
                            BlockPos blockpos = new BlockPos(d4, d6, d8);
                            CachedBlockState blockstate = this.world.getBlockState(blockpos);
                            FluidState fluidstate = this.world.getFluidState(blockpos);
                            // A ray that leaves world bounds stops there.
                            if (!this.world.isInWorld(blockpos)) {
                                break;
                            }

                            // An empty Optional means this position adds no resistance beyond the
                            // step decrement.
                            Optional optional = this.explosionBehavior.resolveLevel(this, this.world, blockpos, blockstate, fluidstate);
                            if (optional.isPresent()) {
                                f -= (((Float)optional.get()).floatValue() + Float.intBitsToFloat((int)(Explosion.resistanceKey ^ 0xF7A4ED61C3DA7D33L))) * f2;
                            }

                            // A block is hit only if the ray still has strength after that block's
                            // resistance. The set keeps one entry per position across all rays.
                            if (f > 0.0F && this.explosionBehavior.isValid(this, this.world, blockpos, blockstate, f)) {
                                set.add(blockpos);
                            }

                            d4 += d0 * (double)Double.longBitsToDouble(Explosion.stepSizeKey ^ 0xF7A4ED61C3DA7D33L);
                            d6 += d1 * (double)Double.longBitsToDouble(Explosion.stepSizeKey ^ 0xF7A4ED61C3DA7D33L);
                            d8 += d2 * (double)Double.longBitsToDouble(Explosion.stepSizeKey ^ 0xF7A4ED61C3DA7D33L);
                        }
                    }
                }
            }
        }

        this.affectedBlocks.addAll(set);
        // Entities are reached at twice the radius, and the query box is padded by one more block.
        float f3 = this.radius * 2.0F;
        int k1 = MathHelper.floor(this.centerX - (double)f3 - 1.0D);
        int l1 = MathHelper.floor(this.centerX + (double)f3 + 1.0D);
        int i2 = MathHelper.floor(this.centerY - (double)f3 - 1.0D);
        int i1 = MathHelper.floor(this.centerY + (double)f3 + 1.0D);
        int j2 = MathHelper.floor(this.centerZ - (double)f3 - 1.0D);
        int j1 = MathHelper.floor(this.centerZ + (double)f3 + 1.0D);
        // The exploder itself is excluded from the query.
        List<Entity2> list = this.world.getEntities(this.exploder, new AxisAlignedBox(k1, i2, j2, l1, i1, j1));
        Vec32 vec3d = new Vec32(this.centerX, this.centerY, this.centerZ);

        for(int k2 = 0; k2 < list.size(); ++k2) {
            Entity2 entity = list.get(k2);
            if (!entity.ignoreExplosion()) {
                // Normalized distance: 0 at the centre, 1 at the edge. Entities in the box corners
                // beyond 1 are skipped. With radius 4, reach is 8, and an entity 6 away gives
                // 0.75, so the impact scales by 0.25 times its exposure.
                double d12 = Math.sqrt(entity.distanceToSqr(vec3d)) / (double)f3;
                if (d12 <= 1.0D) {
                    double d5 = entity.getX() - this.centerX;
                    // A PrimedFuse is measured from its feet and other entities from their eyes.
                    double d7 = (entity instanceof PrimedFuse ? entity.getY() : entity.getEyeY()) - this.centerY;
                    double d9 = entity.getZ() - this.centerZ;
                    double d13 = Math.sqrt(d5 * d5 + d7 * d7 + d9 * d9);
                    // An entity exactly at the centre has no direction, so it takes no damage and
                    // no push.
                    if (d13 != 0.0D) {
                        d5 = d5 / d13;
                        d7 = d7 / d13;
                        d9 = d9 / d13;

                        double d14 = getBlockDensity(vec3d, entity);
                        double d10 = (1.0D - d12) * d14;
                        entity.hurt(this.getDamageSource(), (int)((d10 * d10 + d10) / Double.longBitsToDouble(Explosion.exposureKey ^ 0xF7A4ED61C3DA7D33L) * Double.longBitsToDouble(Explosion.impactKey ^ 0xF7A4ED61C3DA7D33L) * (double)f3 + 1.0D));
                        double d11 = d10;
                        if (entity instanceof LivingEntity) {
                            // Only LivingEntity pushes pass through ExplosionKnockback.reduce. The
                            // player map below keeps the unreduced d10.
                            d11 = ProtectionEnchantment.reduceKnockback((LivingEntity)entity, d10);
                        }

                        entity.setDeltaMovement(entity.getDeltaMovement().add(d5 * d11, d7 * d11, d9 * d11));
                        if (entity instanceof PlayerEntity) {
                            PlayerEntity playerentity = (PlayerEntity)entity;
                            // Spectators and creative players who are flying get no knockback
                            // entry.
                            if (!playerentity.isSpectator() && (!playerentity.isCreative() || !ItemUtils.isFlying(playerentity.getAbilities()))) {
                                this.playerKnockback.put(playerentity, new Vec32(d5 * d10, d7 * d10, d9 * d10));
                            }
                        }
                    }
                }
            }
        }

    }

    public void doExplosionEffects(boolean spawnParticles) {
        // The sound plays only on the client side. Block handling and fire below run on both
        // sides.
        if (this.world.isClientSide) {
            this.world.playLocalSound(this.centerX, this.centerY, this.centerZ, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, Float.intBitsToFloat((int)(Explosion.volumeKey ^ 0x62C0ACF2E5EC3C12L)), (1.0F + (this.world.random.nextFloat() - this.world.random.nextFloat()) * Float.intBitsToFloat((int)(Explosion.pitchRangeKey ^ 0x62C0ACF2E5EC3C12L))) * Float.intBitsToFloat((int)(Explosion.pitchScaleKey ^ 0x62C0ACF2E5EC3C12L)), false);
        }

        boolean flag = this.interaction != Explosion.BlockInteraction.NONE;
        if (spawnParticles) {
            // The larger emitter particle needs a radius of at least 2 and a block-affecting
            // interaction.
            if (!(this.radius < 2.0F) && flag) {
                this.world.addParticle(ParticleTypes.EXPLOSION_EMITTER, this.centerX, this.centerY, this.centerZ, 1.0D, 0.0D, 0.0D);
            } else {
                this.world.addParticle(ParticleTypes.EXPLOSION, this.centerX, this.centerY, this.centerZ, 1.0D, 0.0D, 0.0D);
            }
        }

        if (flag) {
            ObjectArrayList<Pair<ItemStack, BlockPos>> objectarraylist = new ObjectArrayList();
            // Shuffles affectedBlocks in place, which also changes the list returned by
            // getAffectedBlocks().
            Collections.shuffle(this.affectedBlocks, this.world.random);

            for(BlockPos blockpos : this.affectedBlocks) {
                CachedBlockState blockstate = this.world.getBlockState(blockpos);
                Block2 block = blockstate.getBlock();
                // Air is skipped, so a duplicate or already-cleared position is processed only
                // once.
                if (!blockstate.isAir()) {
                    BlockPos blockpos1 = blockpos.immutable();
                    this.world.getProfiler().push("explosion_blocks");
                    // Drops are computed only on a ServerLevel and only for blocks whose
                    // isPassable(this) is true.
                    if (block.isPassable(this) && this.world instanceof ServerLevel) {
                        BlockEntityBase tileentity = blockstate.isBlockEntityProvider() ? this.world.getBlockEntity(blockpos) : null;
                        LootContext.Builder lootcontext$builder = (new LootContext.Builder((ServerLevel)this.world)).withRandom(this.world.random).withParameter(LootContextParams.ORIGIN, Vec32.fromPositionOffset(blockpos)).withParameter(LootContextParams.TOOL, ItemStack.EMPTY).withOptionalParameter(LootContextParams.BLOCK_ENTITY, tileentity).withOptionalParameter(LootContextParams.THIS_ENTITY, this.exploder);
                        // Only DESTROY passes the explosion radius to the loot context; BREAK
                        // leaves it out.
                        if (this.interaction == Explosion.BlockInteraction.DESTROY) {
                            lootcontext$builder.withParameter(LootContextParams.EXPLOSION_RADIUS, Float.valueOf(this.radius));
                        }

                        blockstate.getDropsFor(lootcontext$builder).forEach((stack) -> {
                            mergeDrop(objectarraylist, stack, blockpos1);
                        });
                    }

                    // Block removal runs on both sides, whether or not drops were produced.
                    this.world.setBlock(blockpos, Blocks.air.defaultBlockState(), 3);
                    block.entityInside(this.world, blockpos, this);
                    this.world.getProfiler().pop();
                }
            }

            // Drops spawn only after every affected block has been cleared.
            for(Pair<ItemStack, BlockPos> pair : objectarraylist) {
                Block2.popResource(this.world, pair.getSecond(), pair.getFirst());
            }
        }

        if (this.createFire) {
            for(BlockPos blockpos2 : this.affectedBlocks) {
                // One chance in three, and only on air above a block whose isSolidRender is true.
                // This runs even when the interaction is NONE.
                if (this.random.nextInt(3) == 0 && this.world.getBlockState(blockpos2).isAir() && this.world.getBlockState(blockpos2.below()).isSolidRender(this.world, blockpos2.below())) {
                    this.world.setBlock(blockpos2, AbstractFireBlock.getStateFor(this.world, blockpos2));
                }
            }
        }

    }

    /**
     * Merges stack into existing entries that can stack with it, passing BLOCK_GRID_SIZE as the
     * split limit. It returns as soon as stack is empty; otherwise the remainder becomes a new
     * entry at pos.
     */
    private static void mergeDrop(ObjectArrayList<Pair<ItemStack, BlockPos>> dropPositionArray, ItemStack stack, BlockPos pos) {
        int i = dropPositionArray.size();

        for(int j = 0; j < i; ++j) {
            Pair<ItemStack, BlockPos> pair = (Pair)dropPositionArray.get(j);
            ItemStack itemstack = pair.getFirst();
            if (ItemEntity.canStack(itemstack, stack)) {
                ItemStack itemstack1 = ItemEntity.splitStack(itemstack, stack, Explosion.BLOCK_GRID_SIZE);
                dropPositionArray.set(j, Pair.of(itemstack1, pair.getSecond()));
                if (stack.isEmpty()) {
                    return;
                }
            }
        }

        dropPositionArray.add(Pair.of(stack, pos));
    }

    public DamageContext getDamageSource() {
        return this.damageSource;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<PlayerEntity, Vec32> getPlayerKnockbackMap() {
        return this.playerKnockback;
    }

    /**
     * A PrimedFuse reports its owner, a LivingEntity reports itself, and a projectile reports its
     * owner only if that owner is living. Anything else gives null.
     */
    @Nullable
    public LivingEntity getCausingLivingEntity() {
        if (this.exploder == null) {
            return null;
        } else if (this.exploder instanceof PrimedFuse) {
            return ((PrimedFuse)this.exploder).getOwner();
        } else if (this.exploder instanceof LivingEntity) {
            return (LivingEntity)this.exploder;
        } else {
            if (this.exploder instanceof AbstractProjectile) {
                Entity2 entity = ((AbstractProjectile)this.exploder).getOwner();
                if (entity instanceof LivingEntity) {
                    return (LivingEntity)entity;
                }
            }

            return null;
        }
    }

    public void clearAffectedBlocks() {
        this.affectedBlocks.clear();
    }

    /**
     * Returns the live list, so callers can add or remove positions before doExplosionEffects().
     */
    public List<BlockPos> getAffectedBlocks() {
        return this.affectedBlocks;
    }

    public static enum BlockInteraction {
        NONE,
        BREAK,
        DESTROY;
    }
    // Masked numeric constants; each is decoded by XOR with a fixed key where it is used.
    public static volatile long densityStepKey;
    public static volatile long sampleStepKey;
    public static volatile long speedBaseKey;
    public static volatile long speedRangeKey;
    public static volatile long resistanceKey;
    public static volatile long stepSizeKey;
    public static volatile long decrementKey;
    public static volatile long exposureKey;
    public static volatile long impactKey;
    public static volatile long volumeKey;
    public static volatile long pitchRangeKey;
    public static volatile long pitchScaleKey;
    public static volatile long pitchScaleSeed;
    public static volatile long pitchRangeSeed;
    public static volatile long volumeSeed;
    public static volatile long impactSeed;
    public static volatile long exposureSeed;
    public static volatile long decrementSeed;
    public static volatile long stepSizeSeed;
    public static volatile long resistanceSeed;
    public static volatile long speedRangeSeed;
    public static volatile long speedBaseSeed;
    public static volatile long sampleStepSeed;
    public static volatile long densityStepSeed = -2409584778133797119L;

    static {
        // densityStepSeed is set in its declaration, which runs before this block. Every key must
        // be derived here before any method reads it.
        Explosion.sampleStepSeed = 71299971040994631L;
        Explosion.speedBaseSeed = 71299971875853940L;
        Explosion.speedRangeSeed = 71299971874127069L;
        Explosion.resistanceSeed = 71299971899292893L;
        Explosion.stepSizeSeed = 4552714541855991111L;
        Explosion.decrementSeed = 71299971897525024L;
        Explosion.exposureSeed = 4682985990553658695L;
        Explosion.impactSeed = 4675104691205760327L;
        Explosion.volumeSeed = -7667079981307878298L;
        Explosion.pitchRangeSeed = -7667079979197372245L;
        Explosion.pitchScaleSeed = -7667079979220232363L;
        Explosion.pitchScaleKey = (Explosion.pitchScaleSeed ^ 0xF759A393A4CE9874L);
        Explosion.pitchRangeKey = (Explosion.pitchRangeSeed ^ 0xF759A393A4CE9874L);
        Explosion.volumeKey = (Explosion.volumeSeed ^ 0xF759A393A4CE9874L);
        Explosion.impactKey = (Explosion.impactSeed ^ 0xF759A393A4CE9874L);
        Explosion.exposureKey = (Explosion.exposureSeed ^ 0xF759A393A4CE9874L);
        Explosion.decrementKey = (Explosion.decrementSeed ^ 0xF759A393A4CE9874L);
        Explosion.stepSizeKey = (Explosion.stepSizeSeed ^ 0xF759A393A4CE9874L);
        Explosion.resistanceKey = (Explosion.resistanceSeed ^ 0xF759A393A4CE9874L);
        Explosion.speedRangeKey = (Explosion.speedRangeSeed ^ 0xF759A393A4CE9874L);
        Explosion.speedBaseKey = (Explosion.speedBaseSeed ^ 0xF759A393A4CE9874L);
        Explosion.sampleStepKey = (Explosion.sampleStepSeed ^ 0xF759A393A4CE9874L);
        Explosion.densityStepKey = (Explosion.densityStepSeed ^ 0xF759A393A4CE9874L);
    }
}
