/*
 * Base for short-lived simulated particles, each with a bottom-centre position, the previous
 * position, a velocity, an axis-aligned bounding box and a colour, while subclasses supply
 * rendering. Tuning values are kept as long bit patterns: the static block builds each encoded
 * field from a raw one, and each use XORs it again and turns the bits into a float or double.
 * Every tick saves the previous position, ages the particle, applies gravity, moves it and then
 * damps its velocity. move shifts the box and updatePosition reads the position back from it, so
 * box and position stay in step.
 */
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.Random;

public abstract class Particle {
   // Tuning constants are stored XOR-encoded and decoded where they are used.
   public static volatile long encodedMaxAgeBase;
   public static volatile long encodedMaxAgeRandom;
   public static volatile long encodedInitialSize;
   public static volatile long encodedDefaultDrag;
   public static volatile long encodedDefaultWidth;
   public static volatile long rawSpread;
   public static volatile long encodedSpread;
   public static volatile long rawSpeed;
   public static volatile long encodedSpeed;
   public static volatile long rawSpeedBase;
   public static volatile long encodedSpeedBase;
   public static volatile long rawFloorY;
   public static volatile long encodedFloorY;
   public static volatile long rawOnGroundFriction;
   public static volatile long encodedOnGroundFriction;
   public static volatile long rawDivisor;
   public static volatile long encodedDivisor;
   public static volatile long rawDefaultDrag;
   public static volatile long rawStopThreshold;
   public static volatile long encodedStopThreshold;
   public static volatile long rawDefaultWidth;
   public static volatile long rawHalfDivisor;
   public static volatile long encodedHalfDivisor;
   public static volatile long rawLift;
   public static volatile long encodedLift;
   public static volatile long rawMaxCollisionDist = 1944718251187935912L;
   public static volatile long rawGroundFriction;
   public static volatile long encodedGroundFriction;
   public static volatile long rawSizeScale;
   public static volatile long encodedSizeScale;
   public static volatile long encodedMaxAgeOffset;
   public static volatile long encodedGravityFactor;
   public static volatile long encodedDefaultHeight;
   public static volatile long rawGravityFactor;
   public static volatile long rawDefaultHeight;
   public static volatile long rawMaxAgeOffset;
   public static volatile long rawInitialSize;
   public static volatile long rawMaxAgeBase;
   public static volatile long rawMaxAgeRandom;
   /**
    * Zero-size box shared by all particles as their starting box; the constructor's setSize reads
    * it before setPosition replaces it.
    */
   private static final AxisAlignedBox EMPTY_BOX = new AxisAlignedBox(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);
   /**
    * Kept squared so move can compare it with dx*dx+dy*dy+dz*dz without a square root.
    */
   private static final double MAX_COLLISION_DIST_SQ;
   protected final Level world;
   protected double prevPosX;
   protected double prevPosY;
   protected double prevPosZ;
   protected double posX;
   protected double posY;
   protected double posZ;
   protected double motionX;
   protected double motionY;
   protected double motionZ;
   private AxisAlignedBox boundingBox;
   protected boolean onGround;
   protected boolean hasPhysics;
   /**
    * Set only by move and never cleared in this class, so once true every later move call does
    * nothing.
    */
   private boolean stopped;
   protected boolean dead;
   protected float width;
   protected float height;
   protected final Random random;
   protected int age;
   protected int maxAge;
   protected float gravity;
   protected float red;
   protected float green;
   protected float blue;
   protected float alpha;
   protected float angle;
   protected float prevAngle;
   protected float drag;
   /**
    * When true, tick applies the ground friction factor on any tick where the vertical position
    * did not change.
    */
   protected boolean slowsDownInAir;
   /**
    * Reused by canMoveTo for both of its block lookups instead of allocating a new position per
    * call.
    */
   private final BranchingPosition blockPos;

