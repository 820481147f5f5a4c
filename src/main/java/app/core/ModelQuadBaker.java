/*
 * Turns a block model's elements into per-vertex records once, at construction, and draws them on
 * each render call. For every face of every element it takes four corners from the element's
 * from/to box, scaled from 0–16 into 0–1. It applies the element rotation and ShadeApplier, then
 * stores the position, the UV scaled by 1/16 and the face normal. render applies the model's head
 * transform, shifts by half a unit, takes a buffer for the texture sequence's current location and
 * passes the shading flag and one timestamp to every record.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public final class ModelQuadBaker {
    private final ModelHolder source;
    private final TextureSequence transform;
    private final List<SpinningGlowRenderer> quads;
    /**
     * Set through setShaded, read on each render and false until set.
     */
    private boolean shaded;

    public ModelQuadBaker(ModelHolder source, TextureSequence transform) {
        this.source = source;
        this.transform = transform;
        this.quads = new ArrayList<>();

        for(BlockElement modelelement : this.source.getElements()) {
            FloatVector3 vector3f = modelelement.from;
            FloatVector3 vector3f1 = modelelement.to;
            // The min corner fills the west, down and north slots and the max corner fills east,
            // up and south; from (0,0,0) to (16,8,16) gives 0, 0, 0, 1, 0.5, 1.
            float[] afloat = new float[Direction.values().length];
            afloat[BlockFace.FaceIndex.WEST_INDEX] = vector3f.getX() / 16.0F;
            afloat[BlockFace.FaceIndex.DOWN_INDEX] = vector3f.getY() / 16.0F;
            afloat[BlockFace.FaceIndex.NORTH_INDEX] = vector3f.getZ() / 16.0F;
            afloat[BlockFace.FaceIndex.EAST_INDEX] = vector3f1.getX() / 16.0F;
            afloat[BlockFace.FaceIndex.UP_INDEX] = vector3f1.getY() / 16.0F;
            afloat[BlockFace.FaceIndex.SOUTH_INDEX] = vector3f1.getZ() / 16.0F;

            for(Map.Entry<Direction, BlockModelPart> entry : modelelement.faces.entrySet()) {
                Direction direction = entry.getKey();
                BlockModelPart blockpart = entry.getValue();

                // There are four corners per face, and facevertex picks which three of the six
                // bounds form the x, y and z of corner i.
                for(int i = 0; i < 4; ++i) {
                    BlockFace blockface = BlockFace.fromDirection(direction);
                    BlockFace.FaceVertices facevertex = blockface.getInfo(i);

                    FloatVector3 vertex = new FloatVector3(
                            afloat[facevertex.firstIndex],
                            afloat[facevertex.secondIndex],
                            afloat[facevertex.thirdIndex]
                    );
                    // Rotation comes before ShadeApplier, so shading sees the rotated position.
                    ModelQuadBaker.rotateFace(vertex, modelelement.rotation);
                    ShadeApplier.apply(vertex);

                    BlockPos2 normal = direction.getNormal();
                    // UVs are scaled the same way as positions, so U 8 becomes 0.5.
                    quads.add(new SpinningGlowRenderer(
                            vertex.getX(), vertex.getY(), vertex.getZ(),
                            blockpart.transform.getU(i) / 16.0F,
                            blockpart.transform.getV(i) / 16.0F,
                            normal.getX(), normal.getY(), normal.getZ()
                    ));
                }
            }
        }
    }

    public void render(PoseStack poseStack, GoalController buffer, int packedLight) {
        source.getTransforms().getTransform(ItemTransforms.HandPose.HEAD).apply(false, poseStack);
        // This shifts the 0–1 model space so its centre sits at the origin of the current pose.
        poseStack.translate(-0.5D, -0.5D, -0.5D);
        PoseStack.PoseEntry entry = poseStack.peek();
        Matrix4f pose = entry.getPose();
        Matrix3f normal = entry.getNormal();
        VertexConsumer consumer = buffer.getBuffer(RenderType3.entity(transform.getCurrentLocation()));
        // One timestamp is shared by every quad in this call, so all of them use the same time.
        long time = System.nanoTime();

        for(SpinningGlowRenderer quad : quads) {
            quad.render(consumer, pose, normal, packedLight, this.shaded, time);
        }
    }

    public void setShaded(boolean shade) {
        this.shaded = shade;
    }

    /**
     * The extra stretch for tilted elements works out to 1/cos(22.5°) − 1 ≈ 0.0824 here and
     * 1/cos(45°) − 1 ≈ 0.4142 on the next line.
     */
    private static final float ANGLE_22_5_SCALE = 1.0F / (float) Math.cos(0.39269909262657166D) - 1.0F;
    private static final float ANGLE_45_SCALE = 1.0F / (float) Math.cos(0.7853981852531433D) - 1.0F;

    private static void rotateFace(FloatVector3 vertex, @Nullable AttachmentInfo rotation) {
        if (rotation != null) {
            FloatVector3 axis;
            FloatVector3 scaleAxes;
            switch(rotation.type) {
                case X:
                    axis = new FloatVector3(1.0F, 0.0F, 0.0F);
                    scaleAxes = new FloatVector3(0.0F, 1.0F, 1.0F);
                    break;
                case Y:
                    axis = new FloatVector3(0.0F, 1.0F, 0.0F);
                    scaleAxes = new FloatVector3(1.0F, 0.0F, 1.0F);
                    break;
                case Z:
                    axis = new FloatVector3(0.0F, 0.0F, 1.0F);
                    scaleAxes = new FloatVector3(1.0F, 1.0F, 0.0F);
                    break;
                default:
                    // This is reached only for a rotation type other than X, Y or Z, and the
                    // message comes from decodeText.
                    throw new IllegalArgumentException(ModelQuadBaker.decodeText());
            }

            Quaternion rotationQuat = new Quaternion(axis, rotation.strength, true);
            // The rotation axis has a 0 entry in scaleAxes, so after scaling and adding 1 it stays
            // at 1, while the other two axes become about 1.4142 at 45°. Any angle other than
            // ±22.5 gets the 45° factor.
            if (rotation.visible) {
                // Stretch the axes perpendicular to the rotation so the rotated element keeps its extent
                if (Math.abs(rotation.strength) == 22.5F) {
                    scaleAxes.scale(ANGLE_22_5_SCALE);
                } else {
                    scaleAxes.scale(ANGLE_45_SCALE);
                }

                scaleAxes.add(1.0F, 1.0F, 1.0F);
            } else {
                // When not visible, no stretch is applied on any axis.
                scaleAxes.set(1.0F, 1.0F, 1.0F);
            }

            // The vertex is rotated and scaled about rotation.state.
            ModelQuadBaker.transformVertex(
                    vertex,
                    rotation.state.copy(),
                    new Matrix4f(rotationQuat),
                    scaleAxes
            );
        }

    }

    private static void transformVertex(FloatVector3 vertex, FloatVector3 center, Matrix4f matrix, FloatVector3 scale) {
        // The vertex is made relative to the centre with w = 1, then rotated, then scaled, then
        // moved back; scaling after rotation stretches along the fixed world axes.
        Matrix4 quaternion = new Matrix4(
                vertex.getX() - center.getX(),
                vertex.getY() - center.getY(),
                vertex.getZ() - center.getZ(),
                1.0F
        );

        quaternion.transform(matrix);
        quaternion.scaleByVector(scale);
        vertex.set(
                quaternion.getX() + center.getX(),
                quaternion.getY() + center.getY(),
                quaternion.getZ() + center.getZ()
        );
    }

    private static byte[] longsToBytes(long[] source, long xorKey) {
        // Each long is XORed with the key and split into 8 bytes, low byte first, so the output is
        // 8 times the input length.
        byte[] result = new byte[source.length * 8];

        for(int i = 0; i < source.length; ++i) {
            for(int j = 0; j < 8; ++j) {
                result[i * 8 + j] = (byte)((source[i] ^ xorKey) >> (j * 8) & 0xFF);
            }
        }

        return result;
    }

    private static String decodeText() {
        long[] encoded = new long[] {-764272515044254313L, -5465791893004937818L, -8717312857543519005L};
        long key = -8717312640024300093L;
        // The 24 decoded bytes are cut to 21 before being read as a string in the platform default
        // charset.
        byte[] bytes = Arrays.copyOf(longsToBytes(encoded, key), 21);
        return new String(bytes, 0, bytes.length);
    }
}
