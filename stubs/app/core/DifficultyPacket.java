// Stand-in for the base game's difficulty change packet (host class, not rebuilt).
package app.core;

/**
 * Carries a difficulty and its lock flag, written in that order.
 */
public class DifficultyPacket implements Packet<ElementVisitor> {
   private final Difficulty difficulty;
   private final boolean locked;

   public DifficultyPacket(Difficulty difficulty, boolean locked) {
      this.difficulty = difficulty;
      this.locked = locked;
   }

   public Difficulty getDifficulty() { return difficulty; }
   public boolean isLocked() { return locked; }

   @Override
   public void write(FriendlyByteBuf buffer) { buffer.writeEnum(difficulty); buffer.writeBoolean(locked); }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
