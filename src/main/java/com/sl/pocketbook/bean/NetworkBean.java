package com.sl.pocketbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one network entry; the field order in writeToParcel must match
 * NetworkBeanCreator.
 */
public class NetworkBean implements Parcelable {
    
    private String id;
    private String netType;
    public int count;
    
    /**
     * @param count the count to set
     */
    public final void setCount(int count) {
        this.count = count;
    }
    
    /**
     * @return the count
     */
    public final int getCount() {
        return this.count;
    }
    
    /**
     * @param netType the netType to set
     */
    public final void setNetType(String netType) {
        this.netType = netType;
    }
    
    /**
     * @return the netType
     */
    public final String getNetType() {
        return this.netType;
    }
    
    /**
     * @param id the id to set
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public final String getId() {
        return this.id;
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
        // Order written: id, netType, count; the creator reads in exactly this order.
        out.writeString(id);
        out.writeString(netType);
        out.writeInt(count);
    }
    
    public static final Parcelable.Creator CREATOR = new NetworkBeanCreator();

}
