/*
 * Stand-in for the cocos2d-x Lua bridge. Lua isn't here: each call that would reach Lua is
 * logged under the tag "Lua" and printed to standard output.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Lua";

    private static void toLua(String line) {
        Log.i(TAG, line);
        System.out.println(line);
    }

    /**
     * Returns nothing here, while cocos2d-x's native call returns an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        toLua("Lua function " + luaFunctionId + " <- " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        toLua("Lua " + luaFunctionName + " <- " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        toLua("Lua function " + luaFunctionId + " released");
    }
}
