/*
 * Defines a hostile mob that fights with a bow or in melee. On the server it keeps one attack goal
 * at priority 4: the ranged goal while a bow is in hand, the melee goal otherwise. That goal is
 * re-chosen on construction, spawn, load and every equipment change. Tuning numbers are stored as
 * XOR-masked bit patterns in static longs and unmasked where they are used. Each tick the mob may
 * burn in sunlight unless a head item takes the damage.
 */
package app.core;

import java.time.LocalDate;
import java.time.temporal.ChronoField;

import javax.annotation.Nullable;

public abstract class AbstractAxolotl extends HostileMonster implements RangedAttackMob {
    /**
     * Ranged goal with speed 1.0 and a starting interval of 20, which updateAttackGoal overwrites
     * before the goal is added; its range comes from a masked key.
     */
    private final RangedAttackGoal3<AbstractAxolotl> pathfindingMoveControl = new RangedAttackGoal3<>(this, 1.0D, 20, Float.intBitsToFloat((int) (AbstractAxolotl.rangedAttackRangeKey ^ 0xf38300e2da91d29dL)));
    /**
     * Melee goal fallback; the overrides raise the aggressive flag only while this goal is
     * running.
     */
    private final MeleeAttackGoal attackGoalSelector = new MeleeAttackGoal(this, (double)Double.longBitsToDouble(AbstractAxolotl.meleeSpeedKey ^ 0xf38300e2da91d29dL), false) {
        @Override
        public void stop() {
            super.stop();
            AbstractAxolotl.this.setAggressive(false);
        }

        @Override
        public void start() {
            super.start();
            AbstractAxolotl.this.setAggressive(true);
        }
    };
    /**
     * Masked values: each is XORed with a fixed mask and the bits reinterpreted as float or double
     * at use, so a key and its mask must change together.
     */
    public static volatile long rangedAttackRangeKey;
    public static volatile long meleeSpeedKey;
    public static volatile long targetSearchRangeKey;
    public static volatile long targetSearchHeightKey;
    public static volatile long avoidDistanceKey;
    public static volatile long movementSpeedKey;
    public static volatile long hurtSoundVolumeKey;
    public static volatile long specialChanceKey;
    public static volatile long pumpkinChanceKey;
    public static volatile long jackOLanternChanceKey;
    public static volatile long targetYOffsetKey;
    public static volatile long arcFactorKey;
    public static volatile long inaccuracyKey;
    public static volatile long pitchRandomKey;
    public static volatile long pitchBaseKey;
    public static volatile long eyeHeightKey;
    public static volatile long mountedHeightOffsetKey = 27303224626174766L;

    static {
        // Keys are set during class loading, so every instance sees them before any goal or
        // attribute reads them.
        eyeHeightKey = 2894716297319676785L;
        pitchBaseKey = 1642692685871153900L;
        pitchRandomKey = 1642692685896319724L;
        inaccuracyKey = 1642692685879542508L;
        arcFactorKey = 2955942259989106209L;
        targetYOffsetKey = 2961487419437882228L;
        jackOLanternChanceKey = 3191545398368501482L;
        pumpkinChanceKey = 3191545398347280935L;
        specialChanceKey = 3191545398339141354L;
        hurtSoundVolumeKey = -5856791702724689455L;
        movementSpeedKey = 2695183779360549254L;
        avoidDistanceKey = -4118498522560312886L;
        targetSearchHeightKey = -492277360022684935L;
        targetSearchRangeKey = -4118498522556118582L;
        meleeSpeedKey = -3715412715919711826L;
        rangedAttackRangeKey = -899874527266090339L;
    }

