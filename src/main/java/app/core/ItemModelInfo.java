/*
 * Holds the name, description, icon, layers and scale of an item model, set once in the
 * constructor and read through getters.
 */
package app.core;

public class ItemModelInfo
{
    /**
     * Only name is public, so it alone can be changed from outside after construction.
     */
    public String name = null;
    private String description = null;
    private ResourceLocation icon = null;
    private EntryRecord[] layers = null;
    private float scale = 0;

    public ItemModelInfo(String name, String description, ResourceLocation icon,
                         EntryRecord[] layers, float scale) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.layers = layers;
        this.scale = scale;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public ResourceLocation getIcon() { return icon; }
    /**
     * Returns the stored array itself, so changes to its elements are seen by every holder.
     */
    public EntryRecord[] getLayers() { return layers; }
    public float getScale() { return scale; }

}
