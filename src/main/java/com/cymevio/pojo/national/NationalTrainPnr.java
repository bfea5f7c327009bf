/*
 * Models the status of one booked ticket: a reference number, times, four stops, the train, class,
 * chart flag, quota and a list of passengers. Passenger is a nested Parcelable holding three
 * status strings per traveller, and the outer class writes the list with writeTypedList, so each
 * passenger is flattened through Passenger.writeToParcel and rebuilt through Passenger.CREATOR.
 * Both the outer and nested classes read their fields back in the order they are written, so each
 * writer and reader pair must change together.
 */
package com.cymevio.pojo.national;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymevio.pojo.Stop;

import java.util.List;

public class NationalTrainPnr implements Parcelable {

    public static class Passenger implements Parcelable {
        public String confProbability;
        public String bookingStatus;
        public String currentStatus;

        /**
         * Reads confProbability, bookingStatus and currentStatus in the order writeToParcel writes
         * them.
         */
        protected Passenger(Parcel in) {
            confProbability = in.readString();
            bookingStatus = in.readString();
            currentStatus = in.readString();

        }

        public Passenger() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(confProbability);
            dest.writeString(bookingStatus);
            dest.writeString(currentStatus);
        }

        public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
            @Override
            public Passenger createFromParcel(Parcel in) {
                return new Passenger(in);
            }

            @Override
            public Passenger[] newArray(int size) {
                return new Passenger[size];
            }
        };
    }


    public String pnrNo;
    public String startTime;
    public String endTime;
    public Stop sourceStop;
    public Stop destStop;
    public Stop boardingStop;
    public Stop alightStop;
    public NationalTrain train;

    public String reservationClass;
    /**
     * Primitive, so it defaults to false and is never null.
     */
    public boolean chartPrepared;
    public String lastUpdate;
    public String quota;


    public List<Passenger> passengers;

    public NationalTrainPnr() {

    }

    protected NationalTrainPnr(Parcel in) {
        pnrNo = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        sourceStop = in.readParcelable(Stop.class.getClassLoader());
        destStop = in.readParcelable(Stop.class.getClassLoader());
        boardingStop = in.readParcelable(Stop.class.getClassLoader());
        alightStop = in.readParcelable(Stop.class.getClassLoader());
        train = in.readParcelable(NationalTrain.class.getClassLoader());

        reservationClass = in.readString();
        // The flag travels as one byte; writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        chartPrepared = in.readByte() != 0;
        lastUpdate = in.readString();
        quota = in.readString();

        // Uses Passenger.CREATOR directly, so no class loader is needed; a null list written by
        // writeTypedList comes back as null rather than empty.
        passengers = in.createTypedArrayList(Passenger.CREATOR);
    }

    public static final Creator<NationalTrainPnr> CREATOR = new Creator<NationalTrainPnr>() {
        @Override
        public NationalTrainPnr createFromParcel(Parcel in) {
            return new NationalTrainPnr(in);
        }

        @Override
        public NationalTrainPnr[] newArray(int size) {
            return new NationalTrainPnr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pnrNo);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeParcelable(sourceStop, 0);
        dest.writeParcelable(destStop, 0);
        dest.writeParcelable(boardingStop, 0);
        dest.writeParcelable(alightStop, 0);
        dest.writeParcelable(train, 0);
        dest.writeString(reservationClass);
        dest.writeByte((byte) (chartPrepared ? 1 : 0));
        dest.writeString(lastUpdate);
        dest.writeString(quota);

        // writeTypedList writes each element without a class name, which is why the reader must
        // name Passenger.CREATOR; it comes last, after quota, as the constructor expects.
        dest.writeTypedList(passengers);
    }
}
