package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The client's own default servers: an address in this set that stands first in the server list
 * cannot be deleted from the menu. The addresses come from the setting "app.defaultServers"
 * (comma separated); none are built in.
 */
public final class DefaultServers {
    public static final String SETTING = "app.defaultServers";
    public static final Set<String> ADDRESSES = load(System.getProperty(SETTING, ""));

    private DefaultServers() {
    }

    /** Addresses are trimmed and kept in lower case, as the menu matches them. */
    static Set<String> load(String setting) {
        return Collections.unmodifiableSet(Arrays.stream(setting.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .map(String::toLowerCase)
                .collect(Collectors.toSet()));
    }
}
