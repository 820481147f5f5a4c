/*
 * Keeps timed markers keyed by block position and draws each one as a filled box with optional
 * floating text. addMarker stores an absolute expiry in milliseconds. render first drops markers
 * whose expiry has passed, then draws the rest. Because the map is keyed by BlockPos, a second
 * marker at the same position replaces the first. Drawing values such as shader alpha, box size,
 * text offsets and text scale come from the static key fields XORed with a fixed mask and read as
 * float or double bits.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

public class DebugMarkerRenderer implements DebugRenderer.Renderer {
   private static final float lineWidth = 0.02F;
   private final Map<BlockPos, Marker> markers = Maps.newHashMap();
   public static volatile long keyB;
   public static volatile long keyD;
   public static volatile long keyC;
   public static volatile long keyE;
   public static volatile long keyA = -1230184911068494986L;

	static {
		keyE = -3378066526427453617L;
		keyC = -3382905532618353540L;
		keyD = -1230184911076883594L;
		keyB = -1230184911116938116L;
	}

   public void addMarker(BlockPos pos, int marker, String text, int time) {
      // time is a duration in milliseconds added to the current clock; with time 0 the marker
      // survives only until a render sees the clock move past the add time.
      this.markers.put(pos, new Marker(marker, text, Util.getMillis() + (long)time));
   }

   @Override
   public void clear() {
      this.markers.clear();
   }

   @Override
   public void render(PoseStack m, GoalController impl, double camX, double camY, double camZ) {
      long now = Util.getMillis();
      // Pruning here and clear are the only ways markers leave the map, so expired entries stay
      // until render is called.
      this.markers.entrySet().removeIf(e -> now > e.getValue().expiresAt);
      this.markers.forEach(this::drawMarker);
   }

   private void drawMarker(BlockPos pos, Marker marker) {
      // Each marker enables blending and disables textures, then re-enables textures and disables
      // blending at the end of the method.
      RenderSystem.enableBlend();
      RenderSystem.blendFuncSeparate(
         GlStateManager.SourceFactor.SRC_ALPHA,
         GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
         GlStateManager.SourceFactor.ONE,
         GlStateManager.DestFactor.ZERO
      );
      RenderSystem.setShaderColor(0.0F, 1.0F, 0.0F, Float.intBitsToFloat((int)(DebugMarkerRenderer.keyB ^ 0xEEED81576B94547CL)));
      RenderSystem.disableTexture();
      // The box colour comes from the marker's packed int through the four channel getters.
      DebugRenderer.renderFilledBox(pos, Float.intBitsToFloat((int)(DebugMarkerRenderer.keyD ^ 0xEEED81576B94547CL)), marker.getRed(), marker.getGreen(), marker.getBlue(), marker.getAlpha());
      // Text is drawn only for a non-empty string; the X and Z text offsets both come from keyC,
      // so the text sits symmetrically on those two axes.
      if (!marker.text.isEmpty()) {
         double textX = (double)pos.getX() + Double.longBitsToDouble(keyC ^ 0xEEED81576B94547CL);
         double textY = (double)pos.getY() + Double.longBitsToDouble(keyE ^ 0xEEED81576B94547CL);
         double textZ = (double)pos.getZ() + Double.longBitsToDouble(keyC ^ 0xEEED81576B94547CL);
         DebugRenderer.renderFloatingText(marker.text, textX, textY, textZ, -1 , Float.intBitsToFloat((int)(keyA ^ 0xEEED81576B94547CL)), true, 0.0F, true);
      }

      RenderSystem.enableTexture();
      RenderSystem.disableBlend();
   }

   /**
    * A marker's packed colour, label and absolute expiry time in milliseconds. Channels sit at
    * alpha bits 24 to 31, red 16 to 23, green 8 to 15 and blue 0 to 7. Each getter divides its
    * byte by a float read from its own key. For example, colour 0x80FF0000 gives a red byte of 255
    * and an alpha byte of 128.
    */
   static class Marker {
      public int color;
      public String text;
      public long expiresAt;
     public static volatile long redKey;
     public static volatile long greenKey;
     public static volatile long blueKey;
     public static volatile long alphaKey = 5467472758077278116L;

    static {
       blueKey = -5725444092498396796L;
       greenKey = -8187277550988833133L;
       redKey = -6974622415904869765L;
    }

      public Marker(int color, String text, long endTime) {
         this.color = color;
         this.text = text;
         this.expiresAt = endTime;
      }

      public float getRed() {
         return (float)(this.color >> 16 & 0xFF) / Float.intBitsToFloat((int)(redKey ^ 0x9F3529DDEAFC727BL));
      }

      public float getGreen() {
         return (float)(this.color >> 8 & 0xFF) / Float.intBitsToFloat((int)(greenKey ^ 0x8E60F27244B8CE93L));
      }

      public float getBlue() {
         return (float)(this.color & 0xFF) / Float.intBitsToFloat((int)(blueKey ^ 0xB08B22EEFE393984L));
      }

      public float getAlpha() {
         // The shift keeps the sign, so for a negative colour the upper bits are ones; the & 0xFF
         // mask still limits alpha to 0 to 255.
         return (float)(this.color >> 24 & 0xFF) / Float.intBitsToFloat((int)(alphaKey ^ 0x4BE05D812F2D47A4L));
      }
   }
}
