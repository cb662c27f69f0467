/** Stand-in for the Aliyun game shield: the shield's local end is this machine's loopback address. */
package com.aliyun.security.yunceng.android.sdk;

import android.text.TextUtils;

import java.net.InetAddress;

public class YunCeng {
    private static boolean ready;

    public static int initEx(String key, String token) {
        ready = !TextUtils.isEmpty(key);
        return ready ? 0 : -1;
    }

    /**
     * Gives loopback and srcPort back unchanged instead of a proxy address from the shield.
     */
    public static int getProxyTcpByDomain(String token, String user, String group, String srcPort,
            StringBuffer ip, StringBuffer port) {
        if (!ready) return -1;
        ip.append(InetAddress.getLoopbackAddress().getHostAddress());
        port.append(srcPort);
        return 0;
    }
}
