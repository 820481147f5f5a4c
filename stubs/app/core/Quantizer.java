// Stand-in for the base game's world renderer (host class, not rebuilt): its static helpers (light lookups answer full light, the box and shape drawers draw nothing), its render chunks.
package app.core;

public final class Quantizer {
   public Quantizer() {
   }

   public static int getLightColor(Mob level, BlockPos pos) {
      return LightUtil.PACKED_LIGHT;
   }

   public static int tint(Level level, BlockPos pos) {
      return LightUtil.PACKED_LIGHT;
   }

   public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
   }

   public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha, float xAxisRed, float yAxisGreen, float zAxisBlue) {
   }

   public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AxisAlignedBox box, float red, float green, float blue, float alpha) {
   }

   public static void renderBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
   }

   public static void addFilledBox(BufferBuilder builder, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
   }

   public static void renderShape(PoseStack poseStack, VertexConsumer consumer, VoxelShape shape, double x, double y, double z, float red, float green, float blue, float alpha) {
   }

   /** The packed light at a position for a block state (full light, here). */
   public static int compute(Mob level, CachedBlockState state, BlockPos pos) {
      return LightUtil.PACKED_LIGHT;
   }

   /** One chunk section in the visibility walk: the section, the side it was entered from, and the step count. */
   public static class RenderInfo {
      public final Object chunk;
      @javax.annotation.Nullable
      public Direction sourceDirection;
      public int step;

      public RenderInfo(Object chunk, @javax.annotation.Nullable Direction sourceDirection, int step) {
         this.chunk = chunk;
         this.sourceDirection = sourceDirection;
         this.step = step;
      }

      public void update(Direction sourceDirection, int step) {
         this.sourceDirection = sourceDirection;
         this.step = step;
      }
   }
   // The world renderer's view of its render chunks: chunks by section, the ones waiting for a
   // rebuild, and the block entities drawn outside any chunk.
   private final java.util.Map<Long, ChunkRenderDispatcher.RenderChunk> renderChunks = new java.util.HashMap<>();
   private final java.util.Set<ChunkRenderDispatcher.RenderChunk> dirtyChunks = new java.util.HashSet<>();
   private final java.util.Set<BlockEntityBase> globalBlockEntities = new java.util.HashSet<>();

   public ChunkRenderDispatcher.RenderChunk getChunk(BlockPos pos) {
      return this.renderChunks.get(SectionPos.asLong(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getY()), SectionPos.blockToSectionCoord(pos.getZ())));
   }

   public void onChunkDirty(ChunkRenderDispatcher.RenderChunk chunk) {
      this.dirtyChunks.add(chunk);
   }

   public void onChunkCompiled(ChunkRenderDispatcher.RenderChunk chunk) {
      this.dirtyChunks.remove(chunk);
   }

   public void updateBlockEntities(java.util.Collection<BlockEntityBase> removed, java.util.Collection<BlockEntityBase> added) {
      this.globalBlockEntities.removeAll(removed);
      this.globalBlockEntities.addAll(added);
   }

   /** Marks the render section at the section coordinates for rebuilding (the stand-in rebuilds nothing). */
   public void setSectionDirty(int sectionX, int sectionY, int sectionZ) {
   }
}
