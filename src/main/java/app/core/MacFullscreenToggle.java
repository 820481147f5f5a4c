/*
 * On macOS, takes a GLFW window out of fullscreen through Cocoa. It looks up the native window,
 * checks its style mask for the fullscreen bit, and sends toggleFullScreen: only when that bit is
 * set. A window without a Cocoa handle is skipped.
 */
package app.core;

import ca.weblite.objc.NSObject;

import com.sun.jna.Pointer;

import java.util.Optional;

import org.lwjgl.glfw.GLFWNativeCocoa;

public class MacFullscreenToggle {
	private static final int FULLSCREEN_STYLE_MASK = 16384;

	public static void toggleFullscreenIfNeeded(long window) {
		getCocoaWindow(window)
			.filter(MacFullscreenToggle::isFullscreen)
			.ifPresent(MacFullscreenToggle::toggleFullscreen);
	}

	private static Optional<NSObject> getCocoaWindow(long window) {
		long id = GLFWNativeCocoa.glfwGetCocoaWindow(window);
		return id != 0L
			? Optional.of(new NSObject(new Pointer(id)))
			: Optional.empty();
	}

	private static boolean isFullscreen(NSObject window) {
		long mask = ((Number)window.sendRaw("styleMask", new Object[0])).longValue();
		return (mask & FULLSCREEN_STYLE_MASK) == FULLSCREEN_STYLE_MASK;
	}

	private static void toggleFullscreen(NSObject window) {
		window.send("toggleFullScreen:", new Object[0]);
	}
}