    /**
     * updateAttackGoal does nothing here unless a server-side level is already set; the later
     * calls in finalizeSpawn and readAdditionalSaveData cover the other cases.
     */
    protected AbstractAxolotl(EntityType<? extends AbstractAxolotl> entityType, Level world) {
        super(entityType, world);
        this.updateAttackGoal();
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence. The attack goal added at 4 therefore sits between the
        // priority-3 movement and targeting goals and the priority-5 and 6 look and wander goals.
        this.goalSelector.addGoal(2, new ElytraFlyBehavior(this));
        this.goalSelector.addGoal(3, new MoveToRandomPosGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new NearestTargetGoal3(this, Wolf.class, Float.intBitsToFloat((int) (AbstractAxolotl.targetSearchRangeKey ^ 0xc6d8276a5bd249caL)), 1.0D, (double)Double.longBitsToDouble(AbstractAxolotl.targetSearchHeightKey ^ 0xc6d8276a5bd249caL)));
        this.goalSelector.addGoal(5, new LookAtGoal(this, 1.0D));
        this.goalSelector.addGoal(6, new LookAtTargetGoal(this, PlayerEntity.class, Float.intBitsToFloat((int) (AbstractAxolotl.avoidDistanceKey ^ 0xc6d8276a5bd249caL))));
        this.goalSelector.addGoal(6, new WanderGoal(this));
        this.targetSelector.addGoal(1, new TargetingGoal(this));
        this.targetSelector.addGoal(2, new NearestTargetGoal2(this, PlayerEntity.class, true));
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, IronGolemEntity.class, true));
        // Turtles are only chosen if they pass Turtle.ENTITY_SELECTOR, and the 10 is passed
        // through as a targeting interval argument.
        this.targetSelector.addGoal(3, new NearestTargetGoal2(this, Turtle.class, 10, true, false, Turtle.ENTITY_SELECTOR));
    }

    public static AttributeSupplier.AttributeSupplierBuilder createSkeletonAttributes() {
        // Starts from the shared monster attributes and overrides movement speed with a masked
        // value.
        return HostileMonster.createAttributes().add(Attributes.MOVEMENT_SPEED, (double)Double.longBitsToDouble(AbstractAxolotl.movementSpeedKey ^ 0x1ab7375e1d2e2986L));
    }

    @Override
    protected void playStepSound(BlockPos pos, CachedBlockState state) {
        // The step sound is whatever the subclass returns from getAttackTarget, played at a masked
        // volume and pitch 1.
        this.playSound(this.getAttackTarget(), Float.intBitsToFloat((int) (AbstractAxolotl.hurtSoundVolumeKey ^ 0xaeb87efa25ba584bL)), 1.0F);
    }

    /**
     * Subclasses supply the sound played on each step.
     */
    public abstract IdentifierHolder getAttackTarget();

    @Override
    public Variant getMobType() {
        return Variant.SECOND;
    }

    @Override
    public void tickLiving() {
        // Any non-empty head item blocks burning, even one that cannot be damaged; only an empty
        // head slot lets the 8 seconds of fire apply.
        boolean shouldBurn = this.isSunBurnTick();
        if (shouldBurn) {
            // A head item takes the damage instead of the mob catching fire
            ItemStack itemStack = this.getItemBySlot(EquipmentSlot.HEAD);
            if (!itemStack.isEmpty()) {
                if (itemStack.isDamageableItem()) {
                    // nextInt(2) adds 0 or 1, so a helmet wears out on about half of the sun
                    // ticks.
                    itemStack.setDamageValue(itemStack.getDamageValue() + this.random.nextInt(2));
                    // Once wear reaches the maximum, the break is broadcast before the slot is
                    // cleared. Clearing goes through setItemBySlot and so re-runs
                    // updateAttackGoal.
                    if (itemStack.getDamageValue() >= itemStack.getMaxDamage()) {
                        this.broadcastEquipmentChange(EquipmentSlot.HEAD);
                        this.setItemBySlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
                    }
                }

                shouldBurn = false;
            }

            if (shouldBurn) {
                this.setSecondsOnFire(8);
            }
        }

        super.tickLiving();
    }

    @Override
    public void onRespawn() {
        super.onRespawn();
        // Copies the body rotation of the current target, and only when that target is a
        // MobEntity.
        if (this.getTarget() instanceof MobEntity) {
            LivingEntity.setBodyRotation(this, LivingEntity.getBodyRotation((MobEntity)this.getTarget()));
        }

    }

    @Override
    protected void randomlyEquipArmor(LocalDifficulty difficulty) {
        super.randomlyEquipArmor(difficulty);
        // Always puts a bow in the main hand after the base armor roll; setItemBySlot then
        // switches to the ranged goal.
        this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
    }

    @Override
    @Nullable
    public ConfigMarker finalizeSpawn(Visitable worldAccess, LocalDifficulty localDifficulty, MobSpawnType spawnType, @Nullable ConfigMarker entityData, @Nullable NbtCompound entityTag) {
        // The base result is returned unchanged; the steps below only alter this mob.
        ConfigMarker entityData2 = super.finalizeSpawn(worldAccess, localDifficulty, spawnType, entityData, entityTag);
        this.randomlyEquipArmor(localDifficulty);
        this.equipRandomGear(localDifficulty);
        this.updateAttackGoal();
        // Loot pickup chance scales with difficulty: a masked base chance times
        // getSpecialFactor(), so a factor of 0 never allows pickup.
        this.setCanPickUpLoot(this.random.nextFloat() < Float.intBitsToFloat((int) (AbstractAxolotl.specialChanceKey ^ 0x2c4aa5a16785b227L)) * localDifficulty.getSpecialFactor());
        if (this.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
            // Uses the system clock, so the pumpkin roll happens only on October 31 and only when
            // the head slot is still empty after equipping.
            LocalDate localDate = LocalDate.now();
            int i = localDate.get(ChronoField.DAY_OF_MONTH);
            // On October 31st there is a chance to spawn wearing a pumpkin
            if (localDate.get(ChronoField.MONTH_OF_YEAR) == 10 && i == 31 && this.random.nextFloat() < Float.intBitsToFloat((int) (AbstractAxolotl.pumpkinChanceKey ^ 0x2c4aa5a16785b227L))) {
                // A second roll picks a jack o'lantern over a carved pumpkin.
                this.setItemBySlot(EquipmentSlot.HEAD, new ItemStack(this.random.nextFloat() < Float.intBitsToFloat((int) (AbstractAxolotl.jackOLanternChanceKey ^ 0x2c4aa5a16785b227L)) ? Blocks.JACK_O_LANTERN : Blocks.CARVED_PUMPKIN));
                // A drop chance of 0 means the seasonal head block is never dropped.
                this.armorDropChances[EquipmentSlot.HEAD.getIndex()] = 0.0F;
            }
        }

        return entityData2;
    }

    public void updateAttackGoal() {
        // Goals live on the server only; skipping when there is no level covers the call from the
        // constructor.
        if (this.level != null && !this.level.isClientSide) {
            // Both goals are removed first, so repeated calls never register two attack goals.
            this.goalSelector.removeGoal(this.attackGoalSelector);
            this.goalSelector.removeGoal(this.pathfindingMoveControl);
            // Looks up whichever hand ProjectileUtil reports for a bow, so a bow in either hand
            // selects the ranged goal.
            ItemStack itemStack = this.getItemInHand(ProjectileUtil.getWeaponHoldingHand(this, Items.BOW));
            if (itemStack.is(Items.BOW)) {
                int i = 20;
                // Shot interval is 20 ticks on HARD and 40 on every other difficulty.
                if (this.level.getDifficulty() != Difficulty.HARD) {
                    i = 40;
                }

                this.pathfindingMoveControl.setInterval(i);
                this.goalSelector.addGoal(4, this.pathfindingMoveControl);
            } else {
                this.goalSelector.addGoal(4, this.attackGoalSelector);
            }

        }
    }

    @Override
    public void performRangedAttack(LivingEntity target, float pullProgress) {
        // fallbackStack picks the ammunition stack for the held weapon before the arrow is built
        // from it.
        ItemStack itemStack = this.fallbackStack(this.getItemInHand(ProjectileUtil.getWeaponHoldingHand(this, Items.BOW)));
        AbstractProjectile persistentProjectileEntity = this.createProjectile(itemStack, pullProgress);
        double d = target.getX() - this.getX();
        // Aims at a masked fraction of the target's height, measured from the arrow's own spawn
        // height.
        double e = target.getY(Double.longBitsToDouble(AbstractAxolotl.targetYOffsetKey ^ 0x16cc044b5f374e21L)) - persistentProjectileEntity.getY();
        double f = target.getZ() - this.getZ();
        // g is the horizontal distance; adding g times a masked arc factor raises the aim to
        // compensate for drop over longer shots.
        double g = Math.sqrt(d * d + f * f);
        // Spread is 14 minus 4 times the difficulty id: id 0 gives 14, id 3 gives 2, so harder
        // settings shoot straighter.
        persistentProjectileEntity.shoot(d, e + g * (double)Double.longBitsToDouble(AbstractAxolotl.arcFactorKey ^ 0x16cc044b5f374e21L), f, Float.intBitsToFloat((int) (AbstractAxolotl.inaccuracyKey ^ 0x16cc044b5f374e21L)), (float)(14 - this.level.getDifficulty().getId() * 4));
        // Pitch is 1 divided by a masked base plus a random fraction of a masked range, so each
        // shot sounds slightly different.
        this.playSound(SoundEvents.BOW_SHOOT, 1.0F, 1.0F / (this.getRandomSource().nextFloat() * Float.intBitsToFloat((int) (AbstractAxolotl.pitchRandomKey ^ 0x16cc044b5f374e21L)) + Float.intBitsToFloat((int) (AbstractAxolotl.pitchBaseKey ^ 0x16cc044b5f374e21L))));
        this.level.addFreshEntity(persistentProjectileEntity);
    }

    protected AbstractProjectile createProjectile(ItemStack arrow, float damageModifier) {
        // Subclasses can override this to change the projectile; performRangedAttack then aims
        // whatever it returns.
        return ProjectileUtil.getMobArrow(this, arrow, damageModifier);
    }

    @Override
    public boolean canUseEquipment(ProjectileWeapon weapon) {
        // Only the bow counts as usable, which matches the bow checks in updateAttackGoal.
        return weapon == Items.BOW;
    }

    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        // Loaded equipment may differ from the constructor's state, so the goal is chosen again
        // after reading.
        this.updateAttackGoal();
    }

    @Override
    public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
        super.setItemBySlot(slot, stack);
        // Any slot change re-checks the goal, including armor slots, because the method cannot
        // tell which slot holds the bow.
        if (!this.level.isClientSide) {
            this.updateAttackGoal();
        }

    }

    @Override
    protected float getEyeHeight(Pose pose, BoxSize dimensions) {
        // Eye height is a fixed masked value for every pose and size.
        return Float.intBitsToFloat((int) (AbstractAxolotl.eyeHeightKey ^ 0x282c19228c9b4323L));
    }

    @Override
    public double getMountedHeightOffset() {
        return Double.longBitsToDouble(AbstractAxolotl.mountedHeightOffsetKey ^ 0xbf8233106e23e81dL);
    }

    public boolean isReadyToAttack() {
        return this.isFullyFrozen();
    }
}
