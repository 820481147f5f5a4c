/*
 * Implements a dropped-item entity that holds one item stack in synced entity data. Each tick it
 * applies fluid lift, gravity, ground friction, merging with nearby compatible stacks, aging and
 * despawn. Age, pickup delay, health and the bob offset are held XOR-combined with a per-run
 * random key and are meant to be read and written only through the static accessors at the end.
 * Physics tuning values are public static volatile longs computed at class load by XOR with a
 * shared pattern. Each use XORs again with its own constant and reinterprets the bits as a float
 * or double.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Check extends Entity2 {
   /**
    * Synced key for the carried stack; getItem and setItem read and write it, and a change to it
    * triggers the item notification in onDataChanged.
    */
   private static final EntityDataKey<ItemStack> ITEM_DATA = SynchedEntityData.defineId(Check.class, DataSerializers.ITEM_STACK);
   /**
    * Age in ticks at which the server discards the entity; canMerge also rejects entities at or
    * past it.
    */
   private static final int MAX_AGE = 6000;
   /**
    * Pickup delay that tick never counts down and that canMerge rejects; it equals the largest
    * short, so saving keeps it exactly.
    */
   private static final int NO_PICKUP = 32767;
   /**
    * Age that tick never increments and that canMerge rejects; it equals the smallest short, so
    * saving keeps it exactly.
    */
   private static final int NEVER_AGE = -32768;
   
   // age, pickupDelay, health and bobOffset are stored XOR-masked with xorKey
   private int age;
   private int pickupDelay;
   /**
    * Casting to int keeps only the low 32 bits of the XOR, so only the key's low half affects
    * stored values; reading XORs again, and (v ^ k) ^ k gives back v.
    */
   private int health = (int)(0 ^ xorKey);
   @Nullable
   private UUID thrower;
   @Nullable
   private UUID owner;
   /**
    * Holds the masked bit pattern, not the real offset; read it through getBobOffset.
    */
   public final float bobOffset;
   /**
    * Drawn once per class load, so stored masked values differ between runs; saved data holds
    * unmasked values, so loading is not affected.
    */
   private static final long xorKey;

   /**
    * Shared by every instance; assigning any of these changes behaviour for all entities of this
    * class at once.
    */
   public static volatile long spawnSpeedScale;
   public static volatile long throwSpeedScale;
   public static volatile long velocityScale;
   public static volatile long velocityBias;
   public static volatile long floatLevel;
   public static volatile long gravity;
   public static volatile long collisionInflate;
   public static volatile long collisionDivisor;
   public static volatile long speedLimit;
   public static volatile long friction;
   public static volatile long horizontalDrag;
   public static volatile long bounceDrag;
   public static volatile long despawnDistance;
   public static volatile long slideFactor;
   public static volatile long slideThreshold;
   public static volatile long slideSpeed;
   public static volatile long pushFactor;
   public static volatile long pushThreshold;
   public static volatile long pushSpeed;
   public static volatile long pickupRadius;
   public static volatile long renderDivisor;

   /**
    * Inputs to the static initializer; each derived field above is one of these XOR the common
    * pattern.
    */
   public static volatile long renderBase;
   public static volatile long pickupRadiusBase;
   public static volatile long pushBase;
   public static volatile long pushThresholdBase;
   public static volatile long slideBase;
   public static volatile long slideSpeedBase;
   public static volatile long slideThresholdBase;
   public static volatile long slideFactorBase;
   public static volatile long despawnBase;
   public static volatile long frictionBase;
   public static volatile long dragBase;
   public static volatile long frictionSeed;
   public static volatile long speedBase;
   public static volatile long inflateBase;
   public static volatile long inflateSeed;
   public static volatile long gravityBase;
   public static volatile long floatBase;
   public static volatile long velocityBase;
   public static volatile long velocityBaseSeed;
   public static volatile long spawnBase;
   public static volatile long spawnSpeedBase;

   static {
      spawnBase = 4804207699699421535L;
      velocityBaseSeed = 3505765875693146619L;
      velocityBase = 3519276674575258107L;
      floatBase = 3894896508818946731L;
      gravityBase = -8527274126975278871L;
      inflateSeed = 610136936867224538L;
      inflateBase = 8506582527311115410L;
      speedBase = 642197291052856466L;
      frictionSeed = 3894896508861322714L;
      dragBase = 712184011651218382L;
      frictionBase = -8508016864894618478L;
      despawnBase = 687090710624755945L;
      slideFactorBase = 5013498150831653157L;
      slideThresholdBase = 5031242355632898341L;
      slideSpeedBase = 8825973443895038794L;
      slideBase = -2257996161860094580L;
      pushThresholdBase = -2240221665191381620L;
      pushBase = -2357746477299587101L;
      pickupRadiusBase = 9131576976796507175L;
      renderBase = 4018720374873853165L;
      spawnSpeedBase = 4804207699639852676L;
      // Set here, before any instance can exist, because every constructor and field initializer
      // masks with it.
      xorKey = ThreadLocalRandom.current().nextLong();
      // Each derived value is base XOR this pattern; each use XORs it again with its own constant
      // before reinterpreting the bits.
      long pattern = 0xA9FBFB3F63904281L;
      renderDivisor = renderBase ^ pattern;
      pickupRadius = pickupRadiusBase ^ pattern;
      pushSpeed = pushBase ^ pattern;
      pushThreshold = pushThresholdBase ^ pattern;
      pushFactor = slideBase ^ pattern;
      slideSpeed = slideSpeedBase ^ pattern;
      slideThreshold = slideThresholdBase ^ pattern;
      slideFactor = slideFactorBase ^ pattern;
      despawnDistance = despawnBase ^ pattern;
      bounceDrag = frictionBase ^ pattern;
      horizontalDrag = dragBase ^ pattern;
      friction = frictionSeed ^ pattern;
      speedLimit = speedBase ^ pattern;
      collisionDivisor = inflateBase ^ pattern;
      collisionInflate = inflateSeed ^ pattern;
      gravity = gravityBase ^ pattern;
      floatLevel = floatBase ^ pattern;
      velocityBias = velocityBase ^ pattern;
      velocityScale = velocityBaseSeed ^ pattern;
      throwSpeedScale = spawnBase ^ pattern;
      spawnSpeedScale = spawnSpeedBase ^ pattern;
   }

   public Check(EntityType<?> entityType, Level level) {
      super(entityType, level);
      // Each constructor starts age and pickup delay at zero in masked form and sets health to 5
      // through setHealth.
      this.pickupDelay = (int)(0 ^ xorKey);
      this.age = (int)(0 ^ xorKey);
      setHealth(this, 5);
      // A random value in [0,1) times a scale built from spawnSpeedScale, doubled; its raw bits
      // are XORed with the key before being stored in the final field.
      int bob = Float.floatToRawIntBits(this.random.nextFloat() * Float.intBitsToFloat((int)(spawnSpeedScale ^ 0xEB50024DD7E393DEL)) * 2.0F);
      this.bobOffset = Float.intBitsToFloat((int)(bob ^ xorKey));
      // Unlike the bob offset, the rotation is passed to setYRot without masking.
      int spin = Float.floatToRawIntBits(this.random.nextFloat() * Float.intBitsToFloat((int)(throwSpeedScale ^ 0xEB50024DD7E393DEL)));
      this.setYRot(Float.intBitsToFloat(spin));
   }

   public Check(Level level, double x, double y, double z, ItemStack itemStack) {
      // The x and z velocities are each an independent random times a scale minus a bias, and the
      // y velocity is the scale itself; both values come from velocityScale and velocityBias.
      this(level, x, y, z, itemStack, level.random.nextDouble() * Double.longBitsToDouble(velocityScale ^ 0xA69499DBAC698AE0L) - Double.longBitsToDouble(velocityBias ^ 0xA69499DBAC698AE0L), Double.longBitsToDouble(velocityScale ^ 0xA69499DBAC698AE0L), level.random.nextDouble() * Double.longBitsToDouble(velocityScale ^ 0xA69499DBAC698AE0L) - Double.longBitsToDouble(velocityBias ^ 0xA69499DBAC698AE0L));
   }

   public Check(Level level, double x, double y, double z, ItemStack itemStack, double deltaX, double deltaY, double deltaZ) {
      // Always uses the ITEM entity type, whatever stack is passed.
      this(EntityType.ITEM, level);
      this.setPos(x, y, z);
      this.setDeltaMovement(deltaX, deltaY, deltaZ);
      this.setItem(itemStack);
   }

   /**
    * The copy gets its own stack from getItem().copy(), takes the rest of its state from copyFrom,
    * then has its age restored and its bob offset masked again from the original's unmasked value.
    */
   private Check(Check original) {
      super(original.getType(), original.level);
      this.pickupDelay = (int)(0 ^ xorKey);
      this.age = (int)(0 ^ xorKey);
      setHealth(this, 5);
      this.setItem(original.getItem().copy());
      this.copyFrom(original);
      setAge(this, getAge(original));
      this.bobOffset = Float.intBitsToFloat((int)(Float.floatToRawIntBits(getBobOffset(original)) ^ xorKey));
   }

   @Override
   public boolean isInvulnerableItem() {
      return ItemTags.INVULNERABLE.contains(this.getItem().getItem());
   }

   @Override
   protected PushReaction getPushReaction() {
      return PushReaction.IGNORE;
   }

   @Override
   protected void defineSynchedData() {
      this.getEntityData().define(ITEM_DATA, ItemStack.EMPTY);
   }

   @Override
   public void tick() {
      // An empty stack is discarded before any movement or aging runs.
      if (this.getItem().isEmpty()) {
         this.discard();
      } else {
         super.tick();
         // Counts down once per tick, but NO_PICKUP stays fixed; playerTouch allows pickup only
         // once the delay reaches zero.
         if (getPickupDelay(this) > 0 && getPickupDelay(this) != NO_PICKUP) {
            setPickupDelay(this, getPickupDelay(this) - 1);
         }

         // The previous-position fields are set before moving, so the block-change test further
         // down compares this tick's start and end positions.
         setXo(this, this.getX());
         setYo(this, this.getY());
         setZo(this, this.getZ());
         Vec32 vel = this.getDeltaMovement();
         // Lift applies only when the fluid height exceeds the entity height minus an offset:
         // water goes through slideLeft and lava through slideRight; otherwise gravity is added
         // unless it is disabled.
         float bb = this.getBbHeight() - Float.intBitsToFloat((int)(floatLevel ^ 0x9FF68882437C3613L));
         if (this.isInWater() && this.getFluidHeight(FluidTags.WATER) > bb) {
            this.slideLeft();
         } else if (this.isInLava() && this.getFluidHeight(FluidTags.LAVA) > bb) {
            this.slideRight();
         } else if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(gravity ^ 0x9FF68882437C3613L), 0.0D));
         }

         if (this.level.isClientSide) {
            setOnGround(this, false);
         } else {
            // On the server, the entity counts as grounded when its box, inflated by
            // collisionInflate's value, is not unobstructed in the level.
            setOnGround(this, !this.level.isUnobstructed(this, this.getBoundingBox().inflate(Double.longBitsToDouble(collisionInflate ^ 0x9FF68882437C3613L))));
            if (Entity2.isSwimming(this)) {
               // While swimming, the entity is moved toward free space at the height (minY + maxY)
               // divided by collisionDivisor's value.
               this.moveTowardsClosestSpace(this.getX(), (this.getBoundingBox().minY + this.getBoundingBox().maxY) / Double.longBitsToDouble(collisionDivisor ^ 0x9FF68882437C3613L), this.getZ());
            }
         }

         // A grounded, slow entity moves only every fourth tick, staggered by id: with id 7, ticks
         // 1, 5 and 9 satisfy (tick + 7) % 4 == 0, so resting items do not all move on the same
         // tick.
         if (!Entity2.isOnGround(this) || this.getDeltaMovement().horizontalLengthSquared() > Double.longBitsToDouble(speedLimit ^ 0x9FF68882437C3613L) || (Entity2.getTickCount(this) + this.getId()) % 4 == 0) {
            this.move(TargetType.SELF, this.getDeltaMovement());
            float f = Float.intBitsToFloat((int)(friction ^ 0x9FF68882437C3613L));
            if (Entity2.isOnGround(this)) {
               // On the ground, the horizontal factor becomes the friction of the block one below
               // the position times the base factor.
               f = BlockProperties3.getFriction(this.level.getBlockState(new BlockPos(this.getX(), this.getY() - 1.0D, this.getZ())).getBlock()) * Float.intBitsToFloat((int)(friction ^ 0x9FF68882437C3613L));
            }

            this.setDeltaMovement(this.getDeltaMovement().multiply((double)f, Double.longBitsToDouble(horizontalDrag ^ 0x9FF68882437C3613L), (double)f));
            if (Entity2.isOnGround(this)) {
               Vec32 ground = this.getDeltaMovement();
               // Downward velocity on the ground is scaled again by the bounce factor; upward
               // velocity is left alone.
               if (ground.y < 0.0D) {
                  this.setDeltaMovement(ground.multiply(1.0D, Double.longBitsToDouble(bounceDrag ^ 0x9FF68882437C3613L), 1.0D));
               }
            }
         }

         // merge checks run more often while the entity moves between blocks
         int ticks = 40;
         // A change in any floored coordinate means the entity crossed a block boundary this tick,
         // so merging is checked every 2 ticks instead of every 40.
         if (MathHelper.floor(Entity2.getXo(this)) != MathHelper.floor(this.getX()) || MathHelper.floor(Entity2.getYo(this)) != MathHelper.floor(this.getY()) || MathHelper.floor(Entity2.getZo(this)) != MathHelper.floor(this.getZ())) {
            ticks = 2;
         }

         if (Entity2.getTickCount(this) % ticks == 0 && !this.level.isClientSide && this.canMerge()) {
            this.tryMergeNearby();
         }

         // NEVER_AGE is held fixed, so setNeverExpire keeps the entity from ever reaching MAX_AGE.
         if (getAge(this) != NEVER_AGE) {
            setAge(this, getAge(this) + 1);
         }

         // ORs the fluid-pushing result into the flag instead of replacing it, so a flag set
         // earlier stays set.
         Entity2.setFlag(this, Entity2.getFlag(this) | this.updateInWaterStateAndDoFluidPushing());
         // On the server, a velocity change this tick whose squared length exceeds the threshold
         // also sets the flag.
         if (!this.level.isClientSide && this.getDeltaMovement().subtract(vel).lengthSquared() > Double.longBitsToDouble(despawnDistance ^ 0x9FF68882437C3613L)) {
            Entity2.setFlag(this, true);
         }

         // Despawning happens only on the server; after expireSoon's age of -6000, reaching
         // MAX_AGE takes 12000 ticks.
         if (!this.level.isClientSide && getAge(this) >= MAX_AGE) {
            this.discard();
         }

      }
   }

   private void slideLeft() {
      Vec32 vec3 = this.getDeltaMovement();
      // Scales horizontal velocity by slideFactor and adds slideSpeed to the vertical velocity
      // only while it is below slideThreshold.
      this.setDeltaMovement(vec3.x * Double.longBitsToDouble(slideFactor ^ 0xD387D32A89F643A4L), vec3.y + (vec3.y < Double.longBitsToDouble(slideThreshold ^ 0xD387D32A89F643A4L) ? Float.intBitsToFloat((int)(slideSpeed ^ 0xD387D32A89F643A4L)) : 0.0F), vec3.z * Double.longBitsToDouble(slideFactor ^ 0xD387D32A89F643A4L));
   }

   private void slideRight() {
      Vec32 vec3 = this.getDeltaMovement();
      // Same form as slideLeft, but it uses the push values and their own mask; tick calls it in
      // lava.
      this.setDeltaMovement(vec3.x * Double.longBitsToDouble(pushFactor ^ 0x76BC612D47B2770DL), vec3.y + (vec3.y < Double.longBitsToDouble(pushThreshold ^ 0x76BC612D47B2770DL) ? Float.intBitsToFloat((int)(pushSpeed ^ 0x76BC612D47B2770DL)) : 0.0F), vec3.z * Double.longBitsToDouble(pushFactor ^ 0x76BC612D47B2770DL));
   }

   private void tryMergeNearby() {
      if (this.canMerge()) {
         // Searches a box stretched only along x and z by pickupRadius, excluding this entity and
         // any entity that cannot merge.
         List<Check> nearby = this.level.getEntitiesOfClass(Check.class, this.getBoundingBox().expandTowards(Double.longBitsToDouble(pickupRadius ^ 0xE8A21BDE76871EA6L), 0.0D, Double.longBitsToDouble(pickupRadius ^ 0xE8A21BDE76871EA6L)), (other) -> other != this && other.canMerge());
         Iterator<Check> iterator = nearby.iterator();

         while(iterator.hasNext()) {
            Check other = iterator.next();
            // Checked again because earlier merges in this loop can fill or remove later
            // candidates.
            if (other.canMerge()) {
               this.mergeWith(other);
               // Stops once this entity has been absorbed into another, as it has nothing left to
               // merge.
               if (this.isRemoved()) {
                  break;
               }
            }
         }
      }
   }

   private boolean canMerge() {
      ItemStack itemStack = this.getItem();
      // Requires a living entity, pickup not blocked, an age neither frozen nor expired, and room
      // left in the stack.
      return this.isAlive() && getPickupDelay(this) != NO_PICKUP && getAge(this) != NEVER_AGE && getAge(this) < MAX_AGE && itemStack.getCount() < itemStack.getMaxStackSize();
   }

   private void mergeWith(Check other) {
      ItemStack stack = this.getItem();
      ItemStack otherStack = other.getItem();
      // Owners must match, and two null owners count as equal; the larger stack absorbs the
      // smaller, and on equal counts this entity is absorbed into other.
      if (Objects.equals(this.getOwner(), other.getOwner()) && canStack(stack, otherStack)) {
         if (otherStack.getCount() < stack.getCount()) {
            mergeStacks(this, stack, other, otherStack);
         } else {
            mergeStacks(other, otherStack, this, stack);
         }

      }
   }

   public static boolean canStack(ItemStack first, ItemStack second) {
      // Rejects a different item, a combined count over second's maximum, a tag on only one side,
      // or tags that differ; for example 40 + 30 = 70 fails against a maximum of 64.
      if (!second.is(first.getItem())) {
         return false;
      } else if (second.getCount() + first.getCount() > second.getMaxStackSize()) {
         return false;
      } else if (second.hasTag() ^ first.hasTag()) {
         return false;
      } else {
         return !second.hasTag() || second.getTag().equals(first.getTag());
      }
   }

   public static ItemStack splitStack(ItemStack primary, ItemStack secondary, int maxStack) {
      // Moves as much as both limits allow: primary 50 with a maximum of 64, secondary 20 and
      // maxStack 64 gives min(14, 20) = 14, so the result holds 64 and secondary keeps 6; the
      // result is a grown copy of primary, while secondary is shrunk in place.
      int limit = Math.min(Math.min(primary.getMaxStackSize(), maxStack) - primary.getCount(), secondary.getCount());
      ItemStack result = primary.copy();
      result.grow(limit);
      secondary.shrink(limit);
      return result;
   }

   private static void transferStack(Check check, ItemStack stack, ItemStack stack2) {
      // Caps the merged stack at 64 in addition to the stack's own maximum.
      ItemStack itemStack3 = splitStack(stack, stack2, 64);
      check.setItem(itemStack3);
   }

   private static void mergeStacks(Check target, ItemStack stack, Check source, ItemStack secondary) {
      transferStack(target, stack, secondary);
      // The surviving entity keeps the longer pickup delay and the lower age, so a merge never
      // makes an item pickable sooner or makes it despawn earlier.
      setPickupDelay(target, Math.max(getPickupDelay(target), getPickupDelay(source)));
      setAge(target, Math.min(getAge(target), getAge(source)));
      // The source is discarded only when its whole stack has moved; after a partial transfer it
      // stays alive with the remainder.
      if (secondary.isEmpty()) {
         source.discard();
      }
   }

   @Override
   public boolean isFireImmune() {
      return this.getItem().getItem().isFireResistant() || super.isFireImmune();
   }

   @Override
   public boolean hurt(DamageContext damageSource, float amount) {
      if (this.isInvulnerableTo(damageSource)) {
         return false;
      } else if (!this.getItem().isEmpty() && this.getItem().is(Items.netherStar) && damageSource.isExplosion()) {
         return false;
      } else if (!this.getItem().getItem().canBeHurtBy(damageSource)) {
         return false;
      } else {
         this.markHurt();
         // Damage is subtracted as a float and then truncated: health 5 taking 2.5 becomes (int)
         // 2.5 = 2.
         setHealth(this, (int)((float)getHealth(this) - amount));
         this.gameEvent(GameEvent.ENTITY_DAMAGE, damageSource.getEntity());
         // At zero or below, the item is notified and the entity discarded; true is returned
         // whenever damage was applied.
         if (getHealth(this) <= 0) {
            this.getItem().onEntityChanged(this);
            this.discard();
         }

         return true;
      }
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      // Values are saved unmasked and narrowed to short; NO_PICKUP and NEVER_AGE sit exactly at
      // the short limits, so they survive the round trip.
      tag.setShort("Health", (short)getHealth(this));
      tag.setShort("Age", (short)getAge(this));
      tag.setShort("PickupDelay", (short)getPickupDelay(this));
      if (this.getThrower() != null) {
         tag.setUUID("Thrower", this.getThrower());
      }

      if (this.getOwner() != null) {
         tag.setUUID("Owner", this.getOwner());
      }

      if (!this.getItem().isEmpty()) {
         tag.put("Item", this.getItem().save(new NbtCompound()));
      }

   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      setHealth(this, tag.getShort("Health"));
      setAge(this, tag.getShort("Age"));
      // PickupDelay is read only when present, otherwise the constructor's zero stays; health and
      // age are read unconditionally.
      if (tag.contains("PickupDelay")) {
         setPickupDelay(this, tag.getShort("PickupDelay"));
      }

      if (tag.hasUUID("Owner")) {
         this.owner = tag.getUUID("Owner");
      }

      if (tag.hasUUID("Thrower")) {
         this.thrower = tag.getUUID("Thrower");
      }

      this.setItem(ItemStack.of(tag.getCompound("Item")));
      // If the loaded stack is empty, the entity is discarded right after loading.
      if (this.getItem().isEmpty()) {
         this.discard();
      }

   }

   @Override
   public void playerTouch(PlayerEntity player) {
      if (!this.level.isClientSide) {
         ItemStack stackInSlot = this.getItem();
         Item stackItem = stackInSlot.getItem();
         // The count is taken before take is called, and this count is what the statistic records.
         int itemCount = stackInSlot.getCount();
         // Pickup needs a zero delay, either no owner or the touching player as owner, and room in
         // the player's inventory.
         if (getPickupDelay(this) == 0 && (this.owner == null || this.owner.equals(player.getUuid())) && player.getInventory().canAccept(stackInSlot)) {
            player.take(this, itemCount);
            if (stackInSlot.isEmpty()) {
               this.discard();
               // After discarding, the stack's count is set back to the count taken before pickup.
               stackInSlot.setCount(itemCount);
            }

            player.awardStat(Stats.PICKED_UP.get(stackItem), itemCount);
            player.onItemPickup(this);
         }

      }
   }

   @Override
   public Component getName() {
      Component name = this.getCustomName();
      // A custom name takes priority; otherwise the stack's hover name is used.
      return name != null ? name : this.getItem().getHoverName();
   }

   @Override
   public boolean isAttackable() {
      return false;
   }

   @Override
   @Nullable
   public Entity2 changeDimension(ServerLevel targetLevel) {
      Entity2 entity = super.changeDimension(targetLevel);
      // On the server, the entity returned for the new level tries merging at once instead of
      // waiting for its tick schedule.
      if (!this.level.isClientSide && entity instanceof Check) {
         ((Check) entity).tryMergeNearby();
      }

      return entity;
   }

   public ItemStack getItem() {
      return this.getEntityData().get(ITEM_DATA);
   }

   public void setItem(ItemStack stack) {
      this.getEntityData().set(ITEM_DATA, stack);
   }

   @Override
   public void onDataChanged(EntityDataKey<?> key) {
      super.onDataChanged(key);
      if (ITEM_DATA.equals(key)) {
         // Notifies the current stack whenever the synced item changes, on either side.
         this.getItem().onEntityChanged((Entity2) this);
      }

   }

   @Nullable
   public UUID getOwner() {
      return this.owner;
   }

   public void setOwner(@Nullable UUID uuid) {
      this.owner = uuid;
   }

   @Nullable
   public UUID getThrower() {
      return this.thrower;
   }

   public void setThrower(@Nullable UUID uuid) {
      this.thrower = uuid;
   }

   public int getAge() {
      return getAge(this);
   }

   public void setShortPickupDelay() {
      setPickupDelay(this, 10);
   }

   public void resetPickupDelay() {
      setPickupDelay(this, 0);
   }

   public void makeUnpickable() {
      setPickupDelay(this, NO_PICKUP);
   }

   public void setPickupDelay(int delay) {
      setPickupDelay(this, delay);
   }

   public boolean isPickupDelayed() {
      return getPickupDelay(this) > 0;
   }

   public void setNeverExpire() {
      setAge(this, NEVER_AGE);
   }

   public void expireSoon() {
      // -6000 leaves 12000 ticks before age reaches MAX_AGE.
      setAge(this, -6000);
   }

   public void resetAgeForMerge() {
      this.makeUnpickable();
      // With pickup blocked and age at 5999, the next server tick raises age to 6000 and discards
      // the entity.
      setAge(this, 5999);
   }

   public float getRenderAge(float partialTick) {
      // Age plus the partial tick, divided by renderDivisor's value, plus the unmasked bob offset.
      return ((float)this.getAge() + partialTick) / Float.intBitsToFloat((int)(renderDivisor ^ 0x9E3EA7DCA9CB4E6CL)) + getBobOffset(this);
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new SpawnEntityPacket(this);
   }

   public Check copy() {
      return new Check(this);
   }

   @Override
   public SoundSource getSoundSource() {
      return SoundSource.AMBIENT;
   }

   /**
    * Each getter XORs with the same key as its setter, so getting after setting v returns v for
    * any int; the masked fields are not meant to be read or written directly.
    */
   public static int getAge(Check entity) {
      return (int)(entity.age ^ xorKey);
   }

   public static void setAge(Check entity, int value) {
      entity.age = (int)(value ^ xorKey);
   }

   public static int getPickupDelay(Check entity) {
      return (int)(entity.pickupDelay ^ xorKey);
   }

   public static void setPickupDelay(Check entity, int value) {
      entity.pickupDelay = (int)(value ^ xorKey);
   }

   public static int getHealth(Check entity) {
      return (int)(entity.health ^ xorKey);
   }

   public static void setHealth(Check entity, int value) {
      entity.health = (int)(value ^ xorKey);
   }

   public static float getBobOffset(Check entity) {
      // Reverses the constructor's masking by XOR on the raw float bits.
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(entity.bobOffset) ^ xorKey));
   }
}
