package app.core;

public interface Visitable extends WorldAccess {
    ServerLevel getSettings();

    /**
     * This visits each passenger of the entity, not the entity itself.
     */
    default void visitAll(Entity2 entity) {
        entity.getPassengers().forEach(this::visit);
    }
}
