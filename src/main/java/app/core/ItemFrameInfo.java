/*
 * An immutable record of an item frame's block position, rotation and entity id. It is written to
 * and read back from an NBT compound under the keys Pos, Rotation and EntityId. describe builds a
 * label from the coordinates alone.
 */
package app.core;

public class ItemFrameInfo {
	private final BlockPos pos;
	private final int rotation;
	private final int entityId;

	public ItemFrameInfo(BlockPos pos, int rotation, int entityId) {
		this.pos = pos;
		this.rotation = rotation;
		this.entityId = entityId;
	}

	public static ItemFrameInfo load(NbtCompound tag) {
		// Reads the same keys that save writes, so a save followed by a load gives back the same
		// field values.
		BlockPos pos = NbtUtils.readBlockPos(tag.getCompound("Pos"));
		int rotation = tag.getInt("Rotation");
		int entityId = tag.getInt("EntityId");
		return new ItemFrameInfo(pos, rotation, entityId);
	}

	public NbtCompound save() {
		NbtCompound tag = new NbtCompound();
		tag.put("Pos", NbtUtils.writeBlockPos(pos));
		tag.setInt("Rotation", rotation);
		tag.setInt("EntityId", entityId);
		return tag;
	}

	public BlockPos getPos() {
		return pos;
	}

	public int getRotation() {
		return rotation;
	}

	public int getEntityId() {
		return entityId;
	}

	public String getDescription() {
		// Two records at the same position get the same label, whatever their rotation or id.
		return describe(pos);
	}

	public static String describe(BlockPos pos) {
		return "frame-" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
	}
}
