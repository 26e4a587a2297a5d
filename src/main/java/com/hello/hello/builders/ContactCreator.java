/*
 * Lets the Parcelable framework rebuild Contact objects through Contact's Parcel constructor and
 * allocate typed Contact arrays.
 */
package com.hello.hello.builders;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new Contact(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Contact[size];
    }



}
