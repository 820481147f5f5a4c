/*
 * Wraps an entity as a hit result of type ENTITY, at a given position or, by default, at the
 * entity's own position.
 */
package app.core;

public class EntityTargetResult extends HitResult {
   private final Entity2 target;

   public EntityTargetResult(Entity2 entity) {
      this(entity, entity.position());
   }

   public EntityTargetResult(Entity2 entity, Vec32 pos) {
      super(pos);
      this.target = entity;
   }

   public Entity2 getTarget() {
      return this.target;
   }

   @Override
   public HitResult.Type2 getType() {
      return HitResult.Type2.ENTITY;
   }
}
