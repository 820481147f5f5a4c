/*
 * Looks up game options by name and returns the first substitution table whose keys agree with the
 * options' current values, or with their default values when isDefault is set.
 */
package app.core;

public class PropertyMatcher {

	/**
	 * Linear scan. When several options share a name, the first in array order wins. A null array
	 * gives null.
	 */
	public static GameOption findByName(String name, GameOption[] props) {
		if (props == null) {
			return null;
		}
		for (int i = 0; i < props.length; i++) {
			GameOption prop = props[i];
			if (prop.getName().equals(name)) {
				return prop;
			}
		}
		return null;
	}

	/**
	 * Tables are checked in array order and the first match is returned; null is returned when
	 * tables is null or nothing matches.
	 */
	public static SubstitutionTable findMatching(SubstitutionTable[] tables, GameOption[] props, boolean isDefault) {
		if (tables == null) {
			return null;
		}
		for (int i = 0; i < tables.length; i++) {
			SubstitutionTable table = tables[i];
			if (matches(table, props, isDefault)) {
				return table;
			}
		}
		return null;
	}

	/**
	 * A key with no option of that name is skipped, so a table with no keys, or none that name an
	 * option, matches whenever props is non-null.
	 */
	public static boolean matches(SubstitutionTable table, GameOption[] props, boolean isDefault) {
		if (table == null) {
			return false;
		}
		if (props == null) {
			return false;
		}
		String[] keys = table.getKeys();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			GameOption prop = findByName(key, props);
			if (prop != null) {
				Object expVal = isDefault ? (Object) prop.getDefaultValue() : (Object) prop.getValue();
				if (!Feature2.areEqual(expVal, (Object) table.getReplacement(key))) {
					return false;
				}
			}
		}
		return true;
	}
}
