/*
 * Models a lit explosive entity that falls, slides with damping and counts its fuse down by one
 * each tick. When the fuse runs out the entity is removed and, on the server side only, explodes
 * at its position. The fuse count lives in entity data under FUSE_DATA and is saved to and loaded
 * from the "Fuse" tag. Every motion factor, particle offset, eye height and explosion power is
 * read by reinterpreting a static long XOR a fixed constant as a double or float. The static
 * initializer fills in those longs at class load.
 */
package app.core;

import javax.annotation.Nullable;

public class PrimedFuse extends Entity2 {
   private static final EntityDataKey<Integer> FUSE_DATA;
   private static final int FUSE_TIME = 80;
   @Nullable
   private LivingEntity owner;
   public static volatile long keyG;
   public static volatile long keyL;
   public static volatile long keyO;
   public static volatile long keyT;
   public static volatile long keyD;
   public static volatile long keyE3;
   public static volatile long keyM;
   public static volatile long keyU;
   public static volatile long keyI;
   public static volatile long keyV;
   public static volatile long keyC;
   public static volatile long keyQ;
   public static volatile long keyS;
   public static volatile long keyN;
   public static volatile long keyB;
   public static volatile long keyJ;
   public static volatile long keyA;
   public static volatile long keyR;
   public static volatile long keyK;
   public static volatile long keyF;
   public static volatile long keyP;
   /**
    * keyH is the only key given a value at its declaration; keyG is derived from it in the static
    * initializer.
    */
   public static volatile long keyH = -2159514065860752942L;

   public PrimedFuse(EntityType<? extends PrimedFuse> type, Level level) {
      super(type, level);
      Entity2.setBlocksBuilding(this, true);
   }

   public PrimedFuse(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
      this(EntityType.TNT, level);
      this.setPos(x, y, z);
      // A random draw in [0,1) is scaled into an angle whose sine and cosine split the horizontal
      // push between x and z, both scaled by the keyL value. The keyO value sets the vertical
      // component.
      double angle = level.random.nextDouble() * Double.longBitsToDouble(keyG ^ 0xc844c28b22fd5dfeL);
      this.setDeltaMovement(-Math.sin(angle) * Double.longBitsToDouble(keyL ^ 0xc844c28b22fd5dfeL), Double.longBitsToDouble(keyO ^ 0xc844c28b22fd5dfeL), -Math.cos(angle) * Double.longBitsToDouble(keyL ^ 0xc844c28b22fd5dfeL));
      this.setFuseTicks(80);
      Entity2.setPosX(this, x);
      Entity2.setPosY(this, y);
      Entity2.setPosZ(this, z);
      this.owner = owner;
   }

   @Override
   protected void defineSynchedData() {
      // Registers FUSE_DATA with a starting value so that getFuseTicks has an entry to read.
      this.entityData.define(FUSE_DATA, 80);
   }

   @Override
   protected PushReaction getPushReaction() {
      return PushReaction.IGNORE;
   }

   @Override
   public boolean isAttackable() {
      // Invulnerable instances report themselves as not attackable.
      return !this.isInvulnerable();
   }

