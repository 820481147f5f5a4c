/*
 * Immutable value holder for a resource's name, WorldPreset type and required flag, all fixed at
 * construction and exposed through plain getters.
 */
package app.core;

public class ResourceEntry {
	private final String name;
	private final WorldPreset type;
	private final boolean required;
	
	public ResourceEntry(
                final String name,
                final WorldPreset type,
                final boolean required
        ) {
            this.name = name;
            this.type = type;
            this.required = required;
	}
	
	public String getName() {
            return name;
	}
	
	public WorldPreset getType() {
            return type;
	}
	
	public boolean isRequired() {
            return required;
	}
}
