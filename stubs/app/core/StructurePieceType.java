// Stand-in for the base game's structure piece types (host class, not rebuilt).
package app.core;

public interface StructurePieceType {
    StructurePieceType BURIED_TREASURE_PIECE = named("buried_treasure_piece");
    StructurePieceType IGLOO = named("igloo");
    StructurePieceType JIGSAW = named("jigsaw");
    StructurePieceType MINE_SHAFT_CORRIDOR = named("mine_shaft_corridor");
    StructurePieceType MINE_SHAFT_CROSSING = named("mine_shaft_crossing");
    StructurePieceType MINE_SHAFT_ROOM = named("mine_shaft_room");
    StructurePieceType MINE_SHAFT_STAIRS = named("mine_shaft_stairs");
    StructurePieceType SWAMPLAND_HUT = named("swampland_hut");

    String getName();

    /**
     * The game's piece type rebuilds a saved piece from its tag; here a type only carries a name.
     */
    static StructurePieceType named(String name) {
        return () -> name;
    }
}
