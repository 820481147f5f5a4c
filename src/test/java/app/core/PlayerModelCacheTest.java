package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job 2: a player's extra model is fetched from the model server (the stand-in on this machine,
 * reached through the GameDirectory setting) and becomes the group the player renderer draws.
 */
class PlayerModelCacheTest {
   @Test
   void fetchesAPlayersModelFromTheServer() throws Exception {
      try (PlayerModelServer server = new PlayerModelServer()) {
         server.put("alice", "{\"items\": [{\"id\": \"horns\", \"attachTo\": \"head\", \"texture\": \"playermodels:horns.png\","
            + " \"textureSize\": [64, 32], \"boxes\": [[0, 0, -4, -12, -1, 2, 4, 2], [0, 0, 2, -12, -1, 2, 4, 2]]}]}");
         server.put("bob", "{\"items\": [{\"id\": \"bad\", \"boxes\": [[1, 2]]}]}");
         GameDirectory.setPath(server.getBaseUrl());

         ComponentGroup first = PlayerModelCache.getModelFor("alice");
         assertFalse(first.isEnabled(), "nothing is drawn until the configuration has arrived");
         ComponentGroup model = waitForModel("alice");
         assertTrue(model.isEnabled());
         assertEquals(1, model.getChildren().length);
         ChildComponent horns = model.getChildren()[0];
         assertEquals("horns", horns.getId());
         assertEquals("head", horns.getAttachTo());
         assertNotNull(horns.getPart());
         assertEquals(1, server.getRequestCount(), "later lookups reuse the cached model");
         PlayerModelCache.getModelFor("alice");
         assertEquals(1, server.getRequestCount());

         // Drawn as the player renderer's layer (DebugEntityRenderer) draws it: on the player model's head.
         PlayerModel2<?> playerModel = new PlayerModel2<>(FeatureAtPos.of(PlayerModel2.createBodyLayer(Vector3f.ZERO, false), 64, 64).place(), false);
         BufferBuilder buffer = new BufferBuilder(4096);
         buffer.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.NEW_ENTITY);
         java.util.List<RenderType3> drawn = new java.util.ArrayList<>();
         model.renderAll(playerModel, null, new PoseStack(), type -> { drawn.add(type); return buffer; }, 15728880, 0);
         assertEquals(1, drawn.size(), "the horns are drawn with their texture");
         assertEquals("playermodels:horns.png", drawn.get(0).getTexture().get().toString());

         // A harmless mistake: a bad configuration is logged and no model is enabled.
         PlayerModelCache.getModelFor("bob");
         Thread.sleep(500);
         assertFalse(PlayerModelCache.getModelFor("bob").isEnabled());
      }
   }

   private static ComponentGroup waitForModel(String name) throws InterruptedException {
      for (int i = 0; i < 100; i++) {
         ComponentGroup g = PlayerModelCache.getModelFor(name);
         if (g != null && g.isEnabled()) {
            return g;
         }
         Thread.sleep(50);
      }
      throw new AssertionError("model of " + name + " did not arrive");
   }
}
