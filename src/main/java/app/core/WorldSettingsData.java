/*
 * Holds a seed, a template id, a level type and a structure-generation switch as final fields that
 * Gson maps to and from JSON under each SerializedName key.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public class WorldSettingsData extends BaseResponse implements GsonSerializable {
    /**
     * The seed is kept as a string, not a number.
     */
    @SerializedName("seed")
    private final String seed;
    
    @SerializedName("worldTemplateId")
    private final long worldTemplateId;
    @SerializedName("levelType")
    private final int levelType;
    @SerializedName("generateStructures")
    private final boolean generateStructures;

    public WorldSettingsData(String seed, long worldTemplateId, int levelType, boolean generateStructures) {
        this.seed = seed;
        this.worldTemplateId = worldTemplateId;
        this.levelType = levelType;
        this.generateStructures = generateStructures;
    }
}
