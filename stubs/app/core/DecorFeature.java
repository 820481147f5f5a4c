// Stand-in for the base game's registered decor layer of an entity type (its type, name and scale) (host class, not rebuilt).
package app.core;

public class DecorFeature {
    private final EntityType<?> entityType;
    private final String name;
    private final float scale;

    public DecorFeature(EntityType<?> entityType, String name, float scale) {
        this.entityType = entityType;
        this.name = name;
        this.scale = scale;
    }

    public EntityType<?> getEntityType() {
        return this.entityType;
    }

    public String getName() {
        return this.name;
    }

    public float getScale() {
        return this.scale;
    }
}
