/*
 * Gson-mapped record of a name and a MotionConfig emote, read from the JSON keys name and emote.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class PlayerEmote {
   @SerializedName("name")
   private String name;
   @SerializedName("emote")
     private MotionConfig emote;
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public MotionConfig getEmote() {
      return emote;
   }

   public void setEmote(MotionConfig emote) {
      this.emote = emote;
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      }
      if(o == null || getClass() != o.getClass()) {
         return false;
      }
      PlayerEmote that = (PlayerEmote)o;
      return Objects.equals(emote, that.emote);
   }

   @Override
   public int hashCode() {
      return emote != null ? emote.hashCode() : 0;
   }

   public static int counter;

}
