/*
 * Draws a six-textured cube around the camera. The constructor derives one texture location per
 * face, and loadFaces loads all six on the given executor, finishing when every load is done.
 * renderPanorama backs up the projection, pushes an identity model-view with a fixed tilt, and
 * draws the cube four times at small offsets with fading alpha. It then restores the projection
 * and model-view, turns the depth mask and culling back on, and enables depth testing. Its numeric
 * constants are decoded from the static fields by XOR with a fixed mask.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class PanoramaRenderer {
   private static final int FACE_COUNT = 6;
   /**
    * Index i holds the texture for the face drawn when face == i in renderPanorama.
    */
   private final ResourceLocation[] faces = new ResourceLocation[6];
   public static volatile long panoramaScale;
   public static volatile long projNear;
   public static volatile long projFar;
   public static volatile long rotationAngle;
   public static volatile long tileInset;
   public static volatile long tileScale;
   public static volatile long tileSizeBits;
   public static volatile long faceOffset;

   public PanoramaRenderer(ResourceLocation location) {
      for(int i = 0; i < 6; ++i) {
         // A path "a/b" gives "a/b_0.png" through "a/b_5.png" in the same namespace.
         this.faces[i] = new ResourceLocation(location.getNamespace(), location.getPath() + "_" + i + ".png");
      }

   }

   public void renderPanorama(Minecraft minecraft, float pitch, float yaw, float alpha) {
      SharedBuffer sharedBuffer = SharedBuffer.getInstance();
      BufferBuilder builder = sharedBuffer.getBuffer();
      // The aspect ratio comes from the window's width over its height. Field of view and clip
      // planes are decoded constants.
      Matrix4f projection = Matrix4f.perspective(Double.longBitsToDouble(panoramaScale ^ 0xe0fcd7c5551e4808L), (float)minecraft.getWindow().getWidth() / minecraft.getWindow().getHeight(), Float.intBitsToFloat((int)(projNear ^ 0xe0fcd7c5551e4808L)), Float.intBitsToFloat((int)(projFar ^ 0xe0fcd7c5551e4808L)));
      // The backup is undone by restoreProjectionMatrix near the end.
      RenderSystem.backupProjectionMatrix();
      RenderSystem.setProjectionMatrix(projection);
      PoseStack modelViewStack = RenderSystem.getModelViewStack();
      // This outer push is balanced by the final popPose.
      modelViewStack.pushPose();
      modelViewStack.setIdentity();
      modelViewStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(rotationAngle ^ 0xe0fcd7c5551e4808L))));
      RenderSystem.applyModelViewMatrix();
      RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.enableBlend();
      // Culling is off so faces seen from inside the cube are drawn. Depth writes are off so the
      // cube hides nothing drawn later.
      RenderSystem.disableCull();
      RenderSystem.depthMask(false);
      RenderSystem.defaultBlendFunc();
      // This is the grid size. pass % 2 and pass / 2 give the cells (0,0), (1,0), (0,1) and (1,1),
      // each divided by 2 before the inset and scale apply.
      int i = 2;

      for(int pass = 0; pass < 4; ++pass) {
         // Each pass pushes its own pose, which is popped after its six faces.
         modelViewStack.pushPose();
         float offsetX = ((float)(pass % 2) / (float)i - Float.intBitsToFloat((int)(tileInset ^ 0xe0fcd7c5551e4808L))) / Float.intBitsToFloat((int)(tileScale ^ 0xe0fcd7c5551e4808L));
         float offsetY = ((float)(pass / 2) / (float)i - Float.intBitsToFloat((int)(tileInset ^ 0xe0fcd7c5551e4808L))) / Float.intBitsToFloat((int)(tileScale ^ 0xe0fcd7c5551e4808L));
         float zOffset = 0.0F;
         modelViewStack.translate(offsetX, offsetY, 0.0D);
         // Pitch is applied before yaw, so yaw turns about the up axis of the already tilted
         // frame.
         modelViewStack.mulPose(FloatVector3.EAST.rotationDegrees(pitch));
         modelViewStack.mulPose(FloatVector3.UP.rotationDegrees(yaw));
         RenderSystem.applyModelViewMatrix();

         for(int face = 0; face < 6; ++face) {
            RenderSystem.setShaderTexture(0, this.faces[face]);
            builder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_TEX_COLOR);
            // The scaled alpha is rounded and then integer-divided by pass + 1. A rounded value of
            // 200 gives 200, 100, 66 and 50 across the four passes.
            int faceAlpha = Math.round(Float.intBitsToFloat((int)(tileSizeBits ^ 0xe0fcd7c5551e4808L)) * alpha) / (pass + 1);
            // Each face is one quad of four vertices with UV corners (0,0), (0,1), (1,1), (1,0) in
            // that order.
            if (face == 0) {
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D).uv(0.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D, 1.0D).uv(0.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, 1.0D, 1.0D).uv(1.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D).uv(1.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
            }

            if (face == 1) {
               builder.vertex(1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D).uv(0.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, 1.0D, 1.0D).uv(0.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, 1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(1.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(1.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
            }

            if (face == 2) {
               builder.vertex(1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(0.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, 1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(0.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(1.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(1.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
            }

            if (face == 3) {
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(0.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(0.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D, 1.0D).uv(1.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D).uv(1.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
            }

            if (face == 4) {
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(0.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D).uv(0.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D).uv(1.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(1.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
            }

            if (face == 5) {
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D, 1.0D).uv(0.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L), 1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(0.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, 1.0D, Double.longBitsToDouble(faceOffset ^ 0xe0fcd7c5551e4808L)).uv(1.0F, 1.0F).color(255, 255, 255, faceAlpha).endVertex();
               builder.vertex(1.0D, 1.0D, 1.0D).uv(1.0F, 0.0F).color(255, 255, 255, faceAlpha).endVertex();
            }

            // This runs once per face, after that face's four vertices.
            sharedBuffer.free();
         }

         modelViewStack.popPose();
         RenderSystem.applyModelViewMatrix();
         // From the first pass on, alpha writes are off, so later passes leave destination alpha
         // alone. Full writes are restored after the loop.
         RenderSystem.colorMask(true, true, true, false);
      }

      RenderSystem.colorMask(true, true, true, true);
      RenderSystem.restoreProjectionMatrix();
      modelViewStack.popPose();
      RenderSystem.applyModelViewMatrix();
      RenderSystem.depthMask(true);
      RenderSystem.enableCull();
      // Depth testing is left enabled whatever its state was before the call.
      RenderSystem.enableDepthTest();
   }

   public CompletableFuture<Void> loadFaces(ResourceManager2 manager, Executor executor) {
      CompletableFuture[] futures = new CompletableFuture[6];

      for(int i = 0; i < futures.length; ++i) {
         futures[i] = manager.load(this.faces[i], executor);
      }

      // The combined future completes when all six loads finish, and it completes exceptionally if
      // any of them fails.
      return CompletableFuture.allOf(futures);
   }

   static {
      // These constants are only meaningful after XOR with the mask used in renderPanorama.
      tileSizeBits = -2234674073598605304L;
      tileScale = -2234674073594607608L;
      tileInset = -2234674072193710072L;
      rotationAngle = -2234674073602209784L;
      projFar = -2234674073634453496L;
      projNear = -2234674072223841083L;
      panoramaScale = -6869792882784581624L;
      faceOffset = 6849086375860258824L;
   }
}
