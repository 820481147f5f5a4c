/*
 * Static helpers for LWJGL native buffer allocation and for reading GL and CPU description
 * strings.
 */
package app.core;

import com.mojang.blaze3d.platform.GLX;
import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.lwjgl.system.MemoryUtil;

public class GlInfo {

    public static ByteBuffer allocateBuffer(int size) {
        // Off-heap memory the garbage collector never reclaims; release each buffer with
        // freeBuffer.
        return MemoryUtil.memAlloc(size);
    }

    public static void freeBuffer(Buffer buffer) {
        MemoryUtil.memFree(buffer);
    }

    public static String getGlRenderer() {
        // Reads a string from GlStateManager by numeric id.
        return GlStateManager._getString(7936);
    }

    public static String getCpuInfo() {
        return GLX._getCpuInfo();
    }

    public static String getGlVendor() {
        return GlStateManager._getString(7937);
    }

    public static String getGlVersion() {
        return GlStateManager._getString(7938);
    }
}
