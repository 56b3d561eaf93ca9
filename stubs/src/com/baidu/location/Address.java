// Stand-in for the Baidu Location SDK (not served by any registry here).
package com.baidu.location;

/**
 * The postal address of a fix and its city.
 */
public final class Address {

    public final String address;
    public final String city;

    public Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
