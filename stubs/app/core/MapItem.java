// Stand-in for the base game's filled map item (host class, not rebuilt): a map id in the stack's tag and the level's map data under "map_<id>".
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

public class MapItem extends Item {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Item.Properties2 properties) {
        super(properties);
    }

    @Nullable
    /** The map's tint: the colour under display.MapColor, else the plain map colour (opaque ARGB). */
    public static int getColor(ItemStack stack) {
        NbtCompound tag = stack.getTag();
        if (tag != null && tag.getCompound("display").contains("MapColor")) {
            return 0xFF000000 | tag.getCompound("display").getInt("MapColor") & 0xFFFFFF;
        }
        return 0xFF46402E;
    }

    public static Integer getMapId(ItemStack stack) {
        NbtCompound tag = stack.getTag();
        return tag != null && tag.contains("map") ? tag.getInt("map") : null;
    }

    @Nullable
    public static MapSavedData getSavedData(@Nullable Integer mapId, Level level) {
        return mapId == null ? null : level.getSavedData("map_" + mapId);
    }

    @Nullable
    public static MapSavedData getSavedData(ItemStack stack, Level level) {
        return getSavedData(getMapId(stack), level);
    }

    /** A filled map with a fresh id and empty data at the given scale. */
    public static ItemStack create(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.filledMap);
        int id = NEXT_ID.getAndIncrement();
        MapSavedData data = new MapSavedData();
        data.scale = scale;
        level.setSavedData("map_" + id, data);
        stack.getOrCreateTag().setInt("map", id);
        return stack;
    }

    /** Draws nothing. */
    public static void renderPreview(ServerLevel level, ItemStack stack) {
    }

    /** The map data packet for a holder of this map (plain: none). */
    @javax.annotation.Nullable
    public Packet<?> getUpdatePacket(ItemStack stack, Level level, PlayerEntity player) {
        return null;
    }
}
