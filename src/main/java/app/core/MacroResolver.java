/*
 * Resolves names for expressions. A name of the form defined_X yields a true or false predicate,
 * depending on whether X is a macro key. Any other name follows macro values until it is no longer
 * a key, maps to null, or maps to itself. The result is parsed as an integer, or triggers a
 * warning and yields 0.
 */
package app.core;

import java.util.Map;

public class MacroResolver implements NameResolver4 {
	private Map<String, String> macros = null;

	public MacroResolver(Map<String, String> macros) {
		this.macros = macros;
	}

	@Override
	public LootCondition lookupByName(String id) {
		if(id.startsWith("defined_")) {
			String key = id.substring("defined_".length());

			if(macros.containsKey(key)) {
				return new PredicateWrapper(LootPredicate.TRUE, null);
			}
			else {
				return new PredicateWrapper(LootPredicate.FALSE, null);
			}
		}

		while(macros.containsKey(id)) {
			String val = macros.get(id);

			if(val==null || val.equals(id))
				break;

			id = val;
		}

		// Integer.MIN_VALUE serves as the parse-failure sentinel.
		int value = Feature2.parseInt(id, Integer.MIN_VALUE);
		if(value != Integer.MIN_VALUE) {
			return new FloatHolder(value);
		}
		else {
			Feature2.warn("Unknown macro value: " + id);

			return new FloatHolder(0.0F);
		}
	}
}
