// Stand-in for the base game's slot-and-amount value that IntPairPacket2 is built from (host class, not rebuilt).
package app.core;

public class SlotData {
   private final int slot;
   private final int amount;

   public SlotData(int slot, int amount) {
      this.slot = slot;
      this.amount = amount;
   }

   public int getSlot() { return this.slot; }

   public int getAmount() { return this.amount; }
}
