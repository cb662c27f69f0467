/** Stand-in for the WeChat SDK's request base type; toString lists the request's public fields. */
package com.tencent.mm.sdk.modelbase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseReq {
    @Override
    public String toString() {
        Class<?> c = getClass();
        StringBuilder line = new StringBuilder(c.getCanonicalName().substring(c.getPackageName().length() + 1));
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                line.append(' ').append(f.getName()).append('=').append(String.valueOf(f.get(this)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return line.toString();
    }
}
