/*
 * Render-thread helpers for a shader program's lifetime: create a program object, link it after
 * flushing it, bind it, and delete it after closing its two shaders. Every method asserts it is on
 * the render thread before touching GL state.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShaderProgramHelper
{
    private static final Logger LOGGER;

    public static void useProgram(final int n) {
        RenderSystem.assertOnRenderThread();
        GlStateManager._glUseProgram(n);
    }
    
    public static void deleteProgram(final Counter program) {
        RenderSystem.assertOnRenderThread();
        program.getEnd().close();
        program.getStart().close();
        GlStateManager.glDeleteProgram(program.getCount());
    }
    
    public static int createProgram() throws IOException {
        RenderSystem.assertOnRenderThread();
        final int glCreateProgram = GlStateManager.glCreateProgram();
        // Non-positive IDs are treated as failure and surface as an IOException.
        if (glCreateProgram <= 0) {
            throw new IOException("Could not create shader program (returned program ID " + glCreateProgram + ")");
        }
        return glCreateProgram;
    }
    
    public static void linkProgram(final Counter program) {
        RenderSystem.assertOnRenderThread();
        // flush is called before linking, so anything the program holds back is applied before
        // glLinkProgram runs.
        program.flush();
        GlStateManager.glLinkProgram(program.getCount());
        final int glGetProgrami = GlStateManager.glGetProgrami(program.getCount(), 35714);
        // A zero status counts as a failed link and is only logged, with the info log read up to
        // 32768 characters; nothing is thrown.
        if (glGetProgrami == 0) {
            LOGGER.warn("Error encountered when linking program containing VS {} and FS {}. Log output:", program.getStart().getName(), program.getEnd().getName());
            LOGGER.warn(GlStateManager.glGetProgramInfoLog(program.getCount(), 32768));
        }
    }
    
    static {
        LOGGER = LogManager.getLogger();
    }
}
