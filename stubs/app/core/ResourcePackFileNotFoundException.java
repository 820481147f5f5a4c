// Stand-in for the base game's missing-file-in-pack exception (host class, not rebuilt).
package app.core;

import java.io.File;
import java.io.FileNotFoundException;

public class ResourcePackFileNotFoundException extends FileNotFoundException {
    public ResourcePackFileNotFoundException(File pack, String path) {
        super(String.format("'%s' in ResourcePack '%s'", path, pack));
    }
}
