package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The add-on's small rules: a light map it drops, the emissive pass, mip levels and animation frames. */
class GraphicsRulesTest {
   @Test
   void aLightMapNarrowerThanSixteenIsDropped() {
      // A harmless mistake: a light-map image narrower than 16 is dropped and the game's colours stay.
      CustomLightmapColors narrow = new CustomLightmapColors(new LightmapImage(new int[8], 8, 1));
      assertFalse(narrow.updateColors(null, 0.0F, new int[256], false));
      assertNull(narrow.getLightmap());
   }

   @Test
   void emissivePassFindsLinkedSpritesAndSwapsThemWhenForced() {
      BakedQuad.Info info = new BakedQuad.Info(new ResourceLocation("block/lamp"), 16, 16, null);
      BakedQuad sprite = new BakedQuad(null, info, 0, 16, 16, 0, 0, null);
      sprite.linkedSprite = new BakedQuad(null, info, 0, 16, 16, 0, 0, null);
      assertSame(sprite, EmissiveTextures.resolveSprite(sprite), "outside a pass nothing changes");
      EmissiveTextures.begin();
      assertSame(sprite, EmissiveTextures.resolveSprite(sprite));
      assertTrue(EmissiveTextures.shouldApply(), "the normal pass met an emissive sprite");
      // A model's render type (Entity3.getTexture, asked by the player renderer for the body each frame):
      // in the forced pass a type that needs a fallback is swapped for the fallback type; the player model's own is kept.
      ResourceLocation skin = new ResourceLocation("textures/entity/alex.png");
      Entity3 eyes = new Entity3(texture -> new RenderType3("eyes", texture) {
         @Override
         public boolean needsFallback() {
            return true;
         }
      }) {
         @Override
         public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
         }
      };
      PlayerModel2<?> player = new PlayerModel2<>(FeatureAtPos.of(PlayerModel2.createBodyLayer(Vector3f.ZERO, false), 64, 64).place(), false);
      assertEquals("eyes[minecraft:textures/entity/alex.png]", eyes.getTexture(skin).toString());
      EmissiveTextures.enableForced();
      assertSame(sprite.linkedSprite, EmissiveTextures.resolveSprite(sprite), "the forced pass draws the emissive one");
      assertEquals("fallback[minecraft:textures/entity/alex.png]", eyes.getTexture(skin).toString());
      assertEquals("forTexture[minecraft:textures/entity/alex.png]", player.getTexture(skin).toString());
      EmissiveTextures.releaseForced();
      EmissiveTextures.end();
      assertFalse(EmissiveTextures.shouldApply());
   }

   @Test
   void mipLevelsAndAnimationFrames() {
      java.awt.Dimension[] levels = MipmapTexture.computeMipmapDimensions(8, 2, "wide");
      assertEquals(3, levels.length);
      assertEquals(new java.awt.Dimension(1, 1), levels[2]);
      // A harmless mistake: a size that is no power of two builds no mip levels (a warning only).
      assertEquals(0, MipmapTexture.computeMipmapDimensions(6, 4, "odd").length);
      // A transparent pixel takes its neighbour's colour at a quarter of the alpha.
      assertEquals(0x32FF0000, MipmapTexture.blend(0, 0xC8FF0000, 0, 0xC8FF0000));

      java.util.Properties animation = new java.util.Properties();
      animation.setProperty("tile.0", "2");
      animation.setProperty("tile.1", "0");
      animation.setProperty("duration", "x");
      animation.setProperty("duration.1", "3");
      AnimatedTexture texture = new AnimatedTexture("lamp", new byte[3 * 16], "lamp.png", new ResourceLocation("block/lamp"), 0, 0, 2, 2, animation);
      assertEquals(2, texture.getFrameCount(), "tile.N keys set the frame list");
      assertTrue(texture.advanceFrame(), "a bad duration counts as one tick");
      assertEquals(0, texture.getCurrentFrame().x);
      assertFalse(texture.advanceFrame());
      assertFalse(texture.advanceFrame());
      assertTrue(texture.advanceFrame(), "after three ticks the animation wraps to its first frame");
      assertEquals(2, texture.getCurrentFrame().x);
   }
}
