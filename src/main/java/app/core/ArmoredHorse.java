/*
 * Horse entity that packs its color and marking into one synced integer and treats inventory slot
 * 1 as an armor slot. Saving and loading write and read both the variant and that armor. Loading
 * and inventory changes go through updateSaddleState, which copies slot 1 into the chest equipment
 * slot and resets the ARMOR bonus on the server. Interaction chooses between opening the
 * inventory, feeding, item use, rearing, or the parent or drop paths. Breeding makes a mule or a
 * horse with mixed parent looks, and spawning reuses a group color when spawn data supplies one.
 */
package app.core;

import java.util.UUID;

import javax.annotation.Nullable;

public class ArmoredHorse extends AbstractHorse {
   /**
    * A fixed UUID lets setArmorItem find and remove the previous armor bonus before adding a new
    * one, so repeated armor changes do not stack modifiers.
    */
   private static final UUID ARMOR_MODIFIER_ID = UUID.fromString("556E1665-8B10-40C8-8F9D-CF9B1667F295");
   /**
    * Synced appearance value: color id in the low 8 bits, marking id shifted left by 8.
    */
   private static final EntityDataKey<Integer> VARIANT = SynchedEntityData.defineId(ArmoredHorse.class, DataSerializers.INTEGER);

   public ArmoredHorse(EntityType<? extends ArmoredHorse> type, Level level) {
      super(type, level);
   }

   /**
    * Only rolls random base values for max health, speed and jump strength; no goals are added and
    * super is not called.
    */
   protected void registerGoals() {
      getAttributeInstance(Attributes.MAX_HEALTH).setBaseValue(generateRandomMaxHealth());
      getAttributeInstance(Attributes.MOVEMENT_SPEED).setBaseValue(generateRandomSpeed());
      getAttributeInstance(Attributes.JUMP_STRENGTH).setBaseValue(generateRandomJumpStrength());
   }

