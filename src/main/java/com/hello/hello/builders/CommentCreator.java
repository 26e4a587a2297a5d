/*
 * Rebuilds CommentBuilder instances from a Parcel through its package-private Parcel constructor,
 * serving as the CREATOR that Parcelable requires.
 */
package com.hello.hello.builders;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator<CommentBuilder> {
    @Override
    public CommentBuilder createFromParcel(Parcel in) {
        return new CommentBuilder(in);
    }

    @Override
    public CommentBuilder[] newArray(int size) {
        return new CommentBuilder[size];
    }
}
