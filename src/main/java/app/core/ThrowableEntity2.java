/*
 * A base projectile that advances itself each tick. It looks for a hit along its motion, sends
 * block hits on nether portals and end gateways to their own handling and any other hit to onHit,
 * then moves by its velocity, applies a drag factor that depends on whether it is in water, and
 * subtracts gravity. The tuning constants are the key fields XORed with per-site masks.
 */
package app.core;

public abstract class ThrowableEntity2 extends AbstractProjectile {
   public static volatile long keyU;
   public static volatile long keyZ;
   public static volatile long keyB;
   public static volatile long keyW;
   public static volatile long keyV;
   public static volatile long keyA;
   public static volatile long keyY;
   public static volatile long keyX = -6277740558913214406L;

   // XOR-encoded constants decoded at use sites.
   static {
      keyY = 4987287186259641239L;
      keyA = 4987287186260672510L;
      keyV = 8855879265848161075L;
      keyW = 4987287186230506291L;
      keyB = -2038498923153362354L;
      keyZ = -2020484524643880370L;
      keyU = -3387916745315465465L;
   }

   protected ThrowableEntity2(EntityType<? extends ThrowableEntity2> entityType, Level level) {
      super(entityType, level);
   }

   protected ThrowableEntity2(EntityType<? extends ThrowableEntity2> entityType, double x, double y, double z, Level level) {
      this(entityType, level);
      this.setPos(x, y, z);
   }

   protected ThrowableEntity2(EntityType<? extends ThrowableEntity2> entityType, LivingEntity shooter, Level level) {
      // The shooter constructor spawns at the shooter's x and z and at eye height minus a decoded
      // offset, then records the shooter as owner.
      this(entityType, shooter.getX(), shooter.getEyeY() - (double)Double.longBitsToDouble(keyU ^ 0xef422a322adfc707L), shooter.getZ(), level);
      this.setOwner(shooter);
   }

   @Override
   public boolean isWithinRenderDistance(double distanceSq) {
      // The limit is the box size times a decoded factor, with that factor alone used when the
      // product is NaN, then times a second factor; comparing squares avoids a square root.
      double d0 = this.getBoundingBox().getSize() * Double.longBitsToDouble(keyZ ^ 0xa3e5cc07a26d724eL);
      if (Double.isNaN(d0)) {
         d0 = Double.longBitsToDouble(keyZ ^ 0xa3e5cc07a26d724eL);
      }

      d0 *= Double.longBitsToDouble(keyB ^ 0xa3e5cc07a26d724eL);
      return distanceSq < d0 * d0;
   }

   @Override
   public void tick() {
      super.tick();
      HitResult hitresult = ProjectileUtil.getHitResult(this, this::canHitTarget);
      boolean flag = false;
      // Portal and gateway hits set flag so onHit is skipped for them; a gateway also needs a
      // BlockEntityBase that canHandle accepts before handleHit runs.
      if (hitresult.getType() == HitResult.Type2.BLOCK) {
         BlockPos blockpos = ((BlockClipContext)hitresult).getBlockPos();
         CachedBlockState blockstate = this.level.getBlockState(blockpos);
         if (blockstate.isBlock(Blocks.netherPortal)) {
            this.handleInsidePortal(blockpos);
            flag = true;
         } else if (blockstate.isBlock(Blocks.endGateway)) {
            BlockEntityBase blockentity = this.level.getBlockEntity(blockpos);
            if (blockentity instanceof BlockEntityBase && BlockEntityBase.canHandle(this)) {
               BlockEntityBase.handleHit(this.level, blockpos, blockstate, this, blockentity);
            }

            flag = true;
         }
      }

      if (hitresult.getType() != HitResult.Type2.MISS && !flag) {
         this.onHit(hitresult);
      }

      this.checkInsideBlocks();
      // The next position is taken from the velocity before drag and gravity change it, so they
      // first affect the following tick's step.
      Vec32 vec3 = this.getDeltaMovement();
      double d0 = this.getX() + vec3.x;
      double d1 = this.getY() + vec3.y;
      double d2 = this.getZ() + vec3.z;
      this.updateRotation();
      float f;
      if (this.isInWater()) {
         // Four bubbles are placed back along the velocity by a decoded multiple, each moving with
         // the projectile's velocity.
         for (int i = 0; i < 4; i++) {
            float f1 = Float.intBitsToFloat((int) (keyW ^ 0x4536674596a07333L));
            this.level.addParticle(
               ParticleTypes.BUBBLE,
               d0 - vec3.x * (double)Double.longBitsToDouble(keyV ^ 0x4536674596a07333L),
               d1 - vec3.y * (double)Double.longBitsToDouble(keyV ^ 0x4536674596a07333L),
               d2 - vec3.z * (double)Double.longBitsToDouble(keyV ^ 0x4536674596a07333L),
               vec3.x,
               vec3.y,
               vec3.z
            );
         }

         f = Float.intBitsToFloat((int) (keyA ^ 0x4536674596a07333L));
      } else {
         f = Float.intBitsToFloat((int) (keyY ^ 0x4536674596a07333L));
      }

      // Drag scales the whole velocity first; gravity from getGravity is then subtracted from y
      // unless no-gravity is set.
      this.setDeltaMovement(vec3.scale((double)f));
      if (!this.isNoGravity()) {
         Vec32 vec31 = this.getDeltaMovement();
         this.setDeltaMovement(vec31.x, vec31.y - (double)this.getGravity(), vec31.z);
      }

      // The position moves last, so the hit test, block checks and bubbles all used the position
      // held before the move.
      this.setPos(d0, d1, d2);
   }

   /**
    * Subclasses may override this; the base value is the float decoded from keyX.
    */
   protected float getGravity() {
      return Float.intBitsToFloat((int) (keyX ^ 0xa8e0fc38c51faab5L));
   }
}
