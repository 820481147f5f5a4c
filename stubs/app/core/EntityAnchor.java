// Stand-in for the base game's entity anchor argument: where on an entity a position is taken (feet or eyes) (host class, not rebuilt).
package app.core;

public class EntityAnchor {
    public enum Anchor {
        FEET("feet"),
        EYES("eyes");

        private final String name;

        Anchor(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public static Anchor getByName(String name) {
            for (Anchor anchor : values()) {
                if (anchor.name.equals(name)) {
                    return anchor;
                }
            }
            return null;
        }

        public Vec32 apply(Entity2 entity) {
            return this == EYES ? entity.getEyePosition() : entity.position();
        }

        /** For a command source: its entity's anchor point, or its own position without one. */
        public Vec32 apply(CommandSource source) {
            Entity2 entity = source.getEntity();
            return entity == null ? source.getPosition() : this.apply(entity);
        }
    }
}
