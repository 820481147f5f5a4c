/*
 * Models one explosion at a point and applies it in two calls, explode() first and then
 * doExplosionEffects(). explode() casts rays outward from the center and collects the blocks each
 * ray still has strength to reach. It then hurts and pushes nearby entities, scaled by distance
 * and by how much of each entity has a clear line to the center, and records the pushes given to
 * players. doExplosionEffects() plays the sound, spawns particles, removes the collected blocks
 * and pops their merged drops, and may place fire. The affectedBlocks list links the two phases,
 * and constructors or clearAffectedBlocks can also fill or empty it.
 */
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

public class Explosion {
    /**
     * Shared filter used as the default behavior whenever the explosion has no exploder.
     */
    private static final LevelFilter EMPTY_BEHAVIOR = new LevelFilter();
    /**
     * Used as the size cap passed to ItemEntity.splitStack when drops are merged in mergeDrop.
     */
    private static final int BLOCK_GRID_SIZE = 16;
    private final boolean createFire;
    private final Explosion.BlockInteraction interaction;
    /**
     * Instance random used only for the one-in-three fire roll; all other random choices use the
     * world's random.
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
     * Filled by the list constructor arguments and by explode(), then read by doExplosionEffects,
     * which shuffles it in place.
     */
    private final List<BlockPos> affectedBlocks = Lists.newArrayList();
    /**
     * Filled during explode() with the unreduced push for each qualifying player; the getter
     * returns this same map.
     */
    private final Map<PlayerEntity, Vec32> playerKnockback = Maps.newHashMap();

