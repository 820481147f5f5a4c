// Stand-in for the base game's advancement: id, parent, display, rewards, criteria and requirements, with its builder (host class, not rebuilt).
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Advancement {
    private final ResourceLocation id;
    private final Advancement parent;
    private final AdvancementDisplay display;
    private final AdvancementRewards rewards;
    private final Map<String, Object> criteria;
    private final String[][] requirements;
    private final List<Advancement> children = new ArrayList<>();

    public Advancement(ResourceLocation id, Advancement parent, AdvancementDisplay display, AdvancementRewards rewards, Map<String, Object> criteria, String[][] requirements) {
        this.id = id;
        this.parent = parent;
        this.display = display;
        this.rewards = rewards;
        this.criteria = criteria;
        this.requirements = requirements;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public ResourceLocation getId() {
        return this.id;
    }

    public Advancement getParent() {
        return this.parent;
    }

    public Advancement getRoot() {
        Advancement root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    public AdvancementDisplay getDisplay() {
        return this.display;
    }


    public Map<String, Object> getCriteria() {
        return this.criteria;
    }

    public String[][] getRequirements() {
        return this.requirements;
    }

    public int getCriteriaCount() {
        return this.requirements.length;
    }

    public Iterable<Advancement> getChildren() {
        return this.children;
    }

    public AdvancementBuilder deconstruct() {
        AdvancementBuilder builder = AdvancementBuilder.create();
        builder.parentId = this.parent == null ? null : this.parent.id;
        builder.display = this.display;
        builder.rewards = this.rewards;
        builder.criteria.putAll(this.criteria);
        builder.requirements = this.requirements;
        return builder;
    }

    @Override
    public String toString() {
        return "SimpleAdvancement{id=" + this.id + "}";
    }

    public static class AdvancementBuilder {
        private ResourceLocation parentId;
        private Advancement parent;
        private AdvancementDisplay display;
        private AdvancementRewards rewards = AdvancementRewards.EMPTY;
        private final Map<String, Object> criteria = new LinkedHashMap<>();
        private String[][] requirements;

        public static AdvancementBuilder create() {
            return new AdvancementBuilder();
        }

        /** The host parses display, criteria and rewards; the stand-in keeps the parent id and the criterion names. */
        public static Advancement fromJson(JsonObject json, AdvancementCriteria context) {
            // Returns a built Advancement with a null id, not a builder as the game's does. It
            // reads no requirements and accepts a missing or empty criteria object, where the
            // game's parser throws.
            AdvancementBuilder builder = new AdvancementBuilder();
            if (json.has("parent")) {
                builder.parentId = new ResourceLocation(json.get("parent").getAsString());
            }
            if (json.has("criteria")) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
                    builder.criteria.put(entry.getKey(), entry.getValue());
                }
            }
            return builder.build(null);
        }

        /** Writes the builder to the network; the stand-in sends nothing (read reads nothing back). */
        public void write(FriendlyByteBuf buf) {
        }

        public static AdvancementBuilder read(FriendlyByteBuf buf) {
            return new AdvancementBuilder();
        }

        public AdvancementBuilder parent(Advancement parent) {
            this.parent = parent;
            this.parentId = parent.getId();
            return this;
        }

        public AdvancementBuilder parent(ResourceLocation parentId) {
            this.parentId = parentId;
            return this;
        }

        public AdvancementBuilder display(AdvancementDisplay display) {
            this.display = display;
            return this;
        }

        public AdvancementBuilder rewards(AdvancementRewards rewards) {
            this.rewards = rewards;
            return this;
        }

        public AdvancementBuilder rewards(AdvancementRewards.Builder rewards) {
            return this.rewards(rewards.build());
        }

        public AdvancementBuilder addCriterion(String name, Object criterion) {
            this.criteria.put(name, criterion);
            return this;
        }

        public AdvancementBuilder requirements(String[][] requirements) {
            this.requirements = requirements;
            return this;
        }

        public AdvancementBuilder requirements(RequirementsStrategy strategy) {
            return this.requirements(strategy.toGroups(this.criteria.keySet()));
        }

        public Map<String, Object> getCriteria() {
            return this.criteria;
        }

        /**
         * Builds even when a parent id was set but no parent Advancement was given, and the result
         * then has no parent. The game's builder instead throws for such an incomplete
         * advancement.
         */
        public Advancement build(ResourceLocation id) {
            String[][] reqs = this.requirements;
            if (reqs == null) {
                reqs = new String[this.criteria.size()][];
                int i = 0;
                for (String name : this.criteria.keySet()) {
                    reqs[i++] = new String[]{name};
                }
            }
            return new Advancement(id, this.parent, this.display, this.rewards, this.criteria, reqs);
        }

        /**
         * Writes each criterion as an empty object and leaves out display, rewards and
         * requirements, unlike the game's serializer, which writes them all along with each
         * criterion's trigger and conditions.
         */
        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            if (this.parentId != null) {
                json.addProperty("parent", this.parentId.toString());
            }
            JsonObject criteriaJson = new JsonObject();
            for (String name : this.criteria.keySet()) {
                criteriaJson.add(name, new JsonObject());
            }
            json.add("criteria", criteriaJson);
            return json;
        }
    }
}
