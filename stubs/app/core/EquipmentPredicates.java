// Stand-in for the base game's entity equipment predicate (host class, not rebuilt): the item in the main hand must match.
package app.core;

public class EquipmentPredicates {
    public static final EquipmentPredicates ANY = new EquipmentPredicates(ItemPredicate.ANY);
    private final ItemPredicate mainhand;

    public EquipmentPredicates(ItemPredicate mainhand) {
        this.mainhand = mainhand;
    }

    public boolean matches(Entity2 entity) {
        return entity instanceof LivingEntity && this.mainhand.matches(((LivingEntity) entity).getMainHandItem());
    }

    public static class Builder {
        private ItemPredicate mainhand = ItemPredicate.ANY;

        public static Builder create() {
            return new Builder();
        }

        public Builder mainhand(ItemPredicate mainhand) {
            this.mainhand = mainhand;
            return this;
        }

        public EquipmentPredicates build() {
            return new EquipmentPredicates(this.mainhand);
        }
    }
}
