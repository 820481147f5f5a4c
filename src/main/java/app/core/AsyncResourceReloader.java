/*
 * Runs a two-phase resource reload: loadResources builds a value of type T on the prepare
 * executor, and applyResources then uses that value on the apply executor. The stage's wrap call
 * sits between the two phases, so applying waits for the future it returns. A crash report caused
 * by a stitch failure whose message contains "Unable to fit" ends the process with an error dialog
 * instead of failing the future.
 */
package app.core;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public abstract class AsyncResourceReloader<T> implements ReloadListener {
    private static final Logger logger = LogManager.getLogger();

    @Override
    public final CompletableFuture<Void> reload(ReloadListener.Stage i, ResourceProvider resourceManager, Profiler prepareProfiler, Profiler applyProfiler, Executor prepareExecutor, Executor applyExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return this.loadResources((ResourceManager) resourceManager, prepareProfiler);
            } catch (ReportedException reportedException){
                CrashReport report = reportedException.getReport();
                Throwable throwable = report.getException();
                // Only this one stitch case is handled, and only while the fatal dialog is not
                // disabled; any other reported exception is rethrown and completes the returned
                // future exceptionally.
                if(throwable instanceof StitchException && throwable.getMessage() != null && throwable.getMessage().contains("Unable to fit")
                        && !Minecraft.getInstance().skipFatalErrorDialog) {
                    logger.error("Unable to fit", throwable);
                    logger.error(report.getDetails());
                    TinyFileDialogs.tinyfd_messageBox(ClientInfo.NAME, "У тебя не хватает видеопамяти для запуска " + ClientInfo.NAME + ".\n\nЕсли недавно ты устанавливал ресурспаки, удали их.", "ok", "error", false);
                    // The process exits here, so the null return only satisfies the lambda's
                    // return type.
                    System.exit(-1);
                    return null;
                }
                throw reportedException;
            }

        }, prepareExecutor).thenCompose(i::wrap).thenAcceptAsync((o) -> this.applyResources(o, (ResourceManager) resourceManager, applyProfiler), applyExecutor);
    }

    protected abstract T loadResources(ResourceManager resourceManager, Profiler profiler);

    protected abstract void applyResources(T data, ResourceManager resourceManager, Profiler profiler);
}
