/*
 * A container that reports which slots each face exposes and whether an item may enter or leave a
 * slot through a face; the insertion face may be null.
 */
package app.core;

import javax.annotation.Nullable;

public interface SidedInventory extends Container {
   int[] getSlotsForFace(Direction direction);

   boolean canInsertItem(int i, ItemStack itemStack, @Nullable Direction direction);

   boolean canExtractItem(int i, ItemStack itemStack, Direction direction);
}
