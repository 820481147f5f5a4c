/*
 * Assembles an igloo from up to three templates. addPieces sometimes adds a bottom room and a
 * shaft of middle segments, then always adds the top. Each piece starts at the origin plus its
 * fixed offset, lowered by an amount set for that piece. When generating, postProcess moves the
 * piece to follow the terrain height, lets the template place its blocks, and then restores the
 * stored position. The rotation is saved under "Rot" so that pieces reloaded from NBT rebuild the
 * same settings.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Random;

public class IglooPieces
{

    public static final int GENERATION_HEIGHT = 90;
    public static final ResourceLocation TOP_PIECE = new ResourceLocation("igloo/top");
    private static final ResourceLocation MIDDLE_PIECE = new ResourceLocation("igloo/middle");
    private static final ResourceLocation BOTTOM_PIECE = new ResourceLocation("igloo/bottom");
    public static final Map<ResourceLocation, BlockPos> PIECE_SIZES = ImmutableMap.of(TOP_PIECE, new BlockPos(3, 5, 5), MIDDLE_PIECE, new BlockPos(1, 3, 1), BOTTOM_PIECE, new BlockPos(3, 6, 7));
    public static final Map<ResourceLocation, BlockPos> PIECE_OFFSETS = ImmutableMap.of(TOP_PIECE, BlockPos.ZERO, MIDDLE_PIECE, new BlockPos(2, -3, 4), BOTTOM_PIECE, new BlockPos(0, -3, -2));
    public static volatile long SEED_KEY = 4861106615428872574L;
    public static volatile long SEED_CACHE = SEED_KEY ^ 0x5d5fad77873583d3L;

    public static void addPieces(TemplateManager manager, BlockPos pos, Rotation rotation, ResultConverter pieces, Random random)
    {
        // Whether a basement is added depends on a probability derived from SEED_CACHE.
        if (random.nextDouble() < Double.longBitsToDouble(SEED_CACHE ^ 0x21c9b3c1a4c5faadL))
        {
            // The depth i is 4 to 11. The bottom sits i*3 below, and i-1 middle segments sit at 0,
            // 3, and so on. With i=4 the bottom is 12 down and the middles are at 0, 3 and 6.
            int i = random.nextInt(8) + 4;

            pieces.addPiece(new IglooPiece(manager, BOTTOM_PIECE, pos, rotation, i * 3));

            for (int j = 0; j < i - 1; ++j)
            {
                pieces.addPiece(new IglooPiece(manager, MIDDLE_PIECE, pos, rotation, j * 3));
            }
        }

        // The top is added last and unconditionally, so every igloo has one.
        pieces.addPiece(new IglooPiece(manager, TOP_PIECE, pos, rotation, 0));
    }

    public static class IglooPiece extends TemplateStructurePiece
    {

        public IglooPiece(TemplateManager manager, ResourceLocation pieceName, BlockPos pos, Rotation rotation, int y)
        {
            // The settings use the piece's PIECE_SIZES entry as origin. The position is the origin
            // plus the unrotated offset, lowered by y blocks.
            super(StructurePieceType.IGLOO, 0, manager, pieceName, pieceName.toString(), createSettings(rotation, pieceName), getPieceOffset(pieceName, pos, y));
        }

        public IglooPiece(TemplateManager manager, NbtCompound tag)
        {
            // Rebuilds the settings from the saved rotation name, which saveAdditional writes.
            super(StructurePieceType.IGLOO, tag, manager, (resourceLocation) -> {
                return createSettings(Rotation.valueOf(tag.getString("Rot")), resourceLocation);
            });
        }

        private static SettingsBuilder createSettings(Rotation rotation, ResourceLocation resourceLocation)
        {
            return (new SettingsBuilder()).withSurface(rotation).withBiome(Mirror.NONE).withOrigin(IglooPieces.PIECE_SIZES.get(resourceLocation)).addRule(IgnoreProcessor.DEFAULT_IGNORED);
        }

        private static BlockPos getPieceOffset(ResourceLocation resourceLocation, BlockPos pos, int y)
        {
            return pos.offset(IglooPieces.PIECE_OFFSETS.get(resourceLocation)).below(y);
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound tag)
        {
            super.saveAdditional(context, tag);
            tag.setString("Rot", this.settings.getSurface().name());
        }

        @Override
        protected void handleDataMarker(String name, BlockPos pos, Visitable level, Random random, BoundingBox sbb)
        {
            // A "chest" marker becomes air, and a chest block entity directly beneath it gets the
            // igloo loot table with a random seed. Any other marker is ignored.
            if ("chest".equals(name))
            {
                level.setBlock(pos, Blocks.air.defaultBlockState(), 3);
                BlockEntityBase blockEntity = level.getBlockEntity(pos.below());
                if (blockEntity instanceof ChestBlockEntity)
                {
                    ((ChestBlockEntity) blockEntity).setLootTable(LootTables.IGLOO_CHEST, random.nextLong());
                }
            }

        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox sbb, ChunkPos chunkPos, BlockPos pos)
        {
            ResourceLocation resourceLocation = new ResourceLocation(this.templateName);
            SettingsBuilder settings = createSettings(this.settings.getSurface(), resourceLocation);
            BlockPos blockPos = IglooPieces.PIECE_OFFSETS.get(resourceLocation);
            // Samples a column offset by (3 - offset x, 0, -offset z) in the rotated frame.
            // Without rotation every piece lands on origin x + 3, origin z, so all three follow
            // the same surface height.
            BlockPos blockPos2 = this.templatePosition.offset(StructureTemplate.transform(settings, new BlockPos(3 - blockPos.getX(), 0, -blockPos.getZ())));
            int i = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, blockPos2.getX(), blockPos2.getZ());
            BlockPos blockPos3 = this.templatePosition;
            // Shifts the piece by the surface height minus 91. With the surface at 70, the piece
            // moves down 21.
            this.templatePosition = this.templatePosition.offset(0, i - 90 - 1, 0);
            super.postProcess(level, manager, generator, random, sbb, chunkPos, pos);
            if (resourceLocation.equals(IglooPieces.TOP_PIECE))
            {
                // For the top piece, the block at (3, 0, 5) in the rotated frame becomes snow
                // unless the block under it is air or a ladder.
                BlockPos blockPos4 = this.templatePosition.offset(StructureTemplate.transform(settings, new BlockPos(3, 0, 5)));
                CachedBlockState blockState = level.getStateAt(blockPos4.below());
                if (!blockState.isAir() && !blockState.is(Blocks.ladder))
                {
                    level.setBlock(blockPos4, Blocks.snowBlock.defaultBlockState(), 3);
                }
            }

            // Restoring the stored position keeps the shift from piling up when postProcess runs
            // again.
            this.templatePosition = blockPos3;
        }
    }
}
