// Stand-in for the base game's dispenser source interface (host class, not rebuilt): the level, position, state and block entity a dispenser acts from. BlockContext (first commit) implements it.
package app.core;

public interface BlockSource {
    ServerLevel getLevel();

    BlockPos getPos();

    CachedBlockState getBlockState();

    double getX();

    double getY();

    double getZ();

    <T extends BlockEntityBase> T getBlockEntity();
}
