// Stand-in for the base game's JSON data reload listener: reads the JSON files of one data folder and hands them to apply (host class, not rebuilt).
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public abstract class JsonDataLoader implements ReloadListener {
    protected final Gson gson;
    protected final String directory;

    protected JsonDataLoader(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** The host reads every JSON file under the folder; the stand-in reads none, so apply gets an empty map. */
    @Override
    public CompletableFuture<Void> reload(ReloadListener.Stage stage, ResourceProvider resources, Profiler preparationsProfiler, Profiler reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        Map<ResourceLocation, JsonElement> data = new HashMap<>();
        return stage.wrap(data).thenAcceptAsync(map -> this.apply(map, resources, reloadProfiler), gameExecutor);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> data, ResourceProvider resources, Profiler profiler);
}
