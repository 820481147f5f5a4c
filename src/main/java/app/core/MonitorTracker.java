package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWMonitorCallback;

/**
 * Keeps a map from GLFW monitor handle to the object the supplied source builds for it, kept
 * current through a GLFW connect/disconnect callback. Construction must happen during render init;
 * events then arrive on the render thread. getMonitorForWindow uses the map to find the monitor a
 * window sits on, and shutdown removes the callback.
 */
public class MonitorTracker {
    private final Long2ObjectMap<VideoModeList> monitors = new Long2ObjectOpenHashMap();
    private final ChunkGetter monitorSource;

    public MonitorTracker(ChunkGetter source) {
        RenderSystem.assertInInitPhase();
        this.monitorSource = source;
        // Registered before listing monitors, so a monitor attached after this call still reaches
        // the map.
        GLFW.glfwSetMonitorCallback(this::onMonitorEvent);
        PointerBuffer pointerbuffer = GLFW.glfwGetMonitors();
        if (pointerbuffer != null) {
            for(int i = 0; i < pointerbuffer.limit(); ++i) {
                long j = pointerbuffer.get(i);
                this.monitors.put(j, source.getChunkAt(j));
            }
        }

    }

    private void onMonitorEvent(long monitor, int event) {
        RenderSystem.assertOnRenderThread();
        // The first event code adds an entry and the second removes it; any other code is ignored.
        if (event == 262145) {
            this.monitors.put(monitor, this.monitorSource.getChunkAt(monitor));
        } else if (event == 262146) {
            this.monitors.remove(monitor);
        }

    }

    @Nullable
    public VideoModeList getChunkAt(long monitor) {
        RenderSystem.assertInInitPhase();
        return this.monitors.get(monitor);
    }

    @Nullable
    public VideoModeList getMonitorForWindow(Window window) {
        long i = GLFW.glfwGetWindowMonitor(window.getHandle());
        // A non-zero handle means the window is bound to that monitor, so its entry is returned
        // without any geometry test.
        if (i != 0L) {
            return this.getChunkAt(i);
        } else {
            int j = window.getX();
            int k = j + window.getWidth();
            int l = window.getY();
            int i1 = l + window.getHeight();
            // Starts below zero so even a monitor with no overlap is picked; with no monitors the
            // result is null.
            int j1 = -1;
            VideoModeList monitor = null;

            for(VideoModeList monitor1 : this.monitors.values()) {
                int k1 = monitor1.getX();
                int l1 = k1 + monitor1.getCurrentMode().getWidth();
                int i2 = monitor1.getY();
                int j2 = i2 + monitor1.getCurrentMode().getHeight();
                int k2 = clamp(j, k1, l1);
                int l2 = clamp(k, k1, l1);
                int i3 = clamp(l, i2, j2);
                int j3 = clamp(i1, i2, j2);
                // Overlap area of window and monitor after clamping the window's edges into the
                // monitor; window 100..900 by 100..700 on a 1920x1080 monitor at the origin scores
                // 800*600 = 480000.
                int k3 = Math.max(0, l2 - k2) * Math.max(0, j3 - i3);
                // Strictly greater, so on a tie the monitor met first in map iteration order wins.
                if (k3 > j1) {
                    monitor = monitor1;
                    j1 = k3;
                }
            }

            return monitor;
        }
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else {
            return value > max ? max : value;
        }
    }

    public void shutdown() {
        RenderSystem.assertOnRenderThread();
        // Returns the previous callback, whose native resources are freed here.
        GLFWMonitorCallback glfwmonitorcallback = GLFW.glfwSetMonitorCallback((GLFWMonitorCallback)null);
        if (glfwmonitorcallback != null) {
            glfwmonitorcallback.free();
        }

    }
}
