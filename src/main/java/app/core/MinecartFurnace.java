/*
 * Furnace minecart entity that burns a fuel counter down on each server tick and publishes a
 * synced has-fuel flag that drives smoke particles and the displayed furnace block. Right-clicking
 * with coal or charcoal adds fuel, and any fuelled right-click aims a push vector away from the
 * player. moveOnRail re-aims that push along the current motion, and moveAlongRail normalises it
 * and adds it to velocity. Fuel and push are stored XOR-masked with a per-load key, and the speed
 * and tuning values are decoded from their stored longs where used.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class MinecartFurnace extends AbstractMinecart {

   /**
    * Synced flag: the server writes it in tick through setFueled, and both sides read it for smoke
    * and the display block.
    */
   private static final EntityDataKey<Boolean> hasFuel = SynchedEntityData.defineId(MinecartFurnace.class, DataSerializers.BOOLEAN);
   // fuel, pushX and pushZ hold values XOR-masked with keyMask; read and write them through the static accessors
   private int fuel;
   public double pushX;
   /**
    * pushZ gets masked zero here; pushX and fuel get it in each constructor, so every path starts
    * at zero.
    */
   public double pushZ = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ keyMask);
   private static final Ingredient FUEL_ITEMS = Ingredient.of(Items.coal, Items.charcoal);
   /**
    * NBT holds decoded values, so a different key on the next load does no harm.
    */
   private static final long keyMask = ThreadLocalRandom.current().nextLong();


   public MinecartFurnace(EntityType<? extends MinecartFurnace> type, Level level) {
      super(type, level);
      this.pushX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ keyMask);
      this.fuel = (int) (0 ^ keyMask);
   }

   public MinecartFurnace(Level level, double x, double y, double z) {
      super(EntityType.FURNACE_MINECART, level, x, y, z);
      this.pushX = Double.longBitsToDouble(Double.doubleToRawLongBits(0.0D) ^ keyMask);
      this.fuel = (int) (0 ^ keyMask);
   }

   @Override
   public AbstractMinecart.MinecartType getMinecartType() {
      return AbstractMinecart.MinecartType.FURNACE;
   }

   @Override
   protected void initDataTracker() {
      super.initDataTracker();
      this.entityData.define(MinecartFurnace.hasFuel, Boolean.valueOf(false));
   }

   @Override
   public void tick() {
      super.tick();
      // Only the server spends fuel: one unit per tick, with the push cleared once fuel reaches 0.
      if (!this.level.isClientSide()) {
         if (getFuel(this) > 0) {
            setFuel(this, getFuel(this) - 1);
         }

         if (getFuel(this) <= 0) {
            setPushX(this, 0.0D);
            setPushZ(this, 0.0D);
         }

         this.setFueled(getFuel(this) > 0);
      }

      // nextInt(4) == 0 puffs smoke on roughly one tick in four while the flag is set.
      if (this.hasFuel() && this.random.nextInt(4) == 0) {
         this.level.addParticle(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + Double.longBitsToDouble(smokeOffsetY ^ 0x6ed869c34e4e9643L), this.getZ(), 0.0D, 0.0D, 0.0D);
      }

   }

   @Override
   protected double getMaxSpeed() {
      // Chooses one of two decoded speeds by whether the cart is in water and divides it by a
      // third decoded value.
      return (this.isInWater() ? Double.longBitsToDouble(fastSpeed ^ 0xafe0ecd681be6bd8L) : Double.longBitsToDouble(slowSpeed ^ 0xafe0ecd681be6bd8L)) / Double.longBitsToDouble(maxSpeed ^ 0xafe0ecd681be6bd8L);
   }

   @Override
   public void destroy(DamageContext source) {
      super.destroy(source);
      // The furnace block drops only when the damage is not fire and entity drops are enabled.
      if (!source.isFire() && this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
         this.spawnAtLocation(Blocks.furnace);
      }

   }

   @Override
   protected void moveOnRail(BlockPos pos, CachedBlockState state) {
      // Both thresholds are decoded before super.moveOnRail changes the motion.
      double pushThreshold = Double.longBitsToDouble(minSpeedSq ^ 0x62b5d703a7a30df8L);
      double speedThreshold = Double.longBitsToDouble(minSpeed ^ 0x62b5d703a7a30df8L);
      super.moveOnRail(pos, state);
      Vec32 motion = this.getDeltaMovement();
      double speedSq = motion.horizontalLengthSquared();
      double pushSq = getPushX(this) * getPushX(this) + getPushZ(this) * getPushZ(this);
      // Re-points the push along the current horizontal motion and keeps its length; motion x 3, z
      // 4 (speed 5) with push length 2 gives push (1.2, 1.6).
      if (pushSq > pushThreshold && speedSq > speedThreshold) {
         double speed = Math.sqrt(speedSq);
         double pushLength = Math.sqrt(pushSq);
         setPushX(this, motion.x / speed * pushLength);
         setPushZ(this, motion.z / speed * pushLength);
      }

   }

   @Override
   protected void moveAlongRail() {
      double pushSq = getPushX(this) * getPushX(this) + getPushZ(this) * getPushZ(this);
      // A strong enough push is normalised to unit length, so push (3, 4) becomes (0.6, 0.8). It
      // is then added to the scaled horizontal velocity. Both branches multiply vertical velocity
      // by 0.
      if (pushSq > Double.longBitsToDouble(pushThresholdSq ^ 0x11f84b6690600c6bL)) {
         double pushLength = Math.sqrt(pushSq);
         setPushX(this, getPushX(this) / pushLength);
         setPushZ(this, getPushZ(this) / pushLength);
         Vec32 motion = this.getDeltaMovement().multiply(Double.longBitsToDouble(boostAccel ^ 0x11f84b6690600c6bL), 0.0D, Double.longBitsToDouble(boostAccel ^ 0x11f84b6690600c6bL)).add(getPushX(this), 0.0D, getPushZ(this));
         if (this.isInWater()) {
            motion = motion.scale(Double.longBitsToDouble(boostDrag ^ 0x11f84b6690600c6bL));
         }

         this.setDeltaMovement(motion);
      } else {
         this.setDeltaMovement(this.getDeltaMovement().multiply(Double.longBitsToDouble(dampingFactor ^ 0x11f84b6690600c6bL), 0.0D, Double.longBitsToDouble(dampingFactor ^ 0x11f84b6690600c6bL)));
      }

      // Velocity is set before super runs, so the rail movement uses the boosted or damped value.
      super.moveAlongRail();
   }

   @Override
   public InteractionResult onRightClick(PlayerEntity player, Hand hand) {
      ItemStack itemstack = player.getItemInHand(hand);
      // Adds 3600 only while the total stays at or below 32000, so 30000 is refused because it
      // would reach 33600. Instant-build players keep the item.
      if (FUEL_ITEMS.test(itemstack) && getFuel(this) + 3600 <= 32000) {
         if (!ItemUtils.isInstabuild(player.getAbilities())) {
            itemstack.shrink(1);
         }

         setFuel(this, getFuel(this) + 3600);
      }

      // Push points from the player to the cart, so the cart moves away from the player; fuel
      // added just above already counts.
      if (getFuel(this) > 0) {
         setPushX(this, this.getX() - player.getX());
         setPushZ(this, this.getZ() - player.getZ());
      }

      return InteractionResult.fromSuccess(this.level.isClientSide);
   }

   @Override
   protected void writeAdditional(NbtCompound nbt) {
      super.writeAdditional(nbt);
      nbt.setDouble("PushX", getPushX(this));
      nbt.setDouble("PushZ", getPushZ(this));
      // Fuel is saved as a short; the 32000 cap in onRightClick keeps it below the short maximum
      // of 32767.
      nbt.setShort("Fuel", (short) getFuel(this));
   }

   @Override
   protected void readAdditional(NbtCompound nbt) {
      super.readAdditional(nbt);
      setPushX(this, nbt.getDouble("PushX"));
      setPushZ(this, nbt.getDouble("PushZ"));
      // Values go back through the setters so they are masked with this run's key.
      setFuel(this, nbt.getShort("Fuel"));
   }

   protected boolean hasFuel() {
      return this.entityData.get(MinecartFurnace.hasFuel).booleanValue();
   }

   protected void setFueled(boolean hasFuel) {
      this.entityData.set(MinecartFurnace.hasFuel, Boolean.valueOf(hasFuel));
   }

   @Override
   public CachedBlockState getDisplayBlockState() {
      // The TRIGGERED state follows the fuel flag, so a fuelled cart shows a lit furnace.
      return Blocks.furnace.defaultBlockState().setValue(ParticleBlock.FACING, Direction.NORTH).setValue(ParticleBlock.TRIGGERED, Boolean.valueOf(this.hasFuel()));
   }

   // Tuning values are stored XOR-encoded and decoded with a second key where they are used.
   public static volatile long fastSpeedSeed = 1143332855770722800L;
   public static volatile long slowSpeedSeed = 1136577456329667056L;
   /**
    * Each pair is computed once at class init from its seed.
    */
   public static volatile long fastSpeed = fastSpeedSeed ^ 0xe03503fa39815a28L;
   public static volatile long slowSpeed = slowSpeedSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long maxSpeedSeed = 1144458755677565424L;
   public static volatile long maxSpeed = maxSpeedSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long minSpeedSqSeed = -4784263046568733443L;
   public static volatile long minSpeedSq = minSpeedSqSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long minSpeedSeed = -4769111119886025172L;
   public static volatile long minSpeed = minSpeedSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long pushThresholdSqSeed = -3479136891463403253L;
   public static volatile long pushThresholdSq = pushThresholdSqSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long boostAccelSeed = -3592516782516547623L;
   public static volatile long boostAccel = boostAccelSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long boostDragSeed = -3569998784379695143L;
   public static volatile long boostDrag = boostDragSeed ^ 0xe03503fa39815a28L;
   
   public static volatile long dampingFactorSeed = -3593286787815712481L;
   public static volatile long dampingFactor = dampingFactorSeed ^ 0xe03503fa39815a28L;

   public static volatile long smokeOffsetYSeed = -5691156156570511887L;
   public static volatile long smokeOffsetY = smokeOffsetYSeed ^ 0xe03503fa39815a28L;

   public static int getFuel(MinecartFurnace minecart) { return (int)(minecart.fuel ^ keyMask); }
   public static void setFuel(MinecartFurnace minecart, int val) { minecart.fuel = (int)(val ^ keyMask); }
   /**
    * XOR acts on the raw bits, so a double comes back bit for bit.
    */
   public static double getPushX(MinecartFurnace minecart) { return Double.longBitsToDouble(Double.doubleToRawLongBits(minecart.pushX) ^ keyMask); }
   public static void setPushX(MinecartFurnace minecart, double val) { minecart.pushX = Double.longBitsToDouble(Double.doubleToRawLongBits(val) ^ keyMask); }
   public static double getPushZ(MinecartFurnace minecart) { return Double.longBitsToDouble(Double.doubleToRawLongBits(minecart.pushZ) ^ keyMask); }
   public static void setPushZ(MinecartFurnace minecart, double val) { minecart.pushZ = Double.longBitsToDouble(Double.doubleToRawLongBits(val) ^ keyMask); }
}
