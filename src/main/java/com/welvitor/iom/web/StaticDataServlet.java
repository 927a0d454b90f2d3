/*
 * Loads two lookup tables into the shared StaticData holder: the uos_config name/value pairs as a
 * map, and the active uos_syn_rule rows as a list. The servlet's init runs both loads at startup.
 * initStaticData runs them again and joins their status messages. getUosConfigValue reloads the
 * map if it finds it empty before reading from it. Each loader catches its own exceptions and
 * returns a success or failure message instead of throwing.
 */
package com.welvitor.iom.web;

import com.zterc.uos.helpers.StaticData;
import com.zterc.uos.util.dao.DAOUtils;
import com.welvitor.iom.workorder.dto.ConfigDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class StaticDataServlet extends HttpServlet implements Serializable
{
	private static final Logger  logger = Logger.getLogger(StaticDataServlet.class);
	
	// 初始化StaticData表uosConfigs
	public static String initUosConfigMap(String iUosConfig)
	{
		String ret = "";
		try
		{
			logger.info("开始初始化uos_config数据!!!");
			// The map is filled completely before it is handed to StaticData. If two rows share a
			// name, the later row's value wins.
			HashMap tmpMap = new HashMap();
			ArrayList alst_UosConfigs = (ArrayList) DAOUtils.executeQueryToBeanList(null, "select name,value from uos_config", new String[] {}, "com.welvitor.iom.workorder.dto.", "ConfigDto", true, false);
			for (Iterator it = alst_UosConfigs.iterator(); it.hasNext();)
			{
				ConfigDto dto = (ConfigDto) it.next();
				tmpMap.put(dto.getName(), dto.getValue());
			}
			// If the query throws, this setter is never reached, so the map already in StaticData
			// is kept.
			StaticData.setMapUosConfig(tmpMap);
			ret = "初始化uos_config数据成功!"+",一共"+StaticData.getMapUosConfig().size()+"条记录!";
		}
		catch (Exception ex)
		{
			ret = "初始化uos_config数据失败!" + ex.getMessage();
		}
		// Success and failure messages are both logged at error level.
		logger.error(ret);
		return ret;
	}

	// 初始化StaticData表listSynRule
	public static String initUosSynRulelist(String iUosSynRulellist)
	{
		String ret = "";
		try
		{
			logger.info("开始初始化uos_syn_rule数据!!!");
			// The outer join keeps rules that have no area row, and nvl gives them area id
			// 9999999. Only rules in state '10A' are loaded. Rows are ordered by rule id, then
			// area id. Example: rule 5 with areas 3 and 1 yields two rows, area 1 first; rule 6
			// with no area yields one row carrying 9999999.
			String sql = " select a.id,                                                a.syn_type,                                          a.syn_message,                                       a.service_id,                                        a.tache_id,                                          a.state_date,                                        a.main_tache_id,                                     a.main_service_id,                                   a.prod_group_type,                                   a.create_date,                                       a.state,                                             nvl(b.id, 9999999) suited_area_id               from UOS_SYN_RULE a, UOS_SYN_APPLY_AREA b           where b.syn_rule_id(+) = a.id and a.state = '10A'    order by a.id, suited_area_id                      ";
			StaticData.setListSynRule(DAOUtils.executeQueryToBeanList(null, sql, new String[] {}, "com.welvitor.iom.flow.dto.", "SynRuleDto",true, false));
			ret = "初始化uos_syn_rule数据成功!"+",一共"+StaticData.getListSynRule().size()+"条记录!";
		}
		catch (Exception ex)
		{
			ret = "初始化uos_syn_rule数据失败!" + ex.getMessage();
		}
		logger.error(ret);
		return ret;
	}
	
	/**
	 * The argument is ignored. Both messages are returned, separated by three spaces.
	 */
	public static String initStaticData(String str)
	{
		String ret1 = initUosConfigMap("");
		String ret2 = initUosSynRulelist("");
		return (new StringBuffer()).append(ret1).append("   ").append(ret2).toString();
	}

	// 提取配置表中Config值.getUosConfigValue(String)
	public String getUosConfigValue(String name)
	{
		// Only an empty map triggers a reload. If the reload also fails, the lookup still runs
		// against the empty map.
		if (StaticData.getMapUosConfig().size() <= 0)	//应用启动时,已经初始化过数据,并预先加载好.此处为防止其它原因清空,所做的加载检查
		{
			logger.error("---------getUosConfigValue函数时,竟然没有uosConfigs数据,需要重新查询!!!-------------");
			initUosConfigMap("");
		}
		return StaticData.getUosConfigValue(name);
	}
	
	public void init() throws ServletException
	{
		initUosConfigMap("");	//初始化StaticData中的uosConfigs
		initUosSynRulelist("");	//初始化StaticData中的listSynRule
	}
}
