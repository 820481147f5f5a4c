/*
 * Simulates a block that falls as an entity. On its first tick it removes the matching block from
 * the world. Each later tick it adds gravity and moves, and on the server it then times out,
 * places its block where it lands, or breaks and drops as an item. Placing the block merges stored
 * block-entity data into the new block entity, and landing on entities deals damage that can also
 * wear down an anvil. Most counters and flags are stored XORed with a per-run random key, so they
 * must be read and written only through the static accessors; save data and the spawn packet carry
 * the decoded values.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class FallingBlockEntity extends Entity2 {
   /**
    * The block being carried: tick discards the entity when this is air, and
    * readAdditionalSaveData replaces air with sand.
    */
   private CachedBlockState blockState;
   /**
    * Holds the tick count XORed with xorKey, so it must be read and written through getTime and
    * setTime.
    */
   public int fallTime;
   /**
    * An encoded boolean; only the lowest bit of the decoded value is tested.
    */
   public int dropItem;
   private int cancelDrop;
   private int hurtEntities;
   private int fallHurtMax;
   private float fallHurtAmount;
   /**
    * Stored encoded like the other fields, so an encoded zero means no removal is pending; the
    * static key is set before any instance exists.
    */
   private long discardTime = 0L ^ xorKey;
   @Nullable
   public NbtCompound tileEntityData;
   protected static final EntityDataKey<BlockPos> ORIGIN_POS = SynchedEntityData.defineId(FallingBlockEntity.class, DataSerializers.BLOCK_POS);
   /**
    * Drawn once per class load, so encoded values differ between runs; saves use the decoded
    * values.
    */
   private static final long xorKey = ThreadLocalRandom.current().nextLong();

   public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
      super(type, level);
      // Each field starts at the encoded form of zero, so hurting is off and the per-block damage
      // is 0 until changed; the calls below then turn item drops on and set the damage cap to 40.
      this.fallHurtAmount = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey));
      this.fallHurtMax = (int)(0 ^ xorKey);
      this.hurtEntities = (int)(0 ^ xorKey);
      this.cancelDrop = (int)(0 ^ xorKey);
      this.dropItem = (int)(0 ^ xorKey);
      this.fallTime = (int)(0 ^ xorKey);
      this.blockState = Blocks.sand.defaultBlockState();
      setDropItem(this, true);
      setFallHurtMax(this, 40);
   }

   public FallingBlockEntity(Level level, double x, double y, double z, CachedBlockState state) {
      this(EntityType.FALLING_BLOCK, level);
      this.blockState = state;
      Entity2.setBlocksBuilding(this, true);
      // Raises y by half the gap between a full block and the entity height, which centres a
      // shorter entity vertically in its starting block.
      this.setPos(x, y + (1.0F - this.getHeight()) / 2.0F, z);
      this.setDeltaMovement(Vec32.ZERO);
      // The previous position equals the spawn point, so the first ray check in tick starts where
      // the block began.
      Entity2.setPrevX(this, x);
      Entity2.setPrevY(this, y);
      Entity2.setPrevZ(this, z);
      // The origin is synced data: it is defined as BlockPos.ZERO in defineSynchedData and
      // overwritten here.
      this.setOrigin(this.getBlockPos());
   }

   @Override
   public boolean isAttackable() {
      return false;
   }

   public void setOrigin(BlockPos origin) {
      super.entityData.set(ORIGIN_POS, origin);
   }

   public BlockPos getOrigin() {
      return super.entityData.get(ORIGIN_POS);
   }

   @Override
   protected Entity2.MovementEmission getMovementEmission() {
      return Entity2.MovementEmission.NONE;
   }

   @Override
   protected void defineSynchedData() {
      super.entityData.define(ORIGIN_POS, BlockPos.ZERO);
   }

   @Override
   public boolean isPickable() {
      // The entity stays pickable until it is removed.
      return !this.isRemoved();
   }

   @Override
   public void tick() {
      // An air state has nothing to place or drop, so the entity removes itself at once.
      if (this.blockState.isAir()) {
         this.discard();
      } else if (super.level.isClientSide && getDiscardTime(this) > 0L) {
         if (System.currentTimeMillis() >= getDiscardTime(this)) super.move(Entity2.RemovalReason.DISCARDED);
      } else {
         Block2 block = this.blockState.getBlock();
         // time is the value before the increment, so the removal branch below runs only on the
         // first tick.
         int time = getTime(this);
         setTime(this, time + 1);
         if (time == 0) {
            BlockPos pos = this.getBlockPos();
            // If the world block at the start position is no longer the same block, the server
            // discards the entity instead of letting a copy fall.
            if (super.level.getBlockState(pos).is(block)) super.level.removeBlock(pos, false); else if (!super.level.isClientSide) {
               this.discard();
               return;
            }
         }

         if (!this.isNoGravity()) {
            // Gravity is added to vertical velocity every tick unless no-gravity is set.
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, Double.longBitsToDouble(SEED_J ^ 0xc37fcbabf64cc52bL), 0.0));
         }

         this.move(TargetType.SELF, this.getDeltaMovement());
         if (!super.level.isClientSide) {
            BlockPos pos = this.getBlockPos();
            boolean concretePowder = this.blockState.getBlock() instanceof ConcretePowderBlock;
            // inWater is 1 when concrete powder is in water at its current position; the landing
            // branch below treats that as having landed.
            int inWater = concretePowder && super.level.getFluidState(pos).is(FluidTags.WATER) ? 1 : 0;
            double speedSqr = this.getDeltaMovement().lengthSquared();
            // Powder moving faster than one block per tick can pass water inside a single move, so
            // a ray from the previous position to the current one looks for water along the way; a
            // hit moves pos to the block that was hit.
            if (concretePowder && speedSqr > 1.0) {
               BlockClipContext hit = super.level
                  .clip(
                     new ClipContext(
                        new Vec32(Entity2.getPrevX(this), Entity2.getPrevY(this), Entity2.getPrevZ(this)),
                        this.position(),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.SOURCE_ONLY,
                        this
                     )
                  );
               if (hit.getType() != HitResult.Type2.MISS && super.level.getFluidState(hit.getBlockPos()).is(FluidTags.WATER)) {
                  pos = hit.getBlockPos();
                  inWater = 1;
               }
            }

            if (!Entity2.isOnGround(this) && inWater == 0) {
               if (!super.level.isClientSide
                  && (getTime(this) > 100 && (pos.getY() <= super.level.getMinBuildHeight() || pos.getY() > super.level.getMaxBuildHeight()) || getTime(this) > 600)) {
                  // An item drops only when both the entity's own flag and the entity-drops game
                  // rule allow it.
                  if (shouldDropItem(this) && super.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) this.spawnAtLocation(block);

                  this.discard();
               }
            } else {
               CachedBlockState landedState = super.level.getBlockState(pos);
               // On landing, velocity is scaled by a fixed factor per axis before the outcome is
               // chosen.
               this.setDeltaMovement(this.getDeltaMovement().multiply(Double.longBitsToDouble(SEED_M ^ 0xc37fcbabf64cc52bL), Double.longBitsToDouble(SEED_A ^ 0xc37fcbabf64cc52bL), Double.longBitsToDouble(SEED_M ^ 0xc37fcbabf64cc52bL)));
               // Landing on a moving piston does nothing, so the entity waits there.
               if (!landedState.is(Blocks.movingPiston)) {
                  // When cancelDrop is set, which causeFallDamage does for a worn-out anvil, the
                  // else branch discards the block without placing it or dropping an item.
                  if (!isCancelDrop(this)) {
                     // canReplace comes from the landed state, checked with a context at pos that
                     // faces down and holds an empty stack.
                     boolean canReplace = landedState.isPathfindableByAt(new FacingItemEntity(super.level, pos, Direction.DOWN, ItemStack.EMPTY, Direction.UP));
                     boolean canFallThrough = SupportBlock.canEmitAt(super.level.getBlockState(pos.below())) && (!concretePowder || inWater == 0);
                     // Placing needs a replaceable state at pos and a spot where the block can
                     // survive with canFallThrough false; for concrete powder in water,
                     // canFallThrough is always false.
                     boolean canSurvive = this.blockState.canSurvive((WorldReader)super.level, pos) && !canFallThrough;
                     if (canReplace && canSurvive) {
                        // A waterloggable block that lands in water is placed waterlogged so the
                        // water stays.
                        if (this.blockState.hasProperty(BlockStateProperties.WATERLOGGED) && super.level.getFluidState(pos).getType() == Fluids.WATER) this.blockState = this.blockState.setValue(BlockStateProperties.WATERLOGGED, true);

                        // Whether setBlock succeeds decides the outcome. On success the entity is
                        // discarded, clients get the new state and the landing hook runs. On
                        // failure the block breaks and drops as an item if drops are allowed.
                        if (super.level.setBlock(pos, this.blockState, 3)) {
                           ((ServerLevel)super.level).getChunkSource().broadcast(this, new DataUpdatePacket(pos, super.level.getBlockState(pos)));
                           this.discard();
                           if (block instanceof FallableBlock) ((FallableBlock)block).onLand(super.level, pos, this.blockState, landedState, this);

                           // Merged data only applies to a state that provides a block entity;
                           // each stored key replaces the same key in the new entity's saved tag,
                           // and other keys keep their values.
                           if (this.tileEntityData != null && this.blockState.isBlockEntityProvider()) {
                              BlockEntityBase blockEntity = super.level.getBlockEntity(pos);
                              if (blockEntity != null) {
                                 NbtCompound savedTag = blockEntity.save();

                                 for(String key : this.tileEntityData.getKeys()) {
                                    // Each value is copied before it is put into the tag.
                                    savedTag.put(key, this.tileEntityData.get(key).copy());
                                 }

                                 try {
                                    // A load failure is logged and the block stays placed with
                                    // whatever data the block entity already had.
                                    blockEntity.load(savedTag);
                                 } catch (Exception exception) {
                                    LOGGER.error("Failed to load block entity from falling block", exception);
                                 }

                                 blockEntity.tick();
                              }
                           }
                        } else if (shouldDropItem(this) && super.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
                           this.discard();
                           this.callOnBrokenAfterFall(block, pos);
                           this.spawnAtLocation(block);
                        }
                     } else {
                        // A block that cannot be placed here breaks; the break hook and the item
                        // drop both run only when drops are allowed.
                        this.discard();
                        if (shouldDropItem(this) && super.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
                           this.callOnBrokenAfterFall(block, pos);
                           this.spawnAtLocation(block);
                        }
                     }
                  } else {
                     // A cancelled drop still runs the break hook but never spawns an item.
                     this.discard();
                     this.callOnBrokenAfterFall(block, pos);
                  }
               }
            }
         }

         // Velocity is scaled by a constant factor at the end of every tick that reaches the
         // movement code, on client and server alike.
         this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(SEED_D ^ 0xc37fcbabf64cc52bL)));
      }

   }

   @Override
   public void move(Entity2.RemovalReason reason) {
      // Some removals are postponed: the entity is discarded later once the stored time has passed
      if (super.level.shouldDeferRemoval(reason)) {
         // The delay is added to the current wall-clock time and stored encoded; tick on the
         // client finishes the removal once that time is reached.
         setDiscardTime(this, System.currentTimeMillis() + (SEED_F ^ 0xde4263f2a79b2b12L));
      } else {
         super.move(reason);
      }

   }

   public void callOnBrokenAfterFall(Block2 block, BlockPos pos) {
      // Only a FallableBlock gets a break callback; other blocks break with no hook.
      if (block instanceof FallableBlock) ((FallableBlock)block).onBrokenAfterFall(super.level, pos, this);

   }

   @Override
   public boolean causeFallDamage(float fallDistance, float multiplier, DamageContext source) {
      // No damage is dealt unless hurting was turned on by setFallParams or by loading an anvil.
      if (!hasHurtEntities(this)) return false; else {
         // The first block of the fall does no harm: fallDistance 3.2 gives 3, 0.5 gives 0 and
         // goes on with zero damage, and 0 gives -1 and returns early.
         int distance = MathHelper.ceil(fallDistance - 1.0F);
         if (distance < 0) return false; else {
            Predicate<? super Entity2> predicate;
            DamageContext damageSource;
            if (this.blockState.getBlock() instanceof FallableBlock) {
               FallableBlock fallable = (FallableBlock)this.blockState.getBlock();
               predicate = fallable.getHurtsEntitySelector();
               damageSource = fallable.getFallDamageSource();
            } else {
               predicate = EntitySelector.NO_SPECTATORS;
               damageSource = DamageContext.FALLING_BLOCK;
            }

            // Damage is distance times the per-block amount, floored and then capped; with amount
            // 2.0 and cap 40, distance 3 gives 6 and distance 30 gives 60, capped to 40.
            float damage = Math.min(MathHelper.floor(distance * getFallHurtAmount(this)), getFallHurtMax(this));
            // Every entity in the bounding box that passes the selector takes the same damage.
            super.level.getEntities(this, this.getBoundingBox(), predicate).forEach((entity) -> entity.hurt(damageSource, damage));
            boolean anvil = this.blockState.is(BlockTags3.ANVIL);
            // Only an anvil that dealt damage can wear down, with a chance that rises with
            // distance.
            if (anvil && damage > 0.0F && super.random.nextFloat() < Float.intBitsToFloat((int)(SEED_E ^ 0x7f46e9b526a6f6cdL)) + distance * Float.intBitsToFloat((int)(SEED_E ^ 0x7f46e9b526a6f6cdL))) {
               CachedBlockState damagedState = AnvilBlock.getDamagedState(this.blockState);
               // A null next state means the anvil is worn out, so cancelDrop makes the landing
               // code break it without placing it or dropping an item.
               if (damagedState == null) {
                  setCancelDrop(this, true);
               } else {
                  this.blockState = damagedState;
               }
            }

            // Always returns false, whatever damage was dealt.
            return false;
         }
      }
   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      // Values are written decoded through the accessors, so saves do not depend on xorKey.
      tag.put("BlockState", NbtUtils.writeBlockState(this.blockState));
      tag.setInt("Time", getTime(this));
      tag.setBoolean("DropItem", shouldDropItem(this));
      tag.setBoolean("HurtEntities", hasHurtEntities(this));
      tag.setFloat("FallHurtAmount", getFallHurtAmount(this));
      tag.setInt("FallHurtMax", getFallHurtMax(this));
      if (this.tileEntityData != null) tag.put("TileEntityData", this.tileEntityData);

   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      this.blockState = NbtUtils.readBlockState(tag.getCompound("BlockState"));
      setTime(this, tag.getInt("Time"));
      // Saves without a HurtEntities entry keep the default damage settings, except that an anvil
      // is switched to hurting entities.
      if (tag.hasTagOfType("HurtEntities", 99)) {
         setHurtEntities(this, tag.getBoolean("HurtEntities"));
         setFallHurtAmount(this, tag.getFloat("FallHurtAmount"));
         setFallHurtMax(this, tag.getInt("FallHurtMax"));
      } else if (this.blockState.is(BlockTags3.ANVIL)) {
         setHurtEntities(this, true);
      }

      if (tag.hasTagOfType("DropItem", 99)) setDropItem(this, tag.getBoolean("DropItem"));

      // 10 is the NBT compound type id, so only a compound entry is taken as tile-entity data.
      if (tag.hasTagOfType("TileEntityData", 10)) this.tileEntityData = tag.getCompound("TileEntityData");

      // Air is replaced with sand so a loaded entity is not discarded on its first tick.
      if (this.blockState.isAir()) this.blockState = Blocks.sand.defaultBlockState();

   }

   /**
    * Turns on entity damage with the given per-block amount and cap, which causeFallDamage then
    * uses.
    */
   public void setFallParams(float amount, int max) {
      setHurtEntities(this, true);
      setFallHurtAmount(this, amount);
      setFallHurtMax(this, max);
   }

   @Override
   public boolean displayFireAnimation() {
      return false;
   }

   @Override
   public void fillCrashReportCategory(CrashReportCategory category) {
      super.fillCrashReportCategory(category);
      category.setDetail("Immitating BlockState", this.blockState.toString());
   }

   public CachedBlockState getBlockState() {
      return this.blockState;
   }

   @Override
   public boolean onlyOpCanSetNbt() {
      return true;
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      // The block state id is sent as the packet's data value, and readSpawnData turns it back
      // into a state.
      return new SpawnEntityPacket(this, Block2.getId(this.getBlockState()));
   }

   @Override
   public void readSpawnData(SpawnEntityPacket packet) {
      super.readSpawnData(packet);
      this.blockState = Block2.getStateById(packet.getData());
      Entity2.setBlocksBuilding(this, true);
      double x = packet.getX();
      double y = packet.getY();
      double z = packet.getZ();
      // Applies the same vertical centring and origin as the position constructor, using the
      // packet's coordinates; the previous positions are not reset here.
      this.setPos(x, y + (1.0F - this.getHeight()) / 2.0F, z);
      this.setOrigin(this.getBlockPos());
   }

   /**
    * The stored int is the value XORed with the low 32 bits of xorKey, and XORing again restores
    * it, so setTime(e, 5) followed by getTime(e) gives 5 whatever the key is.
    */
   public static int getTime(FallingBlockEntity entity) {
      return (int)(entity.fallTime ^ xorKey);
   }

   public static void setTime(FallingBlockEntity entity, int value) {
      entity.fallTime = (int)(value ^ xorKey);
   }

   /**
    * Booleans are stored as an encoded 1 or 0 and decoded by testing the lowest bit.
    */
   public static boolean shouldDropItem(FallingBlockEntity entity) {
      return ((int)(entity.dropItem ^ xorKey) & 1) != 0;
   }

   public static void setDropItem(FallingBlockEntity entity, boolean value) {
      entity.dropItem = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static boolean isCancelDrop(FallingBlockEntity entity) {
      return ((int)(entity.cancelDrop ^ xorKey) & 1) != 0;
   }

   public static void setCancelDrop(FallingBlockEntity entity, boolean value) {
      entity.cancelDrop = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static boolean hasHurtEntities(FallingBlockEntity entity) {
      return ((int)(entity.hurtEntities ^ xorKey) & 1) != 0;
   }

   public static void setHurtEntities(FallingBlockEntity entity, boolean value) {
      entity.hurtEntities = (int)((long)(value ? 1 : 0) ^ xorKey);
   }

   public static int getFallHurtMax(FallingBlockEntity entity) {
      return (int)(entity.fallHurtMax ^ xorKey);
   }

   public static void setFallHurtMax(FallingBlockEntity entity, int value) {
      entity.fallHurtMax = (int)(value ^ xorKey);
   }

   /**
    * Floats are encoded on their raw bit pattern, so a set followed by a get returns exactly the
    * same bits.
    */
   public static float getFallHurtAmount(FallingBlockEntity entity) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(entity.fallHurtAmount) ^ xorKey));
   }

   public static void setFallHurtAmount(FallingBlockEntity entity, float value) {
      entity.fallHurtAmount = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey));
   }

   /**
    * discardTime is encoded with the full 64-bit key, not just its low 32 bits.
    */
   public static long getDiscardTime(FallingBlockEntity entity) {
      return entity.discardTime ^ xorKey;
   }

   public static void setDiscardTime(FallingBlockEntity entity, long value) {
      entity.discardTime = value ^ xorKey;
   }

   /**
    * Tuning values for tick, move and causeFallDamage; at each use a seed is XORed with a fixed
    * constant and read as double, float or long bits.
    */
   public static volatile long SEED_J;
   public static volatile long SEED_M;
   public static volatile long SEED_A;
   public static volatile long SEED_D;
   public static volatile long SEED_F;
   public static volatile long SEED_E;
   public static volatile long SEED_I;
   public static volatile long SEED_B;
   public static volatile long SEED_N;
   public static volatile long SEED_L;
   public static volatile long SEED_G;
   public static volatile long SEED_K = -7475540977107880344L;

   static {
      // Five seeds are set directly here, and six more are derived by XOR with one shared
      // constant; SEED_K comes earlier in textual order, so it is already set when SEED_J is
      // derived from it.
      SEED_G = 1730393333052982389L;
      SEED_L = -7492316358073015789L;
      SEED_N = 1732388180268100943L;
      SEED_B = 4240237656080010264L;
      SEED_I = -7215659505112883912L;
      SEED_E = SEED_I ^ 0xe49a3a5c12796738L;
      SEED_F = SEED_B ^ 0xe49a3a5c12796738L;
      SEED_D = SEED_N ^ 0xe49a3a5c12796738L;
      SEED_A = SEED_L ^ 0xe49a3a5c12796738L;
      SEED_M = SEED_G ^ 0xe49a3a5c12796738L;
      SEED_J = SEED_K ^ 0xe49a3a5c12796738L;
   }
}
