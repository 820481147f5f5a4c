// Stand-in for the base game's collision context (who is colliding with a block shape) (host interface, not rebuilt); its entity form is ConditionalRule.
package app.core;

public interface CollisionContext {
    static CollisionContext empty() {
        return ConditionalRule.DEFAULT;
    }

    static CollisionContext of(Entity2 entity) {
        return new ConditionalRule(entity);
    }

    boolean isRequired();

    boolean isEnabledFor(VoxelShape shape, BlockPos pos, boolean canAscend);

    boolean matchesFilter(Item item);

    boolean appliesTo(FluidState blockState, AbstractFlowingFluid fluid);

}
