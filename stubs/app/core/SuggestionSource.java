// Stand-in for the base game's shared suggestion provider: what a command source can suggest, and the helpers that fill a suggestion builder (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/**
 * Implementers name the same lookups differently (a server source and the client's provider), so
 * each pair below reads through to the other; an implementer overrides one of each pair.
 */
public interface SuggestionSource {
    boolean hasPermission(int level);

    default Collection<String> getOnlinePlayerNames() {
        return this.getPlayerNames();
    }

    default Collection<String> getPlayerNames() {
        return Collections.emptyList();
    }

    default Collection<String> getTargetEntityNames() {
        return Collections.emptyList();
    }

    default Collection<String> getObjectiveNames() {
        return this.getServerNames();
    }

    default Collection<String> getServerNames() {
        return Collections.emptyList();
    }

    default Collection<ResourceLocation> getRegistryKeys() {
        return this.getSuggestedResourceLocations();
    }

    default Collection<ResourceLocation> getSuggestedResourceLocations() {
        return Collections.emptyList();
    }

    default Stream<ResourceLocation> getResourceIds() {
        return this.getResourceLocations();
    }

    default Stream<ResourceLocation> getResourceLocations() {
        return Stream.empty();
    }

    default CompletableFuture<Suggestions> suggest(CommandContext<SuggestionSource> context, SuggestionsBuilder builder) {
        return this.getSuggestions(context, builder);
    }

    default CompletableFuture<Suggestions> getSuggestions(CommandContext<SuggestionSource> context, SuggestionsBuilder builder) {
        return Suggestions.empty();
    }

    default Set<ResourceKey<Level>> getLevelKeys() {
        return this.getSuggestedTags();
    }

    default Set<ResourceKey<Level>> getSuggestedTags() {
        return Collections.emptySet();
    }

    default Set<ResourceKey<Level>> getDimensionKeys() {
        return this.getLevelKeys();
    }

    default ServerInstance getScoreboard() {
        return this.getRegistryKey();
    }

    default ServerInstance getRegistryKey() {
        return null;
    }

    default Collection<Coordinates> getBlockPosSuggestions() {
        return Collections.singleton(Coordinates.DEFAULT_LOCAL);
    }

    default Collection<Coordinates> getVec3Suggestions() {
        return Collections.singleton(Coordinates.DEFAULT_LOCAL);
    }

    /**
     * Uses a case-folded prefix test only. The game's version also matches the typed text right
     * after each underscore in a value.
     */
    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).startsWith(remaining)) {
                builder.suggest(value);
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) {
        return suggest((Iterable<String>) values::iterator, builder);
    }

    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        return suggest(java.util.Arrays.asList(values), builder);
    }

    static CompletableFuture<Suggestions> suggest(Iterable<ResourceLocation> values, SuggestionsBuilder builder, String prefix) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (ResourceLocation value : values) {
            String text = prefix + value;
            if (text.startsWith(remaining)) {
                builder.suggest(text);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Uses a plain prefix test on the full id or on its path alone. Before a colon is typed, the
     * game's version matches the namespace, and the path only for its default namespace. Once a
     * colon is typed, it matches the full id instead.
     */
    static CompletableFuture<Suggestions> suggestIdentifiers(Iterable<ResourceLocation> values, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (ResourceLocation value : values) {
            String text = value.toString();
            if (text.startsWith(remaining) || value.getPath().startsWith(remaining)) {
                builder.suggest(text);
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggestIdentifiers(Stream<ResourceLocation> values, SuggestionsBuilder builder) {
        return suggestIdentifiers((Iterable<ResourceLocation>) values::iterator, builder);
    }

    /** A suggested position, each part as typed (absolute, ~ relative or ^ local). */
    class Coordinates {
        public static final Coordinates DEFAULT_LOCAL = new Coordinates("^", "^", "^");
        public static final Coordinates DEFAULT_GLOBAL = new Coordinates("~", "~", "~");
        public final String x;
        public final String y;
        public final String z;

        public Coordinates(String x, String y, String z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
