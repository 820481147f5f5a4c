package app.core;

public class TagTypes
{
   // Indexed by tag id
   private static final TagType<?>[] registry = new TagType[] {EndTag.TYPE, ByteTag.TYPE, ShortTag.TYPE, IntTag.TYPE, LongTag.TYPE, FloatTag.TYPE, DoubleTag.TYPE, ByteArrayTag.TYPE, StringTag.TYPE, ListTag.TYPE, NbtCompound.TYPE, IntArrayTag.TYPE, LongArrayTag.TYPE};

   public static TagType<?> byId(int id)
   {
      // Ids outside 0–12 get an unknown type rather than an index error.
      return id >= 0 && id < registry.length ? registry[id] : TagType.unknown(id);
   }

   // The names other callers use for the same lookup.
   public static TagType<?> fromId(int id)
   {
      return byId(id);
   }

   public static TagType<?> getById(int id)
   {
      return byId(id);
   }
}
