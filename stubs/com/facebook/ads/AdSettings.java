/* Stand-in for Facebook's Audience Network SDK (not served here): the devices marked as test devices. */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
