package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The matrix stack stand-in keeps a stack of poses: a pushed translation is gone after the pop. */
class PoseStackTest {
   @Test
   void pushTranslatePop() {
      PoseStack stack = new PoseStack();
      assertTrue(stack.isEmpty());
      stack.pushPose();
      stack.translate(1.0D, 2.0D, 3.0D);
      assertFalse(stack.isEmpty());
      assertEquals(3.0F, stack.last().getPose().m23, 1.0E-6F);
      stack.popPose();
      assertTrue(stack.isEmpty());
      assertEquals(0.0F, stack.last().getPose().m23, 1.0E-6F);
   }
}
