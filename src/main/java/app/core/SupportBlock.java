/*
 * A block that checks its support. It schedules a tick on placement and on every shape update. On
 * that tick it spawns a falling block entity carrying its current state when the block below is
 * passable and the position is at or above the minimum build height. Random ticks sometimes spawn
 * dust particles under it over the same kind of passable block. The three volatile static longs
 * are set once in the static initializer and read by tick, randomTick and getLightOpacity.
 */
package app.core;

import java.util.Random;

public class SupportBlock extends Block2 implements FallableBlock {
   // Bit patterns are kept XOR-masked and decoded where they are used.
   public volatile static long particleMask;
   public volatile static long offsetMask;
   public volatile static long cachedLevel;

   public SupportBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
      // The delay comes from getTickRate, so subclasses can change it by overriding that method.
      level.scheduleTick(pos, this, this.getTickRate());
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Rescheduling on any neighbour change is what makes the block re-check after its support is
      // removed.
      level.scheduleTick(pos, this, this.getTickRate());
      return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      if (canEmitAt(level.getStateAt(pos.below())) && pos.getY() >= level.getMinBuildHeight()) {
         // The same derived offset is added to both x and z. The entity takes the state read from
         // the level at pos, not the state parameter.
         FallingBlockEntity fallingBlock = new FallingBlockEntity(level, (double)pos.getX() + Double.longBitsToDouble(particleMask ^ 0x4825a310b9285a13L), (double)pos.getY(), (double)pos.getZ() + Double.longBitsToDouble(particleMask ^ 0x4825a310b9285a13L), level.getStateAt(pos));
         // Runs before the entity enters the level, so an override can still adjust it. The
         // default does nothing.
         this.onParticleSpawned(fallingBlock);
         level.addFreshEntity(fallingBlock);
      }
   }

   protected void onParticleSpawned(FallingBlockEntity entity) {
   }

   /** The colour of the dust it sheds while it hangs over air (opaque black by default). */
   public int getDustColor(CachedBlockState state, Level level, BlockPos pos) {
      return -16777216;
   }

   protected int getTickRate() {
      // Ticks of delay passed to scheduleTick.
      return 2;
   }

   public static boolean canEmitAt(CachedBlockState state) {
      Dimension3 material = state.getMaterial();
      // Any one condition is enough, so transparent, fire, liquid or replaceable blocks below all
      // count as passable.
      return state.isTransparent() || state.is(BlockTags3.FIRE) || material.isLiquid() || material.isReplaceable();
   }

   @Override
   public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      // Only about one random tick in sixteen goes on to check the block below.
      if (random.nextInt(16) == 0) {
         CachedBlockState below = level.getStateAt(pos.below());
         if (canEmitAt(below)) {
            // x and z are random within the block's one-block footprint.
            double x = (double)pos.getX() + random.nextDouble();
            // The particle starts below the block's bottom face by a derived offset.
            double y = (double)pos.getY() - Double.longBitsToDouble(offsetMask ^ 0x66d42bb656fe655L);
            double z = (double)pos.getZ() + random.nextDouble();
            // The particle has zero starting velocity and carries this block's state.
            level.addParticle(new TargetArgument(ParticleTypes.FALLING_DUST, state), x, y, z, 0.0, 0.0, 0.0);
         }
      }
   }

   public int getLightOpacity(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
      // The int cast keeps only the low 32 bits of the XOR. Because the field is static, every
      // instance and position returns the same value.
      return (int)(cachedLevel ^ 0xa62861365a036840L);
   }

   static {
      // Runs once at class load, before any tick reads these. Since the fields are public and
      // volatile, any later reassignment changes behaviour for every instance at once.
      offsetMask = 4162692898916564943L;
      particleMask = 8630483553146657299L;
      cachedLevel = 6473817578262456384L;
   }
}
