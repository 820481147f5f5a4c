/*
 * Describes how an advancement is shown: title, description, icon stack, optional background,
 * frame, toast/chat/hidden flags and an x/y position. Instances come from fromJson, from read on a
 * byte buffer or from the constructor, and go back out through toJson and write. Every field is
 * final except the position, which only setPosition changes. The JSON form carries no position,
 * while the buffer form carries it but drops announceToChat, so read always restores that flag as
 * false.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

public class AdvancementDisplay {

    private final Component title;
    private final Component description;
    private final ItemStack icon;
    /**
     * Null means no background; in the buffer form, bit 1 of the flags int records whether one
     * follows.
     */
    @Nullable
    private final ResourceLocation background;
    /**
     * Defaults to TASK when the JSON has no frame key.
     */
    private final AdvancementFrame frame;
    private final boolean showToast;
    private final boolean announceToChat;
    private final boolean hidden;
    private float x;
    private float y;

    public AdvancementDisplay(ItemStack icon, Component title, Component description, @Nullable ResourceLocation background, AdvancementFrame frame, boolean showToast, boolean announceToChat, boolean hidden) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.background = background;
        this.frame = frame;
        this.showToast = showToast;
        this.announceToChat = announceToChat;
        this.hidden = hidden;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Component getTitle() {
        return this.title;
    }

    public Component getDescription() {
        return this.description;
    }

    public ItemStack getIcon() {
        return this.icon;
    }

    @Nullable
    public ResourceLocation getBackground() {
        return this.background;
    }

    public AdvancementFrame getFrame() {
        return this.frame;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public boolean shouldShowToast() {
        return this.showToast;
    }

    public boolean shouldAnnounceToChat() {
        return this.announceToChat;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Parses title and description first and throws JsonSyntaxException if either comes back null,
     * before the icon is looked at. Absent optional keys take defaults: frame TASK, show_toast
     * true, announce_to_chat true, hidden false, no background. For example, JSON with only title,
     * description and an icon item gives a visible TASK display that toasts and announces.
     */
    public static AdvancementDisplay fromJson(JsonObject json) {
        MutableText title = Component.SERIALIZER.fromJson(json.get("title"));
        MutableText description = Component.SERIALIZER.fromJson(json.get("description"));
        if (title != null && description != null) {
            ItemStack icon = parseIcon(GsonHelper.getAsJsonObject(json, "icon"));
            ResourceLocation background = json.has("background") ? new ResourceLocation(GsonHelper.getAsString(json, "background")) : null;
            AdvancementFrame frame = json.has("frame")
                    ? AdvancementFrame.byName(GsonHelper.getAsString(json, "frame"))
                    : AdvancementFrame.TASK;
            boolean showToast = GsonHelper.getAsBoolean(json, "show_toast", true);
            boolean announceToChat = GsonHelper.getAsBoolean(json, "announce_to_chat", true);
            boolean hidden = GsonHelper.getAsBoolean(json, "hidden", false);
            return new AdvancementDisplay(icon, title, description, background, frame, showToast, announceToChat, hidden);
        } else {
            throw new JsonSyntaxException("Both title and description must be set");
        }
    }

    /**
     * The item id is resolved before the data check, so a present data key is rejected even when
     * the item resolves. An optional nbt value is turned into a string and parsed as a tag, and a
     * parse failure is rethrown as JsonSyntaxException carrying the parser's message.
     */
    private static ItemStack parseIcon(JsonObject json) {
        if (!json.has("item")) {
            throw new JsonSyntaxException("Unsupported icon type, currently only items are supported (add 'item' key)");
        } else {
            Item item = Registries.ITEM.get(new ResourceLocation(GsonHelper.getAsString(json, "item")));
            if (json.has("data")) {
                throw new JsonParseException("Disallowed data tag found");
            } else {
                ItemStack stack = new ItemStack(item);
                if (json.has("nbt")) {
                    try {
                        NbtCompound tag = TagParser.parseTag(GsonHelper.convertToString(json.get("nbt"), "nbt"));
                        stack.setTag(tag);
                    } catch (CommandSyntaxException e) {
                        throw new JsonSyntaxException("Invalid nbt tag: " + e.getMessage());
                    }
                }

                return stack;
            }
        }
    }

    /**
     * This order is the wire format, and read consumes fields in the same order. Flag bits are 1
     * for background present, 2 for show toast and 4 for hidden. For example, a background with
     * toast off and hidden on gives 1 | 4 = 5. The background goes after the flags so the reader
     * can check bit 1 first.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(this.title);
        buf.writeComponent(this.description);
        buf.writeItem(this.icon);
        buf.writeEnum(this.frame);
        int flags = 0;
        if (this.background != null) {
            flags |= 1;
        }

        if (this.showToast) {
            flags |= 2;
        }

        if (this.hidden) {
            flags |= 4;
        }

        buf.writeInt(flags);
        if (this.background != null) {
            buf.writeResourceLocation(this.background);
        }

        buf.writeFloat(this.x);
        buf.writeFloat(this.y);
    }

    /**
     * Mirrors write: with flags 5 it reads a background, sets showToast false and sets hidden
     * true.
     */
    public static AdvancementDisplay read(FriendlyByteBuf buf) {
        Component title = buf.readComponent();
        Component description = buf.readComponent();
        ItemStack icon = buf.readItem();
        AdvancementFrame frame = buf.readEnum(AdvancementFrame.class);
        int flags = buf.readInt();
        ResourceLocation background = (flags & 1) != 0 ? buf.readResourceLocation() : null;
        AdvancementDisplay display = new AdvancementDisplay(icon, title, description, background, frame, (flags & 2) != 0, false, (flags & 4) != 0);
        // Java evaluates arguments left to right, so the first float becomes x and the second
        // becomes y, matching write.
        display.setPosition(buf.readFloat(), buf.readFloat());
        return display;
    }

    /**
     * Writes every key fromJson reads, even when a key equals its default, so frame and flags
     * parse back unchanged. Background appears only when set.
     */
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.add("icon", this.iconToJson());
        json.add("title", Component.SERIALIZER.toJsonTree(this.title));
        json.add("description", Component.SERIALIZER.toJsonTree(this.description));
        json.addProperty("frame", this.frame.getName());
        json.addProperty("show_toast", this.showToast);
        json.addProperty("announce_to_chat", this.announceToChat);
        json.addProperty("hidden", this.hidden);
        if (this.background != null) {
            json.addProperty("background", this.background.toString());
        }

        return json;
    }

    /**
     * The nbt key holds the tag's string form, which parseIcon feeds to TagParser, and it is
     * written only when the stack has a tag.
     */
    private JsonObject iconToJson() {
        JsonObject json = new JsonObject();
        json.addProperty("item", Registries.ITEM.getKey(this.icon.getItem()).toString());
        if (this.icon.hasTag()) {
            json.addProperty("nbt", this.icon.getTag().toString());
        }

        return json;
    }

}
