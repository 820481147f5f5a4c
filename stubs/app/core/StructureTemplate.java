// Stand-in for the base game's structure template: its blocks and their placement (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class StructureTemplate {
    public final List<Palette> palettes = new ArrayList<>();
    private NbtCompound data = new NbtCompound();

    private BlockPos2 size = new BlockPos2(0, 0, 0);
    private String author = "?";

    public static BlockPos transform(SettingsBuilder settings, BlockPos pos) {
        return pos;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /** The host copies the blocks and entities of the box; the stand-in keeps only its size. */
    public void saveFromWorld(Level level, BlockPos origin, BlockPos2 size, boolean withEntities, Block2 ignored) {
        this.size = size;
    }

    public BlockPos2 getSize() {
        return this.size;
    }

    /** The size seen after turning: x and z swap for a quarter turn. */
    public BlockPos2 getSize(Rotation rotation) {
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90
                ? new BlockPos2(this.size.getZ(), this.size.getY(), this.size.getX()) : this.size;
    }

    /** The host offsets the corner for the mirror and rotation; the stand-in keeps it. */
    public BlockPos getPlacement(BlockPos pos, Mirror mirror, Rotation rotation) {
        return pos;
    }

    public BoundingBox getBoundingBox(SettingsBuilder settings, BlockPos pos) {
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
    }

    /** The host places the blocks; the stand-in places none. */
    public boolean place(Object level, BlockPos pos, BlockPos pivot, SettingsBuilder settings, java.util.Random random, int flags) {
        return false;
    }

    public List<BlockInfo> getInfosOf(BlockPos pos, SettingsBuilder settings, Object block) {
        return new ArrayList<>();
    }

    public void load(NbtCompound tag) {
        this.data = tag;
    }

    public NbtCompound save(NbtCompound tag) {
        return this.data;
    }

    public static class BlockInfo {
        public final BlockPos pos;
        public final CachedBlockState state;
        public final NbtCompound nbt;

        public BlockInfo(BlockPos pos, CachedBlockState state, NbtCompound nbt) {
            this.pos = pos;
            this.state = state;
            this.nbt = nbt;
        }
    }

    public static final class Palette {
        private final List<BlockInfo> blocks;

        public Palette(List<BlockInfo> blocks) {
            this.blocks = blocks;
        }

        public List<BlockInfo> blocks() {
            return this.blocks;
        }
    }
}
