/*
 * Serves pack resources from a directory on disk. Lookups resolve a relative path under root and
 * accept only regular files whose canonical path ends with the requested path. getNamespaces lists
 * lowercase subdirectory names of a pack type's folder, and getResources walks a namespace folder
 * to maxDepth levels, skipping .mcmeta files.
 */
package app.core;

import com.google.common.base.CharMatcher;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FolderPackResources extends ResourcePack {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * On Windows, canonical paths use backslashes; pathEndsWith turns them into '/' so they can
    * match the '/'-separated paths callers pass.
    */
   private static final boolean IS_WINDOWS = Util.getPlatform() == Util.OS.WINDOWS;
   private static final CharMatcher BACKSLASH_MATCHER = CharMatcher.is('\\');

   public FolderPackResources(File file) {
      super(file);
   }

   public static boolean pathEndsWith(File file, String path) throws IOException {
      String s = file.getCanonicalPath();
      if (IS_WINDOWS) {
         s = BACKSLASH_MATCHER.replaceFrom(s, '/');
      }

      return s.endsWith(path);
   }

   @Override
   protected InputStream getInputStream(String path) throws IOException {
      File file1 = this.getFile(path);
      // A missing or rejected file raises ResourcePackFileNotFoundException; the caller must close
      // the stream it gets back.
      if (file1 == null) {
         throw new ResourcePackFileNotFoundException(this.root, path);
      } else {
         return new FileInputStream(file1);
      }
   }

   @Override
   protected boolean hasResource(String path) {
      return this.getFile(path) != null;
   }

   @Nullable
   private File getFile(String path) {
      try {
         File file1 = new File(this.root, path);
         // The suffix check rejects a path with '..' segments, which canonicalisation removes, and
         // a name whose letter case differs from the name stored on disk.
         return file1.isFile() && pathEndsWith(file1, path) ? file1 : null;
      } catch (IOException ioexception) {
         // A failure to resolve the canonical path is treated as an absent file.
         return null;
      }
   }

   @Override
   public Set<String> getNamespaces(Namespace type) {
      Set<String> set = Sets.newHashSet();
      File file1 = new File(this.root, type.getDirectory());
      File[] afile = file1.listFiles((FileFilter) DirectoryFileFilter.DIRECTORY);
      if (afile != null) {
         for(File file2 : afile) {
            // Names that are not entirely lowercase are logged and skipped; accepted names lose
            // their last character before being added.
            String s = getRelativePath(file1, file2);
            if (s.equals(s.toLowerCase(Locale.ROOT))) {
               set.add(s.substring(0, s.length() - 1));
            } else {
               this.logNonLowercaseNamespace(s);
            }
         }
      }

      return set;
   }

   /**
    * Holds nothing open, since each stream handed out belongs to its caller.
    */
   @Override
   public void close() {
   }

   @Override
   public Collection<ResourceLocation> getResources(Namespace type, String namespace, String path, int maxDepth, Predicate<String> filter) {
      File file1 = new File(this.root, type.getDirectory());
      List<ResourceLocation> list = Lists.newArrayList();
      // The path + "/" prefix makes entries read as "path/name": with path "textures", a file
      // a.png gives "textures/a.png", and sub/b.png gives "textures/sub/b.png".
      this.collectResources(new File(new File(file1, namespace), path), maxDepth, namespace, list, path + "/", filter);
      return list;
   }

   private void collectResources(File dir, int maxDepth, String namespace, List<ResourceLocation> output, String path, Predicate<String> filter) {
      File[] afile = dir.listFiles();
      if (afile != null) {
         for(File file1 : afile) {
            if (file1.isDirectory()) {
               // maxDepth counts the directory levels still allowed; at 0, subfolders are skipped
               // and only files directly inside dir are collected.
               if (maxDepth > 0) {
                  this.collectResources(file1, maxDepth - 1, namespace, output, path + file1.getName() + "/", filter);
               }
            } else if (!file1.getName().endsWith(".mcmeta") && filter.test(file1.getName())) {
               try {
                  output.add(new ResourceLocation(namespace, path + file1.getName()));
               } catch (ResourceException resourceexception) {
                  // A name that cannot form a ResourceLocation is logged and skipped, so the rest
                  // of the listing continues.
                  LOGGER.error(resourceexception.getMessage());
               }
            }
         }
      }

   }
}
