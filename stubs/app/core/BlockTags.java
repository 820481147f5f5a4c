// Stand-in name for the base game's block-tag table (host class, not rebuilt): BlockTags3 under another name; its game-rule names are GameRules' keys.
package app.core;

public class BlockTags extends BlockTags3 {
    protected BlockTags() {
    }

    public static final GameRules.Key<GameRules.BooleanValue> DO_ENTITY_DROPS = GameRules.DO_ENTITY_DROPS;
    public static final GameRules.Key<GameRules.BooleanValue> DO_MOB_SPAWNING = GameRules.DO_MOB_SPAWNING;
    public static final GameRules.Key<GameRules.BooleanValue> DO_TRADER_SPAWNING = GameRules.DO_TRADER_SPAWNING;
    public static final GameRules.Key<GameRules.BooleanValue> ENABLED = GameRules.ENABLED;
    public static final GameRules.Key<GameRules.BooleanValue> MOB_GRIEFING = GameRules.MOB_GRIEFING;
    public static final GameRules.Key<GameRules.BooleanValue> PLAYER_ANGER_RULE = GameRules.PLAYER_ANGER_RULE;
}
