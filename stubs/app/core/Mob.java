// Stand-in for the base game's block-and-tint getter (a block view that also answers light, shade and tint) (host interface, not rebuilt).
package app.core;

import javax.annotation.Nullable;

/**
 * Answers every block, fluid and block-entity lookup with null, every light level with 15, face
 * shade with 1.0 and tint with 0 in this stub, where the base game's getter takes them from the
 * world it reads.
 */
public interface Mob extends WalkPlanner {
    default CachedBlockState getBlockState(BlockPos pos) {
        return null;
    }

    default FluidState getFluidState(BlockPos pos) {
        return null;
    }

    default FluidState getState(BlockPos pos) {
        return this.getFluidState(pos);
    }

    @Override
    @Nullable
    default BlockEntityBase getBlockEntity(BlockPos pos) {
        return null;
    }

    @Override
    @Nullable
    default BlockEntityBase getTile(BlockPos pos) {
        return this.getBlockEntity(pos);
    }

    @Override
    default CachedBlockState getStateAt(BlockPos pos) {
        return this.getBlockState(pos);
    }

    @Override
    default FluidState getAltStateAt(BlockPos pos) {
        return this.getFluidState(pos);
    }

    default boolean isEmpty(BlockPos pos) {
        CachedBlockState state = this.getStateAt(pos);
        return state == null || state.isAir();
    }

    default CompositeItemHandler getBiomeProvider() {
        return null;
    }

    default float getBrightness(Direction direction, boolean shaded) {
        return 1.0F;
    }

    /** The face shade under another name (the fluid renderer's). */
    default float getSkyLight(Direction direction, boolean shaded) {
        return this.getBrightness(direction, shaded);
    }

    default int getBrightnessAt(BlockPos pos, DoubleDoubleIntFunction colorResolver) {
        return 0;
    }

    /** The light of the given kind at a position (= getColor). */
    default int getBrightness(LightType type, BlockPos pos) {
        return this.getColor(type, pos);
    }

    default int getColor(LightType type, BlockPos pos) {
        return 15;
    }

    default int getSkyLight(BlockPos pos, int darkening) {
        return 15;
    }

    default int getMinY() {
        return this.getBottomY();
    }

    default int getHeight() {
        return this.getSize();
    }

    default CachedBlockState getBlockStateAt(BlockPos value) { return null; }
    default int getCombinedBrightness(BlockPos blockPos, DoubleDoubleIntFunction doubleDoubleIntFunction) { return 0; }
    default Biome getNoiseBiome(int i, int i1, int i2) { return null; }
    default WalkPlanner getBlockGetterChunk(int x, int z) { return null; }
    public static void setHurtTime(Entity2 entity, int value) {}
    public static int getHurtTime(Entity2 value) { return 0; }

}
