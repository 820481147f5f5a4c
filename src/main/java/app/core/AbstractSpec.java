/*
 * Describes a model setup for either an entity type or a block entity type, carrying a display
 * name, a scale and optional aliases. Subclasses supply the model instance, the names of its
 * parts, lookup of a part by name and the renderer. getModelParts combines the name list with the
 * lookup to gather the parts present on a given model. The static helpers fetch baked model parts
 * by location from the client's entity model set.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpec {
   /**
    * Exactly one side is set: left for the entity-type constructors, right for the
    * block-entity-type ones.
    */
   private final Either<EntityType, BlockEntityType> holder;
   private final String name;
   private final float scale;
   /**
    * Null when a constructor without an aliases argument is used; getAliases returns this same
    * array, not a copy.
    */
   private final String[] aliases;

   public AbstractSpec(EntityType entityType, String name, float scale) {
      this(Either.left(entityType), name, scale, null);
   }

   public AbstractSpec(EntityType entityType, String name, float scale, String[] aliases) {
      this(Either.left(entityType), name, scale, aliases);
   }

   public AbstractSpec(BlockEntityType blockEntityType, String name, float scale) {
      this(Either.right(blockEntityType), name, scale, null);
   }

   public AbstractSpec(BlockEntityType blockEntityType, String name, float scale, String[] aliases) {
      this(Either.right(blockEntityType), name, scale, aliases);
   }

   public AbstractSpec(Either<EntityType, BlockEntityType> holder, String name, float scale, String[] aliases) {
      this.holder = holder;
      this.name = name;
      this.scale = scale;
      this.aliases = aliases;
   }

   public Either<EntityType, BlockEntityType> getHolder() {
      return this.holder;
   }

   public String getName() {
      return this.name;
   }

   public String[] getAliases() {
      return this.aliases;
   }

   public float getScale() {
      return this.scale;
   }

   public abstract Entity3 createModel();

   public abstract ModelPart getModelPart(Entity3 model, String partName);

   public abstract String[] getModelPartNames();

   public abstract Holder2 createRenderer(Entity3 model, float shadowSize);

   /**
    * The base version returns false for every model and location; subclasses may override it.
    */
   public boolean setTextureLocation(Holder2 model, ResourceLocation rl) {
      // By default no texture is set.
      return false;
   }

   /**
    * Parts that getModelPart returns as null are skipped, so the result may be shorter than getModelPartNames.
    */
   public ModelPart[] getModelParts(Entity3 model) {
      String[] names = this.getModelPartNames();
      List<ModelPart> parts = new ArrayList<>();

      for(int i = 0; i < names.length; ++i) {
         ModelPart part = this.getModelPart(model, names[i]);
         if (part != null) {
            parts.add(part);
         }
      }

      return parts.toArray(new ModelPart[parts.size()]);
   }

   public static ModelPart createFor(VariantKey location) {
      // Needs the client game instance, since the lookup goes through its entity model set.
      return Minecraft.getInstance().getEntityModelSet().getModel(location);
   }

   /**
    * Both protected helpers do nothing beyond calling createFor with the same location.
    */
   protected static ModelPart bakeLayer(VariantKey location) { return createFor(location); }

   protected static ModelPart bakeModelLayer(VariantKey location) { return createFor(location); }
}
