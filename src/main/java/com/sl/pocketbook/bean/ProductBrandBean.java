package com.sl.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable brand entry; the write order must match ProductBrandBeanCreator.
 */
public class ProductBrandBean implements Parcelable {
	private String brandName;
	private int brandId;
	private int count;
	private String icon;
	
	/**
	 * @return the brandName
	 */
	public final String getBrandName() {
		return brandName;
	}
	
	/**
	 * @param brandId the brandId to set
	 */
	public final void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public final void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * @return the brandId
	 */
	public final int getBrandId() {
		return brandId;
	}

	/**
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param icon the icon to set
	 */
	public final void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * @return the icon
	 */
	public final String getIcon() {
		return icon;
	}

	/* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {
        return 0;
    }

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel out, int flags) {
		// Written as brandId, count, icon, brandName, so the two ints come before the two strings.
		out.writeInt(brandId);
		out.writeInt(count);
        out.writeString(icon);
        out.writeString(brandName);
	}
	
	public static final Parcelable.Creator CREATOR = new ProductBrandBeanCreator();
}
