package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * An index of the source options among the given options, keyed by name.
 */
public class ComponentIndex implements NameResolver4 {
	
	/**
	 * Only SourceOption entries are indexed. If a name repeats, the last one wins.
	 */
	public ComponentIndex(final GameOption[] objects) {
		for (int i = 0; i < objects.length; i++) {
			final GameOption object = objects[i];
			if (object instanceof SourceOption) {
				final ConditionWrapper m = new ConditionWrapper((SourceOption) object);
				entries.put(object.getName(), m);
			}
		}
	}

	/**
	 * Unknown names return null.
	 */
	@Override
	public Lookup lookupByName(final String pName) { return entries.get(pName); }
	
	/**
	 * This is initialized before the constructor body runs, even though it is declared last.
	 */
	private final Map<String, ConditionWrapper> entries = new HashMap<>();
}
