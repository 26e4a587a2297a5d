/*
 * Lets Android's Parcelable machinery recreate CommunityPostBuilder objects, and typed arrays of
 * them, when they are read back from a Parcel.
 */
package com.hello.hello.builders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores a CommunityPostBuilder through its Parcel constructor.
 */
final class CommunityPostCreator implements Parcelable.Creator<CommunityPostBuilder> {
    @Override
    public CommunityPostBuilder createFromParcel(Parcel in) {
        return new CommunityPostBuilder(in);
    }

    @Override
    public CommunityPostBuilder[] newArray(int size) {
        // Every slot starts null until the caller fills it.
        return new CommunityPostBuilder[size];
    }
}
