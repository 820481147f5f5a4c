/*
 * Network message carrying a player's entity id, profile UUID, position, and yaw and pitch each
 * packed into one byte. The player constructor fills it from the live player, and the buffer
 * constructor reads the fields in the order write emits them. The angle scale comes from two
 * public volatile static keys, each XORed with a fixed mask and read back as float bits, so
 * changing them alters the scaling of messages built afterwards only.
 */
package app.core;

import java.util.UUID;

public class EntityTrackingData implements Packet<ElementVisitor>
{
    private final int entityId;
    
    private final UUID uuid;
    
    private final double posX, posY, posZ;
    
    /**
     * Each angle is stored in one byte, so only 256 distinct values cross the wire.
     */
    private final byte yaw, pitch;
    
    // Masked float bits of the angle scale, numerator and denominator
    public static volatile long yawScaleKey = -9128588450116286231L;
    
    /**
     * yawScaleKey supplies the numerator and this key the denominator, for both yaw and pitch.
     */
    public static volatile long pitchScaleKey = -9128588450115499799L;
    
    public EntityTrackingData(final PlayerEntity playerIn)
    {
        this.entityId = playerIn.getId();
        this.uuid = playerIn.getGameProfile().getId();
        this.posX = playerIn.getX();
        this.posY = playerIn.getY();
        this.posZ = playerIn.getZ();
        // The float result is narrowed to int, then to byte, which keeps the low 8 bits and wraps:
        // a scaled value of 300 becomes 44.
        this.yaw = (byte) (playerIn.getYRot() * Float.intBitsToFloat((int) (EntityTrackingData.yawScaleKey ^ 0x8150BD2BC195C8E9L)) / Float.intBitsToFloat((int) (EntityTrackingData.pitchScaleKey ^ 0x8150BD2BC195C8E9L)));
        // Same scale as yaw, applied to the X rotation.
        this.pitch = (byte) (playerIn.getXRot() * Float.intBitsToFloat((int) (EntityTrackingData.yawScaleKey ^ 0x8150BD2BC195C8E9L)) / Float.intBitsToFloat((int) (EntityTrackingData.pitchScaleKey ^ 0x8150BD2BC195C8E9L)));
    }
    
    public EntityTrackingData(final FriendlyByteBuf bufIn)
    {
        this.entityId = bufIn.readVarInt();
        this.uuid = bufIn.readUUID();
        this.posX = bufIn.readDouble();
        this.posY = bufIn.readDouble();
        this.posZ = bufIn.readDouble();
        // Read as raw bytes; nothing here undoes the scaling.
        this.yaw = bufIn.readByte();
        this.pitch = bufIn.readByte();
    }
    
    @Override
    public void write(final FriendlyByteBuf buf)
    {
        buf.writeVarInt(this.entityId);
        buf.writeUUID(this.uuid);
        buf.writeDouble(this.posX);
        buf.writeDouble(this.posY);
        buf.writeDouble(this.posZ);
        buf.writeByte(this.yaw);
        buf.writeByte(this.pitch);
    }
    
    @Override
    public void accept(final ElementVisitor handler)
    {
        handler.handle(this);
    }
    
    public int getEntityId()
    {
        return this.entityId;
    }
    
    public UUID getUuid()
    {
        return this.uuid;
    }
    
    public double getPosX()
    {
        return this.posX;
    }
    
    public double getPosY()
    {
        return this.posY;
    }
    
    public double getPosZ()
    {
        return this.posZ;
    }
    
    public byte getYaw()
    {
        return this.yaw;
    }
    
    public byte getPitch()
    {
        return this.pitch;
    }
}
