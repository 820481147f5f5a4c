package app.core;

/**
 * One action of an {@link ActionGroup}: run on every pass, tested once against a resolver.
 */
public interface GroupedAction {
	void run();

	boolean test(Resolver resolver);
}
