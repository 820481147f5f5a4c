/*
 * Chunk snapshot for the network: the heightmaps the client may see, the serialized bytes of every
 * section, and one compact record per block entity. write and the reading constructor use the same
 * field order: heightmap NBT, varint byte count, raw bytes, then the block entity list. Block
 * entity X and Z are packed into one byte inside the chunk, and visitBlockEntities turns them back
 * into world positions from the chunk coordinates.
 */
package app.core;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class ChunkPacket {
    private static final int MAX_BUFFER_SIZE = 2097152;
    private final NbtCompound heightmaps;
    private final byte[] data;
    private final List<ChunkPacket.BlockEntityInfo> blockEntities;
    /**
     * Public mutable value that the reading constructor folds into its size limit. Changing it
     * changes which lengths are rejected.
     */
    public static volatile long xorKey = -4122274136017053092L;

    public ChunkPacket(WorldChunk chunk) {
      this.heightmaps = new NbtCompound();

      for(Map.Entry<Heightmap.Types, Heightmap> entry : chunk.getHeightmapEntries()) {
         if (entry.getKey().sendToClient()) {
            this.heightmaps.put(entry.getKey().getSerializedName(), new LongArrayTag(entry.getValue().getRawData()));
         }
      }

      // The array is sized to the sum of the sections' reported sizes. writeSections must then
      // write exactly that many bytes, because a wrapped array buffer cannot grow.
      this.data = new byte[computeDataSize(chunk)];
      // The bytes land straight in this.data through the wrapping buffer.
      writeSections(new FriendlyByteBuf(this.createWriteBuffer()), chunk);
      this.blockEntities = Lists.newArrayList();

      for(Map.Entry<BlockPos, BlockEntityBase> entry1 : chunk.getBlockEntities().entrySet()) {
         this.blockEntities.add(ChunkPacket.BlockEntityInfo.fromBlockEntity(entry1.getValue()));
      }
   }

    public ChunkPacket(FriendlyByteBuf buf, int chunkX, int chunkZ) {
      this.heightmaps = buf.readNbt();
      // A missing heightmap compound ends the read, with the chunk coordinates in the message.
      if (this.heightmaps == null) {
         throw new RuntimeException("Can't read heightmap in packet for [" + chunkX + ", " + chunkZ + "]");
      } else {
         int i = buf.readVarInt();
         // allocation limit, stored xor-masked in xorKey
         if (i > (int)((0xc6cabd8397cc5a5cL ^ ChunkPacket.xorKey))) {
            // The check runs before the array is allocated, so an oversized length prefix never
            // gets an allocation.
            throw new RuntimeException("Chunk Packet trying to allocate too much memory on read.");
         } else {
            this.data = new byte[i];
            buf.readBytes(this.data);
            this.blockEntities = buf.readList((in) -> {
               return new ChunkPacket.BlockEntityInfo(in);
            });
         }
      }
   }

    /**
     * Field order must match the FriendlyByteBuf constructor above.
     */
    public void write(FriendlyByteBuf buf) {
      buf.writeNbt(this.heightmaps);
      buf.writeVarInt(this.data.length);
      buf.writeBytes(this.data);
      buf.writeCollection(this.blockEntities, (out, info) -> {
         info.write(out);
      });
   }

    private static int computeDataSize(WorldChunk chunk) {
      int i = 0;

      for(BlockStateFactory section : chunk.getSections()) {
         i += section.getSerializedSize();
      }

      return i;
   }

    private ByteBuf createWriteBuffer() {
      // A Netty wrapped array starts with its writer index at the end of the array. Resetting it
      // to 0 makes the section writes start at byte 0.
      ByteBuf buf = Unpooled.wrappedBuffer(this.data);
      buf.writerIndex(0);
      return buf;
   }

    public static void writeSections(FriendlyByteBuf buf, WorldChunk chunk) {
      for(BlockStateFactory section : chunk.getSections()) {
         section.writeData(buf);
      }

   }

    /**
     * Nothing is visited yet: the returned consumer keeps the chunk coordinates and walks the
     * entries each time it is given a visitor.
     */
    public Consumer<ChunkPacket.BlockEntityVisitor> blockEntityVisitor(int chunkX, int chunkZ) {
      return (visitor) -> {
         this.visitBlockEntities(visitor, chunkX, chunkZ);
      };
   }

    private void visitBlockEntities(ChunkPacket.BlockEntityVisitor visitor, int chunkX, int chunkZ) {
      // Block origin of the chunk, for example chunkX 3 gives x = 48.
      int i = 16 * chunkX;
      int j = 16 * chunkZ;
      // One position object is reused and overwritten for every entry, so a visitor must copy it
      // if it keeps it past accept.
      BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

      for(ChunkPacket.BlockEntityInfo info : this.blockEntities) {
         // The upper four bits of packedXZ hold the X offset and the lower ones hold Z, matching
         // the packing in fromBlockEntity.
         int k = i + SectionPos.sectionRelative(info.packedXZ >> 4);
         int l = j + SectionPos.sectionRelative(info.packedXZ);
         mutablePos.set(k, info.y, l);
         visitor.accept(mutablePos, info.type, info.tag);
      }

   }

    public FriendlyByteBuf toDataBuffer() {
      // Each call wraps the same array in a new buffer, so readers get their own indices but share
      // the bytes.
      return new FriendlyByteBuf(Unpooled.wrappedBuffer(this.data));
   }

    public NbtCompound getHeightmaps() {
      return this.heightmaps;
   }

   static class BlockEntityInfo {
        public final int packedXZ;
        public final int y;
        public final BlockEntityType<?> type;
        @Nullable
        public final NbtCompound tag;

        private BlockEntityInfo(int packedXZ, int y, BlockEntityType<?> type, @Nullable NbtCompound tag) {
         this.packedXZ = packedXZ;
         this.y = y;
         this.type = type;
         this.tag = tag;
      }

        private BlockEntityInfo(FriendlyByteBuf buf) {
         // readByte is signed, so packed values of 128 and up arrive negative. They are used only
         // through sectionRelative.
         this.packedXZ = buf.readByte();
         this.y = buf.readShort();
         int i = buf.readVarInt();
         // The registry index read here is the one written by indexOf in write.
         this.type = Registries.BLOCK_ENTITY_TYPE.getById(i);
         this.tag = buf.readNbt();
      }

        public void write(FriendlyByteBuf buf) {
         buf.writeByte(this.packedXZ);
         buf.writeShort(this.y);
         buf.writeVarInt(Registries.BLOCK_ENTITY_TYPE.indexOf(this.type));
         buf.writeNbt(this.tag);
      }

        public static ChunkPacket.BlockEntityInfo fromBlockEntity(BlockEntityBase blockEntity) {
         NbtCompound compoundtag = blockEntity.getUpdateTag();
         BlockPos blockpos = blockEntity.getPos();
         int i = SectionPos.sectionRelative(blockpos.getX()) << 4 | SectionPos.sectionRelative(blockpos.getZ());
         // An empty update tag is stored as null, so readers see null rather than an empty
         // compound.
         return new ChunkPacket.BlockEntityInfo(i, blockpos.getY(), blockEntity.getType(), !compoundtag.isEmpty() ? compoundtag : null);
      }
   }

   @FunctionalInterface
   public interface BlockEntityVisitor {
        void accept(BlockPos pos, BlockEntityType<?> type, @Nullable NbtCompound tag);
   }
}
