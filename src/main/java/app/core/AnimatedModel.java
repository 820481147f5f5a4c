/*
 * Starts an asynchronous image load on construction and, once the buffer arrives, builds one or
 * more QuadRenderer frames from the sprite settings; getRenderer then picks the frame for the
 * current animation time. The fields are volatile because onLoaded runs from the load future's
 * callback while getRenderer reads them from callers, and getRenderer returns null until loading
 * has finished.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public final class AnimatedModel {
   private final SpriteInfo settings;
   private volatile NativeBufferLoader loaded;
   private volatile List<QuadRenderer> parts;

   public AnimatedModel(SpriteInfo settings) {
      this.settings = settings;
      ImageLoader.load(settings.getUrl()).thenAccept(this::onLoaded);
   }

   private void onLoaded(NativeBufferLoader loaded) {
      this.loaded = loaded;
      ResourceLocation rl = loaded.getResource();
      int offset = this.settings.getWidth();
      int square = this.settings.getHeight();
      RenderType3 msb = RenderType3.text(rl);
      RenderType3 msb2 = RenderType3.textSeeThrough(rl);
      RenderType3 msb3 = RenderType3.translucent(rl);
      int p = this.settings.getPadding();
      // With padding p above 1 and margin at least 1, the 0 to 1 range on the third and fourth
      // coordinate arguments is cut into p equal slices with one renderer each; p = 4 gives 0 to
      // 0.25, 0.25 to 0.5 and so on. Requiring margin of at least 1 keeps the divisor in
      // getRenderer above zero.
      if (p > 1 && this.settings.getMargin() >= 1) {
         this.parts = new ArrayList<>(p);
         float size = 1.0F / p;

         for(int i = 0; i < p; ++i) {
            this.parts.add(new QuadRenderer(msb, msb2, msb3, 0.0F, 1.0F, size * i, size * (i + 1), offset, offset + this.settings.getLeft(), square, square + this.settings.getTop()));
         }
      } else {
         this.parts = Collections.singletonList(new QuadRenderer(msb, msb2, msb3, 0.0F, 1.0F, 0.0F, 1.0F, offset, offset + this.settings.getLeft(), square, square + this.settings.getTop()));
      }

   }

   @Nullable
   public QuadRenderer getRenderer() {
      List<QuadRenderer> parts = this.parts;
      if (parts == null) {
         return null;
      } else if (parts.size() == 1) {
         return parts.get(0);
      } else {
         // The index is animationTime divided by margin, taken modulo the part count and truncated
         // to int, so each frame is held for margin time units before the sequence wraps.
         return parts.get((int)(BidiFontRenderer.animationTime / this.settings.getMargin() % parts.size()));
      }
   }
}
