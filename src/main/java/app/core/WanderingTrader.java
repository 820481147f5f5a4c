/*
 * A trader mob that never breeds and never despawns by distance. On the server it counts down a
 * despawn delay each tick while it has no customer and discards itself when the count reaches
 * zero. registerGoals wires item-use goals, goals tied to several other mob types, wandering
 * toward a stored wanderTarget, and looking at players. Interaction opens the trade menu filled by
 * initOffers from two trade tiers. The delay field holds the value XORed with a random per-run
 * key, so all reads and writes must go through the static getDespawnDelay/setDespawnDelay. Goal
 * tuning values are XORed bit patterns decoded while the goals are built.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class WanderingTrader extends AbstractTrader {
   /**
    * Matches the literal 5 that initOffers passes to addOffers.
    */
   private static final int ROLL_COUNT = 5;
   @Nullable
   private BlockPos wanderTarget;
   // kept XOR-masked with XOR_KEY, see getDespawnDelay/setDespawnDelay
   private int despawnDelay = (int) (0 ^ WanderingTrader.XOR_KEY);
   /**
    * Random on each class load, so in-memory values differ between runs; saved data is unaffected
    * because it holds the decoded delay.
    */
   private static final long XOR_KEY;
   // goal parameters are stored as masked bit patterns
   public static volatile long encodedSearchRange;
   public static volatile long encodedPathSpeed;
   public static volatile long encodedConjurerRange;
   public static volatile long encodedCrossbowRange;
   public static volatile long encodedZoglinRange;
   public static volatile long encodedStrollSpeed;
   public static volatile long encodedSpeedStep;
   public static volatile long encodedLookRange;
   public static volatile long encodedSpawnOffsetY;
   public static volatile long rawSpawnOffsetY;
   public static volatile long rawLookRange;
   public static volatile long rawSpeedStep;
   public static volatile long rawStrollSpeed;
   public static volatile long rawZoglinRange;
   public static volatile long rawCrossbowRange;
   public static volatile long rawConjurerRange;
   public static volatile long rawPathSpeed;
   public static volatile long rawSearchRange = -6280794300274953250L;

   static {
      rawPathSpeed = -7550809396250397730L;
      rawConjurerRange = -6280794300279147554L;
      rawCrossbowRange = -6280794300278098978L;
      rawZoglinRange = -6280794300272856098L;
      rawStrollSpeed = -1669108282904529954L;
      rawSpeedStep = -7565971806990477896L;
      rawLookRange = -6280794300262370338L;
      rawSpawnOffsetY = -6799864287797790990L;
      encodedSpawnOffsetY = rawSpawnOffsetY ^ 0x571d9a6cc72fb913L;
      encodedLookRange = rawLookRange ^ 0x571d9a6cc72fb913L;
      encodedSpeedStep = rawSpeedStep ^ 0x571d9a6cc72fb913L;
      encodedStrollSpeed = rawStrollSpeed ^ 0x571d9a6cc72fb913L;
      encodedZoglinRange = rawZoglinRange ^ 0x571d9a6cc72fb913L;
      encodedCrossbowRange = rawCrossbowRange ^ 0x571d9a6cc72fb913L;
      encodedConjurerRange = rawConjurerRange ^ 0x571d9a6cc72fb913L;
      encodedPathSpeed = rawPathSpeed ^ 0x571d9a6cc72fb913L;
      encodedSearchRange = rawSearchRange ^ 0x571d9a6cc72fb913L;
      XOR_KEY = ThreadLocalRandom.current().nextLong();
   }

   public WanderingTrader(EntityType<? extends WanderingTrader> entityType, Level level) {
      super(entityType, level);
   }

   @Override
   protected void registerGoals() {
      this.goalSelector
            .addGoal(0, new RandomJumpGoal(this));
      // Two priority-0 item-use goals: a potion while it is day and the mob is not invisible, and
      // milk while it is night and the mob is invisible.
      this.goalSelector.addGoal(0,
            new EquipMainHandTask<>(this, PotionUtils.setPotion(new ItemStack(Items.potion), Potions.DAYTIME_POTION),
                  SoundEvents.traderUsePotion, o -> this.level.isDay() && !o.isInvisible()));
      this.goalSelector.addGoal(0, new EquipMainHandTask<>(this, new ItemStack(Items.milkBucket),
            SoundEvents.traderUseMilk, o -> this.level.isNight() && o.isInvisible()));
      this.goalSelector.addGoal(1, new ChaseTargetGoal(this));
      // Priority-1 goals keyed to mob classes, each with a decoded float range and the same
      // decoded speed passed twice. DrownedZombie, RaiderMob and SummonedFlyer share
      // encodedSearchRange. Conjurer and IllusionerEntity share encodedConjurerRange.
      // CrossbowRaider and Zoglin each have their own range.
      this.goalSelector.addGoal(1, new NearestTargetGoal3(this, DrownedZombie.class,
            Float.intBitsToFloat((int) (encodedSearchRange ^ 0xffcbb8b0eeff8acdL)),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(1, new NearestTargetGoal3(this, Conjurer.class,
            Float.intBitsToFloat((int) (encodedConjurerRange ^ 0xffcbb8b0eeff8acdL)),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(1, new NearestTargetGoal3(this, RaiderMob.class,
            Float.intBitsToFloat((int) (encodedSearchRange ^ 0xffcbb8b0eeff8acdL)),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(1, new NearestTargetGoal3(this, SummonedFlyer.class,
            Float.intBitsToFloat((int) (encodedSearchRange ^ 0xffcbb8b0eeff8acdL)),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(1,
            new NearestTargetGoal3(this, CrossbowRaider.class,
                  Float.intBitsToFloat((int) (encodedCrossbowRange ^ 0xffcbb8b0eeff8acdL)),
                  Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
                  Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(1, new NearestTargetGoal3(this, IllusionerEntity.class,
            Float.intBitsToFloat((int) (encodedConjurerRange ^ 0xffcbb8b0eeff8acdL)),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(1, new NearestTargetGoal3(this, Zoglin.class,
            Float.intBitsToFloat((int) (encodedZoglinRange ^ 0xffcbb8b0eeff8acdL)),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL),
            Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector
            .addGoal(1, new NavigationGoal(this, Double.longBitsToDouble(encodedPathSpeed ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector
            .addGoal(1, new FollowTargetGoal(this));
      // The two decoded values become WanderToTargetGoal's distance threshold and the last
      // argument it passes to moveTo, stored in targetX and targetZ despite those names.
      this.goalSelector.addGoal(2,
            new WanderToTargetGoal(this, Double.longBitsToDouble(encodedStrollSpeed ^ 0xffcbb8b0eeff8acdL),
                  Double.longBitsToDouble(encodedSpeedStep ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(4,
            new ReturnToAreaGoal(this, Double.longBitsToDouble(encodedSpeedStep ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(8, new LookAtGoal(this, Double.longBitsToDouble(encodedSpeedStep ^ 0xffcbb8b0eeff8acdL)));
      this.goalSelector.addGoal(9, new LookAtTargetGoal(this, PlayerEntity.class,
            Float.intBitsToFloat((int) (encodedLookRange ^ 0xffcbb8b0eeff8acdL)), 1.0F));
      this.goalSelector.addGoal(10, new ChaseGoal(this, MobEntity.class,
            Float.intBitsToFloat((int) (encodedSearchRange ^ 0xffcbb8b0eeff8acdL))));
   }

   @Override
   @Nullable
   public Animal getBreedOffspring(ServerLevel level, Animal partner) {
      // Always null, so breeding never produces offspring.
      return null;
   }

   @Override
   public boolean isClientSide() {
      return false;
   }

   @Override
   public InteractionResult tryInteractEntity(PlayerEntity player, Hand hand) {
      ItemStack itemstack = player.getItemInHand(hand);
      // The bypass item, a dead trader, an existing customer or an item in use all fall back to
      // default handling. Otherwise a main-hand interaction counts the talked-to stat; an off-hand
      // one does not.
      if (itemstack.is(Items.tradeBypassItem) || !this.isAlive() || this.hasCustomer()
            || this.isUsingItemFreely()) {
         return super.tryInteractEntity(player, hand);
      } else if (hand == Hand.MAIN_HAND) {
         player.awardStat(Stats.TALKED_TO_TRADER);
      }

      // With no offers the menu is not opened. Otherwise the server side records the player as
      // owner and opens the menu. Both branches report success on the client side and consume on
      // the server, via fromSuccess(isClientSide).
      if (this.getItems().isEmpty()) {
         return InteractionResult
               .fromSuccess(this.level.isClientSide);
      } else {
         if (!this.level.isClientSide) {
            this.setOwner(player);
            this.openMenu(player, this.getDisplayName(), 1);
         }

         return InteractionResult
               .fromSuccess(this.level.isClientSide);
      }
   }

   @Override
   protected void initOffers() {
      // Adds five offers from tier 1, then one randomly chosen tier-2 offer if its create call
      // returns non-null. If either tier is missing, nothing is added.
      TradeOffers.ItemListing[] listings = TradeOffers.WANDERING_TRADER_TRADES
            .get(1);
      TradeOffers.ItemListing[] extraListings = TradeOffers.WANDERING_TRADER_TRADES
            .get(2);
      if (listings != null && extraListings != null) {
         RecipeList merchantoffers = this.getItems();
         this.addOffers(merchantoffers, listings, 5);
         MerchantOffer merchantoffer = extraListings[this.random
               .nextInt(extraListings.length)]
                     .create(this, this.random);
         if (merchantoffer != null) {
            merchantoffers.add(merchantoffer);
         }

      }
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      // Writes the decoded delay, so the saved tag does not depend on this run's XOR_KEY.
      tag.setInt("DespawnDelay", getDespawnDelay(this));
      if (this.wanderTarget != null) {
         tag.put("WanderTarget", NbtUtils.writeBlockPos(this.wanderTarget));
      }

   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // The delay is restored only when the tag holds the expected type; otherwise the current
      // delay is kept.
      if (tag.hasTagOfType("DespawnDelay", 99)) {
         setDespawnDelay(this, tag.getInt("DespawnDelay"));
      }

      if (tag.contains("WanderTarget")) {
         this.wanderTarget = NbtUtils.readBlockPos(tag.getCompound("WanderTarget"));
      }

      // Clamps a negative loaded age up to 0.
      this.setAge(Math.max(0, this.getAge()));
   }

   @Override
   public boolean shouldDespawnAt(double distanceToPlayer) {
      return false;
   }

   @Override
   protected void applyTrade(MerchantOffer offer) {
      if (offer.shouldRewardExp()) {
         // nextInt(4) yields 0–3, so each rewarding trade drops an orb worth 3–6, spawned a
         // decoded height above the trader.
         int i = 3 + this.random.nextInt(4);
         this.level.addFreshEntity(new ExperienceOrb(this.level, this.getX(),
               this.getY() + Double.longBitsToDouble(encodedSpawnOffsetY ^ 0xc95f9d19dbdd0fe1L), this.getZ(), i));
      }
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      // Plays the trading sound while a customer is present and the ambient sound otherwise.
      return this.hasCustomer() ? SoundEvents.traderTrade : SoundEvents.traderAmbient;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.traderHurt;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.traderDeath;
   }

   @Override
   protected IdentifierHolder getEatSound(ItemStack stack) {
      return stack.is(Items.milkBucket) ? SoundEvents.drinkMilk : SoundEvents.drinkPotion;
   }

   @Override
   protected IdentifierHolder getSoundFor(boolean accepted) {
      return accepted ? SoundEvents.traderYes : SoundEvents.traderNo;
   }

   @Override
   public IdentifierHolder getTradeSound() {
      return SoundEvents.traderYes;
   }

   /**
    * These instance forms just delegate to the static XOR accessors, keeping the key handling in
    * one place.
    */
   public void setDespawnDelay(int delay) {
      setDespawnDelay(this, delay);
   }

   public int getDespawnDelay() {
      return getDespawnDelay(this);
   }

   @Override
   public void tickLiving() {
      super.tickLiving();
      // The countdown runs only on the server, so the client never discards the trader on its own.
      if (!this.level.isClientSide) {
         this.tickDespawnDelay();
      }
   }

   private void tickDespawnDelay() {
      // The countdown pauses while trading, and a delay of zero or less never counts down. For
      // example, a delay of 1 becomes 0 this tick and the trader is discarded.
      if (getDespawnDelay(this) > 0 && !this.hasCustomer()) {
         int i = getDespawnDelay(this) - 1;
         setDespawnDelay(this, i);
         if (i == 0) {
            this.discard();
         }
      }

   }

   public void setWanderTarget(@Nullable BlockPos target) {
      this.wanderTarget = target;
   }

   @Nullable
   public BlockPos getWanderTarget() {
      return this.wanderTarget;
   }

   /**
    * Walks the trader toward its wanderTarget while the target is beyond the targetX distance.
    * Each time the current path finishes, it starts a new one: a long straight-line step toward a
    * distant target, or the target itself when near. On stop it clears the target and halts
    * navigation. targetX and targetZ are stored XORed with xorKey and read back through the static
    * getters.
    */
   class WanderToTargetGoal extends Goal {
      public final WanderingTrader mob;
      public final double targetX;
      public final double targetZ;
      private static final long xorKey;
      public static volatile long encodedSpeed;
      public static volatile long rawSpeed = 6111896803456316180L;

      static {
         encodedSpeed = rawSpeed ^ 0xb23054c8336f1a03L;
         // Drawn on each class load; the constructor and the two getters use the same key, so a
         // stored value round-trips exactly.
         xorKey = ThreadLocalRandom.current().nextLong();
      }

      public WanderToTargetGoal(WanderingTrader mob, double targetX, double targetZ) {
         this.mob = mob;
         this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(targetX) ^ xorKey);
         this.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(targetZ) ^ xorKey);
         this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
      }

      @Override
      public void stop() {
         this.mob.setWanderTarget(null);
         // Navigation is stopped as well, so the trader does not keep following the last path
         // after the goal ends.
         WanderingTrader.getNavigation(WanderingTrader.this).stop();
      }

      @Override
      public boolean canUse() {
         BlockPos blockpos = this.mob.getWanderTarget();
         // Requires both a target and a target farther than the targetX threshold.
         return blockpos != null && this.isFar(blockpos, getTargetX(this));
      }

      @Override
      public void tick() {
         BlockPos blockpos = this.mob.getWanderTarget();
         // A new move is issued only after the current path is done, so the long steps chain one
         // after another.
         if (blockpos != null && WanderingTrader.getNavigationForCheck(WanderingTrader.this)
               .isDone()) {
            // When the target is farther than the decoded step length, the trader heads for the
            // point that far along the straight line from its position toward the target.
            if (this.isFar(blockpos,
                  Double.longBitsToDouble(encodedSpeed ^ 0xa6c5850a82b4e917L))) {
               Vec32 vec3 = (new Vec32(blockpos.getX() - this.mob.getX(),
                     blockpos.getY() - this.mob.getY(), blockpos.getZ() - this.mob.getZ()))
                           .normalize()
                           .scale(Double.longBitsToDouble(encodedSpeed ^ 0xa6c5850a82b4e917L))
                           .add(this.mob.getX(), this.mob.getY(), this.mob.getZ());
               WanderingTrader.getNavigationForMove(WanderingTrader.this).moveTo(vec3.x, vec3.y, vec3.z,
                     getTargetZ(this));
            } else {
               // Within step length, it heads straight for the target's block coordinates.
               WanderingTrader.getNavigationForWander(WanderingTrader.this).moveTo(blockpos.getX(), blockpos.getY(),
                     blockpos.getZ(), getTargetZ(this));
            }

         }
      }

      private boolean isFar(BlockPos pos, double distance) {
         // "Far" simply means closerThan returned false for the mob's current block position.
         return !pos.closerThan(this.mob.blockPosition(), distance);
      }

      public static double getTargetX(WanderToTargetGoal goal) {
         return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetX) ^ xorKey);
      }

      public static double getTargetZ(WanderToTargetGoal goal) {
         return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetZ) ^ xorKey);
      }
   }

   /**
    * All four accessors return the same navigation field.
    */
   public static PathNavigator getNavigation(WanderingTrader owner) {
      return owner.navigation;
   }

   public static PathNavigator getNavigationForMove(WanderingTrader owner) {
      return owner.navigation;
   }

   public static PathNavigator getNavigationForCheck(WanderingTrader owner) {
      return owner.navigation;
   }

   public static PathNavigator getNavigationForWander(WanderingTrader owner) {
      return owner.navigation;
   }

   /**
    * The setter stores the low 32 bits of delay XOR the key; XORing with the same key again
    * restores the exact int, including negative values.
    */
   public static int getDespawnDelay(WanderingTrader owner) {
      return (int) (owner.despawnDelay ^ XOR_KEY);
   }

   public static void setDespawnDelay(WanderingTrader owner, int delay) {
      owner.despawnDelay = (int) (delay ^ XOR_KEY);
   }
}
