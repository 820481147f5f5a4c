// Stand-in for the sign-in library's profile property (authlib; not served by Maven Central), written from its callers.
package com.mojang.authlib.properties;

/** A named, optionally signed value of a profile, e.g. "textures". */
public class Property {
    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Property{name=" + name + ", value=" + value + ", signature=" + signature + "}";
    }
}
