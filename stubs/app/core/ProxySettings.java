// Stand-in for the base game's online-service proxy setting (host class, not rebuilt): the proxy the service requests go through, none unless one is set.
package app.core;

import java.net.Proxy;

public final class ProxySettings {
    private static Proxy proxy = Proxy.NO_PROXY;

    private ProxySettings() {
    }

    public static Proxy getProxy() {
        return proxy;
    }

    public static void setProxy(Proxy value) {
        proxy = value == null ? Proxy.NO_PROXY : value;
    }
}
