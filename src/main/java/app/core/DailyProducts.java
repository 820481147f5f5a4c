/*
 * Holds one day's product offer: a date string plus two product lists, read from and written to
 * JSON fields by Gson through the SerializedName annotations. The constructor stores the given
 * lists as they are, and the getters return those same references.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DailyProducts {
   @SerializedName("date")
   private final String date;
   @SerializedName("products")
   private final List<StoreProduct> products;
   @SerializedName("dustProducts")
   private final List<ShopProduct> dustProducts;
   /**
    * A single counter shared by every instance; the constructor reads it after storing all three
    * fields.
    */
   public static int guard;

   public DailyProducts(String date, List<StoreProduct> products, List<ShopProduct> dustProducts) {
      this.date = date;
      this.products = products;
      this.dustProducts = dustProducts;

      // Only returns while the guard counter is zero; otherwise it spins forever.
      while (true) {
         try {
            if (guard == 0) {
               return;
            }
         } catch (InternalError e) {
            e.printStackTrace();

            throw new IllegalStateException();
         }
      }
   }

   public String getDate() {
      return this.date;
   }

   public List<StoreProduct> getProducts() {
      return this.products;
   }

   public List<ShopProduct> getDustProducts() {
      return this.dustProducts;
   }
}
