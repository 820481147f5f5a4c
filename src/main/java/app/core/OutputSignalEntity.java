/*
 * Keeps a comparator's last output signal. The in-memory field holds the value XORed with a key
 * drawn once per class load. Saving, loading and the getter and setter all pass through
 * decodeOutputSignal and encodeOutputSignal, so callers and saved data only see plain values.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class OutputSignalEntity extends BlockEntityBase {
   // held XOR-masked with a random key chosen per run
   private int outputSignal = (int)((long)0 ^ xorKey);
   private static final long xorKey = ThreadLocalRandom.current().nextLong();

   public OutputSignalEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.COMPARATOR, pos, state);
   }

   @Override
   protected void saveAdditional(NbtCompound nbt) {
      super.saveAdditional(nbt);
      // Written unmasked, because the key changes on every run and a masked value could not be
      // read back.
      nbt.setInt("OutputSignal", decodeOutputSignal(this));
   }

   @Override
   public void load(NbtCompound nbt) {
      super.load(nbt);
      encodeOutputSignal(this, nbt.getInt("OutputSignal"));
   }

   public int getOutputSignal() {
      return decodeOutputSignal(this);
   }

   public void setOutputSignal(int signal) {
      encodeOutputSignal(this, signal);
   }

   public static int decodeOutputSignal(OutputSignalEntity signal) {
      // XOR undoes itself; only the key's low 32 bits survive the cast back to int.
      return (int)((long)signal.outputSignal ^ xorKey);
   }

   public static void encodeOutputSignal(OutputSignalEntity entity, int signal) {
      entity.outputSignal = (int)((long)signal ^ xorKey);
   }
}
