/*
 * Carries an entity's mob effect over the network as an entity id, an effect id byte, an amplifier
 * byte, a duration and a flag byte. One constructor packs these from a MobEffectInstance. The
 * other reads them from a buffer in the exact order write emits them. handle passes the packet to
 * its listener.
 */
package app.core;

public class ConfigPacket2 implements Packet<PacketHandler2> {

    private final int entityId;
    private final byte value;
    private final byte mode;
    private final int maxSize;
    private final byte flags;

    private static final int FLAG_AMBIENT = 0x01;
    private static final int FLAG_VISIBLE = 0x02;
    private static final int FLAG_SHOW_ICON = 0x04;

    public ConfigPacket2(int entity, MobEffectInstance effect) {
        this.entityId = entity;
        // Masking keeps only the low 8 bits, so ids above 255 wrap around.
        this.value = (byte) (MobEffect.getId(effect.getEffect()) & 255);
        this.mode = (byte) (effect.getAmplifier() & 255);
        
        // Durations over 32767 are clamped; for example, 40000 is sent as 32767, which isUnlimited
        // then reports as true, as it does for an exact 32767.
        if (effect.getDuration() > 32767) {
            this.maxSize = 32767;
        } else {
            this.maxSize = effect.getDuration();
        }

        byte flags = 0;
        if (effect.isAmbient()) {
            flags |= (byte)FLAG_AMBIENT;
        }
        if (effect.isVisible()) {
            flags |= (byte)FLAG_VISIBLE;
        }
        if (effect.showIcon()) {
            flags |= (byte)FLAG_SHOW_ICON;
        }
        this.flags = flags;
    }

    public ConfigPacket2(FriendlyByteBuf buf) {
        this.entityId = buf.readVarInt();
        this.value = buf.readByte();
        this.mode = buf.readByte();
        this.maxSize = buf.readVarInt();
        this.flags = buf.readByte();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeByte(this.value);
        buf.writeByte(this.mode);
        buf.writeVarInt(this.maxSize);
        buf.writeByte(this.flags);
    }

    public boolean isUnlimited() {
        return this.maxSize == 32767;
    }

    @Override
    public void handle(PacketHandler2 listener) {
        listener.handle(this);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public byte getValue() {
        return this.value;
    }

    public byte getMode() {
        return this.mode;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public boolean isHidden() {
        // Tests bit 0x02, which the packing constructor sets when the effect is visible.
        return (this.flags & FLAG_VISIBLE) == FLAG_VISIBLE;
    }

    public boolean isLocked() {
        // Tests bit 0x01, set when the effect is ambient.
        return (this.flags & FLAG_AMBIENT) == FLAG_AMBIENT;
    }

    public boolean isSilent() {
        // Tests bit 0x04, set when the effect shows its icon.
        return (this.flags & FLAG_SHOW_ICON) == FLAG_SHOW_ICON;
    }
}
