// Stand-in for the base game's container contents packet (all slots and the carried stack; host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ContainerSlotsMessage implements Packet<ElementVisitor> {
   private final int containerId;
   private final int stateId;
   private final List<ItemStack> items;
   private final ItemStack carried;

   public ContainerSlotsMessage(int containerId, int stateId, List<ItemStack> items, ItemStack carried) {
      this.containerId = containerId;
      this.stateId = stateId;
      // Copies the list but shares the item stacks and carried stack, whereas the base game's
      // packet copies every stack.
      this.items = new ArrayList<>(items);
      this.carried = carried;
   }

   public int getContainerId() { return containerId; }
   public int getStateId() { return stateId; }
   public List<ItemStack> getItems() { return items; }
   public ItemStack getCarriedItem() { return carried; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeByte(containerId);
      buffer.writeVarInt(stateId);
      buffer.writeCollection(items, FriendlyByteBuf::writeItem);
      buffer.writeItem(carried);
   }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
