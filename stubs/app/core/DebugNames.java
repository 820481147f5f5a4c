// Stand-in for the base game's debug name maker (a short readable name for an entity or uuid in debug output) (host class, not rebuilt).
package app.core;

import java.util.UUID;

public class DebugNames {
   public static String fromUuid(UUID uuid) { return uuid.toString().substring(0, 8); }

   public static String fromEntity(Entity2 entity) { return fromUuid(entity.getUuid()); }
}
