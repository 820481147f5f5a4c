/*
 * Network packet carrying a block position, three resource locations, a string label and a joint
 * type. The buffer constructor and write use the same field order, and handle passes the packet to
 * a visitor.
 */
package app.core;

public class StateSyncPacket implements Packet<ObjectVisitor> {
   private final BlockPos entity;
   private final ResourceLocation primary;
   private final ResourceLocation secondary;
   private final ResourceLocation tertiary;
   private final String label;
   private final JigsawBlockEntity.JointType alignment;

   public StateSyncPacket(BlockPos entity, ResourceLocation primary, ResourceLocation secondary, ResourceLocation tertiary, String label, JigsawBlockEntity.JointType alignment) {
      this.entity = entity;
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.label = label;
      this.alignment = alignment;
   }

   /**
    * Reads fields in exactly the order write emits them. A joint type name that does not match any
    * value falls back to ALIGNED instead of failing.
    */
   public StateSyncPacket(FriendlyByteBuf buf) {
      this.entity = buf.readBlockPos();
      this.primary = buf.readResourceLocation();
      this.secondary = buf.readResourceLocation();
      this.tertiary = buf.readResourceLocation();
      this.label = buf.readUtf();
      this.alignment = JigsawBlockEntity.JointType.byName(buf.readUtf()).orElse(JigsawBlockEntity.JointType.ALIGNED);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeBlockPos(this.entity);
      buf.writeResourceLocation(this.primary);
      buf.writeResourceLocation(this.secondary);
      buf.writeResourceLocation(this.tertiary);
      buf.writeUtf(this.label);
      // The joint type travels as its name, which the reading constructor maps back through
      // byName.
      buf.writeUtf(this.alignment.getName());
   }

   @Override
   public void handle(ObjectVisitor visitor) {
      // Dispatches to the visitor overload that takes this packet type.
      visitor.visit(this);
   }

   public BlockPos getEntity() {
      return this.entity;
   }

   public ResourceLocation getPrimary() {
      return this.primary;
   }

   public ResourceLocation getSecondary() {
      return this.secondary;
   }

   public ResourceLocation getTertiary() {
      return this.tertiary;
   }

   public String getLabel() {
      return this.label;
   }

   public JigsawBlockEntity.JointType getAlignment() {
      return this.alignment;
   }
}
