// Stand-in for the base game's dispenser source (host class, not rebuilt): the level and position a dispenser acts from.
package app.core;

public class BlockSource {
    private final ServerLevel level;
    private final BlockPos pos;

    public BlockSource(ServerLevel level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public CachedBlockState getBlockState() {
        return this.level.getBlockState(this.pos);
    }

    public double getX() {
        return (double)this.pos.getX() + 0.5D;
    }

    public double getY() {
        return (double)this.pos.getY() + 0.5D;
    }

    public double getZ() {
        return (double)this.pos.getZ() + 0.5D;
    }
}
