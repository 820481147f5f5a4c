/*
 * Holds one record item stack for a block entity, saves it as a compound under "RecordItem" and
 * reads it back on load. Every change, including loading and reset, goes through setRecord, which
 * calls tick.
 */
package app.core;

public class JukeboxBlockEntity extends BlockEntityBase implements Resettable {
    private ItemStack record = ItemStack.EMPTY;

    public JukeboxBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.JUKEBOX, pos, state);
    }

    @Override
    public void load(NbtCompound nbt) {
      super.load(nbt);

      // Tag type 10 is a compound; an empty record is never saved, so when the tag is missing,
      // load leaves the current record unchanged.
      if (nbt.hasTagOfType("RecordItem", 10))
         this.setRecord(ItemStack.of(nbt.getCompound("RecordItem")));
    }

    @Override
    protected void saveAdditional(NbtCompound nbt) {
      super.saveAdditional(nbt);

      if (!this.getRecord().isEmpty())
         nbt.put("RecordItem", this.getRecord().save(new NbtCompound()));
    }

    public ItemStack getRecord() {
      return this.record;
    }

    public void setRecord(ItemStack itemStack) {
      this.record = itemStack;
      this.tick();
    }

    @Override
    public void reset() {
      this.setRecord(ItemStack.EMPTY);
    }
}
