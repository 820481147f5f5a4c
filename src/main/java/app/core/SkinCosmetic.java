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
    * Transient, so Gson neither writes nor reads it; it stays null until loadTexture runs.
    */
   private transient byte[] skinTexture;
   public static int guardCounter;

   public SkinCosmetic(int n, String string, String string2, boolean bl) {
      this.playerId = n;
      this.name = string;
      this.model = string2;
      this.slim = bl;
   }

   @Override
   public void load(MultiFileArchive multiFileArchive, Function<String, byte[]> function) throws IOException {
      // Loads at most once; if the function returned null, the next call tries again.
      if (this.skinTexture != null) {
         return;
      }
      // For playerId 42 this asks for "skin_42_texture.png"; the archive argument is not used
      // here.
      this.skinTexture = function.apply("skin_" + this.playerId + "_texture.png");
   }

   public CapeRenderer<SkinCosmetic, SkinTexture> newRenderer(MultiFileArchive multiFileArchive, Function<String, byte[]> function) {
      return new CapeRenderer<SkinCosmetic, SkinTexture>(this, multiFileArchive, function, SkinTexture::new);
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
