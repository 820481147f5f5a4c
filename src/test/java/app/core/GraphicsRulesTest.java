package app.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The add-on's small rules: its settings class helpers and the colours its texture code computes. */
class GraphicsRulesTest {
   @Test
   void settingsHelpersAndColours() {
      assertEquals(5, Feature2.clamp(9, 0, 5));
      assertEquals(1.0F, Feature2.clamp(1.5F));
      assertEquals(-1, Feature2.parseInt("x1", -1), "a bad number gives the default");
      assertArrayEquals(new String[]{"a", "b", "c"}, Feature2.split("a:b::c", ":"));
      assertEquals("body2", Feature2.removePrefix("/body2", "/"));
      assertEquals(0xFF0000FF, GlHelper.convertColor(0xFFFF0000), "ARGB red becomes ABGR red");
      LightmapImage image = new LightmapImage(new int[]{0xFF000000, 0xFFFFFFFF}, 2, 1);
      assertArrayEquals(new float[]{1.0F, 1.0F, 1.0F}, image.getRowColors()[1]);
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
      EmissiveTextures.enableForced();
      assertSame(sprite.linkedSprite, EmissiveTextures.resolveSprite(sprite), "the forced pass draws the emissive one");
      EmissiveTextures.releaseForced();
      EmissiveTextures.end();
      assertFalse(EmissiveTextures.shouldApply());
   }
}
