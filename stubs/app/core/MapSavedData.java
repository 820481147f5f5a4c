// Stand-in for the base game's map data (host class, not rebuilt): the colour grid, scale, lock flag and markers of one map; draws and tracks nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class MapSavedData extends PersistentData {
    public final byte[] colors = new byte[128 * 128];
    public byte scale;
    public boolean locked;
    private final List<MapDecoration> decorations = new ArrayList<>();

    @Override
    public NbtCompound writeData(NbtCompound tag) {
        tag.setInt("scale", this.scale);
        return tag;
    }

    public Iterable<MapDecoration> getDecorations() {
        return this.decorations;
    }

    public void setDecorations(List<MapDecoration> decorations) {
        this.decorations.clear();
        this.decorations.addAll(decorations);
    }

    public boolean hasAtLeastDecorations(int count) {
        return this.decorations.size() >= count;
    }

    public boolean hasStructureDecoration() {
        for (MapDecoration decoration : this.decorations) {
            MapDecoration.MapDecorationType type = decoration.getDecorationType();
            if (type == MapDecoration.MapDecorationType.MANSION || type == MapDecoration.MapDecorationType.MONUMENT) {
                return true;
            }
        }
        return false;
    }

    /** Tracks no frames, so there is nothing to remove. */
    public void removeFrame(BlockPos pos, int entityId) {
    }

    /** Tracks no carriers. */
    public void tickCarriedBy(PlayerEntity player, ItemStack stack) {
    }

    /** Nothing to send. */
    @Nullable
    public Packet<?> getUpdatePacket(int mapId, PlayerEntity player) {
        return null;
    }

    /** Adds nothing to the stack. */
    public static void addDecorationToItem(ItemStack stack, BlockPos pos, String key, MapDecoration.MapDecorationType type) {
    }

    /** A rectangle of colours sent to the client. */
    public static class MapPatch {
        public final int startX;
        public final int startY;
        public final int width;
        public final int height;
        public final byte[] mapColors;

        public MapPatch(int startX, int startY, int width, int height, byte[] mapColors) {
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
            this.mapColors = mapColors;
        }

        public void applyTo(MapSavedData data) {
            for (int i = 0; i < this.width; i++) {
                for (int j = 0; j < this.height; j++) {
                    data.colors[this.startX + i + (this.startY + j) * 128] = this.mapColors[i + j * this.width];
                }
            }
        }
    }
}
