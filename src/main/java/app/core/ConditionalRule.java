/*
 * Collision context that stores a required flag, a height threshold, an item filter, a fluid
 * predicate and an optional source entity. It answers item, fluid and block-shape questions from
 * those values. Instances are built from explicit values or, through the deprecated constructor,
 * from an entity. DEFAULT is a subclass whose shape check only returns the caller's flag.
 */
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class ConditionalRule implements CollisionContext {
    protected static final CollisionContext DEFAULT;
    private final boolean required;
    private final double threshold;
    private final ItemStack filter;
    private final Predicate<NatureFeature> predicate;
    private final @Nullable Entity2 source;

    protected ConditionalRule(boolean required, double threshold, ItemStack filter, Predicate<NatureFeature> predicate, @Nullable Entity2 source) {
        this.required = required;
        this.threshold = threshold;
        this.filter = filter;
        this.predicate = predicate;
        this.source = source;
    }

    @Deprecated
    protected ConditionalRule(Entity2 entity) {
        // The entity's shift state becomes the required flag and its Y the threshold. A non-living
        // entity gets an empty filter and a predicate that rejects every fluid.
        this(entity.isShiftKeyDown(), entity.getY(), entity instanceof LivingEntity ? ((LivingEntity) entity).getMainHandItem() : ItemStack.EMPTY, entity instanceof LivingEntity ? ((LivingEntity) entity)::canStandOnFluid : f -> false, entity);
    }

    @Override
    public boolean matchesFilter(Item item) {
        return filter.is(item);
    }

    @Override
    public boolean appliesTo(FluidState blockState, AbstractFlowingFluid fluid) {
        // A fluid applies only when the predicate accepts it and the block's own check says it
        // cannot contain that fluid.
        return predicate.test(fluid) && !blockState.getBlock().canContain(fluid);
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public boolean isEnabledFor(VoxelShape voxelShape, BlockPos blockPos, boolean flag) {
        // Compares the stored height with the top of the shape in world Y, minus an offset decoded
        // from xorKeyB. xorKeyB is public and volatile and is read on every call, so the offset
        // follows its current value.
        return threshold > blockPos.getY() + voxelShape.getMax(Direction.Axis.Y) - Double.longBitsToDouble(xorKeyB ^ 0x8cc7e8a62fd730cfL);
    }

    public @Nullable Entity2 getSource() {
        return source;
    }

    public static volatile long xorKeyB;
    public static volatile long xorKeyA;
    public static volatile long xorKeyC;

    static {
        xorKeyC = -5338034283620874315L;
        xorKeyA = -565322743709235067L;
        // xorKeyB is derived from xorKeyA at class initialization, before any instance exists to
        // call isEnabledFor.
        xorKeyB = xorKeyA ^ 0x4a0481e61a14384aL;
        DEFAULT = new ConditionalRule(false, Double.longBitsToDouble(xorKeyC ^ 0x4a0481e61a14384aL), ItemStack.EMPTY, feature -> false, null) {
            @Override
            public boolean isEnabledFor(VoxelShape voxelShape, BlockPos blockPos, boolean flag) {
                // DEFAULT ignores its threshold entirely and passes the caller's flag straight
                // through.
                return flag;
            }
        };
    }
}
