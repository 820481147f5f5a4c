/*
 * Creates a remote world through RealmsClient on a worker task, passing the seed, name and
 * settings given at construction. A wait message goes to onRemove first; on success the completion
 * screen is scheduled with runLater, and on failure the error is logged and its text passed to
 * send.
 */
package app.core;

public class CreateWorldTask extends BaseWorker
{
    private final String worldName;
    private final String worldSettings;
    private final long seed;
    private final Screen onComplete;

    public CreateWorldTask(long seed, String worldName, String worldSettings, Screen onComplete)
    {
        this.seed = seed;
        this.worldName = worldName;
        this.worldSettings = worldSettings;
        this.onComplete = onComplete;
    }

    @Override
    public void run()
    {
        // The wait message is passed before the client call, which can take time.
        this.onRemove(new TranslatableText("mco.create.world.wait"));
        RealmsClient realmsclient = RealmsClient.create();

        try
        {
            realmsclient.createWorld(seed, this.worldName, this.worldSettings);
            // Reached only when createWorld returns without throwing.
            this.runLater(this.onComplete);
        }
        catch (RestoreException restoreException)
        {
            // RestoreException is caught first and reports its full toString; any other exception
            // reports only its localized message.
            LOGGER.error("Couldn't create world");
            this.send(restoreException.toString());
        }
        catch (Exception exception)
        {
            LOGGER.error("Could not create world");
            this.send(exception.getLocalizedMessage());
        }
    }
}
