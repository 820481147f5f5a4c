// Replacement for the command library's exception kind (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier.exceptions;

/** The kind of a command syntax error; each kind is one shared instance. */
public interface CommandExceptionType {
}
