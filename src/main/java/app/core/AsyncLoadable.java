/*
 * Declares a loader contract: a Singleton future, float progress, a ready flag and a load call.
 */
package app.core;

import java.util.concurrent.CompletableFuture;

public interface AsyncLoadable {
   CompletableFuture<Singleton> getFuture();

   float getProgress();

   boolean isReady();

   void load();
}
