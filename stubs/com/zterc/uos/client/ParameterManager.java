package com.zterc.uos.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

import com.zterc.uos.UOSException;
import com.zterc.uos.model.ParameterDTO;

/**
 * Stand-in for the framework class com.zterc.uos.client.ParameterManager: reads the parameters
 * setting, the classpath resource iom.properties; a JVM system property of the same name overrides
 * a value of the file.
 */
public class ParameterManager {

	private static final Logger logger = Logger.getLogger(ParameterManager.class);

	public static final String SETTINGS_RESOURCE = "iom.properties";

	private static Properties settings;

	public ParameterManager() {
	}

	/**
	 * @param cached kept for the callers; the settings file is read once per JVM either way
	 */
	public ParameterManager(boolean cached) {
	}

	/**
	 * The parameter of the given name, or null when it is not set.
	 */
	public ParameterDTO findParameter(String name) throws UOSException {
		String value = getSetting(name);
		return value == null ? null : new ParameterDTO(name, value);
	}

	/**
	 * The value of a setting: the JVM system property of that name, else the value in
	 * iom.properties, else null.
	 */
	public static String getSetting(String name) {
		if (name == null) {
			return null;
		}
		String value = System.getProperty(name);
		if (value != null) {
			return value;
		}
		return load().getProperty(name);
	}

	private static synchronized Properties load() {
		if (settings == null) {
			Properties p = new Properties();
			InputStream in = ParameterManager.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE);
			if (in == null) {
				logger.warn(SETTINGS_RESOURCE + " not found on the classpath");
			} else {
				try {
					try {
						p.load(new java.io.InputStreamReader(in, "UTF-8"));
					} finally {
						in.close();
					}
				} catch (IOException e) {
					logger.error("cannot read " + SETTINGS_RESOURCE, e);
				}
			}
			settings = p;
		}
		return settings;
	}
}
