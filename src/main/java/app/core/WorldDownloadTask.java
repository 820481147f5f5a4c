/*
 * Background task that requests a world download from Realms and opens the download screen. run
 * reports a preparing message, then calls downloadWorld up to 25 times. After each RetryException
 * it waits the delay the exception gives. A RestoreException shows a failure screen, and any other
 * exception sets an error message. Every stage returns early once isActive() is true.
 */
package app.core;

public class WorldDownloadTask extends BaseWorker {
   private final long worldId;
   private final int slot;
   private final Screen listener2;
   private final String worldName;

   public WorldDownloadTask(long l, int i, String string, Screen worldDownloadProgressListener) {
      this.worldId = l;
      this.slot = i;
      this.listener2 = worldDownloadProgressListener;
      this.worldName = string;
   }

   @Override
   public void run() {
      this.onRemove(new TranslatableText("mco.download.preparing"));
      RealmsClient realmsClient = RealmsClient.create();
      int i = 0;

      // Only a RetryException increments the counter. Success and every other outcome return from
      // run, so the loop ends after at most 25 retries.
      while(i < 25) {
         try {
            if (this.isActive()) {
               return;
            }

            WorldDownload worldDownload = realmsClient.downloadWorld(this.worldId, this.slot);
            // Waits one second after the download info arrives and checks isActive again before
            // opening the download screen.
            sleepSeconds(1L);
            if (this.isActive()) {
               return;
            }

            this.send(new DownloadScreen(this.listener2, worldDownload, this.worldName, (result) -> {
            }));
            return;
         } catch (RetryException retryCallException) {
            if (this.isActive()) {
               return;
            }

            sleepSeconds((long)retryCallException.delaySeconds);
            ++i;
         } catch (RestoreException worldCreationException) {
            if (this.isActive()) {
               return;
            }

            LOGGER.error("Couldn't download world data");
            this.send(new RestoreFailure(worldCreationException, this.listener2));
            return;
         } catch (Exception e) {
            if (this.isActive()) {
               return;
            }

            LOGGER.error("Couldn't download world data", e);
            this.setErrorMessage(e.getLocalizedMessage());
            return;
         }
      }

   }
}