   @Override
   public void tick() {
      // Each tick applies gravity first, then moves, then applies drag; the extra ground
      // multiplier applies only once on the ground and scales x and z by one factor and y by
      // another.
      if (!this.isNoGravity()) {
         this.setDeltaMovement(this.getDeltaMovement().add(0.0D, Double.longBitsToDouble(keyT ^ 0xdfc2b76245519ad7L), 0.0D));
      }

      this.move(TargetType.SELF, this.getDeltaMovement());
      this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(keyD ^ 0xdfc2b76245519ad7L)));
      if (Entity2.isOnGround(this)) {
         this.setDeltaMovement(this.getDeltaMovement().multiply(Double.longBitsToDouble(keyE3 ^ 0xdfc2b76245519ad7L), Double.longBitsToDouble(keyM ^ 0xdfc2b76245519ad7L), Double.longBitsToDouble(keyE3 ^ 0xdfc2b76245519ad7L)));
      }

      // The fuse is decremented before the check. Starting from 80, it reaches 0 on the 80th tick,
      // and a fuse loaded as 0 or less ends on the very next tick.
      int fuse = this.getFuseTicks() - 1;
      this.setFuseTicks(fuse);
      if (fuse <= 0) {
         // The entity is discarded on both sides, but only the non-client side calls explode().
         this.discard();
         if (!this.level.clientSide) {
            this.explode();
         }
      } else {
         this.updateInWaterState();
         if (this.level.clientSide) {
            // While the fuse burns, the client adds one smoke particle per tick, raised by the
            // keyU-derived offset.
            this.level.addParticle(ParticleTypes.SMOKE, this.getX(), this.getY() + Double.longBitsToDouble(keyU ^ 0xdfc2b76245519ad7L), this.getZ(), 0.0D, 0.0D, 0.0D);
         }
      }

   }

   private void explode() {
      Float.intBitsToFloat((int)(keyI ^ 0x57f13812faec535fL));
      // getY is called with the keyV-derived value to pick the explosion height. The power is the
      // low 32 bits of keyI XOR the constant read as a float, and BREAK lets the explosion break
      // blocks.
      this.level.explode(this, this.getX(), this.getY(Double.longBitsToDouble(keyV ^ 0x57f13812faec535fL)), this.getZ(), Float.intBitsToFloat((int)(keyI ^ 0x57f13812faec535fL)), Explosion.BlockInteraction.BREAK);
   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      // The cast to short wraps any fuse value outside the short range when it is saved.
      tag.setShort("Fuse", (short)this.getFuseTicks());
   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      this.setFuseTicks(tag.getShort("Fuse"));
   }

   @Nullable
   public LivingEntity getOwner() {
      return this.owner;
   }

   @Override
   protected float getEyeHeight(Pose pose, BoxSize size) {
      // Eye height is one fixed float, whatever the pose or size.
      return Float.intBitsToFloat((int)(keyC ^ 0xdc3696a8f3b58dbaL));
   }

   public void setFuseTicks(int ticks) {
      this.entityData.set(FUSE_DATA, ticks);
   }

   public int getFuseTicks() {
      return this.entityData.get(FUSE_DATA);
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new SpawnEntityPacket(this);
   }

   static {
      // Decode the masked constants used by the motion and explosion values
      keyP = -7094710394907320919L;
      keyF = -7073073618402866734L;
      keyK = 737732261615229568L;
      keyR = -8469065979332705881L;
      keyA = -8467067386923341667L;
      keyJ = 754504069284220667L;
      keyB = -8468867967570555141L;
      keyN = 4443652075480942451L;
      keyS = 151721629531506547L;
      keyQ = -5301677124645011444L;
      // Each derived key is its partner XOR one shared constant, and the use sites XOR again
      // before reading the bits, so each pair must change together to keep the same physics.
      keyC = keyQ ^ 0x6a5a3e165214542cL;
      keyV = keyS ^ 0x6a5a3e165214542cL;
      keyI = keyN ^ 0x6a5a3e165214542cL;
      keyU = keyB ^ 0x6a5a3e165214542cL;
      keyM = keyJ ^ 0x6a5a3e165214542cL;
      keyE3 = keyA ^ 0x6a5a3e165214542cL;
      keyD = keyR ^ 0x6a5a3e165214542cL;
      keyT = keyK ^ 0x6a5a3e165214542cL;
      keyO = keyF ^ 0x6a5a3e165214542cL;
      keyL = keyP ^ 0x6a5a3e165214542cL;
      keyG = keyH ^ 0x6a5a3e165214542cL;
      // FUSE_DATA is defined last, after every key has been assigned.
      FUSE_DATA = SynchedEntityData.defineId(PrimedFuse.class, DataSerializers.INT);
   }
}
