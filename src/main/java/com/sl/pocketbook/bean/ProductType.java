package com.sl.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable product category; the field order must match ProductTypeCreator.
 */
public class ProductType implements Parcelable {
	private int id;
    private String icon;
    private String name;
    private int count;
    
    /**
     * @return the id
     */
    public final int getId() {
        return id;
    }
    
    /**
     * @param id the id to set
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * @return the icon
     */
    public final String getIcon() {
        return icon;
    }
    
    /**
     * @param icon the icon to set
     */
    public final void setIcon(String icon) {
        this.icon = icon;
    }
    
    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }
    
    /**
     * @param name the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }
    
    /**
     * @return the count
     */
    public final int getCount() {
        return count;
    }
    
    /**
     * @param count the count to set
     */
    public final void setCount(int count) {
        this.count = count;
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
        // Written as id, icon, name, count, alternating ints and strings; the creator must read in
        // this order.
        out.writeInt(id);
        out.writeString(icon);
        out.writeString(name);
        out.writeInt(count);
    }
    
    public static final Parcelable.Creator CREATOR = new ProductTypeCreator();

}
