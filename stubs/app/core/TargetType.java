// Stand-in for the base game's entity mover type (who moved an entity: itself, a player, a piston, a shulker) (host class, not rebuilt).
package app.core;

public enum TargetType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX,
    SHULKER;

}