   protected void defineSynchedData() {
      super.defineSynchedData();
      // Stays 0 until setAppearance or a loaded Variant tag replaces it.
      this.entityData.define(VARIANT, Integer.valueOf(0));
   }

   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.setInt("Variant", this.getVariant());
      // ArmorItem is written only for a non-empty slot 1; with no tag, loading leaves the slot as
      // it is.
      if (!this.inventory.getItem(1).isEmpty()) {
         tag.put("ArmorItem", this.inventory.getItem(1).save(new NbtCompound()));
      }

   }

   public ItemStack getArmorItem() {
      return this.getItemBySlot(EquipmentSlot.CHEST);
   }

   /**
    * The chest slot gets a zero drop chance; the armor stack itself is held in inventory slot 1.
    */
   private void setArmor(ItemStack stack) {
      this.setItemBySlot(EquipmentSlot.CHEST, stack);
      this.setDropChance(EquipmentSlot.CHEST, 0.0F);
   }

   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      this.setVariant(tag.getInt("Variant"));
      // Type 10 is the NBT compound tag; a missing or differently typed ArmorItem skips the
      // restore, and a stack that is empty or not horse armor is discarded.
      if (tag.hasTagOfType("ArmorItem", 10)) {
         ItemStack stack = ItemStack.of(tag.getCompound("ArmorItem"));
         if (!stack.isEmpty() && canEquipChest(stack)) {
            this.inventory.setItem(1, stack);
         }
      }

      // Rebuilds chest equipment and the armor bonus from the slot just loaded.
      this.updateSaddleState();
   }

   private void setVariant(int i) {
      this.entityData.set(VARIANT, i);
   }

   public int getVariant() {
      return this.entityData.get(VARIANT);
   }

   private void setAppearance(HorseColor color, HorseMarking marking) {
      // The color is cut to its low 8 bits, and the marking is shifted up 8 and masked with a
      // value derived from keyH; getMarking undoes this with a keyG-derived mask.
      this.setVariant(color.getId() & 255 | marking.getId() << 8 & (int) (keyH ^ 0x144ad881bf5e6130L));
   }

   public HorseColor getColor() {
      return HorseColor.byId(this.getVariant() & 255);
   }

   public HorseMarking getMarking() {
      // Masks the variant, then shifts right 8 to recover the marking id.
      return HorseMarking.byId((this.getVariant() & (int) (keyG ^ 0x831503acc1cc5269L)) >> 8);
   }

   protected void updateSaddleState() {
      // Equipment and attributes are only touched on the server side; clients skip the whole
      // method.
      if (!this.level.isClientSide) {
         super.updateSaddleState();
         this.setArmorItem(this.inventory.getItem(1));
         this.setDropChance(EquipmentSlot.CHEST, 0.0F);
      }

   }

   private void setArmorItem(ItemStack stack) {
      this.setArmor(stack);
      if (!this.level.isClientSide) {
         // The old bonus is removed first, so swapping armor replaces it, and an empty or
         // non-armor stack leaves no bonus at all.
         this.getAttributeInstance(Attributes.ARMOR).removeModifierById(ARMOR_MODIFIER_ID);
         if (this.canEquipChest(stack)) {
            int i = ((HorseArmor)stack.getItem()).getArmorId();
            // An armor id of 0 adds nothing; for example, an id of 5 adds 5 to ARMOR as an
            // ADDITION modifier.
            if (i != 0) {
               this.getAttributeInstance(Attributes.ARMOR).addPermanentModifier(new AttributeModifier(ARMOR_MODIFIER_ID, "Horse armor bonus", i, AttributeModifier.Operation.ADDITION));
            }
         }
      }

   }

   /**
    * The chest item is read before and after super.containerChanged and compared by reference. The
    * sound plays only after more than 20 ticks of life, when the new item is horse armor and the
    * stack object changed.
    */
   public void containerChanged(Container container) {
      ItemStack previousArmor = this.getArmorItem();
      super.containerChanged(container);
      ItemStack currentArmor = this.getArmorItem();
      if (Entity2.getTickCount(this) > 20 && this.canEquipChest(currentArmor) && previousArmor != currentArmor) {
         this.playSound(SoundEvents.HORSE_ARMOR, Float.intBitsToFloat((int) (keyC ^ 0x90ade9e461b96585L)), 1.0F);
      }

   }

   protected void playGallopSound(MaterialPreset material) {
      super.playGallopSound(material);
      // About one gallop call in ten (nextInt(10) == 0) adds a breathing sound, with a scaled
      // material volume and the material's pitch.
      if (this.random.nextInt(10) == 0) {
         this.playSound(SoundEvents.HORSE_BREATHE, material.getVolume() * Float.intBitsToFloat((int) (keyA ^ 0x178e65068d2264e7L)), material.getPitch());
      }

   }

   protected IdentifierHolder getAmbientSound() {
      // The super call's result is discarded; this and the other sound getters return the fixed
      // horse sounds.
      super.getAmbientSound();
      return SoundEvents.HORSE_AMBIENT;
   }

   protected IdentifierHolder getDeathSound() {
      super.getDeathSound();
      return SoundEvents.HORSE_DEATH;
   }

   @Nullable
   protected IdentifierHolder getSwimSound() {
      return SoundEvents.HORSE_SWIM;
   }

   protected IdentifierHolder getHurtSound(DamageContext damageSource) {
      super.getHurtSound(damageSource);
      return SoundEvents.HORSE_HURT;
   }

   protected IdentifierHolder getAngrySound() {
      super.getAngrySound();
      return SoundEvents.HORSE_ANGRY;
   }

   public InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
      ItemStack stack = player.getItemInHand(hand);
      // With isUsingItemFreely false, a tame horse opens its inventory to a player using secondary
      // use, before any held item is checked.
      if (!isUsingItemFreely()) {
         if (this.isTame() && player.isSecondaryUseActive()) {
            this.openInventory(player);
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }

         if (this.isUsingItemFreely()) {
            return super.tryInteractEntity(player, hand);
         }
      }

      if (!stack.isEmpty()) {
         // For a held item the checks run in order: breeding food, the item's own interaction if
         // it consumes the action, rearing when untamed, then armor or saddle opening the
         // inventory.
         if (this.isBreedingFood(stack)) {
            return this.feed(player, stack);
         }

         InteractionResult result = stack.interactLivingEntity(player, this, hand);
         if (result.consumesAction()) {
            return result;
         }

         if (!this.isTame()) {
            this.rear();
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }

         // A saddle only opens the inventory when the horse has none.
         boolean flag = !isUsingItemFreely() && !this.isSaddled() && stack.is(Items.saddle);
         if (this.canEquipChest(stack) || flag) {
            this.openInventory(player);
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }
      }

      if (isUsingItemFreely()) {
         return super.tryInteractEntity(player, hand);
      } else {
         // Reached with an empty hand or an unhandled item when isUsingItemFreely is false.
         this.dropInventory(player);
         return InteractionResult.fromSuccess(this.level.isClientSide);
      }
   }

   public boolean canMateWith(BreedableAnimal entity) {
      // Mating with itself is refused, and the partner must be a VariantMonster2 or an
      // ArmoredHorse with both ready to mate.
      if (entity == this) {
         return false;
      } else if (entity instanceof VariantMonster2 || entity instanceof ArmoredHorse) {
         return this.canMateNow() && ((AbstractHorse)entity).canMateNow();
      } else {
         return false;
      }
   }

   public Animal getBreedOffspring(ServerLevel serverLevel, Animal entity) {
      AbstractHorse abstracthorse;
      // A VariantMonster2 partner yields a mule with no appearance set; any other partner is cast
      // to ArmoredHorse.
      if (entity instanceof VariantMonster2) {
         abstracthorse = EntityType.MULE.create(serverLevel);
      } else {
         ArmoredHorse horse = (ArmoredHorse)entity;
         abstracthorse = EntityType.HORSE.create(serverLevel);
         // nextInt(9): 0–3 keep this parent's color (4/9), 4–7 take the partner's (4/9), and 8
         // picks a random color (1/9).
         int i = this.random.nextInt(9);
         HorseColor color;
         if (i < 4) {
            color = this.getColor();
         } else if (i < 8) {
            color = horse.getColor();
         } else {
            color = Util.getRandom(HorseColor.values(), this.random);
         }

         // nextInt(5): 0–1 this parent's marking (2/5), 2–3 the partner's (2/5), and 4 a random
         // one (1/5).
         int j = this.random.nextInt(5);
         HorseMarking horsemarking;
         if (j < 2) {
            horsemarking = this.getMarking();
         } else if (j < 4) {
            horsemarking = horse.getMarking();
         } else {
            horsemarking = Util.getRandom(HorseMarking.values(), this.random);
         }

         ((ArmoredHorse)abstracthorse).setAppearance(color, horsemarking);
      }

      // Mules and horses alike get their stats from setOffspringAttributes.
      this.setOffspringAttributes(entity, abstracthorse);
      return abstracthorse;
   }

   public boolean canWearArmor() {
      return true;
   }

   /**
    * Any HorseArmor item passes; this test gates armor loading, the armor bonus, the armor sound
    * and inventory opening.
    */
   public boolean canEquipChest(ItemStack stack) {
      return stack.getItem() instanceof HorseArmor;
   }

   @Nullable
   public ConfigMarker finalizeSpawn(Visitable pLevel, LocalDifficulty pDifficulty, MobSpawnType pReason, @Nullable ConfigMarker pSpawnData, @Nullable NbtCompound pDhumCompound) {
      HorseColor color;
      // A passed ArmorGroupData supplies the color; otherwise a random color is picked and wrapped
      // in new group data for super. The marking is random for each horse.
      if (pSpawnData instanceof ArmorGroupData) {
         color = ((ArmorGroupData)pSpawnData).color;
      } else {
         color = Util.getRandom(HorseColor.values(), this.random);
         pSpawnData = new ArmorGroupData(color);
      }

      this.setAppearance(color, Util.getRandom(HorseMarking.values(), this.random));
      return super.finalizeSpawn(pLevel, pDifficulty, pReason, pSpawnData, pDhumCompound);
   }

   /**
    * Spawn group data that carries one color shared by horses spawned with it.
    */
   public static class ArmorGroupData extends Animal.AgeableGroupData {
      public final HorseColor color;

      public ArmorGroupData(HorseColor color) {
         super(true);
         this.color = color;
      }
   }

   /**
    * Static keys XORed with constants give the masks and float bits used above; the static block
    * derives keyA, keyC, keyG and keyH from the others with one shared constant.
    */
   public static volatile long keyB = -8862287738321890739L, keyC, keyA, keyE, keyD, keyF, keyG, keyH;

   static {
      keyF = 1323230825714819348L;
      keyD = 136767307658684920L;
      keyE = -8735178125272190720L;
      keyA = keyE ^ 0x91480cc01b588c7dL;
      keyC = keyD ^ 0x91480cc01b588c7dL;
      keyG = keyF ^ 0x91480cc01b588c7dL;
      keyH = keyB ^ 0x91480cc01b588c7dL;
   }
}
