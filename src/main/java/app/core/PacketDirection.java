package app.core;

/**
 * Direction a packet travels, and opposite() maps each value to the other.
 */
public enum PacketDirection {
    SERVERBOUND,
    CLIENTBOUND;

    public PacketDirection opposite() {
        return this == CLIENTBOUND ? SERVERBOUND : CLIENTBOUND;
    }
}