   /**
    * Order matters: width and height get defaults first so setSize can compare against them, and
    * setPosition comes after setSize so the box is built from the final size around (x, y, z).
    */
   protected Particle(Level world, double x, double y, double z) {
      this.boundingBox = EMPTY_BOX;
      this.hasPhysics = true;
      // For float constants only the low 32 bits of the XOR result matter; the int cast drops the
      // upper half before Float.intBitsToFloat.
      this.width = Float.intBitsToFloat((int)(encodedDefaultWidth ^ 0xcbd0ee41cb1fa192L));
      this.height = Float.intBitsToFloat((int)(encodedDefaultHeight ^ 0xcbd0ee41cb1fa192L));
      this.random = new Random();
      this.red = 1.0F;
      this.green = 1.0F;
      this.blue = 1.0F;
      this.alpha = 1.0F;
      this.drag = Float.intBitsToFloat((int)(encodedDefaultDrag ^ 0xcbd0ee41cb1fa192L));
      this.slowsDownInAir = false;
      this.blockPos = new BranchingPosition();
      this.world = world;
      this.setSize(Float.intBitsToFloat((int)(encodedInitialSize ^ 0xcbd0ee41cb1fa192L)), Float.intBitsToFloat((int)(encodedInitialSize ^ 0xcbd0ee41cb1fa192L)));
      this.setPosition(x, y, z);
      this.prevPosX = x;
      this.prevPosY = y;
      this.prevPosZ = z;
      // Lifetime is the base divided by a random factor in [offset, offset + range), since
      // nextFloat is in [0, 1), and the int cast truncates it toward zero, so particles spawned
      // together end on different ticks.
      this.maxAge = (int)(Float.intBitsToFloat((int)(encodedMaxAgeBase ^ 0xcbd0ee41cb1fa192L)) / (this.random.nextFloat() * Float.intBitsToFloat((int)(encodedMaxAgeRandom ^ 0xcbd0ee41cb1fa192L)) + Float.intBitsToFloat((int)(encodedMaxAgeOffset ^ 0xcbd0ee41cb1fa192L))));
   }

   public Particle(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      this(world, x, y, z);
      // Each axis gets its requested speed plus a random offset of (r * spread - 1) * speed, with
      // r drawn from Math.random in [0, 1).
      this.motionX = xSpeed + (Math.random() * Double.longBitsToDouble(encodedSpread ^ 0x69233282b6038708L) - 1.0D) * Double.longBitsToDouble(encodedSpeed ^ 0x69233282b6038708L);
      this.motionY = ySpeed + (Math.random() * Double.longBitsToDouble(encodedSpread ^ 0x69233282b6038708L) - 1.0D) * Double.longBitsToDouble(encodedSpeed ^ 0x69233282b6038708L);
      this.motionZ = zSpeed + (Math.random() * Double.longBitsToDouble(encodedSpread ^ 0x69233282b6038708L) - 1.0D) * Double.longBitsToDouble(encodedSpeed ^ 0x69233282b6038708L);
      // The sum of two randoms plus one lies in [1, 3), so for a positive base the magnitude lies
      // in [base, 3 * base).
      double speed = (Math.random() + Math.random() + 1.0D) * Double.longBitsToDouble(encodedSpeedBase ^ 0x69233282b6038708L);
      // If all three jittered components are zero, the length is zero and each division below
      // gives NaN.
      double length = Math.sqrt(this.motionX * this.motionX + this.motionY * this.motionY + this.motionZ * this.motionZ);
      // Dividing by length keeps only the direction, which is then scaled to the random magnitude
      // times the speed factor; only Y also gets the lift.
      this.motionX = this.motionX / length * speed * Double.longBitsToDouble(encodedSpeed ^ 0x69233282b6038708L);
      this.motionY = this.motionY / length * speed * Double.longBitsToDouble(encodedSpeed ^ 0x69233282b6038708L) + Double.longBitsToDouble(encodedLift ^ 0x69233282b6038708L);
      this.motionZ = this.motionZ / length * speed * Double.longBitsToDouble(encodedSpeed ^ 0x69233282b6038708L);
   }

   /**
    * X and Z are scaled plainly while Y is scaled about a fixed value c as (motionY - c) * factor
    * + c, so factor 1 changes nothing and factor 0 sets motionY to c; returns this for chaining.
    */
   public Particle scaleMotion(float factor) {
      this.motionX *= (double)factor;
      this.motionY = (this.motionY - Double.longBitsToDouble(encodedFloorY ^ 0x49e0992ac8dc7d38L)) * (double)factor + Double.longBitsToDouble(encodedFloorY ^ 0x49e0992ac8dc7d38L);
      this.motionZ *= (double)factor;
      return this;
   }

