/*
 * Packs glyph rectangles into one 256 by 256 texture and returns a QuadRenderer for each glyph it
 * places. The constructor allocates the texture as RGBA or single-channel RED according to
 * colorMode and builds the three render types shared by every returned quad. getGlyph rejects
 * glyphs whose isFlagged differs from colorMode, finds space in the AtlasNode tree, binds the
 * texture, passes the node origin to setSize and turns that origin into texture coordinates using
 * the static scaleFactor and padding. onReload does nothing; close releases the texture id.
 */
package app.core;

import com.mojang.blaze3d.platform.TextureUtil;

import javax.annotation.Nullable;

public class GlyphAtlas extends Texture {
   private static final int ATLAS_SIZE = 256;
   private final ResourceLocation texture;
   private final RenderType3 glyphSampler;
   private final RenderType3 outlineSampler;
   private final RenderType3 shadowSampler;
   private final boolean colorMode;
   private final GlyphAtlas.AtlasNode rootNode;
   public static volatile long scaleFactor;
   public static volatile long padding;

   public GlyphAtlas(ResourceLocation texture, boolean colorMode) {
      this.texture = texture;
      this.colorMode = colorMode;
      // The root covers the whole atlas; every placement goes through its insert.
      this.rootNode = new GlyphAtlas.AtlasNode(0, 0, 256, 256);
      TextureUtil.prepareImage(colorMode ? NativeImage.Format.RGBA : NativeImage.Format.RED, this.getGlTextureId(), 256, 256);
      this.glyphSampler = colorMode ? RenderType3.createColorSampler(texture) : RenderType3.createSampler(texture);
      this.outlineSampler = colorMode ? RenderType3.createOutlineColorSampler(texture) : RenderType3.createOutlineSampler(texture);
      this.shadowSampler = colorMode ? RenderType3.createShadowColorSampler(texture) : RenderType3.createShadowSampler(texture);
   }

   @Override
   public void onReload(ResourceProvider provider) {
   }

   @Override
   public void close() {
      this.releaseId();
   }

   @Nullable
   public QuadRenderer getGlyph(Bounded glyph) {
      // This null and the null for a full atlas look the same to the caller.
      if (glyph.isFlagged() != this.colorMode) {
         return null;
      } else {
         GlyphAtlas.AtlasNode node = this.rootNode.insert(glyph);
         if (node != null) {
            this.bind();
            glyph.setSize(node.originX, node.originY);
            // Both scales come from the same expression and are equal, so changing scaleFactor
            // changes both axes together.
            float heightScale = Float.intBitsToFloat((int)(scaleFactor ^ 0xe684d82e4d324416L));
            float widthScale = Float.intBitsToFloat((int)(scaleFactor ^ 0xe684d82e4d324416L));
            float inset = Float.intBitsToFloat((int)(padding ^ 0xe684d82e4d324416L));
            // Each side is pulled in by inset before dividing: a glyph 8 wide at originX 20 spans
            // u from (20 + inset) to (28 - inset), each divided by widthScale.
            return new QuadRenderer(
               this.glyphSampler,
               this.outlineSampler,
               this.shadowSampler,
               ((float)node.originX + inset) / widthScale,
               ((float)node.originX - inset + glyph.getWidth()) / widthScale,
               ((float)node.originY + inset) / heightScale,
               ((float)node.originY - inset + glyph.getHeight()) / heightScale,
               glyph.getMinX(),
               glyph.getMaxX(),
               glyph.getMinY(),
               glyph.getMaxY()
            );
         } else {
            return null;
         }
      }
   }

   public ResourceLocation getTexture() {
      return this.texture;
   }

   static {
      // These fields are public and volatile, so a later assignment changes the coordinates of
      // glyphs placed after it.
      scaleFactor = -1836105055733660650L;
      padding = -1836105054083247332L;
   }

   // Binary space partition of the atlas; each split leaves a one-pixel gap between the halves.
   static class AtlasNode {
      public final int originX;
      public final int originY;
      private final int width;
      private final int height;
      @Nullable
      private GlyphAtlas.AtlasNode left;
      @Nullable
      private GlyphAtlas.AtlasNode right;
      /**
       * Set only on an exact fit; a filled leaf takes nothing more, and a node that has split
       * never sets it.
       */
      private boolean filled;

      public AtlasNode(int originX, int originY, int width, int height) {
         this.originX = originX;
         this.originY = originY;
         this.width = width;
         this.height = height;
      }

      @Nullable
      public GlyphAtlas.AtlasNode insert(Bounded glyph) {
         // Left is tried first, so a glyph lands in the earliest free space in the tree's order.
         if (this.left != null && this.right != null) {
            GlyphAtlas.AtlasNode found = this.left.insert(glyph);
            if (found == null) {
               found = this.right.insert(glyph);
            }

            return found;
         } else if (this.filled) {
            return null;
         } else {
            int glyphWidth = glyph.getWidth();
            int glyphHeight = glyph.getHeight();
            if (glyphWidth <= this.width && glyphHeight <= this.height) {
               if (glyphWidth == this.width && glyphHeight == this.height) {
                  this.filled = true;
                  return this;
               } else {
                  // Splits along the axis with more space left over. Example: a 256 by 256 root
                  // and a 10 by 12 glyph leave 246 across and 244 down, so the root splits into a
                  // 10 wide left column and a 245 wide right part at x 11; the left column then
                  // splits into a 10 by 12 cell, which the glyph fills exactly, and a cell below
                  // it at y 13.
                  if (this.width - glyphWidth > this.height - glyphHeight) {
                     this.left = new GlyphAtlas.AtlasNode(this.originX, this.originY, glyphWidth, this.height);
                     // This branch needs at least one pixel of width to spare, so the right node's
                     // width is never negative.
                     this.right = new GlyphAtlas.AtlasNode(this.originX + glyphWidth + 1, this.originY, this.width - glyphWidth - 1, this.height);
                  } else {
                     this.left = new GlyphAtlas.AtlasNode(this.originX, this.originY, this.width, glyphHeight);
                     this.right = new GlyphAtlas.AtlasNode(this.originX, this.originY + glyphHeight + 1, this.width, this.height - glyphHeight - 1);
                  }

                  // The left child matches the glyph on one axis, so this call either fits exactly
                  // or splits once more on the other axis.
                  return this.left.insert(glyph);
               }
            } else {
               return null;
            }
         }
      }
   }
}
