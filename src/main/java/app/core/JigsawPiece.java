/*
 * Structure piece that places one pool element at a stored position and rotation and records its
 * junctions to neighboring pieces. It is built either directly during generation or rebuilt from
 * NBT. saveAdditional writes the same keys the NBT constructor reads, but the bounding box is
 * recomputed from the element on load. postProcess and placeJigsaw hand block placement to the
 * pool element, and move keeps the stored position in step with the box.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Dynamic;

import java.util.List;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JigsawPiece extends StructurePiece {
    private static final Logger LOGGER = LogManager.getLogger();
    protected final PoolElement poolElement;
    protected BlockPos position;
    /**
     * Saved and restored as-is; this class only exposes it through getGroundLevelDelta.
     */
    private final int groundLevelDelta;
    protected final Rotation rotation;
    /**
     * Filled by addJunction or on load; getJunctions returns this live list, so any change a
     * caller makes to it is saved with the piece.
     */
    private final List<JigsawJunction> junctions = Lists.newArrayList();
    private final TemplateManager templateManager;

    public JigsawPiece(TemplateManager templateManager, PoolElement poolElement, BlockPos position, int groundLevelDelta, Rotation rotation, BoundingBox boundingBox) {
        super(StructurePieceType.JIGSAW, 0, boundingBox);
        this.templateManager = templateManager;
        this.poolElement = poolElement;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
    }

    public JigsawPiece(WorldContext context, NbtCompound tag) {
        super(StructurePieceType.JIGSAW, tag);
        this.templateManager = context.structureManager();
        this.position = new BlockPos(tag.getInt("PosX"), tag.getInt("PosY"), tag.getInt("PosZ"));
        this.groundLevelDelta = tag.getInt("ground_level_delta");
        RegistryReadOps<Tag> ops = RegistryReadOps.create(NbtOps.INSTANCE, context.getServer(), context.getRegistries());
        // A decode error is logged; if no result, not even a partial one, comes back, loading
        // aborts with IllegalStateException, because the piece cannot exist without its element.
        this.poolElement = PoolElement.CODEC.parse(ops, tag.getCompound("pool_element")).resultOrPartial(LOGGER::error).orElseThrow(() -> new IllegalStateException("Invalid pool element found"));
        // valueOf throws if the saved name does not match a Rotation constant.
        this.rotation = Rotation.valueOf(tag.getString("rotation"));
        // The box comes from the element, position and rotation rather than from saved data.
        this.boundingBox = this.poolElement.getBoundingBox(this.templateManager, this.position, this.rotation);
        // 10 is the NBT compound type id, so the list holds one compound per junction.
        ListTag junctionList = tag.getList("junctions", 10);
        this.junctions.clear();
        junctionList.forEach(element -> this.junctions.add(JigsawJunction.deserialize(new Dynamic(ops, element))));
    }

    @Override
    protected void saveAdditional(WorldContext context, NbtCompound tag) {
        tag.setInt("PosX", this.position.getX());
        tag.setInt("PosY", this.position.getY());
        tag.setInt("PosZ", this.position.getZ());
        tag.setInt("ground_level_delta", this.groundLevelDelta);
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, context.getRegistries());
        // If encoding fails, the error is logged and pool_element is simply left out, which the
        // loading constructor then rejects.
        PoolElement.CODEC.encodeStart(ops, this.poolElement).resultOrPartial(LOGGER::error).ifPresent(element -> tag.put("pool_element", element));
        tag.setString("rotation", this.rotation.name());
        ListTag junctionList = new ListTag();
        for (JigsawJunction junction : this.junctions) {
            junctionList.add(junction.serialize(ops).getValue());
        }
        tag.put("junctions", (Tag) junctionList);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, Random random, BoundingBox boundingBox, ChunkPos chunkPos, BlockPos pos) {
        // Generation always places with keepJigsaws false; a caller that wants the jigsaw blocks
        // kept calls placeJigsaw directly.
        this.placeJigsaw(level, structureManager, generator, random, boundingBox, pos, false);
    }

    public void placeJigsaw(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, Random random, BoundingBox boundingBox, BlockPos pos, boolean keepJigsaws) {
        this.poolElement.place(this.templateManager, level, structureManager, generator, this.position, pos, this.rotation, boundingBox, random, keepJigsaws);
    }

    @Override
    public void move(int x, int y, int z) {
        super.move(x, y, z);
        // The position must shift with the box; otherwise the element would be placed at its old
        // location while the box had moved.
        this.position = this.position.offset(x, y, z);
    }

    @Override
    public Rotation getRotation() {
        return this.rotation;
    }

    @Override
    public String toString() {
        return String.format("<%s | %s | %s | %s>", this.getClass().getSimpleName(), this.position, this.rotation, this.poolElement);
    }

    public PoolElement getPoolElement() {
        return this.poolElement;
    }

    public BlockPos getPosition() {
        return this.position;
    }

    public int getGroundLevelDelta() {
        return this.groundLevelDelta;
    }

    public void addJunction(JigsawJunction junction) {
        this.junctions.add(junction);
    }

    public List<JigsawJunction> getJunctions() {
        return this.junctions;
    }
}
