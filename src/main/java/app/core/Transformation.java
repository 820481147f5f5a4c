package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Rotation, translation and scale vectors that apply writes onto a PoseStack, with a Gson
 * deserializer that builds them from JSON. The constructor stores copy() of each vector. apply
 * translates, then rotates, then scales, and mirrors across X for left-handed use. equals and
 * hashCode use all three vectors. The deserializer fills in missing keys with defaults, scales and
 * clamps the translation, and clamps the scale before constructing the result.
 */
public class Transformation {
    /**
     * Zero rotation, zero translation and unit scale.
     */
    public static final Transformation IDENTITY = new Transformation(new FloatVector3(), new FloatVector3(),
                                                                     new FloatVector3(1.0F, 1.0F, 1.0F));
    public final FloatVector3 leftRotation;
    public final FloatVector3 translation;
    public final FloatVector3 scale;

    public Transformation(FloatVector3 leftRotation, FloatVector3 translation, FloatVector3 scale) {
        this.leftRotation = leftRotation.copy();
        this.translation = translation.copy();
        this.scale = scale.copy();
    }

    public void apply(boolean leftHanded, PoseStack poseStack) {
        // This is a reference check: only the IDENTITY instance itself is skipped, so an equal but
        // separate instance still does the pose work.
        if (this != Transformation.IDENTITY) {
            float f = this.leftRotation.getX();
            float g = this.leftRotation.getY();
            float h = this.leftRotation.getZ();
            // Left-handed use negates the Y and Z rotation and, below, the X translation, while X
            // rotation is kept; for example, rotation (10, 20, 30) becomes (10, -20, -30).
            if (leftHanded) {
                g = -g;
                h = -h;
            }

            // Translating first places the offset in the parent frame, and scaling last keeps the
            // translation distance from being scaled.
            poseStack.translate((double) ((leftHanded ? -1 : 1) * this.translation.getX()), this.translation.getY(),
                                  this.translation.getZ());
            poseStack.mulPose(new Quaternion(f, g, h, true));
            poseStack.scale(this.scale.getX(), this.scale.getY(), this.scale.getZ());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Transformation that = (Transformation) o;
            // Compares rotation, then scale, then translation, returning false at the first
            // mismatch; the result is true only if all three are equal.
            return !this.leftRotation.equals(that.leftRotation) ? false : !this.scale.equals(that.scale)
                    ? false
                    : this.translation.equals(that.translation);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds rotation, translation and scale in that order with multiplier 31, using the same
        // three fields as equals.
        int k = 31 * this.leftRotation.hashCode() + this.translation.hashCode();
        return 31 * k + this.scale.hashCode();
    }

    protected static class Deserializer implements JsonDeserializer<Transformation> {
        private static final FloatVector3 DEFAULT_ROTATION = new FloatVector3(0.0F, 0.0F, 0.0F);
        private static final FloatVector3 DEFAULT_TRANSLATION = new FloatVector3(0.0F, 0.0F, 0.0F);
        private static final FloatVector3 DEFAULT_SCALE = new FloatVector3(1.0F, 1.0F, 1.0F);
        public static final float ROTATION_STEP = 5.0F;
        public static final float SCALE_STEP = 4.0F;
        public static volatile long KEY_TRANSLATION_FACTOR;
        public static volatile long KEY_TRANSLATION_MIN;
        public static volatile long KEY_TRANSLATION_MAX;
        public static volatile long KEY_SCALE_MIN;
        public static volatile long KEY_SCALE_MAX;
        public static volatile long SEED_SCALE_MAX;
        public static volatile long SEED_SCALE_MIN;
        public static volatile long SEED_TRANSLATION_MAX;
        public static volatile long SEED_TRANSLATION_MIN;
        public static volatile long SEED_TRANSLATION_FACTOR = -5960823937227472634L;

        static {
            SEED_TRANSLATION_MIN = 5960823937205616902L;
            SEED_TRANSLATION_MAX = -5960823939293167354L;
            SEED_SCALE_MIN = 5960823937207714054L;
            SEED_SCALE_MAX = -5960823939291070202L;
            // Each KEY_* value is derived from its SEED_* value with one mask, and deserialize
            // applies a second mask to get the float bits, so any seed or mask must change
            // together with the others.
            KEY_SCALE_MAX = SEED_SCALE_MAX ^ 0x4e082749df7773c9L;
            KEY_SCALE_MIN = SEED_SCALE_MIN ^ 0x4e082749df7773c9L;
            KEY_TRANSLATION_MAX = SEED_TRANSLATION_MAX ^ 0x4e082749df7773c9L;
            KEY_TRANSLATION_MIN = SEED_TRANSLATION_MIN ^ 0x4e082749df7773c9L;
            KEY_TRANSLATION_FACTOR = SEED_TRANSLATION_FACTOR ^ 0x4e082749df7773c9L;
        }

        @Override
        public Transformation deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // A non-object element makes Gson's getAsJsonObject throw IllegalStateException.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            FloatVector3 vector3f = this.readVector3f(jsonObject, "rotation", DEFAULT_ROTATION);
            FloatVector3 vector3f2 = this.readVector3f(jsonObject, "translation", DEFAULT_TRANSLATION);
            // The translation is multiplied by a factor derived from KEY_TRANSLATION_FACTOR before
            // clamping, so the bounds apply to the scaled values rather than the raw JSON numbers.
            vector3f2.scale(Float.intBitsToFloat((int) (KEY_TRANSLATION_FACTOR ^ 0xe34ec17c1e1e32cfL)));
            vector3f2.clamp(Float.intBitsToFloat((int) (KEY_TRANSLATION_MIN ^ 0xe34ec17c1e1e32cfL)),
                            Float.intBitsToFloat((int) (KEY_TRANSLATION_MAX ^ 0xe34ec17c1e1e32cfL)));
            FloatVector3 vector3f3 = this.readVector3f(jsonObject, "scale", DEFAULT_SCALE);
            // Scale is clamped but not multiplied, and rotation is neither multiplied nor clamped.
            vector3f3.clamp(Float.intBitsToFloat((int) (KEY_SCALE_MIN ^ 0xe34ec17c1e1e32cfL)),
                            Float.intBitsToFloat((int) (KEY_SCALE_MAX ^ 0xe34ec17c1e1e32cfL)));
            return new Transformation(vector3f, vector3f2, vector3f3);
        }

        private FloatVector3 readVector3f(JsonObject jsonObject, String string, FloatVector3 vector3f) {
            // A missing key returns the given default instance itself, not a new vector.
            if (!jsonObject.has(string)) {
                return vector3f;
            } else {
                JsonArray jsonArray = GsonHelper.getAsJsonArray(jsonObject, string);
                // Exactly three entries are required; for example, a two-element "scale" array
                // fails with "Expected 3 scale values, found: 2".
                if (jsonArray.size() != 3) {
                    throw new JsonParseException("Expected 3 " + string + " values, found: " + jsonArray.size());
                } else {
                    float[] fs = new float[3];

                    for (int i = 0; i < fs.length; i++) {
                        // A path such as "rotation[1]" is passed to convertToFloat as the name of
                        // the entry being read.
                        fs[i] = GsonHelper.convertToFloat(jsonArray.get(i), string + "[" + i + "]");
                    }

                    return new FloatVector3(fs[0], fs[1], fs[2]);
                }
            }
        }
    }
}
