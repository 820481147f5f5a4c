// Stand-in for the base game's shared water-mob layer definitions (cod, pufferfish, tropical fish, squid) (host class, not rebuilt): each hands out the layer of that mob's model.
package app.core;

public final class MultiPartModel {
   private MultiPartModel() {
   }

   public static FeatureAtPos createCodLayer() {
      return CodModel.createBodyLayer();
   }

   public static FeatureAtPos createPufferfishLayer() {
      return PufferfishBigModel.createBodyLayer();
   }

   public static FeatureAtPos createTropicalFishLayer() {
      return SmallTropicalFishModel.createLayer(Vector3f.ZERO);
   }

   public static FeatureAtPos createSquidLayer() {
      return SquidModel.createBodyLayer();
   }
}
