package app.core;

public class LecternBookBlock extends BookItemBase {
    public LecternBookBlock() {
        super(BlockEntityType.LECTERN, "lectern_book", 0.0f);
    }

    @Override
    public BookItemModel createItemModel() {
        return new LecternBookModel(this.createItem(Blocks.LECTERN));
    }

    @Override
    public Renderer getRenderer(BookItemModel modelBook, float f) {
        DecorationRenderer tileentityspecialrenderer;
        Minecraft minecraft = Feature2.getMinecraft();
        BlockEntityRenderDispatcher blockentityrenderdispatcher = minecraft.getBlockEntityRenderDispatcher();
        BlockEntityRenderer blockEntityRenderer = blockentityrenderdispatcher.getRenderer(BlockEntityType.LECTERN);
        // Returns null when the registered renderer is not a DecorationRenderer, so callers must
        // handle null.
        if (!(blockEntityRenderer instanceof DecorationRenderer)) {
            return null;
        }
        // If the registered renderer has no model, a new one is built from the dispatcher context.
        // Otherwise the registered renderer is reused and modified below.
        tileentityspecialrenderer = blockEntityRenderer.getModel() == null ? new DecorationRenderer(blockentityrenderdispatcher.getContext()) : (DecorationRenderer)blockEntityRenderer;
        // Without this field the book model cannot be set, so the method logs and returns null.
        if (!ReflectionInvoker.modelBookField.isPresent()) {
            Feature2.log("Field not found: TileEntityLecternRenderer.modelBook");
            return null;
        }
        // When the registered renderer is reused, this reflective write changes it for every user.
        ReflectionInvoker.setField(tileentityspecialrenderer, ReflectionInvoker.modelBookField, modelBook);
        return tileentityspecialrenderer;
    }
}
