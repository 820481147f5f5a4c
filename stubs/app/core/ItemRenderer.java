// Stand-in for the base game's item renderer (host class, not rebuilt): draws nothing; it only counts what it is asked to draw.
package app.core;

public class ItemRenderer {
   public float blitOffset;
   private int drawn;

   public void renderAndDecorateItem(ItemStack stack, int x, int y) {
      ++this.drawn;
   }

   public void renderGuiItemDecorations(BidiFontRenderer font, ItemStack stack, int x, int y) {
      this.renderGuiItemDecorations(font, stack, x, y, null);
   }

   public void renderGuiItemDecorations(BidiFontRenderer font, ItemStack stack, int x, int y, String countText) {
   }

   public void renderStatic(ItemStack stack, ItemTransforms.HandPose pose, int light, int overlay, PoseStack poseStack, GoalController buffers, int seed) {
      ++this.drawn;
   }

   public void renderStatic(LivingEntity entity, ItemStack stack, ItemTransforms.HandPose pose, boolean leftHand, PoseStack poseStack, GoalController buffers, Level level, int light, int overlay, int seed) {
      ++this.drawn;
   }

   public int getDrawn() {
      return this.drawn;
   }

   /** The stand-in has no item models; a stack whose data holds an image (the client's ResourceLoader) gets the client's flat image model. */
   public BlockDropSource getModel(ItemStack stack, @javax.annotation.Nullable Level level, @javax.annotation.Nullable LivingEntity entity, long seed) {
      return ResourceLoader.validate(stack) ? BakedQuadsModel.INSTANCE : null;
   }

   private final java.util.Map<ItemStack, ResourceLoader> images = new java.util.WeakHashMap<>();

   /** Draws nothing; the flat image model's stack has its image loaded once (getImage). */
   public void render(ItemStack stack, ItemTransforms.HandPose pose, boolean leftHand, PoseStack poseStack, GoalController buffers, int light, int overlay, BlockDropSource model) {
      this.drawn++;
      if (model == BakedQuadsModel.INSTANCE) {
         this.images.computeIfAbsent(stack, ResourceLoader::create);
      }
   }

   /** The image loader of a stack drawn with the flat image model, or null. */
   @javax.annotation.Nullable
   public ResourceLoader getImage(ItemStack stack) {
      return this.images.get(stack);
   }

   public void renderItemWithOffset(ItemStack stack, int x, int y, int seed, int depthOffset) {
   }

   public void renderItem(ItemStack stack, int x, int y) {
      ++this.drawn;
   }

   public void renderItemOverlays(BidiFontRenderer font, ItemStack stack, int x, int y) {
      ++this.drawn;
   }

   /** The consumer for an item's glint layer (the plain buffer of the render type, here). */
   public static VertexConsumer getFoilBuffer(GoalController buffers, RenderType3 type, boolean isItem, boolean glint) {
      return buffers.getBuffer(type);
   }

   @javax.annotation.Nullable
   private ItemTileRenderer tileRenderer;

   /** The renderer of items drawn as block entities (chests, shields, skulls...); set by the start. */
   @javax.annotation.Nullable
   public ItemTileRenderer getTileRenderer() {
      return this.tileRenderer;
   }

   public void setTileRenderer(@javax.annotation.Nullable ItemTileRenderer tileRenderer) {
      this.tileRenderer = tileRenderer;
   }
}
