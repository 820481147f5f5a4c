package app.core;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

/**
 * Each instance builds its own state definition, while REGISTRY is shared by every subclass.
 */
public abstract class NatureFeature {
   public static final IdRegistry<BlockState> REGISTRY = new IdRegistry<>();
   protected final StateDefinition<NatureFeature, BlockState> stateHolder;
   private BlockState state;

   protected NatureFeature() {
      StateDefinition.StateBuilder<NatureFeature, BlockState> builder = new StateDefinition.StateBuilder<>(this);
      // configure runs inside the superclass constructor, before subclass fields are initialized,
      // so overrides must not read them.
      this.configure(builder);
      this.stateHolder = builder.create(NatureFeature::getState, BlockState::new);
      // getState returns this default until setState replaces it.
      this.setState(this.stateHolder.getDefaultState());
   }

   protected void configure(StateDefinition.StateBuilder<NatureFeature, BlockState> builder) {
   }

   public StateDefinition<NatureFeature, BlockState> getStateHolder() {
      return this.stateHolder;
   }

   protected final void setState(BlockState state) {
      this.state = state;
   }

   public final BlockState getState() {
      return this.state;
   }

   public abstract Item getBlockType();

   protected void onPlace(Level level, BlockPos pos, BlockState state, Random random) {
   }

   protected void onPlaceSimple(Level level, BlockPos pos, BlockState state) {
   }

   protected void onTick(Level level, BlockPos pos, BlockState state, Random random) {
   }

   @Nullable
   protected ParticleData createFeature() {
      // null means no particle data, so callers must handle it.
      return null;
   }

   protected abstract boolean canPlace(BlockState state, WalkPlanner planner, BlockPos pos, NatureFeature other, Direction direction);

   protected abstract Vec32 createDrop(WalkPlanner planner, BlockPos pos, BlockState state);

   public abstract int getCategory(WorldReader reader);

   protected boolean isSolid() {
      return false;
   }

   protected boolean isFlammable() {
      return false;
   }

   protected abstract float getHardness();

   public abstract float getRate(BlockState state, WalkPlanner planner, BlockPos pos);

   public abstract float getDensity(BlockState state);

   protected abstract CachedBlockState getMaterial(BlockState state);

   public abstract boolean isEmpty(BlockState state);

   public abstract int getLightLevel(BlockState state);

   /**
    * Compares by identity; two distinct instances never match.
    */
   public boolean isSame(NatureFeature other) {
      return other == this;
   }

   public boolean matches(BlockTag<NatureFeature> tag) {
      return tag.contains(this);
   }

   public abstract VoxelShape getInfo(BlockState state, WalkPlanner planner, BlockPos pos);

   public Optional<IdentifierHolder> getCollisionShape() {
      return Optional.empty();
   }
}
