package app.core;

/**
 * Every method here throws UnsupportedOperationException; none returns a GoalType.
 */
public class ResourceStubs {
    public static GoalType create(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static GoalType load(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static GoalType lookup(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static GoalType resolve(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static GoalType find(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }

    public static GoalType get(ResourceLocation loc) {
		throw new UnsupportedOperationException();
    }
}
