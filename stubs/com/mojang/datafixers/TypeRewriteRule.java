// Plain stand-in for DataFixerUpper's com.mojang.datafixers.TypeRewriteRule (library not served by Maven Central): a named data-fix rule; it rewrites nothing.
package com.mojang.datafixers;

public final class TypeRewriteRule {
    private final String name;

    TypeRewriteRule(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
