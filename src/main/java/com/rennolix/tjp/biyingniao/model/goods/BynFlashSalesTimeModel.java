/*
 * Parcelable, so a slot can be passed between screens or processes; writeToParcel and the Parcel
 * constructor must stay in step.
 */
package com.rennolix.tjp.biyingniao.model.goods;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One flash-sale time slot: hour_type names it in the list request; status 0 started earlier,
 * 1 on now, 2 still to come, with title the words for it.
 */
public class BynFlashSalesTimeModel implements Parcelable {
    private int hour_type;
    private String time;
    private int status;
    private String title;

    public BynFlashSalesTimeModel() {
    }

    /**
     * Reads int, string, int, string in the order writeToParcel writes them; a new field must go
     * at the same place in both, or every later field reads the wrong value.
     */
    protected BynFlashSalesTimeModel(Parcel in) {
        hour_type = in.readInt();
        time = in.readString();
        status = in.readInt();
        title = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR to rebuild single slots and arrays of
     * them.
     */
    public static final Creator<BynFlashSalesTimeModel> CREATOR = new Creator<BynFlashSalesTimeModel>() {
        @Override
        public BynFlashSalesTimeModel createFromParcel(Parcel in) {
            return new BynFlashSalesTimeModel(in);
        }

        @Override
        public BynFlashSalesTimeModel[] newArray(int size) {
            return new BynFlashSalesTimeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the slot holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour_type);
        dest.writeString(time);
        dest.writeInt(status);
        dest.writeString(title);
    }

    public int getHour_type() {
        return hour_type;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
