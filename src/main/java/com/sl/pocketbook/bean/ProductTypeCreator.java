/*
 * Rebuilds ProductType objects from a Parcel for that class's CREATOR. It follows the order of
 * ProductType.writeToParcel: id, icon, name, count.
 */
package com.sl.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductTypeCreator implements  Parcelable.Creator {

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel in) {
        ProductType bean = new ProductType();
        // An int, two strings, then an int. This sequence must stay in step with writeToParcel, or
        // the fields would shift.
        bean.setId(in.readInt());
        bean.setIcon(in.readString());
        bean.setName(in.readString());
        bean.setCount(in.readInt());
        return bean;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public final Object[] newArray(int size) {
        return new ProductType[size];
    }

}
