/** Stand-in for the Alipay share SDK's share request. */
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {
    public static class Req {
        public APMediaMessage message;
        public String transaction;

        @Override
        public String toString() {
            return "SendMessageToZFB.Req message=" + message + " transaction=" + transaction;
        }
    }
}
