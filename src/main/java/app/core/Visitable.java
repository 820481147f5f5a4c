package app.core;

public interface Visitable extends WorldAccess {
    ServerLevel getSettings();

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
