// Replacement for the command library's string argument (brigadier; not served by Maven Central), written from its callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** The text argument that takes the rest of the input, spaces included. */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) {
        String text = reader.getRemaining();
        reader.setCursor(reader.getTotalLength());
        return text;
    }

    /** The text as is when every character may stand unquoted, else in double quotes with quotes and backslashes escaped. */
    public static String escapeIfRequired(String input) {
        for (char c : input.toCharArray()) {
            if (!StringReader.isAllowedInUnquotedString(c)) {
                StringBuilder result = new StringBuilder("\"");
                for (char d : input.toCharArray()) {
                    if (d == '\\' || d == '"') {
                        result.append('\\');
                    }
                    result.append(d);
                }
                return result.append('"').toString();
            }
        }
        return input;
    }
}
