/*
 * Defines a tameable flying mob with five synced variants that now and then plays the imitation
 * sound of a random nearby mob whose type is listed in LOOT_BY_TYPE. Each tick, tickLiving drops a
 * stale jukebox target, may call alertNearby, runs the base tick and then updateMovement, which
 * advances the flight and flap fields. Those float fields and the hiding flag are held in masked
 * form and go through the static accessors, while tuning numbers are rebuilt at each use from the
 * key fields set in the second static block. Seeds can tame it, a cookie poisons and hurts it, and
 * the owner toggles sitting while it is grounded.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class VariantMonster extends CountedEntity implements Checkable {
   private static final EntityDataKey<Integer> DATA_VARIANT;
   private static final Predicate<MobEntity> TARGET_FILTER;
   private static final Item TARGET_ITEM;
   private static final Set<Item> FEED_ITEMS;
   private static final int VARIANT_COUNT = 5;
   public static final Map<EntityType<?>, IdentifierHolder> LOOT_BY_TYPE;
   /**
    * Public, but every read and write goes through the static accessors near the end of the class;
    * a direct assignment would be decoded through the key into a different value.
    */
   public float flapPhase;
   public float velocityY;
   public float prevPitch;
   public float jumpStrength;
   private float heat;
   private float lastHeat;
   /**
    * Starts as the masked form of 0 so isHiding reads false; a plain 0 would decode to the key's
    * lowest bit instead.
    */
   private int hidingFlag = (int)(0 ^ xorKey19);
   @Nullable
   private BlockPos ownerTarget;
   // Per-run key; the float and flag fields are stored XOR-masked with it.
   private static final long xorKey19 = ThreadLocalRandom.current().nextLong();

   public VariantMonster(EntityType<? extends VariantMonster> type, Level level) {
	   super(type, level);
	   // Each float field starts as raw bits 0, which would decode to the key's low 32 bits, so
	   // the masked form of 0.0F is stored first and heat and last heat are then set to 1.0F
	   // through their setters.
	   this.lastHeat = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey19));
	   this.heat = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey19));
	   this.jumpStrength = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey19));
	   this.prevPitch = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey19));
	   this.velocityY = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey19));
	   this.flapPhase = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ xorKey19));
	   this.setHeat(this, 1.0F);
	   this.setLastHeat(this, 1.0F);
	   this.moveControl = new FlyingMoveControl(this, 10, false);
	   // The three penalties share one value, rebuilt from FIRE_RESIST_KEY by XOR with a literal
	   // and read as float bits; the static blocks have set the key before any instance can be
	   // built.
	   this.setPathfindingPenalty(PathType.DANGER_FIRE, Float.intBitsToFloat((int)(FIRE_RESIST_KEY ^ 0xc104bb3a040368baL)));
	   this.setPathfindingPenalty(PathType.DAMAGE_FIRE, Float.intBitsToFloat((int)(FIRE_RESIST_KEY ^ 0xc104bb3a040368baL)));
	   this.setPathfindingPenalty(PathType.COCOA, Float.intBitsToFloat((int)(FIRE_RESIST_KEY ^ 0xc104bb3a040368baL)));
   }

   @Override
   public @Nullable ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType spawnType, @Nullable ConfigMarker spawnData, @Nullable NbtCompound tag) {
      // nextInt(5) yields 0 to 4, the same range getVariant clamps to; missing group data is
      // replaced with a non-baby ageable group before the base class runs.
      this.setVariant(this.random.nextInt(5));
      if (spawnData == null) {
         spawnData = new Animal.AgeableGroupData(false);
      }

      return super.finalizeSpawn(world, difficulty, spawnType, spawnData, tag);
   }

   @Override
   public boolean isFireImmune() {
      return false;
   }

   @Override
   protected void registerGoals() {
      // Goals at the same priority compete in the goal selector; each numeric argument is decoded
      // from a key field as in the constructor.
      this.goalSelector.addGoal(0, new NavigationGoal(this, Double.longBitsToDouble(LEAP_KEY ^ 0xc6d46f7b7ed51c1bL)));
      this.goalSelector.addGoal(0, new RandomJumpGoal(this));
      this.goalSelector.addGoal(1, new ChaseGoal(this, PlayerEntity.class, Float.intBitsToFloat((int)(FOLLOW_RANGE_KEY ^ 0xc6d46f7b7ed51c1bL))));
      this.goalSelector.addGoal(2, new SitGoal(this));
      this.goalSelector.addGoal(2, new FollowOwnerGoal(this, 1.0, Float.intBitsToFloat((int)(ATTACK_SPEED_KEY ^ 0xc6d46f7b7ed51c1bL)), 1.0F, true));
      this.goalSelector.addGoal(2, new HideGoal(this, 1.0));
      this.goalSelector.addGoal(3, new ChaseGoal2(this));
      this.goalSelector.addGoal(3, new FollowMobGoal(this, 1.0, Float.intBitsToFloat((int)(WANDER_SPEED_KEY ^ 0xc6d46f7b7ed51c1bL)), Float.intBitsToFloat((int)(WANDER_RANGE_KEY ^ 0xc6d46f7b7ed51c1bL))));
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      // Health, walking speed and flying speed are each decoded from a key as double bits.
      return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(MAX_HEALTH_KEY ^ 0x3947c332c59fa4acL)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(MOVE_SPEED_KEY ^ 0x3947c332c59fa4acL)).add(Attributes.FLYING_SPEED, Double.longBitsToDouble(FLY_SPEED_KEY ^ 0x3947c332c59fa4acL));
   }

   @Override
   protected PathNavigator createNavigation(Level level) {
      // Flying navigation set to float and to open doors, with setPowered turned off.
      FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
      navigation.setPowered(false);
      navigation.setCanFloat(true);
      navigation.setCanOpenDoors(true);
      return navigation;
   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // Eye height is a fixed fraction of the box height, the fraction decoded from ARMOR_KEY.
      return BoxSize.getHeight(size) * Float.intBitsToFloat((int)(ARMOR_KEY ^ 0x6d89182d95048becL));
   }

   @Override
   public void tickLiving() {
      // Hiding is kept only while a target exists, lies within a key-derived distance and still
      // holds a jukebox; if any check fails, hiding is cleared and the target dropped, so later
      // ticks skip the block lookup.
      if (this.ownerTarget == null || !this.ownerTarget.closerThan(this.position(), Double.longBitsToDouble(KNOCKBACK_KEY ^ 0xed5316ddcb680aa7L)) || !this.level.getBlockState(this.ownerTarget).is(Blocks.jukebox)) {
         setHiding(this, false);
         this.ownerTarget = null;
      }
      // About one tick in 400 tries alertNearby, which itself goes ahead only half the time, so a
      // sound plays on at most roughly one tick in 800.
      if (this.level.random.nextInt(400) == 0) {
         alertNearby(this.level, this);
      }
      super.tickLiving();
      // Runs after the base tick, so it works on the motion and ground state that tick left.
      this.updateMovement();
   }

   @Override
   public void setHidingTarget(BlockPos target, boolean hiding) {
      this.ownerTarget = target;
      setHiding(this, hiding);
   }

   public boolean isFleeing() {
      return isHiding(this);
   }

   private void updateMovement() {
      // The old flap phase and vertical speed are saved into jumpStrength and prevPitch before
      // either changes, so those fields hold the previous tick's values.
      setJumpStrength(this, getFlapPhase(this));
      setPrevPitch(this, getVelocityY(this));
      // Vertical speed rises by four key-derived steps while airborne and not riding, and falls by
      // one step otherwise, then is clamped to 0..1; a grounded mob at 0 stays at 0, an airborne
      // one at 1 stays at 1.
      setVelocityY(this, (float)(getVelocityY(this) + (!Entity2.isOnGround(this) && !isPassenger() ? 4 : -1) * Double.longBitsToDouble(GRAVITY_KEY ^ 0x78d2c3588af3465fL)));
      setVelocityY(this, MathHelper.clamp(getVelocityY(this), 0.0F, 1.0F));
      // Leaving the ground lifts heat to at least 1 before it is scaled by a key-derived factor,
      // so the flap phase below advances by twice the scaled heat.
      if (!Entity2.isOnGround(this) && getHeat(this) < 1.0F) {
    	  setHeat(this, 1.0F);
      }

      setHeat(this, (float)(getHeat(this) * Double.longBitsToDouble(STEP_HEIGHT_KEY ^ 0x78d2c3588af3465fL)));
      Vec32 movement = this.getDeltaMovement();
      // Only downward motion while airborne is scaled, on y alone; rising or grounded motion is
      // untouched.
      if (!Entity2.isOnGround(this) && movement.y < 0.0D) {
    	  this.setDeltaMovement(movement.multiply(1.0D, Double.longBitsToDouble(FALL_KEY ^ 0x78d2c3588af3465fL), 1.0D));
      }

      setFlapPhase(this, getFlapPhase(this) + getHeat(this) * 2.0F);
   }

   /**
    * Needs a living, unremoved entity and a coin flip. It then lists mobs passing TARGET_FILTER in
    * the entity's box grown by a key-derived amount, picks one at random and plays that type's
    * sound at the entity's position. Returns true only when a sound was played, false on an empty
    * list or a removed pick.
    */
   public static boolean alertNearby(Level level, Entity2 entity) {
      if (entity.isAlive() && !entity.isRemoved() && level.random.nextInt(2) == 0) {
         List<MobEntity> nearby = level.getEntitiesOfClass(MobEntity.class, entity.getBoundingBox().inflate(Double.longBitsToDouble(SIGHT_KEY ^ 0xf44b6f651539e8f2L)), TARGET_FILTER);
         if (!nearby.isEmpty()) {
            MobEntity mob = nearby.get(level.random.nextInt(nearby.size()));
            if (!mob.isRemoved()) {
               IdentifierHolder sound = soundFor(mob.getType());
               level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound, entity.getSoundSource(), Float.intBitsToFloat((int)(JUMP_KEY ^ 0xf44b6f651539e8f2L)), randomJitter(level.random));
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
      // Branches are tried in order: seeds while untamed, then a cookie whatever the tame state,
      // then the owner toggling sit, else the base class; a tamed mob offered seeds falls through
      // to the later branches.
      ItemStack stack = player.getItemInHand(hand);
      if (!this.isTame() && FEED_ITEMS.contains(stack.getItem())) {
         // The item is used up unless the player's abilities allow instant building.
         if (!ItemUtils.isInstabuild(player.getAbilities())) {
        	 stack.shrink(1);
         }

         if (!this.isRemoved()) {
        	 this.level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.EAT, this.getSoundSource(), 1.0F, 1.0F + (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int)(FIRE_DAMAGE_KEY ^ 0x6821fa4840357119L)));
         }

         // Taming is rolled only on the server, with a one in ten chance; event 7 is broadcast on
         // success and 6 on failure.
         if (!this.level.isClientSide) {
            if (this.random.nextInt(10) == 0) {
               this.tame(player);
               this.level.broadcastEntityEvent(this, (byte)7);
            } else {
               this.level.broadcastEntityEvent(this, (byte)6);
            }
         }

         return InteractionResult.fromSuccess(this.level.isClientSide);
      } else if (stack.is(TARGET_ITEM)) {
         if (!ItemUtils.isInstabuild(player.getAbilities())) {
            stack.shrink(1);
         }

         // Poison lasts 900 ticks; the key-derived player damage applies when the player is in
         // creative or the mob is not invulnerable.
         this.addEffect(new MobEffectInstance(MobEffects.POISON, 900));
         if (player.isCreative() || !this.isInvulnerable()) {
            this.hurt(DamageContext.playerAttack(player), Float.intBitsToFloat((int)(PUSH_KEY ^ 0x6821fa4840357119L)));
         }

         return InteractionResult.fromSuccess(this.level.isClientSide);
      } else if (!this.canUse() && this.isTame() && this.isOwner(player)) {
         if (!this.level.isClientSide) {
        	 this.setOrderedToSit(!this.isOrderedToSit());
         }

         return InteractionResult.fromSuccess(this.level.isClientSide);
      } else {
         return super.tryInteractEntity(player, hand);
      }
   }

   @Override
   public boolean isBreedingFood(ItemStack stack) {
      return false;
   }

   public static boolean checkSpawnRules(EntityType<VariantMonster> type, WorldAccess world, MobSpawnType spawnType, BlockPos pos, Random random) {
      // Spawning needs the block below to be in the SPAWNABLE_ON tag and the position to be bright
      // enough.
      return world.getBlockState(pos.below()).is(BlockTags3.SPAWNABLE_ON) && isBrightEnoughToSpawn(world, pos);
   }

   @Override
   public boolean causeFallDamage(float distance, float multiplier, DamageContext source) {
      return false;
   }

   @Override
   protected void checkFallDamage(double heightDifference, boolean onGround, CachedBlockState state, BlockPos pos) {
   }

   @Override
   public boolean canMateWith(BreedableAnimal other) {
      return false;
   }

   @Override
   public @Nullable Animal getBreedOffspring(ServerLevel level, Animal partner) {
      return null;
   }

   @Override
   public boolean tryAttack(Entity2 target) {
      // Melee damage is a key-derived float dealt as a mob attack.
      return target.hurt(DamageContext.mobAttack(this), Float.intBitsToFloat((int)(DAMAGE_KEY ^ 0xcee0901b66c63b0cL)));
   }

   @Override
   public @Nullable IdentifierHolder getAmbientSound() {
      return pickRandomSound(this.level, this.level.random);
   }

   public static IdentifierHolder pickRandomSound(Level level, Random random) {
      // Outside peaceful difficulty, one call in 1000 returns the sound of a random listed type,
      // otherwise the plain ambient sound. The key set is copied into a list so an index can be
      // drawn; the map is filled in the static block, so nextInt gets a positive bound.
      if (level.getDifficulty() != Difficulty.PEACEFUL && random.nextInt(1000) == 0) {
         List<EntityType<?>> types = Lists.newArrayList(LOOT_BY_TYPE.keySet());
         return soundFor(types.get(random.nextInt(types.size())));
      } else {
         return SoundEvents.AMBIENT;
      }
   }

   private static IdentifierHolder soundFor(EntityType<?> type) {
      // Types missing from the map fall back to the ambient sound, so callers always get a sound.
      return LOOT_BY_TYPE.getOrDefault(type, SoundEvents.AMBIENT);
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.DEATH;
   }

   @Override
   protected void playStepSound(BlockPos pos, CachedBlockState state) {
      this.playSound(SoundEvents.STEP, Float.intBitsToFloat((int)(HURT_SOUND_KEY ^ 0x9740c31ccfa55c56L)), 1.0F);
   }

   @Override
   protected boolean isFlapping() {
      // Reports flapping once eye height passes lastHeat, the threshold updateWingRot sets.
      return this.getEyeY() > getLastHeat(this);
   }

   @Override
   protected void updateWingRot() {
      // Plays the flight sound and sets the next threshold to eye height plus half the vertical
      // speed; for eye Y 64 and speed 1 it becomes 64.5, so isFlapping stays false until the eye
      // rises past that.
      this.playSound(SoundEvents.FLY, Float.intBitsToFloat((int)(DEATH_SOUND_KEY ^ 0x4899f72616ce0f59L)), 1.0F);
      setLastHeat(this, (float)(this.getEyeY() + getVelocityY(this) / 2.0F));
   }

   @Override
   public float getStandingEyeHeight() {
      // Returns a fresh random jitter around 1 on each call rather than a fixed height.
      return randomJitter(this.random);
   }

   public static float randomJitter(Random random) {
      // Two uniform floats in [0,1) differ by less than 1 either way, so the result lies strictly
      // between 1 minus and 1 plus the key-derived scale; draws 0.7 and 0.2 give 1 plus half the
      // scale.
      return (random.nextFloat() - random.nextFloat()) * Float.intBitsToFloat((int)(SCALE_KEY ^ 0x7e9e6a841edc8ccL)) + 1.0F;
   }

   @Override
   public SoundSource getSoundSource() {
      return SoundSource.NEUTRAL;
   }

   @Override
   public boolean isPushable() {
      return true;
   }

   @Override
   protected void collideWith(Entity2 other) {
      // Collisions with players are skipped; all other entities use the base collision.
      if (!(other instanceof PlayerEntity)) {
         super.collideWith(other);
      }

   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      // An invulnerable hit returns false before touching the sit order; any other hit makes the
      // mob stand before the base damage runs.
      if (this.isInvulnerableTo(source)) {
         return false;
      } else {
    	  this.setOrderedToSit(false);
         return super.hurt(source, amount);
      }
   }

   public int getVariant() {
      // Clamped to 0..4 so a bad synced or loaded value cannot leave the variant range; a stored 7
      // reads as 4 and -1 as 0.
      return MathHelper.clamp(this.entityData.get(DATA_VARIANT).intValue(), 0, 4);
   }

   public void setVariant(int variant) {
      this.entityData.set(DATA_VARIANT, variant);
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // The variant key gets its default 0 here, after super, so later gets and sets on entityData
      // find it.
      this.entityData.define(DATA_VARIANT, 0);
   }

   @Override
   public void writeLoveData(NbtCompound tag) {
      super.writeLoveData(tag);
      // Saved under "Variant" in clamped form; loading stores the raw int and getVariant clamps it
      // again on read.
      tag.setInt("Variant", this.getVariant());
   }

   @Override
   public void readLoveData(NbtCompound tag) {
      super.readLoveData(tag);
      this.setVariant(tag.getInt("Variant"));
   }

   @Override
   public boolean canUse() {
      // True only while airborne, which blocks the owner's sit toggle in tryInteractEntity.
      return !Entity2.isOnGround(this);
   }

   @Override
   public Vec32 getLeashOffset() {
      // The leash point sits at a key-derived fraction of eye height and a key-derived fraction of
      // box width along z.
      return new Vec32(0.0D, Float.intBitsToFloat((int)(REACH_KEY ^ 0x9044a5e8caf3fdbaL)) * this.getEyeHeight(), this.getBbWidth() * Float.intBitsToFloat((int)(MOVE_SCALE_KEY ^ 0x9044a5e8caf3fdbaL)));
   }

