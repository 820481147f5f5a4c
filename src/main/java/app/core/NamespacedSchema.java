/*
 * Datafixer schema that canonicalizes identifier strings. normalizeNamespaced parses the text with
 * ResourceLocation.tryParse and returns the parsed form's string, or the input unchanged when
 * parsing yields null. getChoiceType normalizes the choice name before delegating to Schema, and
 * NAMESPACED_STRING applies the same normalization whenever it reads a string, so lookups and
 * decoded data agree on one spelling.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.types.templates.Const;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.PrimitiveCodec;

/**
 * Schema that normalizes namespaced identifiers before looking up choice types.
 */
public class NamespacedSchema extends Schema {
    /**
     * Codec whose read normalizes the decoded string; a non-string input stays an error result,
     * since map only runs on success.
     */
    public static final PrimitiveCodec<String> NAMESPACED_STRING = new PrimitiveCodec<String>(){

        @Override
        public <T> DataResult<String> read(DynamicOps<T> dynamicOps, T object) {
            return dynamicOps.getStringValue(object).map(NamespacedSchema::normalizeNamespaced);
        }

        @Override
        public <T> T write(DynamicOps<T> dynamicOps, String string) {
            // Writing does no normalization; the string is stored as given.
            return dynamicOps.createString(string);
        }

        @Override
        public String toString() {
            return "NamespacedString";
        }

    };
    /**
     * Wraps the codec as a constant primitive type, handed out by getNamespacedStringType.
     */
    private static final Type<String> NAMESPACED_STRING_TYPE = new Const.PrimitiveType<>(NAMESPACED_STRING);

    public NamespacedSchema(int i, Schema schema) {
        super(i, schema);
    }

    public static String normalizeNamespaced(String path) {
        ResourceLocation resourceLocation = ResourceLocation.tryParse(path);
        // An unparsable identifier is passed through as is rather than rejected.
        return resourceLocation != null ? resourceLocation.toString() : path;
    }

    public static Type<String> getNamespacedStringType() {
        return NAMESPACED_STRING_TYPE;
    }

    @Override
    public Type<?> getChoiceType(DSL.TypeReference typeReference, String string) {
        return super.getChoiceType(typeReference, NamespacedSchema.normalizeNamespaced(string));
    }
}
