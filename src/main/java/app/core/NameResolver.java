/*
 * Resolves string keys into key/value pairs asynchronously, with open and close hooks around use.
 * DUMMY needs no setup and maps each key to itself through already completed futures.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface NameResolver {
    static final NameResolver DUMMY = new NameResolver() {

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public CompletableFuture<NameResolver.ResolvedName> resolve(String key) {
            // The key becomes both key and value.
            return CompletableFuture.completedFuture(NameResolver.ResolvedName.of(key));
        }

        @Override
        public CompletableFuture<List<NameResolver.ResolvedName>> resolveAll(List<String> keys) {
            // Keeps input order and collects into an immutable list, with each element built as
            // resolve would build it.
            return CompletableFuture.completedFuture(keys.stream().map(NameResolver.ResolvedName::of).collect(ImmutableList.toImmutableList()));
        }
    };

    void open();

    void close();

    CompletableFuture<NameResolver.ResolvedName> resolve(String key);

    CompletableFuture<List<NameResolver.ResolvedName>> resolveAll(List<String> keys);

    public static class ResolvedName {
        public static final NameResolver.ResolvedName EMPTY = new NameResolver.ResolvedName("", "");

        private final String key;
        private final String value;

        public ResolvedName(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public static NameResolver.ResolvedName of(String val) {
            return new NameResolver.ResolvedName(val, val);
        }

        /**
         * Unlike of, which puts the same string in both fields, this sets the value to an empty
         * string.
         */
        public static NameResolver.ResolvedName keyOnly(String val) {
            return new NameResolver.ResolvedName(val, "");
        }
    }
}
