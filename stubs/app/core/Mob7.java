// Stand-in for the base game's custom payload packet as the client listener names it (a channel id and its bytes; host class, not rebuilt).
package app.core;

public class Mob7 implements Packet<ElementVisitor> {
   public static final ResourceLocation MARKER_CHANNEL = new ResourceLocation("debug/game_test_add_marker");
   public static final ResourceLocation CLEAR_MARKERS_CHANNEL = new ResourceLocation("debug/game_test_clear");
   private final ResourceLocation channel;
   private final FriendlyByteBuf data;

   public Mob7(ResourceLocation channel, FriendlyByteBuf data) {
      this.channel = channel;
      this.data = data;
   }

   public ResourceLocation getChannel() { return channel; }
   public FriendlyByteBuf getData() { return data; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeResourceLocation(channel);
      buffer.writeBytes(data.copy());
   }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
