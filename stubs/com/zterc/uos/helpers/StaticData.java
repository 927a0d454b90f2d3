package com.zterc.uos.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework class com.zterc.uos.helpers.StaticData: data loaded once at start
 * and shared by the whole application (the uos_config values and the synchronisation rules).
 */
public class StaticData {

	private static Map mapUosConfig = new HashMap();

	private static List listSynRule = new ArrayList();

	public static Map getMapUosConfig() {
		return mapUosConfig;
	}

	public static void setMapUosConfig(HashMap map) {
		mapUosConfig = map == null ? new HashMap() : map;
	}

	public static String getUosConfigValue(String name) {
		Object value = mapUosConfig.get(name);
		return value == null ? null : value.toString();
	}

	public static List getListSynRule() {
		return listSynRule;
	}

	public static void setListSynRule(List list) {
		listSynRule = list == null ? new ArrayList() : list;
	}
}
