package app.core;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * From the start, the players a run's server brings into view fetch their extra models from the
 * model server (the stand-in on this machine, reached through the setting GameDirectory.URL_SETTING), and each
 * frame's player renderer draws a fetched model on its player.
 */
class PlayerModelCacheTest {
   @Test
   void aRunFetchesEachPlayersModelOnceAndTheFrameDrawsItOnThatPlayer() throws Exception {
      Path folder = Files.createDirectories(Files.createTempDirectory("models").resolve("users"));
      Files.writeString(folder.resolve("Ann.cfg"), "{\"items\": [{\"id\": \"horns\", \"attachTo\": \"head\", \"texture\": \"playermodels:horns.png\","
            + " \"textureSize\": [64, 32], \"boxes\": [[0, 0, -4, -12, -1, 2, 4, 2], [0, 0, 2, -12, -1, 2, 4, 2]]}]}");
      // A harmless mistake: a bad configuration is logged and gives no model.
      Files.writeString(folder.resolve("Bo.cfg"), "{\"items\": [{\"id\": \"bad\", \"boxes\": [[1, 2]]}]}");
      try (PlayerModelServer server = new PlayerModelServer(0, folder.getParent())) {
         System.setProperty(GameDirectory.URL_SETTING, server.getBaseUrl());
         Path payloads = Files.createTempFile("payloads", ".txt");
         Files.writeString(payloads, "player Ann\nplayer Bo\n");
         System.setProperty("app.server.payloads", payloads.toString());
         Minecraft minecraft = Minecraft.getInstance();
         List<String> drawn = Collections.synchronizedList(new ArrayList<>());
         RenderBuffers before = minecraft.getRenderBuffers();
         minecraft.setRenderBuffers(new RenderBuffers(new GoalController.ActiveGoalController(new BufferBuilder(256), Map.of()) {
            @Override
            public void stopGoal(RenderType3 key) {
               // The vertices a player-model type put into the buffer, counted when its batch ends.
               if (key.toString().contains("playermodels:") && this.running.contains(this.defaultGoal)) {
                  drawn.add(key + " " + this.defaultGoal.getVertexCount());
               }
               super.stopGoal(key);
            }
         }));
         Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"240"})));
         run.start();
         String horns = "entityCutoutNoCull[playermodels:horns.png] 48";
         try {
            long deadline = System.currentTimeMillis() + 10000;
            while (!drawn.contains(horns) && System.currentTimeMillis() < deadline) {
               Thread.sleep(20);
            }
            assertTrue(drawn.contains(horns), "Ann's horns (two boxes, 48 vertices) reach the buffers: " + drawn);
         } finally {
            run.join();
            minecraft.setRenderBuffers(before);
            System.clearProperty("app.server.payloads");
            System.clearProperty(GameDirectory.URL_SETTING);
         }
         assertTrue(drawn.stream().allMatch(horns::equals), "no other model is drawn: " + drawn);
         // Each was asked for once over all the frames.
         for (String name : List.of("Ann", "Bo")) {
            assertEquals(1, Collections.frequency(server.getRequests(), name), server.getRequests().toString());
         }
         assertTrue(PlayerModelCache.getModelFor("Ann").isEnabled());
         assertFalse(PlayerModelCache.getModelFor("Bo").isEnabled());
      }
   }
}
