// Stand-in for the base game's online-service proxy setting (host class, not rebuilt): the proxy the service requests go through: none (a direct connection).
package app.core;

import java.net.Proxy;

public final class ProxySettings {
    private ProxySettings() {
    }

    public static Proxy getProxy() {
        return Proxy.NO_PROXY;
    }
}
