package com.cymevio.pojo.national;

/**
 * Seat availability of a national train, one Itinerary per travel date.
 */
public class NationalTrainAvailabilityResult {

    /**
     * date is display text such as "Wed, 14 Oct"; status is e.g. "WAITLIST" or "RAC" and number
     * its position.
     */
    public static class Itinerary {
        public String date;
        public String category;
        public String status;
        public String number;

        public Itinerary() {
        }
    }
}
