/*
 * Hands out vertex sinks per render key: keys in the supplied map get their own builder, and all
 * other keys share one fallback builder. Switching the active key flushes the previous key when it
 * used the shared fallback, and begins a builder the first time it is needed. Dedicated builders
 * stay open until stopGoal or stopAll reaches them. Keys whose control state is IDLE receive a
 * shared sink instead of their builder.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public interface GoalController {
	static GoalController.ActiveGoalController create(BufferBuilder fallbackConsumer) {
		return create(ImmutableMap.of(), fallbackConsumer);
	}

	static GoalController.ActiveGoalController create(Map<RenderType3, BufferBuilder> baseConsumers, BufferBuilder fallbackConsumer) {
		return new GoalController.ActiveGoalController(fallbackConsumer, baseConsumers);
	}

	VertexConsumer getBuffer(RenderType3 key);

	/** Whether a render type's vertices are drawn (ACTIVE) or dropped (IDLE). */
	enum ControlState { ACTIVE, IDLE }

	default void reset() {
	}

	class ActiveGoalController implements GoalController {
		protected final BufferBuilder defaultGoal;
		protected final Map<RenderType3, BufferBuilder> goals;
		protected RenderType3 activeKey = null;
		protected final Set<BufferBuilder> running = Sets.newIdentityHashSet();
		private final VertexConsumer idleControl;

		protected ActiveGoalController(BufferBuilder fallbackConsumer, Map<RenderType3, BufferBuilder> baseConsumers) {
            final VertexConsumer idleVertexConsumer = new IdleVertexConsumer(this);
			this.defaultGoal = fallbackConsumer;
			this.idleControl = idleVertexConsumer;
			this.goals = baseConsumers;
			this.defaultGoal.setTextureSprite(this);

			for (BufferBuilder vertexConsumer : baseConsumers.values()) {
				vertexConsumer.setTextureSprite(this);
			}
		}

		@Override
		public VertexConsumer getBuffer(RenderType3 key) {
			BufferBuilder vertexConsumer = this.goalFor(key);
			// Example: with key A mapped and keys B and C unmapped, calling B then C flushes the
			// fallback under B and restarts it for C. Calling A next flushes C, but calling B
			// after A leaves A's builder running.
			if (!Objects.equals(this.activeKey, key)) {
				if (this.activeKey != null) {
					RenderType3 key2 = this.activeKey;
					if (!this.goals.containsKey(key2)) {
						this.stopGoal(key2);
					}
				}

				// add is true only the first time, so setSorter and begin run once per consumer until
				// stopGoal removes it.
				if (this.running.add(vertexConsumer)) {
					vertexConsumer.setSorter(key);
					vertexConsumer.begin(key.mode(), key.format());
				}

				this.activeKey = key;
			}

			// The builder is still begun and made active for an IDLE key; only the returned sink
			// differs.
			return key.getControlState() == ControlState.IDLE ? this.idleControl : vertexConsumer;
		}

		private BufferBuilder goalFor(RenderType3 key) {
			return this.goals.getOrDefault(key, this.defaultGoal);
		}

		/** Puts back an active key read earlier with getActiveKey (ModelPart restores it after a part with an attachment). */
		public void setActiveKey(RenderType3 key) {
			this.activeKey = key;
		}

		public void clearActive() {
			if (this.activeKey != null) {
				RenderType3 key = this.activeKey;
				if (!this.goals.containsKey(key)) {
					this.stopGoal(key);
				}

				this.activeKey = null;
			}
		}

		public void stopAll() {
			if (!this.running.isEmpty()) {
				// Here the shared fallback is stopped only through the active key. The loop then
				// stops the mapped builders and quits as soon as none are left running.
				if (this.activeKey != null && this.goalFor(this.activeKey) == this.defaultGoal) {
					this.stopGoal(this.activeKey);
				}

				if (!this.running.isEmpty()) {
					for (RenderType3 type : this.goals.keySet()) {
						this.stopGoal(type);
						if (this.running.isEmpty()) {
							break;
						}
					}
				}
			}
		}

		public void stopGoal(RenderType3 key) {
			BufferBuilder vertexConsumer = this.goalFor(key);
			boolean wasActive = Objects.equals(this.activeKey, key);
			// A non-active key that maps to the fallback is skipped, since the fallback may belong
			// to whichever key is active. apply with zeros runs only if the builder was in the
			// running set.
			if ((wasActive || vertexConsumer != this.defaultGoal) && this.running.remove(vertexConsumer)) {
				key.apply(vertexConsumer, 0, 0, 0);
				if (wasActive) {
					this.activeKey = null;
				}
			}
		}

		public VertexConsumer select(ResourceLocation id, VertexConsumer parent) {
			// Without a keyed active key, the caller's parent sink is returned unchanged;
			// otherwise the id picks a variant key and getBuffer switches to it.
			if (!(this.activeKey instanceof RenderType3.KeyedGoalType keyed)) {
				return parent;
			} else {
				ResourceLocation location2 = RenderType3.keyOf(id);
				return this.getBuffer(keyed.forKey(location2));
			}
		}

		public RenderType3 getActiveKey() {
			return this.activeKey;
		}

		@Override
		public void reset() {
			// The key is saved before stopAll clears it, so its builder can be begun again
			// afterwards.
			RenderType3 key = this.activeKey;
			this.stopAll();
			if (key != null) {
				this.getBuffer(key);
			}
		}

		public VertexConsumer getIdleControl() {
			return this.idleControl;
		}
	}
}
