/*
 * Serves resources from a directory tree on disk. A ResourceLocation becomes a file under the root
 * by turning ':' into '/', and a plain string is used as a relative path. listResources walks
 * root/folder/path up to a depth limit, keeps regular files that are not .mcmeta and whose file
 * name passes the filter, and maps each to a ResourceLocation in namespace folder whose path is
 * relative to root/folder. A missing start directory gives an empty list silently; other I/O
 * errors are logged and also give an empty list.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DirectoryResources extends ResourceIndex
{
    private final File root;

    public DirectoryResources(File root)
    {
        this.root = root;
    }

    @Override
    public File locateFile(ResourceLocation file)
    {
        // Every ':' in the location's string form becomes '/', so a string such as a:b/c.png maps
        // to root/a/b/c.png.
        return new File(this.root, file.toString().replace(':', '/'));
    }

    @Override
    public File locateFile(String file)
    {
        return new File(this.root, file);
    }

    @Override
    public Collection<ResourceLocation> listResources(String path, String folder, int depth, Predicate<String> filter)
    {
        // Result paths are taken relative to this folder, so the path argument stays in them:
        // folder x, path y and file root/x/y/z.json give location x with path y/z.json.
        Path path1 = this.root.toPath().resolve(folder);

        try
        {
            Collection collection;

            // The depth limits how far below the start directory the walk goes; the resource block
            // closes the stream on every exit.
            try (Stream<Path> stream = Files.walk(path1.resolve(path), depth, new FileVisitOption[0]))
            {
                collection = (Collection)stream.filter((file) -> {
                    return Files.isRegularFile(file);
                }).filter((file) -> {
                    // Metadata files with the .mcmeta suffix are never listed.
                    return !file.toString().endsWith(".mcmeta");
                }).filter((file) -> {
                    // The filter sees only the file name, not the relative path.
                    return filter.test(file.getFileName().toString());
                }).map((file) -> {
                    // Backslash separators become '/', so results look the same on every file
                    // system.
                    return new ResourceLocation(folder, path1.relativize(file).toString().replaceAll("\\\\", "/"));
                }).collect(Collectors.toList());
            }

            return collection;
        }
        catch (NoSuchFileException exception)
        {
            // A missing start directory is treated as having no resources and is not logged.
            return Collections.emptyList();
        }
        catch (IOException ioexception)
        {
            LOGGER.warn("Unable to getFiles on {}", path, ioexception);
            return Collections.emptyList();
        }
    }
}
