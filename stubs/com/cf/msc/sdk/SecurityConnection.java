/** Stand-in for the AppVest shield's answer: the server address to connect to (port -1 when there is none). */
package com.cf.msc.sdk;

public class SecurityConnection {
    private final String serverIp;
    private final int serverPort;

    SecurityConnection(String serverIp, int serverPort) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }
}
