package com.torvenia.android.unicom.model;

/**
 * Most String fields default to an empty string, so their getters return "" rather than null when
 * unset. personId, skuCode, unit, category, date, savemode, person, channel, supplier and memo
 * default to null.
 */
public final class SalesItem {

	private Integer id;

	private String serialNo = "";
	private String type = "";
	private String brand = "";
	private String model = "";
	private String region = "";
	private String district = "";
	private String mold = "";
	private String color = "";
	private String shop = "";
	private String typeId = "";
	private String brandId = "";
	private String modelId = "";
	private String colorId = "";
	private String shopId = "";

	private String personId;

	private long num = 0;

	private String imei = "";
	private String productName = "";
	private String specification = "";
	private String quantity = "";
	private String amount = "";
	private String totalPrice = "";
	private String note = "";
	private String discount = "";
	/**
	 * Package-private fields like barcode, skuCode, unit, category, channel and supplier can be
	 * written by other classes in this package without setters.
	 */
	String barcode = "";
	String skuCode;
	String unit;
	String category;

	private String cityName = "";
	private String cityCode = "";
	private String districtName = "";
	private String districtCode = "";
	private String storeCode = "";
	private String storeAddress = "";

	private String date;

	private String savemode;

	private String person;
	/**
	 * price is an int, while cost, profit, amount and totalPrice are Strings, so no arithmetic is
	 * done between them here.
	 */
	private int price;

	String channel;

	private String cost = "";

	private String profit = "";

	public String contractNo = "";

	public String contractType = "";

	/**
	 * @return the shopId
	 */
	public final String getShopId() {
		return shopId;
	}

