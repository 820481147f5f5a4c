// Replacement for the command library's built-in error kinds (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The error kinds the reader, the argument types and the dispatcher raise; one shared instance per kind. */
public class BuiltInExceptions {
    private static final Map<String, SimpleCommandExceptionType> EXPECTED = new ConcurrentHashMap<>();
    private static final Map<String, DynamicCommandExceptionType> INVALID = new ConcurrentHashMap<>();
    private static final Map<String, Dynamic2CommandExceptionType> TOO_LOW = new ConcurrentHashMap<>();
    private static final Map<String, Dynamic2CommandExceptionType> TOO_HIGH = new ConcurrentHashMap<>();
    private static final DynamicCommandExceptionType LITERAL_INCORRECT =
        new DynamicCommandExceptionType(expected -> text("Expected literal " + expected));
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
        new SimpleCommandExceptionType(text("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
        new SimpleCommandExceptionType(text("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
        new SimpleCommandExceptionType(text("Expected whitespace to end one argument, but found trailing data"));

    private static Message text(String string) {
        return () -> string;
    }

    /** "Expected <what>", e.g. expected("integer"). */
    public static SimpleCommandExceptionType expected(String what) {
        return EXPECTED.computeIfAbsent(what, w -> new SimpleCommandExceptionType(text("Expected " + w)));
    }

    /** "Invalid <what> '<value>'", e.g. invalid("integer"). */
    public static DynamicCommandExceptionType invalid(String what) {
        return INVALID.computeIfAbsent(what, w -> new DynamicCommandExceptionType(value -> text("Invalid " + w + " '" + value + "'")));
    }

    /** A number below its argument's minimum: made from the value and the minimum. */
    public static Dynamic2CommandExceptionType tooLow(String what) {
        return TOO_LOW.computeIfAbsent(what, w -> new Dynamic2CommandExceptionType((found, min) -> text(w + " must not be less than " + min + ", found " + found)));
    }

    /** A number above its argument's maximum: made from the value and the maximum. */
    public static Dynamic2CommandExceptionType tooHigh(String what) {
        return TOO_HIGH.computeIfAbsent(what, w -> new Dynamic2CommandExceptionType((found, max) -> text(w + " must not be more than " + max + ", found " + found)));
    }

    public DynamicCommandExceptionType literalIncorrect() {
        return LITERAL_INCORRECT;
    }

    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return UNKNOWN_COMMAND;
    }

    public SimpleCommandExceptionType dispatcherUnknownArgument() {
        return UNKNOWN_ARGUMENT;
    }

    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return EXPECTED_SEPARATOR;
    }

    public DynamicCommandExceptionType readerInvalidInt() {
        return invalid("integer");
    }

    public DynamicCommandExceptionType readerInvalidDouble() {
        return invalid("double");
    }
}
