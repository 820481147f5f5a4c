// Stand-in for the base game's drawable GUI element interface (host interface, not rebuilt).
package app.core;

public interface ScreenDrawer {
   void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick);
}
