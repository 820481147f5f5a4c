/*
 * Network packet carrying two ints as var-ints; the buffer constructor must read x then y in the
 * same order write emits them, and handle passes the packet to the listener's visit.
 */
package app.core;

public class IntPairPacket4
implements Packet<ObjectVisitor> {
    private final int x;
    private final int y;

    public IntPairPacket4(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public IntPairPacket4(FriendlyByteBuf buf) {
        this.x = buf.readVarInt();
        this.y = buf.readVarInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.x);
        buf.writeVarInt(this.y);
    }

    @Override
    public void handle(ObjectVisitor listener) {
        listener.visit(this);
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }
}
