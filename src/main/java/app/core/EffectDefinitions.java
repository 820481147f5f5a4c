/*
 * Two ambient sounds tied to a client player, both stopped via markFlagged once the player is
 * removed. CountdownEffect loops and fades with time spent underwater. ConditionalEffect plays
 * once and is stopped as soon as the player leaves the water.
 */
package app.core;

public class EffectDefinitions {
	public static class CountdownEffect extends AbstractFlaggableEntity {
		public static final int MAX_TIMER = 40;
		private final ClientPlayer entity;
		private int timer;
		public static volatile long timerScale = (long) 1498076789682050135L;

		public CountdownEffect(ClientPlayer entity) {
			super(SoundEvents.AMBIENT_LOOP, SoundSource.AMBIENT);
			this.entity = entity;
			this.looping = true;
			this.delay = 0;
			this.volume = 1.0F;
			this.relative = true;
		}

		@Override
		public void tick() {
			// The negative-timer check runs before the update, so a sound driven below zero is
			// flagged one tick later.
			if (this.entity.isRemoved() || this.timer < 0) {
				this.markFlagged();
			} else {
				if (this.entity.isUnderWater()) {
					// The timer rises by 1 per tick underwater and falls by 2 out of water, and is
					// capped at MAX_TIMER (40). Starting at 0 on land, it drops to -2 with volume
					// clamped to 0, and the next tick flags it.
					++this.timer;
				} else {
					this.timer -= 2;
				}

				this.timer = Math.min(this.timer, MAX_TIMER);
				this.volume = Math.max(0.0F, Math.min((float) this.timer / Float.intBitsToFloat((int) (timerScale ^ 0x14CA3CE76D619457L)), 1.0F));
			}

		}
	}

	public static class ConditionalEffect extends AbstractFlaggableEntity {
		private final ClientPlayer entity;

		protected ConditionalEffect(ClientPlayer entity, IdentifierHolder sound) {
			super(sound, SoundSource.AMBIENT);
			this.entity = entity;
			this.looping = false;
			this.delay = 0;
			this.volume = 1.0F;
			this.relative = true;
		}

		@Override
		public void tick() {
			// Flagged on the first tick the player is out of water, with no fade.
			if (this.entity.isRemoved() || !this.entity.isUnderWater()) {
				this.markFlagged();
			}

		}
	}
}
