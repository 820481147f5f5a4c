/*
 * Background task that asks the client to restore a backup, retrying while the call throws
 * RetryException. run shows a restoring status and then tries up to 25 times, checking isActive
 * before and after each wait and returning as soon as it is true. A RestoreException is reported
 * through RestoreFailure together with the callback; any other exception goes to fail with its
 * localized message.
 */
package app.core;

public class RestoreBackupTask extends BaseWorker {
   private final BackupInfo backup;
   private final long backupId;
   private final SuccessCallback backoff;

   public RestoreBackupTask(BackupInfo backup, long backupId, SuccessCallback backoff) {
      this.backup = backup;
      this.backupId = backupId;
      this.backoff = backoff;
   }

   @Override
   public void run() {
      this.onRemove(new TranslatableText("mco.backup.restoring"));
      RealmsClient realmsclient = RealmsClient.getInstance();
      int i = 0;

      while(i < 25) {
         try {
            if (this.isActive()) {
               return;
            }

            realmsclient.restoreBackup(this.backupId, this.backup.backupId);
            sleepSeconds(1L);
            if (this.isActive()) {
               return;
            }

            // After a successful call, waits a further delay taken from the callback before
            // returning.
            sleepSeconds(this.backoff.getDelay());
            return;
         } catch (RetryException retryexception) {
            if (this.isActive()) {
               return;
            }

            // Waits the delay carried by the exception; only this path increments the counter, so
            // 25 retry responses end the loop with no further report.
            sleepSeconds((long)retryexception.delaySeconds);
            ++i;
         } catch (RestoreException restoreexception) {
            if (this.isActive()) {
               return;
            }

            LOGGER.error("Couldn't restore backup", (Throwable)restoreexception);
            this.send(new RestoreFailure(restoreexception, this.backoff));
            return;
         } catch (Exception exception) {
            if (this.isActive()) {
               return;
            }

            LOGGER.error("Couldn't restore backup", (Throwable)exception);
            this.fail(exception.getLocalizedMessage());
            return;
         }
      }
   }
}
