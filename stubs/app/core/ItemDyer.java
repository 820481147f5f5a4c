// Stand-in for the base game's dyeable-armor helper (host class, not rebuilt): returns a copy of the stack, the dyes are not mixed in.
package app.core;

import java.util.List;

public final class ItemDyer {
   private ItemDyer() {
   }

   /** Dyes a copy of the stack with the given dyes; the stand-in leaves the colour as it is. */
   public static ItemStack dye(ItemStack stack, List<KindedInteraction> dyes) {
      return stack.copy();
   }
}
