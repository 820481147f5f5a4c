// Stand-in for the base game's server address resolver (host interface, not rebuilt): host name to socket address.
package app.core;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Optional;

public interface DnsResolver {
   DnsResolver SYSTEM = address -> {
      try {
         InetAddress inetAddress = InetAddress.getByName(address.getHost());
         return Optional.of(HostAddressInfo.of(new InetSocketAddress(inetAddress, address.getPort())));
      } catch (UnknownHostException e) {
         return Optional.empty();
      }
   };

   Optional<HostAddressInfo> lookupHost(ServerAddress address);
}
