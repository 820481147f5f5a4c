// Stand-in for the base game's display-objective packet (which objective a scoreboard slot shows; host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class DisplayObjectivePacket implements Packet<ElementVisitor> {
   private final int slot;
   @Nullable
   private final ZoneTracker objective;

   public DisplayObjectivePacket(int slot, @Nullable ZoneTracker objective) {
      this.slot = slot;
      this.objective = objective;
   }

   public int getSlot() { return slot; }
   @Nullable public ZoneTracker getObjective() { return objective; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeByte(slot); }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
