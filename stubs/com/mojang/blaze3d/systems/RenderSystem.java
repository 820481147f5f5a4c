// Stand-in for the base game's render system (com.mojang.blaze3d, not rebuilt): keeps the state callers set and read, draws nothing, makes no OpenGL call.
package com.mojang.blaze3d.systems;

import app.core.Matrix3f;
import app.core.Matrix4f;
import app.core.PoseStack;
import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * The renderer's state that callers set and read back: shader textures, colour, fog, line
 * width and the matrices; state that nothing reads back (blending, depth, culling, ...) is
 * accepted and dropped. Nothing is drawn and no graphics library is
 * called. There is no separate render thread: every thread counts as it, so a recorded render
 * call runs at once.
 */
public class RenderSystem {
    private static final PoseStack modelViewStack = new PoseStack();
    private static final Matrix4f textureMatrix = new Matrix4f();
    private static final Matrix3f inverseViewRotationMatrix = new Matrix3f(textureMatrix);
    /** Each texture set on a unit gets a number the first time it is seen. */
    private static final Map<Object, Integer> textureIds = new IdentityHashMap<>();
    private static final int[] shaderTextures = new int[12];
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final float[] shaderFogColor = {0.0F, 0.0F, 0.0F, 0.0F};
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static Matrix4f savedProjectionMatrix = projectionMatrix;
    private static float shaderFogStart;
    private static float shaderFogEnd = 1.0F;
    private static float shaderLineWidth = 1.0F;

    // Threads: one thread does everything here.

    public static boolean isOnRenderThread() {
        return true;
    }

    public static boolean isOnRenderThreadOrInit() {
        return true;
    }

    public static void assertOnRenderThread() {
    }

    public static void assertOnRenderThreadOrInit() {
    }

    public static void assertOnGameThreadOrInit() {
    }

    public static void assertInInitPhase() {
    }

    public static void recordRenderCall(Runnable call) {
        call.run();
    }

    public static void runAsFancy(Runnable call) {
        call.run();
    }

    // Shader and its textures.

    public static void setShader(Supplier<?> shaderSupplier) {
    }

    /** Sets a unit's texture (a texture location); getShaderTexture gives its number. */
    public static void setShaderTexture(int unit, Object textureLocation) {
        synchronized (textureIds) {
            shaderTextures[unit] = textureIds.computeIfAbsent(textureLocation, t -> textureIds.size() + 1);
        }
    }

    public static int getShaderTexture(int unit) {
        return shaderTextures[unit];
    }

    /** The overlay texture sits on unit 1 until teardown. */
    public static void setupOverlayColor(IntSupplier textureId, int size) {
        shaderTextures[1] = textureId.getAsInt();
    }

    public static void teardownOverlayColor() {
        shaderTextures[1] = 0;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    public static void setShaderFogColor(float red, float green, float blue) {
        shaderFogColor[0] = red;
        shaderFogColor[1] = green;
        shaderFogColor[2] = blue;
        shaderFogColor[3] = 1.0F;
    }

    public static float[] getShaderFogColor() {
        return shaderFogColor;
    }

    /** No game clock reaches the renderer here. */
    public static float getShaderGameTime() {
        return 0.0F;
    }

    public static void lineWidth(float width) {
        shaderLineWidth = width;
    }

    public static float getShaderLineWidth() {
        return shaderLineWidth;
    }

    /** The two light directions (3-float vectors); nothing reads them back. */
    public static void setShaderLights(Object light0, Object light1) {
    }

    /** Lights for the level: the directions are kept as given, the pose is not applied. */
    public static void setupLevelDiffuseLighting(Object light0, Object light1, Matrix4f pose) {
        setShaderLights(light0, light1);
    }

    public static void setupGuiFlatDiffuseLighting(Object light0, Object light1) {
        setShaderLights(light0, light1);
    }

    public static void setupGui3DDiffuseLighting(Object light0, Object light1) {
        setShaderLights(light0, light1);
    }

    /** Would hand the lights to a shader; there is no shader program to hand them to. */
    public static void setupShaderLights(Object shaderProgram) {
    }

    // Matrices.

    public static PoseStack getModelViewStack() {
        return modelViewStack;
    }

    /** Would upload the model-view stack's top; nothing reads it here. */
    public static void applyModelViewMatrix() {
    }

    public static void setProjectionMatrix(Matrix4f matrix) {
        projectionMatrix = matrix;
    }

    public static void backupProjectionMatrix() {
        savedProjectionMatrix = projectionMatrix;
    }

    public static void restoreProjectionMatrix() {
        projectionMatrix = savedProjectionMatrix;
    }

    public static Matrix4f getTextureMatrix() {
        return textureMatrix;
    }

    public static Matrix3f getInverseViewRotationMatrix() {
        return inverseViewRotationMatrix;
    }

    // Fixed-function state: nothing reads it back, so it is dropped.

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        blendFuncSeparate(source, dest, source, dest);
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor sourceRgb, GlStateManager.DestFactor destRgb,
                                         GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {
    }

    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }

