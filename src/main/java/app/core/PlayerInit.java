package app.core;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers which client-side players have been set up (their cosmetics requested).
 */
public final class PlayerInit {
   private static final Set<UUID> INITIALIZED = Collections.newSetFromMap(new ConcurrentHashMap<>());

   private PlayerInit() {
   }

   public static void init(Deadmau5Entity player) {
      INITIALIZED.add(player.getUuid());
   }
}
