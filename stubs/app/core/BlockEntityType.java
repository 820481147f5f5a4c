// Stand-in for the base game's block entity types and their table (host class, not rebuilt): a factory and the blocks it is valid for, registered in Registries.BLOCK_ENTITY_TYPE.
package app.core;

import java.util.Set;

import javax.annotation.Nullable;

@SuppressWarnings("rawtypes")
public class BlockEntityType<T> {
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
    @SuppressWarnings("unchecked")
    public T getBlockEntity(WorldAccess level, BlockPos pos) {
        return (T) level.findFirst(pos, (BlockEntityType) this).orElse(null);
    }

    /** True for the blocks given at construction; a type made with none accepts every block. */
    public boolean isValid(CachedBlockState state) {
        // The base game's check is membership alone, so there a type with an empty block set
        // accepts no block.
        return this.validBlocks.isEmpty() || this.validBlocks.contains(state.getBlock());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T> {
        T create(BlockPos pos, CachedBlockState state);
    }

    private static BlockEntityType register(String name) {
        // Every type registered here gets no factory and an empty block set, so create gives null
        // for each of them and isValid accepts any block. In the base game each type builds its
        // own block entity and lists the blocks it belongs to.
        return Registries.register(Registries.BLOCK_ENTITY_TYPE, name, new BlockEntityType<>(null, Set.of()));
    }

    public static final BlockEntityType ARMOR_DISPLAY = register("armor_display");
    public static final BlockEntityType<BannerBlockEntity> BANNER = register("banner");
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel");
    public static final BlockEntityType<BeaconBlockEntity> BEACON = register("beacon");
    public static final BlockEntityType BED = register("bed");
    public static final BlockEntityType<BeehiveBlockEntity> BEEHIVE = register("beehive");
    public static final BlockEntityType BELL = register("bell");
    public static final BlockEntityType BLAST_FURNACE = register("blast_furnace");
    public static final BlockEntityType<BrewingStand> BREWING_STAND = register("brewing_stand");
    public static final BlockEntityType<JigsawBlockEntity> JIGSAW = register("jigsaw");
    public static final BlockEntityType<CampfireBlockEntity> CAMPFIRE = register("campfire");
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest");
    public static final BlockEntityType CHEST_BLOCK = register("chest_block");
    public static final BlockEntityType<OutputSignalEntity> COMPARATOR = register("comparator");
    public static final BlockEntityType CONDUIT = register("conduit");
    public static final BlockEntityType DECORATION = register("decoration");
    public static final BlockEntityType<Dispenser> DISPENSER = register("dispenser");
    public static final BlockEntityType<DropperBlockEntity> DROPPER = register("dropper");
    public static final BlockEntityType<EnchantingTableBlockEntity> ENCHANTING_TABLE = register("enchanting_table");
    public static final BlockEntityType ENDER_CHEST = register("ender_chest");
    public static final BlockEntityType<EndGatewayBlockEntity> END_GATEWAY = register("end_gateway");
    public static final BlockEntityType END_PORTAL = register("end_portal");
    public static final BlockEntityType<FangSpell> FANG_SPELL = register("fang_spell");
    public static final BlockEntityType GLOW_TYPE = register("glow_type");
    public static final BlockEntityType HANGING_ITEMS = register("hanging_items");
    public static final BlockEntityType<HopperBlockEntity> HOPPER = register("hopper");
    public static final BlockEntityType ITEM_DISPLAY = register("item_display");
    public static final BlockEntityType ITEM_FRAME = register("item_frame");
    public static final BlockEntityType<JukeboxBlockEntity> JUKEBOX = register("jukebox");
    public static final BlockEntityType<KeyBindingCondition> KEY_BINDING_CONDITION = register("key_binding_condition");
    public static final BlockEntityType<LecternBlockEntity> LECTERN = register("lectern");
    public static final BlockEntityType MARKER = register("marker");
    public static final BlockEntityType MOB_SPAWNER = register("mob_spawner");
    public static final BlockEntityType PARTICLE = register("particle");
    public static final BlockEntityType<MovingBlockEntity> PISTON = register("piston");
    public static final BlockEntityType RENDERED_BLOCK = register("rendered_block");
    public static final BlockEntityType<ShulkerBoxBlockEntity> SHULKER_BOX = register("shulker_box");
    public static final BlockEntityType<SignBlockEntity> SIGN = register("sign");
    public static final BlockEntityType<SkullBlockEntity> SKULL = register("skull");
    public static final BlockEntityType<SmokerScreen> SMOKER = register("smoker");
    public static final BlockEntityType<StructureBlock2> STRUCTURE_BLOCK = register("structure_block");
    public static final BlockEntityType<BlockNeighborUpdater> TRAPPED_CHEST = register("trapped_chest");
    public static final BlockEntityType<VibrationSensorBlockEntity> VIBRATION_SENSOR = register("vibration_sensor");
    public static final BlockEntityType<WaterFrameBlockEntity> WATER_FRAME = register("water_frame");
    public static final BlockEntityType<CommandChainBlock> commandBlock = register("command_block");
    public static final BlockEntityType conduit = CONDUIT;
}
