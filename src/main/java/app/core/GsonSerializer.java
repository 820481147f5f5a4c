package app.core;

import com.google.gson.Gson;

import javax.annotation.Nullable;

/**
 * Converts GsonSerializable objects to and from JSON with one default Gson instance; the result of
 * fromJson may be null.
 */
public class GsonSerializer {
    private final Gson gson = new Gson();
    
    public String toJson(GsonSerializable components) {
        return this.gson.toJson(components);
    }
    
    @Nullable
    public <T extends GsonSerializable> T fromJson(String string, Class<T> componentClass) {
        return this.gson.fromJson(string, componentClass);
    }
}
