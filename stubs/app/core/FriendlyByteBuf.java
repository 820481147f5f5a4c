// Stand-in for the base game's network byte buffer (host class, not rebuilt).
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;
import java.io.DataInput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import javax.annotation.Nullable;

/** A byte buffer with the game's own encodings (var-ints, strings, positions, tags, texts) on top of a netty buffer. */
public class FriendlyByteBuf extends ByteBuf {
   public static final int MAX_STRING_LENGTH = 32767;
   private final ByteBuf source;

   public FriendlyByteBuf(ByteBuf source) { this.source = source; }

   public FriendlyByteBuf() { this(Unpooled.buffer()); }

   public static int getVarIntSize(int value) {
      for (int i = 1; i < 5; i++) if ((value & -1 << i * 7) == 0) return i;
      return 5;
   }
   public static int bitsFor(int value) { return 32 - Integer.numberOfLeadingZeros(value); }
   /** A factory that refuses sizes above the limit before making the collection. */
   public static <T> IntFunction<T> limitValue(IntFunction<T> factory, int max) {
      return n -> {
         if (n > max) throw new io.netty.handler.codec.DecoderException("Value " + n + " is larger than limit " + max);
         return factory.apply(n);
      };
   }

   public int readVarInt() {
      int value = 0, shift = 0;
      byte b;
      do {
         b = this.readByte();
         value |= (b & 127) << shift++ * 7;
         if (shift > 5) throw new RuntimeException("VarInt too big");
      } while ((b & 128) == 128);
      return value;
   }

   public long readVarLong() {
      long value = 0L;
      int shift = 0;
      byte b;
      do {
         b = this.readByte();
         value |= (long)(b & 127) << shift++ * 7;
         if (shift > 10) throw new RuntimeException("VarLong too big");
      } while ((b & 128) == 128);
      return value;
   }

   public FriendlyByteBuf writeVarInt(int value) {
      while ((value & -128) != 0) { this.writeByte(value & 127 | 128); value >>>= 7; }
      this.writeByte(value);
      return this;
   }

   public FriendlyByteBuf writeVarLong(long value) {
      while ((value & -128L) != 0L) { this.writeByte((int)(value & 127L) | 128); value >>>= 7; }
      this.writeByte((int)value);
      return this;
   }

   public int[] readVarIntArray() { int[] a = new int[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readVarInt(); return a; }
   /**
    * The limit is ignored here; the base game's reader throws a decoder exception when the read
    * length exceeds it.
    */
   public int[] readVarIntArray(int max) { return readVarIntArray(); }
   public FriendlyByteBuf writeVarIntArray(int[] a) { writeVarInt(a.length); for (int v : a) writeVarInt(v); return this; }
   public long[] readLongArray() { long[] a = new long[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readLong(); return a; }
   /**
    * The given array is never reused and a new one is always allocated; the base game fills the
    * given array when its length matches the read count.
    */
   public long[] readLongArray(@Nullable long[] into) { return readLongArray(); }
   public FriendlyByteBuf writeLongArray(long[] a) { writeVarInt(a.length); for (long v : a) writeLong(v); return this; }
   public byte[] readByteArray() { byte[] a = new byte[readVarInt()]; readBytes(a); return a; }
   /**
    * The limit is ignored here, unlike the base game, which throws a decoder exception when the
    * read length exceeds it.
    */
   public byte[] readByteArray(int max) { return readByteArray(); }
   public FriendlyByteBuf writeByteArray(byte[] a) { writeVarInt(a.length); writeBytes(a); return this; }
   public it.unimi.dsi.fastutil.ints.IntList readIntList() { return readIntIdList(); }
   public void writeIntList(it.unimi.dsi.fastutil.ints.IntList list) { writeIntIdList(list); }

   public String readUtf() { return readUtf(MAX_STRING_LENGTH); }
   /**
    * The limit is ignored and the length is not checked, so a string of any length is decoded; the
    * base game throws a decoder exception when the byte length or the decoded string exceeds the
    * limit.
    */
   public String readUtf(int max) {
      int len = readVarInt();
      String s = this.toString(this.readerIndex(), len, StandardCharsets.UTF_8);
      this.readerIndex(this.readerIndex() + len);
      return s;
   }
   public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, MAX_STRING_LENGTH); }
   /**
    * The limit is ignored here; the base game's writer throws an encoder exception when the string
    * is over it.
    */
   public FriendlyByteBuf writeUtf(String s, int max) {
      byte[] b = s.getBytes(StandardCharsets.UTF_8);
      writeVarInt(b.length);
      writeBytes(b);
      return this;
   }

