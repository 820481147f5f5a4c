/*
 * Describes how an image is cut into animation frames and how those frames play back. Frame width
 * and height may each be -1 (UNSET). computeFrameSize fills an unset side from the image, and
 * getFrameSizeFor then requires the image to divide evenly into that frame size. forEachFrame
 * hands each frame's index and time to a FrameConsumer, passing defaultFrameTime as the fallback.
 * IDENTITY treats a whole image as a single frame.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.List;

public class AnimationMetadata {
   public static final AnimationSection DEFAULT_SECTION = new AnimationSection();
   public static final String NAME = "animation";
   public static final int DEFAULT_SIZE = 1;
   public static final int UNSET = -1;
   /**
    * Overrides getFrameSizeFor to return the image size itself, so it skips both computeFrameSize
    * and the divisibility check; its frame list starts empty.
    */
   public static final AnimationMetadata IDENTITY = new AnimationMetadata(Lists.newArrayList(), -1, -1, 1, false) {
      @Override
      public Pair<Integer, Integer> getFrameSizeFor(int imageWidth, int imageHeight) {
         return Pair.of(imageWidth, imageHeight);
      }
   };
   private final List<AnimationFrame> frames;
   private int frameWidth;
   private int frameHeight;
   private final int defaultFrameTime;
   private final boolean interpolate;

   public AnimationMetadata(List<AnimationFrame> frames, int frameWidth, int frameHeight, int defaultFrameTime, boolean interpolate) {
      this.frames = frames;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      this.defaultFrameTime = defaultFrameTime;
      this.interpolate = interpolate;
   }

   private static boolean isMultiple(int value, int divisor) {
      // Integer division drops the remainder, so the product equals value only when divisor
      // divides it: 48/16*16 is 48, but 50/16*16 is also 48. A divisor of 0 throws
      // ArithmeticException.
      return value / divisor * divisor == value;
   }

   public Pair<Integer, Integer> getFrameSizeFor(int imageWidth, int imageHeight) {
      Pair frameSize = this.computeFrameSize(imageWidth, imageHeight);
      int width = (Integer)frameSize.getFirst();
      int height = (Integer)frameSize.getSecond();
      // Example: a 16×40 image with no frame size set gives 16×16 frames, and 40 is not a multiple
      // of 16, so this throws.
      if (!isMultiple(imageWidth, width) || !isMultiple(imageHeight, height)) {
         throw new IllegalArgumentException(
            String.format("Image size %s,%s is not multiply of frame size %s,%s", imageWidth, imageHeight, width, height)
         );
      } else {
         return frameSize;
      }
   }

   private Pair<Integer, Integer> computeFrameSize(int imageWidth, int imageHeight) {
      // A side not equal to -1 is used as given, and an unset side takes the full image side. With
      // neither set, the frame is a square of the smaller image side, so a 16×64 image gives
      // 16×16.
      if (this.frameWidth != -1) {
         return this.frameHeight != -1 ? Pair.of(this.frameWidth, this.frameHeight) : Pair.of(this.frameWidth, imageHeight);
      } else if (this.frameHeight != -1) {
         return Pair.of(imageWidth, this.frameHeight);
      } else {
         int side = Math.min(imageWidth, imageHeight);
         return Pair.of(side, side);
      }
   }

   public int getFrameHeight(int fallback) {
      return this.frameHeight == -1 ? fallback : this.frameHeight;
   }

   public int getFrameWidth(int fallback) {
      return this.frameWidth == -1 ? fallback : this.frameWidth;
   }

   public int getDefaultFrameTime() {
      return this.defaultFrameTime;
   }

   public boolean isInterpolate() {
      return this.interpolate;
   }

   public void forEachFrame(AnimationMetadata.FrameConsumer consumer) {
      for (AnimationFrame frame : this.frames) {
         // Passes defaultFrameTime so each frame's getTime has the shared time to fall back on.
         consumer.accept(frame.getIndex(), frame.getTime(this.defaultFrameTime));
      }

   }

   public List<AnimationFrame> getFrames() {
      // Returns the list this object holds, so changes made through it reach forEachFrame and
      // getFrameCount.
      return this.frames;
   }

   public int getFrameCount() {
      return this.frames.size();
   }

   /**
    * The setters change the values computeFrameSize reads on its next call.
    */
   public void setFrameWidth(int frameWidth) {
      this.frameWidth = frameWidth;
   }

   public void setFrameHeight(int frameHeight) {
      this.frameHeight = frameHeight;
   }

   @FunctionalInterface
   public interface FrameConsumer {
      void accept(int index, int time);
   }
}
