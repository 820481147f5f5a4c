// Stand-in for the base game's texture-atlas sprite (host class, not rebuilt; the first-commit BakedQuadData is the baked quad): a rectangle of an atlas with its UV range.
package app.core;

public class BakedQuad implements AutoCloseable {
   private final MapColor atlas;
   private final BakedQuad.Info info;
   private final int x;
   private final int y;
   private final float u0;
   private final float u1;
   private final float v0;
   private final float v1;
   protected final NativeImage[] mainImage;
   /** The graphics add-on's links: the emissive overlay sprite of this sprite, and whether this is one. */
   public BakedQuad linkedSprite;
   public boolean emissive;
   private int index = -1;

   protected BakedQuad(MapColor atlas, BakedQuad.Info info, int mipLevel, int atlasWidth, int atlasHeight, int x, int y, NativeImage image) {
      this.atlas = atlas;
      this.info = info;
      this.x = x;
      this.y = y;
      this.u0 = (float)x / (float)atlasWidth;
      this.u1 = (float)(x + info.getWidth()) / (float)atlasWidth;
      this.v0 = (float)y / (float)atlasHeight;
      this.v1 = (float)(y + info.getHeight()) / (float)atlasHeight;
      this.mainImage = new NativeImage[]{image};
   }

   public MapColor getAtlas() {
      return this.atlas;
   }

   public BakedQuad.Info getInfo() {
      return this.info;
   }

   public ResourceLocation getLocation() {
      return this.info.name();
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public int getWidth() {
      return this.info.getWidth();
   }

   public int getHeight() {
      return this.info.getHeight();
   }

   public float getMinU() {
      return this.u0;
   }

   public float getMaxU() {
      return this.u1;
   }

   public float getMinV() {
      return this.v0;
   }

   public float getMaxV() {
      return this.v1;
   }

   public int getIndex() {
      return this.index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public boolean hasIndex() {
      return this.index >= 0;
   }

   public boolean isTracked() {
      return this.hasIndex();
   }

   /** The position of an atlas u inside this sprite, 0 at its left edge and 1 at its right. */
   public float toNormalizedU(float u) {
      return (u - this.u0) / (this.u1 - this.u0);
   }

   public float toNormalizedV(float v) {
      return (v - this.v0) / (this.v1 - this.v0);
   }

   /** The atlas u at a position inside this sprite given from 0 (left edge) to 1 (right edge). */
   public float fromNormalizedU(float u) {
      return this.u0 + (this.u1 - this.u0) * u;
   }

   public float fromNormalizedV(float v) {
      return this.v0 + (this.v1 - this.v0) * v;
   }

   /** u at a position given in sixteenths of the sprite's width. */
   public float getU(double u) {
      return this.u0 + (this.u1 - this.u0) * (float)u / 16.0F;
   }

   public float getV(double v) {
      return this.v0 + (this.v1 - this.v0) * (float)v / 16.0F;
   }

   @Override
   public void close() {
      for (NativeImage image : this.mainImage) {
         if (image != null) {
            image.close();
         }
      }
   }

   @Override
   public String toString() {
      return "Sprite{name=" + this.info.name() + ", x=" + this.x + ", y=" + this.y + "}";
   }

   /** A sprite's name, size and animation data before it is placed in an atlas. */
   public static final class Info {
      private final ResourceLocation name;
      private final int width;
      private final int height;
      private final AnimationMetadata metadata;

      public Info(ResourceLocation name, int width, int height, AnimationMetadata metadata) {
         this.name = name;
         this.width = width;
         this.height = height;
         this.metadata = metadata;
      }

      public ResourceLocation name() {
         return this.name;
      }

      public int getWidth() {
         return this.width;
      }

      public int getHeight() {
         return this.height;
      }

      public AnimationMetadata getMetadata() {
         return this.metadata;
      }
   }

   /** A sprite waiting for a place in the atlas being stitched. */
   public static final class Sprite {
      private final BakedQuad.Info info;

      public Sprite(BakedQuad.Info info) {
         this.info = info;
      }

      public ResourceLocation getName() {
         return this.info.name();
      }

      public int getWidth() {
         return this.info.getWidth();
      }

      public int getHeight() {
         return this.info.getHeight();
      }
   }

   /** Whether the sprite has animation frames (never, here). */
   public boolean animated;

   /** Maps 0..1 across the sprite to the atlas U / V. */
   public float remapU(float u) {
      return this.getMinU() + (this.getMaxU() - this.getMinU()) * u;
   }

   public float remapV(float v) {
      return this.getMinV() + (this.getMaxV() - this.getMinV()) * v;
   }

   /** Maps 0..16 across the sprite to the atlas U / V. */


   public float getUvShrinkRatio() {
      return 4.0F / (float)Math.max(this.getWidth(), this.getHeight()) / 16.0F;
   }

   /** The animation's progress 0..1 (0: not animated). */
   public float getProgress() {
      return 0.0F;
   }

   public java.util.stream.IntStream getFrames() {
      return java.util.stream.IntStream.of(0);
   }

   public boolean isTransparent(int frame, int x, int y) {
      return (this.mainImage[0].getPixelRGBA(x, y) >> 24 & 255) == 0;
   }


   public String describe() {
      return String.valueOf(this.getLocation());
   }

   /** The consumer that draws with this sprite's UVs (the same consumer, here). */
   public VertexConsumer wrap(VertexConsumer consumer) {
      return consumer;
   }
}
