// Stand-in for the base game's metrics persister (host class, not rebuilt): writes a recording's profile text into a fresh folder and returns that folder.
package app.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnapshotWriter {
    private final Path root;

    public SnapshotWriter(Path root) {
        this.root = root;
    }

    public Path write(Set<MetricSampler> samplers, Map<MetricSampler, List<TimedSnapshot>> snapshots, Origin report) {
        Path folder = this.root.resolve("recording-" + System.currentTimeMillis());
        try {
            Files.createDirectories(folder);
            Files.write(folder.resolve("profiling.txt"), report.getText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return folder;
    }
}
