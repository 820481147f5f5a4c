/*
 * Keeps a sign's four lines in two parallel arrays, raw and filtered, plus color, glow,
 * editability and an owner. Saving writes each raw line as JSON, and a filtered line only where it
 * differs; loading reads them back and falls back to the raw line. Three boolean flags sit in int
 * fields masked with a per-run key, and they are read and written only through the static helpers.
 * getRenderComponents caches rendered lines for one filter mode, and any change to a line clears
 * that cache.
 */
package app.core;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import javax.annotation.Nullable;

public class SignBlockEntity extends BlockEntityBase
{
    public static final int LINE_COUNT = 4;

    /**
     * Index i pairs with messages[i] and filteredMessages[i]; both arrays hold LINE_COUNT entries.
     */
    private static final String[] TEXT_KEYS = new String[]{"Text1", "Text2", "Text3", "Text4"};

    private static final String[] FILTERED_TEXT_KEYS = new String[]{"FilteredText1", "FilteredText2", "FilteredText3", "FilteredText4"};

    private final Component[] messages;

    private final Component[] filteredMessages;

    /**
     * Holds the editable flag, masked; it starts as a masked false.
     */
    private int colorSeedA = (int)(0L ^ xorKey);

    @Nullable
    private UUID owner;

    @Nullable
    private Text[] cachedComponents;

    /**
     * Records which filter mode cachedComponents was built for.
     */
    private int glowSeedA = (int)(0L ^ xorKey);

    private DyeColor color;

    /**
     * Holds the glowing-text flag, masked.
     */
    private int glowSeedB = (int)(0L ^ xorKey);

    // Boolean flags are stored XOR-masked with this per-run random key.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public SignBlockEntity(BlockPos pos, CachedBlockState state)
    {
        super(BlockEntityType.SIGN, pos, state);
        this.messages = new Component[]{LiteralText2.EMPTY, LiteralText2.EMPTY, LiteralText2.EMPTY, LiteralText2.EMPTY};
        this.filteredMessages = new Component[]{LiteralText2.EMPTY, LiteralText2.EMPTY, LiteralText2.EMPTY, LiteralText2.EMPTY};
        // New signs start editable; load clears this before reading.
        setColorSeed(this, true);
        this.color = DyeColor.BLACK;
    }

    @Override
    protected void saveAdditional(NbtCompound nbt)
    {
        super.saveAdditional(nbt);

        for (int i = 0; i < 4; ++i)
        {
            Component text = this.messages[i];
            String s = Component.Serializer.toJson(text);
            nbt.setString(TEXT_KEYS[i], s);
            Component text2 = this.filteredMessages[i];

            // A filtered line is stored only when it differs, and load copies the raw line when
            // the key is absent.
            if (!text2.equals(text))
            {
                nbt.setString(FILTERED_TEXT_KEYS[i], Component.Serializer.toJson(text2));
            }
        }

        nbt.setString("Color", this.color.getName());
        nbt.setBoolean("GlowingText", isGlowingFlag(this));
    }

    @Override
    public void load(NbtCompound nbt)
    {
        // Loaded signs are not editable; setEditable(true) must be called to allow editing again.
        setColorSeed(this, false);
        super.load(nbt);
        this.color = DyeColor.byName(nbt.getString("Color"), DyeColor.BLACK);

        for (int i = 0; i < 4; ++i)
        {
            Component text = this.parseMessage(nbt.getString(TEXT_KEYS[i]));
            this.messages[i] = text;
            String filteredKey = FILTERED_TEXT_KEYS[i];

            // Type 8 is the string tag type, so a missing or non-string entry falls back to the
            // raw line.
            if (nbt.hasTagOfType(filteredKey, 8))
            {
                this.filteredMessages[i] = this.parseMessage(nbt.getString(filteredKey));
            }
            else
            {
                this.filteredMessages[i] = text;
            }
        }

        // The lines changed, so render components are rebuilt on the next request.
        this.cachedComponents = null;
        setGlowingFlag(this, nbt.getBoolean("GlowingText"));
    }

    private Component parseMessage(String text)
    {
        Component text2 = this.parseRaw(text);

        // Only a server level resolves the component against a sign command source; if resolution
        // fails, the unresolved text is kept.
        if (this.level instanceof ServerLevel)
        {
            try
            {
                CommandSource serverCommandSource = this.createCommandSource(null);
                return ComponentUtils.resolveComponent(serverCommandSource, text2, null, 0);
            }
            catch (CommandSyntaxException e)
            {
                return text2;
            }
        }
        else
        {
            return text2;
        }
    }

    /**
     * Any parse failure or null result gives the empty text, so bad JSON never throws out of load.
     */
    private Component parseRaw(String json)
    {
        try
        {
            MutableText text = Component.Serializer.fromJson(json);

            if (text != null)
            {
                return text;
            }
        }
        catch (Exception e)
        {
        }

        return LiteralText2.EMPTY;
    }

    public Component getMessage(int line, boolean filtered)
    {
        // line must be 0 to 3, or the array index throws.
        return this.getMessagesFor(filtered)[line];
    }

    public void setMessage(int line, Component text)
    {
        this.setMessages(line, text, text);
    }

