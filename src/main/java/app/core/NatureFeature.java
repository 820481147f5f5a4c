/*
 * Abstract base for a fluid-like type. Its constructor lets a subclass add properties in
 * configure, builds the state definition, and stores that definition's any() state as the default.
 * Subclasses supply flow, heights, amount, shape, bucket and tick delay, while the tick hooks do
 * nothing and several queries default to false, null or an empty Optional. Some public methods
 * only forward: isIn and is go to matches, getDelay goes to getTickDelay, getDripParticle goes to
 * createFeature, and getStateDefinition returns the same holder as getStateHolder.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public abstract class NatureFeature {
   public static final IdRegistry<FluidState> REGISTRY = new IdRegistry<>();
   protected final StateDefinition<NatureFeature, FluidState> stateHolder;
   private FluidState state;

   protected NatureFeature() {
      StateDefinition.StateBuilder<NatureFeature, FluidState> builder = new StateDefinition.StateBuilder<>(this);
      // Runs inside the base constructor, so an override sees its own subclass's fields before
      // their initializers have run.
      this.configure(builder);
      this.stateHolder = builder.create(NatureFeature::getState, FluidState::new);
      this.setState(this.stateHolder.any());
   }

   protected void configure(StateDefinition.StateBuilder<NatureFeature, FluidState> builder) {
   }

   public StateDefinition<NatureFeature, FluidState> getStateHolder() {
      return this.stateHolder;
   }

   protected final void setState(FluidState state) {
      this.state = state;
   }

   public final FluidState getState() {
      return this.state;
   }
   /**
    * Returns the same value as getState, which starts as the definition's any() state.
    */
   public final FluidState defaultFluidState() { return this.state; }

   public abstract Item getBucket();

   protected void animateTick(Level level, BlockPos pos, FluidState state, Random random) {
   }

   protected void tick(Level level, BlockPos pos, FluidState state) {
   }

   protected void randomTick(Level level, BlockPos pos, FluidState state, Random random) {
   }

   @Nullable
   protected ArgumentTypes createFeature() {
      return null;
   }

   protected abstract boolean canBeReplacedWith(FluidState state, WalkPlanner planner, BlockPos pos, NatureFeature other, Direction direction);

   protected abstract Vec32 getFlow(WalkPlanner planner, BlockPos pos, FluidState state);

   public abstract int getTickDelay(WorldReader reader);

   protected boolean isRandomlyTicking() {
      return false;
   }

   protected boolean isEmpty() {
      return false;
   }

   protected abstract float getExplosionResistance();

   public abstract float getHeight(FluidState state, WalkPlanner planner, BlockPos pos);

   public abstract float getOwnHeight(FluidState state);

   protected abstract CachedBlockState createLegacyState(FluidState state);

   public abstract boolean isSource(FluidState state);

   public abstract int getAmount(FluidState state);

   /**
    * Identity comparison, so two separate instances of the same subclass never count as the same.
    */
   public boolean isSame(NatureFeature other) {
      return other == this;
   }

   public boolean matches(Tag3<NatureFeature> tag) {
      return tag.contains(this);
   }

   public abstract VoxelShape getShape(FluidState state, WalkPlanner planner, BlockPos pos);

   public Optional<IdentifierHolder> getPickupSound() {
      return Optional.empty();
   }

   public boolean isIn(Tag3.IdentifiedTag<NatureFeature> value) {
      return this.matches(value);
   }

   public boolean canContain(NatureFeature value) {
      return false;
   }

   public boolean is(Tag3.IdentifiedTag<NatureFeature> value) {
      return this.matches(value);
   }

   public int getDelay(WorldAccess value) {
      return this.getTickDelay(value);
   }

   public ArgumentTypes getDripParticle() {
      return this.createFeature();
   }

   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // Returns null here; placement behaviour only exists where a subclass overrides this.
      return null;
   }

   public StateDefinition<NatureFeature, FluidState> getStateDefinition() {
      return this.stateHolder;
   }
}
