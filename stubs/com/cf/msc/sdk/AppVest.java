/** Stand-in for the AppVest shield: the protected server end is this machine's loopback address. */
package com.cf.msc.sdk;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppVest {
    private static boolean ready;

    public static int init(String key, String uuid) {
        ready = !TextUtils.isEmpty(key);
        return ready ? 0 : -1;
    }

    /**
     * Gives loopback with the caller's port instead of a protected server address.
     */
    public static SecurityConnection getServerIPAndPort(String token, int port) {
        return ready ? new SecurityConnection(InetAddress.getLoopbackAddress().getHostAddress(), port)
                : new SecurityConnection("", -1);
    }

    public static String getClientIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // no interfaces: fall back to loopback
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
