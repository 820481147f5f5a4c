/*
 * Holds an immutable integer id with a nullable name, and provides a chainable builder that
 * produces id -1 and a null name when neither setter is called.
 */
package app.core;

import javax.annotation.Nullable;

public class IdNamePair {
    public final int id;
    @Nullable
    public final String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static class Builder {
        private int id = -1;
        private String name;

        public IdNamePair.Builder setId(int id) {
            this.id = id;
            return this;
        }

        public IdNamePair.Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        /**
         * Each call creates a new pair from the builder's current values, so one builder can be
         * reused after further setter calls.
         */
        public IdNamePair build() {
            return new IdNamePair(this.id, this.name);
        }
    }
}
