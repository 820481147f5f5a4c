// Stand-in for the sign-in library's game agent (authlib; not served by Maven Central), written from its callers.
package com.mojang.authlib;

/** Which game a profile lookup is for; only the one constant is used. */
public class Agent {
    public static final Agent MINECRAFT = new Agent();
}
