// Stand-in for the base game's ruined portal structure feature: only its placement kinds (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class PortalStructure {
    /** Where a ruined portal is placed and how it is weathered. */
    public enum PortalType implements NamedEnum {
        STANDARD("standard"),
        DESERT("desert"),
        JUNGLE("jungle"),
        SWAMP("swamp"),
        MOUNTAIN("mountain"),
        OCEAN("ocean"),
        NETHER("nether");

        public static final Codec<PortalType> CODEC = Codec.STRING.xmap(PortalType::byName, PortalType::getSerializedName);
        private final String name;

        PortalType(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }

        public static PortalType byName(String name) {
            for (PortalType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return STANDARD;
        }
    }
}
