/*
 * Resolves a server address to host info in two steps: a direct lookup that the filter can reject,
 * then an optional redirect whose lookup replaces the first result. DEFAULT uses the system DNS
 * resolver, a new SrvLookup and a filter that allows everything.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import java.util.Optional;

public class SearchResolver {
    public static final SearchResolver DEFAULT = new SearchResolver(DnsResolver.SYSTEM, SrvLookup.create(), new BlockListFilter() {
        @Override
        public boolean allowsBlock(HostAddressInfo result) {
            return true;
        }

        @Override
        public boolean allowsItem(ServerAddress serverAddress) {
            return true;
        }
    });
    private final DnsResolver lookup;
    private final SrvLookup fallback;
    private final BlockListFilter filter;

    @VisibleForTesting
    public SearchResolver(DnsResolver lookup, SrvLookup fallback, BlockListFilter filter) {
        this.lookup = lookup;
        this.fallback = fallback;
        this.filter = filter;
    }

    public Optional<HostAddressInfo> resolve(ServerAddress address) {
        Optional<HostAddressInfo> optional = this.lookup.lookupHost(address);
        // By operator precedence this reads as (host found and rejected) or address rejected, so a
        // rejected address gives empty even when the lookup found nothing.
        if (optional.isPresent() && !this.filter.allowsBlock(optional.get()) || !this.filter.allowsItem(address)) {
            return Optional.empty();
        }
        Optional<ServerAddress> optional2 = this.fallback.findRedirect(address);
        // When a redirect exists it replaces the direct result, which becomes empty if the
        // redirected host is not found or is rejected.
        if (optional2.isPresent()) {
            optional = this.lookup.lookupHost(optional2.get()).filter(this.filter::allowsBlock);
        }
        return optional;
    }
}
