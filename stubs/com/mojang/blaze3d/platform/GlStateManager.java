// Stand-in for the base game's renderer state (com.mojang.blaze3d, not rebuilt): keeps what callers set and read back, makes no OpenGL call.
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;

/**
 * The renderer's low-level state. Nothing is drawn and no graphics library is called: names
 * (texture, buffer, array and program ids) are counted out, the active texture unit is
 * kept, and everything else is accepted and dropped.
 */
public class GlStateManager {
    /** The active texture unit; GL_TEXTURE0 (33984) at first. */
    private static int activeTexture = 33984;
    private static int nextId = 1;

    /** A new id for a texture, buffer, vertex array or program. */
    static synchronized int newId() {
        return nextId++;
    }

    public static void _activeTexture(int texture) {
        activeTexture = texture;
    }

    public static int getActiveTextureUnit() {
        return activeTexture;
    }

    public static void _bindTexture(int texture) {
    }

    public static void _texParameter(int target, int name, int value) {
    }

    public static void _deleteTexture(int texture) {
    }

    /** Fills the buffer from its position to its limit with new texture ids; the position does not move. */
    public static void genTextures(IntBuffer textures) {
        for (int i = textures.position(); i < textures.limit(); i++) {
            textures.put(i, newId());
        }
    }

    public static void deleteTextures(IntBuffer textures) {
    }

    /** The renderer's vendor, renderer and version strings: there is no graphics driver here. */
    public static String _getString(int name) {
        return "none";
    }

    public static int _glGenBuffers() {
        return newId();
    }

    public static int _glGenVertexArrays() {
        return newId();
    }

    public static void _glBindBuffer(int target, int buffer) {
    }

    public static void _glBindVertexArray(int array) {
    }

    public static void _glBindFramebuffer(int target, int framebuffer) {
    }

    public static int glCreateProgram() {
        return newId();
    }

    public static void glLinkProgram(int program) {
    }

    /** Every program counts as linked (a non-zero status). */
    public static int glGetProgrami(int program, int name) {
        return 1;
    }

    public static String glGetProgramInfoLog(int program, int maxLength) {
        return "";
    }

    public static void glDeleteProgram(int program) {
    }

    public static void _glUseProgram(int program) {
    }

    /** No program declares uniforms or attributes here: -1, "not found". */
    public static int _glGetUniformLocation(int program, CharSequence name) {
        return -1;
    }

    public static int _glGetAttribLocation(int program, CharSequence name) {
        return -1;
    }

    public static void _glBindAttribLocation(int program, int index, CharSequence name) {
    }

    public static void color4f(float red, float green, float blue, float alpha) {
    }

    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE_MINUS_SRC_ALPHA,
        ZERO
    }

    public enum LogicOp {
        OR_REVERSE
    }
}
