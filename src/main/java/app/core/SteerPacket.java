/*
 * Network packet for steering input: two floats for sideways and forward movement, plus jump and
 * sneak flags packed into one byte. write and the buffer constructor must keep the same field
 * order.
 */
package app.core;

public class SteerPacket implements Packet<PacketHandler> {
    private static final int JUMP_FLAG = 1;
    private static final int SNEAK_FLAG = 2;
    private final float sideways;
    private final float forward;
    private final boolean jumping;
    private final boolean sneaking;

    public SteerPacket(float pSideways, float pForward, boolean pJumping, boolean pSneaking) {
        this.sideways = pSideways;
        this.forward = pForward;
        this.jumping = pJumping;
        this.sneaking = pSneaking;
    }

    public SteerPacket(FriendlyByteBuf pBuffer) {
        this.sideways = pBuffer.readFloat();
        this.forward = pBuffer.readFloat();
        byte b0 = pBuffer.readByte();
        // Bit 1 is jump and bit 2 is sneak; any other bits are ignored.
        this.jumping = (b0 & 1) > 0;
        this.sneaking = (b0 & 2) > 0;
    }

    public void write(FriendlyByteBuf pBuffer) {
        pBuffer.writeFloat(this.sideways);
        pBuffer.writeFloat(this.forward);
        // Example: jumping and sneaking both set gives byte 3, and jumping alone gives 1.
        byte b0 = 0;
        if (this.jumping) {
            b0 = (byte)(b0 | 1);
        }

        if (this.sneaking) {
            b0 = (byte)(b0 | 2);
        }

        pBuffer.writeByte(b0);
    }

    public void handle(PacketHandler pHandler) {
        pHandler.visit(this);
    }

    public float getSideways() {
        return this.sideways;
    }

    public float getForward() {
        return this.forward;
    }

    public boolean isJumping() {
        return this.jumping;
    }

    public boolean isSneaking() {
        return this.sneaking;
    }
}
