/*
 * Hostile monster that can take part in patrols: it holds an optional patrol target plus leader
 * and patrolling flags, saves and restores them in NBT, and may become a leader at spawn.
 * registerGoals adds PatrolMoveGoal, which moves a patrolling mob toward its target in bounded
 * steps each time navigation finishes. A leader passes each step's end point to nearby patrollers
 * as their target. Setting a target or leadership also turns patrolling on, and the flags and
 * several constants are stored XOR-masked and read through static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class PatrollingMonster extends HostileMonster {
    // Random key that the stored flag values are XOR-masked with.
    private static final long flagKey = ThreadLocalRandom.current().nextLong();
    @Nullable
    private BlockPos patrolTarget;
    /**
     * Bit 0 of each unmasked value is the flag; use only isLeaderFlag, setLeaderFlag,
     * isPatrollingFlag and setPatrollingFlag.
     */
    private int patrolLeaderFlagBits;
    private int patrollingFlagBits;
    // Masked bit patterns of the speed, chance and distance constants.
    public static volatile long patrolSpeedMask;
    public static volatile long leaderSpeedMask;
    public static volatile long walkSpeedMask;
    public static volatile long leaderChanceMask;
    public static volatile long moveDistanceMask;
    public static volatile long moveDistanceSeed;
    public static volatile long leaderChanceSeed;
    public static volatile long walkSpeedSeed;
    public static volatile long leaderSpeedSeed;
    public static volatile long patrolSpeedSeed = -8762583214415045446L;

    static {
        leaderSpeedSeed = -8763898612888883754L;
        walkSpeedSeed = -7588335745617605120L;
        leaderChanceSeed = 7702849582571960312L;
        moveDistanceSeed = -3647627145871398774L;
        // Each mask is derived once at class load; its use site XORs it with a literal to recover
        // the constant's bit pattern.
        moveDistanceMask = moveDistanceSeed ^ 0x5e4b479700a6eaaL;
        leaderChanceMask = leaderChanceSeed ^ 0x5e4b479700a6eaaL;
        walkSpeedMask = walkSpeedSeed ^ 0x5e4b479700a6eaaL;
        leaderSpeedMask = leaderSpeedSeed ^ 0x5e4b479700a6eaaL;
        patrolSpeedMask = patrolSpeedSeed ^ 0x5e4b479700a6eaaL;
    }

    protected PatrollingMonster(final EntityType<? extends PatrollingMonster> type, final Level level) {
        super(type, level);
        this.patrolLeaderFlagBits = (int) (0 ^ flagKey);
        this.patrollingFlagBits = (int) (0 ^ flagKey);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Priority 4; the two unmasked doubles become the goal's targetX and targetZ, which are
        // later passed as the last moveTo argument for followers and leaders respectively.
        this.goalSelector.addGoal(4, new PatrolMoveGoal(this, Double.longBitsToDouble(patrolSpeedMask ^ 0xBC67DEE10B919476L), Double.longBitsToDouble(leaderSpeedMask ^ 0xBC67DEE10B919476L)));
    }

    @Override
    public void addAdditionalSaveData(final NbtCompound tag) {
        super.addAdditionalSaveData(tag);
        if (this.patrolTarget != null) {
            tag.put("PatrolTarget", NbtUtils.writeBlockPos(this.patrolTarget));
        }
        // The flags are saved as plain booleans, so saved data does not depend on the per-run
        // flagKey.
        tag.setBoolean("PatrolLeader", isLeaderFlag(this));
        tag.setBoolean("Patrolling", isPatrollingFlag(this));
    }

    @Override
    public void readAdditionalSaveData(final NbtCompound tag) {
        super.readAdditionalSaveData(tag);
        // Without the key, the current target is kept, which is null for a fresh entity.
        if (tag.contains("PatrolTarget")) {
            this.patrolTarget = NbtUtils.readBlockPos(tag.getCompound("PatrolTarget"));
        }
        setLeaderFlag(this, tag.getBoolean("PatrolLeader"));
        setPatrollingFlag(this, tag.getBoolean("Patrolling"));
    }

    @Override
    public double getWalkSpeed() {
        return Double.longBitsToDouble(walkSpeedMask ^ 0x2C88A86DAAD6EC67L);
    }

    public boolean canSpawnPatrolLeader() {
        return true;
    }

    @Nullable
    @Override
    public ConfigMarker finalizeSpawn(final Visitable level, final LocalDifficulty difficulty, final MobSpawnType reason, @Nullable final ConfigMarker spawnData, @Nullable final NbtCompound tag) {
        // Random leadership is rolled only for spawn reasons other than PATROL, EVENT and
        // STRUCTURE, and only if canSpawnPatrolLeader allows it.
        if (reason != MobSpawnType.PATROL
                && reason != MobSpawnType.EVENT
                && reason != MobSpawnType.STRUCTURE
                && this.random.nextFloat() < Float.intBitsToFloat((int) (leaderChanceMask ^ 0x6F02B09B0A081BDDL))
                && this.canSpawnPatrolLeader()) {
            setLeaderFlag(this, true);
        }
        // Checks the flag rather than the roll, so a mob already marked leader before this call
        // also gets the head item from Raid.getValidItem and a head drop chance of 2.0.
        if (this.isPatrolLeader()) {
            this.setItemBySlot(EquipmentSlot.HEAD, Raid.getValidItem());
            this.setDropChance(EquipmentSlot.HEAD, 2.0f);
        }
        // Only PATROL spawns start out patrolling; other reasons leave the flag as it was.
        if (reason == MobSpawnType.PATROL) {
            setPatrollingFlag(this, true);
        }
        return super.finalizeSpawn(level, difficulty, reason, spawnData, tag);
    }

    public static boolean checkPatrolSpawn(final EntityType<? extends PatrollingMonster> type, final WorldAccess level, final MobSpawnType reason,
                                          final BlockPos pos, final Random random) {
        // Block light at pos must be 8 or less before the general spawn rules are consulted.
        return level.getBrightness(LightType.BLOCK, pos) <= 8 && checkAnySpawnRules(type, level, reason, pos, random);
    }

    @Override
    public boolean shouldMoveTowardsTarget(final double distance) {
        // A mob that is not patrolling always moves toward its target; a patrolling one does so
        // only when the distance exceeds a masked threshold.
        return !isPatrollingFlag(this) || distance > Double.longBitsToDouble(moveDistanceMask ^ 0x8855B216A1490620L);
    }

    public void setPatrolTarget(final BlockPos patrolTarget) {
        this.patrolTarget = patrolTarget;
        // Assigning a target also turns patrolling on, which PatrolMoveGoal.canUse requires.
        setPatrollingFlag(this, true);
    }

    public BlockPos getPatrolTarget() {
        return this.patrolTarget;
    }

    public boolean hasPatrolTarget() {
        return this.patrolTarget != null;
    }

    public void setPatrolLeader(final boolean leader) {
        setLeaderFlag(this, leader);
        // Patrolling is turned on even when leader is false.
        setPatrollingFlag(this, true);
    }

    public boolean isPatrolLeader() {
        return isLeaderFlag(this);
    }

    public boolean canBeLeader() {
        return true;
    }

    public void findPatrolTarget() {
        // x and z each get an offset in -500..499 and y is kept: a mob at (100,70,-20) with draws
        // 600 and 250 gets target (200,70,-270).
        this.patrolTarget = this.blockPosition().offset(-500 + this.random.nextInt(1000), 0, -500 + this.random.nextInt(1000));
        setPatrollingFlag(this, true);
    }

    protected boolean isPatrolling() {
        return isPatrollingFlag(this);
    }

    protected void setPatrolling(final boolean patrolling) {
        setPatrollingFlag(this, patrolling);
    }

    public static boolean isLeaderFlag(PatrollingMonster monster) {
        // Unmasks, then tests bit 0; a value written by setLeaderFlag(true) unmasks to 1 and reads
        // true.
        return ((int) (monster.patrolLeaderFlagBits ^ flagKey) & 1) != 0;
    }

    public static void setLeaderFlag(PatrollingMonster monster, boolean value) {
        // Stores 0 or 1 XOR flagKey narrowed to int; the read narrows the same way, so the dropped
        // high key bits cancel out.
        monster.patrolLeaderFlagBits = (int) ((long) (value ? 1 : 0) ^ flagKey);
    }

    public static boolean isPatrollingFlag(PatrollingMonster monster) {
        return ((int) (monster.patrollingFlagBits ^ flagKey) & 1) != 0;
    }

    public static void setPatrollingFlag(PatrollingMonster monster, boolean value) {
        monster.patrollingFlagBits = (int) ((long) (value ? 1 : 0) ^ flagKey);
    }

    /**
     * Moves a patrolling mob toward its patrol target in steps, planning a new step only after the
     * previous one finishes, and blocks itself until a later game time after a failed move.
     */
    public static class PatrolMoveGoal<T extends PatrollingMonster> extends Goal {
        private final T mob;
        private final double targetX;
        private final double targetZ;
        /**
         * Absolute game time before which canUse fails, stored XOR-masked with maskKey.
         */
        private long cooldownTicks;
        private static final int COOLDOWN_TICKS = 200;
        // Random key that the stored speed and cooldown values are XOR-masked with.
        private static final long maskKey = ThreadLocalRandom.current().nextLong();

        public PatrolMoveGoal(final T mob, final double x, final double z) {
            this.cooldownTicks = 0L ^ maskKey;
            this.mob = mob;
            // The two speeds are stored masked and read back through getTargetX and getTargetZ.
            this.targetX = Double.longBitsToDouble(Double.doubleToRawLongBits(x) ^ maskKey);
            this.targetZ = Double.longBitsToDouble(Double.doubleToRawLongBits(z) ^ maskKey);
            // The first cooldown is an absolute game time taken from initialCooldownMask, so the
            // goal stays unusable until the level's game time reaches it.
            setCooldownTicks(this, initialCooldownMask ^ 0xE26589C34FD397B7L);
            this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
        }

        @Override
        public boolean canUse() {
            final boolean cooldown = this.mob.level.getGameTime() < getCooldownTicks(this);
            // All must hold: patrolling, no anger target, not ignoring targets, a patrol target
            // set, and the cooldown time reached.
            return this.mob.isPatrolling() && this.mob.getAngerTarget() == null && !this.mob.shouldIgnoreTarget() && this.mob.hasPatrolTarget() && !cooldown;
        }

        /**
         * No setup or cleanup is needed; all the work happens in tick.
         */
        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void tick() {
            final boolean patrolLeader = this.mob.isPatrolLeader();
            final PathNavigator navigation = this.mob.getNavigation();
            // Steps are planned only when navigation is done, so tick never replaces a step in
            // progress.
            if (navigation.isDone()) {
                final List<PatrollingMonster> patrollersInSight = this.findNearbyPatrollers();
                // A patrolling mob with no qualifying patrollers nearby stops patrolling, which
                // then makes canUse fail.
                if (this.mob.isPatrolling() && patrollersInSight.isEmpty()) {
                    this.mob.setPatrolling(false);
                }
                else if (patrolLeader && this.mob.getPatrolTarget().closerThan(this.mob.position(), Double.longBitsToDouble(stepDistanceMask ^ 0x3A9415F859618E58L))) {
                    // A leader within the masked step distance of its target picks a fresh target
                    // up to 500 blocks away.
                    this.mob.findPatrolTarget();
                }
                else {
                    final Vec32 vec3 = Vec32.fromPositionOffsetXZ(this.mob.getPatrolTarget());
                    final Vec32 vec4 = this.mob.position();
                    // Puts the aim point on the line between target and mob: the offset (mob −
                    // target) is scaled by two masked factors and added back to the target, so a
                    // combined factor k gives target + k·(mob − target).
                    final Vec32 bbCenter = vec4.subtract(vec3).scale(Float.intBitsToFloat((int) (centerScaleMask ^ 0x3A9415F859618E58L))).scale(Double.longBitsToDouble(offsetScaleMask ^ 0x3A9415F859618E58L)).addVec(vec3);
                    // Moves from the mob toward that point by the masked step distance, so each
                    // step has the same length however far the target is.
                    final Vec32 vec5 = bbCenter.subtract(vec4).normalize().scale(Double.longBitsToDouble(stepDistanceMask ^ 0x3A9415F859618E58L)).addVec(vec4);
                    final BlockPos blockPos = new BlockPos(vec5);
                    // Snaps the step to the highest motion-blocking non-leaf block in that column,
                    // so the goal follows the terrain.
                    final BlockPos surfaceNoLeavesPos = this.mob.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockPos);
                    // The last moveTo argument is getTargetZ for leaders and getTargetX for
                    // others.
                    if (!navigation.moveTo(surfaceNoLeavesPos.getX(), surfaceNoLeavesPos.getY(), surfaceNoLeavesPos.getZ(), patrolLeader ? getTargetZ(this) : getTargetX(this))) {
                        // On a failed move the mob heads for a random nearby spot, whose result is
                        // ignored, and the goal is blocked until current game time plus a masked
                        // delay.
                        this.pickRandomPatrolSpot();
                        setCooldownTicks(this, this.mob.level.getGameTime() + (retryDelayMask ^ 0x3A9415F859618E58L));
                    }
                    else if (patrolLeader) {
                        // Each patroller found gets the same surface point as its target, and
                        // setPatrolTarget also turns on its patrolling.
                        for (final PatrollingMonster ally : patrollersInSight) {
                            ally.setPatrolTarget(surfaceNoLeavesPos);
                        }
                    }
                }
            }
        }

        private List<PatrollingMonster> findNearbyPatrollers() {
            // Searches the mob's bounding box inflated by a masked radius, keeping entities whose
            // canBeLeader is true and for which isSameGroup with this mob is false.
            return this.mob.level.getEntitiesOfClass(PatrollingMonster.class,
                    this.mob.getBoundingBox().inflate(Double.longBitsToDouble(searchRadiusMask ^ 0xCE458FDE23867E18L)),
                    other -> other.canBeLeader() && !other.isSameGroup(this.mob));
        }

        private boolean pickRandomPatrolSpot() {
            final Random random = this.mob.getRandom();
            // Picks x and z offsets of -8..7 around the mob's block, snapped to the surface of
            // that column.
            final BlockPos target = this.mob.level.getHeightmapPos(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    this.mob.blockPosition().offset(-8 + random.nextInt(16), 0, -8 + random.nextInt(16))
            );
            return this.mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), getTargetX(this));
        }

        public static double getTargetX(PatrolMoveGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetX) ^ maskKey);
        }

        public static double getTargetZ(PatrolMoveGoal goal) {
            return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.targetZ) ^ maskKey);
        }

        public static long getCooldownTicks(PatrolMoveGoal goal) {
            // Masking is a plain XOR, so setCooldownTicks followed by getCooldownTicks returns the
            // same long for any value.
            return goal.cooldownTicks ^ maskKey;
        }

        public static void setCooldownTicks(PatrolMoveGoal goal, long l) {
            goal.cooldownTicks = l ^ maskKey;
        }

        // Masked bit patterns of the cooldown, distance and scale constants.
        public static volatile long initialCooldownMask;
        public static volatile long stepDistanceMask;
        public static volatile long centerScaleMask;
        public static volatile long offsetScaleMask;
        public static volatile long retryDelayMask;
        public static volatile long searchRadiusMask;
        public static volatile long searchRadiusSeed;
        public static volatile long retryDelaySeed;
        public static volatile long offsetScaleSeed;
        public static volatile long centerScaleSeed;
        public static volatile long stepDistanceSeed;
        public static volatile long initialCooldownSeed = -6658522530136946268L;

        static {
            stepDistanceSeed = -4273266452182765644L;
            centerScaleSeed = -8892833771054075980L;
            offsetScaleSeed = -4949500705542703570L;
            retryDelaySeed = -8892833769958051972L;
            searchRadiusSeed = 3492494142199209972L;
            searchRadiusMask = searchRadiusSeed ^ 0xBE025B35366CE1ECL;
            retryDelayMask = retryDelaySeed ^ 0xBE025B35366CE1ECL;
            offsetScaleMask = offsetScaleSeed ^ 0xBE025B35366CE1ECL;
            centerScaleMask = centerScaleSeed ^ 0xBE025B35366CE1ECL;
            stepDistanceMask = stepDistanceSeed ^ 0xBE025B35366CE1ECL;
            initialCooldownMask = initialCooldownSeed ^ 0xBE025B35366CE1ECL;
        }
    }
}
