/*
 * Immutable packet carrying three experience values. The buffer constructor reads them in the
 * order write emits them: float, var-int, float. handle passes the packet to the listener's visit.
 */
package app.core;

public class ExperiencePacket
implements Packet<ElementVisitor> {
    private final float progress;
    private final int level;
    private final float totalExperience;

    public ExperiencePacket(float progress, int level, float totalExperience) {
        this.progress = progress;
        this.level = level;
        this.totalExperience = totalExperience;
    }

    /**
     * The read order must match write exactly, or every later field is read from the wrong bytes.
     */
    public ExperiencePacket(FriendlyByteBuf buf) {
        this.progress = buf.readFloat();
        this.level = buf.readVarInt();
        this.totalExperience = buf.readFloat();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeFloat(this.progress);
        buf.writeVarInt(this.level);
        buf.writeFloat(this.totalExperience);
    }

    @Override
    public void handle(ElementVisitor listener) {
        listener.visit(this);
    }

    public float getProgress() {
        return this.progress;
    }

    public int getLevel() {
        return this.level;
    }

    public float getTotalExperience() {
        return this.totalExperience;
    }
}
