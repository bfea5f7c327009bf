package com.cymevio.pojo.local;

/**
 * A row of the region's agencies table; mode is the name mapped from its route_type.
 */
public class Agency {
    public String id;
    public String longName;
    public String mode;

    public Agency() {
    }
}
