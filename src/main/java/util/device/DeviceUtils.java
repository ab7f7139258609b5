/*
 * Two device helpers. getMacAddress walks the network interfaces and formats only the one named
 * wlan0, in any letter case. enableWifi switches Wi-Fi through the Application in
 * AppContextHolder, which must be set before the call.
 */
package util.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

import util.app.AppContextHolder;

public final class DeviceUtils {
    // The wlan interface's hardware address as "aa:bb:cc:dd:ee:ff", or "" when there is none.
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // %02x on a byte gives two lowercase hex digits, so 10 becomes 0a and -1
                    // becomes ff.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void enableWifi(boolean enable) {
        WifiManager wifi = (WifiManager) AppContextHolder.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(enable);
        }
    }
}
