package com.selvirel.mapsidea.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks an address up off the main thread and replies to a handler with what == 1 and an
 * "address" text that ends "Latitude and Longitude :\n<lat>\n<lng>", the form the screens' handlers
 * parse. When nothing is found no message is sent.
 */
public class GeocodingLocation {

    public void getAddressFromLocation(final String locationAddress, final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    List<Address> addressList = geocoder.getFromLocationName(locationAddress, 1);
                    if (addressList == null || addressList.isEmpty()) {
                        System.out.println("No location found for " + locationAddress);
                        return;
                    }
                    Address address = addressList.get(0);
                    Message message = Message.obtain(handler, 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", "Address: " + locationAddress + "\n\nLatitude and Longitude :\n"
                            + address.getLatitude() + "\n" + address.getLongitude());
                    message.setData(bundle);
                    message.sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