   public void setMotion(double motionX, double motionY, double motionZ) {
      this.motionX = motionX;
      this.motionY = motionY;
      this.motionZ = motionZ;
   }

   public Particle scaleSize(float factor) {
      // This only resizes the bounding box. Motion is left untouched.
      this.setSize(Float.intBitsToFloat((int)(encodedSizeScale ^ 0xb4d4c09c3a708ee4L)) * factor, Float.intBitsToFloat((int)(encodedSizeScale ^ 0xb4d4c09c3a708ee4L)) * factor);
      return this;
   }

   public void setColor(float red, float green, float blue) {
      this.red = red;
      this.green = green;
      this.blue = blue;
   }

   protected void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   public void setMaxAge(int maxAge) {
      this.maxAge = maxAge;
   }

   public int getMaxAge() {
      return this.maxAge;
   }

   public void tick() {
      this.prevPosX = this.posX;
      this.prevPosY = this.posY;
      this.prevPosZ = this.posZ;
      // The post-increment compares the old age: with maxAge 3 the particle moves on three calls
      // (age 0, 1, 2) and is killed on the fourth, and maxAge 0 kills it on the first call.
      if (this.age++ >= this.maxAge) {
         this.kill();
      } else {
         // Gravity is applied before moving, so it affects this tick's displacement.
         this.motionY -= Double.longBitsToDouble(encodedGravityFactor ^ 0xde5daf069c8d317bL) * (double)this.gravity;
         this.move(this.motionX, this.motionY, this.motionZ);
         // posY equals prevPosY when the vertical move was zero, fully blocked or skipped because
         // the particle is stopped.
         if (this.slowsDownInAir && this.posY == this.prevPosY) {
            this.motionX *= Double.longBitsToDouble(encodedGroundFriction ^ 0xde5daf069c8d317bL);
            this.motionZ *= Double.longBitsToDouble(encodedGroundFriction ^ 0xde5daf069c8d317bL);
         }

         // Drag is applied after the move, so it only shapes the next tick's displacement.
         this.motionX *= (double)this.drag;
         this.motionY *= (double)this.drag;
         this.motionZ *= (double)this.drag;
         // onGround was just set by the move call in this same tick.
         if (this.onGround) {
            this.motionX *= Double.longBitsToDouble(encodedOnGroundFriction ^ 0xde5daf069c8d317bL);
            this.motionZ *= Double.longBitsToDouble(encodedOnGroundFriction ^ 0xde5daf069c8d317bL);
         }

      }
   }

   public abstract void render(VertexConsumer consumer, Camera camera, float partialTicks);

   public abstract RenderType getRenderType();

   @Override
   public String toString() {
      return this.getClass().getSimpleName() + ", Pos (" + this.posX + "," + this.posY + "," + this.posZ + "), RGBA (" + this.red + "," + this.green + "," + this.blue + "," + this.alpha + "), Age " + this.age;
   }

   public void kill() {
      this.dead = true;
   }

   protected void setSize(float width, float height) {
      // When neither size changes the box is left as it is. Otherwise X and Z are recentred by
      // (min + max - width) / divisor, and min Y is kept so the box grows upward from the same
      // base; width sets both the X and the Z extent.
      if (width != this.width || height != this.height) {
         this.width = width;
         this.height = height;
         AxisAlignedBox box = this.getBoundingBox();
         double minX = (box.minX + box.maxX - (double)width) / Double.longBitsToDouble(encodedDivisor ^ 0xeb60139a7ea674aeL);
         double minZ = (box.minZ + box.maxZ - (double)width) / Double.longBitsToDouble(encodedDivisor ^ 0xeb60139a7ea674aeL);
         this.setBoundingBox(new AxisAlignedBox(minX, box.minY, minZ, minX + (double)this.width, box.minY + (double)this.height, minZ + (double)this.width));
      }
   }

   public void setPosition(double x, double y, double z) {
      this.posX = x;
      this.posY = y;
      this.posZ = z;
      float halfWidth = this.width / 2.0F;
      float boxHeight = this.height;
      // The position is the bottom centre of the box: half the width on each side in X and Z, and
      // the full height upward from y.
      this.setBoundingBox(new AxisAlignedBox(x - (double)halfWidth, y, z - (double)halfWidth, x + (double)halfWidth, y + (double)boxHeight, z + (double)halfWidth));
   }

