/*
 * Finds this source's id in its dimension type and returns the matching index, weight or value;
 * getDimensionTimeOfDay ignores partialTick.
 */
package app.core;

public interface ValueSource extends WorldReader {
   long getId();

   default float getWeight() {
      return DimensionType.weights[this.getDimensionType().indexOf(this.getId())];
   }

   default float getDimensionTimeOfDay(float partialTick) {
      return this.getDimensionType().getValueOf(this.getId());
   }


   default int getIndex(){
      return this.getDimensionType().indexOf(this.getId());
   }
}
