// Stand-in for the base game's entity-properties loot condition (host class, not rebuilt): the target entity of the context must match the predicate.
package app.core;

public class EntityPropertiesCheck implements LootCondition2 {
   private final EntityPredicate predicate;
   private final LootContext.EntityTarget entityTarget;

   public EntityPropertiesCheck(EntityPredicate predicate, LootContext.EntityTarget entityTarget) {
      this.predicate = predicate;
      this.entityTarget = entityTarget;
   }

   @Override
   public boolean test(LootContext context) {
      Entity2 entity = context.getParamOrNull(this.entityTarget.getParam());
      Vec32 origin = context.getParamOrNull(LootContextParams.ORIGIN);
      return this.predicate.matches(context.getLevel(), origin, entity);
   }

   public static LootCondition2.Builder create(LootContext.EntityTarget entityTarget, EntityPredicate.Builder builder) {
      return () -> new EntityPropertiesCheck(builder.build(), entityTarget);
   }
}
