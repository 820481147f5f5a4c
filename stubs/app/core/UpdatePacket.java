// Stand-in for the base game's boss event packet (adds, removes or updates one boss bar; host class, not rebuilt).
package app.core;

import java.util.UUID;

public class UpdatePacket implements Packet<ElementVisitor> {
   private enum Operation { ADD, REMOVE, PROGRESS, NAME, STYLE, PROPERTIES }

   private final UUID id;
   private final Operation operation;
   private final Component name;
   private final float progress;
   private final Emitter.Quality quality;
   private final Emitter.Shape shape;
   private final boolean darkenScreen;
   private final boolean playBossMusic;
   private final boolean createFog;

   private UpdatePacket(UUID id, Operation operation, Emitter event) {
      this.id = id;
      this.operation = operation;
      this.name = event == null ? null : event.getName();
      this.progress = event == null ? 0.0F : event.getProgress();
      this.quality = event == null ? null : event.getQuality();
      this.shape = event == null ? null : event.getShape();
      this.darkenScreen = event != null && event.shouldDarkenScreen();
      this.playBossMusic = event != null && event.shouldPlayBossMusic();
      this.createFog = event != null && event.shouldCreateWorldFog();
   }

   public static UpdatePacket ofAdded(Emitter event) { return new UpdatePacket(event.getId(), Operation.ADD, event); }
   public static UpdatePacket ofRemoved(UUID id) { return new UpdatePacket(id, Operation.REMOVE, null); }
   public static UpdatePacket ofSize(Emitter event) { return new UpdatePacket(event.getId(), Operation.PROGRESS, event); }
   public static UpdatePacket ofComponent(Emitter event) { return new UpdatePacket(event.getId(), Operation.NAME, event); }
   public static UpdatePacket ofType(Emitter event) { return new UpdatePacket(event.getId(), Operation.STYLE, event); }
   public static UpdatePacket ofFlags(Emitter event) { return new UpdatePacket(event.getId(), Operation.PROPERTIES, event); }

   /** Hands this packet's change to the listener. */
   public void register(Listener listener) {
      switch (operation) {
         case ADD: listener.add(id, name, progress, quality, shape, darkenScreen, playBossMusic, createFog); break;
         case REMOVE: listener.remove(id); break;
         case PROGRESS: listener.updateProgress(id, progress); break;
         case NAME: listener.updateName(id, name); break;
         case STYLE: listener.updateStyle(id, quality, shape); break;
         default: listener.updateProperties(id, darkenScreen, playBossMusic, createFog); break;
      }
   }

   @Override
   public void write(FriendlyByteBuf buffer) {
      // Only the bar's id and operation are written here; the game's packet also writes the data
      // the operation carries (name, progress, style values or flags), so none of that reaches the
      // buffer from this stub.
      buffer.writeUUID(id);
      buffer.writeEnum(operation);
   }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }

   public interface Listener {
      default void add(UUID id, Component name, float progress, Emitter.Quality quality, Emitter.Shape shape, boolean darkenScreen, boolean playBossMusic, boolean createFog) {}
      default void remove(UUID id) {}
      default void updateProgress(UUID id, float progress) {}
      default void updateName(UUID id, Component name) {}
      default void updateStyle(UUID id, Emitter.Quality quality, Emitter.Shape shape) {}
      default void updateProperties(UUID id, boolean darkenScreen, boolean playBossMusic, boolean createFog) {}
   }
}
