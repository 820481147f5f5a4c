/*
 * Holds a name, an enabled flag, a ModelPart and an ActionGroup. All four fields are final, are
 * set once in the constructor and are exposed only through getters.
 */
package app.core;

public class EntryRecord {

	private final String name;
	private final boolean enabled;
	private final ModelPart blockType;
	private final ActionGroup settings;

	public EntryRecord(String name, boolean enabled, ModelPart blockType, ActionGroup settings) {
		this.name = name;
		this.enabled = enabled;
		this.blockType = blockType;
		this.settings = settings;
	}

	public ModelPart getBlockType() {
		return blockType;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public ActionGroup getSettings() {
		return settings;
	}

}
