/*
 * Carries level, duration, ticks, amplifier, a click source, a hidden item and a map of numbered
 * items as one network packet. One constructor builds it from values and the other decodes it from
 * a buffer. write encodes the fields in the same order the buffer constructor reads them, and
 * accept hands the packet to the handler's handleEffects.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public class EffectsPacket implements Packet<PacketHandler> {

    /**
     * Upper bound on how many map entries the decoding constructor will accept.
     */
    private static final int MAX_SIZE = 128;
    private final int level;
    private final int duration;
    private final int ticks;
    private final int amplifier;
    private final ClickType source;
    private final ItemStack hiddenEffect;
    private final Int2ObjectMap<ItemStack> effects;

    public EffectsPacket(
            int level,
            int duration,
            int ticks,
            int amplifier,
            ClickType source,
            ItemStack hiddenEffect,
            Int2ObjectMap<ItemStack> effects
    ) {
        this.level = level;
        this.duration = duration;
        this.ticks = ticks;
        this.amplifier = amplifier;
        this.source = source;
        this.hiddenEffect = hiddenEffect;
        // Wrapped as unmodifiable, so callers of getEffects cannot change the map through it.
        this.effects = Int2ObjectMaps.unmodifiable(effects);
    }

    /**
     * The read order must match write exactly: byte, var-int, short, byte, enum, map, then item.
     * Any reordering on one side shifts every later field.
     */
    public EffectsPacket(FriendlyByteBuf buf) {
        this.level = buf.readByte();
        this.duration = buf.readVarInt();
        this.ticks = buf.readShort();
        this.amplifier = buf.readByte();
        this.source = buf.readEnum(ClickType.class);
        // Keys are read as shorts and widened to int. The factory is limited to MAX_SIZE, which
        // bounds the decoded entry count at 128.
        this.effects = Int2ObjectMaps.unmodifiable(buf.<Integer, ItemStack, Int2ObjectOpenHashMap<ItemStack>>readMap(FriendlyByteBuf.limitValue(Int2ObjectOpenHashMap<ItemStack>::new, MAX_SIZE), buf1 -> (int) buf1.readShort(), FriendlyByteBuf::readItem));
        this.hiddenEffect = buf.readItem();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // Level and amplifier travel as single bytes and ticks as a short, so only the low 8 or 16
        // bits survive a round trip; for example, a level of 200 reads back as -56.
        buf.writeByte(this.level);
        buf.writeVarInt(this.duration);
        buf.writeShort(this.ticks);
        buf.writeByte(this.amplifier);
        buf.writeEnum(this.source);
        // Each int key is written through writeShort, so keys outside the short range do not come
        // back unchanged.
        buf.writeMap(this.effects, FriendlyByteBuf::writeShort, FriendlyByteBuf::writeItem);
        buf.writeItem(this.hiddenEffect);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handleEffects(this);
    }

    public int getLevel() {
        return this.level;
    }

    public int getTicks() {
        return this.ticks;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public ItemStack getHiddenEffect() {
        return this.hiddenEffect;
    }

    public Int2ObjectMap<ItemStack> getEffects() {
        return this.effects;
    }

    public ClickType getSource() {
        return this.source;
    }

    public int getDuration() {
        return this.duration;
    }
}
