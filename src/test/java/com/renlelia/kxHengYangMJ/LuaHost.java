package com.renlelia.kxHengYangMJ;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import wxpay.UnifiedOrderServer;

/**
 * Plays the engine's part: with the app started, makes the calls that Lua makes, read from the
 * file that -Dcalls names (one call a line: class, method, arguments, tab-separated), and does
 * Android's part for the activities that they start. Run: mvn -q test -Dtest=LuaHost -Dcalls=FILE
 */
public class LuaHost extends GameTestBase {
	@Test
	public void run() throws Exception {
		UnifiedOrderServer.start();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
				if (!line.isBlank() && !line.startsWith("#")) {
					call(line.split("\t"));
				}
			}
			settle(5000);
		} finally {
			UnifiedOrderServer.stop();
		}
	}

	private void call(String[] call) throws Exception {
		System.out.println("> " + String.join(" ", call));
		Class<?> type = Class.forName(call[0]);
		Method method = null;
		for (Method candidate : type.getMethods()) {
			if (candidate.getName().equals(call[1]) && candidate.getParameterCount() == call.length - 2) {
				method = candidate;
			}
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < args.length; i++) {
			String arg = call[i + 2];
			args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == boolean.class ? Boolean.valueOf(arg)
					: types[i] == float.class ? (Object) Float.valueOf(arg) : arg;
		}
		Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getDeclaredConstructor().newInstance();
		Object result = method.invoke(target, args);
		if (method.getReturnType() != void.class) {
			System.out.println("= " + result);
		}
		androidPart();
	}
}
