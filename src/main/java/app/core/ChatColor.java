/*
 * Colour value for chat text, either one of the named colour formattings or a bare RGB. Named
 * instances are built once into two lookup maps, one by formatting and one by name, while fromRgb
 * and parse create unnamed ones on demand. getName and toString fall back to a #RRGGBB string when
 * there is no name.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public final class ChatColor {
    private static final String HASH_PREFIX = "#";
    /**
     * Only formattings whose isColor is true get an entry, so fromFormatting returns null for the
     * rest.
     */
    private static final Map<ChatFormatting, ChatColor> BY_FORMATTING = (Map)Stream.of(ChatFormatting.values()).filter(ChatFormatting::isColor).collect(ImmutableMap.toImmutableMap(Function.identity(), (formatting) -> {
        return new ChatColor(formatting.getColor(), formatting.getName());
    }));
    /**
     * Keyed by each named colour's name. Guava's toImmutableMap throws during class initialisation
     * if two formattings share a name.
     */
    private static final Map<String, ChatColor> BY_NAME = (Map)BY_FORMATTING.values().stream().collect(ImmutableMap.toImmutableMap((color) -> {
        return color.name;
    }, Function.identity()));
    private final int rgb;
    @Nullable
    private final String name;

    private ChatColor(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    private ChatColor(int rgb) {
        this.rgb = rgb;
        this.name = null;
    }

    public int getRgb() {
        return this.rgb;
    }

    public String getName() {
        return this.name != null ? this.name : this.formatHex();
    }

    private String formatHex() {
        // Pads to at least six uppercase hex digits, so rgb 255 becomes #0000FF.
        return String.format("#%06X", this.rgb);
    }

    /**
     * Only rgb is compared, so a named colour equals an unnamed one with the same rgb. hashCode
     * also uses rgb alone, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
           ChatColor other = (ChatColor)obj;
            return this.rgb == other.rgb;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.rgb});
    }

    @Override
    public String toString() {
        return this.name != null ? this.name : this.formatHex();
    }

    @Nullable
    public static ChatColor fromFormatting(ChatFormatting formatting) {
        return BY_FORMATTING.get(formatting);
    }

    public static ChatColor fromRgb(int rgb) {
        return new ChatColor(rgb);
    }

    @Nullable
    public static ChatColor parse(String color) {
        // A leading # means hex: #FF0000 parses to 16711680. A bare #, non-hex digits, or a value
        // above Integer.MAX_VALUE such as #FFFFFFFF throws NumberFormatException and gives null.
        // Any other string is a name lookup, which also yields null when the name is unknown.
        if (color.startsWith("#")) {
            try {
                int i = Integer.parseInt(color.substring(1), 16);
                return fromRgb(i);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return BY_NAME.get(color);
        }
    }

    // The names other callers use for the same lookups.
    public static ChatColor acquire(ChatFormatting formatting) {
        // Returns null for the same non-colour formattings as fromFormatting.
        return fromFormatting(formatting);
    }

    public static ChatColor getColor(int rgb) {
        return fromRgb(rgb);
    }
}
