/*
 * Rebuilds ProductBrandBean objects from a Parcel for that bean's CREATOR. It reads in the same
 * order ProductBrandBean.writeToParcel writes: brandId, count, icon, brandName.
 */
package com.sl.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductBrandBeanCreator implements  Parcelable.Creator {
    
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel in) {
        ProductBrandBean bean = new ProductBrandBean();
        // Both ints are read first, then both strings. Changing the write order in the bean
        // without changing this order would corrupt the rebuilt values.
        bean.setBrandId(in.readInt());
        bean.setCount(in.readInt());
        bean.setIcon(in.readString());
        bean.setBrandName(in.readString());
        return bean;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public final Object[] newArray(int size) {
        return new ProductBrandBean[size];
    }

}
