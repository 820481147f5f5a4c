/*
 * Holds one cosmetic's name, type, id and icon URL, set once in the constructor and read through
 * getters, with each serialized field mapped to the JSON key in its @SerializedName. The transient
 * cache fields are skipped by Gson, and volatile makes a value written by one thread visible to
 * readers on others.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class CosmeticInfo {
  @SerializedName("name")
  private final String name;
  @SerializedName("cosmeticType")
  private final CosmeticType cosmeticType;
  @SerializedName("cosmeticId")
  private final String cosmeticId;
  @SerializedName("iconUrl")
  private final String iconUrl;
  /**
   * Loaded objects for this cosmetic are cached here; they are not part of the JSON and start as
   * null on every new instance.
   */
  public transient volatile CapeProfile cachedCape;
  public transient volatile HatModel cachedHat;
  public transient volatile BackpackModel cachedBackpack;
  public transient volatile ProfileEntry cachedEmotion;
  public transient volatile NativeBufferLoader cachedPreview;
  public static int loadCounter;

  public CosmeticInfo(String name, CosmeticType cosmeticType, String cosmeticId, String iconUrl) {
    this.name = name;
    this.cosmeticType = cosmeticType;
    this.cosmeticId = cosmeticId;
    this.iconUrl = iconUrl;
  }

  public String getName() {
    return this.name;
  }

  public CosmeticType getCosmeticType() {
    return this.cosmeticType;
  }

  public String getCosmeticId() {
    return this.cosmeticId;
  }

  public String getIconUrl() {
    return this.iconUrl;
  }
}
