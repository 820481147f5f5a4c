/*
 * Immutable host-and-port value for a server, with parsing helpers that turn bad input into the
 * fixed INVALID address or the default port 25565 instead of throwing.
 */
package app.core;

import com.google.common.net.HostAndPort;

import java.net.IDN;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ServerAddress {
    private static final Logger LOGGER = LogManager.getLogger();
    private final HostAndPort hostAndPort;
    /**
     * Fallback that parse returns for null input, an empty host or a string that fails to parse.
     */
    private static final ServerAddress INVALID = new ServerAddress(HostAndPort.fromParts("server.invalid", 25565));

    public ServerAddress(String string, int i) {
        this(HostAndPort.fromParts(string, i));
    }

    private ServerAddress(HostAndPort hostAndPort) {
        this.hostAndPort = hostAndPort;
    }

    public String getHost() {
        try {
            // Converts an internationalised host name to its ASCII form; if the conversion fails,
            // the host comes back as an empty string.
            return IDN.toASCII(this.hostAndPort.getHost());
        } catch (IllegalArgumentException illegalArgumentException) {
            return "";
        }
    }

    public int getPort() {
        return this.hostAndPort.getPort();
    }

    public static ServerAddress parse(String string) {
        if (string == null) {
            return INVALID;
        }
        try {
            // A string without a port gets 25565, so "host" becomes host:25565 while "host:25570"
            // keeps 25570.
            HostAndPort hostAndPort = HostAndPort.fromString(string).withDefaultPort(25565);
            // Input such as ":25570" parses but has an empty host, and is treated as invalid.
            if (hostAndPort.getHost().isEmpty()) {
                return INVALID;
            }
            return new ServerAddress(hostAndPort);
        } catch (IllegalArgumentException illegalArgumentException) {
            LOGGER.info("Failed to parse URL {}", (Object) string, (Object) illegalArgumentException);
            return INVALID;
        }
    }

    /**
     * Unlike parse, this applies no default port; an empty host, a parse failure or an IDN failure
     * all give false.
     */
    public static boolean isValidHost(String string) {
        try {
            String host = HostAndPort.fromString(string).getHost();
            if (host.isEmpty()) {
                return false;
            }
            IDN.toASCII(host);
            return true;
        } catch (IllegalArgumentException illegalArgumentException) {
            return false;
        }
    }

    public static int parsePort(String input) {
        try {
            // Any failure, including null or non-numeric input, yields 25565; the number is not
            // range-checked, so "70000" is returned unchanged.
            return Integer.parseInt(input.trim());
        } catch (Exception exception) {
            return 25565;
        }
    }

    @Override
    public boolean equals(Object object) {
        Object self = this;
        if (self == object) {
            return true;
        }
        if (object instanceof ServerAddress) {
            ServerAddress serverAddress = (ServerAddress) object;
            // Equality, like hashCode, goes through the stored HostAndPort, so hosts are compared
            // as given rather than in their IDN form.
            return this.hostAndPort.equals(serverAddress.hostAndPort);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.hostAndPort.hashCode();
    }
}
