/*
 * Event details of a news item (dates, place, contact, and a month and day pair), all kept as
 * strings. It travels between Android components as a Parcelable. writeToParcel writes the twelve
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Only month and day have setters; the other fields are written only by the
 * Parcel constructor.
 */
package com.telvolia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalEvent implements Parcelable {
    private String eventStartDate;
    private String eventEndDate;
    private String country, state, city, location, venue;
    private String contactName, contactPhone, contactEmail;
    private String mMonth, mDay;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    protected NormalEvent(Parcel in) {
        eventStartDate = in.readString();
        eventEndDate = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        location = in.readString();
        venue = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        contactEmail = in.readString();
        mMonth = in.readString();
        mDay = in.readString();
    }

    public String getCity() {
        return city;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCountry() {
        return country;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getLocation() {
        return location;
    }

    public String getState() {
        return state;
    }

    public String getVenue() {
        return venue;
    }

    public String getMonth() {
        return mMonth;
    }

    public void setMonth(String mMonth) {
        this.mMonth = mMonth;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    /**
     * Used to rebuild instances from a Parcel; newArray only allocates an array whose slots start
     * as null.
     */
    public static final Parcelable.Creator<NormalEvent> CREATOR = new Parcelable.Creator<NormalEvent>() {
        @Override
        public NormalEvent createFromParcel(Parcel in) {
            return new NormalEvent(in);
        }

        @Override
        public NormalEvent[] newArray(int size) {
            return new NormalEvent[size];
        }
    };


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; null strings are written and read back as null by Parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(eventStartDate);
        parcel.writeString(eventEndDate);
        parcel.writeString(country);
        parcel.writeString(state);
        parcel.writeString(city);
        parcel.writeString(location);
        parcel.writeString(venue);
        parcel.writeString(contactName);
        parcel.writeString(contactPhone);
        parcel.writeString(contactEmail);
        parcel.writeString(mMonth);
        parcel.writeString(mDay);
    }
}
