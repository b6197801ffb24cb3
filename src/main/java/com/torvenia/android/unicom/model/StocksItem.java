package com.torvenia.android.unicom.model;

/**
 * The String fields type, brand, model, shop and their ids default to an empty string. person,
 * personId and date default to null.
 */
public final class StocksItem {

	private Integer id;

	private String type = "";
	private String brand = "";
	private String model = "";
	private String shop = "";
	private String person;

	private String typeId = "";
	private String brandId = "";
	private String modelId = "";
	private String shopId = "";
	private String personId;

	private String date;
	private long num = 0;

	public StocksItem() {
		// Default constructor
	}

	// Constructor
	public StocksItem(Integer id, String type, String brand, String model,
			String shop, String person, String typeId, String brandId,
			String modelId, String shopId, String personId, String date,
			long num) {
		this.id = id;
		this.type = type;
		this.brand = brand;
		this.model = model;
		this.shop = shop;
		this.person = person;
		this.typeId = typeId;
		this.brandId = brandId;
		this.modelId = modelId;
		this.shopId = shopId;
		this.personId = personId;
		this.date = date;
		this.num = num;
	}

	/**
	 * @return the id
	 */
	public final Integer getId() {
		return id;
	}

	/**
	 * @param num the num to set
	 */
	public final void setNum(long num) {
		this.num = num;
	}

	/**
	 * @param id the id to set
	 */
	public final void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the brand
	 */
	public final String getBrand() {
		return brand;
	}

	/**
	 * @param brand the brand to set
	 */
	public final void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @return the model
	 */
	public final String getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public final void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the shop
	 */
	public final String getShop() {
		return shop;
	}

	/**
	 * @param shop the shop to set
	 */
	public final void setShop(String shop) {
		this.shop = shop;
	}

	/**
	 * @return the person
	 */
	public final String getPerson() {
		return person;
	}

	/**
	 * @param typeId the typeId to set
	 */
	public final void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * @return the typeId
	 */
	public final String getTypeId() {
		return typeId;
	}

	/**
	 * @param brandId the brandId to set
	 */
	public final void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * @return the brandId
	 */
	public final String getBrandId() {
		return brandId;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public final void setModelId(String modelId) {
		this.modelId = modelId;
	}

	/**
	 * @return the modelId
	 */
	public final String getModelId() {
		return modelId;
	}

	/**
	 * @param shopId the shopId to set
	 */
	public final void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * @return the shopId
	 */
	public final String getShopId() {
		return shopId;
	}

	/**
	 * @return the personId
	 */
	public final String getPersonId() {
		return personId;
	}

	/**
	 * @return the date
	 */
	public final String getDate() {
		return date;
	}

	/**
	 * @return the num
	 */
	public final long getNum() {
		return num;
	}

	/**
	 * num is a primitive, so it prints as a number. A null id prints as "null".
	 */
	@Override
	public final String toString() {
		return "Stocks [brand=" + brand + ", brandId=" + brandId + ", date="
				+ date + ", id=" + id + ", model=" + model + ", modelId="
				+ modelId + ", num=" + num + ", person=" + person
				+ ", personId=" + personId + ", shop=" + shop + ", shopId="
				+ shopId + ", type=" + type + ", typeId=" + typeId + "]";
	}

}
