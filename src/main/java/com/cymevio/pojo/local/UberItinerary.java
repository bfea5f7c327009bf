package com.cymevio.pojo.local;

/**
 * One product of Uber's price estimate reply, named as in its JSON; duration is in seconds.
 */
public class UberItinerary {
    public String display_name;
    public String estimate;
    public float distance;
    public int duration;

    public UberItinerary() {
    }
}
