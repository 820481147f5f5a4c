/*
 * A brain-driven hostile mob with an eight-slot inventory, a preference for gold items and
 * crossbows, and three synched boolean flags. The first flag, read through isUsingItemFreely,
 * controls armor and weapon rolls, eye height, a speed modifier, hoglin-rider targeting and the
 * "IsBaby" save key. A separate int field, stored XOR-ed with a key that is chosen at random each
 * time the class loads, backs the "CannotHunt" key and blocks conversion. Tuning numbers are read
 * at each use from static long fields combined with fixed masks, and the static blocks fill those
 * fields. Each custom AI tick delegates to PiglinAi.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Dynamic;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class Piglin extends AbstractZombifiableMob implements CrossbowUser, ModelSource {
   /**
    * Read by isUsingItemFreely and written by setUsingItemFreely; a change to it triggers
    * refreshDimensions in onDataChanged.
    */
   private static final EntityDataKey<Boolean> IMMUNE_TO_ZOMBIFICATION2 = SynchedEntityData.defineId(Piglin.class, DataSerializers.BOOLEAN);
   /**
    * Set through setChargingCrossbow; getConvertedType reads it to choose the crossbow-charge
    * pose.
    */
   private static final EntityDataKey<Boolean> DATA_IS_CHARGING_CROSSBOW = SynchedEntityData.defineId(Piglin.class, DataSerializers.BOOLEAN);
   /**
    * Checked first in getConvertedType, so dancing overrides every other pose.
    */
   private static final EntityDataKey<Boolean> DATA_IS_DANCING = SynchedEntityData.defineId(Piglin.class, DataSerializers.BOOLEAN);
   /**
    * A fixed id gives the speed modifier the same identity on every instance and in every run.
    */
   private static final UUID BABY_SPEED_BOOST_ID = UUID.fromString("766bfa64-11f3-11ea-8d71-362b9e155667");
   /**
    * Assigned in the first static block as a MULTIPLY_BASE modifier.
    */
   private static final AttributeModifier BABY_SPEED_BOOST;
   private static final int SEARCH_RADIUS = 16;
   private static final float WALK_SPEED = 0.35f;
   private static final int MAX_ARMOR_ATTEMPTS = 5;
   private static final float ATTACK_REACH = 1.6f;
   private static final float DROP_CHANCE = 0.1f;
   private static final int MAX_PASSENGER_DEPTH = 3;
   private static final float ARMOR_EQUIP_CHANCE = 0.2f;
   private static final float CROUCH_SPEED_FACTOR = 0.81f;
   private static final double BABY_HEALTH_RATIO = 0.5;
   /**
    * Eight slots; saved under "Inventory", and its non-empty stacks are dropped on death and on
    * conversion.
    */
   private final SlotContainer inventory;
   // flag bits stored XOR-ed with XOR_KEY
   private int immuneFlags;
   /**
    * Passed with MEMORY_TYPES to Brain.create in makeBrainCodec.
    */
   protected static final ImmutableList<SensorType<? extends TimedTask2<? super Piglin>>> SENSOR_TYPES;
   protected static final ImmutableList<ComponentTypes<?>> MEMORY_TYPES;
   /**
    * Assigned only in the last static block. The value is never saved, because save data holds the
    * decoded boolean.
    */
   private static final long XOR_KEY;

   // encoded numeric constants, decoded by XOR with fixed masks where used
   public static volatile long MAX_HEALTH_KEY;
   /**
    * Each KEY field is set in the second static block as its SEED XOR one shared mask, then XOR-ed
    * again with a per-use mask; for float uses, the int cast keeps only the low 32 bits.
    */
   public static volatile long MOVEMENT_SPEED_KEY;
   public static volatile long ATTACK_DAMAGE_KEY;
   public static volatile long CROSSBOW_CHANCE_KEY;
   public static volatile long EQUIP_CHANCE_KEY;
   public static volatile long BABY_EYE_HEIGHT_KEY;
   public static volatile long ADULT_EYE_HEIGHT_KEY;
   public static volatile long RIDING_OFFSET_KEY;
   public static volatile long CROSSBOW_WEAPON_CHANCE_KEY;
   public static volatile long CROSSBOW_SPEED_KEY;
   public static volatile long RANGED_SPREAD_KEY;
   public static volatile long STEP_VOLUME_KEY;
   /**
    * This is the only seed with a field initializer. Static initializers run in textual order, so
    * it is set before the first static block reads it to build BABY_SPEED_BOOST.
    */
   public static volatile long BABY_SPEED_BOOST_SEED = -7510431014188696334L;
   public static volatile long STEP_VOLUME_SEED;
   public static volatile long MAX_HEALTH_SEED;
   public static volatile long MOVEMENT_SPEED_SEED;
   public static volatile long ATTACK_DAMAGE_SEED;
   public static volatile long CROSSBOW_CHANCE_SEED;
   public static volatile long EQUIP_CHANCE_SEED;
   public static volatile long BABY_EYE_HEIGHT_SEED;
   public static volatile long ADULT_EYE_HEIGHT_SEED;
   public static volatile long RIDING_OFFSET_SEED;
   public static volatile long CROSSBOW_WEAPON_CHANCE_SEED;
   public static volatile long CROSSBOW_SPEED_SEED;
   public static volatile long RANGED_SPREAD_SEED;

   public Piglin(EntityType<? extends AbstractZombifiableMob> entityType, Level level) {
      super(entityType, level);
      // Encodes false, which is 0 XOR the key.
      this.immuneFlags = (int)(0L ^ XOR_KEY);
      this.inventory = new SlotContainer(8);
      // getExperienceReward returns this stored value through Mob.getHurtTime, so the reward is 5
      // unless something changes it later.
      Mob.setHurtTime(this, 5);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound arg) {
      super.addAdditionalSaveData(arg);
      // The same synched flag is read back through setUsingItemFreely, which also restores the speed
      // modifier.
      if (this.isUsingItemFreely()) {
         arg.setBoolean("IsBaby", true);
      }
      // The decoded flag is written as a plain boolean, so the saved tag does not depend on the
      // per-run key.
      if (isImmuneToZombification(this)) {
         arg.setBoolean("CannotHunt", true);
      }
      arg.put("Inventory", this.inventory.saveItems());
   }

   @Override
   public void readAdditionalSaveData(NbtCompound arg) {
      super.readAdditionalSaveData(arg);
      this.setUsingItemFreely(arg.getBoolean("IsBaby"));
      // Goes through setImmuneToZombification, so the loaded boolean is stored in encoded form.
      this.setCannotHunt(arg.getBoolean("CannotHunt"));
      this.inventory.loadItems(arg.getList("Inventory", 10));
   }

   @Override
   @Marker15
   public Container getInventory() {
      return this.inventory;
   }

   @Override
   protected void dropCustomLoot(DamageContext arg, int i, boolean bl) {
      super.dropCustomLoot(arg, i, bl);
      // Vanilla loot drops first, then each non-empty inventory stack is spawned.
      this.inventory.nonEmptyStacks().forEach(this::spawnAtLocation);
   }

   protected ItemStack storeInInventory(ItemStack arg) {
      return this.inventory.insertStack(arg);
   }

   protected boolean canStoreInInventory(ItemStack arg) {
      return this.inventory.hasRoomFor(arg);
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // All three flags start false on both sides.
      this.entityData.define(IMMUNE_TO_ZOMBIFICATION2, false);
      this.entityData.define(DATA_IS_CHARGING_CROSSBOW, false);
      this.entityData.define(DATA_IS_DANCING, false);
   }

   @Override
   public void onDataChanged(EntityDataKey<?> arg) {
      super.onDataChanged(arg);
      // Among the three flags, only this one changes getEyeHeight, so only it refreshes
      // dimensions.
      if (IMMUNE_TO_ZOMBIFICATION2.equals(arg)) {
         this.refreshDimensions();
      }
   }

   public static AttributeSupplier.AttributeSupplierBuilder createPiglinAttributes() {
      // Three values, each decoded with the same mask as double bits, are layered onto the
      // hostile-monster defaults.
      return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(MAX_HEALTH_KEY ^ 0xE11AFD8A224B97CEL)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(MOVEMENT_SPEED_KEY ^ 0xE11AFD8A224B97CEL)).add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(ATTACK_DAMAGE_KEY ^ 0xE11AFD8A224B97CEL));
   }

   public static boolean canSpawn(EntityType<Piglin> entityType, WorldAccess level, MobSpawnType spawnType, BlockPos pos, Random random) {
      // Spawning is refused only when the block below is a nether wart block; the type, spawn kind
      // and random are ignored.
      return !level.getBlockState(pos.below()).is(Blocks.netherWartBlock);
   }

   @Override
   @Nullable
   public ConfigMarker finalizeSpawn(Visitable level, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
      // Structure spawns skip this roll. Other spawns may set the first flag; if it is still
      // false, the main hand gets a random weapon. The flag is set before randomlyEquipArmor runs,
      // so flagged mobs get no armor.
      if (spawnType != MobSpawnType.STRUCTURE) {
         if (level.getRandom().nextFloat() < Float.intBitsToFloat((int)(CROSSBOW_CHANCE_KEY ^ 0x3F01E11000F74532L))) {
            this.setUsingItemFreely(true);
         } else if (!this.isUsingItemFreely()) {
            this.setItemBySlot(EquipmentSlot.MAINHAND, this.createRandomWeapon());
         }
      }
      PiglinAi.initMemories(this);
      this.randomlyEquipArmor(difficulty);
      this.equipRandomGear(difficulty);
      return super.finalizeSpawn(level, difficulty, spawnType, spawnData, tag);
   }

   @Override
   protected boolean shouldDespawnInPeaceful() {
      // Never removed just because the difficulty is peaceful.
      return false;
   }

   @Override
   public boolean shouldDespawnAt(double d) {
      // Distance is ignored; only persistence decides.
      return !this.isPersistent();
   }

   @Override
   protected void randomlyEquipArmor(LocalDifficulty arg) {
      // Each of the four slots is rolled on its own with the same chance, so a mob can end up with
      // any subset of the gold armor.
      if (!this.isUsingItemFreely()) {
         this.maybeEquip(EquipmentSlot.HEAD, new ItemStack(Items.goldenHelmet));
         this.maybeEquip(EquipmentSlot.CHEST, new ItemStack(Items.goldenChestplate));
         this.maybeEquip(EquipmentSlot.LEGS, new ItemStack(Items.goldenLeggings));
         this.maybeEquip(EquipmentSlot.FEET, new ItemStack(Items.goldenBoots));
      }
   }

   private void maybeEquip(EquipmentSlot slot, ItemStack itemStack) {
      // Uses level.random, while createRandomWeapon uses this.random.
      if (this.level.random.nextFloat() < Float.intBitsToFloat((int)(EQUIP_CHANCE_KEY ^ 0x40FCE41C9910F22FL))) {
         this.setItemBySlot(slot, itemStack);
      }
   }

   @Override
   protected Brain.Provider<Piglin> makeBrainCodec() {
      return Brain.create(MEMORY_TYPES, SENSOR_TYPES);
   }

   @Override
   protected Brain<?> makeBrain(Dynamic<?> dynamic) {
      // Saved brain state is first parsed by the codec built from the memory and sensor lists,
      // then configured by PiglinAi.
      return PiglinAi.makeBrain(this, this.makeBrainCodec().load(dynamic));
   }

   @Override
   public Brain<Piglin> getBrainCache() {
      // This is an unchecked cast; it relies on makeBrain having built the brain for this type.
      return (Brain<Piglin>)super.getBrainCache();
   }

   @Override
   public InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
      InteractionResult result = super.tryInteractEntity(player, hand);
      // A result that the superclass already consumed takes priority.
      if (result.consumesAction()) {
         return result;
      }
      if (!this.level.isClientSide) {
         return PiglinAi.interactWithItem(this, player, hand);
      }
      // The client predicts the outcome: SUCCESS when PiglinAi would accept the held item and the
      // mob is not already admiring, otherwise PASS.
      boolean bl = PiglinAi.canPickUpItem(this, player.getItemInHand(hand)) && this.getConvertedType() != ArmPose.ADMIRING_ITEM;
      return bl ? InteractionResult.SUCCESS : InteractionResult.PASS;
   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // Chooses between two decoded floats based on the first flag.
      return this.isUsingItemFreely() ? Float.intBitsToFloat((int)(BABY_EYE_HEIGHT_KEY ^ 0xCEAE88C18F2116C5L)) : Float.intBitsToFloat((int)(ADULT_EYE_HEIGHT_KEY ^ 0xCEAE88C18F2116C5L));
   }

   @Override
   public double getPassengersRidingOffset() {
      // The rider offset scales with the bounding-box height by a decoded factor.
      return this.getBbHeight() * Double.longBitsToDouble(RIDING_OFFSET_KEY ^ 0xBCE1155290518304L);
   }

   @Override
   public void setUsingItemFreely(boolean bl) {
      // The synched flag is set on both sides, but the attribute change happens only on the
      // server.
      this.getEntityData().set(IMMUNE_TO_ZOMBIFICATION2, bl);
      if (!this.level.isClientSide) {
         AttributeInstance lv = this.getAttributeInstance(Attributes.MOVEMENT_SPEED);
         // Removing first keeps repeated true calls from stacking the boost, and leaves no boost
         // when the flag is false.
         lv.removeModifier(BABY_SPEED_BOOST);
         if (bl) {
            lv.addTransientModifier(BABY_SPEED_BOOST);
         }
      }
   }

   @Override
   public boolean isUsingItemFreely() {
      return this.getEntityData().get(IMMUNE_TO_ZOMBIFICATION2);
   }

   private void setCannotHunt(boolean bl) {
      setImmuneToZombification(this, bl);
   }

   @Override
   protected boolean canConvert() {
      // Conversion is allowed only while the encoded immune flag is false.
      return !isImmuneToZombification(this);
   }

   @Override
   protected void tickCustomAi() {
      this.level.getProfiler().push("piglinBrain");
      // The brain ticks first, then activities are updated from its fresh memories, then the
      // superclass AI runs.
      this.getBrainCache().tickBrain((ServerLevel)this.level, this);
      this.level.getProfiler().pop();
      PiglinAi.updateActivities(this);
      super.tickCustomAi();
   }

   @Override
   protected int getExperienceReward(PlayerEntity arg) {
      // Returns the value stored in the constructor through Mob.setHurtTime.
      return Mob.getHurtTime(this);
   }

   @Override
   protected void applyConversionEffect(ServerLevel arg) {
      // PiglinAi handles the offhand item before the inventory is spilled and before the
      // superclass finishes the conversion.
      PiglinAi.putOffhandItem(this);
      this.inventory.nonEmptyStacks().forEach(this::spawnAtLocation);
      super.applyConversionEffect(arg);
   }

   private ItemStack createRandomWeapon() {
      // The float roll widens to double to compare against the decoded chance; losing the roll
      // gives a golden sword.
      if (this.random.nextFloat() < Double.longBitsToDouble(CROSSBOW_WEAPON_CHANCE_KEY ^ 0x1D11E8B073E77932L)) {
         return new ItemStack(Items.crossbow);
      }
      return new ItemStack(Items.goldenSword);
   }

   private boolean isChargingCrossbow() {
      return this.entityData.get(DATA_IS_CHARGING_CROSSBOW);
   }

   @Override
   public void setChargingCrossbow(boolean bl) {
      this.entityData.set(DATA_IS_CHARGING_CROSSBOW, bl);
   }

   @Override
   public void resetUseTicks() {
      // Resets the use-tick counter to zero.
      LivingEntity.setUseTicks(this, 0);
   }

   @Override
   public ArmPose getConvertedType() {
      // The first match wins, in this order: dancing, gold in the offhand, aggressive with a melee
      // weapon, charging, aggressive holding a crossbow, then default. For example, a dancing mob
      // holding gold still returns DANCING.
      if (this.isDancing()) {
         return ArmPose.DANCING;
      }
      if (PiglinAi.isGoldItem(this.getOffhandItem())) {
         return ArmPose.ADMIRING_ITEM;
      }
      if (this.isAggressive() && this.isHoldingMeleeWeapon()) {
         return ArmPose.ATTACKING_WITH_MELEE_WEAPON;
      }
      if (this.isChargingCrossbow()) {
         return ArmPose.CROSSBOW_CHARGE;
      }
      if (this.isAggressive() && this.isHolding(Items.crossbow)) {
         return ArmPose.CROSSBOW_HOLD;
      }
      return ArmPose.DEFAULT;
   }

   public boolean isDancing() {
      return this.entityData.get(DATA_IS_DANCING);
   }

   public void setDancing(boolean bl) {
      this.entityData.set(DATA_IS_DANCING, bl);
   }

   @Override
   public boolean hurt(DamageContext arg, float f) {
      // super.hurt runs on both sides, but the client always reports false.
      boolean bl = super.hurt(arg, f);
      if (this.level.isClientSide) {
         return false;
      }
      // Retaliates only when damage was applied and its source entity is a LivingEntity.
      if (bl && arg.getEntity() instanceof LivingEntity) {
         PiglinAi.retaliateAgainst(this, (LivingEntity)arg.getEntity());
      }
      return bl;
   }

   @Override
   public void performRangedAttack(LivingEntity arg, float f) {
      // The target and the power argument are ignored; the speed is a fixed decoded value.
      this.performCrossbowAttack(this, Float.intBitsToFloat((int)(CROSSBOW_SPEED_KEY ^ 0xAB013F4F3041E32CL)));
   }

   @Override
   public void shootCrossbowProjectile(LivingEntity target, ItemStack crossbow, AbstractProjectile projectile, float angle) {
      // The passed crossbow is not used; the spread is a fixed decoded value.
      this.shootCrossbowProjectile(this, target, projectile, angle, Float.intBitsToFloat((int)(RANGED_SPREAD_KEY ^ 0x7C85859860F0229AL)));
   }

   @Override
   public boolean canUseEquipment(ProjectileWeapon arg) {
      // The crossbow is the only projectile weapon this mob accepts.
      return arg == Items.crossbow;
   }

   protected void equipMainHand(ItemStack arg) {
      this.equipPickedItem(EquipmentSlot.MAINHAND, arg);
   }

   protected void equipOffhand(ItemStack arg) {
      // The admiring item goes straight into the offhand and is marked as a guaranteed drop; any
      // other item goes through the normal pick-up equip.
      if (arg.is(PiglinAi.ADMIRING_ITEM)) {
         this.setItemBySlot(EquipmentSlot.OFFHAND, arg);
         this.setGuaranteedDrop(EquipmentSlot.OFFHAND);
      } else {
         this.equipPickedItem(EquipmentSlot.OFFHAND, arg);
      }
   }

   @Override
   public boolean wantsToPickUp(ItemStack arg) {
      // The mob-griefing game rule, the ability to pick up loot and PiglinAi must all agree, and
      // they are checked in that order.
      return this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING) && this.canPickUpLoot() && PiglinAi.wantsToPickUp(this, arg);
   }

   protected boolean canReplaceCurrentItem(ItemStack arg) {
      // Compares against whatever occupies the slot that the candidate would fill.
      return this.isBetterThan(arg, this.getItemBySlot(LivingEntity.getEquipmentSlotFor(arg)));
   }

   @Override
   protected boolean isBetterThan(ItemStack candidate, ItemStack current) {
      // An item for which the helper reports true is never replaced.
      if (EnchantmentHelper.hasUnbreaking(current)) {
         return false;
      }
      boolean bl = PiglinAi.isGoldItem(candidate) || candidate.is(Items.crossbow);
      boolean bl2 = PiglinAi.isGoldItem(current) || current.is(Items.crossbow);
      // A gold item or crossbow beats one that is neither, and the reverse never wins. For
      // example, a crossbow candidate against a current item that is neither wins at this check.
      if (bl && !bl2) {
         return true;
      }
      if (!bl && bl2) {
         return false;
      }
      boolean bl3 = !this.isUsingItemFreely() && candidate.is(Items.crossbow);
      boolean bl4 = !this.isUsingItemFreely() && current.is(Items.crossbow);
      // While the first flag is false, a held crossbow is kept against a candidate that is not a
      // crossbow.
      if (!bl3 && bl4) {
         return false;
      }
      return super.isBetterThan(candidate, current);
   }

   @Override
   protected void pickUpItem(ItemEntity arg) {
      // onProjectileHit receives the item entity before PiglinAi handles the pick-up.
      this.onProjectileHit(arg);
      PiglinAi.pickUpItem(this, arg);
   }

   @Override
   public boolean canAttackEntity(Entity2 arg, boolean bl) {
      // When the first flag is set and the target is a hoglin, the check moves to a rider in its
      // first-passenger chain.
      if (this.isUsingItemFreely() && arg.getType() == EntityType.HOGLIN) {
         arg = this.getNestedPassenger(arg, 3);
      }
      return super.canAttackEntity(arg, bl);
   }

   private Entity2 getNestedPassenger(Entity2 vehicle, int depth) {
      List<Entity2> list = vehicle.getPassengers();
      // Follows only the first passenger. Starting at depth 3 allows at most two hops: hoglin,
      // then its rider, then that rider's rider. With no passengers, the hoglin itself is
      // returned.
      if (depth == 1 || list.isEmpty()) {
         return vehicle;
      }
      return this.getNestedPassenger(list.get(0), depth - 1);
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      // The client always gets null; the server gets the activity sound from PiglinAi, or null
      // when there is none.
      return this.level.isClientSide ? null : PiglinAi.getSoundForActivityOptional(this).orElse(null);
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext arg) {
      return SoundEvents.PIGLIN_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.PIGLIN_DEATH;
   }

   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
      // Uses a decoded volume and a fixed pitch of 1.
      this.playSound(SoundEvents.PIGLIN_STEP, Float.intBitsToFloat((int)(STEP_VOLUME_KEY ^ 0x5DBF5CCE6F141882L)), 1.0f);
   }

   protected void playSoundEvent(IdentifierHolder arg) {
      this.playSound(arg, this.getVoiceVolume(), this.getVoicePitch());
   }

   @Override
   protected void finishConversion() {
      this.playSoundEvent(SoundEvents.PIGLIN_CONVERTED_TO_ZOMBIFIED);
   }

   public static boolean isImmuneToZombification(Piglin arg) {
      // The int widens to long with sign extension, and after the XOR the cast back to int keeps
      // the low 32 bits. Those bits are the stored flags, so for stored = low32(1 ^ key) the
      // expression yields 1, and bit 0 reads true.
      return ((int)(arg.immuneFlags ^ XOR_KEY) & 0x1) != 0;
   }

   public static void setImmuneToZombification(Piglin arg, boolean bl) {
      // Writes the low 32 bits of 1 or 0 XOR the key.
      arg.immuneFlags = (int)((long)(bl ? 1 : 0) ^ XOR_KEY);
   }

   static {
      BABY_SPEED_BOOST = new AttributeModifier(BABY_SPEED_BOOST_ID, "Baby speed boost", Double.longBitsToDouble(BABY_SPEED_BOOST_SEED ^ 0xA80C0F517934BCF2L), AttributeModifier.Operation.MULTIPLY_BASE);
      SENSOR_TYPES = ImmutableList.of(SensorType.NEAREST_LIVING_ENTITIES, SensorType.NEAREST_PLAYERS, SensorType.NEAREST_ITEMS, SensorType.HURT_BY, SensorType.PIGLIN_SPECIFIC_SENSOR);
      // Guava's ImmutableList.of takes the entries beyond its fixed parameters as the trailing
      // array.
      MEMORY_TYPES = ImmutableList.of(ComponentTypes.NEAREST_LIVING_ENTITIES, ComponentTypes.NEAREST_VISIBLE_PLAYER, ComponentTypes.NEAREST_VISIBLE_ADULT_PIGLINS, ComponentTypes.NEAREST_TARGETABLE_PLAYER, ComponentTypes.NEAREST_PLAYER_HOLDING_WANTED_ITEM, ComponentTypes.ITEM_PICKUP_COOLDOWN, ComponentTypes.WALK_TARGET, ComponentTypes.LOOK_TARGET, ComponentTypes.ATTACK_TARGET, ComponentTypes.ATTACK_COOLDOWN, ComponentTypes.NEAREST_REPELLENT, ComponentTypes.PACIFIED, new ComponentTypes[]{ComponentTypes.ANGRY_AT, ComponentTypes.UNIVERSAL_ANGER, ComponentTypes.HUNTED_RECENTLY, ComponentTypes.NEAREST_VISIBLE_ZOMBIFIED, ComponentTypes.NEAREST_VISIBLE_WANTED_ITEM, ComponentTypes.ADMIRING_DISABLED, ComponentTypes.ADMIRING_ITEM, ComponentTypes.CELEBRATE_LOCATION, ComponentTypes.DANCING, ComponentTypes.NEAREST_VISIBLE_HUNTABLE_HOGLIN, ComponentTypes.NEAREST_VISIBLE_BABY_HOGLIN, ComponentTypes.NEAREST_VISIBLE_NEMESIS, ComponentTypes.NEAREST_VISIBLE_ADULT_HOGLINS, ComponentTypes.NEAREST_VISIBLE_ADULT_PIGLIN, ComponentTypes.NEAREST_VISIBLE_ADULT_PIGLIN_ALLY, ComponentTypes.NEAREST_VISIBLE_LOVED_ITEM, ComponentTypes.NEAREST_VISIBLE_ZOMBIFIED_PIGLIN, ComponentTypes.NEAREST_ATTACKABLE, ComponentTypes.ADMIRING_TIMER, ComponentTypes.RETREAT_TARGET, ComponentTypes.NEAREST_REPELLENT_TARGET, ComponentTypes.HOME, ComponentTypes.JOB_SITE, ComponentTypes.POTENTIAL_JOB_SITE, ComponentTypes.MEETING_POINT, ComponentTypes.SECONDARY_JOB_SITE});
   }

   static {
      // Seeds are assigned before the keys are derived from them; both happen during class
      // initialization, before any method can decode them.
      MAX_HEALTH_SEED = 659481419403176764L;
      MOVEMENT_SPEED_SEED = 8557002832471862076L;
      ATTACK_DAMAGE_SEED = 649348320241593148L;
      CROSSBOW_CHANCE_SEED = -7562126235144342259L;
      EQUIP_CHANCE_SEED = -1661569542831701488L;
      BABY_EYE_HEIGHT_SEED = 7395622594021146188L;
      ADULT_EYE_HEIGHT_SEED = 7395622594026345061L;
      RIDING_OFFSET_SEED = 3098593780105675399L;
      CROSSBOW_WEAPON_CHANCE_SEED = -8431327973632391744L;
      CROSSBOW_SPEED_SEED = 219884864210047763L;
      RANGED_SPREAD_SEED = -3131819469328330075L;
      STEP_VOLUME_SEED = -742157570546254358L;
      STEP_VOLUME_KEY = STEP_VOLUME_SEED ^ 0xA80C0F517934BCF2L;
      RANGED_SPREAD_KEY = RANGED_SPREAD_SEED ^ 0xA80C0F517934BCF2L;
      CROSSBOW_SPEED_KEY = CROSSBOW_SPEED_SEED ^ 0xA80C0F517934BCF2L;
      CROSSBOW_WEAPON_CHANCE_KEY = CROSSBOW_WEAPON_CHANCE_SEED ^ 0xA80C0F517934BCF2L;
      RIDING_OFFSET_KEY = RIDING_OFFSET_SEED ^ 0xA80C0F517934BCF2L;
      ADULT_EYE_HEIGHT_KEY = ADULT_EYE_HEIGHT_SEED ^ 0xA80C0F517934BCF2L;
      BABY_EYE_HEIGHT_KEY = BABY_EYE_HEIGHT_SEED ^ 0xA80C0F517934BCF2L;
      EQUIP_CHANCE_KEY = EQUIP_CHANCE_SEED ^ 0xA80C0F517934BCF2L;
      CROSSBOW_CHANCE_KEY = CROSSBOW_CHANCE_SEED ^ 0xA80C0F517934BCF2L;
      ATTACK_DAMAGE_KEY = ATTACK_DAMAGE_SEED ^ 0xA80C0F517934BCF2L;
      MOVEMENT_SPEED_KEY = MOVEMENT_SPEED_SEED ^ 0xA80C0F517934BCF2L;
      MAX_HEALTH_KEY = MAX_HEALTH_SEED ^ 0xA80C0F517934BCF2L;
   }

   static {
      // Chosen once per class load. The constructor's encoding depends on it, and instances exist
      // only after static initialization has finished.
      XOR_KEY = ThreadLocalRandom.current().nextLong();
   }
}