    public static void enableTexture() {
    }

    public static void disableTexture() {
    }

    public static void activeTexture(int unit) {
        GlStateManager._activeTexture(unit);
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void depthFunc(int func) {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    /** Clears the buffers named by the mask (e.g. the depth buffer under a popup); draws nothing here. */
    public static void clear(int mask) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableColorLogicOp() {
    }

    public static void disableColorLogicOp() {
    }

    public static void logicOp(GlStateManager.LogicOp op) {
    }

    public static void enableScissor(int x, int y, int width, int height) {
    }

    public static void disableScissor() {
    }

    // Buffers, arrays and uniforms: ids are counted out, data is dropped.

    public static void glGenBuffers(IntConsumer consumer) {
        consumer.accept(GlStateManager._glGenBuffers());
    }

    public static void glGenVertexArrays(IntConsumer consumer) {
        consumer.accept(GlStateManager._glGenVertexArrays());
    }

    public static void glDeleteBuffers(int buffer) {
    }

    public static void glDeleteVertexArrays(int array) {
    }

    public static void glBufferData(int target, ByteBuffer data, int usage) {
    }

    public static void drawElements(int mode, int count, int type) {
    }

    public static void glUniform1i(int location, int value) {
    }

    public static void glUniform1(int location, IntBuffer values) {
    }

    public static void glUniform2(int location, IntBuffer values) {
    }

    public static void glUniform3(int location, IntBuffer values) {
    }

    public static void glUniform4(int location, IntBuffer values) {
    }

    public static void glUniform1(int location, FloatBuffer values) {
    }

    public static void glUniform2(int location, FloatBuffer values) {
    }

    public static void glUniform3(int location, FloatBuffer values) {
    }

    public static void glUniform4(int location, FloatBuffer values) {
    }

    public static void glUniformMatrix2(int location, boolean transpose, FloatBuffer values) {
    }

    public static void glUniformMatrix3(int location, boolean transpose, FloatBuffer values) {
    }

    public static void glUniformMatrix4(int location, boolean transpose, FloatBuffer values) {
    }

    /** The shared index buffer for drawing a mode's shapes in order. */
    public static AutoStorageIndexBuffer getSequentialBuffer(Object mode, int indexCount) {
        return SEQUENTIAL;
    }

    private static final AutoStorageIndexBuffer SEQUENTIAL = new AutoStorageIndexBuffer();

    /** The shared sequential index buffer: a buffer id and its index type (no type is chosen here: null). */
    public static final class AutoStorageIndexBuffer {
        private final int name = GlStateManager._glGenBuffers();

        /** The buffer id. */
        public int a() {
            return name;
        }

        /** The index type (the caller's index type enum); never chosen here, so null. */
        public <T> T a_2() {
            return null;
        }
    }
}
