/*
 * A network packet carrying an objective name, an action, an optional display name and an integer
 * value, with one constructor for sending and one for reading from a buffer. write and the reading
 * constructor use the same order: name, action, display name with an empty string standing for
 * null, then the value as a VarInt only when the action is not REMOVE. handle passes the packet to
 * the handler's visit.
 */
package app.core;

import java.util.Objects;

import javax.annotation.Nullable;

public class ObjectivePacket implements Packet<PacketHandler2>
{
    private final String objectiveName;
    @Nullable
    private final String displayName;
    private final int value;
    private final ScoreboardSyncHandler.ObjectiveAction action;
    
    public ObjectivePacket(final ScoreboardSyncHandler.ObjectiveAction action, @Nullable final String displayName, final String objectiveName, final int value) {
        super();
        // Every action other than REMOVE needs a display name; REMOVE may go without one.
        if (action != ScoreboardSyncHandler.ObjectiveAction.REMOVE && displayName == null) {
            throw new IllegalArgumentException("Need an objective name");
        }
        this.objectiveName = objectiveName;
        this.displayName = displayName;
        this.value = value;
        this.action = action;
    }
    
    public ObjectivePacket(final FriendlyByteBuf pb) {
        super();
        this.objectiveName = pb.readUtf();
        this.action = pb.readEnum(ScoreboardSyncHandler.ObjectiveAction.class);
        final String s0 = pb.readUtf();
        // An empty display name read from the wire becomes null, so a non-null empty name does not
        // survive a round trip.
        this.displayName = (Objects.equals(s0, "") ? null : s0);
        if (this.action != ScoreboardSyncHandler.ObjectiveAction.REMOVE) {
            this.value = pb.readVarInt();
        }
        else {
            // REMOVE carries no value on the wire, so it always reads back as 0 whatever value was
            // sent.
            this.value = 0;
        }
    }
    
    @Override
    public void write(final FriendlyByteBuf packetbuffer) {
        packetbuffer.writeUtf(this.objectiveName);
        packetbuffer.writeEnum(this.action);
        packetbuffer.writeUtf((this.displayName == null) ? "" : this.displayName);
        if (this.action != ScoreboardSyncHandler.ObjectiveAction.REMOVE) {
            packetbuffer.writeVarInt(this.value);
        }
    }
    
    @Override
    public void handle(final PacketHandler2 handler) {
        handler.visit(this);
    }
    
    public String getObjectiveName() {
        return this.objectiveName;
    }
    
    @Nullable
    public String getDisplayName() {
        return this.displayName;
    }
    
    public int getValue() {
        return this.value;
    }
    
    public ScoreboardSyncHandler.ObjectiveAction getAction() {
        return this.action;
    }
}
