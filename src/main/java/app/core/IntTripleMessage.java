/*
 * Carries three int coordinates as a network packet. The buffer constructor reads them in the same
 * X, Y, Z order that write emits, and handle passes the message to the visitor's handle method.
 */
package app.core;

public class IntTripleMessage implements Packet<ElementVisitor> {

    private final int chunkX;
    private final int chunkY;
    private final int chunkZ;

    public IntTripleMessage(int chunkX, int chunkY, int chunkZ) {
        this.chunkX = chunkX;
        this.chunkY = chunkY;
        this.chunkZ = chunkZ;
    }

    /**
     * Must read in exactly the order write uses; each readInt takes the next four bytes, so a
     * swapped order would mix up the axes.
     */
    public IntTripleMessage(FriendlyByteBuf buf) {
        this.chunkX = buf.readInt();
        this.chunkY = buf.readInt();
        this.chunkZ = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.chunkX);
        buf.writeInt(this.chunkY);
        buf.writeInt(this.chunkZ);
    }

    @Override
    public void handle(ElementVisitor handler) {
        handler.handle(this);
    }

    public int getPosX() {
        return this.chunkX;
    }

    public int getPosY() {
        return this.chunkY;
    }

    public int getPosZ() {
        return this.chunkZ;
    }
    
}
