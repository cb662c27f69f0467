/*
 * Starts a local unified-order server for the run and replays each non-blank line not starting
 * with # through reflection. After the last call it settles for 5 seconds so late callbacks still
 * reach the log before the server stops.
 */
package com.renlelia.kxHengYangMJ;

import android.os.Bundle;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;

import wxpay.UnifiedOrderServer;

/**
 * Plays the engine's part: with the app started, makes the calls that Lua makes, read from the
 * file that -Dcalls names (one call a line: class, method, arguments, tab-separated), and does
 * Android's part for the activities that they start. AppActivity's own methods run on the started
 * activity; a Bundle argument is written as a JSON object. Run: mvn -q test -Dtest=LuaHost -Dcalls=FILE
 */
public class LuaHost extends GameTestBase {
	@Test
	public void run() throws Exception {
		UnifiedOrderServer.start();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
				if (!line.isBlank() && !line.startsWith("#")) {
					// Limit -1 keeps trailing empty fields, so an empty last argument still counts
					// toward the parameter count.
					call(line.split("\t", -1));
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
		// Matches on name and argument count only; if several overloads fit, the last one listed
		// wins.
		for (Method candidate : type.getMethods()) {
			if (candidate.getName().equals(call[1]) && candidate.getParameterCount() == call.length - 2) {
				method = candidate;
			}
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < args.length; i++) {
			String arg = call[i + 2];
			// Converts each text argument by parameter type: int, boolean, float, Bundle through
			// JSON; any other type gets the raw string.
			args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == boolean.class ? Boolean.valueOf(arg)
					: types[i] == float.class ? (Object) Float.valueOf(arg) : types[i] == Bundle.class ? bundle(arg) : arg;
		}
		// Static methods take no target; instance methods run on the started AppActivity when the
		// class matches it, otherwise on a new instance built with the no-argument constructor.
		Object target = Modifier.isStatic(method.getModifiers()) ? null
				: type.isInstance(app) ? app : type.getDeclaredConstructor().newInstance();
		Object result = method.invoke(target, args);
		// Prints the return value of non-void calls, so the output shows what Lua would get back.
		if (method.getReturnType() != void.class) {
			System.out.println("= " + result);
		}
		// Lets started activities open and finished ones close before the next line runs.
		androidPart();
	}

	/** A Bundle written as a JSON object: whole numbers go in as ints, all else as text. */
	private static Bundle bundle(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		Bundle bundle = new Bundle();
		for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Object value = object.get(key);
			// JSONObject yields Integer for whole numbers that fit an int; e.g.
			// {"a":1,"b":"x","c":1.5} gives int a, and the strings x and 1.5.
			if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else {
				bundle.putString(key, String.valueOf(value));
			}
		}
		return bundle;
	}
}
