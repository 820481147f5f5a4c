/*
 * Describes a player skin cosmetic whose id, name, model and slim flag are mapped to JSON keys
 * through Gson annotations. The texture bytes are not serialized; load fetches them through the
 * supplied lookup by a file name built from the player id. createRenderer hands this entry, the
 * archive and the lookup to a CapeRenderer, using SkinTexture's constructor as its factory.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.function.Function;

public final class SkinCosmetic implements Cosmetic {
   @SerializedName("id")
   private final int playerId;
   @SerializedName("name")
   private final String name;
   @SerializedName("model")
   private final String model;
   @SerializedName("slim")
   private final boolean slim;
   /**
    * Transient, so Gson skips it; it stays null until load succeeds, and getSkinTexture returns
    * null until then.
    */
   private transient byte[] skinTexture;
   public static int guardCounter;

   public SkinCosmetic(int playerId, String name, String model, boolean slim) {
      this.playerId = playerId;
      this.name = name;
      this.model = model;
      this.slim = slim;
   }

   @Override
   public void load(MultiFileArchive archive, Function<String, byte[]> lookup) throws IOException {
      // Loads at most once; if the lookup returned null, the next call tries again.
      if (this.skinTexture != null) {
         return;
      }
      // For example, player id 42 gives the lookup key "skin_42_texture.png"; the archive argument
      // is not consulted.
      this.skinTexture = lookup.apply("skin_" + this.playerId + "_texture.png");
   }

   public CapeRenderer<SkinCosmetic, SkinTexture> createRenderer(MultiFileArchive archive, Function<String, byte[]> lookup) {
      return new CapeRenderer<SkinCosmetic, SkinTexture>(this, archive, lookup, SkinTexture::new);
   }

   public int getPlayerId() {
      return this.playerId;
   }

   @Override
   public String getId() {
      return String.valueOf(this.playerId);
   }

   public String getName() {
      return this.name;
   }

   public String getModel() {
      return this.model;
   }

   public boolean isSlim() {
      return this.slim;
   }

   public byte[] getSkinTexture() {
      return this.skinTexture;
   }
}
