/*
 * Supplies the lectern book model and the renderer that draws it. getRenderer takes the renderer
 * registered for the lectern block entity type, or a new one, and writes the given book model into
 * its modelBook field by reflection. It returns null when the registered renderer has the wrong
 * type or the field can't be found.
 */
package app.core;

public class LecternBookBlock extends BookItemBase {
    public LecternBookBlock() {
        super(BlockEntityType.LECTERN, "lectern_book", 0.0f);
    }

    @Override
    public BookModel createModel() {
        return new BookModel(this.bakeBookLayer(Blocks.LECTERN));
    }

    @Override
    public Holder2 getRenderer(BookModel modelBook, float f) {
        DecorationRenderer tileentityspecialrenderer;
        Minecraft minecraft = Feature2.getMinecraft();
        BlockEntityRenderDispatcher blockentityrenderdispatcher = minecraft.getBlockEntityRenderDispatcher();
        RenderableEntity blockEntityRenderer = blockentityrenderdispatcher.getRenderer(BlockEntityType.LECTERN);
        if (!(blockEntityRenderer instanceof DecorationRenderer)) {
            // Callers must cope with null here and at the missing-field return below.
            return null;
        }
        // A null getPredicates result leads to a new renderer on the same dispatcher. Otherwise
        // the registered instance itself is used.
        tileentityspecialrenderer = blockEntityRenderer.getPredicates() == null ? new DecorationRenderer(blockentityrenderdispatcher.getRenderDispatcher()) : (DecorationRenderer)blockEntityRenderer;
        if (!ReflectionInvoker.modelBookField.isPresent()) {
            Feature2.log("Field not found: TileEntityLecternRenderer.modelBook");
            return null;
        }
        // When the registered renderer was chosen, the written model stays on that instance after
        // this call.
        ReflectionInvoker.setField(tileentityspecialrenderer, ReflectionInvoker.modelBookField, modelBook);
        return tileentityspecialrenderer;
    }
}
