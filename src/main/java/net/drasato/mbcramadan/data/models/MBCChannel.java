/*
 * Describes a TV channel for display: a three-part name, logo and background resource ids, an id
 * and an alignment flag, plus a list of programme entries. It moves between Android components as
 * a Parcelable. writeToParcel writes the three names, the logo id, the background id, the id and
 * the alignment byte, and the Parcel constructor reads them in that same order.
 */
package net.drasato.mbcramadan.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MBCChannel implements Parcelable {
    public String FirstName;
    public String SecondName;
    public String ThirdName;
    public int LogoId;
    public int Id;
    public int BackgroundId;
    /**
     * Stays false when the no-argument constructor is used.
     */
    public boolean AlignRight = false;
    public ArrayList<ProgramEntry> showsList;

    public MBCChannel() { }

    public MBCChannel( int id , String FirstName ,  String SecondName ,  String ThirdName ,
                       int LogoId , int BackgroundId , boolean isRightAlign ) {
        this.Id = id;
        this.FirstName = FirstName;
        this.SecondName = SecondName;
        this.ThirdName = ThirdName;
        this.LogoId = LogoId;
        this.BackgroundId = BackgroundId;
        this.AlignRight = isRightAlign ;
    }

    protected MBCChannel(Parcel in) {
        FirstName = in.readString();
        SecondName = in.readString();
        ThirdName = in.readString();
        LogoId = in.readInt();
        BackgroundId = in.readInt();
        Id = in.readInt();
        AlignRight = in.readByte() != 0;
    }

    public static final Creator<MBCChannel> CREATOR = new Creator<MBCChannel>() {
        @Override
        public MBCChannel createFromParcel(Parcel in) {
            return new MBCChannel(in);
        }

        @Override
        public MBCChannel[] newArray(int size) {
            return new MBCChannel[size];
        }
    };

    /**
     * Joins the three name parts with single spaces, and a null part is written as the text null;
     * for example A, B and null give "A B null".
     */
    public String getFullName() {
        return String.format("%s %s %s", FirstName, SecondName, ThirdName);
    }

    public int getId() {
        return Id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(FirstName);
        parcel.writeString(SecondName);
        parcel.writeString(ThirdName);
        parcel.writeInt(LogoId);
        parcel.writeInt(BackgroundId);
        parcel.writeInt(Id);
        parcel.writeByte((byte) (AlignRight ? 1 : 0));
    }

    /**
     * Produces the same text as getFullName by plain concatenation.
     */
    public String getChannelName() {
        return FirstName + " " + SecondName+ " " + ThirdName;
    }
}
