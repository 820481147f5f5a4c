// Stand-in for the base game's data-generator output location (host class, not rebuilt): the folder reports and generated files go to.
package app.core;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return this.outputFolder;
    }
}
