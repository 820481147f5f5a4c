// Stand-in for the base game's render type (host class, not rebuilt): a named state with an optional texture; draws nothing.
package app.core;

import com.google.common.collect.ImmutableList;
import java.util.List;
import java.util.Optional;

public class RenderType3 {
   private static final RenderType3 SOLID = new RenderType3("solid", null);
   private static final RenderType3 CUTOUT_MIPPED = new RenderType3("cutout_mipped", null);
   private static final RenderType3 CUTOUT = new RenderType3("cutout", null);
   private static final RenderType3 TRANSLUCENT = new RenderType3("translucent", null);
   private static final RenderType3 TRIPWIRE = new RenderType3("tripwire", null);
   private static final RenderType3 TRANSLUCENT_MOVING_BLOCK = new RenderType3("translucent_moving_block", null);
   public static final RenderType3[] VALUES = new RenderType3[]{SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE};
   private final String name;
   private final ResourceLocation texture;

   protected RenderType3(String name, ResourceLocation texture) {
      this.name = name;
      this.texture = texture;
   }

   public String getName() {
      return this.name;
   }

   public Optional<ResourceLocation> getTexture() {
      return Optional.ofNullable(this.texture);
   }

   /**
    * Always empty in this stub, unlike the game's render types, where types drawn with an outline
    * give their outline variant here.
    */
   public Optional<RenderType3> outline() {
      return Optional.empty();
   }

   public boolean needsFallback() {
      return false;
   }

   /**
    * Every type gives 256 in this stub, while the game's render types each carry their own buffer
    * size, much larger for the chunk layers.
    */
   public int bufferSize() {
      return 256;
   }

   /** How many chunk layers there are (VALUES). */
   public static int count() {
      return VALUES.length;
   }