    public void setMessages(int line, Component text, Component filteredMessage)
    {
        this.messages[line] = text;
        this.filteredMessages[line] = filteredMessage;
        // Clears the cache so the next render picks up the new text.
        this.cachedComponents = null;
    }

    public Text[] getRenderComponents(boolean filtered, Function<Component, Text> textOrderedTextFactory)
    {
        // Rebuilds when there is no cache or when the other filter mode is requested, so switching
        // filtered back and forth rebuilds every time.
        if (this.cachedComponents == null || isGlowSeedSet(this) != filtered)
        {
            setGlowSeed(this, filtered);
            this.cachedComponents = new Text[4];

            for (int i = 0; i < 4; ++i)
            {
                this.cachedComponents[i] = textOrderedTextFactory.apply(this.getMessage(i, filtered));
            }
        }

        return this.cachedComponents;
    }

    private Component[] getMessagesFor(boolean filtered)
    {
        return filtered ? this.filteredMessages : this.messages;
    }

    public BlockEntityDataPacket createUpdatePacket()
    {
        return BlockEntityDataPacket.of(this);
    }

    @Override
    public NbtCompound getUpdateTag()
    {
        // Clients receive the full save tag, lines included.
        return this.createSaveTag();
    }

    @Override
    public boolean skipsSync()
    {
        return true;
    }

    public boolean isEditable()
    {
        return isColorSeedSet(this);
    }

    public void setEditable(boolean editable)
    {
        setColorSeed(this, editable);

        if (!editable)
        {
            this.owner = null;
        }
    }

    public void setOwner(UUID uuid)
    {
        this.owner = uuid;
    }

    @Nullable
    public UUID getOwner()
    {
        return this.owner;
    }

    /**
     * Uses the filtered lines when the player filters text. Each line with a run-command click
     * event runs it, top to bottom, with the player as source. Always returns true, whether or not
     * any command ran.
     */
    public boolean runCommands(ServerPlayer player)
    {
        Component[] atTexts = this.getMessagesFor(player.isTextFilteringEnabled());

        for (Component atText : atTexts)
        {
            ClickEvent clickEvent = atText.getStyle().getClickEvent();

            if (clickEvent != null && clickEvent.getAction() == ClickEvent.Action.RUN_COMMAND)
            {
                Server server = player.getServer();
                server.getCommands().performCommand(this.createCommandSource(player), clickEvent.getValue());
            }
        }

        return true;
    }

    public CommandSource createCommandSource(@Nullable ServerPlayer playerEntity)
    {
        // With no player the source is named "Sign". It gets permission level 2 and the block's
        // position, and the level is cast to ServerLevel.
        String string = playerEntity == null ? "Sign" : playerEntity.getName().getString();
        Component text = playerEntity == null ? new LiteralText2("Sign") : playerEntity.getDisplayName();
        return new CommandSource(PlayerTracker.NULL, Vec32.fromPositionOffset(this.pos), Vec2.ZERO, (ServerLevel)this.level,
                                      2, string, text, this.level.getServer(), playerEntity);
    }

    public DyeColor getColor()
    {
        return this.color;
    }

    public boolean setColor(DyeColor color)
    {
        // Returns false and skips the update when the color is unchanged.
        if (color != this.getColor())
        {
            this.color = color;
            this.markUpdated();
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isGlowing()
    {
        return isGlowingFlag(this);
    }

    public boolean setGlowing(boolean glowing)
    {
        if (isGlowingFlag(this) != glowing)
        {
            setGlowingFlag(this, glowing);
            this.markUpdated();
            return true;
        }
        else
        {
            return false;
        }
    }

    private void markUpdated()
    {
        // Runs tick, then reports the block as updated with the same old and new state and flag
        // value 3.
        this.tick();
        this.level.sendBlockUpdated(this.getPos(), this.getBlockState(), this.getBlockState(), 3);
    }

    @Override
    public Packet getUpdatePacket()
    {
        return this.createUpdatePacket();
    }

    public static boolean isColorSeedSet(SignBlockEntity signData)
    {
        // Unmasking restores the stored 0 or 1, and only bit 0 is tested: with key K the setter
        // stores 1 ^ K, and (1 ^ K) ^ K = 1.
        return ((int)(signData.colorSeedA ^ xorKey) & 1) != 0;
    }

    public static void setColorSeed(SignBlockEntity signData, boolean flag)
    {
        // Both sides are cast to int, so only the low 32 bits of xorKey mask the flag; the getter
        // XORs with the full long and casts back, which restores the same low bits.
        signData.colorSeedA = (int)(long)(flag ? 1 : 0) ^ (int)xorKey;
    }

    public static boolean isGlowSeedSet(SignBlockEntity signData)
    {
        return ((int)(signData.glowSeedA ^ xorKey) & 1) != 0;
    }

    public static void setGlowSeed(SignBlockEntity signData, boolean flag)
    {
        signData.glowSeedA = (int)(long)(flag ? 1 : 0) ^ (int)xorKey;
    }

    public static boolean isGlowingFlag(SignBlockEntity signData)
    {
        return ((int)(signData.glowSeedB ^ xorKey) & 1) != 0;
    }

    public static void setGlowingFlag(SignBlockEntity signData, boolean flag)
    {
        signData.glowSeedB = (int)(long)(flag ? 1 : 0) ^ (int)xorKey;
    }
}
