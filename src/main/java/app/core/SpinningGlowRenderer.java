/*
 * Writes one vertex per render call at a stored point, optionally swinging that point about a
 * fixed pivot by a rotation picked from two precomputed tables indexed by time. The constructor
 * fixes the point, width, length and three light ints. When tessellating, render copies the point
 * into a static scratch vector shared by every instance, rotates it through a static scratch
 * matrix, then transforms the result with the caller's matrix. The static block fills both tables
 * once, after frameCount is set.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class SpinningGlowRenderer {
    private final float axisX;
    private final float axisY;
    private final float axisZ;
    private final float width;
    private final float length;
    private final int lightSky;
    private final int lightBlock;
    private final int lightOverlay;
    
    public SpinningGlowRenderer(float axisX, float axisY, float axisZ, float width, float length, int lightSky, int lightBlock, int lightOverlay) {
        this.axisX = axisX;
        this.axisY = axisY;
        this.axisZ = axisZ;
        this.width = width;
        this.length = length;
        this.lightSky = lightSky;
        this.lightBlock = lightBlock;
        this.lightOverlay = lightOverlay;
    }
    
    public void render(VertexConsumer buffer, Matrix4f matrix, Matrix3f normalMatrix, int outlineColor, boolean tessellate, long tessellationSeedNanos) {
        float dstAxisX = this.axisX;
        float dstAxisY = this.axisY;
        float dstAxisZ = this.axisZ;
        if (tessellate) {
            // Fraction of the way through the 2.5 s cycle, in [0, 1) for non-negative seeds; e.g.
            // a seed of 1,250,000,000 ns gives 0.5, which selects frame 78 of 156.
            float amplitude = (float) (tessellationSeedNanos % periodNanos) / periodNanos;
            workVector.set(this.axisX, this.axisY, this.axisZ);
            // Points with axisX from 0.25 to 0.75 inclusive skip rotation, so the copy below gives
            // back the stored axis unchanged.
            if (this.axisX < 0.25f) {
                rotateAroundPivot(workVector, pullVector, lowSegments[(int) (amplitude * frameCount)]);
            } else if (this.axisX > 0.75f) {
                rotateAroundPivot(workVector, pullVector, highSegments[(int) (amplitude * frameCount)]);
            }
            dstAxisX = workVector.getX();
            dstAxisY = workVector.getY();
            dstAxisZ = workVector.getZ();
        }
        int lightSky = this.lightSky;
        int lightBlock = this.lightBlock;
        int lightOverlay = this.lightOverlay;
        // The colour is fixed at opaque white, and each normal component is one row of
        // normalMatrix dotted with the three light ints.
        buffer.addVertex(matrix.transformX(dstAxisX, dstAxisY, dstAxisZ, 1), matrix.transformY(dstAxisX, dstAxisY, dstAxisZ, 1), matrix.transformZ(dstAxisX, dstAxisY, dstAxisZ, 1), 1.0F, 1.0F, 1.0F, 1.0F, this.width, this.length, DamageOverlay.OVERLAY_VALUE, outlineColor, normalMatrix.dotRow0(lightSky, lightBlock, lightOverlay), normalMatrix.dotRow1(lightSky, lightBlock, lightOverlay), normalMatrix.dotRow2(lightSky, lightBlock, lightOverlay));
    }
    
    /**
     * Moves the point so the pivot sits at the origin, applies the rotation, then moves it back,
     * changing segmentVector in place; each call overwrites the shared workMatrix.
     */
    private static void rotateAroundPivot(FloatVector3 segmentVector, FloatVector3 pivot, Matrix4f matrix) {
        Matrix4 workerMatrix = workMatrix;
        workMatrix.set(segmentVector.getX() - pivot.getX(), segmentVector.getY() - pivot.getY(), segmentVector.getZ() - pivot.getZ(), 1.0f);
        workerMatrix.transform(matrix);
        segmentVector.set(workerMatrix.getX() + pivot.getX(), workerMatrix.getY() + pivot.getY(), workerMatrix.getZ() + pivot.getZ());
    }
    
    private static final long periodNanos = TimeUnit.MILLISECONDS.toNanos(2500);
    private static final float maxOffset = 5.0f;
    private static final float minOffset = -5.0f;
    private static final FloatVector3 pullVector = new FloatVector3(0.5f, 0, 0.05f);
    /**
     * 2,500,000,000 / 16,000,000 truncates to 156 frames; this must come before the arrays so
     * their length is known when they are created.
     */
    private static final int frameCount = (int) (periodNanos / TimeUnit.MILLISECONDS.toNanos(16));
    private static final Matrix4f[] highSegments = new Matrix4f[frameCount];
    private static final Matrix4f[] lowSegments = new Matrix4f[frameCount];
    
    private static final FloatVector3 workVector = new FloatVector3();
    private static final Matrix4 workMatrix = new Matrix4();
    
    // One rotation about the Y axis per frame, following a full sine cycle over the period.
    static {
        var rotationVector = new FloatVector3(0, 1, 0);
        for (int i = 0; i < frameCount; i++) {
            // delta follows one full sine cycle, so high angles span -10 to 0 and low angles 0 to
            // 10, each the negative of the other; frame 0 gives -5 and 5.
            var delta = MathHelper.sin((float) i / frameCount * (float) Math.PI * 2.0f);
            highSegments[i] = new Matrix4f(new Quaternion(rotationVector, delta * maxOffset + minOffset, true));
            lowSegments[i] = new Matrix4f(new Quaternion(rotationVector, delta * -maxOffset - minOffset, true));
        }
    }
}
