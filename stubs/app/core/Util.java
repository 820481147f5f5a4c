// Stand-in for the base game's shared helpers (host class, not rebuilt).
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.DataResult;
import it.unimi.dsi.fastutil.Hash;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.spi.FileSystemProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Most task helpers here do no extra work: namedRunnable, named and both withTaskName overloads
 * hand back the task unchanged, and fetchChoiceType always gives null. The base game wraps a named
 * task so that the running thread carries the name, and it looks the choice type up in its data
 * fixer schema.
 */
public final class Util {
   private static final Logger LOGGER = LogManager.getLogger();
   public static final UUID NIL_UUID = new UUID(0L, 0L);
   public static final UUID SYSTEM_SENDER_ID = NIL_UUID;
   public static final UUID NO_SENDER = NIL_UUID;
   /**
    * Background work runs on an unbounded cached pool of daemon threads that are all named
    * "Worker". The base game uses a work-stealing pool sized from the processor count.
    */
   private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "Worker");
      t.setDaemon(true);
      return t;
   });
   private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "Scheduler");
      t.setDaemon(true);
      return t;
   });
   public static final FileSystemProvider zipFileSystemProvider = FileSystemProvider.installedProviders().stream()
      .filter(p -> "jar".equalsIgnoreCase(p.getScheme())).findFirst().orElse(null);

   private Util() {}

   public static com.mojang.datafixers.types.Type<?> fetchChoiceType(com.mojang.datafixers.DSL.TypeReference type, String id) { return null; }
   public static long getMillis() { return System.nanoTime() / 1000000L; }
   public static long getNanos() { return System.nanoTime(); }
   public static ExecutorService backgroundExecutor() { return BACKGROUND_EXECUTOR; }
   public static ExecutorService getBackgroundExecutor() { return BACKGROUND_EXECUTOR; }
   public static ScheduledExecutorService getScheduler() { return SCHEDULER; }
   public static Runnable namedRunnable(String name, Runnable task) { return task; }
   public static Runnable named(String name, Runnable task) { return task; }
   public static <T> Supplier<T> withTaskName(String name, Supplier<T> task) { return task; }
   public static Runnable withTaskName(String name, Runnable task) { return task; }

   public static <V> CompletableFuture<List<V>> sequence(List<? extends CompletableFuture<? extends V>> futures) {
      return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> {
         List<V> list = new ArrayList<>();
         for (CompletableFuture<? extends V> f : futures) list.add(f.join());
         return list;
      });
   }

   public static <T> T make(Supplier<T> supplier) { return supplier.get(); }
   public static <T> T make(T value, Consumer<T> init) { init.accept(value); return value; }
   public static <T> T transform(T value, UnaryOperator<T> op) { return op.apply(value); }

   public static <K> Hash.Strategy<K> identityStrategy() {
      return new Hash.Strategy<K>() {
         @Override public int hashCode(K k) { return System.identityHashCode(k); }
         @Override public boolean equals(K a, K b) { return a == b; }
      };
   }

   public static <K, V> Collector<Map.Entry<? extends K, ? extends V>, ?, Map<K, V>> toMap() { return Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue); }
   public static <K, V> Collector<Map.Entry<? extends K, ? extends V>, ?, ImmutableMap<K, V>> toImmutableMap() { return ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue); }

   public static <T> Stream<T> toStream(Optional<? extends T> optional) { return optional.isPresent() ? Stream.of(optional.get()) : Stream.empty(); }

   public static <T> Optional<T> ifPresentOrElse(Optional<T> optional, Consumer<T> present, Runnable absent) {
      if (optional.isPresent()) present.accept(optional.get()); else absent.run();
      return optional;
   }

   public static <T> T getRandom(T[] values, Random random) { return values[random.nextInt(values.length)]; }
   public static int getRandom(int[] values, Random random) { return values[random.nextInt(values.length)]; }
   public static <T> T getRandom(List<T> values, Random random) { return values.get(random.nextInt(values.size())); }
   @SuppressWarnings("unchecked")
   public static <T> T pickRandom(Object[] values, Random random) { return (T)values[random.nextInt(values.length)]; }
   public static <T> T randomElement(T[] values) { return values[new Random().nextInt(values.length)]; }
   public static <T> T randomElement(List<T> values) { return values.get(new Random().nextInt(values.size())); }
   public static <T> T findNext(Iterable<T> values, T current) {
      java.util.Iterator<T> it = values.iterator();
      T first = it.next();
      T v = first;
      while (v != current) { if (!it.hasNext()) return first; v = it.next(); }
      return it.hasNext() ? it.next() : first;
   }
   public static <T> T findPrevious(Iterable<T> values, T current) {
      T prev = null;
      for (T v : values) { if (v == current) { if (prev == null) { for (T w : values) prev = w; } return prev; } prev = v; }
      return prev;
   }

   public static String makeDescriptionId(String type, ResourceLocation id) {
      return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
   }
   @SuppressWarnings({"unchecked", "rawtypes"})
   public static <T extends Comparable<T>> String getPropertyName(StateProperty<T> property, Object value) {
      return value == null ? "<NULL>" : ((StateProperty)property).valueToString((Comparable)value);
   }
   public static String describeError(Throwable t) {
      if (t.getCause() != null) return describeError(t.getCause());
      return t.getMessage() != null ? t.getMessage() : t.toString();
   }

   public static <T extends Throwable> T wrapException(T t) { LOGGER.error("Trying to throw a fatal exception, pausing in IDE", t); return t; }
   public static void logWarning(String message) { LOGGER.warn(message); }
   public static Consumer<String> prefix(String prefix, Consumer<String> sink) { return s -> sink.accept(prefix + s); }

   public static DataResult<int[]> fixedSize(IntStream stream, int size) {
      int[] a = stream.limit(size + 1).toArray();
      return a.length != size ? DataResult.error("Input is not a list of " + size + " ints") : DataResult.success(a);
   }

   public static int offsetCursor(String text, int cursor, int offset) {
      return Math.max(0, Math.min(text.length(), cursor + offset));
   }
   public static int offsetByWords(String text, int cursor, int words) {
      int pos = cursor;
      boolean back = words < 0;
      for (int n = Math.abs(words); n > 0; n--) {
         if (back) {
            while (pos > 0 && text.charAt(pos - 1) == ' ') pos--;
            while (pos > 0 && text.charAt(pos - 1) != ' ') pos--;
         } else {
            while (pos < text.length() && text.charAt(pos) != ' ') pos++;
            while (pos < text.length() && text.charAt(pos) == ' ') pos++;
         }
      }
      return pos;
   }

   /**
    * No operating system name ever gives SOLARIS here, so a Solaris or SunOS name falls through to
    * UNKNOWN. The base game maps those names to SOLARIS.
    */
   public static OS getPlatform() {
      String name = System.getProperty("os.name").toLowerCase(java.util.Locale.ROOT);
      if (name.contains("win")) return OS.WINDOWS;
      if (name.contains("mac")) return OS.OSX;
      if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
      return OS.UNKNOWN;
   }

   public enum OS {
      LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;

   }
}
