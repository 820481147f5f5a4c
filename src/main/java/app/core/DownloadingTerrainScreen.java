/*
 * Screen shown while terrain downloads. It does not pause the game and hides the HUD. It draws the
 * current background renderer if there is one, or else a plain background texture, and centers the
 * downloading-terrain text 50 pixels above the middle.
 */
package app.core;

public class DownloadingTerrainScreen extends Screen {
    private static final Component DOWNLOADING_TERRAIN_TEXT = new TranslatableText("multiplayer.downloadingTerrain");
    /**
     * Captured once when the screen is built; if it is null, render falls back to the background
     * texture.
     */
    private final BackgroundRenderer renderer = BackgroundRenderers.current();

    public static volatile long xorKeyA;
    public static volatile long xorKeyB = -318766608711122281L;

    static {
        xorKeyA = xorKeyB ^ 0xbe6a1acdd8e5d60cL;
    }

    public DownloadingTerrainScreen() {
        super(Options.DEFAULT_TITLE);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        if (this.renderer != null) {
            this.renderer.render(this.width, this.height);
        } else {
            renderBackgroundTexture(0);
        }

        // The text colour is xorKeyA XORed with a fixed value and then truncated to int.
        drawCenteredString(poseStack, this.font, DOWNLOADING_TERRAIN_TEXT, this.width / 2, this.height / 2 - 50, (int) (xorKeyA ^ 0x45f999b8899eab64L));
        super.render(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldShowHud() {
        return false;
    }
}
