/*
 * A crossbow-using illager mob. It registers movement, rally, charge and look goals, plus target
 * goals for raiders, players, traders and iron golems. A synced charging flag, set through
 * setChargingCrossbow, drives getArmPose. A five-slot inventory is filled by pickUpItem and saved
 * to and restored from the "Inventory" list. finalizeSpawn always puts a crossbow in the main
 * hand, and setWaveAndFlag may replace it with one enchanted by wave. Numeric tuning values are
 * static masked longs that the static block fills in and each use unmasks by XOR.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nullable;

public class CrossbowRaider extends AbstractIllager implements CrossbowUser, ModelSource {
   /**
    * Synced through entityData; it is defined as false in defineSynchedData, read by isCharging
    * and written by setChargingCrossbow.
    */
   private static final EntityDataKey<Boolean> chargingData = SynchedEntityData.defineId(CrossbowRaider.class, DataSerializers.BOOLEAN);
   private static final int INVENTORY_SIZE = 5;
   private static final int INVENTORY_OFFSET = 300;
   private static final float eyeHeight = 1.6F;
   /**
    * getSlot exposes these five stacks as slot numbers 300 to 304.
    */
   private final SlotContainer inventory = new SlotContainer(5);

   public CrossbowRaider(EntityType<? extends CrossbowRaider> entityType, Level level) {
      super(entityType, level);
   }

   @Override
   protected void registerGoals() {
      super.registerGoals();
      this.goalSelector.addGoal(0, new RandomJumpGoal(this));
      // Each float argument is its static long XORed with the shared key, cut to the low 32 bits
      // and reinterpreted as a float, so a masked field and its key must stay paired.
      this.goalSelector.addGoal(2, new Raider.RaiderRallyGoal(this, Float.intBitsToFloat((int) (rangedAttackRange ^ 0xc55401cfe84896b6L))));
      this.goalSelector.addGoal(3, new ChargeAttackGoal(this, 1.0, Float.intBitsToFloat((int) (wanderSpeed ^ 0xc55401cfe84896b6L))));
      // Stroll speed is a double, so all 64 unmasked bits are reinterpreted rather than only the
      // low 32.
      this.goalSelector.addGoal(8, new RandomStrollGoal(this, Double.longBitsToDouble(lookDistance ^ 0xc55401cfe84896b6L)));
      this.goalSelector.addGoal(9, new LookAtTargetGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (lookRange ^ 0xc55401cfe84896b6L)), 1.0F));
      this.goalSelector.addGoal(10, new LookAtTargetGoal(this, MobEntity.class, Float.intBitsToFloat((int) (lookRange ^ 0xc55401cfe84896b6L))));
      // setTargetClasses receives an empty array, so no classes are added.
      this.targetSelector.addGoal(1, new TargetingGoal(this, Raider.class).setTargetClasses(new Class[0]));
      this.targetSelector.addGoal(2, new NearestTargetGoal2<>(this, PlayerEntity.class, true));
      // Traders and iron golems share priority 3, after the player goal at 2; the third argument
      // is false only for traders.
      this.targetSelector.addGoal(3, new NearestTargetGoal2<>(this, AbstractTrader.class, false));
      this.targetSelector.addGoal(3, new NearestTargetGoal2<>(this, IronGolemEntity.class, true));
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      // Each attribute is a double unmasked with one key, and the field names do not match their
      // uses: FOLLOW_RANGE reads attackDamage and KNOCKBACK_RESISTANCE reads followRange.
      return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealth ^ 0x3e62fb3d2227af51L)).add(Attributes.FOLLOW_RANGE, Double.longBitsToDouble(attackDamage ^ 0x3e62fb3d2227af51L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeed ^ 0x3e62fb3d2227af51L)).add(Attributes.KNOCKBACK_RESISTANCE, Double.longBitsToDouble(followRange ^ 0x3e62fb3d2227af51L));
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // The key must be defined here, after super, before isCharging or setChargingCrossbow touch
      // it; the raider starts out not charging.
      this.entityData.define(chargingData, false);
   }

   @Override
   public boolean canUseEquipment(ProjectileWeapon weapon) {
      return weapon == Items.crossbow;
   }

   public boolean isCharging() {
      return this.entityData.get(chargingData);
   }

   @Override
   public void setChargingCrossbow(boolean charging) {
      this.entityData.set(chargingData, charging);
   }

   @Override
   public void resetUseTicks() {
      LivingEntity.setUseTicks(this, 0);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      ListTag listtag = new ListTag();

      // Only non-empty stacks are written, so slot positions are not kept; readAdditionalSaveData
      // reinserts them in list order.
      for(int i = 0; i < this.inventory.getContainerSize(); ++i) {
         ItemStack itemstack = this.inventory.getItem(i);
         if (!itemstack.isEmpty()) {
            listtag.add(itemstack.save(new NbtCompound()));
         }
      }

      tag.put("Inventory", listtag);
   }

   @Override
   public AbstractIllager.ArmPose getArmPose() {
      // Charging wins over merely holding a crossbow. Without a crossbow in hand, the pose falls
      // back to ATTACKING or NEUTRAL depending on aggression.
      if (this.isCharging()) {
         return AbstractIllager.ArmPose.CROSSBOW_CHARGE;
      } else if (this.isHolding(Items.crossbow)) {
         return AbstractIllager.ArmPose.CROSSBOW_HOLD;
      } else {
         return this.isAggressive() ? AbstractIllager.ArmPose.ATTACKING : AbstractIllager.ArmPose.NEUTRAL;
      }
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Type 10 is the NBT compound tag, so only compound entries of the list are read.
      ListTag listtag = tag.getList("Inventory", 10);

      for(int i = 0; i < listtag.size(); ++i) {
         ItemStack itemstack = ItemStack.of(listtag.getCompound(i));
         if (!itemstack.isEmpty()) {
            // Any remainder that insertStack returns here is not kept, so stacks beyond the
            // inventory's room are lost.
            this.inventory.insertStack(itemstack);
         }
      }

      this.setCanJoinRaid(true);
   }

   @Override
   public float evaluateTarget(BlockPos pos, WorldReader world) {
      return 0.0F;
   }

   @Override
   public int getMaxSpawnClusterSize() {
      return 1;
   }

   @Override
   @Nullable
   public ConfigMarker finalizeSpawn(Visitable worldGenRegion2, LocalDifficulty difficulty, MobSpawnType reason, @javax.annotation.Nullable ConfigMarker spawnData, @javax.annotation.Nullable NbtCompound tag) {
      // This goes through the overridden randomlyEquipArmor below, so a crossbow is in the main
      // hand before equipRandomGear and the superclass run.
      this.randomlyEquipArmor(difficulty);
      this.equipRandomGear(difficulty);
      return super.finalizeSpawn(worldGenRegion2, difficulty, reason, spawnData, tag);
   }

   @Override
   protected void randomlyEquipArmor(LocalDifficulty difficulty) {
      // Ignores difficulty and replaces whatever is in the main hand with a new crossbow.
      this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.crossbow));
   }

   @Override
   protected void equipMainHand(float chance) {
      super.equipMainHand(chance);
      // A 1-in-300 roll. On a hit, a crossbow in hand gains Piercing 1, and putIfAbsent keeps any
      // level it already had.
      if (this.random.nextInt(300) == 0) {
         ItemStack itemstack = this.getMainHandItem();
         if (itemstack.is(Items.crossbow)) {
            Map<Enchantment, Integer> map = EnchantmentHelper.getEnchantmentMap(itemstack);
            map.putIfAbsent(Enchantments.PIERCING, 1);
            EnchantmentHelper.setEnchantments(map, itemstack);
            this.setItemBySlot(EquipmentSlot.MAINHAND, itemstack);
         }
      }

   }

   @Override
   public boolean isAlliedTo(Entity2 entity) {
      if (super.isAlliedTo(entity)) {
         return true;
      } else {
         // Beyond the superclass check, only living entities of mob type Variant.FOURTH count as
         // allies. Even then, they count only while neither side has a last attacker; anything
         // else is not allied.
         return entity instanceof LivingEntity && ((LivingEntity)entity).getMobType() == Variant.FOURTH ? this.getLastHurtByMob() == null && entity.getLastHurtByMob() == null : false;
      }
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      return SoundEvents.PILLAGER_AMBIENT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.PILLAGER_DEATH;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.PILLAGER_HURT;
   }

   @Override
   public void performRangedAttack(LivingEntity target, float power) {
      // The target and power arguments are not used; the attack always takes one unmasked float
      // constant.
      this.performCrossbowAttack(this, Float.intBitsToFloat((int) (knockbackForce ^ 0xfd56b08287938f5cL)));
   }

   @Override
   public void shootCrossbowProjectile(LivingEntity livingEntity, ItemStack crossbow, AbstractProjectile projectile, float angle) {
      // Forwards with this raider as the shooter. The crossbow stack argument is not passed on,
      // and the last argument is a fixed unmasked float.
      shootCrossbowProjectile(this, livingEntity, projectile, angle, Float.intBitsToFloat((int) (crossbowSpread ^ 0x3656d2464027e893L)));
   }

   @Override
   public Container getInventory() {
      return this.inventory;
   }

   @Override
   protected void pickUpItem(ItemEntity itemEntity) {
      ItemStack itemstack = itemEntity.getItem();
      // Banner items take the superclass pickup path, and items passing canUseOffhand go into the
      // inventory. All other items are left where they lie.
      if (itemstack.getItem() instanceof BannerTooltip) {
         super.pickUpItem(itemEntity);
      } else if (this.canUseOffhand(itemstack)) {
         this.onItemEntityPickup(itemEntity);
         ItemStack remainder = this.inventory.insertStack(itemstack);
         // If everything fit, the item entity is removed; otherwise the ground stack shrinks to
         // the leftover count. For example, picking up 10 with room for 6 leaves 4.
         if (remainder.isEmpty()) {
            itemEntity.discard();
         } else {
            itemstack.setCount(remainder.getCount());
         }
      }

   }

   private boolean canUseOffhand(ItemStack stack) {
      return this.isValidTarget() && stack.is(Items.collectibleItem);
   }

   @Override
   public ItemSource2 getSlot(int slot) {
      // Slot numbers from 300 up map onto inventory indices: 302 gives index 2, while 299 or 305
      // fall through to the superclass.
      int i = slot - 300;
      return i >= 0 && i < this.inventory.getContainerSize() ? ItemSource2.fromSlot(this.inventory, i) : super.getSlot(slot);
   }

   @Override
   public void setWaveAndFlag(int wave, boolean unused) {
      Raid raid = this.getRaid();
      // A crossbow is granted when the roll is at or below the raid's chance; otherwise the
      // main-hand item stays.
      boolean getsCrossbow = this.random.nextFloat() <= raid.getRandomChance();
      if (getsCrossbow) {
         ItemStack itemstack = new ItemStack(Items.crossbow);
         Map<Enchantment, Integer> map = Maps.newHashMap();
         // If EASY gives 3 waves and NORMAL 5, then wave 4 gets Quick Charge 1, wave 6 gets Quick
         // Charge 2, and wave 2 gets none. Multishot 1 is always added.
         if (wave > raid.getWaveCount(Difficulty.NORMAL)) {
            map.put(Enchantments.QUICK_CHARGE, 2);
         } else if (wave > raid.getWaveCount(Difficulty.EASY)) {
            map.put(Enchantments.QUICK_CHARGE, 1);
         }

         map.put(Enchantments.MULTISHOT, 1);
         EnchantmentHelper.setEnchantments(map, itemstack);
         this.setItemBySlot(EquipmentSlot.MAINHAND, itemstack);
      }

   }

   @Override
   public IdentifierHolder getRaidPosition() {
      return SoundEvents.PILLAGER_CELEBRATE;
   }
   
   // XOR-encoded float and double constants, decoded where they are used
   public static volatile long rangedAttackRange;
   public static volatile long wanderSpeed;
   public static volatile long lookDistance;
   public static volatile long lookRange;
   public static volatile long maxHealth;
   public static volatile long attackDamage;
   public static volatile long movementSpeed;
   public static volatile long followRange;
   public static volatile long knockbackForce;
   public static volatile long crossbowSpread;
   public static volatile long baseKey;
   public static volatile long keyForT;
   public static volatile long keyForN;
   public static volatile long keyForI;
   public static volatile long keyForE;
   public static volatile long keyForH;
   public static volatile long keyForK;
   public static volatile long keyForF;
   public static volatile long keyForR;
   public static volatile long keyForM = -5740501175474580289L;

   static {
      keyForR = -5740501175476677441L;
      keyForF = -8091112919406532724L;
      keyForK = -5740501175469337409L;
      keyForH = 8409689505529802072L;
      keyForE = 818351570422803800L;
      keyForI = 826232869770702168L;
      keyForN = 802588971727007064L;
      keyForT = -8622398954956930664L;
      baseKey = 4852478041594766935L;
      // Each masked value is a key XORed with one shared constant. At each use it is XORed again
      // with that use site's constant, so changing either constant changes the resulting number.
      crossbowSpread = baseKey ^ 0x7501a557c2488209L;
      knockbackForce = keyForT ^ 0x7501a557c2488209L;
      followRange = keyForN ^ 0x7501a557c2488209L;
      movementSpeed = keyForI ^ 0x7501a557c2488209L;
      attackDamage = keyForE ^ 0x7501a557c2488209L;
      maxHealth = keyForH ^ 0x7501a557c2488209L;
      lookRange = keyForK ^ 0x7501a557c2488209L;
      lookDistance = keyForF ^ 0x7501a557c2488209L;
      wanderSpeed = keyForR ^ 0x7501a557c2488209L;
      rangedAttackRange = keyForM ^ 0x7501a557c2488209L;
   }
}
