package app.core;

import com.google.common.base.Charsets;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWErrorCallbackI;
import org.lwjgl.system.MemoryUtil;

/**
 * A wrapper class for accessing the system clipboard through GLFW.
 * This class provides methods for retrieving and setting text content from
 * the clipboard, handling encoding and error callbacks during
 * these operations.
 */
public class ClipboardHelper {
	public static final int DEFAULT_LIMIT = 0x10009;
	private final ByteBuffer buffer = BufferUtils.createByteBuffer(8192);

	/**
	 * Installs the given error callback only for the read, then restores the previous one and
	 * frees the one GLFW hands back. A null clipboard result becomes an empty string.
	 */
	public String getText(long l, GLFWErrorCallbackI gLFWErrorCallbackI) {
		GLFWErrorCallback gLFWErrorCallback = GLFW.glfwSetErrorCallback(gLFWErrorCallbackI);
		String string = GLFW.glfwGetClipboardString(l);
		string = string != null ? DebugFlags.sanitize(string) : "";
		GLFWErrorCallback gLFWErrorCallback2 = GLFW.glfwSetErrorCallback(gLFWErrorCallback);
		if (gLFWErrorCallback2 != null) {
			gLFWErrorCallback2.free();
		}
		return string;
	}

	private static void fillBuffer(long l, ByteBuffer buf, byte[] bs) {
		buf.clear();
		buf.put(bs);
		// GLFW reads a NUL-terminated string, so the zero byte marks its end.
		buf.put((byte)0);
		// Sets limit to the written length, terminator included, and position back to zero.
		buf.flip();
		GLFW.glfwSetClipboardString(l, buf);
	}

	public void setText(long l, String string) {
		byte[] bs = string.getBytes(Charsets.UTF_8);
		int i = bs.length + 1;
		// Strictly less than, so 8191 bytes of text (8192 with the terminator) already takes the
		// allocated path.
		if (i < this.buffer.capacity()) {
			ClipboardHelper.fillBuffer(l, this.buffer, bs);
		} else {
			// Off-heap allocation sized exactly for text plus terminator, freed even if setting
			// the clipboard throws.
			ByteBuffer byteBuffer = MemoryUtil.memAlloc(i);
			try {
				ClipboardHelper.fillBuffer(l, byteBuffer, bs);
			} finally {
				MemoryUtil.memFree(byteBuffer);
			}
		}
	}
}
