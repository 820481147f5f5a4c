package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Limits drawing to a box given in GUI coordinates (the client's previews and lists draw inside
 * their boxes): the box is turned into window pixels, counted from the window's bottom edge.
 * Widgets inside widgets push their boxes; each box is cut to the one around it, and pop restores
 * the outer box.
 */
public final class ScissorUtil {
    private static final Deque<int[]> BOXES = new ArrayDeque<>();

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

    /** Limits drawing to the widget's box (within the box pushed before, if any). */
    public static void push(Button2 widget) {
        int[] box = {widget.x, widget.y, widget.x + widget.width, widget.y + widget.height};
        int[] outer = BOXES.peek();
        if (outer != null) {
            box = new int[]{Math.max(box[0], outer[0]), Math.max(box[1], outer[1]), Math.min(box[2], outer[2]), Math.min(box[3], outer[3])};
        }
        BOXES.push(box);
        enableScissor(box[0], box[1], Math.max(0, box[2] - box[0]), Math.max(0, box[3] - box[1]));
    }

    /** Ends the last push: the box pushed before it applies again, or none. */
    public static void pop() {
        BOXES.poll();
        int[] outer = BOXES.peek();
        if (outer == null) {
            disableScissor();
        } else {
            enableScissor(outer[0], outer[1], Math.max(0, outer[2] - outer[0]), Math.max(0, outer[3] - outer[1]));
        }
    }
}
