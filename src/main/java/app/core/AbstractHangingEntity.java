/*
 * Models an entity hung on a wall block: it keeps a block position and a horizontal facing, and
 * derives its world position and bounding box from them. On the server, tick checks canSurvive
 * once per counter cycle and removes the entity if it fails. canSurvive checks the wall blocks
 * behind it and overlap with other hanging entities. Hits, pushes and movement from falling also
 * remove it and call onBroken. Subclasses supply the pixel size and the break behaviour. The tick
 * counter and numeric constants are kept xor-masked and unmasked only where they are read.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;

public abstract class AbstractHangingEntity extends Entity2 {
   /**
    * Used by canSurvive to look for other hanging entities inside this entity's bounding box.
    */
   protected static final Predicate<Entity2> hangingFilter = (entity) -> entity instanceof AbstractHangingEntity;
   /**
    * Drawn once per class load; every tickCounter value is stored xor'ed with it, so the raw field
    * means nothing alone.
    */
   private static final long seed = ThreadLocalRandom.current().nextLong();
   /**
    * Masked value; read and write it only through getTickCounter and setTickCounter.
    */
   private int tickCounter;
   /**
    * Must be set before updateBoundingBox runs with a non-null facing, because it reads pos
    * directly.
    */
   protected BlockPos pos;
   protected Direction facing;

   protected AbstractHangingEntity(EntityType<? extends AbstractHangingEntity> type, Level level) {
      super(type, level);
      // With the field still 0, getTickCounter returns the low 32 bits of seed; storing that raw
      // makes the unmasked counter 0.
      this.tickCounter = getTickCounter(this);
      this.facing = Direction.SOUTH;
   }

   /**
    * The facing stays SOUTH and the bounding box is not rebuilt until setFacing or setPos is
    * called.
    */
   protected AbstractHangingEntity(EntityType<? extends AbstractHangingEntity> type, Level level, BlockPos pos) {
      this(type, level);
      this.pos = pos;
   }

   @Override
   protected void defineSynchedData() {
   }

   /**
    * Only horizontal facings pass validation; yaw becomes the 2D data value times 90, and previous
    * yaw is set to the same value before the box is rebuilt from the new facing.
    */
   protected void setFacing(Direction facingIn) {
      Validate.notNull(facingIn);
      Validate.isTrue(facingIn.getAxis().isHorizontal());
      this.facing = facingIn;
      this.setYRot(this.facing.get2DDataValue() * 90);
      Entity2.setPreviousYRot(this, this.getYRot());
      this.updateBoundingBox();
   }

   protected void updateBoundingBox() {
      if (this.facing != null) {
         // The entity's position starts at the block corner plus the center offset on each axis,
         // then is moved back along the facing toward the wall.
         double midX = (double)this.pos.getX() + decodeDouble(centerOffset, 0xc5465837eb7f3445L);
         double midY = (double)this.pos.getY() + decodeDouble(centerOffset, 0xc5465837eb7f3445L);
         double midZ = (double)this.pos.getZ() + decodeDouble(centerOffset, 0xc5465837eb7f3445L);
         double d3 = decodeDouble(wallOffset, 0xc5465837eb7f3445L);
         double sideOffset = this.getOffset(this.getWidthPixels());
         double verticalOffset = this.getOffset(this.getHeightPixels());
         midX -= (double)this.facing.getStepX() * decodeDouble(wallOffset, 0xc5465837eb7f3445L);
         midZ -= (double)this.facing.getStepZ() * decodeDouble(wallOffset, 0xc5465837eb7f3445L);
         // The vertical offset and the sideways shift toward the facing's clockwise side both come
         // from getOffset, so they apply only to sizes that are multiples of 32 pixels.
         midY += verticalOffset;
         Direction direction = this.facing.getClockWise();
         midX += sideOffset * (double)direction.getStepX();
         midZ += sideOffset * (double)direction.getStepZ();
         this.setPosRaw(midX, midY, midZ);
         double extentX = (double)this.getWidthPixels();
         double extentY = (double)this.getHeightPixels();
         double extentZ = (double)this.getWidthPixels();
         // Thickness is 1 along whichever horizontal axis the facing points on; the other
         // horizontal extent uses the width.
         if (this.facing.getAxis() == Direction.Axis.Z) {
            extentZ = 1.0;
         } else {
            extentX = 1.0;
         }

         // Extents are divided by the size scale before being used as half-sizes around the
         // center.
         extentX /= decodeDouble(sizeScale, 0xc5465837eb7f3445L);
         extentY /= decodeDouble(sizeScale, 0xc5465837eb7f3445L);
         extentZ /= decodeDouble(sizeScale, 0xc5465837eb7f3445L);
         this.setBoundingBox(new AxisAlignedBox(midX - extentX, midY - extentY, midZ - extentZ, midX + extentX, midY + extentY, midZ + extentZ));
      }

   }

   /**
    * A size of 32 or 64 pixels yields the step constant; 16 or 48 yields 0, leaving the center
    * unshifted.
    */
   private double getOffset(int pixels) {
      return pixels % 32 == 0 ? decodeDouble(stepValue, 0xae0eff9b9c6056ccL) : 0.0;
   }

   @Override
   public void tick() {
      if (!this.level.isClientSide) {
         this.baseTick();
         // The counter is read before incrementing, so the check fires when the old value is 100;
         // from 0, that is every 101 server ticks.
         int tickCounter = getTickCounter(this);
         setTickCounter(this, tickCounter + 1);
         if (tickCounter == 100) {
            setTickCounter(this, 0);
            if (!this.isRemoved() && !this.canSurvive()) {
               // Discarding comes before onBroken; no breaking entity exists here, so null is
               // passed.
               this.discard();
               this.onBroken((Entity2)null);
            }
         }
      }

   }

   /**
    * Fails on any block collision, on any non-solid, non-signal block in the wall area behind it,
    * or on overlap with another hanging entity.
    */
   public boolean canSurvive() {
      if (!this.level.noCollision(this)) {
         return false;
      } else {
         // Sizes count in 16-pixel blocks, at least 1 each way.
         int i = Math.max(1, this.getWidthPixels() / 16);
         int j = Math.max(1, this.getHeightPixels() / 16);
         BlockPos blockpos = this.pos.relative(this.facing.getOpposite());
         Direction direction = this.facing.getClockWise();
         BlockPos.MutablePos mutableblockpos = new BlockPos.MutablePos();

         for(int k = 0; k < i; ++k) {
            for(int l = 0; l < j; ++l) {
               // Java division truncates toward zero: width 48 gives i=3, i1=-1, offsets -1..1;
               // width 64 gives i=4, i1=-1, offsets -1..2.
               int i1 = (i - 1) / -2;
               int j1 = (j - 1) / -2;
               mutableblockpos.setFrom(blockpos).move(direction, k + i1).move(Direction.UP, l + j1);
               CachedBlockState blockstate = this.level.getBlockState(mutableblockpos);
               if (!blockstate.getMaterial().isSolid() && !SignalBlock.isSignalBlock(blockstate)) {
                  return false;
               }
            }
         }

         return this.level.getEntities(this, this.getBoundingBox(), hangingFilter).isEmpty();
      }
   }

   @Override
   public boolean isAttackable() {
      return true;
   }

   @Override
   public boolean canCollideWith(Entity2 entity) {
      if (entity instanceof PlayerEntity) {
         PlayerEntity player = (PlayerEntity)entity;
         // A player who may not interact at pos gets true back with no damage; otherwise a
         // zero-damage hit from that player breaks the entity through hurt.
         return !this.level.mayInteract(player, this.pos) ? true : this.hurt(DamageContext.fromEntity(player), 0.0F);
      } else {
         return false;
      }
   }

   @Override
   public Direction getDirection() {
      return this.facing;
   }

   /**
    * Returns true even on the client or when already removed; only there is the kill and onBroken
    * skipped.
    */
   @Override
   public boolean hurt(DamageContext source, float amount) {
      if (this.isInvulnerableTo(source)) {
         return false;
      } else {
         if (!this.isRemoved() && !this.level.isClientSide) {
            this.kill();
            this.markHurt();
            this.onBroken(source.getEntity());
         }

         return true;
      }
   }

   @Override
   public void onFallingOn(TargetType type, Vec32 movement) {
      // Any nonzero movement breaks the entity on the server.
      if (!this.level.isClientSide && !this.isRemoved() && movement.length() > (double)0.0F) {
         this.kill();
         this.onBroken((Entity2)null);
      }

   }

   @Override
   public void push(double x, double y, double z) {
      // Compares squared length with zero, so any nonzero push breaks it without a square root.
      if (!this.level.isClientSide && !this.isRemoved() && x * x + y * y + z * z > (double)0.0F) {
         this.kill();
         this.onBroken((Entity2)null);
      }

   }

   @Override
   public void addAdditionalSaveData(NbtCompound compound) {
      // Only the block position is written; facing is not stored by this method.
      BlockPos blockpos = this.getPos();
      compound.setInt("TileX", blockpos.getX());
      compound.setInt("TileY", blockpos.getY());
      compound.setInt("TileZ", blockpos.getZ());
   }

   @Override
   public void readAdditionalSaveData(NbtCompound compound) {
      // Restores pos only; the bounding box is not rebuilt here.
      this.pos = new BlockPos(compound.getInt("TileX"), compound.getInt("TileY"), compound.getInt("TileZ"));
   }

   public abstract int getWidthPixels();

   public abstract int getHeightPixels();

   /**
    * brokenEntity is the attacker from hurt, or null when called from tick, onFallingOn or push.
    */
   public abstract void onBroken(@Nullable Entity2 brokenEntity);

   public abstract void dropBreakItems();

   @Override
   public ItemEntity spawnItemAt(ItemStack stack, float offsetY) {
      // The drop is placed out from the wall along the facing by the pixel-scale constant and
      // raised by offsetY.
      ItemEntity itemEntity = new ItemEntity(this.level, this.getX() + (double)((float)this.facing.getStepX() * decodeFloat(pixelScale, 0xc81ecbdb87d3e791L)), this.getY() + (double)offsetY, this.getZ() + (double)((float)this.facing.getStepZ() * decodeFloat(pixelScale, 0xc81ecbdb87d3e791L)), stack);
      itemEntity.setShortPickupDelay();
      this.level.addFreshEntity(itemEntity);
      return itemEntity;
   }

   @Override
   protected boolean shouldRenderOutline() {
      return false;
   }

   @Override
   public void setPos(double x, double y, double z) {
      // updateBoundingBox then sets the actual position to the derived center, so x, y, z only
      // select the block.
      this.pos = new BlockPos(x, y, z);
      this.updateBoundingBox();
      Entity2.markPosChanged(this, true);
   }

   public BlockPos getPos() {
      return this.pos;
   }

   @Override
   public float rotate(Rotation rotation) {
      // A horizontal facing turns with the rotation; a Y-axis facing is left as it is.
      if (this.facing.getAxis() != Direction.Axis.Y) {
         switch (rotation) {
            case CLOCKWISE_180 -> this.facing = this.facing.getOpposite();
            case COUNTERCLOCKWISE_90 -> this.facing = this.facing.getCounterClockWise();
            case CLOCKWISE_90 -> this.facing = this.facing.getClockWise();
         }
      }

      float f = MathHelper.wrapDegrees(this.getYRot());
      // The result is the wrapped current yaw plus the matching turn constant; any other rotation
      // returns the wrapped yaw unchanged.
      return switch (rotation) {
         case CLOCKWISE_180 -> f + decodeFloat(halfTurn, 0x43efdb3bbec3399eL);
         case COUNTERCLOCKWISE_90 -> f + decodeFloat(counterClockwiseTurn, 0x43efdb3bbec3399eL);
         case CLOCKWISE_90 -> f + decodeFloat(clockwiseTurn, 0x43efdb3bbec3399eL);
         default -> f;
      };
   }

   @Override
   public float mirror(Mirror mirror) {
      // Converts the mirror into a rotation based on the current facing, so mirroring also changes
      // facing through rotate.
      return this.rotate(mirror.getRotation(this.facing));
   }

   @Override
   public void thunderHit(ServerLevel level, LightningCloud lightning) {
   }

   @Override
   public void onAddedToWorld() {
   }

   // The tick counter is stored xor-masked with seed
   public static int getTickCounter(AbstractHangingEntity entity) {
      // XOR undoes itself, and only seed's low 32 bits survive the int cast, so masking and
      // unmasking use the same operation.
      return (int)(entity.tickCounter ^ seed);
   }

   public static void setTickCounter(AbstractHangingEntity entity, int value) {
      entity.tickCounter = (int)((long)value ^ seed);
   }

   // Numeric constants are kept masked and unmasked when used
   public static volatile long centerOffsetSeed = -4388213251734721597L;
   public static volatile long wallOffsetSeed = -4384272602060772413L;
   public static volatile long sizeScaleSeed = -4847580413726512189L;
   public static volatile long stepValueSeed = -6318188673490761398L;
   public static volatile long pixelScaleSeed = -1035409411456769651L;
   public static volatile long halfTurnSeed = 8813663493119583768L;
   public static volatile long counterClockwiseTurnSeed = 8813663493111195160L;
   public static volatile long clockwiseTurnSeed = 8813663493125023256L;
   /**
    * These fields must stay below the seed fields: static initializers run in textual order, and
    * an earlier line would read the seeds as 0.
    */
   public static volatile long clockwiseTurn = unmask(clockwiseTurnSeed);
   public static volatile long counterClockwiseTurn = unmask(counterClockwiseTurnSeed);
   public static volatile long halfTurn = unmask(halfTurnSeed);
   public static volatile long pixelScale = unmask(pixelScaleSeed);
   public static volatile long stepValue = unmask(stepValueSeed);
   public static volatile long sizeScale = unmask(sizeScaleSeed);
   public static volatile long wallOffset = unmask(wallOffsetSeed);
   public static volatile long centerOffset = unmask(centerOffsetSeed);

   private static long unmask(long v) {
      // Applying it twice returns the input.
      return v ^ 0x39bfb77bf0cf9f86L;
   }

   private static float decodeFloat(long v, long key) {
      // Only the low 32 bits after the xor are used as float bits.
      return Float.intBitsToFloat((int)(v ^ key));
   }

   private static double decodeDouble(long v, long key) {
      // All 64 bits after the xor are used as double bits.
      return Double.longBitsToDouble(v ^ key);
   }
}