/**
 * Each getter and setter XORs the float's raw bits with the low 32 bits of xorKey19; applying the
 * same XOR twice restores the bits, so a getter returns exactly what its setter was given.
 */
public static float getFlapPhase(VariantMonster ghost) {
	return Float.intBitsToFloat((int)(Float.floatToRawIntBits(ghost.flapPhase) ^ xorKey19));
}

public static void setFlapPhase(VariantMonster ghost, float value) {
	ghost.flapPhase = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey19));
}

public static float getVelocityY(VariantMonster monster) {
	return Float.intBitsToFloat((int)(Float.floatToRawIntBits(monster.velocityY) ^ xorKey19));
}

public static void setVelocityY(VariantMonster monster, float value) {
	monster.velocityY = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey19));
}

public static float getPrevPitch(VariantMonster monster) {
	return Float.intBitsToFloat((int)(Float.floatToRawIntBits(monster.prevPitch) ^ xorKey19));
}

public static void setPrevPitch(VariantMonster monster, float value) {
	monster.prevPitch = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey19));
}

public static float getJumpStrength(VariantMonster monster) {
	return Float.intBitsToFloat((int)(Float.floatToRawIntBits(monster.jumpStrength) ^ xorKey19));
}

public static void setJumpStrength(VariantMonster monster, float value) {
	monster.jumpStrength = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey19));
}

