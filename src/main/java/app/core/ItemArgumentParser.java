/*
 * Parses a command argument that is either an item id or, only when forTesting is set, a
 * '#'-prefixed tag, optionally followed by an NBT compound in braces. parse() drives parseTag or
 * parseItem, then parseNbt, reading from one shared StringReader. At each stage it swaps the
 * suggestor field, so a later getSuggestions call completes whatever part of the input the reader
 * stopped in. getItem, getNbt and getTag expose the results; the item stays null when a tag was
 * parsed, and the NBT stays null when no '{' followed.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

public class ItemArgumentParser {
    /**
     * Thrown by parseTag when tags are not allowed.
     */
    public static final SimpleCommandExceptionType ERROR_NO_TAGS_ALLOWED = new SimpleCommandExceptionType(new TranslatableText("argument.item.tag.disallowed"));
    /**
     * Carries the unknown id text into the translated message.
     */
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(object -> new TranslatableText("argument.item.id.invalid", object));
    private static final char SYNTAX_START_NBT = '{';
    private static final char SYNTAX_TAG = '#';
    /**
     * Builds an empty suggestion set; used once no completion makes sense.
     */
    private static final BiFunction<SuggestionsBuilder, Registry<Item>, CompletableFuture<Suggestions>> SUGGEST_NOTHING = (builder, tags) -> builder.buildFuture();
    private final StringReader reader;
    private final boolean forTesting;
    private Item item;
    @Nullable
    private NbtCompound nbt;
    /**
     * Placeholder value until parseTag reads a real tag id.
     */
    private ResourceLocation tag = new ResourceLocation("");
    /**
     * Cursor just after the '#', so tag suggestions replace only the id and keep the prefix.
     */
    private int tagCursor;
    /**
     * Chosen by parse according to how far parsing got, then applied by getSuggestions.
     */
    private BiFunction<SuggestionsBuilder, Registry<Item>, CompletableFuture<Suggestions>> suggestor = SUGGEST_NOTHING;

    public ItemArgumentParser(StringReader reader, boolean forTesting) {
        this.reader = reader;
        this.forTesting = forTesting;
    }

    public Item getItem() {
        return this.item;
    }

    @Nullable
    public NbtCompound getNbt() {
        return this.nbt;
    }

    public ResourceLocation getTag() {
        return this.tag;
    }

    public void parseItem() throws CommandSyntaxException {
        // Saved so the unknown-item error points at the start of the id rather than past it.
        int cursor = this.reader.getCursor();
        ResourceLocation resourceLocation = ResourceLocation.read(this.reader);
        this.item = Registries.ITEM.getOptional(resourceLocation).orElseThrow(() -> {
            this.reader.setCursor(cursor);
            return ERROR_UNKNOWN_ITEM.createWithContext(this.reader, resourceLocation.toString());
        });
    }

    public void parseTag() throws CommandSyntaxException {
        // Checked before consuming '#', so the error is raised with the reader untouched.
        if (!this.forTesting) throw ERROR_NO_TAGS_ALLOWED.create();
        // Set before reading, so if the tag id fails to parse the suggestions still offer tag ids.
        this.suggestor = this::suggestItemsAt;
        this.reader.expect(SYNTAX_TAG);
        this.tagCursor = this.reader.getCursor();
        this.tag = ResourceLocation.read(this.reader);
    }

    public void parseNbt() throws CommandSyntaxException {
        this.nbt = new TagParser(this.reader).readStruct();
    }

    public ItemArgumentParser parse() throws CommandSyntaxException {
        // Default while nothing is parsed: empty or partial input gets item ids and, when allowed,
        // tags.
        this.suggestor = this::suggestTags;
        if (this.reader.canRead() && this.reader.peek() == SYNTAX_TAG) {
            this.parseTag();
        } else {
            this.parseItem();
            // After a valid item the only useful completion is the '{' that opens NBT.
            this.suggestor = this::suggestNbtStart;
        }
        if (this.reader.canRead() && this.reader.peek() == SYNTAX_START_NBT) {
            // Inside NBT no completions are offered.
            this.suggestor = SUGGEST_NOTHING;
            this.parseNbt();
        }
        return this;
    }

    private CompletableFuture<Suggestions> suggestNbtStart(SuggestionsBuilder builder, Registry<Item> tags) {
        // Offers '{' only when nothing follows the item id yet.
        if (builder.getRemaining().isEmpty()) {
            builder.suggest(String.valueOf(SYNTAX_START_NBT));
        }
        return builder.buildFuture();
    }

    private CompletableFuture<Suggestions> suggestItemsAt(SuggestionsBuilder builder, Registry<Item> tags) {
        return SuggestionSource.suggestIdentifiers(tags.getKeys(), builder.createOffset(this.tagCursor));
    }

    private CompletableFuture<Suggestions> suggestTags(SuggestionsBuilder builder, Registry<Item> tags) {
        // Tag keys are offered with a '#' prefix alongside the plain item ids.
        if (this.forTesting) {
            SuggestionSource.suggest(tags.getKeys(), builder, String.valueOf(SYNTAX_TAG));
        }
        return SuggestionSource.suggestIdentifiers(Registries.ITEM.keySet(), builder);
    }

    public CompletableFuture<Suggestions> getSuggestions(SuggestionsBuilder builder, Registry<Item> tags) {
        // Suggestions start at the reader's current cursor, so they complete the text left unread.
        return this.suggestor.apply(builder.createOffset(this.reader.getCursor()), tags);
    }
}
