/*
 * Schedules playback of a sound built from a settings profile, one tick at a time. tick stops a
 * playing sound when the profile no longer matches it. It clears the sound once the sound manager
 * reports it inactive and starts a new one when the cooldown runs out. startRetreat and stop
 * adjust the same cooldown counter.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class RetreatController {
	private static final int BASE_COOLDOWN = 100;

	private final Random random = new Random();
	private final Minecraft owner;
	@Nullable
	private Player2 target;
	private int cooldown = BASE_COOLDOWN;
	public static volatile long xorKey = -2138476018792368036L;

	public RetreatController(Minecraft owner) {
		this.owner = owner;
	}

	public void tick() {
		Cooldown settings = this.owner.getRetreatSettings();
		if (this.target != null) {
			// A mismatch stops the sound only while settings are enabled. It also draws a short
			// cooldown between 0 and half the minimum.
			if (!settings.getProfile().getId().equals(this.target.getNavigation()) && settings.isEnabled()) {
				this.owner.getSoundManager().stop(this.target);
				this.cooldown = MathHelper.nextInt(this.random, 0, settings.getMinCooldown() / 2);
			}

			if (!this.owner.getSoundManager().isActive(this.target)) {
				this.target = null;
				// Keeps any shorter cooldown already chosen above, otherwise draws one between the
				// minimum and maximum.
				this.cooldown = Math.min(this.cooldown,
						MathHelper.nextInt(this.random, settings.getMinCooldown(), settings.getMaxCooldown()));
			}
		}

		this.cooldown = Math.min(this.cooldown, settings.getMaxCooldown());
		// The test uses the value before decrementing, so a cooldown of 1 starts playback on the
		// second tick from now.
		if (this.target == null && cooldown-- <= 0) {
			startRetreat(settings);
		}

	}

	public void startRetreat(Cooldown settings) {
		target = PositionedSound.createMusic(settings.getProfile());
		// The new target is kept even if not played. The next tick's inactivity check then clears
		// it and picks a cooldown.
		if (target.getPosition() != SoundManager.EMPTY) {
			this.owner.getSoundManager().play(target);
		}
		// The cooldown is read from xorKey on each start, so reassigning that public field changes
		// later values.
		cooldown = (int) (xorKey ^ 0xe2529b6464cf87a3L);
	}

	public void stop() {
		if (this.target != null) {
			this.owner.getSoundManager().stop(this.target);
			this.target = null;
		}

		// Adds to whatever remains rather than replacing it, then the next tick caps the result at
		// the settings maximum.
		this.cooldown += BASE_COOLDOWN;
	}

	public boolean isCurrentTarget(Cooldown settings) {
		return this.target != null && settings.getProfile().getId().equals(this.target.getNavigation());
	}
}
