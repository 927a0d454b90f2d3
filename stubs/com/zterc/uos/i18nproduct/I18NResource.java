package com.zterc.uos.i18nproduct;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the framework class com.zterc.uos.i18nproduct.I18NResource: the text of a key in
 * the language of a language code ("zh_cn", "en_us", ...), read from the bundle
 * com.zterc.uos.i18nproduct.Resources. A key the bundle lacks gives the key itself.
 */
public class I18NResource {

	public static final String BUNDLE = "com.zterc.uos.i18nproduct.Resources";

	public static String getResource(String key, String languageCode) {
		try {
			return ResourceBundle.getBundle(BUNDLE, toLocale(languageCode)).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	private static Locale toLocale(String code) {
		if (code == null || code.length() == 0) {
			return Locale.getDefault();
		}
		String[] parts = code.split("[_-]");
		return parts.length > 1 ? new Locale(parts[0].toLowerCase(), parts[1].toUpperCase()) : new Locale(
				parts[0].toLowerCase());
	}
}
