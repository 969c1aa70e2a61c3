/*
 * A Robolectric shadow that stands in for the platform Geocoder and answers from the fixed PLACES
 * table. A name lookup returns every place whose address the query starts with. A position lookup
 * returns places within 1e-4 degrees on both axes. maxResults is not applied, and a query with no
 * match gives an empty list.
 */
package com.selvirel.mapsidea;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The platform geocoder for tests: knows a few places, by address and by position. */
@Implements(Geocoder.class)
public class FakeGeocoder {
    /**
     * Each row holds an address line, a latitude and a longitude; the casts in address() rely on
     * that order and on boxed Double values.
     */
    static final Object[][] PLACES = {
            {"Examplestraat 12, 1000 Sampletown", 50.8450, 4.3500},
            {"Meir 1, 2000 Antwerpen", 51.2194, 4.4025},
            {"Kunstberg 5, 1000 Brussels", 50.8440, 4.3580},
    };

    private static Address address(Object[] place) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, (String) place[0]);
        address.setLatitude((Double) place[1]);
        address.setLongitude((Double) place[2]);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            // The query must begin with a whole address line, so "Meir 1, 2000 Antwerpen, Belgium"
            // matches but "Meir" alone does not.
            if (locationName.startsWith((String) place[0])) {
                found.add(address(place));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            // 1e-4 degrees of latitude is about 11 m. So 51.2194, 4.4025 finds the Meir entry,
            // while 51.2200 misses it by 0.0006.
            if (Math.abs((Double) place[1] - latitude) < 1e-4 && Math.abs((Double) place[2] - longitude) < 1e-4) {
                found.add(address(place));
            }
        }
        return found;
    }
}
