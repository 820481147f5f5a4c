/*
 * Immutable record of a purchased cosmetic that only stores values and returns them through
 * getters. The SerializedName annotations pin each JSON key, so Gson keeps reading and writing the
 * same keys even if a field is renamed.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class CosmeticProduct {
	/**
	 * During Gson deserialization these final fields are filled by reflection without calling the
	 * constructor.
	 */
	@SerializedName("id")
	private final int id;
	@SerializedName("boughtByName")
	private final String boughtByName;
	@SerializedName("productName")
	private final String productName;
	@SerializedName("cosmeticType")
	private final CosmeticType cosmeticType;
	@SerializedName("cosmeticId")
	private final String cosmeticId;
	@SerializedName("iconUrl")
	private final String iconUrl;
	@SerializedName("productIconUrl")
	private final String productIconUrl;

	/**
	 * No argument is checked, so null strings or a null type are stored exactly as given.
	 */
	public CosmeticProduct(final int id, final String boughtByName,
	                       final String productName, final CosmeticType cosmeticType,
	                       final String cosmeticId, final String iconUrl,
	                       final String productIconUrl) {
		this.id = id;
		this.boughtByName = boughtByName;
		this.productName = productName;
		this.cosmeticType = cosmeticType;
		this.cosmeticId = cosmeticId;
		this.iconUrl = iconUrl;
		this.productIconUrl = productIconUrl;
	}

	public int getId() {
		return this.id;
	}

	public String getBoughtByName() {
		return this.boughtByName;
	}

	public String getProductName() {
		return this.productName;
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

	public String getProductIconUrl() {
		return this.productIconUrl;
	}
}
