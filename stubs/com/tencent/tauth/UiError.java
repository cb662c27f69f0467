/** Stand-in for the QQ Open SDK's error answer. */
package com.tencent.tauth;

public class UiError {
    public final int code;
    public final String message;

    public UiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "UiError code=" + code + " message=" + message;
    }
}
