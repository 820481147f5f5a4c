// Stand-in for the base game's server redirect (SRV record) lookup (host interface, not rebuilt): finds no redirect.
package app.core;

import java.util.Optional;

public interface SrvLookup {
   SrvLookup EMPTY = address -> Optional.empty();

   Optional<ServerAddress> findRedirect(ServerAddress address);

   static SrvLookup create() {
      return EMPTY;
   }
}