   public void move(double dx, double dy, double dz) {
      if (!this.stopped) {
         double originalX = dx;
         double originalY = dy;
         double originalZ = dz;
         // Clipping runs only when physics is on, the move is non-zero, its squared length is
         // below MAX_COLLISION_DIST_SQ and canMoveTo reports a possible solid block; otherwise the
         // full displacement is applied.
         if (this.hasPhysics && (dx != 0.0D || dy != 0.0D || dz != 0.0D) && dx * dx + dy * dy + dz * dz < MAX_COLLISION_DIST_SQ && this.canMoveTo(dx, dy, dz)) {
            // The returned vector replaces the requested displacement on all three axes.
            Vec32 clipped = Entity2.clip(null, new Vec32(dx, dy, dz), this.getBoundingBox(), this.world, List.of());
            dx = clipped.x;
            dy = clipped.y;
            dz = clipped.z;
         }

         // The position is derived from the moved box rather than added to directly, which keeps
         // the two consistent.
         if (dx != 0.0D || dy != 0.0D || dz != 0.0D) {
            this.setBoundingBox(this.getBoundingBox().move(dx, dy, dz));
            this.updatePosition();
         }

         // A vertical move of at least the threshold that came back below it marks the particle
         // stopped, which ends all later movement.
         if (Math.abs(originalY) >= Double.longBitsToDouble(encodedStopThreshold ^ 0x50d86f1d87f318deL) && Math.abs(dy) < Double.longBitsToDouble(encodedStopThreshold ^ 0x50d86f1d87f318deL)) {
            this.stopped = true;
         }

         // Only a shortened downward move counts as landing; a shortened upward move leaves
         // onGround false.
         this.onGround = originalY != dy && originalY < 0.0D;
         // A shortened horizontal axis zeroes that axis' velocity; Y velocity is never zeroed
         // here.
         if (originalX != dx) {
            this.motionX = 0.0D;
         }

         if (originalZ != dz) {
            this.motionZ = 0.0D;
         }

      }
   }

   protected void updatePosition() {
      AxisAlignedBox box = this.getBoundingBox();
      // Reverses setPosition: X and Z come from the box's min plus max over a divisor, and Y is
      // the box's bottom.
      this.posX = (box.minX + box.maxX) / Double.longBitsToDouble(encodedHalfDivisor ^ 0x6b50ca965f3008c8L);
      this.posY = box.minY;
      this.posZ = (box.minZ + box.maxZ) / Double.longBitsToDouble(encodedHalfDivisor ^ 0x6b50ca965f3008c8L);
   }

   protected int getBrightness(float partialTicks) {
      BlockPos pos = new BlockPos(this.posX, this.posY, this.posZ);
      // Unloaded positions return 0 without asking for a light value.
      return this.world.isLoaded(pos) ? Quantizer.getLightColor(this.world, pos) : 0;
   }

   public boolean isAlive() {
      return !this.dead;
   }

   public AxisAlignedBox getBoundingBox() {
      return this.boundingBox;
   }

   public void setBoundingBox(AxisAlignedBox box) {
      this.boundingBox = box;
   }

   public Optional<Limit> getTexture() {
      return Optional.empty();
   }

   // Small particles skip collision when both the current and the target block are air.
   private boolean canMoveTo(double dx, double dy, double dz) {
      // Particles wider or taller than 1 always return true. For smaller ones a non-air current
      // block returns true; otherwise the box edge leading in each direction of motion is shifted
      // by the displacement.
      if (!(this.width > 1.0F) && !(this.height > 1.0F)) {
         int blockX = MathHelper.floor(this.posX);
         int blockY = MathHelper.floor(this.posY);
         int blockZ = MathHelper.floor(this.posZ);
         this.blockPos.setPosition(blockX, blockY, blockZ);
         if (!this.world.getBlockState(this.blockPos).isAir()) {
            return true;
         } else {
            // On an axis with no motion the centre is used; for example posX 4.3, maxX 4.4 and dx
            // 0.5 give floor(4.9) = 4, the same block.
            double edgeX = dx > 0.0D ? this.boundingBox.maxX : (dx < 0.0D ? this.boundingBox.minX : this.posX);
            double edgeY = dy > 0.0D ? this.boundingBox.maxY : (dy < 0.0D ? this.boundingBox.minY : this.posY);
            double edgeZ = dz > 0.0D ? this.boundingBox.maxZ : (dz < 0.0D ? this.boundingBox.minZ : this.posZ);
            int targetX = MathHelper.floor(edgeX + dx);
            int targetY = MathHelper.floor(edgeY + dy);
            int targetZ = MathHelper.floor(edgeZ + dz);
            // Staying inside the current air block needs no collision check, so the result is
            // false.
            if (targetX == blockX && targetY == blockY && targetZ == blockZ) {
               return false;
            } else {
               this.blockPos.setPosition(targetX, targetY, targetZ);
               return !this.world.getBlockState(this.blockPos).isAir();
            }
         }
      } else {
         return true;
      }
   }

