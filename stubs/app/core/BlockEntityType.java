// Stand-in for the base game's block entity types and their table (host class, not rebuilt): a factory and the blocks it is valid for, registered in Registries.BLOCK_ENTITY_TYPE.
package app.core;

import java.util.Set;

import javax.annotation.Nullable;

@SuppressWarnings("rawtypes")
public class BlockEntityType<T extends BlockEntityBase> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block2> validBlocks;

    public BlockEntityType(@Nullable BlockEntitySupplier<? extends T> factory, Set<Block2> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable
    public static ResourceLocation getKey(BlockEntityType<?> type) {
        return Registries.BLOCK_ENTITY_TYPE.getKey(type);
    }

    @Nullable
    public T create(BlockPos pos, CachedBlockState state) {
        return this.factory == null ? null : this.factory.create(pos, state);
    }

    /** The block entity at the position when it is of this type, else null. */
    @Nullable
    public T getBlockEntity(WorldAccess level, BlockPos pos) {
        return level.getBlockEntity(pos, this).orElse(null);
    }

    /** True for the blocks given at construction; a type made with none accepts every block. */
    public boolean isValid(CachedBlockState state) {
        return this.validBlocks.isEmpty() || this.validBlocks.contains(state.getBlock());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntityBase> {
        T create(BlockPos pos, CachedBlockState state);
    }

    private static BlockEntityType register(String name) {
        return Registries.register(Registries.BLOCK_ENTITY_TYPE, name, new BlockEntityType<>(null, Set.of()));
    }

    public static final BlockEntityType ARMOR_DISPLAY = register("armor_display");
    public static final BlockEntityType BANNER = register("banner");
    public static final BlockEntityType BARREL = register("barrel");
    public static final BlockEntityType BEACON = register("beacon");
    public static final BlockEntityType BED = register("bed");
    public static final BlockEntityType BEEHIVE = register("beehive");
    public static final BlockEntityType BELL = register("bell");
    public static final BlockEntityType BLAST_FURNACE = register("blast_furnace");
    public static final BlockEntityType BREWING_STAND = register("brewing_stand");
    public static final BlockEntityType CAMPFIRE = register("campfire");
    public static final BlockEntityType CHEST = register("chest");
    public static final BlockEntityType CHEST_BLOCK = register("chest_block");
    public static final BlockEntityType COMPARATOR = register("comparator");
    public static final BlockEntityType CONDUIT = register("conduit");
    public static final BlockEntityType DECORATION = register("decoration");
    public static final BlockEntityType DISPENSER = register("dispenser");
    public static final BlockEntityType DROPPER = register("dropper");
    public static final BlockEntityType ENCHANTING_TABLE = register("enchanting_table");
    public static final BlockEntityType ENDER_CHEST = register("ender_chest");
    public static final BlockEntityType END_GATEWAY = register("end_gateway");
    public static final BlockEntityType END_PORTAL = register("end_portal");
    public static final BlockEntityType FANG_SPELL = register("fang_spell");
    public static final BlockEntityType GLOW_TYPE = register("glow_type");
    public static final BlockEntityType HANGING_ITEMS = register("hanging_items");
    public static final BlockEntityType HOPPER = register("hopper");
    public static final BlockEntityType ITEM_DISPLAY = register("item_display");
    public static final BlockEntityType ITEM_FRAME = register("item_frame");
    public static final BlockEntityType JUKEBOX = register("jukebox");
    public static final BlockEntityType KEY_BINDING_CONDITION = register("key_binding_condition");
    public static final BlockEntityType LECTERN = register("lectern");
    public static final BlockEntityType MARKER = register("marker");
    public static final BlockEntityType MOB_SPAWNER = register("mob_spawner");
    public static final BlockEntityType PARTICLE = register("particle");
    public static final BlockEntityType PISTON = register("piston");
    public static final BlockEntityType RENDERED_BLOCK = register("rendered_block");
    public static final BlockEntityType SHULKER_BOX = register("shulker_box");
    public static final BlockEntityType SIGN = register("sign");
    public static final BlockEntityType SKULL = register("skull");
    public static final BlockEntityType SMOKER = register("smoker");
    public static final BlockEntityType STRUCTURE_BLOCK = register("structure_block");
    public static final BlockEntityType TRAPPED_CHEST = register("trapped_chest");
    public static final BlockEntityType VIBRATION_SENSOR = register("vibration_sensor");
    public static final BlockEntityType WATER_FRAME = register("water_frame");
    public static final BlockEntityType commandBlock = register("command_block");
    public static final BlockEntityType conduit = CONDUIT;
}
