package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Represents a single model part in a block model.
 */
public class BlockModelPart {

    /**
     * Constant value for no tint.
     */
    public static final int NO_TINT = -1;

    /**
     * The direction to cull the face from.
     */
    public final Direction cullFace;

    /**
     * The tint index; -1 means no tint.
     */
    public final int tintIndex;

    /**
     * The texture identifier for this model part.
     */
    public final String texture;

    /**
     * The face UVs, deserialized from the same JSON object.
     */
    public final BakedFaceUv transform;

    /**
     * Constructs a new BlockModelPart with the specified parameters.
     *
     * @param cullFace  The direction to cull the face from (nullable).
     * @param tintIndex The tint index (use NO_TINT for no tint).
     * @param texture   The texture identifier for this model part.
     * @param transform The face UVs.
     */
    public BlockModelPart(@Nullable Direction cullFace, int tintIndex, String texture, BakedFaceUv transform) {
        this.cullFace = cullFace;
        this.tintIndex = tintIndex;
        this.texture = texture;
        this.transform = transform;
    }

    /**
     * Custom deserializer for BlockModelPart.
     * Handles deserialization of model part data from JSON.
     */
    protected static class Deserializer implements JsonDeserializer<BlockModelPart> {
        /**
         * Must stay equal to NO_TINT so parsed and hand-built parts agree on "untinted".
         */
        private static final int NO_TINT_INDEX = -1;

        /**
         * Deserializes a JSON element into a BlockModelPart.
         *
         * @param json   The JSON element to deserialize.
         * @param type   The type of the object to deserialize.
         * @param context The deserialization context.
         * @return The deserialized BlockModelPart.
         * @throws JsonParseException If deserialization fails.
         */
        @Override
        public BlockModelPart deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject underlying = json.getAsJsonObject();
            Direction face = this.parseCullFace(underlying);
            int tint = this.parseTintIndex(underlying);
            String texture = this.parseTexture(underlying);
            // The face UVs are read from this same JSON object, so their fields sit beside
            // cullface, tintindex and texture.
            BakedFaceUv transform = context.deserialize(underlying, BakedFaceUv.class);
            return new BlockModelPart(face, tint, texture, transform);
        }


        // Parses the texture identifier from the JSON object.
        private String parseTexture(JsonObject part) {
            // No default is passed here, unlike tintindex and cullface.
            return GsonHelper.getAsString(part, "texture");
        }

        /**
         * Parses the tint index from the JSON object.
         * If the tint index is not present, NO_TINT_INDEX is used.
         */
        protected int parseTintIndex(JsonObject part) {
            return GsonHelper.getAsInt(part, "tintindex", NO_TINT_INDEX);
        }

        // Parses the cull face direction from the JSON object.
        @Nullable
        private Direction parseCullFace(JsonObject part) {
            // A missing "cullface" passes an empty name to Direction.byName, and the result may be
            // null, so callers of cullFace must accept null.
            String direction = GsonHelper.getAsString(part, "cullface", "");
            return Direction.byName(direction);
        }
    }
}
