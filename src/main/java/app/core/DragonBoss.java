/*
 * Runs a multi-part flying boss mob. Each AI tick records the boss's yaw and height into a
 * 64-entry ring buffer, steers toward the point the current phase supplies, and places eight
 * hitbox parts around the body using both current and past buffer entries. Phase behaviour is
 * delegated to a PhaseManager, and damage reaching hurtPart can switch the phase to DYING or
 * TAKEOFF. A graph of 24 waypoints on three rings is built lazily, with links stored as bitmasks,
 * and findPath runs an A* search over it. Several mutable fields hold values XOR-masked with a
 * random key chosen when the class loads, so they must be read and written only through the static
 * accessors.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DragonBoss extends MobEntity implements XpRewards {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Synced phase id. On the client, onDataChanged reads it to switch the local PhaseManager to
    * the same phase.
    */
   public static final EntityDataKey<Integer> PHASE_DATA = SynchedEntityData.defineId(DragonBoss.class, DataSerializers.INTEGER);
   /**
    * Search range of 64 for the player lookup in handleCrystalAttack when the damage source is not
    * a player.
    */
   private static final TargetSelector breathDamage = TargetSelector.create().setRange(64.0D);
   private static final int DEATH_TICKS = 200;
   private static final int MAX_CHARGE_TICKS = 400;
   private static final float MOVE_SCALE = 0.25F;
   private static final String DEATH_TIME_KEY = "DragonDeathTime";
   private static final String PHASE_KEY = "DragonPhase";

   /**
    * Ring buffer of 64 rows. tickLiving writes column 0 (yaw) and column 1 (Y) into the row at
    * historyIndex, and getHistoricalPos reads rows relative to that index.
    */
   public final double[][] positionHistory;
   /**
    * Holds the masked ring index. A decoded value of -1 means the buffer is empty; the first AI
    * tick then fills every row with the current yaw and Y.
    */
   public int historyIndex;
   /**
    * The order of this array fixes the part ids set in applySpawnPacket and the matching slots of
    * oldPositions in tickLiving.
    */
   private final PartEntity[] partArray;
   public final PartEntity head;
   private final PartEntity neck;
   private final PartEntity body;
   private final PartEntity tailPartA;
   private final PartEntity tailPartB;
   private final PartEntity tailPartC;
   private final PartEntity leftWing;
   private final PartEntity rightWing;
   public float lastYRot;
   public float turnSpeed;
   /**
    * Bit 0 is set on a server tick when head, neck or body touched a block it could not remove.
    * While set, flapping and movement are slowed.
    */
   public int flags;
   public int deathTime3;
   public float flapAmount;
   @Nullable
   public SpawnedEntity target;
   @Nullable
   private final DragonFight fight;
   private final PhaseManager phaseManager;
   /**
    * On the client this counts down to the next growl sound.
    */
   private int phaseTicks;
   /**
    * Masked total of health lost during isAlive() phases. hurtPart resets it once it passes a
    * quarter of max health.
    */
   private int attackCooldown2 = (int) (0 ^ xorKey12);
   /**
    * Waypoints for findPath, built on the first findClosestNode call. Indices 0-11 form the outer
    * ring, 12-19 the middle ring and 20-23 the inner ring.
    */
   private final PathNode[] nodes;
   /**
    * One link bitmask per waypoint: bit n set means the waypoint links to waypoint n.
    */
   private final int[] nodeLinks;
   private final NodeHeap pathQueue;

   public DragonBoss(EntityType<? extends DragonBoss> type, Level level) {
      super(EntityType.ENDER_DRAGON, level);
      // Each masked field starts as the encoded form of zero, so its getter decodes to 0 until a
      // setter writes it.
      this.phaseTicks = (int) (0 ^ xorKey12);
      this.flapAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xorKey12));
      this.deathTime3 = (int) (0 ^ xorKey12);
      this.flags = (int) (0 ^ xorKey12);
      this.turnSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xorKey12));
      this.lastYRot = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ xorKey12));
      this.historyIndex = (int) (0 ^ xorKey12);
      this.positionHistory = new double[64][3];
      // A starting index of -1 makes the first AI tick fill the whole history buffer.
      setHistoryIndex(this, -1);
      // The first client growl therefore comes about 101 ticks after creation.
      setPhaseTicks(this, 100);
      this.nodes = new PathNode[24];
      this.nodeLinks = new int[24];
      this.pathQueue = new NodeHeap();
      this.head = new PartEntity(this, "head", 1.0F, 1.0F);
      this.neck = new PartEntity(this, "neck", 3.0F, 3.0F);
      this.body = new PartEntity(this, "body", 5.0F, 3.0F);
      this.tailPartA = new PartEntity(this, "tail", 2.0F, 2.0F);
      this.tailPartB = new PartEntity(this, "tail", 2.0F, 2.0F);
      this.tailPartC = new PartEntity(this, "tail", 2.0F, 2.0F);
      this.leftWing = new PartEntity(this, "wing", 4.0F, 2.0F);
      this.rightWing = new PartEntity(this, "wing", 4.0F, 2.0F);
      this.partArray = new PartEntity[]{this.head, this.neck, this.body, this.tailPartA, this.tailPartB, this.tailPartC, this.leftWing, this.rightWing};
      // Starts at full health from the attribute set by createAttributes, which is 200.
      setHealth(getMaxHealth());
      Entity2.setNoPhysics(this, true);
      Entity2.setNoCulling(this, true);
      // Only a server level owns the fight object. Client instances get null and skip all fight
      // updates.
      if (level instanceof ServerLevel) {
         this.fight = ((ServerLevel)level).getDragonFight();
      } else {
         this.fight = null;
      }

      // Created last because PhaseManager receives this, which by then has all its parts and
      // buffers in place.
      this.phaseManager = new PhaseManager(this);
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0D);
   }

   @Override
   public boolean isFlapping() {
      // Treats lastYRot and turnSpeed as positions in the wing cycle via cos(2π·x). The result is
      // true only when the cycle crosses upward through -0.3 between the previous and current
      // tick. Example: lastYRot 0.5 gives cos = -1, and turnSpeed 0.75 gives cos = 0, so it
      // returns true.
      float cos = MathHelper.cos(getTurnSpeed(this) * MathHelper.TWO_PI);
      return MathHelper.cos(getLastYRot(this) * MathHelper.TWO_PI) <= -0.3F && cos >= -0.3F;
   }

   @Override
   public void updateWingRot() {
      // Plays the flap sound only on the client, at volume 5 and a random pitch from 0.8 up to
      // 1.1.
      if (level.isClientSide && !isSilent()) {
         level.playLocalSound(getX(), getY(), getZ(), SoundEvents.DRAGON_FLAP, getSoundSource(), 5.0F, 0.8F + random.nextFloat() * 0.3F, false);
      }

   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      // New bosses start in the HOVER phase until the phase manager changes it.
      getEntityData().define(PHASE_DATA, DragonPhaseType.HOVER.getId());
   }

   /**
    * Reads history i ticks back, blended toward the entry one tick older. The ring index wraps
    * with & 63, so with historyIndex 2 and i 5, index is 61 and olderIndex is 60. f is flipped, so f = 1
    * returns entry index exactly and f = 0 returns entry olderIndex.
    */
   public double[] getHistoricalPos(int i, float f) {
      // While dying, the partial tick is ignored, so after the flip the older entry is always
      // returned unblended.
      if (isDeadOrDying()) {
         f = 0.0F;
      }

      f = 1.0F - f;
      int index = getHistoryIndex(this) - i & 63;
      int olderIndex = getHistoryIndex(this) - i - 1 & 63;
      double[] result = new double[3];
      double value = this.positionHistory[index][0];
      // Yaw is wrapped so the blend takes the short way round. For yaws 170 and -170 the delta is
      // 20, not -340.
      double delta = MathHelper.wrapDegrees(this.positionHistory[olderIndex][0] - value);
      result[0] = value + delta * (double)f;
      value = this.positionHistory[index][1];
      // Height is plain linear data, so it is not wrapped.
      delta = this.positionHistory[olderIndex][1] - value;
      result[1] = value + delta * (double)f;
      result[2] = MathHelper.lerp(f, this.positionHistory[index][2], this.positionHistory[olderIndex][2]);
      return result;
   }

   @Override
   public void tickLiving() {
      updateBoss();
      if (level.isClientSide) {
         setHealth(getHealth());
         // Client only: the growl counts down only outside isAlive() phases. When the counter goes
         // below zero it plays and restarts at 200 to 399 ticks.
         if (!isSilent() && !phaseManager.getCurrentPhase().isAlive()) {
            int growlTicks = getPhaseTicks(this) - 1;
            setPhaseTicks(this, growlTicks);
            if (growlTicks < 0) {
               level.playLocalSound(getX(), getY(), getZ(), SoundEvents.DRAGON_GROWL, getSoundSource(), 2.5F, 0.8F + random.nextFloat() * 0.3F, false);
               setPhaseTicks(this, 200 + random.nextInt(200));
            }
         }
      }

      // Keeping last tick's cycle value lets isFlapping compare two consecutive ticks.
      setLastYRot(this, getTurnSpeed(this));
      // A dying boss only emits explosion particles here. Its movement and parts are driven by
      // tickDeath instead.
      if (isDeadOrDying()) {
         float offsetX = (random.nextFloat() - 0.5F) * 8.0F;
         float offsetY = (random.nextFloat() - 0.5F) * 4.0F;
         float offsetZ = (random.nextFloat() - 0.5F) * 8.0F;
         level.addParticle(ParticleTypes.EXPLOSION, getX() + (double)offsetX, getY() + 2.0D + (double)offsetY, getZ() + (double)offsetZ, 0.0D, 0.0D, 0.0D);
      } else {
         updateTarget();
         Vec32 motion = getDeltaMovement();
         // Flap speed falls as horizontal speed rises and doubles per unit of upward motion.
         // Example: standing still gives 0.2, horizontal speed 0.1 gives 0.1, and adding y motion
         // +1 makes that 0.2.
         float flapSpeed = 0.2F / ((float)motion.horizontalLength() * 10.0F + 1.0F);
         flapSpeed *= (float)Math.pow(2.0D, motion.y);
         // isAlive() phases flap at a fixed 0.1 per tick. A blocked boss flaps at half speed.
         if (phaseManager.getCurrentPhase().isAlive()) {
            setTurnSpeed(this, getTurnSpeed(this) + 0.1F);
         } else if (hasFlag(this)) {
            setTurnSpeed(this, getTurnSpeed(this) + flapSpeed * 0.5F);
         } else {
            setTurnSpeed(this, getTurnSpeed(this) + flapSpeed);
         }

         setYRot(MathHelper.wrapDegrees(getYRot()));
         // Without AI the wing cycle is pinned at 0.5, and history, steering and part placement
         // are all skipped.
         if (isNoAi()) {
            setTurnSpeed(this, 0.5F);
         } else {
            double d7;
            if (getHistoryIndex(this) < 0) {
               for(int i = 0; i < this.positionHistory.length; ++i) {
                  this.positionHistory[i][0] = (double)getYRot();
                  this.positionHistory[i][1] = getY();
               }
            }

            // Advances the ring index and wraps it at 64, so the newest entry is always at
            // historyIndex.
            int j = getHistoryIndex(this);
            setHistoryIndex(this, j + 1);
            if (getHistoryIndex(this) == this.positionHistory.length) {
               setHistoryIndex(this, 0);
            }

            this.positionHistory[getHistoryIndex(this)][0] = (double)getYRot();
            this.positionHistory[getHistoryIndex(this)][1] = getY();
            double d2;
            double d3;
            float f6;
            if (level.isClientSide) {
               // Client interpolation moves a 1/steps share of the remaining gap toward the server
               // position each tick. Example: 4 steps left and 8 blocks away means a 2-block move.
               if (LivingEntity.getLerpSteps(this) > 0) {
                  d7 = getX() + (LivingEntity.getLerpX(this) - getX()) / (double)LivingEntity.getLerpSteps(this);
                  d2 = getY() + (LivingEntity.getLerpY(this) - getY()) / (double)LivingEntity.getLerpSteps(this);
                  d3 = getZ() + (LivingEntity.getLerpZ(this) - getZ()) / (double)LivingEntity.getLerpSteps(this);
                  f6 = (float)MathHelper.wrapDegrees(LivingEntity.getLerpYRot(this) - (double)getYRot());
                  setYRot(getYRot() + f6 / (float)LivingEntity.getLerpSteps(this));
                  setXRot(getXRot() + (float)(LivingEntity.getLerpXRot(this) - (double)getXRot()) / (float)LivingEntity.getLerpSteps(this));
                  LivingEntity.setLerpSteps(this, LivingEntity.getLerpSteps(this) - 1);
                  setPos(d7, d2, d3);
                  setRot(getYRot(), getXRot());
               }

               // On the client the phase's start() runs every tick. On the server its stop() runs
               // instead, and if that call changed the phase, the new phase's stop() also runs in
               // the same tick.
               phaseManager.getCurrentPhase().start();
            } else {
               Tickable phase = phaseManager.getCurrentPhase();
               phase.stop();
               if (phaseManager.getCurrentPhase() != phase) {
                  phase = phaseManager.getCurrentPhase();
                  phase.stop();
               }

               // When the phase gives no point, no steering or movement happens this tick.
               Vec32 targetPos = phase.getDrop();
               if (targetPos != null) {
                  d7 = targetPos.x - getX();
                  d2 = targetPos.y - getY();
                  d3 = targetPos.z - getZ();
                  double distSqr = d7 * d7 + d2 * d2 + d3 * d3;
                  float flySpeed = phase.getWidth();
                  double horizontalDist = Math.sqrt(d7 * d7 + d3 * d3);
                  // Vertical speed comes from the slope dy divided by horizontal distance, clamped
                  // to ±getWidth(), and 1% of it is added to y motion. Example: dy 10 over 20
                  // blocks gives 0.5; with width 0.3 it is clamped to 0.3, adding 0.003.
                  if (horizontalDist > 0.0D) {
                     d2 = MathHelper.clamp(d2 / horizontalDist, (double)(-flySpeed), (double)flySpeed);
                  }

                  setDeltaMovement(getDeltaMovement().add(0.0D, d2 * 0.01D, 0.0D));
                  setYRot(MathHelper.wrapDegrees(getYRot()));
                  Vec32 toTarget = targetPos.subtract(getX(), getY(), getZ()).normalize();
                  Vec32 heading = (new Vec32(MathHelper.sin(getYRot() * ((float)Math.PI / 180F)), getDeltaMovement().y, -MathHelper.cos(getYRot() * ((float)Math.PI / 180F)))).normalize();
                  // Maps the dot product of heading and target direction onto 0..1. A dot of 1
                  // gives 1, and a dot of -0.5 or less gives 0.
                  float alignment = Math.max(((float)heading.dot(toTarget) + 0.5F) / 1.5F, 0.0F);
                  // Skips turning when the target is almost straight above or below, where atan2
                  // has no useful heading.
                  if (Math.abs(d7) > (double)1.0E-5F || Math.abs(d3) > (double)1.0E-5F) {
                     // Turn error is the target bearing minus the current yaw, wrapped and clamped
                     // to ±50. flapAmount decays by 0.8, gains error × getHeight(), and a tenth of
                     // it is added to yaw. Example: flapAmount 10, error 50 and height 0.1 give
                     // 13, so yaw turns 1.3.
                     double yawError = MathHelper.clamp(MathHelper.wrapDegrees(180.0D - MathHelper.atan2(d7, d3) * (double)(180F / (float)Math.PI) - (double)getYRot()), -50.0D, 50.0D);
                     setFlapAmount(this, getFlapAmount(this) * 0.8F);
                     setFlapAmount(this, (float)((double)getFlapAmount(this) + yawError * (double)phase.getHeight()));
                     setYRot(getYRot() + getFlapAmount(this) * 0.1F);
                  }

                  // nearness = 2 / (squared distance + 1). It is 2 at the target, 1 at distance 1, and
                  // near 0 far away. So thrust stays near 0.06 when far regardless of heading, and
                  // depends on alignment when close.
                  float nearness = (float)(2.0D / (distSqr + 1.0D));
                  float thrust = 0.06F;
                  // Example: at nearness 0.5 with alignment 0 the thrust is 0.06 × 0.5 = 0.03,
                  // applied along the boss's forward axis.
                  moveRelative(0.06F * (alignment * nearness + (1.0F - nearness)), new Vec32(0.0D, 0.0D, -1.0D));
                  // A blocked boss moves with only 80% of its velocity this tick.
                  if (hasFlag(this)) {
                     move(TargetType.SELF, getDeltaMovement().scale((double)0.8F));
                  } else {
                     move(TargetType.SELF, getDeltaMovement());
                  }

                  Vec32 motionDir = getDeltaMovement().normalize();
                  // Horizontal drag keeps 0.8 of speed when moving opposite the heading and 0.95
                  // when moving along it; vertical speed keeps 0.91. Example: a dot of 0 gives
                  // 0.875.
                  double drag = 0.8D + 0.15D * (motionDir.dot(heading) + 1.0D) / 2.0D;
                  setDeltaMovement(getDeltaMovement().multiply(drag, (double)0.91F, drag));
               }
            }

            LivingEntity.setRotationPitch(this, getYRot());
            // Part positions are saved before the parts move, so the loop at the end can set each
            // part's old-position fields to where it stood at tick start.
            Vec32[] oldPositions = new Vec32[this.partArray.length];

            for(int j1 = 0; j1 < this.partArray.length; ++j1) {
               oldPositions[j1] = new Vec32(this.partArray[j1].getX(), this.partArray[j1].getY(), this.partArray[j1].getZ());
            }

            // Pitch is the height change between 5 and 10 ticks ago at 10 degrees per block, in
            // radians. Example: a 1-block climb tilts the head 10 degrees.
            float pitch = (float)(getHistoricalPos(5, 1.0F)[1] - getHistoricalPos(10, 1.0F)[1]) * 10.0F * ((float)Math.PI / 180F);
            float pitchCos = MathHelper.cos(pitch);
            float pitchSin = MathHelper.sin(pitch);
            float yaw = getYRot() * ((float)Math.PI / 180F);
            f6 = MathHelper.sin(yaw);
            float yawCos = MathHelper.cos(yaw);
            // The body sits 0.5 ahead along the yaw. The wings sit 4.5 to either side and 2 above
            // the boss position.
            setPartPosition(this.body, (double)(f6 * 0.5F), 0.0D, (double)(-yawCos * 0.5F));
            setPartPosition(this.leftWing, (double)(yawCos * 4.5F), 2.0D, (double)(f6 * 4.5F));
            setPartPosition(this.rightWing, (double)(yawCos * -4.5F), 2.0D, (double)(f6 * -4.5F));
            // Server only, and only while the boss is not in hurt time. Wing boxes are grown 4, 2,
            // 4 and shifted down 2 to knock entities back, and head and neck boxes grown by 1 deal
            // direct damage.
            if (!level.isClientSide && LivingEntity.getHurtTime(this) == 0) {
               knockBackEntities(level.getEntities(this, this.leftWing.getBoundingBox().inflate(4.0D, 2.0D, 4.0D).move(0.0D, -2.0D, 0.0D), EntitySelector.NO_CREATIVE_OR_SPECTATOR));
               knockBackEntities(level.getEntities(this, this.rightWing.getBoundingBox().inflate(4.0D, 2.0D, 4.0D).move(0.0D, -2.0D, 0.0D), EntitySelector.NO_CREATIVE_OR_SPECTATOR));
               damageEntities(level.getEntities(this, this.head.getBoundingBox().inflate(1.0D), EntitySelector.NO_CREATIVE_OR_SPECTATOR));
               damageEntities(level.getEntities(this, this.neck.getBoundingBox().inflate(1.0D), EntitySelector.NO_CREATIVE_OR_SPECTATOR));
            }

            // The head yaw lags the body by flapAmount × 0.01 radians, so it swings into turns.
            float headSin = MathHelper.sin(getYRot() * ((float)Math.PI / 180F) - getFlapAmount(this) * 0.01F);
            float headCos = MathHelper.cos(getYRot() * ((float)Math.PI / 180F) - getFlapAmount(this) * 0.01F);
            float headOffset = getHeadOffset();
            // The head sits 6.5 and the neck 5.5 ahead, tilted by pitch and raised by
            // getHeadOffset.
            setPartPosition(this.head, (double)(headSin * 6.5F * pitchCos), (double)(headOffset + pitchSin * 6.5F), (double)(-headCos * 6.5F * pitchCos));
            setPartPosition(this.neck, (double)(headSin * 5.5F * pitchCos), (double)(headOffset + pitchSin * 5.5F), (double)(-headCos * 5.5F * pitchCos));
            // The tail bends relative to this entry from 5 ticks back.
            double[] history = getHistoricalPos(5, 1.0F);

            for(int k = 0; k < 3; ++k) {
               PartEntity part = null;
               if (k == 0) {
                  part = this.tailPartA;
               }

               if (k == 1) {
                  part = this.tailPartB;
               }

               if (k == 2) {
                  part = this.tailPartC;
               }

               // Segment k uses history 12, 14 and 16 ticks back at distances 2, 4 and 6. Each
               // bends by the yaw change since the reference entry and drops by the height change.
               // Example: for k = 2 the segment sits 6 behind plus the 1.5 body offset.
               double[] tailHistory = getHistoricalPos(12 + k * 2, 1.0F);
               float tailYaw = getYRot() * ((float)Math.PI / 180F) + wrapAngle(tailHistory[0] - history[0]) * ((float)Math.PI / 180F);
               float tailSin = MathHelper.sin(tailYaw);
               float tailCos = MathHelper.cos(tailYaw);
               float f8 = 1.5F;
               float tailDistance = (float)(k + 1) * 2.0F;
               setPartPosition(part, (double)(-(f6 * 1.5F + tailSin * tailDistance) * pitchCos), tailHistory[1] - history[1] - (double)((tailDistance + 1.5F) * pitchSin) + 1.5D, (double)((yawCos * 1.5F + tailCos * tailDistance) * pitchCos));
            }

            if (!level.isClientSide) {
               // Recomputed on every server tick: the flag is true if any of the three boxes met a
               // block it could not remove.
               setFlag(this, destroyBlocksInBox(this.head.getBoundingBox()) | destroyBlocksInBox(this.neck.getBoundingBox()) | destroyBlocksInBox(this.body.getBoundingBox()));
               if (this.fight != null) {
                  // The fight is told about the boss every server tick it lives.
                  this.fight.updateDragon(this);
               }
            }

            for(int i1 = 0; i1 < this.partArray.length; ++i1) {
               Entity2.setXo(this.partArray[i1], oldPositions[i1].x);
               Entity2.setYo(this.partArray[i1], oldPositions[i1].y);
               Entity2.setZo(this.partArray[i1], oldPositions[i1].z);
               Entity2.setXOld(this.partArray[i1], oldPositions[i1].x);
               Entity2.setYOld(this.partArray[i1], oldPositions[i1].y);
               Entity2.setZOld(this.partArray[i1], oldPositions[i1].z);
            }

         }
      }
   }

   private void setPartPosition(PartEntity part, double d, double d2, double d3) {
      part.setPos(getX() + d, getY() + d2, getZ() + d3);
   }

   /**
    * Returns -1 in isAlive() phases. Otherwise it returns the Y of 5 ticks ago minus the current
    * Y, so a boss that climbed 2 blocks lowers its head by 2.
    */
   private float getHeadOffset() {
      if (phaseManager.getCurrentPhase().isAlive()) {
         return -1.0F;
      } else {
         double[] pastPos = getHistoricalPos(5, 1.0F);
         double[] currentPos = getHistoricalPos(0, 1.0F);
         return (float)(pastPos[1] - currentPos[1]);
      }
   }

   private void updateTarget() {
      // Drops a removed target. While a target remains, healing runs every 10th tick until max
      // health.
      if (this.target != null) {
         if (this.target.isRemoved()) {
            this.target = null;
         } else if (Entity2.getTickCount(this) % 10 == 0 && getHealth() < getMaxHealth()) {
            setHealth(getHealth() + 1.0F);
         }
      }

      // On about 1 tick in 10 it rescans within 32 blocks of the bounding box and keeps the
      // nearest entity, or null if none is found.
      if (random.nextInt(10) == 0) {
         List<SpawnedEntity> crystals = level.getEntitiesOfClass(SpawnedEntity.class, getBoundingBox().inflate(32.0D));
         SpawnedEntity nearest = null;
         double nearestDistSqr = Double.MAX_VALUE;

         for (SpawnedEntity crystal : crystals) {
            double distSqr = crystal.distanceToSqr(this);
            if (distSqr < nearestDistSqr) {
               nearestDistSqr = distSqr;
               nearest = crystal;
            }
         }

         this.target = nearest;
      }

   }

   private void knockBackEntities(List<Entity2> entities) {
      // Pushes are measured from the horizontal centre of the body box.
      double centerX = (body.getBoundingBox().minX + body.getBoundingBox().maxX) / 2.0D;
      double centerZ = (body.getBoundingBox().minZ + body.getBoundingBox().maxZ) / 2.0D;

      for (Entity2 entity : entities) {
         if (entity instanceof LivingEntity) {
            double dx = entity.getX() - centerX;
            double dz = entity.getZ() - centerZ;
            // The push is 4 divided by horizontal distance, plus 0.2 upward. The 0.1 floor avoids
            // dividing by zero. Example: an entity 2 blocks away is pushed with strength 2.
            double distSqr = Math.max(dx * dx + dz * dz, 0.1D);
            entity.push(dx / distSqr * 4.0D, (double)0.2F, dz / distSqr * 4.0D);
            // Wing hits deal 5 damage only outside isAlive() phases, and only if the entity was
            // not hurt by a mob within the last 2 ticks.
            if (!phaseManager.getCurrentPhase().isAlive() && ((LivingEntity)entity).getLastHurtByMobTimestamp() < Entity2.getTickCount(entity) - 2) {
               entity.hurt(DamageContext.mobAttack(this), 5.0F);
               doEnchantDamageEffects(this, entity);
            }
         }
      }

   }

   /**
    * Every living entity in the list takes 10 mob-attack damage, with no extra cooldown check
    * here.
    */
   private void damageEntities(List<Entity2> entities) {
      for (Entity2 entity : entities) {
         if (entity instanceof LivingEntity) {
            entity.hurt(DamageContext.mobAttack(this), 10.0F);
            doEnchantDamageEffects(this, entity);
         }
      }

   }

   private float wrapAngle(double d) {
      return (float) MathHelper.wrapDegrees(d);
   }

   /**
    * Walks every block whose floored coordinates fall inside the box, inclusive on both ends.
    */
   private boolean destroyBlocksInBox(AxisAlignedBox box) {
      int minX = MathHelper.floor(box.minX);
      int minY = MathHelper.floor(box.minY);
      int minZ = MathHelper.floor(box.minZ);
      int maxX = MathHelper.floor(box.maxX);
      int maxY = MathHelper.floor(box.maxY);
      int maxZ = MathHelper.floor(box.maxZ);
      boolean blocked = false;
      boolean removed = false;

      for(int k1 = minX; k1 <= maxX; ++k1) {
         for(int l1 = minY; l1 <= maxY; ++l1) {
            for(int i2 = minZ; i2 <= maxZ; ++i2) {
               BlockPos pos = new BlockPos(k1, l1, i2);
               CachedBlockState state = level.getBlockState(pos);
               // Air and fire are passed over and do not count as blocking.
               if (!state.isAir() && state.getMaterial() != Dimension3.FIRE) {
                  if (level.getGameRules().getBoolean(GameRules.MOB_GRIEFING) && !state.is(BlockTags3.DRAGON_IMMUNE)) {
                     // removeBlock is called before the || so every eligible block is removed,
                     // even after an earlier removal succeeded.
                     removed = level.removeBlock(pos, false) || removed;
                  } else {
                     blocked = true;
                  }
               }
            }
         }
      }

      if (removed) {
         // At most one level event per call, at a random block inside the box.
         BlockPos eventPos = new BlockPos(minX + random.nextInt(maxX - minX + 1), minY + random.nextInt(maxY - minY + 1), minZ + random.nextInt(maxZ - minZ + 1));
         level.levelEvent(2008, eventPos, 0);
      }

      // Returns whether any block resisted removal, not whether any was removed.
      return blocked;
   }

   public boolean hurtPart(PartEntity part, DamageContext source, float f) {
      // Damage is ignored during DYING, so the death sequence cannot be interrupted.
      if (phaseManager.getCurrentPhase().getType() == DragonPhaseType.DYING) {
         return false;
      } else {
         f = phaseManager.getCurrentPhase().computeScale(source, f);
         if (part != this.head) {
            // Non-head parts take f/4 + min(f, 1). Example: 20 becomes 6 and 0.5 becomes 0.625.
            // The head takes the full amount.
            f = f / 4.0F + Math.min(f, 1.0F);
         }

         // Amounts under 0.01 after scaling count as no hit.
         if (f < 0.01F) {
            return false;
         } else {
            // Only player-caused or explosion damage reduces health. Any other source still
            // returns true but leaves health unchanged.
            if (source.getEntity() instanceof PlayerEntity || source.isExplosion()) {
               float healthBefore = getHealth();
               this.applyDamage(source, f);
               // A lethal hit outside an isAlive() phase leaves the boss at 1 health and starts
               // DYING, so tickDeath's sequence drives the death.
               if (this.isDeadOrDying() && !phaseManager.getCurrentPhase().isAlive()) {
                  this.setHealth(1.0F);
                  this.phaseManager.setPhase(DragonPhaseType.DYING);
               }

               if (phaseManager.getCurrentPhase().isAlive()) {
                  // Health lost during isAlive() phases accumulates. Once it exceeds a quarter of
                  // getMaxHealth() (50 if that returns 200), it resets and the phase switches
                  // to TAKEOFF.
                  setAttackCooldown(this, (int) (getAttackCooldown(this) + (healthBefore - this.getHealth())));
                  if (getAttackCooldown(this) > 0.25F * this.getMaxHealth()) {
                     setAttackCooldown(this, 0);
                     this.phaseManager.setPhase(DragonPhaseType.TAKEOFF);
                  }
               }
            }

            return true;
         }
      }
   }

   @Override
   public boolean hurt(DamageContext source, float f) {
      // Direct hits on the main entity are ignored. Only thorns damage is applied, routed through
      // hurtPart as body damage, and the method returns false in every case.
      if (source instanceof EntityDamageSource && ((EntityDamageSource)source).isThorns()) {
         this.hurtPart(this.body, source, f);
      }

      return false;
   }

   /**
    * Reaches MobEntity.hurt directly, bypassing this class's own hurt override, which would
    * discard the damage.
    */
   protected boolean applyDamage(DamageContext source, float f) {
      return super.hurt(source, f);
   }

   @Override
   public void kill() {
      // Removes the boss at once, skipping the death sequence, and still reports the kill to the
      // fight.
      remove(Entity2.RemovalReason.KILLED);
      if (this.fight != null) {
         this.fight.updateDragon(this);
         this.fight.setDragonKilled(this);
      }

   }

   @Override
   protected void tickDeath() {
      if (this.fight != null) {
         this.fight.updateDragon(this);
      }

      // The death counter runs from 1 to 200, with explosion emitters during ticks 180 to 200.
      setDeathTime(this, getDeathTime(this) + 1);
      if (getDeathTime(this) >= 180 && getDeathTime(this) <= 200) {
         float offsetX = (random.nextFloat() - 0.5F) * 8.0F;
         float offsetY = (random.nextFloat() - 0.5F) * 4.0F;
         float offsetZ = (random.nextFloat() - 0.5F) * 8.0F;
         this.level.addParticle(ParticleTypes.EXPLOSION_EMITTER, this.getX() + (double)offsetX, this.getY() + 2.0D + (double)offsetY, this.getZ() + (double)offsetZ, 0.0D, 0.0D, 0.0D);
      }

      boolean dropLoot = this.level.getGameRules().getBoolean(GameRules.DO_MOB_LOOT);
      // A fight with no earlier kill pays 12000 experience; otherwise 500.
      int xpTotal = 500;
      if (this.fight != null && !this.fight.hasPreviouslyKilledDragon()) {
         xpTotal = 12000;
      }

      if (this.level instanceof ServerLevel) {
         // Ticks 155, 160 up to 200 each drop 8%, which is 10 drops of 40 or 960. Tick 200 then
         // adds 20%, so the full total is paid: 400 + 100 or 9600 + 2400.
         if (getDeathTime(this) > 150 && getDeathTime(this) % 5 == 0 && dropLoot) {
            ExperienceOrb.spawn((ServerLevel)this.level, this.position(), MathHelper.floor((float)xpTotal * 0.08F));
         }

         if (getDeathTime(this) == 1 && !this.isSilent()) {
            this.level.globalLevelEvent(1028, this.blockPosition(), 0);
         }
      }

      // The boss rises 0.1 and spins 20 degrees per tick while dying.
      this.move(TargetType.SELF, new Vec32(0.0D, (double)0.1F, 0.0D));
      setYRot(getYRot() + 20.0F);
      LivingEntity.setRotationPitch(this, this.getYRot());
      // Only at tick 200 on the server is the boss finally removed and the kill reported.
      if (getDeathTime(this) == 200 && this.level instanceof ServerLevel) {
         if (dropLoot) {
            ExperienceOrb.spawn((ServerLevel)this.level, this.position(), MathHelper.floor((float)xpTotal * 0.2F));
         }

         if (this.fight != null) {
            this.fight.setDragonKilled(this);
         }

         this.remove(Entity2.RemovalReason.KILLED);
      }

   }

   public int findClosestNode() {
      // Built once, when the first slot is still null. Rings of 12, 8 and 4 nodes sit at radii 60,
      // 40 and 20, with steps of 30, 45 and 90 degrees.
      if (this.nodes[0] == null) {
         for(int i = 0; i < 24; ++i) {
            int groundClearance = 5;
            int nodeX;
            int nodeZ;
            if (i < 12) {
               nodeX = MathHelper.floor(60.0F * MathHelper.cos(2.0F * (-(float)Math.PI + 0.2617994F * (float)i)));
               nodeZ = MathHelper.floor(60.0F * MathHelper.sin(2.0F * (-(float)Math.PI + 0.2617994F * (float)i)));
            } else if (i < 20) {
               int ringIndex = i - 12;
               nodeX = MathHelper.floor(40.0F * MathHelper.cos(2.0F * (-(float)Math.PI + 0.3926991F * (float)ringIndex)));
               nodeZ = MathHelper.floor(40.0F * MathHelper.sin(2.0F * (-(float)Math.PI + 0.3926991F * (float)ringIndex)));
               // Middle-ring nodes sit 15 above the surface; outer and inner nodes sit 5 above it.
               groundClearance += 10;
            } else {
               int ringIndex = i - 20;
               nodeX = MathHelper.floor(20.0F * MathHelper.cos(2.0F * (-(float)Math.PI + 0.7853982F * (float)ringIndex)));
               nodeZ = MathHelper.floor(20.0F * MathHelper.sin(2.0F * (-(float)Math.PI + 0.7853982F * (float)ringIndex)));
            }

            // Node height is the greater of the surface height plus clearance and sea level plus
            // 10.
            int nodeY = Math.max(level.getSeaLevel() + 10, level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(nodeX, 0, nodeZ)).getY() + groundClearance);
            this.nodes[i] = new PathNode(nodeX, nodeY, nodeZ);
         }

         // Each entry is a bitmask of the nodes linked to that node.
         this.nodeLinks[0] = 6146;
         this.nodeLinks[1] = 8197;
         this.nodeLinks[2] = 8202;
         this.nodeLinks[3] = 16404;
         this.nodeLinks[4] = 32808;
         this.nodeLinks[5] = 32848;
         this.nodeLinks[6] = 65696;
         this.nodeLinks[7] = 131392;
         this.nodeLinks[8] = 131712;
         this.nodeLinks[9] = 263424;
         this.nodeLinks[10] = 526848;
         this.nodeLinks[11] = 525313;
         this.nodeLinks[12] = 1581057;
         this.nodeLinks[13] = 3166214;
         this.nodeLinks[14] = 2138120;
         this.nodeLinks[15] = 6373424;
         this.nodeLinks[16] = 4358208;
         this.nodeLinks[17] = 12910976;
         this.nodeLinks[18] = 9044480;
         this.nodeLinks[19] = 9706496;
         this.nodeLinks[20] = 15216640;
         this.nodeLinks[21] = 13688832;
         this.nodeLinks[22] = 11763712;
         this.nodeLinks[23] = 8257536;
      }

      return findClosestNodeAt(getX(), getY(), getZ());
   }

   public int findClosestNodeAt(double d, double d1, double d2) {
      // Only nodes within squared distance 10000 (100 blocks) can win. If none is that close,
      // index 0 is returned.
      float closestDistSqr = 10000.0F;
      int closest = 0;
      PathNode here = new PathNode(MathHelper.floor(d), MathHelper.floor(d1), MathHelper.floor(d2));
      int startIndex = 0;
      // With no fight or no crystals alive, the outer ring 0-11 is skipped.
      if (this.fight == null || this.fight.getCrystalsAlive() == 0) {
         startIndex = 12;
      }

      for(int k = startIndex; k < 24; ++k) {
         if (this.nodes[k] != null) {
            float distSqr = this.nodes[k].distanceToSqr(here);
            if (distSqr < closestDistSqr) {
               closestDistSqr = distSqr;
               closest = k;
            }
         }
      }

      return closest;
   }

   @Nullable
   public NodePath findPath(int from, int to, @Nullable PathNode via) {
      int nodeCount = 24;

      // Resets search state on all 24 nodes, so findClosestNode must have built them before this
      // runs.
      for(int j = 0; j < nodeCount; ++j) {
         PathNode node = this.nodes[j];
         node.closed = false;
         node.fCost = 0.0F;
         node.gCost = 0.0F;
         node.hCost = 0.0F;
         node.cameFrom = null;
         node.heapIndex = -1;
      }

      PathNode startNode = this.nodes[from];
      PathNode endNode = this.nodes[to];
      startNode.gCost = 0.0F;
      startNode.hCost = startNode.distanceTo(endNode);
      startNode.fCost = startNode.hCost;
      this.pathQueue.clear();
      this.pathQueue.insert(startNode);
      PathNode closestNode = startNode;
      int startIndex = 0;
      if (this.fight == null || this.fight.getCrystalsAlive() == 0) {
         startIndex = 12;
      }

      while(!this.pathQueue.isEmpty()) {
         PathNode current = this.pathQueue.pop();
         // On reaching the end node, an optional via node is chained after it so the path ends
         // there.
         if (current.equals(endNode)) {
            if (via != null) {
               via.cameFrom = endNode;
               endNode = via;
            }

            return this.buildPath(startNode, endNode);
         }

         // Tracks the node nearest the goal as a fallback if the goal is unreachable.
         if (current.distanceTo(endNode) < closestNode.distanceTo(endNode)) {
            closestNode = current;
         }

         current.closed = true;
         int currentIndex = 0;

         // Looks up the popped node's index by identity, since PathNode holds no index of its own.
         for(int i1 = 0; i1 < 24; ++i1) {
            if (this.nodes[i1] == current) {
               currentIndex = i1;
               break;
            }
         }

         // The same crystal rule as findClosestNodeAt applies: with no crystals alive, outer-ring
         // neighbours are never expanded.
         for(int l1 = startIndex; l1 < 24; ++l1) {
            // Bit l1 of the current node's mask marks a link. With at most 24 bits the int stays
            // positive, so > 0 works.
            if ((this.nodeLinks[currentIndex] & 1 << l1) > 0) {
               PathNode neighbour = this.nodes[l1];
               if (!neighbour.closed) {
                  float cost = current.gCost + current.distanceTo(neighbour);
                  // A neighbour is updated when first reached, or when the new route is cheaper;
                  // if it is already in the heap, its priority is lowered in place.
                  if (!neighbour.inOpenSet() || cost < neighbour.gCost) {
                     neighbour.cameFrom = current;
                     neighbour.gCost = cost;
                     neighbour.hCost = neighbour.distanceTo(endNode);
                     if (neighbour.inOpenSet()) {
                        this.pathQueue.update(neighbour, neighbour.gCost + neighbour.hCost);
                     } else {
                        neighbour.fCost = neighbour.gCost + neighbour.hCost;
                        this.pathQueue.insert(neighbour);
                     }
                  }
               }
            }
         }
      }

      // If the search never got closer than the start, there is no path. Otherwise a partial path
      // to the closest node is returned, with via appended if given.
      if (closestNode == startNode) {
         return null;
      } else {
         LOGGER.debug("Failed to find path from {} to {}", from, to);
         if (via != null) {
            via.cameFrom = closestNode;
            closestNode = via;
         }

         return this.buildPath(startNode, closestNode);
      }
   }

   /**
    * Follows cameFrom links back from end and inserts each node at the front, so the list runs
    * start to end; the target block is end's position.
    */
   private NodePath buildPath(PathNode start, PathNode end) {
      List<PathNode> path = Lists.newArrayList();
      PathNode node = end;
      path.add(0, end);

      while(node.cameFrom != null) {
         node = node.cameFrom;
         path.add(0, node);
      }

      return new NodePath(path, new BlockPos(end.x, end.y, end.z), true);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      // Stores the phase id and the decoded death counter, so a reload resumes the death sequence
      // at the same tick.
      tag.setInt("DragonPhase", phaseManager.getCurrentPhase().getType().getId());
      tag.setInt("DragonDeathTime", getDeathTime(this));
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Both keys are optional; a missing key keeps the constructor's defaults.
      if (tag.contains("DragonPhase")) {
         phaseManager.setPhase(DragonPhaseType.byId(tag.getInt("DragonPhase")));
      }

      if (tag.contains("DragonDeathTime")) {
         setDeathTime(this, tag.getInt("DragonDeathTime"));
      }

   }

   @Override
   public void checkDespawn() {
   }

   public PartEntity[] getBodyParts() {
      return this.partArray;
   }

   @Override
   public boolean isPushableByEntities() {
      return false;
   }

   @Override
   public SoundSource getSoundSource() {
      return SoundSource.HOSTILE;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      return SoundEvents.DRAGON_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return SoundEvents.DRAGON_HURT;
   }

   @Override
   protected float getVoiceVolume() {
      return 5.0F;
   }

   public float getTurnAmount(int i, double[] ds, double[] ds1) {
      Tickable phase = phaseManager.getCurrentPhase();
      DragonPhaseType<?> phaseType = phase.getType();
      double amount;
      // During LANDING and TAKEOFF, i is divided by the distance to the podium surface over 4, at
      // least 1. Example: 12 blocks away gives 3, so i = 6 becomes 2. Otherwise isAlive() phases
      // return i, i = 6 returns 0, and other values return the Y difference of the two history
      // rows.
      if (phaseType != DragonPhaseType.LANDING && phaseType != DragonPhaseType.TAKEOFF) {
         if (phase.isAlive()) {
            amount = (double)i;
         } else if (i == 6) {
            amount = 0.0D;
         } else {
            amount = ds1[1] - ds[1];
         }
      } else {
         double podiumScale = Math.max(Math.sqrt(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockRingFeature.ORIGIN).distanceSqr(position(), true)) / 4.0D, 1.0D);
         amount = (double)i / podiumScale;
      }

      return (float)amount;
   }

   public Vec32 getFlyingVector(float f) {
      Vec32 view;
      Tickable phase = phaseManager.getCurrentPhase();
      DragonPhaseType<?> phaseType = phase.getType();
      if (phaseType != DragonPhaseType.LANDING && phaseType != DragonPhaseType.TAKEOFF) {
         // isAlive() phases look down at a fixed -45 degrees. XRot is set only long enough to take
         // the view vector and then restored, so the boss's real pitch never changes.
         if (phase.isAlive()) {
            float oldXRot = getXRot();
            setXRot(-45.0F);
            view = getViewVector(f);
            setXRot(oldXRot);
         } else {
            view = getViewVector(f);
         }
      } else {
         float podiumScale = Math.max((float)Math.sqrt(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockRingFeature.ORIGIN).distanceSqr(position(), true)) / 4.0F, 1.0F);
         // At 4 blocks or less from the podium, the pitch is -45. At 20 blocks, podiumScale is 5 and the
         // pitch is -9.
         float tilt = 6.0F / podiumScale;
         float oldXRot = getXRot();
         setXRot(-tilt * 1.5F * 5.0F);
         view = getViewVector(f);
         setXRot(oldXRot);
      }

      return view;
   }

   public void handleCrystalAttack(SpawnedEntity crystal, BlockPos pos, DamageContext source) {
      PlayerEntity player;
      // Credit goes to the source's player, or else to the nearest player within 64 of the
      // crystal.
      if (source.getEntity() instanceof PlayerEntity) {
         player = (PlayerEntity)source.getEntity();
      } else {
         player = this.level.getNearestPlayer(breathDamage, pos.getX(), pos.getY(), pos.getZ());
      }

      // Only when the exploded crystal is the boss's current target does the head take 10
      // explosion damage.
      if (crystal == this.target) {
         this.hurtPart(this.head, DamageContext.explosion(player), 10.0F);
      }

      phaseManager.getCurrentPhase().spawn(crystal, pos, source, player);
   }

   @Override
   public void onDataChanged(EntityDataKey<?> param) {
      // Only the client follows the synced phase; the server sets it through PhaseManager.
      if (PHASE_DATA.equals(param) && this.level.isClientSide) {
         phaseManager.setPhase(DragonPhaseType.byId(getEntityData().get(PHASE_DATA)));
      }

      super.onDataChanged(param);
   }

   public PhaseManager getPhaseManager() {
      return phaseManager;
   }

   @Nullable
   public DragonFight getDragonFight() {
      return this.fight;
   }

   @Override
   public boolean addEffectWithSource(MobEffectInstance effect, @Nullable Entity2 source) {
      return false;
   }

   @Override
   protected boolean isIgnoredEntity(Entity2 entity) {
      return false;
   }

   @Override
   public boolean isAffectedByFluids() {
      return false;
   }

   @Override
   public void applySpawnPacket(SpawnEntityPacket2 packet) {
      super.applySpawnPacket(packet);
      PartEntity[] parts = this.getBodyParts();

      // Each part's id is the packet's entity id plus its index in partArray.
      for(int i = 0; i < parts.length; ++i) {
         parts[i].setId(i + packet.getEntityId());
      }

   }

   @Override
   public boolean isValidTarget(LivingEntity entity) {
      return entity.isValidTarget();
   }

   // The fields below are stored XOR-masked with xorKey12; these accessors encode and decode them.
   public static int getHistoryIndex(DragonBoss e) {
      return (int) (e.historyIndex ^ xorKey12);
   }

   public static void setHistoryIndex(DragonBoss e, int i) {
      e.historyIndex = (int) (i ^ xorKey12);
   }

   public static float getLastYRot(DragonBoss e) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(e.lastYRot) ^ xorKey12));
   }

   public static void setLastYRot(DragonBoss e, float f) {
      e.lastYRot = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ xorKey12));
   }

   public static float getTurnSpeed(DragonBoss e) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(e.turnSpeed) ^ xorKey12));
   }

   public static void setTurnSpeed(DragonBoss e, float f) {
      e.turnSpeed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ xorKey12));
   }

   public static boolean hasFlag(DragonBoss e) {
      // Only bit 0 of the decoded value is meaningful.
      return ((int) (e.flags ^ xorKey12) & 1) != 0;
   }

   public static void setFlag(DragonBoss e, boolean z) {
      // Stores 1 or 0, so any other bits of the flag are cleared.
      e.flags = (int) ((long)(z ? 1 : 0) ^ xorKey12);
   }

   public static int getDeathTime(DragonBoss e) {
      return (int) (e.deathTime3 ^ xorKey12);
   }

   public static void setDeathTime(DragonBoss e, int i) {
      e.deathTime3 = (int) (i ^ xorKey12);
   }

   public static float getFlapAmount(DragonBoss e) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(e.flapAmount) ^ xorKey12));
   }

   public static void setFlapAmount(DragonBoss e, float f) {
      e.flapAmount = Float.intBitsToFloat((int) (Float.floatToRawIntBits(f) ^ xorKey12));
   }

   public static int getPhaseTicks(DragonBoss e) {
      return (int) (e.phaseTicks ^ xorKey12);
   }

   public static void setPhaseTicks(DragonBoss e, int i) {
      e.phaseTicks = (int) (i ^ xorKey12);
   }

   public static int getAttackCooldown(DragonBoss e) {
      return (int) (e.attackCooldown2 ^ xorKey12);
   }

   public static void setAttackCooldown(DragonBoss e, int i) {
      e.attackCooldown2 = (int) (i ^ xorKey12);
   }

   /**
    * One key is shared by all instances. It is drawn before any instance exists, so the field
    * initializers and constructor can already use it.
    */
   private static final long xorKey12 = ThreadLocalRandom.current().nextLong();
}
