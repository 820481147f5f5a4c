// Stand-in for the base game's spectator menu item (host interface, not rebuilt): one slot of the spectator menu.
package app.core;

public interface SpectatorMenuItem {
   void onSelect(SpectatorMenu menu);

   Component getName();

   void renderIcon(PoseStack poseStack, float brightness, int alpha);

   boolean isSelectable();
}