	/**
	 * @param channel the channel to set
	 */
	public final void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @return the shop
	 */
	public final String getShop() {
		return shop;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the price
	 */
	public final int getPrice() {
		return price;
	}

	/**
	 * @param modelId the modelId to set
	 */
	public final void setModelId(String modelId) {
		this.modelId = modelId;
	}

    // Constructor
    public SalesItem() {
    }

    // Constructor
    public SalesItem(Integer id, String serialNo, String type, String brand,
    		String model, String mold, String color, int price, String shop,
    		String date,
    		String typeId, String brandId, String modelId, String colorId, String shopId,
    		String district) {
        this.id = id;
        this.serialNo = serialNo;
        this.type = type;
        this.brand = brand;
        this.model = model;
        this.district = district;
        this.mold = mold;
        this.color = color;
        this.price = price;
        this.shop = shop;
        this.date = date;
        this.typeId = typeId;
        this.brandId = brandId;
        this.modelId = modelId;
        this.colorId = colorId;
        this.shopId = shopId;
    }

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @param shopId the shopId to set
	 */
	public final void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * @return the brand
	 */
	public final String getBrand() {
		return brand;
	}

	/**
	 * @param type the type to set
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the mold
	 */
	public final String getMold() {
		return mold;
	}

	/**
	 * @param brand the brand to set
	 */
	public final void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @return the color
	 */
	public final String getColor() {
		return color;
	}

	/**
	 * @param mold the mold to set
	 */
	public final void setMold(String mold) {
		this.mold = mold;
	}

	/**
	 * @return the date
	 */
	public final String getDate() {
		return date;
	}

	/**
	 * @param color the color to set
	 */
	public final void setColor(String color) {
		this.color = color;
	}

	/**
	 * @return the person
	 */
	public final String getPerson() {
		return person;
	}

	/**
	 * @param date the date to set
	 */
	public final void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the num
	 */
	public final long getNum() {
		return num;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * @return the savemode
	 */
	public final String getSavemode() {
		return savemode;
	}

	/**
	 * @param person the person to set
	 */
	public final void setPerson(String person) {
		this.person = person;
	}

	/**
	 * @param region the region to set
	 */
	public final void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @param savemode
	 *            the savemode to set
	 */
	public final void setSavemode(String savemode) {
		this.savemode = savemode;
	}

	/**
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public final void setPrice(int price) {
		this.price = price;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public final void setNum(long num) {
		this.num = num;
	}

	/**
	 * @param note
	 *            the note to set
	 */
	public final void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the cost
	 */
	public final String getCost() {
		return cost;
	}

	/**
	 * @param cost
	 *            the cost to set
	 */
	public final void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * @return the profit
	 */
	public final String getProfit() {
		return profit;
	}

	/**
	 * @param profit
	 *            the profit to set
	 */
	public final void setProfit(String profit) {
		this.profit = profit;
	}

	/**
	 * @return the cityName
	 */
	public final String getCityName() {
		return cityName;
	}

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @return the cityCode
	 */
	public final String getCityCode() {
		return cityCode;
	}

	/**
	 * @param cityCode
	 *            the cityCode to set
	 */
	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * @return the districtName
	 */
	public final String getDistrictName() {
		return districtName;
	}

	/**
	 * @param districtName
	 *            the districtName to set
	 */
	public final void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	/**
	 * @return the districtCode
	 */
	public final String getDistrictCode() {
		return districtCode;
	}

	/**
	 * @param districtCode
	 *            the districtCode to set
	 */
	public final void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	/**
	 * @return the storeCode
	 */
	public final String getStoreCode() {
		return storeCode;
	}

	/**
	 * @param storeCode
	 *            the storeCode to set
	 */
	public final void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	/**
	 * @return the storeAddress
	 */
	public final String getStoreAddress() {
		return storeAddress;
	}

	/**
	 * @param storeAddress
	 *            the storeAddress to set
	 */
	public final void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	/**
	 * @return the skuCode
	 */
	public final String getSkuCode() {
		return skuCode;
	}

	/**
	 * @param barcode the barcode to set
	 */
	public final void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * @param skuCode the skuCode to set
	 */
	public final void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	/**
	 * @return the unit
	 */
	public final String getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public final void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the category
	 */
	public final String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the productName
	 */
	public final String getProductName() {
		return productName;
	}

	/**
	 * @return the quantity
	 */
	public final String getQuantity() {
		return quantity;
	}

	/**
	 * @param supplier the supplier to set
	 */
	public final void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	/**
	 * Field declared below its setter. Java allows this, and it defaults to null.
	 */
	String supplier;

	/**
	 * @param productName the productName to set
	 */
	public final void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * @return the amount
	 */
	public final String getAmount() {
		return amount;
	}

	/**
	 * @param specification the specification to set
	 */
	public final void setSpecification(String specification) {
		this.specification = specification;
	}

	/**
	 * @return the totalPrice
	 */
	public final String getTotalPrice() {
		return totalPrice;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public final void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the discount
	 */
	public final String getDiscount() {
		return discount;
	}

	/**
	 * @param amount the amount to set
	 */
	public final void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return the serialNo
	 */
	public final String getSerialNo() {
		return serialNo;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public final void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * @return the memo
	 */
	public final String getMemo() {
		return memo;
	}

	/**
	 * @param imei the imei to set
	 */
	public final void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * @return the typeId
	 */
	public final String getTypeId() {
		return typeId;
	}

	/**
	 * @param discount the discount to set
	 */
	public final void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * @return the brandId
	 */
	public final String getBrandId() {
		return brandId;
	}

	/**
	 * @param serialNo the serialNo to set
	 */
	public final void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * @return the model
	 */
	public final String getModel() {
		return model;
	}

	/**
	 * @return the region
	 */
	public final String getRegion() {
		return region;
	}

	/**
	 * memo defaults to null, so getMemo returns null until setMemo is called.
	 */
	private String memo;

	/**
	 * @param memo the memo to set
	 */
	public final void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @param shop the shop to set
	 */
	public final void setShop(String shop) {
		this.shop = shop;
	}

	/**
	 * @return the district
	 */
	public final String getDistrict() {
		return district;
	}

	/**
	 * @return the modelId
	 */
	public final String getModelId() {
		return modelId;
	}

	/**
	 * @return the colorId
	 */
	public final String getColorId() {
		return colorId;
	}

	/**
	 * @param typeId the typeId to set
	 */
	public final void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * @param brandId the brandId to set
	 */
	public final void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * Lists only the identity and stock-style fields, not the sales amounts, city, store or
	 * contract fields. Null fields appear as the text "null".
	 */
	@Override
	public final String toString() {
		return "Sales [brand=" + brand + ", brandId=" + brandId + ", color="
				+ color + ", colorId=" + colorId + ", date=" + date + ", id="
				+ id + ", model=" + model + ", modelId=" + modelId + ", mold="
				+ mold + ", num=" + num + ", person=" + person + ", personId="
				+ personId + ", price=" + price + ", savemode=" + savemode
				+ ", serialNo=" + serialNo + ", shop=" + shop + ", shopId="
				+ shopId + ", type=" + type + ", typeId=" + typeId + "]";
	}
}
