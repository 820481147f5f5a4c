/*
 * Functional callback run with an entry, its scheduler and a time. It also holds an abstract base
 * serializer that pairs a name and a class with NBT write and read for one action type.
 */
package app.core;

@FunctionalInterface
public interface TickAction<T> {

	void tickEntry(T entry, CallbackScheduler<T> state, long time);

	abstract class BaseSerializer<T, C extends TickAction<T>> {

		private final ResourceLocation name;

		private final Class<?> type;

		public BaseSerializer(ResourceLocation name, Class<?> type) {
			this.name = name;
			this.type = type;
		}

		public ResourceLocation getName() {
			return name;
		}

		public Class<?> getType() {
			return type;
		}

		public abstract void write(NbtCompound data, C timedFeature);

		public abstract C read(NbtCompound data);
	}
}
