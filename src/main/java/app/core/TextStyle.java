/*
 * Represents text formatting in which each attribute may be left unset as null, so styles can be
 * layered. mergeWith fills the unset attributes of one style from a parent, and the with methods
 * build a new instance, or return EMPTY on RESET, rather than change this one. The constructor
 * also checks the optional animation frames, summing their delays and flagging an empty or bad
 * list. The nested Serializer converts to and from Gson objects, writing only set attributes and
 * reading each frame's style as a nested style. EMPTY is recognised by identity in isEmpty,
 * mergeWith and serialize.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import javax.annotation.Nullable;

public class TextStyle {
    /**
     * isEmpty compares by identity, so a separately built all-null style is not empty and
     * serializes to an empty JSON object rather than null.
     */
    public static final TextStyle EMPTY = new TextStyle((ChatColor)null, (Boolean)null, (Boolean)null, (Boolean)null, (Boolean)null, (Boolean)null, (ClickEvent)null, (HoverEvent)null, (String)null, (ResourceLocation)null, null, (SpriteInfo)null);
    /**
     * Returned by getFont when no font is set; equals compares through getFont, so a null font
     * equals this one set explicitly.
     */
    public static final ResourceLocation DEFAULT_FONT = new ResourceLocation("minecraft", "default");
    @Nullable
    public final ChatColor color;
    @Nullable
    public final Boolean bold;
    @Nullable
    public final Boolean italic;
    @Nullable
    public final Boolean underlined;
    @Nullable
    public final Boolean strikethrough;
    @Nullable
    public final Boolean obfuscated;
    @Nullable
    public final ClickEvent clickEvent;
    @Nullable
    public final HoverEvent hoverEvent;
    @Nullable
    public final String insertion;
    @Nullable
    public final ResourceLocation font;
    /**
     * May be null, empty, or contain null entries; the constructor checks it and derives the two
     * fields below.
     */
    @Nullable
    public final GlyphAnimationFrame[] frames;
    /**
     * True for an empty array, or once a null frame or a delay of zero or less is reached; false
     * when frames is null.
     */
    public final boolean hasInvalidFrames;
    /**
     * Sums the delays only up to the first invalid frame: delays 100, 0, 50 add 100, stop at 0,
     * and leave a total of 100 with the invalid flag set.
     */
    public final long totalFrameDelay;
    @Nullable
    public final SpriteInfo sprite;

    public TextStyle(@Nullable ChatColor color, @Nullable Boolean bold,
              @Nullable Boolean italic, @Nullable Boolean underlined, @Nullable Boolean strikethrough,
              @Nullable Boolean obfuscated, @Nullable ClickEvent clickEvent,
              @Nullable HoverEvent hoverEvent, @Nullable String insertion, @Nullable ResourceLocation font,
              @Nullable GlyphAnimationFrame[] frames, @Nullable SpriteInfo sprite) {

        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
        this.font = font;
        this.frames = frames;
        if (frames != null) {
            long totalDelay = 0L;
            // Starting from the length check makes an empty array invalid, with a total of 0.
            boolean invalid = frames.length == 0;

            for (GlyphAnimationFrame frame : frames) {
                if (frame == null || frame.getDelayMillis() <= 0) {
                    invalid = true;
                    break;
                }

                // Widening to long before adding keeps the sum from overflowing int across many
                // long frames.
                totalDelay += (long)frame.getDelayMillis();
            }

            this.totalFrameDelay = totalDelay;
            this.hasInvalidFrames = invalid;
        } else {
            this.hasInvalidFrames = false;
            this.totalFrameDelay = 0L;
        }

        this.sprite = sprite;
    }

    @Nullable
    public ChatColor getColor() {
        return this.color;
    }

    /**
     * Both null and FALSE read as false here and in the three getters below, so unset and off look
     * the same to callers.
     */
    public boolean isBold() {
        return this.bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return this.italic == Boolean.TRUE;
    }

    public boolean isStrikethrough() {
        return this.strikethrough == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return this.underlined == Boolean.TRUE;
    }

    public boolean isObfuscated() {
        return this.obfuscated == Boolean.TRUE;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    @Nullable
    public ClickEvent getClickEvent() {
        return this.clickEvent;
    }

    @Nullable
    public HoverEvent getHoverEvent() {
        return this.hoverEvent;
    }

    @Nullable
    public String getInsertion() {
        return this.insertion;
    }

    public ResourceLocation getFont() {
        return this.font != null ? this.font : DEFAULT_FONT;
    }

    public TextStyle withColor(@Nullable ChatColor color) {
        return new TextStyle(color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    /**
     * A null format clears the colour instead of keeping the current one.
     */
    public TextStyle withColorOrFormat(@Nullable ChatFormatting format) {
        return this.withColor(format != null ? ChatColor.acquire(format) : null);
    }

    public TextStyle withColorIndex(int i) {
        return this.withColor(ChatColor.getColor(i));
    }

    public TextStyle withBold(@Nullable Boolean value) {
        return new TextStyle(this.color, value, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withItalic(@Nullable Boolean value) {
        return new TextStyle(this.color, this.bold, value, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withUnderlined(@Nullable Boolean value) {
        return new TextStyle(this.color, this.bold, this.italic, value, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withStrikethrough(@Nullable Boolean value) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, value, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withObfuscated(@Nullable Boolean value) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, value, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withClickEvent(@Nullable ClickEvent clickEvent) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withHoverEvent(@Nullable HoverEvent hoverEvent) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withInsertion(@Nullable String insertion) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, insertion, this.font, this.frames, this.sprite);
    }

    public TextStyle withFont(@Nullable ResourceLocation font) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, font, this.frames, this.sprite);
    }

    public TextStyle withFrames(@Nullable GlyphAnimationFrame[] frames) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, frames, this.sprite);
    }

    public TextStyle withSprite(@Nullable SpriteInfo sprite) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, sprite);
    }

    /**
     * Style formats only ever set their flag to true and never clear one. RESET returns EMPTY,
     * which drops the click and hover events, insertion, font, frames and sprite too. Every other
     * format is taken as a colour.
     */
    public TextStyle withFormat(ChatFormatting format) {
        ChatColor color = this.color;
        Boolean bold = this.bold;
        Boolean italic = this.italic;
        Boolean strikethrough = this.strikethrough;
        Boolean underlined = this.underlined;
        Boolean obfuscated = this.obfuscated;
        switch(format) {
            case OBFUSCATED:
                obfuscated = true;
                break;
            case BOLD:
                bold = true;
                break;
            case STRIKETHROUGH:
                strikethrough = true;
                break;
            case UNDERLINE:
                underlined = true;
                break;
            case ITALIC:
                italic = true;
                break;
            case RESET:
                return EMPTY;
            default:
                color = ChatColor.acquire(format);
        }

        return new TextStyle(color, bold, italic, underlined, strikethrough, obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    /**
     * Like withFormat, except that a colour format also sets the five flags to explicit FALSE
     * rather than null, so a later mergeWith cannot inherit them from a parent. A bold style given
     * a colour ends with bold FALSE and the new colour.
     */
    public TextStyle withExclusiveFormat(ChatFormatting format) {
        ChatColor color = this.color;
        Boolean bold = this.bold;
        Boolean italic = this.italic;
        Boolean strikethrough = this.strikethrough;
        Boolean underlined = this.underlined;
        Boolean obfuscated = this.obfuscated;
        switch(format) {
            case OBFUSCATED:
                obfuscated = true;
                break;
            case BOLD:
                bold = true;
                break;
            case STRIKETHROUGH:
                strikethrough = true;
                break;
            case UNDERLINE:
                underlined = true;
                break;
            case ITALIC:
                italic = true;
                break;
            case RESET:
                return EMPTY;
            default:
                obfuscated = false;
                bold = false;
                strikethrough = false;
                underlined = false;
                italic = false;
                color = ChatColor.acquire(format);
        }

        return new TextStyle(color, bold, italic, underlined, strikethrough, obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    /**
     * Applies the formats in order, so a later colour replaces an earlier one: BOLD, RED, BLUE
     * gives bold TRUE and colour BLUE. A RESET anywhere returns EMPTY at once, discarding the
     * entries both before and after it.
     */
    public TextStyle withFormats(ChatFormatting... formats) {
        ChatColor color = this.color;
        Boolean bold = this.bold;
        Boolean italic = this.italic;
        Boolean strikethrough = this.strikethrough;
        Boolean underlined = this.underlined;
        Boolean obfuscated = this.obfuscated;

        for (ChatFormatting format : formats) {
            switch(format) {
                case OBFUSCATED:
                    obfuscated = true;
                    break;
                case BOLD:
                    bold = true;
                    break;
                case STRIKETHROUGH:
                    strikethrough = true;
                    break;
                case UNDERLINE:
                    underlined = true;
                    break;
                case ITALIC:
                    italic = true;
                    break;
                case RESET:
                    return EMPTY;
                default:
                    color = ChatColor.acquire(format);
                    break;
            }
        }

        return new TextStyle(color, bold, italic, underlined, strikethrough, obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font, this.frames, this.sprite);
    }

    /**
     * Each attribute set on this style wins, and the parent fills the rest. A child with no colour
     * and bold FALSE over a red, bold TRUE parent gives red with bold FALSE. When either side is
     * EMPTY, the other object itself is returned, not a copy.
     */
    public TextStyle mergeWith(TextStyle parentStyle) {
        return this == EMPTY ? parentStyle : (parentStyle == EMPTY ? this : new TextStyle(this.color != null ? this.color : parentStyle.color, this.bold != null ? this.bold : parentStyle.bold, this.italic != null ? this.italic : parentStyle.italic, this.underlined != null ? this.underlined : parentStyle.underlined, this.strikethrough != null ? this.strikethrough : parentStyle.strikethrough, this.obfuscated != null ? this.obfuscated : parentStyle.obfuscated, this.clickEvent != null ? this.clickEvent : parentStyle.clickEvent, this.hoverEvent != null ? this.hoverEvent : parentStyle.hoverEvent, this.insertion != null ? this.insertion : parentStyle.insertion, this.font != null ? this.font : parentStyle.font, this.frames != null ? this.frames : parentStyle.frames, this.sprite != null ? this.sprite : parentStyle.sprite));
    }

    @Override
    public String toString() {
        // Frames and sprite are left out, and the font shows DEFAULT_FONT when unset.
        return "Style{ color=" + this.color + ", bold=" + this.bold + ", italic=" + this.italic + ", underlined=" + this.underlined + ", strikethrough=" + this.strikethrough + ", obfuscated=" + this.obfuscated + ", clickEvent=" + this.getClickEvent() + ", hoverEvent=" + this.getHoverEvent() + ", insertion=" + this.getInsertion() + ", font=" + this.getFont() + "}";
    }

    /**
     * Flags are compared through the is methods, so null and FALSE match. Font is compared through
     * getFont, and frames element by element with Arrays.equals.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TextStyle)) {
            return false;
        } else {
            TextStyle style = (TextStyle)object;
            return this.isBold() == style.isBold() && Objects.equals(this.getColor(), style.getColor()) && this.isItalic() == style.isItalic() && this.isObfuscated() == style.isObfuscated() && this.isStrikethrough() == style.isStrikethrough() && this.isUnderlined() == style.isUnderlined() && Objects.equals(this.getClickEvent(), style.getClickEvent()) && Objects.equals(this.getHoverEvent(), style.getHoverEvent()) && Objects.equals(this.getInsertion(), style.getInsertion()) && Objects.equals(this.getFont(), style.getFont()) && Arrays.equals(this.frames, style.frames) && Objects.equals(this.sprite, style.sprite);
        }
    }

    @Override
    public int hashCode() {
        // Font is left out of the hash; frames are hashed by content, in line with Arrays.equals
        // in equals.
        return 31 * Objects.hash(new Object[]{this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.sprite}) + Arrays.hashCode(this.frames);
    }

    public static class Serializer implements JsonDeserializer<TextStyle>, JsonSerializer<TextStyle> {
        @Override
        @Nullable
        public TextStyle deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Anything that is not a JSON object yields null. Each absent key leaves its attribute
            // null, so the result inherits it when merged.
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject == null) {
                    return null;
                } else {
                    Boolean bold = parseBoolean(jsonObject, "bold");
                    Boolean italic = parseBoolean(jsonObject, "italic");
                    Boolean underlined = parseBoolean(jsonObject, "underlined");
                    Boolean strikethrough = parseBoolean(jsonObject, "strikethrough");
                    Boolean obfuscated = parseBoolean(jsonObject, "obfuscated");
                    ChatColor color = parseColor(jsonObject);
                    String insertion = parseInsertion(jsonObject);
                    ClickEvent clickEvent = parseClickEvent(jsonObject);
                    HoverEvent hoverEvent = parseHoverEvent(jsonObject);
                    ResourceLocation font = parseFont(jsonObject);
                    GlyphAnimationFrame[] frames = null;
                    // Each element must be a JSON object, or the cast throws ClassCastException,
                    // and must hold character and delayMillis. Its style is read by deserializing
                    // that same element again, so style keys sit beside those two.
                    if (jsonObject.has("frames")) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray("frames");
                        frames = new GlyphAnimationFrame[jsonArray.size()];
                        int index = 0;

                        for (Iterator<JsonElement> iterator = jsonArray.iterator(); iterator.hasNext();) {
                            JsonElement frameElement = iterator.next();
                            String character = GsonHelper.getAsString((JsonObject)frameElement, "character");
                            // Only the first code point is used, so "ab" gives 'a'; an empty
                            // string gives code point 0.
                            int codePoint = character.isEmpty() ? 0 : character.codePointAt(0);
                            frames[index++] = new GlyphAnimationFrame(codePoint, this.deserialize(frameElement, type, jsonDeserializationContext), GsonHelper.getAsInt((JsonObject)frameElement, "delayMillis"));
                        }
                    }

                    SpriteInfo sprite = null;
                    // The defaults are width 8, height 8, xOffset 0, yOffset 3, and frameCount and
                    // frameDelayMillis 0. advance defaults to the width just read, so an image
                    // with width 16 and no advance gets advance 16.
                    if (jsonObject.has("image")) {
                        JsonObject imageObject = GsonHelper.getAsJsonObject(jsonObject, "image");
                        int width = GsonHelper.getAsInt(imageObject, "width", 8);
                        sprite = new SpriteInfo(GsonHelper.getAsString(imageObject, "url"), width, GsonHelper.getAsInt(imageObject, "height", 8), GsonHelper.getAsInt(imageObject, "xOffset", 0), GsonHelper.getAsInt(imageObject, "yOffset", 3), GsonHelper.getAsInt(imageObject, "advance", width), GsonHelper.getAsInt(imageObject, "frameCount", 0), GsonHelper.getAsInt(imageObject, "frameDelayMillis", 0));
                    }

                    return new TextStyle(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font, frames, sprite);
                }
            } else {
                return null;
            }
        }

        @Nullable
        private static ResourceLocation parseFont(JsonObject jsonObject) {
            // An invalid name throws JsonSyntaxException naming it instead of letting
            // ResourceException escape.
            if (jsonObject.has("font")) {
                String fontName = GsonHelper.getAsString(jsonObject, "font");

                try {
                    return new ResourceLocation(fontName);
                } catch (ResourceException e) {
                    throw new JsonSyntaxException("Invalid font name: " + fontName);
                }
            } else {
                return null;
            }
        }

        /**
         * Returns null, with no error, when the event cannot be read or its action is not allowed
         * from the server.
         */
        @Nullable
        private static HoverEvent parseHoverEvent(JsonObject jsonObject) {
            if (jsonObject.has("hoverEvent")) {
                HoverEvent hoverEvent = HoverEvent.deserialize(GsonHelper.getAsJsonObject(jsonObject, "hoverEvent"));
                if (hoverEvent != null) {
                    if (hoverEvent.getAction().isAllowedFromServer()) {
                        return hoverEvent;
                    }
                }
            }

            return null;
        }

        @Nullable
        private static ClickEvent parseClickEvent(JsonObject jsonObject) {
            // Needs a known action, a value and an action allowed from the server; a missing or
            // refused part gives null, not an exception.
            if (jsonObject.has("clickEvent")) {
                JsonObject clickObject = GsonHelper.getAsJsonObject(jsonObject, "clickEvent");
                String actionName = GsonHelper.getAsString(clickObject, "action", (String)null);
                ClickEvent.Action action = actionName == null ? null : ClickEvent.Action.getByName(actionName);
                String value = GsonHelper.getAsString(clickObject, "value", (String)null);
                if (action != null && value != null && action.isAllowedFromServer()) {
                    return new ClickEvent(action, value);
                }
            }

            return null;
        }

        @Nullable
        private static String parseInsertion(JsonObject jsonObject) {
            return GsonHelper.getAsString(jsonObject, "insertion", (String)null);
        }

        @Nullable
        private static ChatColor parseColor(JsonObject jsonObject) {
            if (jsonObject.has("color")) {
                String colorName = GsonHelper.getAsString(jsonObject, "color");
                return ChatColor.parse(colorName);
            } else {
                return null;
            }
        }

        @Nullable
        private static Boolean parseBoolean(JsonObject jsonObject, String string) {
            // An absent key gives null rather than false, keeping unset apart from explicitly
            // false.
            return jsonObject.has(string) ? Boolean.valueOf(jsonObject.get(string).getAsBoolean()) : null;
        }

        /**
         * EMPTY gives null, and every other style gives an object holding only its non-null
         * attributes, so a round trip keeps unset attributes unset.
         */
        @Override
        @Nullable
        public JsonElement serialize(TextStyle style, Type type, JsonSerializationContext jsonSerializationContext) {
            if (style.isEmpty()) {
                return null;
            } else {
                JsonObject jsonObject = new JsonObject();
                if (style.bold != null) {
                    jsonObject.addProperty("bold", style.bold);
                }

                if (style.italic != null) {
                    jsonObject.addProperty("italic", style.italic);
                }

                if (style.underlined != null) {
                    jsonObject.addProperty("underlined", style.underlined);
                }

                if (style.strikethrough != null) {
                    jsonObject.addProperty("strikethrough", style.strikethrough);
                }

                if (style.obfuscated != null) {
                    jsonObject.addProperty("obfuscated", style.obfuscated);
                }

                if (style.color != null) {
                    jsonObject.addProperty("color", style.color.getName());
                }

                if (style.insertion != null) {
                    jsonObject.add("insertion", jsonSerializationContext.serialize(style.insertion));
                }

                if (style.clickEvent != null) {
                    JsonObject clickObject = new JsonObject();
                    clickObject.addProperty("action", style.clickEvent.getAction().getName());
                    clickObject.addProperty("value", style.clickEvent.getValue());
                    jsonObject.add("clickEvent", clickObject);
                }

                if (style.hoverEvent != null) {
                    jsonObject.add("hoverEvent", style.hoverEvent.serialize());
                }

                if (style.font != null) {
                    jsonObject.addProperty("font", style.font.toString());
                }

                // Each frame's style is serialized first, and the character and delay are then
                // added to the same object: the layout deserialize reads.
                if (style.frames != null) {
                    JsonArray array = new JsonArray();

                    for (GlyphAnimationFrame frame : style.frames) {
                        JsonObject frameObject = (JsonObject)this.serialize(frame.getStyle(), type, jsonSerializationContext);
                        // Builds a string from exactly one code point, which takes two chars when
                        // it lies outside the basic plane.
                        frameObject.addProperty("character", new String(new int[]{frame.getCharacter()}, 0, 1));
                        frameObject.addProperty("delayMillis", Integer.valueOf(frame.getDelayMillis()));
                        array.add(frameObject);
                    }

                    jsonObject.add("frames", array);
                }

                if (style.sprite != null) {
                    // The keys deserialize reads: SpriteInfo holds "width" and "height" as left
                    // and top, the offsets as width and height, "advance" as its base height.
                    JsonObject imageObject = new JsonObject();
                    imageObject.addProperty("url", style.sprite.getUrl());
                    imageObject.addProperty("width", style.sprite.getLeft());
                    imageObject.addProperty("height", style.sprite.getTop());
                    imageObject.addProperty("xOffset", style.sprite.getWidth());
                    imageObject.addProperty("yOffset", style.sprite.getHeight());
                    // The base height is narrowed to int because the advance key is read back with
                    // getAsInt.
                    imageObject.addProperty("advance", (int)style.sprite.getBaseHeight());
                    imageObject.addProperty("frameCount", style.sprite.getPadding());
                    imageObject.addProperty("frameDelayMillis", style.sprite.getMargin());
                    jsonObject.add("image", imageObject);
                }

                return jsonObject;
            }
        }
    }
}
