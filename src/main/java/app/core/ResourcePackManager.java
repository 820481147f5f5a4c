/*
 * Serves resources for a single namespace from an ordered list of packs, where packs added later
 * take precedence for single-resource lookups. decode and exists scan from the last-added pack
 * backwards. readEntries returns one handle per pack holding the resource, in insertion order, and
 * find merges and sorts the listings of all packs. Every location must pass a check that rejects
 * paths containing "..". Opened streams are wrapped in a leak-detecting stream while debug logging
 * is on.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourcePackManager implements ResourceProvider {
   public static final Logger LOGGER = LogManager.getLogger();
   /**
    * Insertion order is precedence order: index 0 has the lowest priority for decode and exists.
    */
   protected final List<ResourcePack> packs = Lists.newArrayList();
   private final Namespace root;
   private final String namespace;
   public static volatile long maskedSeedD = 9171107514897487609L;
   /**
    * Derived from maskedSeedD once at class init. find reads it on every call and XORs it with a
    * constant to get the listing depth.
    */
   public static volatile long maskedSeedC = maskedSeedD ^ 0x48957f48df248bcL;

   public ResourcePackManager(Namespace root, String namespace) {
      this.root = root;
      this.namespace = namespace;
   }

   public void addPack(ResourcePack resourcePack) {
      this.packs.add(resourcePack);
   }

   @Override
   public Set<String> names() {
      return ImmutableSet.of(this.namespace);
   }

   @Override
   public ResourceHandle decode(ResourceLocation resourceLoc) throws IOException {
      this.checkPath(resourceLoc);
      ResourcePack resourcePack = null;
      ResourceLocation metadataLocation = getMetadataLocation(resourceLoc);

      // Scanning from the top pack down, the metadata pack is the first one found with the .mcmeta
      // file, which can sit above the pack holding the resource. With packs [A, B], where B has
      // only x.mcmeta and A has x, i=1 picks B for metadata and i=0 returns A's x with B's
      // metadata.
      for(int i = this.packs.size() - 1; i >= 0; --i) {
         ResourcePack pack = this.packs.get(i);
         // Checked before the resource test, so a pack holding both files supplies its own
         // metadata.
         if (resourcePack == null && pack.hasResource(this.root, metadataLocation)) {
            resourcePack = pack;
         }

         if (pack.hasResource(this.root, resourceLoc)) {
            InputStream metadataStream = null;
            if (resourcePack != null) {
               metadataStream = this.getPackStream(metadataLocation, resourcePack);
            }

            return new StreamResource(pack.getPackName(), resourceLoc, this.getPackStream(resourceLoc, pack), metadataStream);
         }
      }

      // Reached when no pack has the resource, even if some pack had its metadata.
      throw new FileNotFoundException(resourceLoc.toString());
   }

   @Override
   public boolean exists(ResourceLocation resourceLoc) {
      // An invalid path gives false here, whereas decode and readEntries throw IOException for the
      // same path.
      if (!isValidPath(resourceLoc)) {
         return false;
      } else {
         for(int i = this.packs.size() - 1; i >= 0; --i) {
            ResourcePack pack = this.packs.get(i);
            if (pack.hasResource(this.root, resourceLoc)) {
               return true;
            }
         }

         return false;
      }
   }

   protected InputStream getPackStream(ResourceLocation resourceLoc, ResourcePack resourcePack) throws IOException {
      InputStream stream = resourcePack.openResource(this.root, resourceLoc);
      // Without debug logging the raw stream is returned and no stack trace is captured.
      return LOGGER.isDebugEnabled() ? new LeakDetectingStream(stream, resourceLoc, resourcePack.getPackName()) : stream;
   }

   private void checkPath(ResourceLocation location) throws IOException {
      if (!isValidPath(location)) {
         throw new IOException("Invalid relative path to resource: " + location);
      }
   }

   private boolean isValidPath(ResourceLocation location) {
      // Rejects ".." anywhere in the path, including names such as a..b, not only parent segments.
      return !location.getPath().contains("..");
   }

   @Override
   public List<ResourceHandle> readEntries(ResourceLocation resourceLoc) throws IOException {
      this.checkPath(resourceLoc);
      List<ResourceHandle> entries = Lists.newArrayList();
      ResourceLocation metadataLocation = getMetadataLocation(resourceLoc);

      // Unlike decode, each entry carries its own pack's metadata or null, and entries follow
      // insertion order, lowest priority first.
      for (final ResourcePack pack : this.packs) {
         if (pack.hasResource(this.root, resourceLoc)) {
            InputStream metadataStream = pack.hasResource(this.root, metadataLocation) ? this.getPackStream(metadataLocation, pack) : null;
            entries.add(new StreamResource(pack.getPackName(), resourceLoc, this.getPackStream(resourceLoc, pack), metadataStream));
         }
      }

      // An empty result throws instead of returning an empty list.
      if (entries.isEmpty()) {
         throw new FileNotFoundException(resourceLoc.toString());
      } else {
         return entries;
      }
   }

   @Override
   public Collection<ResourceLocation> find(String resourceType, Predicate<String> filter) {
      List<ResourceLocation> locations = Lists.newArrayList();

      // Results from all packs are joined without removing duplicates, so a location in two packs
      // appears twice, and the sort places the copies next to each other.
      for (final ResourcePack pack : this.packs) {
         // the depth argument is stored masked
         locations.addAll(pack.listResources(this.root, this.namespace, resourceType, (int)(maskedSeedC ^ 0x7bcf0645446ce1baL), filter));
      }

      Collections.sort(locations);
      return locations;
   }

   @Override
   public Stream<ResourcePack> stream() {
      return this.packs.stream();
   }

   public static ResourceLocation getMetadataLocation(ResourceLocation resourceLoc) {
      // Appends the suffix to the path and keeps the namespace, so ns:a/b.png maps to
      // ns:a/b.png.mcmeta.
      return new ResourceLocation(resourceLoc.getNamespace(), resourceLoc.getPath() + ".mcmeta");
   }

   /**
    * Records where the stream was opened so that a stream never closed can be reported when it is
    * finalized.
    */
   static class LeakDetectingStream extends FilterInputStream {
      private final String leakTrace;
      private boolean closed;

      public LeakDetectingStream(InputStream stream, ResourceLocation location, String packName) {
         super(stream);
         // A new Exception's stack trace captures the code that opened the stream, and it is built
         // into the warning text at once.
         ByteArrayOutputStream trace = new ByteArrayOutputStream();
         (new Exception()).printStackTrace(new PrintStream(trace));
         this.leakTrace = "Leaked resource: '" + location + "' loaded from pack: '" + packName + "'\n" + trace;
      }

      @Override
      public void close() throws IOException {
         // closed is set only after super.close returns, so if the underlying close throws, the
         // stream is still reported as leaked.
         super.close();
         this.closed = true;
      }

      @Override
      protected void finalize() throws Throwable {
         // Logs the open-site trace only for streams that were never closed successfully.
         if (!this.closed) {
            ResourcePackManager.LOGGER.warn(this.leakTrace);
         }

         super.finalize();
      }
   }
}
