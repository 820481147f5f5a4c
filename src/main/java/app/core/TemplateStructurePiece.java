/*
 * Structure piece placed from a named template. One constructor loads the template and computes
 * the bounding box from placement settings and position; the other restores name and position from
 * NBT, rebuilds the template, asks a function for settings and recomputes the box. saveAdditional
 * writes back those same keys. postProcess places the template; if placement succeeds, each
 * structure block in DATA mode has its metadata passed to the subclass's handleDataMarker, and
 * each jigsaw block is replaced with the block state parsed from its final_state, or air.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Random;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TemplateStructurePiece
extends StructurePiece {
    private static final Logger LOGGER = LogManager.getLogger();
    protected final String templateName;
    protected StructureTemplate template;
    protected SettingsBuilder settings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType structurePieceType, int i, TemplateManager templateManager, ResourceLocation identifier, String string, SettingsBuilder structurePlacementData, BlockPos blockPos) {
        super(structurePieceType, i, templateManager.getOrCreate(identifier).getBoundingBox(structurePlacementData, blockPos));
        // Orientation is fixed to NORTH; getRotation reads the actual rotation from the placement
        // settings.
        this.setOrientation(Direction.NORTH);
        this.templateName = string;
        this.templatePosition = blockPos;
        this.template = templateManager.getOrCreate(identifier);
        this.settings = structurePlacementData;
    }

    /**
     * Settings are not stored in the tag; the function rebuilds them from the template location.
     */
    public TemplateStructurePiece(StructurePieceType structurePieceType, NbtCompound compoundTag, TemplateManager templateManager, Function<ResourceLocation, SettingsBuilder> function) {
        super(structurePieceType, compoundTag);
        this.setOrientation(Direction.NORTH);
        this.templateName = compoundTag.getString("Template");
        this.templatePosition = new BlockPos(compoundTag.getInt("TPX"), compoundTag.getInt("TPY"), compoundTag.getInt("TPZ"));
        ResourceLocation identifier = this.getTemplateLocation();
        this.template = templateManager.getOrCreate(identifier);
        this.settings = function.apply(identifier);
        // The box is recomputed from template, settings and restored position.
        this.boundingBox = this.template.getBoundingBox(this.settings, this.templatePosition);
    }

    protected ResourceLocation getTemplateLocation() {
        return new ResourceLocation(this.templateName);
    }

    @Override
    protected void saveAdditional(WorldContext featureContext, NbtCompound compoundTag) {
        compoundTag.setInt("TPX", this.templatePosition.getX());
        compoundTag.setInt("TPY", this.templatePosition.getY());
        compoundTag.setInt("TPZ", this.templatePosition.getZ());
        compoundTag.setString("Template", this.templateName);
    }

    @Override
    public void postProcess(WorldGenLevel worldGenLevel, StructureManager structureAccessor, ChunkGenerator chunkGenerator, Random random, BoundingBox boundingBox, ChunkPos chunkPos, BlockPos blockPos) {
        // The settings are given the chunk's box before placing, and the piece's box is recomputed
        // from them.
        this.settings.withLocator(boundingBox);
        this.boundingBox = this.template.getBoundingBox(this.settings, this.templatePosition);
        // Flag 2 is passed to place. Data markers and jigsaw blocks are processed only when place
        // returns true.
        if (this.template.place(worldGenLevel, this.templatePosition, blockPos, this.settings, random, 2)) {
            List<StructureTemplate.BlockInfo> list = this.template.getInfosOf(this.templatePosition, this.settings, Blocks.structureBlock);
            for (StructureTemplate.BlockInfo structureBlockInfo : list) {
                String string;
                // Skips blocks without NBT and those whose mode is not DATA.
                if (structureBlockInfo.nbt == null || StructureMode.valueOf(structureBlockInfo.nbt.getString("mode")) != StructureMode.DATA) continue;
                this.handleDataMarker(string = structureBlockInfo.nbt.getString("metadata"), structureBlockInfo.pos, worldGenLevel, random, boundingBox);
            }
            List<StructureTemplate.BlockInfo> jigsawBlocks = this.template.getInfosOf(this.templatePosition, this.settings, Blocks.jigsaw);
            for (StructureTemplate.BlockInfo structureBlockInfo2 : jigsawBlocks) {
                if (structureBlockInfo2.nbt == null) continue;
                String string2 = structureBlockInfo2.nbt.getString("final_state");
                // NBT is allowed in the parsed state. A null result or a syntax error is logged,
                // and the block keeps the air default.
                BlockStateParser blockStateParser = new BlockStateParser(new StringReader(string2), false);
                CachedBlockState blockState = Blocks.air.defaultBlockState();
                try {
                    blockStateParser.setAllowNbt(true);
                    CachedBlockState blockState2 = blockStateParser.parse();
                    if (blockState2 != null) {
                        blockState = blockState2;
                    } else {
                        LOGGER.error("Error while parsing blockstate {} in jigsaw block @ {}", string2, structureBlockInfo2.pos);
                    }
                } catch (CommandSyntaxException commandSyntaxException) {
                    LOGGER.error("Error while parsing blockstate {} in jigsaw block @ {}", string2, structureBlockInfo2.pos);
                }
                // The jigsaw position is always overwritten, with air when parsing failed, using
                // flag 3.
                worldGenLevel.setBlock(structureBlockInfo2.pos, blockState, 3);
            }
        }
    }

    protected abstract void handleDataMarker(String metadata, BlockPos pos, Visitable level, Random random, BoundingBox box);

    @Override
    @Deprecated
    public void move(int i, int j, int k) {
        super.move(i, j, k);
        // Keeps templatePosition moving with the box, so the saved position and later placement
        // follow the move.
        this.templatePosition = this.templatePosition.offset(i, j, k);
    }

    @Override
    public Rotation getRotation() {
        // Rotation comes from the placement settings, not from the fixed orientation.
        return this.settings.getSurface();
    }
}
