/*
 * Named table pairing a key-to-replacement map, which applyTo writes into options with matching
 * names, with a separate word set queried by containsWord. Both collections keep insertion order,
 * so getKeys and getWords list entries in the order first added.
 */
package app.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SubstitutionTable {

	private String name=null;
	private final Map<String,String> replacements = new LinkedHashMap<String,String>();
	private final Set<String> disabledWords = new LinkedHashSet<String>();
	
	public SubstitutionTable(String name) {
		this.name=name;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Repeating a key replaces its value but keeps its original position.
	 */
	public void putReplacement(String key, String value) {
		replacements.put(key,value);
	}
	
	public void putAllReplacements(SubstitutionTable source) {
		// Entries from source overwrite existing ones with equal keys; a null source is ignored.
		if (source != null) {
			replacements.putAll(source.replacements);
		}
	}
	
	public void applyTo(GameOption[] options) {
		for (int i=0;i<options.length;i++) {
			GameOption option = options[i];
			String key = option.getName();
			String replacement = replacements.get(key);
			// Options with no entry, or one mapped to null, keep their current value.
			if (replacement != null) {
				option.setValue(replacement);
			}
		}
		
	}

	public String[] getKeys() {
		Set<String> keySet = replacements.keySet();
		return keySet.toArray(new String[keySet.size()]);
	}
	
	public String getReplacement(String key) {
		return replacements.get(key);
	}
	

	public void addWord(String name) {
		disabledWords.add(name);
	}
	
	public void removeWord(String name) {
		disabledWords.remove(name);
	}
	
	public Collection<String> getWords() {
		// Returns a copy, so changes to it do not reach the table.
		return new LinkedHashSet<>(disabledWords);
	}
	
	public void addWords(Collection<String> disabledWords) {
		this.disabledWords.addAll(disabledWords);
	}
	
	public boolean containsWord(String name) {
		return disabledWords.contains(name);
	}
	
}
