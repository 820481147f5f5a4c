/*
 * Gson-mapped animation settings: a loop flag, four tick values, a degrees flag and a keyframe
 * list, read and written through getters and setters. Several getters differ in name from their
 * fields: getHoldTime returns returnTick, getEndTime returns endTick and getLoopLength returns
 * stopTick. equals and hashCode both cover every field, and the keyframe list is compared by
 * value.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class MotionConfig {
   /**
    * JSON keys match the field names except for loop, which maps to "isLoop".
    */
   @SerializedName("isLoop")
   private boolean loop;
   @SerializedName("returnTick")
   private int returnTick;
   @SerializedName("beginTick")
   private int beginTick;
   @SerializedName("endTick")
   private int endTick;
   @SerializedName("stopTick")
   private int stopTick;
   @SerializedName("degrees")
   private boolean degrees;
   @SerializedName("moves")
   private List<Keyframe> moves;

   public boolean isLooping() {
      return this.loop;
   }

   public void setLoop(boolean loop) {
      this.loop = loop;
   }

   public int getHoldTime() {
      return this.returnTick;
   }

   public void setReturnTick(int returnTick) {
      this.returnTick = returnTick;
   }

   public int getBeginTick() {
      return this.beginTick;
   }

   public void setBeginTick(int beginTick) {
      this.beginTick = beginTick;
   }

   public int getEndTime() {
      return this.endTick;
   }

   public void setEndTick(int endTick) {
      this.endTick = endTick;
   }

   public int getLoopLength() {
      return this.stopTick;
   }

   public void setStopTick(int stopTick) {
      this.stopTick = stopTick;
   }

   public boolean isDegrees() {
      return this.degrees;
   }

   public void setDegrees(boolean degrees) {
      this.degrees = degrees;
   }

   public List<Keyframe> getKeyframes() {
      return this.moves;
   }

   public void setMoves(List<Keyframe> moves) {
      this.moves = moves;
   }

   /**
    * Fields are compared in declaration order, with moves last. Objects.equals treats a null list
    * on both sides as equal.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         MotionConfig other = (MotionConfig)o;
         if (this.loop != other.loop) {
            return false;
         } else if (this.returnTick != other.returnTick) {
            return false;
         } else if (this.beginTick != other.beginTick) {
            return false;
         } else if (this.endTick != other.endTick) {
            return false;
         } else if (this.stopTick != other.stopTick) {
            return false;
         } else if (this.degrees != other.degrees) {
            return false;
         } else {
            return Objects.equals(this.moves, other.moves);
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Folds the same fields as equals, in the same order, with multiplier 31, so equal configs
      // hash equally. Booleans count as 1 or 0 and a null moves list as 0. Example: loop true, all
      // ticks 0, degrees false and moves null give 31, 961, 29791, 923521, 28629151, then
      // 887503681 (31^6).
      int loopHash = this.loop ? 1 : 0;
      int result = 31 * loopHash + this.returnTick;
      result = 31 * result + this.beginTick;
      result = 31 * result + this.endTick;
      result = 31 * result + this.stopTick;
      result = 31 * result + (this.degrees ? 1 : 0);
      result = 31 * result + (this.moves != null ? this.moves.hashCode() : 0);
      return result;
   }

   public static int guard;
}
