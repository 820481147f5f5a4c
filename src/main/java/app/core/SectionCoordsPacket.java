/*
 * Implements a packet carrying two int section coordinates. The buffer constructor reads X then Z,
 * and write must keep that same order for a round trip to work. handle passes the packet to the
 * visitor's section-coordinate handler.
 */
package app.core;

public class SectionCoordsPacket implements Packet<ElementVisitor> {
   private final int sectionX;
   private final int sectionZ;

   public SectionCoordsPacket(int sectionX, int sectionZ) {
      this.sectionX = sectionX;
      this.sectionZ = sectionZ;
   }

   public SectionCoordsPacket(FriendlyByteBuf buf) {
      this.sectionX = buf.readInt();
      this.sectionZ = buf.readInt();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeInt(this.sectionX);
      buf.writeInt(this.sectionZ);
   }

   @Override
   public void handle(ElementVisitor visitor) {
      visitor.handleSectionCoords(this);
   }

   public int getSectionX() {
      return this.sectionX;
   }

   public int getSectionZ() {
      return this.sectionZ;
   }
}
