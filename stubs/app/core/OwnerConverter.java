// Stand-in for the base game's old-user converter (turns a stored owner name into a UUID) (host class, not rebuilt).
package app.core;

import java.util.UUID;
import javax.annotation.Nullable;

public class OwnerConverter {
    /** A stored UUID string is read back as it is; a plain player name finds nobody here. */
    @Nullable
    public static UUID convertNameToUuid(@Nullable Server server, String name) {
        try {
            return UUID.fromString(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
