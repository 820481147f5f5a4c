// Stand-in for the base game's world coordinates of a command argument (host class, not rebuilt): three coordinates, each absolute or relative (~) to the command source's position or rotation.
package app.core;

public class RotationCoords implements BlockAccess {
   private final PosArgument x;
   private final PosArgument y;
   private final PosArgument z;

   public RotationCoords(PosArgument x, PosArgument y, PosArgument z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /** The position: each coordinate resolved against the source's. */
   @Override
   public Vec32 getBlockStateAt(CommandSource source) {
      Vec32 origin = source.getPosition();
      return new Vec32(this.x.resolve(origin.x), this.y.resolve(origin.y), this.z.resolve(origin.z));
   }

   /** The rotation: the first two coordinates resolved against the source's rotation. */
   @Override
   public Vec2 getBlockEntityAt(CommandSource source) {
      Vec2 origin = source.getRotation();
      return new Vec2((float) this.x.resolve(origin.x), (float) this.y.resolve(origin.y));
   }

   @Override
   public boolean isClientSide() {
      return this.x.isRelative();
   }

   @Override
   public boolean isDebug() {
      return this.y.isRelative();
   }

   @Override
   public boolean isSneaking() {
      return this.z.isRelative();
   }
}
