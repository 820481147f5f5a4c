/*
 * Models an armor stand entity with two hand slots, four armor slots, a byte of status bits
 * (small, arms shown, no base plate, marker) and six limb poses, all kept in synced entity data
 * and saved to and loaded from tag data. Player clicks go through interactAt, which picks a slot
 * from the held item or from the hit height and moves items through tryEquip. Damage goes through
 * hurt, which ignites the stand, wears down its health, records a first hit or breaks it and drops
 * its contents. Tuning numbers are rebuilt at each use by XOR-ing a static long with a fixed mask
 * and reading the bits as a float or double. Three per-instance fields are stored XOR-ed with a
 * per-run random key and are read through the static accessors at the end.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class ArmorStand extends LivingEntity {
   public static final int SLOT_COUNT = 5;
   private static final boolean FLAG_ENABLED = true;

   private static final OffsetVector3 DEFAULT_HEAD_POSE;
   private static final OffsetVector3 DEFAULT_BODY_POSE;
   private static final OffsetVector3 DEFAULT_LEFT_ARM_POSE;
   private static final OffsetVector3 DEFAULT_RIGHT_ARM_POSE;
   private static final OffsetVector3 DEFAULT_LEFT_LEG_POSE;
   private static final OffsetVector3 DEFAULT_RIGHT_LEG_POSE;
   private static final BoxSize DEFAULT_SIZE;
   private static final BoxSize SMALL_SIZE;
   private static final double UNUSED_STEP = 0.1;
   private static final double UNUSED_FRICTION = 0.9;
   private static final double SIZE_FACTOR = 0.4;
   private static final double BASE_HEIGHT = 1.6;
   /**
    * Bit offsets used by tryEquip: bit filterFlag+8 blocks taking an item out of an occupied slot,
    * and bit filterFlag+16 blocks putting one into an empty slot. The plain bit at filterFlag
    * disables the slot outright in isSlotDisabled. tryEquip writes these offsets as literals, so a
    * change here must be repeated there.
    */
   public static final int DISABLED_HAND_SHIFT = 8;
   public static final int DISABLED_ARMOR_SHIFT = 16;
   /**
    * Bits of the STATUS_FLAGS byte. The getters and setters below test and set the same values as
    * literals, so these must stay in step with them.
    */
   public static final int SMALL_BIT = 1;
   public static final int SHOW_ARMS_BIT = 4;
   public static final int NO_BASE_PLATE_BIT = 8;
   public static final int MARKER_BIT = 16;
   /**
    * Keys registered in the static block; defineSynchedData gives each entity its starting value
    * for each key.
    */
   public static final EntityDataKey<Byte> STATUS_FLAGS;
   public static final EntityDataKey<OffsetVector3> HEAD_POSE;
   public static final EntityDataKey<OffsetVector3> BODY_POSE;
   public static final EntityDataKey<OffsetVector3> LEFT_ARM_POSE;
   public static final EntityDataKey<OffsetVector3> RIGHT_ARM_POSE;
   public static final EntityDataKey<OffsetVector3> LEFT_LEG_POSE;
   public static final EntityDataKey<OffsetVector3> RIGHT_LEG_POSE;
   /**
    * Used by pushEntities so that only rideable minecarts are pushed.
    */
   private static final Predicate<Entity2> MINECART_PREDICATE;
   /**
    * Indexed by EquipmentSlot.getIndex for HAND slots; empty slots hold ItemStack.EMPTY, not null.
    */
   private final DefaultedList<ItemStack> handItems3 = DefaultedList.filled(2, ItemStack.EMPTY);
   /**
    * Indexed by EquipmentSlot.getIndex for ARMOR slots, with the same empty-slot rule as the hand
    * list.
    */
   private final DefaultedList<ItemStack> armorItems3 = DefaultedList.filled(4, ItemStack.EMPTY);
   // Stored XOR-ed with xorKey; read and written through the static accessors below.
   private int hitFlags = (int) (0 ^ xorKey);
   /**
    * Public, but reading this field directly gives an encoded number, so use getLastHitTime. Class
    * initialization sets xorKey before any constructor runs, so each of these fields starts as an
    * encoded zero.
    */
   public long lastHitTime = (long)(0) ^ xorKey;
   private int disabledSlots = (int) (0 ^ ArmorStand.xorKey);
   /**
    * Local copies of the synced poses, starting at the defaults. The setters write both copies,
    * and tick pulls synced changes back into these fields.
    */
   private OffsetVector3 headPose = DEFAULT_HEAD_POSE;
   private OffsetVector3 bodyPose = DEFAULT_BODY_POSE;
   private OffsetVector3 leftArmPose = DEFAULT_LEFT_ARM_POSE;
   private OffsetVector3 rightArmPose = DEFAULT_RIGHT_ARM_POSE;
   private OffsetVector3 leftLegPose = DEFAULT_LEFT_LEG_POSE;
   private OffsetVector3 rightLegPose = DEFAULT_RIGHT_LEG_POSE;
   /**
    * Drawn once per class load in the static block, so the encoded field values differ from run to
    * run. Save data uses decoded values, as addAdditionalSaveData goes through getDisabledSlots.
    */
   private static final long xorKey;
   /**
    * Each key is its seed XOR-ed with one shared mask in the static block. At the place of use the
    * key is XOR-ed again with a group mask and its bits are read as a double or float. Changing a
    * seed, a key or a mask on its own therefore changes the resulting number.
    */
   public static volatile long cartPushDistanceKey;
   public static volatile long smallHitScaleKey;
   public static volatile long feetMinKey;
   public static volatile long shortRangeKey;
   public static volatile long feetRangeKey;
   public static volatile long chestBaseKey;
   public static volatile long chestSmallOffsetKey;
   public static volatile long chestRangeKey;
   public static volatile long legsMinKey;
   public static volatile long headMinKey;
   public static volatile long fireDamageKey;
   public static volatile long burnHealthKey;
   public static volatile long burnDamageKey;
   public static volatile long hitIntervalKey;
   public static volatile long hitVolumeKey;
   public static volatile long renderScaleKey;
   public static volatile long renderRangeKey;
   public static volatile long debrisHeightKey;
   public static volatile long debrisSpreadKey;
   public static volatile long debrisSpeedKey;
   public static volatile long minHealthKey;
   public static volatile long smallEyeHeightKey;
   public static volatile long eyeHeightKey;
   public static volatile long ridingOffsetKey;
   public static volatile long initialLightKey;
   public static volatile long initialLightSeed;
   public static volatile long ridingOffsetSeed;
   public static volatile long eyeHeightSeed;
   public static volatile long smallEyeHeightSeed;
   public static volatile long minHealthSeed;
   public static volatile long debrisSpeedSeed;
   public static volatile long debrisSpreadSeed;
   public static volatile long debrisHeightSeed;
   public static volatile long renderRangeSeed;
   public static volatile long renderScaleSeed;
   public static volatile long hitVolumeSeed;
   public static volatile long hitIntervalSeed;
   public static volatile long burnDamageSeed;
   public static volatile long burnHealthSeed;
   public static volatile long fireDamageSeed;
   public static volatile long headMinSeed;
   public static volatile long legsMinSeed;
   public static volatile long chestRangeSeed;
   public static volatile long chestSmallOffsetSeed;
   public static volatile long chestBaseSeed;
   public static volatile long feetRangeSeed;
   public static volatile long shortRangeSeed;
   public static volatile long feetMinSeed;
   public static volatile long smallHitScaleSeed;
   public static volatile long cartPushDistanceSeed;
   /**
    * The pose keys are assigned directly in the static block, without a seed, and are read only
    * while the default poses are built.
    */
   public static volatile long leftArmPoseKey;
   public static volatile long rightArmPoseXKey;
   public static volatile long rightArmPoseZKey;
   public static volatile long leftLegPoseKey;
   /**
    * The field initializer runs before the static block because it comes first in the text, so the
    * value is ready when SMALL_SIZE is built.
    */
   public static volatile long smallScaleKey = 5010027284327820079L;

   // Numeric constants are kept masked and unmasked where they are used.
   static {
      // Statements here run top to bottom, so each key must be assigned before the pose and size
      // constants below read it. A key read before its assignment would still be 0.
      leftLegPoseKey = -5010027283602216145L;
      rightArmPoseZKey = 5010027283625274159L;
      rightArmPoseXKey = -5010027284318393553L;
      leftArmPoseKey = -5010027284313150673L;
      cartPushDistanceSeed = -6956292283681324280L;
      smallHitScaleSeed = -1856755903537385448L;
      feetMinSeed = -7385089963847390846L;
      shortRangeSeed = -7362571965710538366L;
      feetRangeSeed = -7356710689118372651L;
      chestBaseSeed = -7361214288745743147L;
      chestSmallOffsetSeed = -7356549293501037781L;
      chestRangeSeed = -7359695216163613058L;
      legsMinSeed = -7358068366083167870L;
      headMinSeed = -7367075565337908862L;
      fireDamageSeed = 8787509805351732273L;
      burnHealthSeed = 8787509805370121643L;
      burnDamageSeed = 8787509806670355883L;
      hitIntervalSeed = 8787509805588225454L;
      hitVolumeSeed = -5030343043532745560L;
      renderScaleSeed = -8935042305734171762L;
      renderRangeSeed = -8917027907224689778L;
      debrisHeightSeed = 1739463647442594623L;
      debrisSpreadSeed = 2866125193901784682L;
      debrisSpeedSeed = 1760656990755465200L;
      minHealthSeed = -8500659969369363973L;
      smallEyeHeightSeed = -1406207297492080058L;
      eyeHeightSeed = -1406207297498493920L;
      ridingOffsetSeed = 1519522885100417040L;
      initialLightSeed = -4815079673097246449L;
      initialLightKey = initialLightSeed ^ 0x458731456a5feb2fL;
      ridingOffsetKey = ridingOffsetSeed ^ 0x458731456a5feb2fL;
      eyeHeightKey = eyeHeightSeed ^ 0x458731456a5feb2fL;
      smallEyeHeightKey = smallEyeHeightSeed ^ 0x458731456a5feb2fL;
      minHealthKey = minHealthSeed ^ 0x458731456a5feb2fL;
      debrisSpeedKey = debrisSpeedSeed ^ 0x458731456a5feb2fL;
      debrisSpreadKey = debrisSpreadSeed ^ 0x458731456a5feb2fL;
      debrisHeightKey = debrisHeightSeed ^ 0x458731456a5feb2fL;
      renderRangeKey = renderRangeSeed ^ 0x458731456a5feb2fL;
      renderScaleKey = renderScaleSeed ^ 0x458731456a5feb2fL;
      hitVolumeKey = hitVolumeSeed ^ 0x458731456a5feb2fL;
      hitIntervalKey = hitIntervalSeed ^ 0x458731456a5feb2fL;
      burnDamageKey = burnDamageSeed ^ 0x458731456a5feb2fL;
      burnHealthKey = burnHealthSeed ^ 0x458731456a5feb2fL;
      fireDamageKey = fireDamageSeed ^ 0x458731456a5feb2fL;
      headMinKey = headMinSeed ^ 0x458731456a5feb2fL;
      legsMinKey = legsMinSeed ^ 0x458731456a5feb2fL;
      chestRangeKey = chestRangeSeed ^ 0x458731456a5feb2fL;
      chestSmallOffsetKey = chestSmallOffsetSeed ^ 0x458731456a5feb2fL;
      chestBaseKey = chestBaseSeed ^ 0x458731456a5feb2fL;
      feetRangeKey = feetRangeSeed ^ 0x458731456a5feb2fL;
      shortRangeKey = shortRangeSeed ^ 0x458731456a5feb2fL;
      feetMinKey = feetMinSeed ^ 0x458731456a5feb2fL;
      smallHitScaleKey = smallHitScaleSeed ^ 0x458731456a5feb2fL;
      cartPushDistanceKey = cartPushDistanceSeed ^ 0x458731456a5feb2fL;
      // Class initialization finishes before any constructor runs, so the encoded field
      // initializers of every instance use this final value.
      xorKey = ThreadLocalRandom.current().nextLong();
      DEFAULT_HEAD_POSE = new OffsetVector3(0.0F, 0.0F, 0.0F);
      DEFAULT_BODY_POSE = new OffsetVector3(0.0F, 0.0F, 0.0F);
      // The left arm uses one decoded value for both its X and Z angles, and so does the left leg.
      // The right arm decodes X and Z from separate keys.
      DEFAULT_LEFT_ARM_POSE = new OffsetVector3(Float.intBitsToFloat((int)(leftArmPoseKey ^ 0x458731456a5feb2fL)), 0.0F,
              Float.intBitsToFloat((int)(leftArmPoseKey ^ 0x458731456a5feb2fL)));
      DEFAULT_RIGHT_ARM_POSE = new OffsetVector3(
              Float.intBitsToFloat((int)(rightArmPoseXKey ^ 0x458731456a5feb2fL)), 0.0F, Float.intBitsToFloat((int)(rightArmPoseZKey ^ 0x458731456a5feb2fL))
      );
      DEFAULT_LEFT_LEG_POSE = new OffsetVector3(
              Float.intBitsToFloat((int)(leftLegPoseKey ^ 0x458731456a5feb2fL)), 0.0F, Float.intBitsToFloat((int)(leftLegPoseKey ^ 0x458731456a5feb2fL))
      );
      DEFAULT_RIGHT_LEG_POSE = new OffsetVector3(1.0F, 0.0F, 1.0F);
      // Zero width and height; getDimensionsFor returns this size for markers.
      DEFAULT_SIZE = new BoxSize(0.0F, 0.0F, true);
      // Scales the stand type's registered dimensions by a decoded factor. This reads
      // EntityType.ARMOR_STAND while the class is being initialized.
      SMALL_SIZE = EntityType.ARMOR_STAND.getDimensions().scale(Float.intBitsToFloat((int)(smallScaleKey ^ 0x458731456a5feb2fL)));
      // One byte key holds the status bits and six vector keys hold the poses, all defined against
      // ArmorStand.class.
      STATUS_FLAGS = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.BYTE);
      HEAD_POSE = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.VECTOR3F);
      BODY_POSE = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.VECTOR3F);
      LEFT_ARM_POSE = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.VECTOR3F);
      RIGHT_ARM_POSE = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.VECTOR3F);
      LEFT_LEG_POSE = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.VECTOR3F);
      RIGHT_LEG_POSE = SynchedEntityData.defineId(ArmorStand.class, DataSerializers.VECTOR3F);
      MINECART_PREDICATE = entity -> {
         return entity instanceof AbstractMinecart && ((AbstractMinecart)entity).getMinecartType() == AbstractMinecart.MinecartType.RIDEABLE;
      };
   }


    /**
     * The step-up height is zero, so when travel lets the stand move it does not climb onto higher
     * ground.
     */
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
      super(type, level);
      Entity2.setMaxUpStep(this, 0.0F);
   }

   /**
    * Uses the ARMOR_STAND type and then places the new stand at the given coordinates.
    */
   public ArmorStand(Level level, double x, double y, double z) {
      this(EntityType.ARMOR_STAND, level);
      this.setPos(x, y, z);
   }

   /**
    * The position is captured before the parent resize and set again afterwards, so a size change
    * from the small or marker bits leaves the stand at the same coordinates.
    */
   @Override
   public void refreshDimensions() {
      double x = this.getX();
      double y = this.getY();
      double z = this.getZ();
      super.refreshDimensions();
      this.setPos(x, y, z);
   }

   /**
    * False for markers and for stands without gravity. travel, isServerWorld and the no-physics
    * flag set on load all follow this result.
    */
   private boolean canBeMoved() {
      return !this.isMarker() && !this.isNoGravity();
   }

   /**
    * Reports a server world only for a stand that can move, so markers and stands without gravity
    * fail this check even on the server.
    */
   @Override
   public boolean isServerWorld() {
      return super.isServerWorld() && this.canBeMoved();
   }

   /**
    * A status byte of 0 means normal size, arms hidden, base plate shown and not a marker. The
    * poses start at the defaults, which savePose then leaves out.
    */
   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(STATUS_FLAGS, (byte) 0);
      this.entityData.define(HEAD_POSE, DEFAULT_HEAD_POSE);
      this.entityData.define(BODY_POSE, DEFAULT_BODY_POSE);
      this.entityData.define(LEFT_ARM_POSE, DEFAULT_LEFT_ARM_POSE);
      this.entityData.define(RIGHT_ARM_POSE, DEFAULT_RIGHT_ARM_POSE);
      this.entityData.define(LEFT_LEG_POSE, DEFAULT_LEFT_LEG_POSE);
      this.entityData.define(RIGHT_LEG_POSE, DEFAULT_RIGHT_LEG_POSE);
   }

   /**
    * Returns the live list, so any change a caller makes through it changes the stand's items.
    */
   @Override
   public Iterable<ItemStack> getHandSlots() {
      return this.handItems3;
   }

   @Override
   public Iterable<ItemStack> getHandAndArmorItems() {
      return this.armorItems3;
   }

   /**
    * Slot types other than HAND and ARMOR get ItemStack.EMPTY. The index comes straight from the
    * slot, so it must fit the two-entry hand list or the four-entry armor list.
    */
   @Override
   public ItemStack getItemBySlot(EquipmentSlot slot) {
      switch(slot.getType()) {
      case HAND:
         return this.handItems3.get(slot.getIndex());
      case ARMOR:
         return this.armorItems3.get(slot.getIndex());
      default:
         return ItemStack.EMPTY;
      }
   }

   /**
    * After the two calls at the top, slots of any type other than HAND or ARMOR are left
    * unchanged.
    */
   @Override
   public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
      this.handleItemBreak(stack);
      switch(slot.getType()) {
      case HAND:
         this.equipArmor(stack);
         this.handItems3.set(slot.getIndex(), stack);
         break;
      case ARMOR:
         this.equipArmor(stack);
         this.armorItems3.set(slot.getIndex(), stack);
      }

   }

   /**
    * True only when the item's slot is empty and not disabled. Disabled includes hand slots while
    * the arms are hidden.
    */
   @Override
   public boolean canBlockItem(ItemStack stack) {
      EquipmentSlot slot = MobEntity.getEquipmentSlotFor(stack);
      return this.getItemBySlot(slot).isEmpty() && !this.isSlotDisabled(slot);
   }

   /**
    * An empty stack still adds an empty compound, so each list position keeps matching its slot
    * index when the data is read back.
    */
   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      ListTag armorList = new ListTag();

      for(ItemStack stack : this.armorItems3) {
         NbtCompound itemTag = new NbtCompound();
         if (!stack.isEmpty()) {
            stack.save(itemTag);
         }

         armorList.add(itemTag);
      }

      tag.put("ArmorItems", armorList);
      ListTag handList = new ListTag();

      for(ItemStack stack : this.handItems3) {
         NbtCompound itemTag = new NbtCompound();
         if (!stack.isEmpty()) {
            stack.save(itemTag);
         }

         handList.add(itemTag);
      }

      tag.put("HandItems", handList);
      tag.setBoolean("Invisible", this.isInvisible());
      tag.setBoolean("Small", this.isSmall());
      tag.setBoolean("ShowArms", this.showArms());
      // Stored decoded, so the saved number does not depend on the per-run key.
      tag.setInt("DisabledSlots", getDisabledSlots(this));
      tag.setBoolean("NoBasePlate", this.hasNoBasePlate());
      // Written only when true; the reader takes its value through getBoolean.
      if (this.isMarker()) {
         tag.setBoolean("Marker", this.isMarker());
      }

      // Holds only the limbs whose pose differs from the default.
      tag.put("Pose", this.savePose());
   }

   /**
    * Each slot is replaced by position. The loops run over the stand's slot counts, not the length
    * of the stored lists.
    */
   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // A missing key, or a tag of another type, leaves the current items in place.
      if (tag.hasTagOfType("ArmorItems", 9)) {
         ListTag list = tag.getList("ArmorItems", 10);

         for(int i = 0; i < this.armorItems3.size(); ++i) {
            this.armorItems3.set(i, ItemStack.of(list.getCompound(i)));
         }
      }

      if (tag.hasTagOfType("HandItems", 9)) {
         ListTag list = tag.getList("HandItems", 10);

         for(int j = 0; j < this.handItems3.size(); ++j) {
            this.handItems3.set(j, ItemStack.of(list.getCompound(j)));
         }
      }

      this.setInvisible(tag.getBoolean("Invisible"));
      this.setSmall(tag.getBoolean("Small"));
      this.setShowArms(tag.getBoolean("ShowArms"));
      setDisabledSlots(this, tag.getInt("DisabledSlots"));
      this.setNoBasePlate(tag.getBoolean("NoBasePlate"));
      this.setMarker(tag.getBoolean("Marker"));
      // Must come after setMarker, because canBeMoved reads the marker bit set just above. Moved
      // earlier, the no-physics flag would follow the previous marker value.
      Entity2.setNoPhysics(this, !this.canBeMoved());
      this.loadPose(tag.getCompound("Pose"));
   }

   /**
    * An empty list for a limb gives that limb the default pose, which matches savePose leaving
    * default poses out.
    */
   private void loadPose(NbtCompound tag) {
      ListTag head = tag.getList("Head", 5);
      this.setHeadPose(head.isEmpty() ? DEFAULT_HEAD_POSE : new OffsetVector3(head));
      ListTag body = tag.getList("Body", 5);
      this.setBodyPose(body.isEmpty() ? DEFAULT_BODY_POSE : new OffsetVector3(body));
      ListTag leftArm = tag.getList("LeftArm", 5);
      this.setLeftArmPose(leftArm.isEmpty() ? DEFAULT_LEFT_ARM_POSE : new OffsetVector3(leftArm));
      ListTag rightArm = tag.getList("RightArm", 5);
      this.setRightArmPose(rightArm.isEmpty() ? DEFAULT_RIGHT_ARM_POSE : new OffsetVector3(rightArm));
      ListTag leftLeg = tag.getList("LeftLeg", 5);
      this.setLeftLegPose(leftLeg.isEmpty() ? DEFAULT_LEFT_LEG_POSE : new OffsetVector3(leftLeg));
      ListTag rightLeg = tag.getList("RightLeg", 5);
      this.setRightLegPose(rightLeg.isEmpty() ? DEFAULT_RIGHT_LEG_POSE : new OffsetVector3(rightLeg));
   }

   /**
    * Poses are compared with equals against the defaults, so a pose equal to its default is not
    * written and loads back as the default.
    */
   private NbtCompound savePose() {
      NbtCompound tag = new NbtCompound();
      if (!DEFAULT_HEAD_POSE.equals(this.headPose)) {
         tag.put("Head", this.headPose.toNbt());
      }

      if (!DEFAULT_BODY_POSE.equals(this.bodyPose)) {
         tag.put("Body", this.bodyPose.toNbt());
      }

      if (!DEFAULT_LEFT_ARM_POSE.equals(this.leftArmPose)) {
         tag.put("LeftArm", this.leftArmPose.toNbt());
      }

      if (!DEFAULT_RIGHT_ARM_POSE.equals(this.rightArmPose)) {
         tag.put("RightArm", this.rightArmPose.toNbt());
      }

      if (!DEFAULT_LEFT_LEG_POSE.equals(this.leftLegPose)) {
         tag.put("LeftLeg", this.leftLegPose.toNbt());
      }

      if (!DEFAULT_RIGHT_LEG_POSE.equals(this.rightLegPose)) {
         tag.put("RightLeg", this.rightLegPose.toNbt());
      }

      return tag;
   }

   /**
    * Together with the empty collideWith, other entities neither push the stand nor get a reaction
    * from it on collision. The only pushing comes from pushEntities, outward.
    */
   @Override
   public boolean isPushable() {
      return false;
   }

   @Override
   protected void collideWith(Entity2 entity) {
   }

   /**
    * Each rideable minecart whose box overlaps the stand and whose squared distance is within the
    * decoded limit gets pushed by the stand. Because it is compared with distanceToSqr, the
    * decoded number is a squared distance.
    */
   @Override
   protected void pushEntities() {
      List list = this.level.getEntities(this, this.getBoundingBox(), MINECART_PREDICATE);

      for(int i = 0; i < list.size(); ++i) {
         Entity2 entity = (Entity2)list.get(i);
         if (this.distanceToSqr(entity) <= Double.longBitsToDouble(cartPushDistanceKey ^ 0xe538e1dad6a431bdL)) {
            entity.push(this);
         }
      }

   }

   /**
    * Markers, and players holding a name tag, pass straight through. Otherwise the held item is
    * either placed into its own slot or, with an empty hand, an item is taken from the slot chosen
    * by the hit height.
    */
   @Override
   public InteractionResult interactAt(PlayerEntity player, Vec32 hitPos, Hand hand) {
      ItemStack stack = player.getItemInHand(hand);
      if (!this.isMarker() && !stack.is(Items.NAME_TAG)) {
         // A spectator gets SUCCESS and nothing changes.
         if (player.isSpectator()) {
            return InteractionResult.SUCCESS;
         } else if (player.level.isClientSide) {
            return InteractionResult.CONSUME;
         } else {
            EquipmentSlot slot = MobEntity.getEquipmentSlotFor(stack);
            // With a non-empty hand, the target slot comes from the item itself. Disabled slots,
            // and hand slots while the arms are hidden, fail.
            if (!stack.isEmpty()) {
               if (this.isSlotDisabled(slot)) {
                  return InteractionResult.FAIL;
               } else if (slot.getType() == EquipmentSlot.Type.HAND && !this.showArms()) {
                  return InteractionResult.FAIL;
               } else {
                  return this.tryEquip(player, slot, stack, hand) ? InteractionResult.SUCCESS : InteractionResult.PASS;
               }
            } else {
               // With an empty hand, the slot under the hit point is used. If that slot is
               // disabled, the slot returned for the empty stack is used instead.
               EquipmentSlot hitSlot = this.getSlotAtHit(hitPos);
               EquipmentSlot targetSlot = this.isSlotDisabled(hitSlot) ? slot : hitSlot;
               // Tries only when the target slot holds something, so an empty-hand click on an
               // empty slot passes.
               if (this.hasItemInSlot(targetSlot) && this.tryEquip(player, targetSlot, stack, hand)) {
                  return InteractionResult.SUCCESS;
               } else {
                  return InteractionResult.PASS;
               }
            }
         }
      } else {
         return InteractionResult.PASS;
      }
   }

   /**
    * Chooses a slot from the hit height, defaulting to the main hand.
    */
   private EquipmentSlot getSlotAtHit(Vec32 hitPos) {
      EquipmentSlot slot = EquipmentSlot.MAINHAND;
      boolean small = this.isSmall();
      // On a small stand the hit height is scaled, so the thresholds below can be shared, with
      // small-only ranges where they still differ.
      double hitY = small ? hitPos.y * Double.longBitsToDouble(smallHitScaleKey ^ 0xe3bc4b12b5549b37L) : hitPos.y;
      EquipmentSlot feet = EquipmentSlot.FEET;
      // Bands are tested in the order feet, chest, legs, head. The first band whose range contains
      // hitY and whose slot holds an item wins. If a band's slot is empty, the test falls through
      // to the next band.
      if (hitY >= Double.longBitsToDouble(feetMinKey ^ 0xe3bc4b12b5549b37L)
         && hitY < Double.longBitsToDouble(feetMinKey ^ 0xe3bc4b12b5549b37L)
            + (small ? Double.longBitsToDouble(shortRangeKey ^ 0xe3bc4b12b5549b37L) : Double.longBitsToDouble(feetRangeKey ^ 0xe3bc4b12b5549b37L))
         && this.hasItemInSlot(feet)) {
         slot = EquipmentSlot.FEET;
      } else if (hitY >= Double.longBitsToDouble(chestBaseKey ^ 0xe3bc4b12b5549b37L) + (small ? Double.longBitsToDouble(chestSmallOffsetKey ^ 0xe3bc4b12b5549b37L) : 0.0)
         && hitY < Double.longBitsToDouble(chestBaseKey ^ 0xe3bc4b12b5549b37L) + (small ? 1.0 : Double.longBitsToDouble(chestRangeKey ^ 0xe3bc4b12b5549b37L))
         && this.hasItemInSlot(EquipmentSlot.CHEST)) {
         slot = EquipmentSlot.CHEST;
      } else if (hitY >= Double.longBitsToDouble(legsMinKey ^ 0xe3bc4b12b5549b37L)
         && hitY < Double.longBitsToDouble(legsMinKey ^ 0xe3bc4b12b5549b37L) + (small ? 1.0 : Double.longBitsToDouble(shortRangeKey ^ 0xe3bc4b12b5549b37L))
         && this.hasItemInSlot(EquipmentSlot.LEGS)) {
         slot = EquipmentSlot.LEGS;
      } else if (hitY >= Double.longBitsToDouble(headMinKey ^ 0xe3bc4b12b5549b37L) && this.hasItemInSlot(EquipmentSlot.HEAD)) {
         slot = EquipmentSlot.HEAD;
      } else if (!this.hasItemInSlot(EquipmentSlot.MAINHAND) && this.hasItemInSlot(EquipmentSlot.OFFHAND)) {
         slot = EquipmentSlot.OFFHAND;
      }

      return slot;
   }

   /**
    * For example, if a slot's filter flag is 2, disabledSlots 4 (1<<2) disables it. A value of
    * 4<<8 instead only blocks taking its item out in tryEquip. Hand slots also count as disabled
    * while the arms are hidden.
    */
   private boolean isSlotDisabled(EquipmentSlot slot) {
      return (getDisabledSlots(this) & 1 << slot.getFilterFlag()) != 0 || slot.getType() == EquipmentSlot.Type.HAND && !this.showArms();
   }

   /**
    * Returns true when items moved. The two lock bits are checked before anything else, depending
    * on whether the slot is occupied or empty.
    */
   private boolean tryEquip(PlayerEntity player, EquipmentSlot slot, ItemStack stack, Hand hand) {
      ItemStack current = this.getItemBySlot(slot);
      if (!current.isEmpty() && (getDisabledSlots(this) & 1 << slot.getFilterFlag() + 8) != 0) {
         return false;
      } else if (current.isEmpty() && (getDisabledSlots(this) & 1 << slot.getFilterFlag() + 16) != 0) {
         return false;
      } else if (ItemUtils.isInstabuild(player.getAbilities()) && current.isEmpty() && !stack.isEmpty()) {
         ItemStack single = stack.copy();
         single.setCount(1);
         this.setItemBySlot(slot, single);
         return true;
      } else if (stack.isEmpty() || stack.getCount() <= 1) {
         this.setItemBySlot(slot, stack);
         player.setItemInHand(hand, current);
         return true;
      } else if (!current.isEmpty()) {
         return false;
      } else {
         ItemStack single = stack.copy();
         single.setCount(1);
         this.setItemBySlot(slot, single);
         stack.shrink(1);
         return true;
      }
   }

   /**
    * Acts only on the server and only on a stand not yet removed. It returns true after a survival
    * break or a recorded first hit, returns piercing after a creative break, and returns false in
    * every other case.
    */
   @Override
   public boolean hurt(DamageContext source, float amount) {
      if (!this.level.isClientSide && !this.isRemoved()) {
         // Falling out of the world removes the stand without dropping anything.
         if (DamageContext.OUT_OF_WORLD.equals(source)) {
            this.killStand();
            return false;
         } else if (!this.isInvulnerableTo(source) && !hasBeenHit(this) && !this.isMarker()) {
            // An explosion drops the contents but not the stand item, then removes the stand.
            if (source.isExplosion()) {
               this.dropAllItems(source);
               this.killStand();
               return false;
            } else if (DamageContext.IN_FIRE.equals(source)) {
               // A stand already burning takes the decoded damage through damageStand; otherwise
               // it is set on fire for 5 seconds and takes no damage.
               if (this.isOnFire()) {
                  this.damageStand(source, Float.intBitsToFloat((int)(fireDamageKey ^ 0x3c74b0d94c06f684L)));
               } else {
                  this.setSecondsOnFire(5);
               }

               return false;
            } else if (DamageContext.ON_FIRE.equals(source) && this.getHealth() > Float.intBitsToFloat((int)(burnHealthKey ^ 0x3c74b0d94c06f684L))) {
               this.damageStand(source, Float.intBitsToFloat((int)(burnDamageKey ^ 0x3c74b0d94c06f684L)));
               return false;
            } else {
               boolean arrow = source.getDirectEntity() instanceof AbstractArrow;
               boolean piercing = arrow && ((AbstractArrow)source.getDirectEntity()).getPierceLevel() > 0;
               // Only damage with the "player" message id or from an arrow goes on; any other
               // source returns false.
               if ("player".equals(source.getMsgId()) || arrow) {
                  // A player without build permission cannot damage the stand.
                  if (source.getEntity() instanceof PlayerEntity && !ItemUtils.mayBuild(((PlayerEntity)source.getEntity()).getAbilities())) {
                     return false;
                  }

                  // A creative hit removes the stand with sound and debris but no drops, then
                  // falls through to return piercing.
                  if (source.isCreativePlayer()) {
                     this.playBreakSound();
                     this.spawnDebris();
                     this.killStand();
                  } else {
                     long gameTime = this.level.getGameTime();
                     // A hit within the decoded interval after the last one, or any arrow, breaks
                     // the stand. With interval N, hits at ticks t and t+N break it, while hits at
                     // t and t+N+1 only record the second hit. lastHitTime starts at 0, so a first
                     // hit breaks the stand only while the game time is at most N.
                     if (gameTime - getLastHitTime(this) <= (hitIntervalKey ^ 0x3c74b0d94c06f684L) || arrow) {
                        this.breakStand(source);
                        this.spawnDebris();
                        this.killStand();
                        return true;
                     }

                     // On a first hit, event 32 goes to clients, where handleEntityEvent plays the
                     // sound and records the time. The time stored here is what the next hit is
                     // compared against.
                     this.level.broadcastEntityEvent(this, (byte)32);
                     this.gameEvent(GameEvent.ENTITY_DAMAGE, source.getEntity());
                     setLastHitTime(this, gameTime);
                     return true;
                  }

                  // Reached only after a creative break; false unless the arrow pierces.
                  return piercing;
               } else {
                  return false;
               }
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles event 32 from hurt. The client also records the hit time, so its copy matches the
    * server's.
    */
   @Override
   public void handleEntityEvent(byte b) {
      if (b == 32) {
         if (this.level.isClientSide) {
            this.level
                  .playLocalSound(
                          this.getX(), this.getY(), this.getZ(), SoundEvents.ARMOR_STAND_HIT, this.getSoundSource(), Float.intBitsToFloat((int)(hitVolumeKey ^ 0xffb790e20b19e61dL)), 1.0F, false
                  );
            setLastHitTime(this, this.level.getGameTime());
         }
      } else {
         super.handleEntityEvent(b);
      }
   }

   /**
    * The argument is a squared distance, so it is compared with range squared. For box size s,
    * range = s times both decoded factors. A NaN or zero size falls back to the first factor
    * alone, as if s were 1.
    */
   @Override
   public boolean shouldRenderAtSqrDistance(double distance) {
      double size = this.getBoundingBox().getSize() * Double.longBitsToDouble(renderScaleKey ^ 0x81976b198bff48a1L);
      if (Double.isNaN(size) || size == 0.0) {
         size = Double.longBitsToDouble(renderScaleKey ^ 0x81976b198bff48a1L);
      }

      double range = size * Double.longBitsToDouble(renderRangeKey ^ 0x81976b198bff48a1L);
      return distance < range * range;
   }

   /**
    * Server only: sends 10 oak-plank block particles at a decoded fraction of the stand's height.
    * The spread is the box width and height divided by one decoded factor, and the speed is
    * decoded as well.
    */
   private void spawnDebris() {
      if (this.level instanceof ServerLevel) {
         ((ServerLevel)this.level)
            .sendParticles(
                    new TargetArgument(ParticleTypes.BLOCK, Blocks.OAK_PLANKS.defaultBlockState()),
                    this.getX(),
                    this.getY(Double.longBitsToDouble(debrisHeightKey ^ 0x6241b4e89a8fd545L)),
                    this.getZ(),
               10,
                  getBbWidth() / Float.intBitsToFloat((int)(debrisSpreadKey ^ 0x6241b4e89a8fd545L)),
                  getBbHeight() / Float.intBitsToFloat((int)(debrisSpreadKey ^ 0x6241b4e89a8fd545L)),
                  getBbWidth() / Float.intBitsToFloat((int)(debrisSpreadKey ^ 0x6241b4e89a8fd545L)),
                  Double.longBitsToDouble(debrisSpeedKey ^ 0x6241b4e89a8fd545L)
            );
      }

   }

   /**
    * If the reduced health is at or below the decoded threshold, the contents drop (no stand item)
    * and the stand is removed. Otherwise the lower health is stored and a damage game event fires.
    */
   private void damageStand(DamageContext source, float amount) {
      float health = this.getHealth() - amount;
      if (health <= Float.intBitsToFloat((int)(minHealthKey ^ 0xcf80a78e8c04c2d4L))) {
         this.dropAllItems(source);
         this.killStand();
      } else {
         this.setHealth(health);
         this.gameEvent(GameEvent.ENTITY_DAMAGE, source.getEntity());
      }

   }

   /**
    * Used for survival breaks: the stand item pops out first, then the contents.
    */
   private void breakStand(DamageContext source) {
      Block2.popResource(this.level, this.blockPosition(), new ItemStack(Items.ARMOR_STAND));
      this.dropAllItems(source);
   }

   /**
    * Plays the break sound itself. Each slot is cleared after its stack pops one block above the
    * stand, so a second call drops nothing.
    */
   private void dropAllItems(DamageContext source) {
      this.playBreakSound();
      this.dropDeathLoot(source);

      for(int i = 0; i < this.handItems3.size(); ++i) {
         ItemStack stack = this.handItems3.get(i);
         if (!stack.isEmpty()) {
            Block2.popResource(this.level, this.blockPosition().above(), stack);
            this.handItems3.set(i, ItemStack.EMPTY);
         }
      }

      for(int i = 0; i < this.armorItems3.size(); ++i) {
         ItemStack stack = this.armorItems3.get(i);
         if (!stack.isEmpty()) {
            Block2.popResource(this.level, this.blockPosition().above(), stack);
            this.armorItems3.set(i, ItemStack.EMPTY);
         }
      }

   }

   private void playBreakSound() {
      this.level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ARMOR_STAND_BREAK, this.getSoundSource(), 1.0F, 1.0F);
   }

   /**
    * The body rotation snaps to the current yaw, and the previous body rotation to the previous
    * yaw, so the body never turns gradually. The returned amount is always 0.
    */
   @Override
   protected float updateBodyRotation(float yaw, float amount) {
      LivingEntity.setYBodyRotO(this, Entity2.getYRotO(this));
      LivingEntity.setYBodyRot(this, this.getYRot());
      return 0.0F;
   }

   /**
    * Height times a decoded factor; isUsingItemFreely returns the small bit, so small stands use
    * the other factor.
    */
   @Override
   protected float getEyeHeight(Pose pose, BoxSize dimensions) {
      return BoxSize.getHeight(dimensions) * (this.isUsingItemFreely() ? Float.intBitsToFloat((int)(smallEyeHeightKey ^ 0xa9fb14ac8533c169L)) : Float.intBitsToFloat((int)(eyeHeightKey ^ 0xa9fb14ac8533c169L)));
   }

   @Override
   public double getMyRidingOffset() {
      // Markers get a riding offset of 0; other stands use the decoded offset.
      return this.isMarker() ? 0.0 : Double.longBitsToDouble(ridingOffsetKey ^ 0x6f28c6dfa8235b3fL);
   }

   /**
    * Markers and stands without gravity never move.
    */
   @Override
   public void travel(Vec32 movement) {
      if (this.canBeMoved()) {
         super.travel(movement);
      }

   }

   /**
    * Sets the previous yaw, the previous body rotation and both head rotations to the same angle;
    * setHeadYaw below does the same.
    */
   @Override
   public void setBodyYaw(float f) {
      Entity2.setYRotO(this, f);
      LivingEntity.setYBodyRotO(this, f);
      LivingEntity.setYHeadRotO(this, f);
      LivingEntity.setYHeadRot(this, f);
   }

   @Override
   public void setHeadYaw(float f) {
      Entity2.setYRotO(this, f);
      LivingEntity.setYBodyRotO(this, f);
      LivingEntity.setYHeadRotO(this, f);
      LivingEntity.setYHeadRot(this, f);
   }

   /**
    * Copies synced poses into the local fields when they differ, which is how pose changes
    * received through entityData reach the getters. The setters write the same value back to
    * entityData, and the equals check skips that when nothing changed.
    */
   @Override
   public void tick() {
      super.tick();
      OffsetVector3 head = this.entityData.get(HEAD_POSE);
      if (!this.headPose.equals(head)) {
         this.setHeadPose(head);
      }

      OffsetVector3 body = this.entityData.get(BODY_POSE);
      if (!this.bodyPose.equals(body)) {
         this.setBodyPose(body);
      }

      OffsetVector3 leftArm = this.entityData.get(LEFT_ARM_POSE);
      if (!this.leftArmPose.equals(leftArm)) {
         this.setLeftArmPose(leftArm);
      }

      OffsetVector3 rightArm = this.entityData.get(RIGHT_ARM_POSE);
      if (!this.rightArmPose.equals(rightArm)) {
         this.setRightArmPose(rightArm);
      }

      OffsetVector3 leftLeg = this.entityData.get(LEFT_LEG_POSE);
      if (!this.leftLegPose.equals(leftLeg)) {
         this.setLeftLegPose(leftLeg);
      }

      OffsetVector3 rightLeg = this.entityData.get(RIGHT_LEG_POSE);
      if (!this.rightLegPose.equals(rightLeg)) {
         this.setRightLegPose(rightLeg);
      }

   }

   /**
    * Visibility is reset from the hit flag, which setInvisible keeps equal to the last visibility
    * set, so this reapplies that value.
    */
   @Override
   protected void updatePotionVisuals() {
      this.setInvisible(hasBeenHit(this));
   }

   /**
    * Records the value in hitFlags first, so hasBeenHit and hurt follow the stand's visibility.
    */
   @Override
   public void setInvisible(boolean invisible) {
      setHitFlag(this, invisible);
      super.setInvisible(invisible);
   }

   /**
    * Returns the small bit; getEyeHeight and getDimensionsFor rely on it.
    */
   @Override
   public boolean isUsingItemFreely() {
      return this.isSmall();
   }

   /**
    * Only removes the entity with reason KILLED; callers drop items themselves before calling it.
    */
   @Override
   public void killStand() {
      this.remove(Entity2.RemovalReason.KILLED);
   }

   /**
    * Invisible stands ignore explosions; visible ones reach the explosion branch of hurt.
    */
   @Override
   public boolean ignoreExplosion() {
      return this.isInvisible();
   }

   /**
    * Markers ignore pistons; other stands keep the parent's reaction.
    */
   @Override
   public PushReaction getPistonPushReaction() {
      return this.isMarker() ? PushReaction.IGNORE : super.getPistonPushReaction();
   }

   /**
    * Each setter reads, changes and writes back the whole status byte. The write triggers
    * onDataChanged, which resizes the stand.
    */
   private void setSmall(boolean value) {
      this.entityData.set(STATUS_FLAGS, this.withFlag(this.entityData.get(STATUS_FLAGS), 1, value));
   }

   public boolean isSmall() {
      return (this.entityData.get(STATUS_FLAGS) & 1) != 0;
   }

   private void setShowArms(boolean value) {
      this.entityData.set(STATUS_FLAGS, this.withFlag(this.entityData.get(STATUS_FLAGS), 4, value));
   }

   public boolean showArms() {
      return (this.entityData.get(STATUS_FLAGS) & 4) != 0;
   }

   private void setNoBasePlate(boolean value) {
      this.entityData.set(STATUS_FLAGS, this.withFlag(this.entityData.get(STATUS_FLAGS), 8, value));
   }

   public boolean hasNoBasePlate() {
      return (this.entityData.get(STATUS_FLAGS) & 8) != 0;
   }

   private void setMarker(boolean value) {
      this.entityData.set(STATUS_FLAGS, this.withFlag(this.entityData.get(STATUS_FLAGS), 16, value));
   }

   public boolean isMarker() {
      return (this.entityData.get(STATUS_FLAGS) & 16) != 0;
   }

   /**
    * For example, flags 5 (small and arms shown) with mask 16 set gives 21; then mask 1 cleared
    * gives 20.
    */
   private byte withFlag(byte flags, int mask, boolean value) {
      byte result;
      if (value) {
         result = (byte)(flags | mask);
      } else {
         result = (byte)(flags & ~mask);
      }

      return result;
   }

   /**
    * Each setter writes both the local field and the synced value, so tick finds them equal and
    * does nothing.
    */
   public void setHeadPose(OffsetVector3 pose) {
      this.headPose = pose;
      this.entityData.set(HEAD_POSE, pose);
   }

   public void setBodyPose(OffsetVector3 pose) {
      this.bodyPose = pose;
      this.entityData.set(BODY_POSE, pose);
   }

   public void setLeftArmPose(OffsetVector3 pose) {
      this.leftArmPose = pose;
      this.entityData.set(LEFT_ARM_POSE, pose);
   }

   public void setRightArmPose(OffsetVector3 pose) {
      this.rightArmPose = pose;
      this.entityData.set(RIGHT_ARM_POSE, pose);
   }

   public void setLeftLegPose(OffsetVector3 pose) {
      this.leftLegPose = pose;
      this.entityData.set(LEFT_LEG_POSE, pose);
   }

   public void setRightLegPose(OffsetVector3 pose) {
      this.rightLegPose = pose;
      this.entityData.set(RIGHT_LEG_POSE, pose);
   }

   /**
    * Each getter returns the local field, which tick keeps equal to the synced value.
    */
   public OffsetVector3 getHeadPose() {
      return this.headPose;
   }

   public OffsetVector3 getBodyPose() {
      return this.bodyPose;
   }

   public OffsetVector3 getLeftArmPose() {
      return this.leftArmPose;
   }

   public OffsetVector3 getRightArmPose() {
      return this.rightArmPose;
   }

   public OffsetVector3 getLeftLegPose() {
      return this.leftLegPose;
   }

   public OffsetVector3 getRightLegPose() {
      return this.rightLegPose;
   }

   /**
    * Markers cannot be picked.
    */
   @Override
   public boolean isPickable() {
      return super.isPickable() && !this.isMarker();
   }

   /**
    * True only for a player who may not interact at the stand's block position.
    */
   @Override
   public boolean canCollideWith(Entity2 entity) {
      return entity instanceof PlayerEntity && !this.level.mayInteract((PlayerEntity)entity, this.blockPosition());
   }

   @Override
   public MainHand getMainHandSide() {
      return MainHand.RIGHT;
   }

   @Override
   public LivingEntity.ItemPair getFallSounds() {
      return new LivingEntity.ItemPair(SoundEvents.ARMOR_STAND_FALL, SoundEvents.ARMOR_STAND_FALL);
   }

   @Override
   @Nullable
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.ARMOR_STAND_HIT;
   }

   @Override
   @Nullable
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.ARMOR_STAND_BREAK;
   }

   /**
    * Lightning does nothing to the stand.
    */
   @Override
   public void thunderHit(ServerLevel level, LightningCloud lightning) {
   }

   /**
    * Stands cannot be mounted, and canRideVehicle below keeps them off vehicles too.
    */
   @Override
   public boolean canBeMounted() {
      return false;
   }

   /**
    * The small and marker bits change the size, so dimensions are refreshed, and refreshDimensions
    * keeps the position. Blocking of building follows the marker bit.
    */
   @Override
   public void onDataChanged(EntityDataKey<?> key) {
      if (STATUS_FLAGS.equals(key)) {
         this.refreshDimensions();
         Entity2.setBlocksBuilding(this, !this.isMarker());
      }

      super.onDataChanged(key);
   }

   @Override
   public boolean canRideVehicle() {
      return false;
   }

   /**
    * Ignores the pose and uses the marker bit alone.
    */
   @Override
   public BoxSize getEyeSizeForPose(Pose pose) {
      return this.getDimensionsFor(this.isMarker());
   }

   /**
    * Markers get the zero size, small stands the scaled size, and all other stands the type's
    * registered dimensions.
    */
   private BoxSize getDimensionsFor(boolean marker) {
      if (marker) {
         return DEFAULT_SIZE;
      } else {
         return this.isUsingItemFreely() ? SMALL_SIZE : this.getType().getDimensions();
      }
   }

   /**
    * For markers, scans the blocks covered by a full-size box and lights the stand from the
    * brightest one. Each block's value is the larger of its block and sky brightness.
    */
   @Override
   public Vec32 getLightProbePosition(float partialTicks) {
      if (this.isMarker()) {
         AxisAlignedBox box = this.getDimensionsFor(false).makeBoundingBox(this.position());
         BlockPos pos = this.blockPosition();
         // Starts from a decoded value; only a brighter position replaces the stand's own block
         // position.
         int i = (int) (initialLightKey ^ 0x755a8369d8a4220L);

         for(BlockPos candidate : BlockPos.betweenClosed(
            new BlockPos(box.minX, box.minY, box.minZ), new BlockPos(box.maxX, box.maxY, box.maxZ)
         )) {
            int max = Math.max(this.level.getBrightness(LightType.BLOCK, candidate), this.level.getBrightness(LightType.SKY, candidate));
            // A value of 15 ends the scan at once and returns that block's center.
            if (max == 15) {
               return Vec32.atCenterOf(candidate);
            }

            // The strict comparison keeps the earliest of equal values. A fixed copy is stored
            // because the loop's position may change as the iteration continues.
            if (max > i) {
               i = max;
               pos = candidate.immutable();
            }
         }

         return Vec32.atCenterOf(pos);
      } else {
         return super.getLightProbePosition(partialTicks);
      }
   }

   @Override
   public ItemStack getPickItem() {
      return new ItemStack(Items.ARMOR_STAND);
   }

   /**
    * Invisible stands and markers cannot be hurt.
    */
   @Override
   public boolean canBeHurt() {
      return !this.isInvisible() && !this.isMarker();
   }

   /**
    * The int field holds the low 32 bits of the encoded value. XOR-ing with the key and casting
    * back restores the original low bits, here 1 or 0.
    */
   public static boolean hasBeenHit(ArmorStand stand) {
      return ((int) (stand.hitFlags ^ xorKey) & 1) != 0;
   }

   public static void setHitFlag(ArmorStand stand, boolean value) {
      stand.hitFlags = (int) ((long)(value ? 1 : 0) ^ xorKey);
   }

   /**
    * Decodes the hit time; a stand that has not been hit yet returns 0.
    */
   public static long getLastHitTime(ArmorStand stand) {
      return stand.lastHitTime ^ xorKey;
   }

   public static void setLastHitTime(ArmorStand stand, long time) {
      stand.lastHitTime = time ^ xorKey;
   }

   /**
    * For example, setDisabledSlots(stand, 4) followed by getDisabledSlots(stand) returns 4, since
    * only the low 32 bits are kept and they round-trip through the key.
    */
   public static int getDisabledSlots(ArmorStand stand) {
      return (int) (stand.disabledSlots ^ xorKey);
   }

   public static void setDisabledSlots(ArmorStand stand, int slots) {
      stand.disabledSlots = (int) (slots ^ xorKey);
   }
}
