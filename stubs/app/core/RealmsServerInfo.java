// Stand-in for the base game's address of a realm to join (host class, not rebuilt): the address and the realm's resource pack.
package app.core;

import javax.annotation.Nullable;

public class RealmsServerInfo {
   public String ip;
   @Nullable
   public String resourcePackUrl;
   @Nullable
   public String resourcePackHash;

   public RealmsServerInfo(String ip, @Nullable String resourcePackUrl, @Nullable String resourcePackHash) {
      this.ip = ip;
      this.resourcePackUrl = resourcePackUrl;
      this.resourcePackHash = resourcePackHash;
   }
}
