/*
 * Describes an emotion cosmetic whose id, name, animation JSON and slot set are mapped to JSON
 * fields by Gson. Its PNG image is loaded lazily through a reader the caller supplies. load builds
 * an entry name from the id and caches the bytes, and later calls return at once while bytes are
 * present. createRenderer hands this sprite, the archive and the reader to a CapeRenderer.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Set;
import java.util.function.Function;

public final class EmotionSprite implements Cosmetic {
   @SerializedName("id")
   private final String id;
   @SerializedName("name")
   private final String name;
   @SerializedName("animationJson")
   private final String animationJson;
   @SerializedName("slots")
   private final Set<Integer> slots;
   /**
    * Marked transient so Gson skips it, which leaves it null until load runs.
    */
   private transient byte[] imageBytes;

   public EmotionSprite(String id, String name, String animationJson, Set<Integer> slots) {
      this.id = id;
      this.name = name;
      this.animationJson = animationJson;
      this.slots = slots;
   }

   @Override
   public void load(MultiFileArchive archive, Function<String, byte[]> reader) throws IOException {
      // If the reader returned null on an earlier call, the field is still null and this call
      // reads again.
      if (this.imageBytes != null) {
         return;
      }
      // Example: id "wave" reads the entry "emotion_wave.png"; the archive argument plays no part
      // in the lookup.
      String entryName = "emotion_" + this.id + ".png";
      this.imageBytes = reader.apply(entryName);
   }

   public CapeRenderer<EmotionSprite, ProfileEntry> createRenderer(MultiFileArchive archive, Function<String, byte[]> reader) {
      return new CapeRenderer<>(this, archive, reader, ProfileEntry::new);
   }

   @Override
   public String getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   public String getAnimationJson() {
      return this.animationJson;
   }

   public Set<Integer> getSlots() {
      return this.slots;
   }

   public byte[] getImageBytes() {
      return this.imageBytes;
   }
}
