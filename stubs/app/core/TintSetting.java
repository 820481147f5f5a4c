// Stand-in for the graphics add-on's tint-layer setting (host-side state, not rebuilt): the index of the layer a quad's trackers are taken from.
package app.core;

public class TintSetting {
   private final int index;

   public TintSetting(int index) {
      this.index = index;
   }

   public int getIndex() {
      return this.index;
   }
}
