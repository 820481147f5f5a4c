package app.core;

import java.util.EnumSet;
import java.util.Set;

public class PlayerPositionPacket implements Packet<ElementVisitor> {
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final Set<RelativeFlag> relativeFlags;
    private final int teleportId;
    private final boolean onGround;

    public PlayerPositionPacket(double x, double y, double z, float yaw, float pitch, Set<RelativeFlag> relativeFlags, int teleportId, boolean onGround) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        // The set is kept as passed, and getRelativeFlags returns that same set.
        this.relativeFlags = relativeFlags;
        this.teleportId = teleportId;
        this.onGround = onGround;
    }

    /** Constructs a new packet by reading the given buffer.
     * @param buf Packet buffer containing serialized data. */
    public PlayerPositionPacket(FriendlyByteBuf buf)
    {
        // Fields must be read in the same order write uses, since any mismatch shifts every later
        // value.
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.yaw = buf.readFloat();
        this.pitch = buf.readFloat();
        // Flags travel as one unsigned byte, and bits 5-7 are ignored on read.
        this.relativeFlags = RelativeFlag.fromBits(buf.readUnsignedByte());
        this.teleportId = buf.readVarInt();
        this.onGround = buf.readBoolean();
    }

    /** Writes this packet into the given buffer.
     * @param buf Buffer to serialize to. */
    @Override
    public void write(FriendlyByteBuf buf)
    {
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeFloat(this.yaw);
        buf.writeFloat(this.pitch);
        buf.writeByte(PlayerPositionPacket.RelativeFlag.toBits(this.relativeFlags));
        buf.writeVarInt(this.teleportId);
        buf.writeBoolean(this.onGround);
    }

    /** Passes this packet to the given handler.
     * @param visitor Handler which should be used to process the packet. */
    @Override
    public void handle(ElementVisitor visitor)
    {
        visitor.handlePlayerPosition(this);
    }

    /** Gets the X coordinate.
     * @return X coordinate. */
    public double getX() {
        return this.x;
    }

    /** Gets the Y coordinate.
     * @return Y coordinate. */
    public double getY() {
        return this.y;
    }

    /** Gets the Z coordinate.
     * @return Z coordinate. */
    public double getZ() {
        return this.z;
    }

    /** Gets the yaw.
     * @return the yaw. */
    public float getYaw() {
        return this.yaw;
    }

    /** Gets the pitch.
     * @return the pitch. */
    public float getPitch() {
        return this.pitch;
    }

    /** Gets the teleport ID.
     * @return the teleport ID. */
    public int getTeleportId() {
        return this.teleportId;
    }

    /** Gets the boolean flag sent with this packet.
     * @return the flag value. */
    public boolean isOnGround() {
        return this.onGround;
    }

    /** Gets the {@link Set} of flags indicating which fields are relative to the player's current values.
     * If a flag is not present, the corresponding field is an absolute value.
     * @return the set of {@link RelativeFlag}s. */
    public Set<RelativeFlag> getRelativeFlags() {
        return this.relativeFlags;
    }

    /** Enumeration values which define whether a particular element of the packet data is interpreted as
     * being relative to the current player value.*/
    public enum RelativeFlag {
        /**
         * Each flag's number is its bit on the wire, so renumbering changes the encoding.
         */
        X(0),
        Y(1),
        Z(2),
        Y_ROT(3),
        X_ROT(4);

        private final int bit;

        RelativeFlag(int bit) {
            this.bit = bit;
        }

        private int getMask() {
            return 1 << this.bit;
        }

        private boolean isSet(int flags) {
            // With a single-bit mask, this only tests that bit.
            return (flags & this.getMask()) == this.getMask();
        }

        /** Converts a bit field into a {@link Set} of relative flags.
         * @param data Byte value representing the relative flags.
         * @return Set with the relative flags set. */
        public static Set<RelativeFlag> fromBits(int data)
        {
            Set<RelativeFlag> set = EnumSet.noneOf(RelativeFlag.class);

            for(RelativeFlag l : values())
            {
                if (l.isSet(data))
                {
                    set.add(l);
                }
            }

            return set;
        }

        /** Reduces a set of relativity flags into a bit field.
         * @param flags {@link Set} containing the flags to reduce.
         * @return Bit field with one bit per flag. */
        public static int toBits(Set<RelativeFlag> flags)
        {
            // For example, {X, Z} gives 0b101 = 5. Five flags reach at most 31, which fits in the
            // byte written.
            int i = 0;

            for(RelativeFlag f : flags)
            {
                i |= f.getMask();
            }

            return i;
        }
    }
}