   public ResourceLocation readResourceLocation() { return new ResourceLocation(readUtf(MAX_STRING_LENGTH)); }
   public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

   /**
    * Reads the string as plain literal text; the base game parses it as a JSON text component.
    */
   public Component readComponent() { return new LiteralText2(readUtf(262144)); }
   /**
    * Writes only the plain string form of the text, so style and structure are lost; the base game
    * writes the component as JSON.
    */
   public FriendlyByteBuf writeComponent(Component text) { return writeUtf(text.getString(), 262144); }

   public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
   public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }

   public UUID readUUID() { return new UUID(readLong(), readLong()); }
   public FriendlyByteBuf writeUUID(UUID id) { writeLong(id.getMostSignificantBits()); writeLong(id.getLeastSignificantBits()); return this; }

   public Date readDate() { return new Date(readLong()); }
   public FriendlyByteBuf writeDate(Date date) { writeLong(date.getTime()); return this; }

   public BitSet readBitSet() { return BitSet.valueOf(readLongArray()); }
   public void writeBitSet(BitSet bits) { writeLongArray(bits.toLongArray()); }


   public it.unimi.dsi.fastutil.ints.IntList readIntIdList() {
      it.unimi.dsi.fastutil.ints.IntList list = new it.unimi.dsi.fastutil.ints.IntArrayList();
      int n = readVarInt();
      for (int i = 0; i < n; i++) list.add(readVarInt());
      return list;
   }
   public void writeIntIdList(it.unimi.dsi.fastutil.ints.IntList list) {
      writeVarInt(list.size());
      for (int i = 0; i < list.size(); i++) writeVarInt(list.getInt(i));
   }

   /** Writes the value as NBT through its codec. */
   public <T> void writeWithCodec(com.mojang.serialization.Codec<T> codec, T value) {
      // A failed encode is dropped here and the compound goes out without a value entry; the base
      // game throws an encoder exception when encoding fails.
      NbtCompound wrapper = new NbtCompound();
      codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(tag -> wrapper.put("value", tag));
      writeNbt(wrapper);
   }

   public <T> T readWithCodec(com.mojang.serialization.Codec<T> codec) {
      NbtCompound wrapper = readNbt();
      Tag tag = wrapper == null ? null : wrapper.get("value");
      if (tag == null) throw new RuntimeException("No value to decode");
      return codec.parse(NbtOps.INSTANCE, tag).result().orElseThrow(() -> new RuntimeException("Failed to decode value"));
   }

   public BlockClipContext readClipContext() {
      BlockPos pos = readBlockPos();
      Direction direction = readEnum(Direction.class);
      Vec32 at = new Vec32(pos.getX() + readFloat(), pos.getY() + readFloat(), pos.getZ() + readFloat());
      boolean inside = readBoolean();
      return new BlockClipContext(at, direction, pos, inside);
   }

   public void writeClipContext(BlockClipContext hit) {
      BlockPos pos = hit.getCollisionContext();
      writeBlockPos(pos);
      writeEnum(hit.getShape());
      Vec32 at = hit.getPos();
      writeFloat((float)(at.x - pos.getX()));
      writeFloat((float)(at.y - pos.getY()));
      writeFloat((float)(at.z - pos.getZ()));
      writeBoolean(hit.isInsideBlock());
   }

   /** Writes the value as its id in the built-in registry that the key names. */
   @SuppressWarnings("unchecked")
   public <T> void writeHolder(ResourceKey<? extends Registries<T>> registryKey, java.util.function.Supplier<T> value) {
      Registries<T> registry = (Registries<T>)Registries.REGISTRY.get(registryKey.getLocation());
      ResourceLocation id = registry == null ? null : registry.getKey(value.get());
      writeResourceLocation(id == null ? new ResourceLocation("empty") : id);
   }

   @SuppressWarnings("unchecked")
   public <T> java.util.function.Supplier<T> readHolder(ResourceKey<? extends Registries<T>> registryKey) {
      ResourceLocation id = readResourceLocation();
      Registries<T> registry = (Registries<T>)Registries.REGISTRY.get(registryKey.getLocation());
      T value = registry == null ? null : registry.get(id);
      return () -> value;
   }

   public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
   public FriendlyByteBuf writeBlockPos(BlockPos2 pos) { writeLong(BlockPos.pack(pos.getX(), pos.getY(), pos.getZ())); return this; }

   @Nullable
   public NbtCompound readNbt() {
      // No size limit applies to the tag read here; the base game reads with a size quota and
      // throws when a tag exceeds it.
      if (readByte() == 0) return null;
      this.readerIndex(this.readerIndex() - 1);
      try {
         return NbtIo.read((DataInput)new ByteBufInputStream(this));
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }
   public FriendlyByteBuf writeNbt(@Nullable NbtCompound tag) {
      if (tag == null) { writeByte(0); return this; }
      try {
         NbtIo.write(tag, (java.io.DataOutput)new ByteBufOutputStream(this));
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
      return this;
   }

   public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) {
      int n = readVarInt();
      C c = factory.apply(n);
      for (int i = 0; i < n; i++) c.add(reader.apply(this));
      return c;
   }
   public <T> void writeCollection(Collection<T> c, BiConsumer<FriendlyByteBuf, T> writer) {
      writeVarInt(c.size());
      for (T t : c) writer.accept(this, t);
   }
   public <T> List<T> readCollection(Function<FriendlyByteBuf, T> reader) { return readList(reader); }
   /**
    * Reads only the presence flag and always returns the empty stack, leaving any item id, count
    * and tag unread; the base game reads those after a true flag.
    */
   public ItemStack readItem() { readBoolean(); return ItemStack.EMPTY; }
   /**
    * Always writes the empty flag, whatever the stack holds; the base game writes the item id,
    * count and tag for a non-empty stack.
    */
   public FriendlyByteBuf writeItem(ItemStack stack) { writeBoolean(false); return this; }
   public <T> List<T> readList(Function<FriendlyByteBuf, T> reader) { return readCollection(ArrayList::new, reader); }
   public <K, V, M extends Map<K, V>> M readMap(IntFunction<M> factory, Function<FriendlyByteBuf, K> keys, Function<FriendlyByteBuf, V> values) {
      int n = readVarInt();
      M m = factory.apply(n);
      for (int i = 0; i < n; i++) { K k = keys.apply(this); m.put(k, values.apply(this)); }
      return m;
   }
   public <K, V> Map<K, V> readMap(Function<FriendlyByteBuf, K> keys, Function<FriendlyByteBuf, V> values) { return readMap(HashMap::new, keys, values); }
   public <K, V> void writeMap(Map<K, V> map, BiConsumer<FriendlyByteBuf, K> keys, BiConsumer<FriendlyByteBuf, V> values) {
      writeVarInt(map.size());
      map.forEach((k, v) -> { keys.accept(this, k); values.accept(this, v); });
   }

   @Override public boolean equals(java.lang.Object p0) { return this.source.equals(p0); }
   @Override public java.lang.String toString(int p0, int p1, java.nio.charset.Charset p2) { return this.source.toString(p0, p1, p2); }
   @Override public java.lang.String toString(java.nio.charset.Charset p0) { return this.source.toString(p0); }
   @Override public java.lang.String toString() { return this.source.toString(); }
   @Override public int hashCode() { return this.source.hashCode(); }
   @Override public int compareTo(io.netty.buffer.ByteBuf p0) { return this.source.compareTo(p0); }
   @Override public int indexOf(int p0, int p1, byte p2) { return this.source.indexOf(p0, p1, p2); }
   @Override public boolean getBoolean(int p0) { return this.source.getBoolean(p0); }
   @Override public byte getByte(int p0) { return this.source.getByte(p0); }
   @Override public short getShort(int p0) { return this.source.getShort(p0); }
   @Override public char getChar(int p0) { return this.source.getChar(p0); }
   @Override public int getInt(int p0) { return this.source.getInt(p0); }
   @Override public long getLong(int p0) { return this.source.getLong(p0); }
   @Override public float getFloat(int p0) { return this.source.getFloat(p0); }
   @Override public double getDouble(int p0) { return this.source.getDouble(p0); }
   @Override public io.netty.buffer.ByteBuf clear() { this.source.clear(); return this; }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1, int p2, int p3) { this.source.getBytes(p0, p1, p2, p3); return this; }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, java.nio.ByteBuffer p1) { this.source.getBytes(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, java.io.OutputStream p1, int p2) throws java.io.IOException { this.source.getBytes(p0, p1, p2); return this; }
   @Override public int getBytes(int p0, java.nio.channels.GatheringByteChannel p1, int p2) throws java.io.IOException { return this.source.getBytes(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1) { this.source.getBytes(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) { this.source.getBytes(p0, p1, p2); return this; }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) { this.source.getBytes(p0, p1, p2, p3); return this; }
   @Override public io.netty.buffer.ByteBuf getBytes(int p0, byte[] p1) { this.source.getBytes(p0, p1); return this; }
   @Override public int getBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException { return this.source.getBytes(p0, p1, p2, p3); }
   @Override public boolean isDirect() { return this.source.isDirect(); }
   @Override public boolean hasArray() { return this.source.hasArray(); }
   @Override public byte[] array() { return this.source.array(); }
   @Override public int arrayOffset() { return this.source.arrayOffset(); }
   @Override public io.netty.buffer.ByteBuf writeInt(int p0) { this.source.writeInt(p0); return this; }
   @Override public int readInt() { return this.source.readInt(); }
   @Override public io.netty.buffer.ByteBuf setBoolean(int p0, boolean p1) { this.source.setBoolean(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setByte(int p0, int p1) { this.source.setByte(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setChar(int p0, int p1) { this.source.setChar(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setShort(int p0, int p1) { this.source.setShort(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setInt(int p0, int p1) { this.source.setInt(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setLong(int p0, long p1) { this.source.setLong(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setFloat(int p0, float p1) { this.source.setFloat(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setDouble(int p0, double p1) { this.source.setDouble(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf copy(int p0, int p1) { return this.source.copy(p0, p1); }
   @Override public io.netty.buffer.ByteBuf copy() { return this.source.copy(); }
   @Override public io.netty.buffer.ByteBuf unwrap() { return this.source.unwrap(); }
   @Override public int capacity() { return this.source.capacity(); }
   @Override public io.netty.buffer.ByteBuf capacity(int p0) { this.source.capacity(p0); return this; }
   @Override public boolean isReadOnly() { return this.source.isReadOnly(); }
   @Override public io.netty.buffer.ByteBuf slice() { return this.source.slice(); }
   @Override public io.netty.buffer.ByteBuf slice(int p0, int p1) { return this.source.slice(p0, p1); }
   @Override public io.netty.buffer.ByteBuf duplicate() { return this.source.duplicate(); }
   @Override public java.nio.ByteOrder order() { return this.source.order(); }
   @Override public io.netty.buffer.ByteBuf order(java.nio.ByteOrder p0) { return this.source.order(p0); }
   @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) { return this.source.readBytes(p0, p1, p2); }
   @Override public int readBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException { return this.source.readBytes(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0, int p1) { return this.source.readBytes(p0, p1); }
   @Override public io.netty.buffer.ByteBuf readBytes(byte[] p0, int p1, int p2) { return this.source.readBytes(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf readBytes(int p0) { return this.source.readBytes(p0); }
   @Override public io.netty.buffer.ByteBuf readBytes(byte[] p0) { return this.source.readBytes(p0); }
   @Override public io.netty.buffer.ByteBuf readBytes(io.netty.buffer.ByteBuf p0) { return this.source.readBytes(p0); }
   @Override public io.netty.buffer.ByteBuf readBytes(java.nio.ByteBuffer p0) { return this.source.readBytes(p0); }
   @Override public io.netty.buffer.ByteBuf readBytes(java.io.OutputStream p0, int p1) throws java.io.IOException { return this.source.readBytes(p0, p1); }
   @Override public int readBytes(java.nio.channels.GatheringByteChannel p0, int p1) throws java.io.IOException { return this.source.readBytes(p0, p1); }
   @Override public int writeBytes(java.nio.channels.ScatteringByteChannel p0, int p1) throws java.io.IOException { return this.source.writeBytes(p0, p1); }
   @Override public int writeBytes(java.nio.channels.FileChannel p0, long p1, int p2) throws java.io.IOException { return this.source.writeBytes(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0) { this.source.writeBytes(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1) { this.source.writeBytes(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf writeBytes(io.netty.buffer.ByteBuf p0, int p1, int p2) { this.source.writeBytes(p0, p1, p2); return this; }
   @Override public int writeBytes(java.io.InputStream p0, int p1) throws java.io.IOException { return this.source.writeBytes(p0, p1); }
   @Override public io.netty.buffer.ByteBuf writeBytes(java.nio.ByteBuffer p0) { this.source.writeBytes(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeBytes(byte[] p0, int p1, int p2) { this.source.writeBytes(p0, p1, p2); return this; }
   @Override public io.netty.buffer.ByteBuf writeBytes(byte[] p0) { this.source.writeBytes(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeChar(int p0) { this.source.writeChar(p0); return this; }
   @Override public char readChar() { return this.source.readChar(); }
   @Override public io.netty.buffer.ByteBuf writeFloat(float p0) { this.source.writeFloat(p0); return this; }
   @Override public float readFloat() { return this.source.readFloat(); }
   @Override public io.netty.buffer.ByteBuf skipBytes(int p0) { this.source.skipBytes(p0); return this; }
   @Override public boolean readBoolean() { return this.source.readBoolean(); }
   @Override public byte readByte() { return this.source.readByte(); }
   @Override public short readUnsignedByte() { return this.source.readUnsignedByte(); }
   @Override public short readShort() { return this.source.readShort(); }
   @Override public int readUnsignedShort() { return this.source.readUnsignedShort(); }
   @Override public long readLong() { return this.source.readLong(); }
   @Override public double readDouble() { return this.source.readDouble(); }
   @Override public io.netty.buffer.ByteBuf writeBoolean(boolean p0) { this.source.writeBoolean(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeByte(int p0) { this.source.writeByte(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeShort(int p0) { this.source.writeShort(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeLong(long p0) { this.source.writeLong(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeDouble(double p0) { this.source.writeDouble(p0); return this; }
   @Override public boolean isReadable() { return this.source.isReadable(); }
   @Override public boolean isReadable(int p0) { return this.source.isReadable(p0); }
   @Override public boolean isWritable(int p0) { return this.source.isWritable(p0); }
   @Override public boolean isWritable() { return this.source.isWritable(); }
   @Override public io.netty.buffer.ByteBuf setIndex(int p0, int p1) { this.source.setIndex(p0, p1); return this; }
   @Override public int maxCapacity() { return this.source.maxCapacity(); }
   @Override public io.netty.buffer.ByteBufAllocator alloc() { return this.source.alloc(); }
   @Override public io.netty.buffer.ByteBuf asReadOnly() { return this.source.asReadOnly(); }
   @Override public int readerIndex() { return this.source.readerIndex(); }
   @Override public io.netty.buffer.ByteBuf readerIndex(int p0) { this.source.readerIndex(p0); return this; }
   @Override public int writerIndex() { return this.source.writerIndex(); }
   @Override public io.netty.buffer.ByteBuf writerIndex(int p0) { this.source.writerIndex(p0); return this; }
   @Override public int readableBytes() { return this.source.readableBytes(); }
   @Override public int writableBytes() { return this.source.writableBytes(); }
   @Override public int maxWritableBytes() { return this.source.maxWritableBytes(); }
   @Override public io.netty.buffer.ByteBuf markReaderIndex() { this.source.markReaderIndex(); return this; }
   @Override public io.netty.buffer.ByteBuf resetReaderIndex() { this.source.resetReaderIndex(); return this; }
   @Override public io.netty.buffer.ByteBuf markWriterIndex() { this.source.markWriterIndex(); return this; }
   @Override public io.netty.buffer.ByteBuf resetWriterIndex() { this.source.resetWriterIndex(); return this; }
   @Override public io.netty.buffer.ByteBuf discardReadBytes() { this.source.discardReadBytes(); return this; }
   @Override public io.netty.buffer.ByteBuf discardSomeReadBytes() { this.source.discardSomeReadBytes(); return this; }
   @Override public int ensureWritable(int p0, boolean p1) { return this.source.ensureWritable(p0, p1); }
   @Override public io.netty.buffer.ByteBuf ensureWritable(int p0) { this.source.ensureWritable(p0); return this; }
   @Override public short getUnsignedByte(int p0) { return this.source.getUnsignedByte(p0); }
   @Override public short getShortLE(int p0) { return this.source.getShortLE(p0); }
   @Override public int getUnsignedShort(int p0) { return this.source.getUnsignedShort(p0); }
   @Override public int getUnsignedShortLE(int p0) { return this.source.getUnsignedShortLE(p0); }
   @Override public int getMedium(int p0) { return this.source.getMedium(p0); }
   @Override public int getMediumLE(int p0) { return this.source.getMediumLE(p0); }
   @Override public int getUnsignedMedium(int p0) { return this.source.getUnsignedMedium(p0); }
   @Override public int getUnsignedMediumLE(int p0) { return this.source.getUnsignedMediumLE(p0); }
   @Override public int getIntLE(int p0) { return this.source.getIntLE(p0); }
   @Override public long getUnsignedInt(int p0) { return this.source.getUnsignedInt(p0); }
   @Override public long getUnsignedIntLE(int p0) { return this.source.getUnsignedIntLE(p0); }
   @Override public long getLongLE(int p0) { return this.source.getLongLE(p0); }
   @Override public java.lang.CharSequence getCharSequence(int p0, int p1, java.nio.charset.Charset p2) { return this.source.getCharSequence(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf setShortLE(int p0, int p1) { this.source.setShortLE(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setMedium(int p0, int p1) { this.source.setMedium(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setMediumLE(int p0, int p1) { this.source.setMediumLE(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setIntLE(int p0, int p1) { this.source.setIntLE(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setLongLE(int p0, long p1) { this.source.setLongLE(p0, p1); return this; }
   @Override public int setBytes(int p0, java.io.InputStream p1, int p2) throws java.io.IOException { return this.source.setBytes(p0, p1, p2); }
   @Override public int setBytes(int p0, java.nio.channels.ScatteringByteChannel p1, int p2) throws java.io.IOException { return this.source.setBytes(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf setBytes(int p0, java.nio.ByteBuffer p1) { this.source.setBytes(p0, p1); return this; }
   @Override public int setBytes(int p0, java.nio.channels.FileChannel p1, long p2, int p3) throws java.io.IOException { return this.source.setBytes(p0, p1, p2, p3); }
   @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1) { this.source.setBytes(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2) { this.source.setBytes(p0, p1, p2); return this; }
   @Override public io.netty.buffer.ByteBuf setBytes(int p0, io.netty.buffer.ByteBuf p1, int p2, int p3) { this.source.setBytes(p0, p1, p2, p3); return this; }
   @Override public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1) { this.source.setBytes(p0, p1); return this; }
   @Override public io.netty.buffer.ByteBuf setBytes(int p0, byte[] p1, int p2, int p3) { this.source.setBytes(p0, p1, p2, p3); return this; }
   @Override public io.netty.buffer.ByteBuf setZero(int p0, int p1) { this.source.setZero(p0, p1); return this; }
   @Override public int setCharSequence(int p0, java.lang.CharSequence p1, java.nio.charset.Charset p2) { return this.source.setCharSequence(p0, p1, p2); }
   @Override public short readShortLE() { return this.source.readShortLE(); }
   @Override public int readUnsignedShortLE() { return this.source.readUnsignedShortLE(); }
   @Override public int readMedium() { return this.source.readMedium(); }
   @Override public int readMediumLE() { return this.source.readMediumLE(); }
   @Override public int readUnsignedMedium() { return this.source.readUnsignedMedium(); }
   @Override public int readUnsignedMediumLE() { return this.source.readUnsignedMediumLE(); }
   @Override public int readIntLE() { return this.source.readIntLE(); }
   @Override public long readUnsignedInt() { return this.source.readUnsignedInt(); }
   @Override public long readUnsignedIntLE() { return this.source.readUnsignedIntLE(); }
   @Override public long readLongLE() { return this.source.readLongLE(); }
   @Override public io.netty.buffer.ByteBuf readSlice(int p0) { return this.source.readSlice(p0); }
   @Override public io.netty.buffer.ByteBuf readRetainedSlice(int p0) { return this.source.readRetainedSlice(p0); }
   @Override public java.lang.CharSequence readCharSequence(int p0, java.nio.charset.Charset p1) { return this.source.readCharSequence(p0, p1); }
   @Override public io.netty.buffer.ByteBuf writeShortLE(int p0) { this.source.writeShortLE(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeMedium(int p0) { this.source.writeMedium(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeMediumLE(int p0) { this.source.writeMediumLE(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeIntLE(int p0) { this.source.writeIntLE(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeLongLE(long p0) { this.source.writeLongLE(p0); return this; }
   @Override public io.netty.buffer.ByteBuf writeZero(int p0) { this.source.writeZero(p0); return this; }
   @Override public int writeCharSequence(java.lang.CharSequence p0, java.nio.charset.Charset p1) { return this.source.writeCharSequence(p0, p1); }
   @Override public int bytesBefore(byte p0) { return this.source.bytesBefore(p0); }
   @Override public int bytesBefore(int p0, byte p1) { return this.source.bytesBefore(p0, p1); }
   @Override public int bytesBefore(int p0, int p1, byte p2) { return this.source.bytesBefore(p0, p1, p2); }
   @Override public int forEachByte(int p0, int p1, io.netty.util.ByteProcessor p2) { return this.source.forEachByte(p0, p1, p2); }
   @Override public int forEachByte(io.netty.util.ByteProcessor p0) { return this.source.forEachByte(p0); }
   @Override public int forEachByteDesc(io.netty.util.ByteProcessor p0) { return this.source.forEachByteDesc(p0); }
   @Override public int forEachByteDesc(int p0, int p1, io.netty.util.ByteProcessor p2) { return this.source.forEachByteDesc(p0, p1, p2); }
   @Override public io.netty.buffer.ByteBuf retainedSlice(int p0, int p1) { return this.source.retainedSlice(p0, p1); }
   @Override public io.netty.buffer.ByteBuf retainedSlice() { return this.source.retainedSlice(); }
   @Override public io.netty.buffer.ByteBuf retainedDuplicate() { return this.source.retainedDuplicate(); }
   @Override public int nioBufferCount() { return this.source.nioBufferCount(); }
   @Override public java.nio.ByteBuffer nioBuffer(int p0, int p1) { return this.source.nioBuffer(p0, p1); }
   @Override public java.nio.ByteBuffer nioBuffer() { return this.source.nioBuffer(); }
   @Override public java.nio.ByteBuffer internalNioBuffer(int p0, int p1) { return this.source.internalNioBuffer(p0, p1); }
   @Override public java.nio.ByteBuffer[] nioBuffers(int p0, int p1) { return this.source.nioBuffers(p0, p1); }
   @Override public java.nio.ByteBuffer[] nioBuffers() { return this.source.nioBuffers(); }
   @Override public boolean hasMemoryAddress() { return this.source.hasMemoryAddress(); }
   @Override public long memoryAddress() { return this.source.memoryAddress(); }
   @Override public io.netty.buffer.ByteBuf retain() { this.source.retain(); return this; }
   @Override public io.netty.buffer.ByteBuf retain(int p0) { this.source.retain(p0); return this; }
   @Override public io.netty.buffer.ByteBuf touch(java.lang.Object p0) { this.source.touch(p0); return this; }
   @Override public io.netty.buffer.ByteBuf touch() { this.source.touch(); return this; }
   @Override public boolean release(int p0) { return this.source.release(p0); }
   @Override public boolean release() { return this.source.release(); }
   @Override public int refCnt() { return this.source.refCnt(); }
}
