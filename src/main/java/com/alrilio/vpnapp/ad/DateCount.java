/*
 * Holds a count together with a time value so Android can pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in
 * that same order.
 */
package com.alrilio.vpnapp.ad;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class DateCount implements Parcelable {
  private int count;
  private long time;
  public static final Parcelable.Creator<DateCount> CREATOR = new Parcelable.Creator<DateCount>() {
    @Override
    public DateCount createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads the long before the int to match writeToParcel; swapping either side would mix up
      // time and count.
      return new DateCount(parcel.readLong(), parcel.readInt());
    }

    @Override
    public DateCount[] newArray(int size) {
      return new DateCount[size];
    }
  };

  public DateCount() {
    // Mask 3 sets both bits, so time and count both start at zero.
    this(0L, 0, 3, null);
  }

  public DateCount(long time, int count) {
    this.time = time;
    this.count = count;
  }

  // Each set bit in the mask makes the matching argument fall back to its default value.
  public DateCount(long time, int count, int defaults, DefaultConstructorMarker marker) {
    this((defaults & 1) != 0 ? 0L : time, (defaults & 2) != 0 ? 0 : count);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public final int getCount() {
    return this.count;
  }

  public final long getTime() {
    return this.time;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final void setTime(long time) {
    this.time = time;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkNotNullParameter(parcel, "out");
    // Keep this order, long then int, so createFromParcel reads the values back into the right
    // fields.
    parcel.writeLong(this.time);
    parcel.writeInt(this.count);
  }
}
