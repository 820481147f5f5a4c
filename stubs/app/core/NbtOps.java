// Stand-in for the base game's NBT dynamic ops (reads and builds NBT tags for codecs; host class, not rebuilt).
package app.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Codecs write into and read from NBT through this: numbers, strings, lists and compounds. */
public class NbtOps implements DynamicOps<Tag> {
   public static final NbtOps INSTANCE = new NbtOps();
   public static final NbtOps NBT_OPS = INSTANCE;

   protected NbtOps() {}

   @Override public Tag empty() { return EndTag.INSTANCE; }

   @Override public Tag createNumeric(Number value) { return DoubleTag.of(value.doubleValue()); }
   @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }
   public Tag createShort(short value) { return ShortTag.of(value); }
   @Override public Tag createInt(int value) { return IntTag.of(value); }
   @Override public Tag createLong(long value) { return LongTag.valueOf(value); }
   @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }
   @Override public Tag createDouble(double value) { return DoubleTag.of(value); }
   @Override public Tag createBoolean(boolean value) { return ByteTag.fromBoolean(value); }
   @Override public Tag createString(String value) { return StringTag.of(value); }

   @Override public DataResult<Number> getNumberValue(Tag input) {
      return input instanceof AbstractValue ? DataResult.success(((AbstractValue)input).asNumber()) : DataResult.error("Not a number");
   }

   @Override public DataResult<String> getStringValue(Tag input) {
      return input instanceof StringTag ? DataResult.success(((StringTag)input).getValue()) : DataResult.error("Not a string");
   }

   /**
    * In the game, a stream whose first element is a byte, int or long tag becomes a byte, int or
    * long array tag, and end tags are dropped. This stub always builds a ListTag and adds every
    * element as given, end tags included.
    */
   @Override public Tag createList(Stream<Tag> values) {
      ListTag list = new ListTag();
      values.forEach(v -> list.add(list.size(), v));
      return list;
   }

   @Override public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
      NbtCompound tag = new NbtCompound();
      entries.forEach(e -> tag.put(((StringTag)e.getFirst()).getValue(), e.getSecond()));
      return tag;
   }

   /**
    * Only a ListTag is streamed here; in the game, byte, int and long array tags are also accepted
    * as lists. mergeToList below likewise accepts only a ListTag or the empty tag.
    */
   @Override public DataResult<Stream<Tag>> getStream(Tag input) {
      if (input instanceof ListTag) {
         List<Tag> items = new ArrayList<>();
         for (Tag t : (ListTag)input) items.add(t);
         return DataResult.success(items.stream());
      }
      return DataResult.error("Not a list: " + input);
   }

   @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
      if (!(input instanceof NbtCompound)) return DataResult.error("Not a map: " + input);
      NbtCompound tag = (NbtCompound)input;
      List<Pair<Tag, Tag>> entries = new ArrayList<>();
      for (String key : tag.getKeys()) entries.add(Pair.of(createString(key), tag.get(key)));
      return DataResult.success(entries.stream());
   }

   @Override public DataResult<Tag> mergeToList(Tag list, Tag value) {
      ListTag out = new ListTag();
      if (list instanceof ListTag) for (Tag t : (ListTag)list) out.add(out.size(), t);
      else if (list != empty()) return DataResult.error("mergeToList called with not a list: " + list);
      out.add(out.size(), value);
      return DataResult.success(out);
   }

   @Override public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
      if (!(map instanceof NbtCompound) && map != empty()) return DataResult.error("mergeToMap called with not a map: " + map);
      if (!(key instanceof StringTag)) return DataResult.error("key is not a string: " + key);
      NbtCompound out = new NbtCompound();
      if (map instanceof NbtCompound) {
         NbtCompound old = (NbtCompound)map;
         for (String k : old.getKeys()) out.put(k, old.get(k));
      }
      out.put(((StringTag)key).getValue(), value);
      return DataResult.success(out);
   }

   @Override public Tag remove(Tag input, String key) {
      if (input instanceof NbtCompound) {
         NbtCompound out = ((NbtCompound)input).copy();
         out.remove(key);
         return out;
      }
      return input;
   }

   @Override public String toString() { return "NBT"; }
}
