/*
 * Parses the "texture" metadata section into Options2, reading optional blur and clamp booleans
 * that default to false when absent.
 */
package app.core;

import com.google.gson.JsonObject;

public class TextureMetaSerializer implements MetadataType<Options2> {
    @Override
    public Options2 parse(JsonObject jsonObject) {
        boolean blur = GsonHelper.getAsBoolean(jsonObject, "blur", false);
        boolean clamp = GsonHelper.getAsBoolean(jsonObject, "clamp", false);
        return new Options2(blur, clamp);
    }

    @Override
    public String getName() {
        return "texture";
    }
}