   public boolean canCollide() {
      // False only for CustomRenderEntity instances; move does not consult this method.
      return !(this instanceof CustomRenderEntity);
   }

   static {
      // Runs once when the class loads, before any constructor reads the encoded fields; each
      // encoded value is its raw value XOR one shared key.
      rawDefaultWidth = -7965485981887323488L;
      rawDefaultHeight = -7965485981879018148L;
      rawDefaultDrag = -7965485981889209742L;
      rawInitialSize = -7965485981873342473L;
      rawMaxAgeBase = -7965485982498079942L;
      rawMaxAgeRandom = -7965485981887406756L;
      rawMaxAgeOffset = -7965485981915285513L;
      rawSpread = 8324680094279081376L;
      rawSpeed = 891340993314758048L;
      rawSpeedBase = 883839414709853600L;
      rawLift = 882333794060017056L;
      rawFloorY = 3241754184338040720L;
      rawSizeScale = -1265293318963931007L;
      rawGravityFactor = -4945564724383858776L;
      rawGroundFriction = -4969668943501184439L;
      rawOnGroundFriction = -4963020034696041517L;
      rawDivisor = -1025671277221712378L;
      rawStopThreshold = 3789938902730900086L;
      rawHalfDivisor = 8211412752509866592L;
      // The raw fields must be assigned before this point, or the encoded values would be built
      // from zero.
      encodedHalfDivisor = rawHalfDivisor ^ 0x5aa406f226469aa8L;
      encodedStopThreshold = rawStopThreshold ^ 0x5aa406f226469aa8L;
      encodedDivisor = rawDivisor ^ 0x5aa406f226469aa8L;
      encodedOnGroundFriction = rawOnGroundFriction ^ 0x5aa406f226469aa8L;
      encodedGroundFriction = rawGroundFriction ^ 0x5aa406f226469aa8L;
      encodedGravityFactor = rawGravityFactor ^ 0x5aa406f226469aa8L;
      encodedSizeScale = rawSizeScale ^ 0x5aa406f226469aa8L;
      encodedFloorY = rawFloorY ^ 0x5aa406f226469aa8L;
      encodedLift = rawLift ^ 0x5aa406f226469aa8L;
      encodedSpeedBase = rawSpeedBase ^ 0x5aa406f226469aa8L;
      encodedSpeed = rawSpeed ^ 0x5aa406f226469aa8L;
      encodedSpread = rawSpread ^ 0x5aa406f226469aa8L;
      encodedMaxAgeOffset = rawMaxAgeOffset ^ 0x5aa406f226469aa8L;
      encodedMaxAgeRandom = rawMaxAgeRandom ^ 0x5aa406f226469aa8L;
      encodedMaxAgeBase = rawMaxAgeBase ^ 0x5aa406f226469aa8L;
      encodedInitialSize = rawInitialSize ^ 0x5aa406f226469aa8L;
      encodedDefaultDrag = rawDefaultDrag ^ 0x5aa406f226469aa8L;
      encodedDefaultHeight = rawDefaultHeight ^ 0x5aa406f226469aa8L;
      encodedDefaultWidth = rawDefaultWidth ^ 0x5aa406f226469aa8L;
      // rawMaxCollisionDist is set by its own field initializer, which runs before this block
      // because it appears earlier in the class.
      MAX_COLLISION_DIST_SQ = MathHelper.square(Double.longBitsToDouble(rawMaxCollisionDist ^ 0x5aa406f226469aa8L));
   }
}
