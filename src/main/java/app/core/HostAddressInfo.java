package app.core;

import java.net.InetSocketAddress;

/**
 * Read-only view of a host, address and port.
 */
public interface HostAddressInfo
{
    String getHostName();

    String getHostAddress();

    int getPort();

    InetSocketAddress getSocketAddress();

    /**
     * Each call reads through to the given address. An unresolved address has no InetAddress, so
     * the two host methods throw. getHostName may do a reverse lookup.
     */
    static HostAddressInfo of(InetSocketAddress address)
    {
        return new HostAddressInfo()
        {
            @Override
            public String getHostName()
            {
                return address.getAddress().getHostName();
            }

            @Override
            public String getHostAddress()
            {
                return address.getAddress().getHostAddress();
            }

            @Override
            public int getPort()
            {
                return address.getPort();
            }

            @Override
            public InetSocketAddress getSocketAddress()
            {
                return address;
            }
        };
    }
}
