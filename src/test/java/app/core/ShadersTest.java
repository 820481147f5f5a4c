package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** The shader hooks the renderer calls: fog state (from a run's frame), and the program stack's misuse. */
class ShadersTest {
   @Test
   void fogOfARunFrameAndAnEmptyProgramStack() throws Exception {
      Path payloads = Files.createTempFile("payloads", ".txt");
      System.setProperty("app.server.payloads", payloads.toString());
      GameSettings.shadersActive = true;
      try {
         // A frame of a run with a level and a camera: the game's terrain fog reaches the shader state.
         Main.main(new String[]{"1"});
         float far = Minecraft.getInstance().options.renderDistance * 16.0F;
         assertEquals(far, GameSettings.getFogEnd());
         assertEquals(far * Feature2.getFogStart(), GameSettings.getFogStart());
         assertEquals(9729, GameSettings.getFogMode(), "linear fog");
      } finally {
         GameSettings.shadersActive = false;
         System.clearProperty("app.server.payloads");
      }
      // A harmless mistake: popping more programs than were pushed is reported.
      RuntimeException e = assertThrows(RuntimeException.class, () -> new ProgramStack().pop());
      assertEquals("Program stack empty", e.getMessage());
   }
}
