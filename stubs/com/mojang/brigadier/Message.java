// Replacement for the command library's message (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier;

/** A piece of text shown to the user, e.g. an error or a suggestion's tooltip. */
public interface Message {
    String getString();
}