   public static List<RenderType3> chunkLayers() {
      return ImmutableList.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);
   }

   public static RenderType3 solid() {
      return SOLID;
   }

   public static RenderType3 cutout() {
      return CUTOUT;
   }

   public static RenderType3 translucent() {
      return TRANSLUCENT;
   }

   public static RenderType3 cutoutMipped() {
      return CUTOUT_MIPPED;
   }

   public static RenderType3 tripwire() {
      return TRIPWIRE;
   }

   /** Translucent layer for blocks being moved (pistons); the stand-in keeps one more named state. */
   public static RenderType3 translucentMovingBlock() {
      return TRANSLUCENT_MOVING_BLOCK;
   }

   /** Mode and format a buffer is started with for this type: quads; text in the text layout, the rest in the entity layout. */
   public VertexFormat.PrimitiveMode mode() {
      // Always QUADS in this stub, also for lines() and the other line types, which the game draws
      // in a line mode.
      return VertexFormat.PrimitiveMode.QUADS;
   }

   public VertexFormat format() {
      // Chosen only by name in this stub: a name starting with "text", such as "text_outline",
      // gets the text layout, and all others, "solid" among them, get the entity layout, whereas
      // the game's chunk layers use the block layout.
      return this.name.startsWith("text") ? DefaultVertexFormats.POSITION_COLOR_TEX_LIGHT : DefaultVertexFormats.NEW_ENTITY;
   }

   /** Every stand-in render type is drawn. */
   public GoalController.ControlState getControlState() {
      return GoalController.ControlState.ACTIVE;
   }

   /** Ends the buffer's batch for this type and hands it on (camera offset unused); draws nothing here (apply is the same). */
   public void draw(BufferBuilder buffer, int cameraX, int cameraY, int cameraZ) {
      if (buffer.isBuilding()) {
         buffer.finishPrimitive();
         buffer.popDrawState();
      }
   }

   public void apply(BufferBuilder buffer, int cameraX, int cameraY, int cameraZ) {
      this.draw(buffer, cameraX, cameraY, cameraZ);
   }

   public static ResourceLocation keyOf(ResourceLocation id) {
      return id;
   }

   @Override
   public String toString() {
      return this.name + (this.texture == null ? "" : "[" + this.texture + "]");
   }

   /** A render type whose texture can be swapped for another key. */
   public static class KeyedGoalType extends RenderType3 {
      public KeyedGoalType(String name, ResourceLocation texture) {
         super(name, texture);
      }

      public RenderType3 forKey(ResourceLocation key) {
         return new RenderType3(this.getName(), key);
      }
   }

   public static RenderType3 forTexture(ResourceLocation texture) {
      return new RenderType3("forTexture", texture);
   }

   public static RenderType3 fromTexture(ResourceLocation texture) {
      return new RenderType3("fromTexture", texture);
   }

   public static RenderType3 ofTexture(ResourceLocation texture) {
      return new RenderType3("ofTexture", texture);
   }

   public static RenderType3 forModel(ResourceLocation texture) {
      return new RenderType3("forModel", texture);
   }

   public static RenderType3 forMaterial(ResourceLocation texture) {
      return new RenderType3("forMaterial", texture);
   }

   public static RenderType3 create(ResourceLocation texture) {
      return new RenderType3("create", texture);
   }

   public static RenderType3 entity(ResourceLocation texture) {
      return new RenderType3("entity", texture);
   }

   public static RenderType3 entitySolid(ResourceLocation texture) {
      return new RenderType3("entitySolid", texture);
   }

   /**
    * Each call makes a new object with the next index, and since equals is not overridden, two
    * calls with the same texture give unequal types; the game caches these per texture and returns
    * the same one.
    */
   public static RenderType3 entityCutout(ResourceLocation texture) {
      return new RenderType3("entityCutout", texture);
   }

   public static RenderType3 entityCutoutNoCull(ResourceLocation texture) {
      return new RenderType3("entityCutoutNoCull", texture);
   }

   public static RenderType3 entityTranslucent(ResourceLocation texture) {
      return new RenderType3("entityTranslucent", texture);
   }

   public static RenderType3 entityNoCull(ResourceLocation texture) {
      return new RenderType3("entityNoCull", texture);
   }

   public static RenderType3 cutoutNoCull(ResourceLocation texture) {
      return new RenderType3("cutoutNoCull", texture);
   }

   public static RenderType3 armorCutout(ResourceLocation texture) {
      return new RenderType3("armorCutout", texture);
   }

   public static RenderType3 armor(ResourceLocation texture) {
      return new RenderType3("armor", texture);
   }

   public static RenderType3 armorTranslucent(ResourceLocation texture) {
      return new RenderType3("armorTranslucent", texture);
   }

   public static RenderType3 armSkin(ResourceLocation texture) {
      return new RenderType3("armSkin", texture);
   }

   public static RenderType3 sleeveSkin(ResourceLocation texture) {
      return new RenderType3("sleeveSkin", texture);
   }

   public static RenderType3 cape(ResourceLocation texture) {
      return new RenderType3("cape", texture);
   }

   public static RenderType3 parallax(ResourceLocation texture) {
      return new RenderType3("parallax", texture);
   }

   public static RenderType3 parallaxFront(ResourceLocation texture) {
      return new RenderType3("parallaxFront", texture);
   }

   public static RenderType3 parallaxBack(ResourceLocation texture) {
      return new RenderType3("parallaxBack", texture);
   }

   public static RenderType3 eyes(ResourceLocation texture) {
      return new RenderType3("eyes", texture);
   }

   public static RenderType3 outline(ResourceLocation texture) {
      return new RenderType3("outline", texture);
   }

   public static RenderType3 decal(ResourceLocation texture) {
      return new RenderType3("decal", texture);
   }

   public static RenderType3 explosionAlpha(ResourceLocation texture) {
      return new RenderType3("explosionAlpha", texture);
   }

   public static RenderType3 smoothCutout(ResourceLocation texture) {
      return new RenderType3("smoothCutout", texture);
   }

   public static RenderType3 textured(ResourceLocation texture) {
      return new RenderType3("textured", texture);
   }

   public static RenderType3 sprite(ResourceLocation texture) {
      return new RenderType3("sprite", texture);
   }

   public static RenderType3 overlayLayer(ResourceLocation texture) {
      return new RenderType3("overlayLayer", texture);
   }

   public static RenderType3 solidLayer(ResourceLocation texture) {
      return new RenderType3("solidLayer", texture);
   }

   public static RenderType3 fallback(ResourceLocation texture) {
      return new RenderType3("fallback", texture);
   }

   public static RenderType3 lines() {
      return new RenderType3("lines", null);
   }

   public static RenderType3 getLinesRenderType() {
      return new RenderType3("getLinesRenderType", null);
   }

   public static RenderType3 lightning() {
      return new RenderType3("lightning", null);
   }

   public static RenderType3 waterMask() {
      return new RenderType3("waterMask", null);
   }

   public static RenderType3 endPortal() {
      return new RenderType3("endPortal", null);
   }

   public static RenderType3 endGateway() {
      return new RenderType3("endGateway", null);
   }

   public static RenderType3 leash() {
      return new RenderType3("leash", null);
   }

   public static RenderType3 text(ResourceLocation texture) {
      return new RenderType3("text", texture);
   }

   public static RenderType3 textSeeThrough(ResourceLocation texture) {
      return new RenderType3("text_see_through", texture);
   }

   public static RenderType3 translucent(ResourceLocation texture) {
      return new RenderType3("translucent", texture);
   }

   public static RenderType3 beaconBeam(ResourceLocation texture, boolean translucent) {
      return new RenderType3(translucent ? "beacon_beam_translucent" : "beacon_beam", texture);
   }

   public static RenderType3 swirl(ResourceLocation texture, float u, float v) {
      return new RenderType3("swirl", texture);
   }

   private static int nextIndex;
   private final int index = nextIndex++;

   /** The type's position among all render types made (chunk layers first). */
   public int index() {
      return this.index;
   }

   public boolean isOutline() {
      return this.name.startsWith("outline");
   }

   /** Whether sprites drawn with this type may animate. */
   public boolean isAnimated() {
      return this.texture != null;
   }

   /** The render types a table of glyph ids is made of (GlyphIds), one per factory. */
   public static RenderType3 ofT() {
      return new RenderType3("t", null);
   }

   public static RenderType3 ofK() {
      return new RenderType3("k", null);
   }

   public static RenderType3 ofM() {
      return new RenderType3("m", null);
   }

   public static RenderType3 ofU() {
      return new RenderType3("u", null);
   }

   public static RenderType3 ofN() {
      return new RenderType3("n", null);
   }

   public static RenderType3 ofI() {
      return new RenderType3("i", null);
   }

   public static RenderType3 ofR() {
      return new RenderType3("r", null);
   }

   public static RenderType3 ofG() {
      return new RenderType3("g", null);
   }

   public static RenderType3 ofP() {
      return new RenderType3("p", null);
   }

   public static RenderType3 ofQ() {
      return new RenderType3("q", null);
   }

   public static RenderType3 ofC2() {
      return new RenderType3("c2", null);
   }

   /** Whether quads of this type are drawn flat, in runs per sprite rather than grouped per sprite (QuadRunEncoder). */
   public boolean isFlat() {
      return false;
   }


   /** The glyph atlas render types (GlyphAtlas): glyphs, their outline and their shadow, each in a single-channel and a colour form. */
   public static RenderType3 createSampler(ResourceLocation texture) {
      return new RenderType3("text", texture);
   }

   public static RenderType3 createColorSampler(ResourceLocation texture) {
      return new RenderType3("text_color", texture);
   }

   public static RenderType3 createOutlineSampler(ResourceLocation texture) {
      return new RenderType3("text_outline", texture);
   }

   public static RenderType3 createOutlineColorSampler(ResourceLocation texture) {
      return new RenderType3("text_outline_color", texture);
   }

   public static RenderType3 createShadowSampler(ResourceLocation texture) {
      return new RenderType3("text_shadow", texture);
   }

   public static RenderType3 createShadowColorSampler(ResourceLocation texture) {
      return new RenderType3("text_shadow_color", texture);
   }
   /** With the outline flag (the stand-in keeps no outline state). */
   public static RenderType3 entityCutoutNoCull(ResourceLocation texture, boolean outline) {
      return entityCutoutNoCull(texture);
   }

   public static RenderType3 entityTranslucent(ResourceLocation texture, boolean outline) {
      return entityTranslucent(texture);
   }
   /** This type's place among the chunk layers (VALUES); 0 for any other type. */
   public int getIndex() {
      for (int i = 0; i < VALUES.length; ++i) {
         if (VALUES[i] == this) {
            return i;
         }
      }
      return 0;
   }
}
