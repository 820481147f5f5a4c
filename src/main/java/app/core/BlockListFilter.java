/*
 * Checks server addresses against block-list predicates gathered once, when create is called, from
 * every BlockListSupplier that ServiceLoader finds, dropping suppliers that return null.
 * allowsBlock rejects an address if any predicate matches either its host name or its host
 * address. allowsItem tests only the host string of a ServerAddress. With no suppliers the list is
 * empty, so both checks allow everything.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Streams;
import com.mojang.blocklist.BlockListSupplier;

import java.util.Objects;
import java.util.ServiceLoader;
import java.util.function.Predicate;

public interface BlockListFilter {
    boolean allowsBlock(final HostAddressInfo address);

    boolean allowsItem(final ServerAddress host);

    static BlockListFilter create() {
        final ImmutableList<Predicate<String>> javaPredicate = Streams.stream(ServiceLoader.load(BlockListSupplier.class)).map(BlockListSupplier::createBlockList).filter(Objects::nonNull).collect(ImmutableList.toImmutableList());
        return new BlockListFilter() {
            @Override
            public boolean allowsBlock(final HostAddressInfo address) {
                final String hostName = address.getHostName();
                final String hostAddress = address.getHostAddress();
                return javaPredicate.stream().noneMatch(predicate -> predicate.test(hostName) || predicate.test(hostAddress));
            }

            @Override
            public boolean allowsItem(final ServerAddress host) {
                final String hostAddress = host.getHost();
                return javaPredicate.stream().noneMatch(predicate -> predicate.test(hostAddress));
            }
        };
    }
}
