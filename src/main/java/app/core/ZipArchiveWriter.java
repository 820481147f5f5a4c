/*
 * Builds a zip archive through a zip FileSystem opened on a sibling temporary file, named after
 * the destination with "_tmp" appended. Entries are added with writeString, addFile and addTree,
 * and each one resolves its target under the archive root. All of them must come before close,
 * which closes the file system and then moves the temporary file to the destination. I/O failures
 * are rethrown as UncheckedIOException.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZipArchiveWriter implements Closeable {
   private static final Logger logger = LogManager.getLogger();
   private final Path destination;
   private final Path tempFile;
   private final FileSystem zipFs;

   public ZipArchiveWriter(Path destination) {
      this.destination = destination;
      this.tempFile = destination.resolveSibling(destination.getFileName().toString() + "_tmp");

      try {
         // The "create" option lets the zip provider create the temporary archive when it does not
         // exist yet.
         this.zipFs = Util.zipFileSystemProvider.newFileSystem(this.tempFile, ImmutableMap.of("create", "true"));
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public void writeString(Path path, String string) {
      try {
         // The path is turned into a string before resolving, because a Path from the default file
         // system cannot be resolved against a zip file system Path.
         Path target = this.zipFs.getPath(File.separator).resolve(path.toString());
         // Parent directories inside the archive must exist before the write; a path at the root
         // has the root as its parent.
         Files.createDirectories(target.getParent());
         Files.write(target, string.getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public void addFile(Path path, File file) {
      try {
         Path function_path = this.zipFs.getPath(File.separator).resolve(path.toString());
         Files.createDirectories(function_path.getParent());
         // Files.copy without options fails when the entry already exists, so adding the same path
         // twice throws.
         Files.copy(file.toPath(), function_path);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public void addTree(Path fromPath) {
      try {
         Path path = this.zipFs.getPath(File.separator);
         if (Files.isRegularFile(fromPath)) {
            // A single file lands at the archive root under its own name, since relativizing
            // against its parent leaves only the file name; data/x.txt becomes /x.txt.
            Files.copy(fromPath, path.resolve(fromPath.getParent().relativize(fromPath).toString()));
         } else {
            
            // The depth passed to Files.find is derived from maxSearchDepth on each call.
            int inc = (int) (maxSearchDepth ^ 0xfd28f39e7ce3f72cL);
            // Only regular files are matched, so directories appear in the archive only as parents
            // created for those files.
            try(Stream<Path> stream = Files.find(fromPath, inc, (path2, basicFileAttributes) -> {
                  return basicFileAttributes.isRegularFile();
               })) {
 
               // Each file keeps its path relative to fromPath, which drops the directory's own
               // name: with fromPath data, data/a/b.txt becomes /a/b.txt.
               for (Path path2 : stream.collect(Collectors.toList())) {
                  Path path3 = path.resolve(fromPath.relativize(path2).toString());
                  Files.createDirectories(path3.getParent());
                  Files.copy(path2, path3);
               }
            }
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   @Override
   public void close() {
      try {
         // The zip file system is closed first, so the archive contents are written to the
         // temporary file before it is moved.
         this.zipFs.close();
         // Without a replace option, the move fails when the destination already exists.
         Files.move(this.tempFile, this.destination);
         logger.info("Compressed to {}", this.destination);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public static volatile long depthKey = -2063686429628806385L;
   /**
    * Computed once from depthKey at class initialization; later writes to depthKey do not change
    * it.
    */
   public static volatile long maxSearchDepth = depthKey ^ 0x1e74a3be493243dcL;

}
