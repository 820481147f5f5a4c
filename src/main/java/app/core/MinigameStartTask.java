/*
 * Asks the Realms client to start a minigame on a world, making at most 25 attempts. Each attempt
 * returns early when isActive is true, and a successful start calls succeed and returns.
 */
package app.core;

public class MinigameStartTask extends BaseWorker {
	private final long worldId;
	private final WorldTemplate worldInfo;
	private final SuccessCallback onSuccess;

	public MinigameStartTask(long worldId, WorldTemplate worldInfo, SuccessCallback onSuccess) {
		this.worldId = worldId;
		this.worldInfo = worldInfo;
		this.onSuccess = onSuccess;
	}

	@Override
	public void run() {
		RealmsClient realmsClient = RealmsClient.create();
		onRemove(new TranslatableText("mco.minigame.world.starting.screen.title"));

		for (int i = 0; i < 25; ++i) {
			try {
				if (isActive()) {
					return;
				}

				// A false result gives no wait, so the next attempt follows at once.
				if (realmsClient.startMinigame(worldId, worldInfo.id)) {
					succeed(onSuccess);
					return;
				}
			} catch (RetryException e) {
				if (isActive()) {
					return;
				}

				// Waits the delay carried by the exception before the next attempt.
				sleepSeconds(e.delaySeconds);
			} catch (Exception e) {
				if (isActive()) {
					return;
				}

				LOGGER.error("Couldn't start mini game!");
				// fail does not end the loop, so attempts go on until the count runs out or
				// isActive turns true.
				fail(e.toString());
			}
		}
	}
}
