/*
 * Binds a server level to one block position and answers block-source queries from that pair.
 * Block state and block entity are looked up fresh in the level on each call. Each coordinate
 * getter adds a per-axis offset to the integer position, decoding the offset from its static field
 * with a fixed XOR mask and reading the bits as a double.
 */
package app.core;

public class BlockContext implements BlockSource {
   private final ServerLevel level;
   private final BlockPos pos;
   // Offsets are stored as masked bit patterns and decoded at each use.
   public static volatile long OFFSET_X;
   public static volatile long OFFSET_Y;
   public static volatile long OFFSET_Z;

   public BlockContext(ServerLevel level, BlockPos pos) {
      this.level = level;
      this.pos = pos;
   }

   @Override
   public ServerLevel getLevel() {
      return this.level;
   }

   @Override
   public double getX() {
      return (double)this.pos.getX() + Double.longBitsToDouble(OFFSET_X ^ 0xc30404d81097e818L);
   }

   @Override
   public double getY() {
      return (double)this.pos.getY() + Double.longBitsToDouble(OFFSET_Y ^ 0x31eb0b93cf5d3fafL);
   }

   @Override
   public double getZ() {
      return (double)this.pos.getZ() + Double.longBitsToDouble(OFFSET_Z ^ 0xfeee5528f29e2f11L);
   }

   @Override
   public BlockPos getPos() {
      return this.pos;
   }

   @Override
   public CachedBlockState getBlockState() {
      return this.level.getBlockState(this.pos);
   }

   @Override
   public <T extends BlockEntityBase> T getBlockEntity() {
      // The cast is unchecked, so a caller asking for the wrong subtype gets a ClassCastException
      // only where it uses the result as that subtype.
      return (T)this.level.getBlockEntity(this.pos);
   }

   static {
      OFFSET_Z = -4535594140358004975L;
      OFFSET_Y = 1011915270741901231L;
      OFFSET_X = -224048755423844328L;
   }
}
