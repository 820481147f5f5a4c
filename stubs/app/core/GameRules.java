// Stand-in for the base game's game rules (host class, not rebuilt): rule keys with their types, and a rule set holding one value per key.
package app.core;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

@SuppressWarnings({"unchecked", "rawtypes"})
public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public GameRules() {
        GAME_RULE_TYPES.forEach((key, type) -> this.rules.put(key, type.createRule()));
    }

    // This stub has no duplicate check and Key has no equals, so a name registered twice adds a
    // second entry with its own key object, and lookups match keys by identity; the base game
    // throws on a duplicate name and compares keys by name.
    private static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        GAME_RULE_TYPES.put(key, type);
        return key;
    }

    public <T extends GameRuleValue<T>> T get(GameRuleKey<T> key) {
        return (T) this.rules.get(key);
    }

    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) this.rules.get(key);
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return this.getRule(key).get();
    }

    public int getInt(Key<IntegerValue> key) {
        return this.getRule(key).get();
    }

    public static void visitAll(GameRuleVisitor visitor) {
        GAME_RULE_TYPES.forEach((key, type) -> visitor.visit((GameRuleKey) key, (GameRuleType) type));
    }

    public static void visitAll(Visitor visitor) {
        GAME_RULE_TYPES.forEach((key, type) -> {
            visitor.visit((Key) key, (Type) type);
            type.visit(visitor, (Key) key);
        });
    }

    public enum Category {
        PLAYER("gamerule.category.player"),
        MOBS("gamerule.category.mobs"),
        SPAWNING("gamerule.category.spawning"),
        DROPS("gamerule.category.drops"),
        UPDATES("gamerule.category.updates"),
        CHAT("gamerule.category.chat"),
        MISC("gamerule.category.misc");

        private final String descriptionId;

        Category(String descriptionId) {
            this.descriptionId = descriptionId;
        }

        public String getDescriptionId() {
            return this.descriptionId;
        }

        public String getName() {
            return this.descriptionId;
        }
    }

    /** A rule's name and category. */
    public static class GameRuleKey<T extends GameRuleValue<T>> {
        private final String name;
        private final Category category;

        public GameRuleKey(String name, Category category) {
            this.name = name;
            this.category = category;
        }

        public String getName() {
            return this.name;
        }

        public String getId() {
            return this.name;
        }

        public String getDescriptionId() {
            return "gamerule." + this.name;
        }

        public Category getCategory() {
            return this.category;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public static class Key<T extends Value<T>> extends GameRuleKey<T> {
        public Key(String name, Category category) {
            super(name, category);
        }
    }

    /** Makes a rule's value and its command argument. */
    public static class GameRuleType<T extends GameRuleValue<T>> {
        private final Supplier<RequiredArgumentBuilder<?, ?>> argument;
        private final Function<GameRuleType<T>, T> constructor;

        GameRuleType(Supplier<RequiredArgumentBuilder<?, ?>> argument, Function<GameRuleType<T>, T> constructor) {
            this.argument = argument;
            this.constructor = constructor;
        }

        @SuppressWarnings("unchecked")
        public RequiredArgumentBuilder<CommandSource, ?> argument(String name) {
            // The name is ignored and the argument is always called "value", so setFromArgument
            // only finds it under "value"; the base game names the argument after the given name.
            return (RequiredArgumentBuilder<CommandSource, ?>) this.argument.get();
        }

        public T createRule() {
            return this.constructor.apply(this);
        }
    }

    public static class Type<T extends Value<T>> extends GameRuleType<T> {
        private final boolean isBoolean;

        Type(Supplier<RequiredArgumentBuilder<?, ?>> argument, Function<GameRuleType<T>, T> constructor, boolean isBoolean) {
            super(argument, constructor);
            this.isBoolean = isBoolean;
        }

        void visit(Visitor visitor, Key<T> key) {
            if (this.isBoolean) {
                visitor.visitBoolean((Key) key, (Type) this);
            } else {
                visitor.visitInteger((Key) key, (Type) this);
            }
        }
    }

    /** A rule's current value. */
    public abstract static class GameRuleValue<T extends GameRuleValue<T>> {
        public abstract void setFromArgument(CommandContext<?> context, String name);

        public abstract String serialize();

        public abstract int getCommandResult();

        public String getDefaultValueString() {
            return this.serialize();
        }

        @Override
        public String toString() {
            return this.serialize();
        }
    }

    public abstract static class Value<T extends Value<T>> extends GameRuleValue<T> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private final boolean defaultValue;
        private boolean value;

        public BooleanValue(boolean value) {
            this.defaultValue = value;
            this.value = value;
        }

        static Type<BooleanValue> create(boolean defaultValue) {
            // Boolean rules take a greedy string argument in this stub, not a boolean argument, so
            // the command accepts any text.
            return new Type<>(() -> RequiredArgumentBuilder.argument("value", StringArgumentType.greedyString()), type -> new BooleanValue(defaultValue), true);
        }

        public boolean get() {
            return this.value;
        }

        public boolean getDefault() {
            return this.defaultValue;
        }

        /**
         * The server is ignored and no change callback runs; the base game notifies the rule's
         * change listener after storing the value.
         */
        public void set(boolean value, @Nullable Object server) {
            this.value = value;
        }

        @Override
        public void setFromArgument(CommandContext<?> context, String name) {
            // Boolean.parseBoolean turns any text but a case-insensitive "true" into false; for
            // example, "yes" sets false. The base game's boolean argument rejects such input
            // instead.
            this.value = Boolean.parseBoolean(StringArgumentType.getString(context, name));
        }

        @Override
        public String serialize() {
            return Boolean.toString(this.value);
        }

        @Override
        public String getDefaultValueString() {
            return Boolean.toString(this.defaultValue);
        }

        @Override
        public int getCommandResult() {
            return this.value ? 1 : 0;
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private final int defaultValue;
        private int value;

        public IntegerValue(int value) {
            this.defaultValue = value;
            this.value = value;
        }

        static Type<IntegerValue> create(int defaultValue) {
            return new Type<>(() -> RequiredArgumentBuilder.argument("value", IntegerArgumentType.integer(Integer.MIN_VALUE)), type -> new IntegerValue(defaultValue), false);
        }

        public int get() {
            return this.value;
        }

        public int getDefault() {
            return this.defaultValue;
        }

        /**
         * The server is ignored and no change callback runs here, unlike the base game, which
         * notifies the rule's listener.
         */
        public void set(int value, @Nullable Object server) {
            this.value = value;
        }

        public boolean isValid(String text) {
            try {
                Integer.parseInt(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        public void setFromArgument(CommandContext<?> context, String name) {
            this.value = IntegerArgumentType.getInteger(context, name);
        }

        @Override
        public String serialize() {
            return Integer.toString(this.value);
        }

        @Override
        public String getDefaultValueString() {
            return Integer.toString(this.defaultValue);
        }

        @Override
        public int getCommandResult() {
            return this.value;
        }
    }

    /** Visits every rule with its generic key and type. */
    public interface GameRuleVisitor {
        default <T extends GameRuleValue<T>> void visit(GameRuleKey<T> key, GameRuleType<T> type) {
        }
    }

    /** Visits every rule, with a call per boolean or integer rule. */
    public interface Visitor {
        default <T extends Value<T>> void visit(Key<T> key, Type<T> type) {
        }

        default void visitBoolean(Key<BooleanValue> key, Type<BooleanValue> type) {
        }

        default void visitInteger(Key<IntegerValue> key, Type<IntegerValue> type) {
        }
    }

    public static final Key<BooleanValue> BLOCK_DROPS = register("blockDrops", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> COMMAND_BLOCK_OUTPUT = register("commandBlockOutput", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> CRYSTAL_SUPPORT = register("crystalSupport", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DISABLE_RAIDS = register("disableRaids", Category.MISC, BooleanValue.create(false));
    public static final Key<BooleanValue> DO_ENTITY_DROP = register("doEntityDrop", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_ENTITY_DROPS = register("doEntityDrops", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_FIRE_TICK = register("doFireTick", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_MOB_LOOT = register("doMobLoot", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_MOB_SPAWNING = register("doMobSpawning", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_PATROL_SPAWNING = register("doPatrolSpawning", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_TILE_DROPS = register("doTileDrops", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_TNT_DROPS = register("doTntDrops", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> DO_TRADER_SPAWNING = register("doTraderSpawning", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> ENABLED = register("enabled", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> ENTITY_DROPS = register("entityDrops", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> FIRE_SPREAD = register("fireSpread", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> FIRE_TICK = register("fireTick", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> FORGIVE_DEAD_PLAYERS = register("forgiveDeadPlayers", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> KEEP_INVENTORY = register("keepInventory", Category.MISC, BooleanValue.create(false));
    public static final Key<BooleanValue> LOG_ADMIN_COMMANDS = register("logAdminCommands", Category.MISC, BooleanValue.create(true));
    public static final Key<IntegerValue> MAX_COMMAND_CHAIN_LENGTH = register("maxCommandChainLength", Category.MISC, IntegerValue.create(65536));
    public static final Key<BooleanValue> MOB_GRIEFING = register("mobGriefing", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> NATURAL_REGENERATION = register("naturalRegeneration", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> PHANTOM_SPAWNING = register("phantomSpawning", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> PLAYER_ANGER_RULE = register("playerAngerRule", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> RESET_ANGER_RULE = register("resetAngerRule", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DOBLOCKDROPS = register("ruleDoblockdrops", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_DO_MOB_SPAWNING = register("ruleDoMobSpawning", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> RULE_KEY = register("ruleKey", Category.MISC, BooleanValue.create(true));
    public static final Key<IntegerValue> RULE_MAX_ENTITY_CRAMMING = register("ruleMaxEntityCramming", Category.MISC, IntegerValue.create(24));
    public static final Key<BooleanValue> SEND_COMMAND_FEEDBACK = register("sendCommandFeedback", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> SHOW_DEATH_MESSAGES = register("showDeathMessages", Category.MISC, BooleanValue.create(true));
    public static final Key<BooleanValue> UNIVERSAL_ANGER = register("universalAnger", Category.MISC, BooleanValue.create(false));
    public static final Key<BooleanValue> mobGriefing = MOB_GRIEFING;
    public static final Key<BooleanValue> mobGriefingRule = register("mobGriefingRule", Category.MISC, BooleanValue.create(true));
}
