package app.core;

import com.google.gson.JsonObject;

public class TextureMetaSerializer implements MetadataType<Options2> {
    @Override
    public Options2 parse(JsonObject jsonObject) {
        // Missing blur or clamp keys default to false.
        boolean flag = GsonHelper.getAsBoolean(jsonObject, "blur", false);
        boolean flag1 = GsonHelper.getAsBoolean(jsonObject, "clamp", false);
        return new Options2(flag, flag1);
    }

    @Override
    public String getName() {
        return "texture";
    }
}
