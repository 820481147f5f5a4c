/*
 * Converts advancement criteria between JSON, objects and a byte buffer. deserializeAll walks each
 * named JSON entry. deserialize looks up a serializer by the "trigger" id and lets it parse the
 * "conditions" object, and toJson writes the id and any non-empty conditions back. The buffer path
 * carries only the names: write emits nothing for a criterion, so read yields one with no trigger,
 * which toJson then rejects.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Nullable;

public class AdvancementCriterion {
    /**
     * Null only for criteria built by the no-argument constructor, which read uses.
     */
    @Nullable
    private final JsonSerializable trigger;

    public AdvancementCriterion(JsonSerializable pTrigger) {
        this.trigger = pTrigger;
    }

    public AdvancementCriterion() {
        this.trigger = null;
    }

    public void write(FriendlyByteBuf pBuffer) {
    }

    /**
     * The "conditions" key is optional, and an empty JSON object is passed to the serializer when
     * it is absent. An unknown trigger id throws JsonSyntaxException instead of returning a
     * criterion.
     */
    public static AdvancementCriterion deserialize(JsonObject pJson, AdvancementCriteria pConditions) {
        ResourceLocation resourcelocation = new ResourceLocation(GsonHelper.getAsString(pJson, "trigger"));
        Serializer serializer = Criteria.getCriterion(resourcelocation);
        if (serializer == null) {
            throw new JsonSyntaxException("Invalid criterion trigger: " + resourcelocation);
        } else {
            JsonSerializable jsontype = serializer.fromJson(GsonHelper.getAsJsonObject(pJson, "conditions", new JsonObject()), pConditions);
            return new AdvancementCriterion(jsontype);
        }
    }

    public static AdvancementCriterion read(FriendlyByteBuf pBuffer) {
        return new AdvancementCriterion();
    }

    /**
     * An exception from deserialize, such as an unknown trigger on any one entry, ends the call,
     * and no map is returned.
     */
    public static Map<String, AdvancementCriterion> deserializeAll(JsonObject pCriteriaObj, AdvancementCriteria pConditions) {
        Map<String, AdvancementCriterion> map = Maps.newHashMap();

        for(Map.Entry<String, JsonElement> entry : pCriteriaObj.entrySet()) {
            JsonObject jsonobject = GsonHelper.convertToJsonObject(entry.getValue(), "criterion");
            map.put(entry.getKey(), deserialize(jsonobject, pConditions));
        }

        return map;
    }

    public static Map<String, AdvancementCriterion> readAll(FriendlyByteBuf pBuffer) {
        // Keys are read as UTF strings and each value comes from read, so the criteria come back
        // with their names but null triggers.
        return pBuffer.readMap((Function<FriendlyByteBuf, String>) FriendlyByteBuf::readUtf, AdvancementCriterion::read);
    }

    public static void writeAll(Map<String, AdvancementCriterion> pCriteriaObj, FriendlyByteBuf pBuffer) {
        // The value lambda calls write, which adds no bytes, so for each entry only the UTF key
        // comes from these lambdas.
        pBuffer.writeMap(pCriteriaObj, (BiConsumer<FriendlyByteBuf, String>) FriendlyByteBuf::writeUtf, (buffer, criterion) -> criterion.write(buffer));
    }

    @Nullable
    public JsonSerializable getTrigger() {
        return this.trigger;
    }

    public JsonElement toJson() {
        // Criteria that came from read or readAll always take this branch.
        if (this.trigger == null) {
            throw new JsonSyntaxException("Missing trigger");
        } else {
            JsonObject jsonobject = new JsonObject();
            jsonobject.addProperty("trigger", this.trigger.getId().toString());
            JsonObject jsonobject1 = this.trigger.toJson(GsonSerializer2.INSTANCE);
            // An empty conditions object is omitted, which mirrors the empty default that
            // deserialize uses when reading.
            if (jsonobject1.size() != 0) {
                jsonobject.add("conditions", jsonobject1);
            }

            return jsonobject;
        }
    }
}
