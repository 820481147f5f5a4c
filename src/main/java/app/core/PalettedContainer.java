/*
 * Fixed-size grid of values stored as palette ids in packed bit storage. The grid holds 1 <<
 * 3*bitsPerEntry cells: 4096 for section states, 64 for biomes. Data bundles the configuration,
 * storage and palette and is replaced as a whole. The container is handed to its palettes as their
 * IndexedScorer; score builds Data at a new bit width, copies the old cells across and swaps it
 * in. Strategy maps a bit count to a palette kind. Network read/write send the current palette as
 * is, while the codec repacks through a fresh IdMapPalette.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArraySet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;
import java.util.stream.LongStream;

import javax.annotation.Nullable;

public class PalettedContainer<T> implements IndexedScorer<T> {
   private static final int EMPTY_INDEX = 0;
   /**
    * Scorer that always returns 0, used only for the temporary palette in serialize.
    */
   private final IndexedScorer<T> defaultIdentifier = (bits, value) -> {
      return 0;
   };
   private final IdRegistry2<T> registry;
   /**
    * Volatile and replaced as a whole by score and read. Readers copy it to a local so palette and
    * storage come from the same Data.
    */
   private volatile Data<T> data;
   private final PalettedContainer.Strategy strategy;
   /**
    * Taken by the mutating methods and serialize. get, getAndSetRaw, forEachValue and count do not
    * take it.
    */
   private final Errors threadingGuard = new Errors("PalettedContainer");

   public void lock() {
      this.threadingGuard.lock();
   }

   public void unlock() {
      this.threadingGuard.unlock();
   }

   public static <T> Codec<PalettedContainer<T>> codec(IdRegistry2<T> registry, Codec<T> valueCodec, PalettedContainer.Strategy strategy, T defaultValue) {
      return RecordCodecBuilder.<PalettedContainer.SerializedData<T>>create((instance) -> {
         // The data field is optional because zero-bit storage writes no longs.
         return instance.group(valueCodec.mapResult(Codecs.orDefault(defaultValue)).listOf().fieldOf("palette").forGetter(PalettedContainer.SerializedData::getPalette), Codec.LONG_STREAM.optionalFieldOf("data").forGetter(PalettedContainer.SerializedData::getData)).apply(instance, PalettedContainer.SerializedData::new);
      }).comapFlatMap((serialized) -> {
         return read(registry, strategy, serialized);
      }, (container) -> {
         return container.serialize(registry, strategy);
      });
   }

   public PalettedContainer(IdRegistry2<T> registry, PalettedContainer.Strategy strategy, PalettedContainer.Configuration<T> configuration, BitStorage storage, List<T> values) {
      this.registry = registry;
      this.strategy = strategy;
      this.data = new Data<>(configuration, storage, configuration.getFactory().create(configuration.getBits(), registry, this, values));
   }

   private PalettedContainer(IdRegistry2<T> registry, PalettedContainer.Strategy strategy, Data<T> data) {
      this.registry = registry;
      this.strategy = strategy;
      this.data = data;
   }

   public PalettedContainer(IdRegistry2<T> registry, T defaultValue, PalettedContainer.Strategy strategy) {
      this.strategy = strategy;
      this.registry = registry;
      // Null plus 0 bits always builds fresh single-value Data. Seeding defaultValue makes every
      // cell, all id 0, read as the default.
      this.data = this.reconfigure((Data<T>)null, 0);
      this.data.palette.idFor(defaultValue);
   }

   private Data<T> reconfigure(@Nullable Data<T> current, int bits) {
      PalettedContainer.Configuration<T> configuration = this.strategy.getConfiguration(this.registry, bits);
      // Current Data is kept only when its Configuration is equal to the new one. Otherwise new
      // Data of the strategy's size is built.
      return current != null && configuration.equals(current.getConfiguration()) ? current : configuration.create(this.registry, this, this.strategy.getSize());
   }

   @Override
   public int score(int bits, T value) {
      // The old Data is held locally so reindex reads the old palette and storage after this.data
      // has been replaced.
      Data<T> data = this.data;
      Data<T> data1 = this.reconfigure(data, bits);
      data1.reindex(data.palette, data.storage);
      this.data = data1;
      // Returns the value's id in the new palette, for the caller that asked for the resize.
      return data1.palette.idFor(value);
   }

   public T getAndSet(int x, int y, int z, T value) {
      this.lock();

      T object;
      try {
         object = this.getAndSetAt(this.strategy.index(x, y, z), value);
      } finally {
         this.unlock();
      }

      return object;
   }

   public T getAndSetRaw(int x, int y, int z, T value) {
      return this.getAndSetAt(this.strategy.index(x, y, z), value);
   }

   private T getAndSetAt(int index, T value) {
      // The id is looked up before storage is touched. If the palette resizes through score, the
      // lines below read the new this.data.
      int i = this.data.palette.idFor(value);
      int j = this.data.storage.getAndSet(index, i);
      return this.data.palette.get(j);
   }

   public void set(int x, int y, int z, T value) {
      this.lock();

      try {
         this.setAt(this.strategy.index(x, y, z), value);
      } finally {
         this.unlock();
      }

   }

   private void setAt(int index, T value) {
      int i = this.data.palette.idFor(value);
      this.data.storage.set(index, i);
   }

   public T get(int x, int y, int z) {
      return this.getAt(this.strategy.index(x, y, z));
   }

   protected T getAt(int index) {
      Data<T> data = this.data;
      return data.palette.get(data.storage.get(index));
   }

   public void forEachValue(Consumer<T> action) {
      PaletteAccessor<T> palette = this.data.getPalette();
      // The set removes duplicate ids, so each distinct value is reported once however many cells
      // hold it.
      IntSet intset = new IntArraySet();
      this.data.storage.forEach(intset::add);
      intset.forEach((id) -> {
         action.accept(palette.get(id));
      });
   }

   public void read(FriendlyByteBuf buf) {
      this.lock();

      try {
         // Wire layout matches Data.write: bits byte, palette, then the long array.
         int i = buf.readByte();
         Data<T> data = this.reconfigure(this.data, i);
         data.palette.read(buf);
         // Fills the existing raw array, so the sender's long count must match what reconfigure
         // allocated for these bits.
         buf.readLongArray(data.storage.getRaw());
         // Published only after the full read.
         this.data = data;
      } finally {
         this.unlock();
      }

   }

   public void write(FriendlyByteBuf buf) {
      this.lock();

      try {
         this.data.write(buf);
      } finally {
         this.unlock();
      }

   }

   private static <T> DataResult<PalettedContainer<T>> read(IdRegistry2<T> registry, PalettedContainer.Strategy strategy, PalettedContainer.SerializedData<T> serialized) {
      List<T> list = serialized.getPalette();
      int i = strategy.getSize();
      // For example, 5 entries gives ceillog2 = 3, which SECTION_STATES maps to a LINEAR palette
      // of 4 bits.
      int j = strategy.getStorageBits(registry, list.size());
      PalettedContainer.Configuration<T> c = strategy.getConfiguration(registry, j);
      final BitStorage bitstorage;
      // Zero bits means a single palette entry, so no longs are needed.
      if (j == 0) {
         bitstorage = new ZeroBitStorage(i);
      } else {
         Optional<LongStream> optional = serialized.getData();
         if (optional.isEmpty()) {
            return DataResult.error("Missing values for non-zero storage");
         }

         long[] along = optional.get().toArray();

         try {

            // In the ADAPTER case the stored cells hold palette-local indices at j bits. Each is
            // turned into its global registry id and repacked at c.getBits(), that is ceillog2 of
            // the registry size.
            if (c.getFactory() == PalettedContainer.Strategy.ADAPTER) {
               PaletteAccessor<T> palette1 = new IdMapPalette<>(registry, j, (bits, value) -> {
                  return 0;
               }, list);
               BitStorage storage = new PackedIntArray(j, i, along);
               int[] aint = new int[i];
               storage.unpack(aint);
               remap(aint, (id) -> {
                  return registry.indexOf(palette1.get(id));
               });
               bitstorage = new PackedIntArray(c.getBits(), i, aint);
            } else {
               bitstorage = new PackedIntArray(c.getBits(), i, along);
            }
         } catch (PackedIntArray.InvalidBitPackException exception) {
            return DataResult.error("Failed to read PalettedContainer: " + exception.getMessage());
         }
      }

      return DataResult.success(new PalettedContainer<>(registry, strategy, c, bitstorage, list));
   }

   private PalettedContainer.SerializedData<T> serialize(IdRegistry2<T> registry, PalettedContainer.Strategy strategy) {
      this.lock();

      PalettedContainer.SerializedData<T> serializeddata;
      try {
         // Fresh palette that holds only values that occur in storage. The scorer returning 0 is
         // never asked to resize anything here.
         IdMapPalette<T> palette = new IdMapPalette<>(registry, this.data.storage.getBits(), this.defaultIdentifier);
         int i = strategy.getSize();
         int[] aint = new int[i];
         this.data.storage.unpack(aint);
         // Each cell's current id becomes its id in the fresh palette.
         remap(aint, (id) -> {
            return palette.idFor(this.data.palette.get(id));
         });
         // When only one value occurs, j is 0 and no data is written.
         int j = strategy.getStorageBits(registry, palette.getSize());
         final Optional<LongStream> optional;
         if (j != 0) {
            optional = Optional.of(Arrays.stream(new PackedIntArray(j, i, aint).getRaw()));
         } else {
            optional = Optional.empty();
         }

         serializeddata = new PalettedContainer.SerializedData<>(palette.toList(), optional);
      } finally {
         this.unlock();
      }

      return serializeddata;
   }

   private static <T> void remap(int[] values, IntUnaryOperator mapper) {
      // Both start at -1 so the first cell always calls the mapper.
      int i = -1;
      int j = -1;

      for(int k = 0; k < values.length; ++k) {
         int l = values[k];
         // Only runs are cached: [5,5,5,2] calls mapper for 5 once, then for 2.
         if (l != i) {
            i = l;
            j = mapper.applyAsInt(l);
         }

         values[k] = j;
      }

   }

   public int getSerializedSize() {
      return this.data.getSerializedSize();
   }

   public boolean contains(Predicate<T> predicate) {
      return this.data.palette.contains(predicate);
   }

   public PalettedContainer<T> copy() {
      // Storage and palette are copied, while the Configuration object is shared.
      return new PalettedContainer<>(this.registry, this.strategy, new Data<>(this.data.getConfiguration(), this.data.getStorage().copy(), this.data.getPalette().copy()));
   }

   public void count(PalettedContainer.CountConsumer<T> consumer) {
      // With a single palette entry, the whole storage size is counted for that value, for example
      // 4096 cells for section states.
      if (this.data.palette.getSize() == 1) {
         consumer.accept(this.data.palette.get(0), this.data.storage.getSize());
      } else {
         Int2IntOpenHashMap int2intopenhashmap = new Int2IntOpenHashMap();
         this.data.storage.forEach((id) -> {
            int2intopenhashmap.addTo(id, 1);
         });
         int2intopenhashmap.int2IntEntrySet().forEach((entry) -> {
            consumer.accept(this.data.palette.get(entry.getIntKey()), entry.getIntValue());
         });
      }
   }

   static final class Configuration<T> {
      private final PaletteAccessor.PaletteFactory factory;
      private final int bits;

      public Configuration(PaletteAccessor.PaletteFactory factory, int bits) {
         this.factory = factory;
         this.bits = bits;
      }

      public PalettedContainer.Data<T> create(IdRegistry2<T> registry, IndexedScorer<T> scorer, int size) {
         // Zero bits needs no longs, so ZeroBitStorage is used.
         BitStorage bitstorage = this.bits == 0 ? new ZeroBitStorage(size) : new PackedIntArray(this.bits, size);
         PaletteAccessor<T> palette = this.factory.create(this.bits, registry, scorer, List.of());
         return new PalettedContainer.Data<>(this, bitstorage, palette);
      }

      public PaletteAccessor.PaletteFactory getFactory() {
         return this.factory;
      }

      public int getBits() {
         return this.bits;
      }
   }

   static final class Data<T> {
      private final PalettedContainer.Configuration<T> configuration;
      private final BitStorage storage;
      private final PaletteAccessor<T> palette;

      public Data(PalettedContainer.Configuration<T> configuration, BitStorage storage, PaletteAccessor<T> palette) {
         this.configuration = configuration;
         this.storage = storage;
         this.palette = palette;
      }

      public void reindex(PaletteAccessor<T> oldPalette, BitStorage oldStorage) {
         for(int i = 0; i < oldStorage.getSize(); ++i) {
            T object = oldPalette.get(oldStorage.get(i));
            this.storage.set(i, this.palette.idFor(object));
         }

      }

      public int getSerializedSize() {
         // One bits byte, the palette, a varint long count, then 8 bytes per long. For example,
         // 4096 cells at 4 bits fill 256 longs, which is 2048 bytes.
         return 1 + this.palette.getSerializedSize() + FriendlyByteBuf.getVarIntSize(this.storage.getRaw().length) + this.storage.getRaw().length * 8;
      }

      public void write(FriendlyByteBuf buf) {
         // Order must match read(FriendlyByteBuf).
         buf.writeByte(this.storage.getBits());
         this.palette.write(buf);
         buf.writeLongArray(this.storage.getRaw());
      }

      public PalettedContainer.Configuration<T> getConfiguration() {
         return this.configuration;
      }

      public BitStorage getStorage() {
         return this.storage;
      }

      public PaletteAccessor<T> getPalette() {
         return this.palette;
      }
   }

   @FunctionalInterface
   public interface CountConsumer<T> {
      void accept(T value, int count);
   }

   static final class SerializedData<T> {
      private final List<T> palette;
      private final Optional<LongStream> data;

      public SerializedData(List<T> palette, Optional<LongStream> data) {
         this.palette = palette;
         this.data = data;
      }

      public List<T> getPalette() {
         return this.palette;
      }

      public Optional<LongStream> getData() {
         return this.data;
      }
   }

   public abstract static class Strategy {
      public static final PaletteAccessor.PaletteFactory SINGLE_VALUE = SingleValuePalette::create;
      public static final PaletteAccessor.PaletteFactory LINEAR = LinearPalette::create;
      public static final PaletteAccessor.PaletteFactory ID_MAP = IdMapPalette::create;
      public static final PaletteAccessor.PaletteFactory ADAPTER = PaletteAdapter::create;
      public static final PalettedContainer.Strategy SECTION_STATES = new PalettedContainer.Strategy(4) {
         @Override
         public <A> PalettedContainer.Configuration<A> getConfiguration(IdRegistry2<A> registry, int bits) {
            // 0 bits gives a single value. 1 to 4 all use LINEAR at 4 bits. 5 to 8 use ID_MAP at
            // the requested bits. Above 8 uses ADAPTER sized to the registry.
            PalettedContainer.Configuration configuration;
            switch(bits) {
            case 0:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.SINGLE_VALUE, bits);
               break;
            case 1:
            case 2:
            case 3:
            case 4:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.LINEAR, 4);
               break;
            case 5:
            case 6:
            case 7:
            case 8:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.ID_MAP, bits);
               break;
            default:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.ADAPTER, MathHelper.ceillog2(registry.size()));
            }

            return configuration;
         }
      };
      public static final PalettedContainer.Strategy SECTION_BIOMES = new PalettedContainer.Strategy(2) {
         @Override
         public <A> PalettedContainer.Configuration<A> getConfiguration(IdRegistry2<A> registry, int bits) {
            PalettedContainer.Configuration configuration;
            // For biomes, 1 to 3 use LINEAR at the requested bits, and anything above 3 goes to
            // ADAPTER.
            switch(bits) {
            case 0:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.SINGLE_VALUE, bits);
               break;
            case 1:
            case 2:
            case 3:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.LINEAR, bits);
               break;
            default:
               configuration = new PalettedContainer.Configuration<>(PalettedContainer.Strategy.ADAPTER, MathHelper.ceillog2(registry.size()));
            }

            return configuration;
         }
      };
      private final int bitsPerEntry;

      public Strategy(int bitsPerEntry) {
         this.bitsPerEntry = bitsPerEntry;
      }

      public int getSize() {
         // The multiplication binds before the shift: 1 << 12 = 4096 for states, 1 << 6 = 64 for
         // biomes.
         return 1 << this.bitsPerEntry * 3;
      }

      public int index(int x, int y, int z) {
         // Order is y, then z, then x. With 4 bits, (x,y,z) = (1,2,3) gives 2*256 + 3*16 + 1 =
         // 561. Coordinates must fit in bitsPerEntry bits or they overlap.
         return (y << this.bitsPerEntry | z) << this.bitsPerEntry | x;
      }

      public abstract <A> PalettedContainer.Configuration<A> getConfiguration(IdRegistry2<A> registry, int bits);

      public <A> int getStorageBits(IdRegistry2<A> registry, int size) {
         int i = MathHelper.ceillog2(size);
         PalettedContainer.Configuration<A> configuration = this.getConfiguration(registry, i);
         // This is the width the data is actually stored at. For example, 3 entries give ceillog2
         // = 2, which section states map to LINEAR, so 4 is returned.
         return configuration.getFactory() == ADAPTER ? i : configuration.getBits();
      }
   }
}
