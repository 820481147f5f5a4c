package app.core;

/**
 * Get/set pairs for a predicate map and a texture.
 */
public interface Holder2 {
   TypeMap<EntityType, BlockEntityType> getPredicates();

   void setPredicates(TypeMap<EntityType, BlockEntityType> map);

   ResourceLocation getTexture();

   void setTexture(ResourceLocation location);
}