    /**
     * Delegates with no fire and DESTROY interaction, so blocks are removed and loot gets the
     * radius.
     */
    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength) {
        this(world, entity, x, y, z, strength, false, Explosion.BlockInteraction.DESTROY);
    }

    /**
     * Same defaults as the short constructor, but the given positions are seeded into
     * affectedBlocks before any explode() call.
     */
    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength, List<BlockPos> affectedBlocks) {
        this(world, entity, x, y, z, strength, false, Explosion.BlockInteraction.DESTROY, affectedBlocks);
    }

    /**
     * The given positions are added after the main constructor runs, so they sit at the front of
     * the list and explode() appends after them.
     */
    public Explosion(Level world, @Nullable Entity2 entity, double x, double y, double z, float strength, boolean createFire, Explosion.BlockInteraction destructionType, List<BlockPos> affectedBlocks) {
        this(world, entity, x, y, z, strength, createFire, destructionType);
        this.affectedBlocks.addAll(affectedBlocks);
    }

    /**
     * Passes null for damage source and behavior so the full constructor picks both defaults.
     */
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
        // A null damage source becomes one built from this explosion itself.
        this.damageSource = damageSource == null ? DamageContext.explosion(this) : damageSource;
        // A null behavior falls back to getDefaultBehavior, which depends on whether there is an
        // exploder.
        this.explosionBehavior = explosionBehavior == null ? this.getDefaultBehavior(exploder) : explosionBehavior;
    }

    /**
     * With no exploder the shared EMPTY_BEHAVIOR is reused; with one, a new WrappedFeature around
     * that entity is built for this explosion.
     */
    private LevelFilter getDefaultBehavior(@Nullable Entity2 entityIn) {
        return entityIn == null ? EMPTY_BEHAVIOR : new WrappedFeature(entityIn);
    }

    /**
     * Returns the fraction, from 0 to 1, of grid sample points inside the entity's box whose line
     * to vec hits no block collider. Fluids are ignored, and entities are passed only so the clip
     * can exclude them.
     */
    public static float getBlockDensity(Vec32 vec, Entity2 entity) {
        AxisAlignedBox box = entity.getBoundingBox();
        // Each axis step shrinks as the box grows along that axis, so larger boxes are sampled
        // more finely.
        double stepX = 1.0D / ((box.maxX - box.minX) * Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L) + 1.0D);
        double stepY = 1.0D / ((box.maxY - box.minY) * Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L) + 1.0D);
        double stepZ = 1.0D / ((box.maxZ - box.minZ) * Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L) + 1.0D);
        // The part of the unit range left over after whole steps is turned into an offset added to
        // the X and Z samples; Y gets no offset.
        double offsetX = (1.0D - Math.floor(1.0D / stepX) * stepX) / Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L);
        double offsetZ = (1.0D - Math.floor(1.0D / stepZ) * stepZ) / Double.longBitsToDouble(Explosion.densityStepKey ^ 0x69D6CCFA8FEB1F75L);
        // A negative step on any axis returns 0 without sampling.
        if (!(stepX < 0.0D) && !(stepY < 0.0D) && !(stepZ < 0.0D)) {
            int unblocked = 0;
            int total = 0;

            // Each loop runs from 0 and includes 1 when the float sum reaches it; for example, a
            // step of 0.5 gives 0, 0.5 and 1, so 27 samples in all.
            for(float f = 0.0F; f <= 1.0F; f = (float)((double)f + stepX)) {
                for(float f1 = 0.0F; f1 <= 1.0F; f1 = (float)((double)f1 + stepY)) {
                    for(float f2 = 0.0F; f2 <= 1.0F; f2 = (float)((double)f2 + stepZ)) {
                        double sampleX = MathHelper.lerp((double)f, box.minX, box.maxX);
                        double sampleY = MathHelper.lerp((double)f1, box.minY, box.maxY);
                        double sampleZ = MathHelper.lerp((double)f2, box.minZ, box.maxZ);
                        Vec32 samplePos = new Vec32(sampleX + offsetX, sampleY, sampleZ + offsetZ);
                        // A sample counts as unblocked only when the clip from it toward vec
                        // misses.
                        if (entity.level.clip(new ClipContext(samplePos, vec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type2.MISS) {
                            ++unblocked;
                        }

                        ++total;
                    }
                }
            }

            // The total is at least 1, because the zero sample on every axis always runs.
            return (float)unblocked / (float)total;
        } else {
            return 0.0F;
        }
    }

    public void explode() {
        // The explode game event is emitted at the center before any block or entity work.
        this.world.gameEvent(this.exploder, GameEvent.EXPLODE, new BlockPos(this.centerX, this.centerY, this.centerZ));
        Set<BlockPos> set = Sets.newHashSet();
        int i = 16;

        // Walks a 16 by 16 by 16 index grid.
        for(int j = 0; j < 16; ++j) {
            for(int k = 0; k < 16; ++k) {
                for(int l = 0; l < 16; ++l) {
                    // Only the outer shell of the grid casts rays: 4096 minus 2744 inner points
                    // gives 1352 rays.
                    if (j == 0 || j == 15 || k == 0 || k == 15 || l == 0 || l == 15) {
                        // Each shell index is scaled by the decoded divisor, doubled and shifted
                        // by one to give one component of the ray direction.
                        double dirX = (double)((float)j / Float.intBitsToFloat((int)(Explosion.sampleStepKey ^ 0xF7A4ED61C3DA7D33L)) * 2.0F - 1.0F);
                        double dirY = (double)((float)k / Float.intBitsToFloat((int)(Explosion.sampleStepKey ^ 0xF7A4ED61C3DA7D33L)) * 2.0F - 1.0F);
                        double dirZ = (double)((float)l / Float.intBitsToFloat((int)(Explosion.sampleStepKey ^ 0xF7A4ED61C3DA7D33L)) * 2.0F - 1.0F);
                        // The direction is normalised so every ray advances by the same distance
                        // per step.
                        double length = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
                        dirX = dirX / length;
                        dirY = dirY / length;
                        dirZ = dirZ / length;
                        // Each ray starts with the radius times a base factor plus a random share,
                        // drawn per ray from the world random, so rays reach different depths.
                        float strength = this.radius * (Float.intBitsToFloat((int)(Explosion.speedBaseKey ^ 0xF7A4ED61C3DA7D33L)) + this.world.random.nextFloat() * Float.intBitsToFloat((int)(Explosion.speedRangeKey ^ 0xF7A4ED61C3DA7D33L)));
                        double rayX = this.centerX;
                        double rayY = this.centerY;
                        double rayZ = this.centerZ;

                        float f2;
                        // The ray advances until its strength is used up, losing a fixed decrement
                        // on every step.
                        for(f2 = Float.intBitsToFloat((int)(Explosion.resistanceKey ^ 0xF7A4ED61C3DA7D33L)); strength > 0.0F; strength -= Float.intBitsToFloat((int)(Explosion.decrementKey ^ 0xF7A4ED61C3DA7D33L))) {
                            BlockPos blockpos = new BlockPos(rayX, rayY, rayZ);
                            CachedBlockState blockstate = this.world.getBlockState(blockpos);
                            FluidState fluidstate = this.world.getFluidState(blockpos);
                            // Block and fluid states are read first, but the ray stops at the
                            // first position outside the world.
                            if (!this.world.isInWorld(blockpos)) {
                                break;
                            }

                            // The behavior may give a resistance value for this block and fluid;
                            // if it gives none, the ray loses nothing extra here.
                            Optional optional = this.explosionBehavior.resolveLevel(this, this.world, blockpos, blockstate, fluidstate);
                            if (optional.isPresent()) {
                                strength -= (((Float)optional.get()).floatValue() + Float.intBitsToFloat((int)(Explosion.resistanceKey ^ 0xF7A4ED61C3DA7D33L))) * f2;
                            }

                            // A position is kept only if strength stays positive after resistance
                            // and the behavior approves it; the set removes repeats across rays.
                            if (strength > 0.0F && this.explosionBehavior.isValid(this, this.world, blockpos, blockstate, strength)) {
                                set.add(blockpos);
                            }

                            // Advance by a fixed step length along the unit direction.
                            rayX += dirX * (double)Double.longBitsToDouble(Explosion.stepSizeKey ^ 0xF7A4ED61C3DA7D33L);
                            rayY += dirY * (double)Double.longBitsToDouble(Explosion.stepSizeKey ^ 0xF7A4ED61C3DA7D33L);
                            rayZ += dirZ * (double)Double.longBitsToDouble(Explosion.stepSizeKey ^ 0xF7A4ED61C3DA7D33L);
                        }
                    }
                }
            }
        }

        // Ray results are appended after any positions passed to a constructor.
        this.affectedBlocks.addAll(set);
        // Entities are reached up to twice the radius, and the query box is padded by one block.
        // For example, radius 4 and centerX 0.5 give reach 8, minX floor(-8.5) = -9 and maxX
        // floor(9.5) = 9.
        float reach = this.radius * 2.0F;
        int minX = MathHelper.floor(this.centerX - (double)reach - 1.0D);
        int maxX = MathHelper.floor(this.centerX + (double)reach + 1.0D);
        int minY = MathHelper.floor(this.centerY - (double)reach - 1.0D);
        int maxY = MathHelper.floor(this.centerY + (double)reach + 1.0D);
        int minZ = MathHelper.floor(this.centerZ - (double)reach - 1.0D);
        int maxZ = MathHelper.floor(this.centerZ + (double)reach + 1.0D);
        // The exploder itself is excluded from the entity query.
        List<Entity2> entities = this.world.getEntities(this.exploder, new AxisAlignedBox(minX, minY, minZ, maxX, maxY, maxZ));
        Vec32 center = new Vec32(this.centerX, this.centerY, this.centerZ);

        for(int k2 = 0; k2 < entities.size(); ++k2) {
            Entity2 entity = entities.get(k2);
            if (!entity.ignoreExplosion()) {
                // Distance is divided by reach, so entities in the box corners beyond reach, where
                // the value is over 1, are skipped.
                double normDist = Math.sqrt(entity.distanceToSqr(center)) / (double)reach;
                if (normDist <= 1.0D) {
                    double dx = entity.getX() - this.centerX;
                    // A primed fuse is measured from its feet; other entities are measured from
                    // eye height, which tilts the push direction.
                    double dy = (entity instanceof PrimedFuse ? entity.getY() : entity.getEyeY()) - this.centerY;
                    double dz = entity.getZ() - this.centerZ;
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // An entity exactly at the center gets no damage and no push, since there is
                    // no direction to normalise.
                    if (dist != 0.0D) {
                        dx = dx / dist;
                        dy = dy / dist;
                        dz = dz / dist;

                        // Exposure is the share of the entity's box with a clear line to the
                        // center, taken from getBlockDensity.
                        double exposure = getBlockDensity(center, entity);
                        double impact = (1.0D - normDist) * exposure;
                        // Impact combines closeness and exposure. Damage grows with impact squared
                        // plus impact, scales with reach, and is cut to an int by the cast.
                        entity.hurt(this.getDamageSource(), (int)((impact * impact + impact) / Double.longBitsToDouble(Explosion.exposureKey ^ 0xF7A4ED61C3DA7D33L) * Double.longBitsToDouble(Explosion.impactKey ^ 0xF7A4ED61C3DA7D33L) * (double)reach + 1.0D));
                        // The pushed amount starts as the raw impact; only living entities get it
                        // reduced.
                        double knockback = impact;
                        if (entity instanceof LivingEntity) {
                            // Only LivingEntity pushes pass through ExplosionKnockback.reduce. The
                            // player map below keeps the unreduced impact.
                            knockback = ProtectionEnchantment.reduceKnockback((LivingEntity)entity, impact);
                        }

                        // The push is added to the entity's current velocity instead of replacing
                        // it.
                        entity.setDeltaMovement(entity.getDeltaMovement().add(dx * knockback, dy * knockback, dz * knockback));
                        if (entity instanceof PlayerEntity) {
                            PlayerEntity playerentity = (PlayerEntity)entity;
                            // Spectators and creative players who are flying are pushed but not
                            // recorded in the player map.
                            if (!playerentity.isSpectator() && (!playerentity.isCreative() || !ItemUtils.isFlying(playerentity.getAbilities()))) {
                                this.playerKnockback.put(playerentity, new Vec32(dx * impact, dy * impact, dz * impact));
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Second phase; it uses the affectedBlocks list that explode() and the constructors filled.
     * Block removal, drops and fire all read that list.
     */
    public void doExplosionEffects(boolean spawnParticles) {
        if (this.world.isClientSide) {
            // The sound plays only on the client side, with pitch varied by the difference of two
            // random floats.
            this.world.playLocalSound(this.centerX, this.centerY, this.centerZ, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, Float.intBitsToFloat((int)(Explosion.volumeKey ^ 0x62C0ACF2E5EC3C12L)), (1.0F + (this.world.random.nextFloat() - this.world.random.nextFloat()) * Float.intBitsToFloat((int)(Explosion.pitchRangeKey ^ 0x62C0ACF2E5EC3C12L))) * Float.intBitsToFloat((int)(Explosion.pitchScaleKey ^ 0x62C0ACF2E5EC3C12L)), false);
        }

        boolean affectsBlocks = this.interaction != Explosion.BlockInteraction.NONE;
        if (spawnParticles) {
            // The large emitter particle is used only when the radius is at least 2 and blocks are
            // affected; otherwise a single explosion particle is spawned.
            if (!(this.radius < 2.0F) && affectsBlocks) {
                this.world.addParticle(ParticleTypes.EXPLOSION_EMITTER, this.centerX, this.centerY, this.centerZ, 1.0D, 0.0D, 0.0D);
            } else {
                this.world.addParticle(ParticleTypes.EXPLOSION, this.centerX, this.centerY, this.centerZ, 1.0D, 0.0D, 0.0D);
            }
        }

        if (affectsBlocks) {
            ObjectArrayList<Pair<ItemStack, BlockPos>> objectarraylist = new ObjectArrayList();
            // The shared list is shuffled in place, so removal order is random and later
            // getAffectedBlocks calls see the new order.
            Collections.shuffle(this.affectedBlocks, this.world.random);

            for(BlockPos blockpos : this.affectedBlocks) {
                CachedBlockState blockstate = this.world.getBlockState(blockpos);
                Block2 block = blockstate.getBlock();
                // Positions that are already air are skipped entirely: no drops, no wasExploded
                // call.
                if (!blockstate.isAir()) {
                    // An immutable copy is captured by the drop lambda as the position for merged
                    // drops.
                    BlockPos immutablePos = blockpos.immutable();
                    this.world.getProfiler().push("explosion_blocks");
                    // Drops are computed only on a ServerLevel and only for blocks whose
                    // dropFromExplosion(this) is true.
                    if (block.dropFromExplosion(this) && this.world instanceof ServerLevel) {
                        // A block entity is looked up only when the state says it provides one.
                        BlockEntityBase tileentity = blockstate.isBlockEntityProvider() ? this.world.getBlockEntity(blockpos) : null;
                        LootContext.Builder lootcontext$builder = (new LootContext.Builder((ServerLevel)this.world)).withRandom(this.world.random).withParameter(LootContextParams.ORIGIN, Vec32.fromPositionOffset(blockpos)).withParameter(LootContextParams.TOOL, ItemStack.EMPTY).withOptionalParameter(LootContextParams.BLOCK_ENTITY, tileentity).withOptionalParameter(LootContextParams.THIS_ENTITY, this.exploder);
                        // The radius loot parameter is set only for DESTROY, not for BREAK.
                        if (this.interaction == Explosion.BlockInteraction.DESTROY) {
                            lootcontext$builder.withParameter(LootContextParams.EXPLOSION_RADIUS, Float.valueOf(this.radius));
                        }

                        blockstate.getDropsFor(lootcontext$builder).forEach((stack) -> {
                            mergeDrop(objectarraylist, stack, immutablePos);
                        });
                    }

                    // The block is set to air before wasExploded is called on it.
                    this.world.setBlock(blockpos, Blocks.air.defaultBlockState(), 3);
                    block.wasExploded(this.world, blockpos, this);
                    this.world.getProfiler().pop();
                }
            }

            // Drops pop only after every block has been removed, each merged stack at the position
            // where its first stack came from.
            for(Pair<ItemStack, BlockPos> pair : objectarraylist) {
                Block2.popResource(this.world, pair.getSecond(), pair.getFirst());
            }
        }

        // Fire runs even when interaction is NONE. Each affected position that is air above a
        // solid-rendering block gets fire with a one-in-three chance.
        if (this.createFire) {
            for(BlockPos pos : this.affectedBlocks) {
                if (this.random.nextInt(3) == 0 && this.world.getBlockState(pos).isAir() && this.world.getBlockState(pos.below()).isSolidRender(this.world, pos.below())) {
                    this.world.setBlock(pos, AbstractFireBlock.getStateFor(this.world, pos));
                }
            }
        }

    }

    /**
     * Tries to merge the stack into each entry present at the start whose stack can take it. It
     * stops as soon as the incoming stack is empty; any remainder becomes a new entry at pos.
     */
    private static void mergeDrop(ObjectArrayList<Pair<ItemStack, BlockPos>> dropPositionArray, ItemStack stack, BlockPos pos) {
        int size = dropPositionArray.size();

        for(int j = 0; j < size; ++j) {
            Pair<ItemStack, BlockPos> pair = (Pair)dropPositionArray.get(j);
            ItemStack existing = pair.getFirst();
            if (ItemEntity.canStack(existing, stack)) {
                ItemStack merged = ItemEntity.splitStack(existing, stack, Explosion.BLOCK_GRID_SIZE);
                dropPositionArray.set(j, Pair.of(merged, pair.getSecond()));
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

    public Map<PlayerEntity, Vec32> getPlayerKnockbackMap() {
        return this.playerKnockback;
    }

    /**
     * Resolves who is blamed for the explosion. A primed fuse gives its owner, a living exploder
     * gives itself, and a projectile gives its owner only if that owner is living; anything else
     * gives null.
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

    /**
     * Calling this between explode() and doExplosionEffects() stops both block removal and fire
     * placement.
     */
    public void clearAffectedBlocks() {
        this.affectedBlocks.clear();
    }

    /**
     * Returns the live list, so callers can edit it before doExplosionEffects runs.
     */
    public List<BlockPos> getAffectedBlocks() {
        return this.affectedBlocks;
    }

    /**
     * NONE leaves blocks alone; BREAK and DESTROY both remove them, but only DESTROY passes the
     * radius to loot.
     */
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
        // Each key is its seed XOR one shared constant. densityStepSeed is set in its declaration,
        // which runs before this block because static initializers run in source order.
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
