package app.core;

/**
 * Model adapter of the graphics add-on for block entities that draw a book model (the lectern's
 * book): the model is a BookModel whose parts are named after the book's pieces, and the renderer
 * comes from the subclass.
 */
public abstract class BookItemBase extends AbstractSpec {
   private static final String[] PART_NAMES = new String[]{"root"};

   public BookItemBase(BlockEntityType blockEntityType, String name, float shadowSize) {
      super(blockEntityType, name, shadowSize);
   }

   /** The block entity renderer that draws the given book model, or null when none can be made. */
   public abstract Holder2 getRenderer(BookModel modelBook, float shadowSize);

   /** The baked book layer (the block decides nothing; every book uses the same layer). */
   protected ModelPart bakeBookLayer(Block2 block) {
      return bakeModelLayer(ModelLayers.BOOK);
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String partName) {
      if (!(model instanceof BookModel)) {
         return null;
      }
      return "root".equals(partName) ? this.bakeBookLayer(null) : null;
   }

   @Override
   public String[] getModelPartNames() {
      return PART_NAMES.clone();
   }

   @Override
   public Holder2 createRenderer(Entity3 model, float shadowSize) {
      return model instanceof BookModel ? this.getRenderer((BookModel) model, shadowSize) : null;
   }
}
