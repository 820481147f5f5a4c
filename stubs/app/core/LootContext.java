// Stand-in for the base game's loot context: level, random, luck and the parameters of one roll (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

/**
 * Holds one roll's level, random, luck and parameters; the Builder falls back to an unseeded
 * Random when none was set.
 */
public class LootContext {
    private final ServerLevel level;
    private final Random random;
    private final float luck;
    private final Map<LootContextParam<?>, Object> params;
    private final Map<ResourceLocation, Object> dynamicDrops;

    public LootContext(ServerLevel level, Random random, float luck, Map<LootContextParam<?>, Object> params, Map<ResourceLocation, Object> dynamicDrops) {
        this.level = level;
        this.random = random;
        this.luck = luck;
        this.params = params;
        this.dynamicDrops = dynamicDrops;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return this.params.containsKey(param);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(LootContextParam<?> param) {
        Object value = this.params.get(param);
        if (value == null) {
            throw new java.util.NoSuchElementException(String.valueOf(param));
        }
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<?> param) {
        return (T) this.params.get(param);
    }

    /** The level's server's loot table of that id. */
    public LootTable getLootTable(ResourceLocation id) {
        return this.getLevel().getServer().getLootTables().get(id);
    }

    /**
     * Adds nothing and never reads the dynamic drops the builder stored, unlike the base game,
     * which looks up the named drop and hands its stacks to the output.
     */
    public void addDynamicDrops(ResourceLocation name, Consumer<ItemStack> output) {
    }

    public Random getRandom() {
        return this.random;
    }

    public float getLuck() {
        return this.luck;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private final Map<ResourceLocation, Object> dynamicDrops = new HashMap<>();
        private Random random;
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public Builder withRandom(Random random) {
            this.random = random;
            return this;
        }

        public Builder withSeed(long seed) {
            if (seed != 0L) {
                this.random = new Random(seed);
            }
            return this;
        }

        public Builder withOptionalRandomSeed(long seed, Random random) {
            this.random = seed == 0L ? random : new Random(seed);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        public Builder withParameter(LootContextParam<?> param, Object value) {
            this.params.put(param, value);
            return this;
        }

        public Builder withOptionalParameter(LootContextParam<?> param, Object value) {
            if (value == null) {
                this.params.remove(param);
            } else {
                this.params.put(param, value);
            }
            return this;
        }

        public Builder withDynamicDrop(ResourceLocation name, DynamicDrop drop) {
            this.dynamicDrops.put(name, drop);
            return this;
        }

        /**
         * Gives null for a parameter that was never set, unlike the base game's builder, which
         * throws.
         */
        public <T> T getParameter(LootContextParam<?> param) {
            @SuppressWarnings("unchecked")
            T value = (T) this.params.get(param);
            return value;
        }


        public ServerLevel getLevel() {
            return this.level;
        }

        /**
         * Ignores the parameter set, so missing required parameters go unnoticed, unlike the base
         * game, which rejects a builder lacking any parameter the set requires.
         */
        public LootContext create(Object paramSet) {
            return new LootContext(this.level, this.random == null ? new Random() : this.random, this.luck, this.params, this.dynamicDrops);
        }
    }

    /** Holder of the JSON adapter of entity targets. */
    public static class Serializer {
        /** Writes an entity target as its name and reads it back by name. */
        public static class SerializerAdapter extends com.google.gson.TypeAdapter<EntityTarget> {
            @Override
            public void write(com.google.gson.stream.JsonWriter out, EntityTarget target) throws java.io.IOException {
                out.value(target.getName());
            }

            @Override
            public EntityTarget read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
                return EntityTarget.byName(in.nextString());
            }
        }
    }

    public enum EntityTarget {
        THIS("this", LootContextParams.THIS_ENTITY),
        KILLER("killer", LootContextParams.KILLER_ENTITY),
        DIRECT_KILLER("direct_killer", LootContextParams.DIRECT_KILLER_ENTITY),
        KILLER_PLAYER("killer_player", LootContextParams.LAST_DAMAGE_PLAYER);

        private final String name;
        private final LootContextParam<?> param;

        EntityTarget(String name, LootContextParam<?> param) {
            this.name = name;
            this.param = param;
        }

        public LootContextParam<?> getParam() {
            return this.param;
        }

        public String getName() {
            return this.name;
        }

        public static EntityTarget byName(String name) {
            for (EntityTarget target : values()) {
                if (target.name.equals(name)) {
                    return target;
                }
            }
            throw new IllegalArgumentException("Invalid entity target " + name);
        }
    }

    /** Drops a block adds by name at loot time (a container's contents): hands each stack to the output. */
    public interface DynamicDrop {
        void add(LootContext context, java.util.function.Consumer<ItemStack> output);
    }
}
