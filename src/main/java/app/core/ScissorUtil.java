package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Limits drawing to a box given in GUI coordinates (the client's previews draw inside their
 * boxes): the box is turned into window pixels, counted from the window's bottom edge.
 */
public final class ScissorUtil {
    private ScissorUtil() {
    }

    public static void enableScissor(int x, int y, int width, int height) {
        Window window = Minecraft.getInstance().getWindow();
        double scale = window == null ? 1.0D : window.getGuiScale();
        int windowHeight = window == null ? 0 : window.getHeight();
        RenderSystem.enableScissor((int) (x * scale), (int) (windowHeight - (y + height) * scale), Math.max(0, (int) (width * scale)), Math.max(0, (int) (height * scale)));
    }

    public static void disableScissor() {
        RenderSystem.disableScissor();
    }
}