public static float getHeat(VariantMonster monster) {
	return Float.intBitsToFloat((int)(Float.floatToRawIntBits(monster.heat) ^ xorKey19));
}

public static void setHeat(VariantMonster monster, float value) {
	monster.heat = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey19));
}

public static float getLastHeat(VariantMonster monster) {
	return Float.intBitsToFloat((int)(Float.floatToRawIntBits(monster.lastHeat) ^ xorKey19));
}

public static void setLastHeat(VariantMonster monster, float value) {
	monster.lastHeat = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ xorKey19));
}

/**
 * Only the lowest bit is read after unmasking, and setHiding stores 1 or 0 there.
 */
public static boolean isHiding(VariantMonster monster) {
	return ((int)(monster.hidingFlag ^ xorKey19) & 1) != 0;
}

public static void setHiding(VariantMonster monster, boolean value) {
	monster.hidingFlag = (int)((long)(value == true ? 1 : 0) ^ xorKey19);
	
}

   static {
	    // The filter reads LOOT_BY_TYPE when tested, not when built, so creating it before the map
	    // is assigned in this block works; it accepts non-null mobs whose type has an entry.
	    DATA_VARIANT = SynchedEntityData.defineId(VariantMonster.class, DataSerializers.INTEGER);
	    TARGET_FILTER = new Predicate<MobEntity>() {
	       @Override
	       public boolean test(@Nullable MobEntity mob) {
	          return mob != null && VariantMonster.LOOT_BY_TYPE.containsKey(mob.getType());
	       }
	    };
	    TARGET_ITEM = Items.cookie;
	    // Any of these four seed items feeds the mob and may tame it while untamed.
	    FEED_ITEMS = Sets.newHashSet(new Item[]{Items.wheatSeeds, Items.melonSeeds, Items.pumpkinSeeds, Items.beetrootSeeds});
	    // Maps each imitated mob type to its sound; both spider kinds share one sound, and
	    // alertNearby only picks mobs of these types.
	    LOOT_BY_TYPE = Util.make(Maps.newHashMap(), (map) -> {
	       map.put(EntityType.BLAZE, SoundEvents.IMITATE_BLAZE);
	       map.put(EntityType.CAVE_SPIDER, SoundEvents.IMITATE_SPIDER);
	       map.put(EntityType.CREEPER, SoundEvents.IMITATE_CREEPER);
	       map.put(EntityType.DROWNED, SoundEvents.IMITATE_DROWNED);
	       map.put(EntityType.ELDER_GUARDIAN, SoundEvents.IMITATE_ELDER_GUARDIAN);
	       map.put(EntityType.ENDER_DRAGON, SoundEvents.IMITATE_ENDER_DRAGON);
	       map.put(EntityType.ENDERMITE, SoundEvents.IMITATE_ENDERMITE);
	       map.put(EntityType.EVOKER, SoundEvents.IMITATE_EVOKER);
	       map.put(EntityType.GHAST, SoundEvents.IMITATE_GHAST);
	       map.put(EntityType.GUARDIAN, SoundEvents.IMITATE_GUARDIAN);
	       map.put(EntityType.HOGLIN, SoundEvents.IMITATE_HOGLIN);
	       map.put(EntityType.HUSK, SoundEvents.IMITATE_HUSK);
	       map.put(EntityType.ILLUSIONER, SoundEvents.IMITATE_ILLUSIONER);
	       map.put(EntityType.MAGMA_CUBE, SoundEvents.IMITATE_MAGMA_CUBE);
	       map.put(EntityType.PHANTOM, SoundEvents.IMITATE_PHANTOM);
	       map.put(EntityType.PIGLIN, SoundEvents.IMITATE_PIGLIN);
	       map.put(EntityType.PIGLIN_BRUTE, SoundEvents.IMITATE_PIGLIN_BRUTE);
	       map.put(EntityType.PILLAGER, SoundEvents.IMITATE_PILLAGER);
	       map.put(EntityType.RAVAGER, SoundEvents.IMITATE_RAVAGER);
	       map.put(EntityType.SHULKER, SoundEvents.IMITATE_SHULKER);
	       map.put(EntityType.SILVERFISH, SoundEvents.IMITATE_SILVERFISH);
	       map.put(EntityType.SKELETON, SoundEvents.IMITATE_SKELETON);
	       map.put(EntityType.SLIME, SoundEvents.IMITATE_SLIME);
	       map.put(EntityType.SPIDER, SoundEvents.IMITATE_SPIDER);
	       map.put(EntityType.STRAY, SoundEvents.IMITATE_STRAY);
	       map.put(EntityType.VEX, SoundEvents.IMITATE_VEX);
	       map.put(EntityType.VINDICATOR, SoundEvents.IMITATE_VINDICATOR);
	       map.put(EntityType.WITCH, SoundEvents.IMITATE_WITCH);
	       map.put(EntityType.WITHER, SoundEvents.IMITATE_WITHER);
	       map.put(EntityType.WITHER_SKELETON, SoundEvents.IMITATE_WITHER_SKELETON);
	       map.put(EntityType.ZOGLIN, SoundEvents.IMITATE_ZOGLIN);
	       map.put(EntityType.ZOMBIE, SoundEvents.IMITATE_ZOMBIE);
	       map.put(EntityType.ZOMBIE_VILLAGER, SoundEvents.IMITATE_ZOMBIE_VILLAGER);
	    });
   }

   /**
    * Each key is read at its call site, XORed with a literal and reinterpreted as float or double
    * bits. They are set in the static block below, and SEED_MASK's initializer runs before that
    * block because static initializers run in source order.
    */
   public static volatile long FIRE_RESIST_KEY;
   public static volatile long LEAP_KEY;
   public static volatile long FOLLOW_RANGE_KEY;
   public static volatile long ATTACK_SPEED_KEY;
   public static volatile long WANDER_SPEED_KEY;
   public static volatile long WANDER_RANGE_KEY;
   public static volatile long MAX_HEALTH_KEY;
   public static volatile long MOVE_SPEED_KEY;
   public static volatile long FLY_SPEED_KEY;
   public static volatile long ARMOR_KEY;
   public static volatile long KNOCKBACK_KEY;
   public static volatile long GRAVITY_KEY;
   public static volatile long STEP_HEIGHT_KEY;
   public static volatile long FALL_KEY;
   public static volatile long SIGHT_KEY;
   public static volatile long JUMP_KEY;
   public static volatile long FIRE_DAMAGE_KEY;
   public static volatile long PUSH_KEY;
   public static volatile long DAMAGE_KEY;
   public static volatile long HURT_SOUND_KEY;
   public static volatile long DEATH_SOUND_KEY;
   public static volatile long SCALE_KEY;
   public static volatile long REACH_KEY;
   public static volatile long MOVE_SCALE_KEY;
   public static volatile long SEED_KEY;
   public static volatile long BASE_KEY;
   public static volatile long OFFSET_KEY;
   public static volatile long SOUND_KEY;
   public static volatile long LIGHT_KEY;
   public static volatile long PARTICLE_KEY;
   public static volatile long TIMER_KEY;
   public static volatile long SPAWN_KEY;
   public static volatile long COOLDOWN_KEY;
   public static volatile long RANGE_KEY;
   public static volatile long SPEED_KEY;
   public static volatile long HEALTH_KEY;
   public static volatile long DAMAGE_SCALE_KEY;
   public static volatile long TARGET_KEY;
   public static volatile long SWIM_KEY;
   public static volatile long CLIMB_KEY;
   public static volatile long STRAFE_KEY;
   public static volatile long AGGRO_KEY;
   public static volatile long TAME_KEY;
   public static volatile long BREED_KEY;
   public static volatile long EAT_KEY;
   public static volatile long SIZE_KEY;
   public static volatile long BASE_DAMAGE_KEY;
   public static volatile long SEED_MASK = -3891662726425798471L;

   static {
      // Literal keys are assigned first, then each derived key is its partner XORed with one
      // shared literal; the derived lines must stay after the literals they read, or they would
      // see 0.
      BASE_DAMAGE_KEY = 1019259237220838424L;
      SIZE_KEY = 3589688723485584408L;
      EAT_KEY = 3589688723462515736L;
      BREED_KEY = 3589688723473001496L;
      TAME_KEY = 3589688723466710040L;
      AGGRO_KEY = -8189076111693458257L;
      STRAFE_KEY = -1037209792711502673L;
      CLIMB_KEY = -1041713392338873169L;
      SWIM_KEY = -7310373852467600779L;
      TARGET_KEY = 6511630371196058890L;
      DAMAGE_SCALE_KEY = -5763272782364277393L;
      HEALTH_KEY = -5747927865194710383L;
      SPEED_KEY = -5749761983482165905L;
      RANGE_KEY = 4862237222746298609L;
      COOLDOWN_KEY = 238166304954690498L;
      SPAWN_KEY = -6979251404573913641L;
      TIMER_KEY = -6979251405633945883L;
      PARTICLE_KEY = 4171984172069833487L;
      LIGHT_KEY = 6937107514995291599L;
      SOUND_KEY = -4639628194807814464L;
      OFFSET_KEY = -1086305173466156030L;
      BASE_KEY = 7440483643429195193L;
      SEED_KEY = 7440483643408990580L;
      MOVE_SCALE_KEY = SEED_KEY ^ 0xf7054d9b3e407003L;
      REACH_KEY = BASE_KEY ^ 0xf7054d9b3e407003L;
      SCALE_KEY = OFFSET_KEY ^ 0xf7054d9b3e407003L;
      DEATH_SOUND_KEY = SOUND_KEY ^ 0xf7054d9b3e407003L;
      HURT_SOUND_KEY = LIGHT_KEY ^ 0xf7054d9b3e407003L;
      DAMAGE_KEY = PARTICLE_KEY ^ 0xf7054d9b3e407003L;
      PUSH_KEY = TIMER_KEY ^ 0xf7054d9b3e407003L;
      FIRE_DAMAGE_KEY = SPAWN_KEY ^ 0xf7054d9b3e407003L;
      JUMP_KEY = COOLDOWN_KEY ^ 0xf7054d9b3e407003L;
      SIGHT_KEY = RANGE_KEY ^ 0xf7054d9b3e407003L;
      FALL_KEY = SPEED_KEY ^ 0xf7054d9b3e407003L;
      STEP_HEIGHT_KEY = HEALTH_KEY ^ 0xf7054d9b3e407003L;
      GRAVITY_KEY = DAMAGE_SCALE_KEY ^ 0xf7054d9b3e407003L;
      KNOCKBACK_KEY = TARGET_KEY ^ 0xf7054d9b3e407003L;
      ARMOR_KEY = SWIM_KEY ^ 0xf7054d9b3e407003L;
      FLY_SPEED_KEY = CLIMB_KEY ^ 0xf7054d9b3e407003L;
      MOVE_SPEED_KEY = STRAFE_KEY ^ 0xf7054d9b3e407003L;
      MAX_HEALTH_KEY = AGGRO_KEY ^ 0xf7054d9b3e407003L;
      WANDER_RANGE_KEY = TAME_KEY ^ 0xf7054d9b3e407003L;
      WANDER_SPEED_KEY = BREED_KEY ^ 0xf7054d9b3e407003L;
      ATTACK_SPEED_KEY = EAT_KEY ^ 0xf7054d9b3e407003L;
      FOLLOW_RANGE_KEY = SIZE_KEY ^ 0xf7054d9b3e407003L;
      LEAP_KEY = BASE_DAMAGE_KEY ^ 0xf7054d9b3e407003L;
      FIRE_RESIST_KEY = SEED_MASK ^ 0xf7054d9b3e407003L;
   }

   /**
    * Movement goal that may steer the mob to a perch on a snow layer or log; its two range keys
    * are decoded like the outer class's keys.
    */
   static class HideGoal extends HitboxCalculator {
      public static volatile long HORIZONTAL_RANGE_KEY;
      public static volatile long VERTICAL_RANGE_KEY = -526665714554931964L;

      static {
         HORIZONTAL_RANGE_KEY = -531169314182302460L;
      }

      public HideGoal(AbstractAttackingMob mob, double speed) {
         super(mob, speed);
      }

      @Override
      protected @Nullable Vec32 findPosition() {
    	  Vec32 position = null;
         if (this.mob.isInWater()) {
            position = SurfaceFinder.findSafePosition((AbstractAttackingMob)this.mob, 15, 15);
         }

         if (this.mob.getRandomSource().nextFloat() >= SizedEntity.getScale(this)) {
            position = this.findHidingPos();
         }

         return position == null ? super.findPosition() : position;
      }

      private @Nullable Vec32 findHidingPos() {
         BlockPos mobPos = this.mob.blockPosition();
         // The two mutable positions are reused for each candidate's neighbours instead of
         // building a new position per check.
         BlockPos.MutablePos abovePos = new BlockPos.MutablePos();
         BlockPos.MutablePos belowPos = new BlockPos.MutablePos();

         // Walks every block in a box around the mob, with key-derived horizontal and vertical
         // half-sizes, and returns the first candidate in iteration order whose block below is a
         // snow layer or log and which is empty with empty space above; the mob's own block is
         // skipped, and null means none matched.
         for (BlockPos candidate : BlockPos.betweenClosed(MathHelper.floor(this.mob.getX() - Double.longBitsToDouble(HORIZONTAL_RANGE_KEY ^ 0xb8a8e852b0937504L)), MathHelper.floor(this.mob.getY() - Double.longBitsToDouble(VERTICAL_RANGE_KEY ^ 0xb8a8e852b0937504L)), MathHelper.floor(this.mob.getZ() - Double.longBitsToDouble(HORIZONTAL_RANGE_KEY ^ 0xb8a8e852b0937504L)), MathHelper.floor(this.mob.getX() + Double.longBitsToDouble(HORIZONTAL_RANGE_KEY ^ 0xb8a8e852b0937504L)), MathHelper.floor(this.mob.getY() + Double.longBitsToDouble(VERTICAL_RANGE_KEY ^ 0xb8a8e852b0937504L)), MathHelper.floor(this.mob.getZ() + Double.longBitsToDouble(HORIZONTAL_RANGE_KEY ^ 0xb8a8e852b0937504L)))) {
            if (!mobPos.equals(candidate)) {
               CachedBlockState belowState = this.mob.level.getBlockState(belowPos.setWithOffset(candidate, Direction.DOWN));
               boolean perch = belowState.getBlock() instanceof SnowLayerBlock || belowState.is(BlockTags3.LOGS);
               if (perch && this.mob.level.isEmptyBlock(candidate) && this.mob.level.isEmptyBlock(abovePos.setWithOffset(candidate, Direction.UP))) {
                  return Vec32.fromPositionOffsetXZ(candidate);
               }
            }
         }

         return null;
      }
   }
}
