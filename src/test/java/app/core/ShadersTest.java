package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The shader hooks the renderer calls: fog state, the spider-eyes program switch, render targets. */
class ShadersTest {
   @Test
   void fogAndProgramSwitchAndRenderTarget() {
      Shaders.setFogStart(-8.0F);
      Shaders.setFogEnd(48.0F);
      Shaders.setFogMode(9729);
      assertEquals(48.0F, Shaders.getFogEnd());
      assertEquals(9729, Shaders.getFogMode());

      Feature2.shadersEnabled = true;
      try {
         Shaders.beginSpiderEyes();
         assertSame(Shaders.PROGRAM_SPIDER_EYES, Shaders.getActiveProgram());
         Shaders.endSpiderEyes();
         assertSame(Shaders.PROGRAM_TEXTURED, Shaders.getActiveProgram());
      } finally {
         Feature2.shadersEnabled = false;
      }
      // A harmless mistake: popping more programs than were pushed is reported.
      RuntimeException e = assertThrows(RuntimeException.class, () -> new ProgramStack().pop());
      assertEquals("Program stack empty", e.getMessage());

      RenderTarget target = new RenderTarget(false);
      RenderTargetManager.setRenderTarget(target);
      DrawBufferMapping pass = new DrawBufferMapping("gbuffers", 8, 2);
      RenderTargetManager.addRenderPass(pass);
      assertSame(pass, RenderTargetManager.getRenderPass());
   }
}
