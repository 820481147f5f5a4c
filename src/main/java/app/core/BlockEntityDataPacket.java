/*
 * Carries a block entity's position, type and optional NBT to an ElementVisitor. It is built
 * either from a live block entity or from a buffer, and write emits position, registry id and NBT
 * in the same order the buffer constructor reads them back.
 */
package app.core;

import java.util.function.Function;

import javax.annotation.Nullable;

public class BlockEntityDataPacket implements Packet<ElementVisitor> {
	private final BlockPos pos;
	private final BlockEntityType<?> type;
	@Nullable
	private final NbtCompound extraData;

	/**
	 * extraDataFunction must not return null, since the constructor calls isEmpty on its result.
	 */
	public static BlockEntityDataPacket ofWith(BlockEntityBase blockEntity, Function<BlockEntityBase, NbtCompound> extraDataFunction) {
		return new BlockEntityDataPacket(blockEntity.getPos(), blockEntity.getType(), extraDataFunction.apply(blockEntity));
	}

	public static BlockEntityDataPacket of(BlockEntityBase blockEntity) {
		return ofWith(blockEntity, BlockEntityBase::getUpdateTag);
	}

	private BlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, NbtCompound extraData) {
		this.pos = pos;
		this.type = type;
		// An empty tag is stored as null, so getExtraData returns null rather than an empty
		// compound, and write passes null to writeNbt.
		this.extraData = extraData.isEmpty() ? null : extraData;
	}

	public BlockEntityDataPacket(FriendlyByteBuf buf) {
		this.pos = buf.readBlockPos();
		// The type is looked up from the registry id that write sent.
		this.type = Registries.BLOCK_ENTITY_TYPE.byId(buf.readVarInt());
		this.extraData = buf.readNbt();
	}

	@Override
	public void write(FriendlyByteBuf buf) {
		buf.writeBlockPos(this.pos);
		buf.writeVarInt(Registries.BLOCK_ENTITY_TYPE.getId(this.type));
		buf.writeNbt(this.extraData);
	}

	@Override
	public void handle(ElementVisitor listener) {
		listener.handleBlockEntity(this);
	}

	public BlockPos getPos() {
		return this.pos;
	}

	public BlockEntityType<?> getType() {
		return this.type;
	}

	@Nullable
	public NbtCompound getExtraData() {
		return this.extraData;
	}
}
