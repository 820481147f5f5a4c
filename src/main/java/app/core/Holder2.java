/*
 * Getter and setter pairs for a type pair and a resource location.
 */
package app.core;

public interface Holder2 {
   TypePair<EntityType, BlockEntityType> getPredicates();

   void setPredicates(TypePair<EntityType, BlockEntityType> map);

   ResourceLocation getState();

   void setTexture(ResourceLocation location);
}
