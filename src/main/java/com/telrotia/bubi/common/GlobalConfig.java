/*
 * Loads bubi.properties from the classpath once, during class initialization, and serves its
 * values by key through a static lookup.
 */
package com.telrotia.bubi.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *  读取 classpath 上的 bubi.properties 配置
 *
 */
public class GlobalConfig {

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = GlobalConfig.class.getClassLoader().getResourceAsStream("bubi.properties")) {
			properties.load(in);
		} catch (IOException e) {
			// An I/O failure makes class initialization fail, so later uses of this class fail as
			// well.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

}
