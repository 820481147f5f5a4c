// Stand-in for the server block list plug-in point (com.mojang.blocklist; not served by Maven Central), written from its callers.
package com.mojang.blocklist;

import java.util.function.Predicate;

/** A service-loaded source of blocked server names; none is installed here. */
public interface BlockListSupplier {
    Predicate<String> createBlockList();
}
