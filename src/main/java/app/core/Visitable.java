package app.core;

public interface Visitable extends WorldAccess {
    ServerLevel getSettings();

    default ServerLevel getLevel() { return this.getSettings(); }

    /** Adds an entity to the level; false where it was not added. */
    default boolean addFreshEntity(Entity2 entity) { return false; }

    /** Visits one entity (adds it to the level); does nothing by default. */
    default void visit(Entity2 entity) {
    }

    /**
     * This visits each passenger of the entity, not the entity itself.
     */
    default void visitAll(Entity2 entity) {
        entity.getPassengers().forEach(this::visit);
    }
}
