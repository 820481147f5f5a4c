// Stand-in for the sign-in library's unsigned-texture error (authlib; not served by Maven Central), written from its callers.
package com.mojang.authlib.minecraft;

/** A profile's textures were not signed although signed ones were required. */
public class InsecureTextureException extends RuntimeException {
}
