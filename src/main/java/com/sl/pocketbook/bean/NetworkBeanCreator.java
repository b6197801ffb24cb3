/*
 * Rebuilds NetworkBean objects from a Parcel for the bean's CREATOR. It must read fields in
 * exactly the order NetworkBean.writeToParcel writes them: id, netType, count.
 */
package com.sl.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class NetworkBeanCreator implements Parcelable.Creator{
    
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel in) {
        NetworkBean bean = new NetworkBean();
        // Reading out of order would assign strings to the wrong fields or misalign the int.
        bean.setId(in.readString());
        bean.setNetType(in.readString());
        bean.setCount(in.readInt());
        return bean;
    }
    
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public final Object[] newArray(int size) {
        return new NetworkBean[size];
    }

}
