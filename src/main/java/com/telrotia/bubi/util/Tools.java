/*
 * Holds a static helper that reports whether a reference is null.
 */
package com.telrotia.bubi.util;

public class Tools {

	public static boolean isNull(Object obj) {
		return obj == null;
	}

}
