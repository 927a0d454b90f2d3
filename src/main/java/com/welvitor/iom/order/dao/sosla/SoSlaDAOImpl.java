/*
 * Checks whether a service order's booking (SLA) details may change and then rewrites them,
 * together with the booking date of its open external-step work order. IOMUpdatePreDate drives the
 * flow in a fixed order. It finds the order by CRM number with isExistsSrvOrder, asks the
 * PROC_CAN_UPD_PREINFO procedure through IOMCheckPreDate, and copies the current OM_SO_SLA row
 * into OM_SO_SLA_BAK with the next sequence from querySeq. It then reads the EXT_TACHE_ID setting
 * from UOS configuration, updates the matching work order, and runs an UPDATE built from the
 * non-empty input fields. Every SQL method opens its own connection through getConnection and
 * passes it to cleanUp in a finally block, and outcomes go back in the caller's map under FLAG and
 * ERR_MSG.
 */
package com.welvitor.iom.order.dao.sosla;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Flag codes are strings, and some repeat across operations: "1" means both "may modify" and
 * "update succeeded".
 */
public class SoSlaDAOImpl extends AbstractDAOImpl implements SoSlaDAO {

	/** 外线环节编码在uos配置中的key */
	private String ext_tache_key_name = "EXT_TACHE_ID";
	
	// 用来存放CRM返回的返回值以及错误说明
	/** 可以修改定单的预约信息 */
	private static final String g_s_flag_can_modify = "1";
	
	/** 不能修改定单的预约信息 */
	private static final String g_s_flag_cannot_modify = "0";
	
	/** CRM服务定单标识为空 */
	private static final String g_s_flag_crm_so_id_err = "-2";
	
	/** 服务定单不存在 */
	private static final String g_s_flag_not_exists_order = "-6";
	
	/** 定单已经结束 */
	private static final String g_s_flag_already_finish = "-7";
	
	/** 外线环节编码未配置 */
	private static final String g_s_flag_ext_tache_not_config = "-9";
	
	/** 可以修改定单的预约信息 */
	private static final String g_s_msg_can_modify = "可以修改定单的预约信息";
	
	/** 不能修改定单的预约信息 */
	private static final String g_s_msg_cannot_modify = "不能修改定单的预约信息";
	
	/** CRM服务定单标识为空 */
	private static final String g_s_msg_crm_so_id_err = "CRM服务定单标识为空";
	
	/** 服务定单不存在 */
	private static final String g_s_msg_not_exists_order = "服务定单不存在";
	
	/** 定单已经结束 */
	private static final String g_s_msg_already_finish = "定单已经结束,不能修改";
	
	/** 外线环节编码未配置 */
	private static final String g_s_msg_ext_tache_not_config = "外线环节编码未配置,请在IOM中配置";
	
	/** 更新预约信息成功 */
	private static final String g_s_flag_update_success = "1";
	
	/** 更新预约信息失败 */
	private static final String g_s_flag_update_failure = "0";
	
	/** 输入的更新的值为空 */
	private static final String g_s_flag_in_param_null = "-4";
	
	/** 更新预约信息成功 */
	private static final String g_s_msg_update_success = "更新预约信息成功";
	
	/** 更新预约信息失败 */
	private static final String g_s_msg_update_failure = "更新预约信息失败";
	
	
	/** 输入的更新的值为空 */
	private static final String g_s_msg_in_param_null = "输入的更新参数为空";
	
	public SoSlaDAOImpl() {

	}

	/**
	 * 这个定单是否可以修改预约信息
	 */
	@SuppressWarnings("rawtypes")
	public HashMap IOMCheckPreDate(HashMap input) throws SQLException {

		String s_flag = "";
		String s_msg="";
		// The procedure takes the CRM order number as parameter 1 and answers through two VARCHAR
		// OUT parameters: the flag in 2 and the message in 3.
		String s_sql = "CALL PROC_CAN_UPD_PREINFO(?,?,?)";

		Connection conn = null;
		Statement state = null;
		CallableStatement cst = null;

		try {

			String s_crm_service_id = (String) input.get("CRM_SO_ID");// 定单号
			conn = this.getConnection();

			cst = conn.prepareCall(s_sql);
			// OUT parameters are registered before execute so that getString can read them
			// afterwards.
			cst.registerOutParameter(2, Types.VARCHAR);
			cst.registerOutParameter(3, Types.VARCHAR);

			cst.setString(1, s_crm_service_id);
			cst.execute();

			s_flag = cst.getString(2);// 返回值
			s_msg = cst.getString(3);// 提示信息

		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			// Runs on success and on a rethrown SQLException alike, so the connection and call are
			// always handed back to cleanUp.
			cleanUp(conn, cst, state, null);
		}

		// The caller's own map is mutated and returned, so any earlier FLAG or ERR_MSG in it is
		// overwritten.
		input.put("FLAG", s_flag);
		input.put("ERR_MSG", s_msg);

		return input;
	}
	
	/**
	 * Returns the input map with FLAG set as follows: "-6" when no order has the CRM number given
	 * under SERVICE_ORDER_ID; the procedure's own flag and message when it does not answer "1";
	 * "-4" when every optional field is empty or the external step is unconfigured; otherwise "1"
	 * or "0", depending on whether exactly one SLA row changed.
	 */
	@SuppressWarnings("rawtypes")
	public HashMap IOMUpdatePreDate(HashMap input) throws SQLException
	{
		String s_flag = "";
		String s_err_msg = "";
		
		// CRE_DATE is always set to the current time, so every optional column is appended after
		// it with a leading comma.
		String s_sql_str = "UPDATE OM_SO_SLA SET CRE_DATE=? ";

		// 空格前缀不能舍弃
		String s_order_str = " WHERE SERVICE_ORDER_ID = ?";

		Connection conn = null;
		PreparedStatement pst = null;
		
		// index is the next placeholder to bind, starting at 1, and j_set becomes 1 once any
		// optional column is appended.
		int index=1;
		int j_set=0;
		
		try
		{
			String s_crm_service_id = "";
			s_crm_service_id=(String) input.get("SERVICE_ORDER_ID");//定单号
			String s_besp_date ="";
			s_besp_date=(String) input.get("BESP_DATE");//更新预约时间开始
			String s_eesp_date ="";
			s_eesp_date=(String) input.get("EESP_DATE");//更新预约时间结束
			String s_oper_type = "";
			s_oper_type=(String) input.get("OPER_TYPE");//坐席工号类型
			String s_oper_id = "";
			s_oper_id=(String) input.get("OPER_ID");//坐席工号
			String s_oper_name = "";
			s_oper_name=(String) input.get("OPER_NAME");//坐席工号姓名
			String s_sysflag = "";
			s_sysflag=(String) input.get("SYSFLAG");//系统标识
			String s_staff_id = "";
			s_staff_id=(String) input.get("STAFF_ID");//处理人
			String s_staff_name = "";
			s_staff_name=(String) input.get("STAFF_NAME");//处理人姓名
			String s_date_change_flag = "";
			s_date_change_flag=(String) input.get("DATE_CHANGE_FLAG");//修改预约时间标示
			
			//查询此定单是否存在
			ArrayList collect = isExistsSrvOrder(s_crm_service_id);
			// An empty list means no order carries this CRM number; when several match, only the
			// first row's ID is used.
			if(collect.size()==0)
			{
				s_flag = g_s_flag_not_exists_order;
				s_err_msg = g_s_msg_not_exists_order;
			}
			else
			{
				
				//获取此定单id
				HashMap id_m = (HashMap) collect.get(0);
				// This internal order id is what the SLA tables store as SERVICE_ORDER_ID and what
				// the work orders store as BASE_ORDER_ID.
				String s_order_id=(String) id_m.get("ID");
				
				//查询是否可以修改定单的预约信息
				input.put("CRM_SO_ID", s_crm_service_id);
				// IOMCheckPreDate writes FLAG and ERR_MSG into this same map, and those values are
				// read right after.
				input = IOMCheckPreDate(input);
				if(g_s_flag_can_modify.equals((String)input.get("FLAG")))//可以修改定单的预约时间
				{
					//如果定单存在
					conn = this.getConnection(); 
					
					//判断传入值
					if(s_besp_date != null && !("".equals(s_besp_date))){//更新预计施工时间开始
						// Columns are appended in a fixed order that the binding block below
						// repeats exactly. Example: with only BESP_DATE and STAFF_ID given, the
						// SQL becomes SET CRE_DATE=? , BESP_CONSTRUCT_DATE=?, STAFF_ID=? WHERE
						// SERVICE_ORDER_ID = ? with four placeholders. The BESP_DATE input fills
						// the BESP_CONSTRUCT_DATE column.
						s_sql_str += ", BESP_CONSTRUCT_DATE=?";
						j_set=1;
					}
					if(s_eesp_date != null && !("".equals(s_eesp_date))){//完工时间结束
						s_sql_str += ", EESP_DATE=?";
						j_set=1;
					}
					if(s_oper_type != null && !("".equals(s_oper_type))){
						s_sql_str += ", OPER_TYPE=?";
						j_set=1;
					}
					if(s_oper_id != null && !("".equals(s_oper_id))){
						s_sql_str += ", OPER_ID=?";
						j_set=1;
					}
					if(s_oper_name != null && !("".equals(s_oper_name))){
						s_sql_str += ", OPER_NAME=?";
						j_set=1;
					}
					if(s_sysflag != null && !("".equals(s_sysflag))){
						s_sql_str += ", SYSFLAG=?";
						j_set=1;
					}
					if(s_staff_id != null && !("".equals(s_staff_id))){
						s_sql_str += ", STAFF_ID=?";
						j_set=1;
					}
					if(s_staff_name != null && !("".equals(s_staff_name))){
						s_sql_str += ", STAFF_NAME=?";
						j_set=1;
					}
					if(s_date_change_flag != null && !("".equals(s_date_change_flag))){
						s_sql_str += ", DATE_CHANGE_FLAG=?";
						j_set=1;
					}
					
					// With no optional field, only CRE_DATE would change, so nothing is written
					// and the answer is "-4".
					if(j_set == 0)
					{
						s_flag=g_s_flag_in_param_null;
						s_err_msg=g_s_msg_in_param_null;
					}
					else
					{
						//备份此定单原sla信息
						int iResult = bakSlaInfo(s_order_id);
						if(0 != iResult){
							
						}
						
						//查询IOM配置的外线环节
						String ext_tache_id  = getExtTacheId();
						// This check runs after bakSlaInfo has already inserted its backup row.
						// Neither the work order nor OM_SO_SLA is touched, and the answer is "-4"
						// with its own message.
						if(ext_tache_id == null || "".equals(ext_tache_id)){
							String flag = SoSlaDAOImpl.g_s_flag_in_param_null;
							String errMsg = "外线环节未配置,请在IOM配置外线环节编码";
							input.put("FLAG", flag);
							input.put("ERR_MSG", errMsg);
							// Returning from inside try still runs the finally block, so the
							// connection opened above is released.
							return input;
						}
						
						//更新工单表的预约时间
						int iResult1 = updWorkOrderPreDate(s_order_id, s_besp_date, ext_tache_id);
						if(0!=iResult1){
							
						}
						
						// The WHERE clause goes last, so the order id is always the final
						// placeholder.
						s_sql_str += s_order_str;
						pst = conn.prepareStatement(s_sql_str);
						
						java.util.Date date = new java.util.Date();
						// Placeholder 1 is always CRE_DATE, bound to the current time.
						pst.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
					
						if(s_besp_date != null && !("".equals(s_besp_date))){//更新预计施工时间开始
							// Booking dates are parsed with the pattern yyyy-MM-dd HH:mm:ss.
							pst.setTimestamp(index++, DateUtilities.StrToTimestamp(s_besp_date,"yyyy-MM-dd HH:mm:ss"));
						}
						if(s_eesp_date != null && !("".equals(s_eesp_date))){//完工时间结束
							pst.setTimestamp(index++, DateUtilities.StrToTimestamp(s_eesp_date,"yyyy-MM-dd HH:mm:ss"));
						}
						if(s_oper_type != null && !("".equals(s_oper_type))){
							pst.setString(index++, s_oper_type);
						}
						if(s_oper_id != null && !("".equals(s_oper_id))){
							pst.setString(index++, s_oper_id);
						}
						if(s_oper_name != null && !("".equals(s_oper_name))){
							pst.setString(index++, s_oper_name);
						}
						if(s_sysflag != null && !("".equals(s_sysflag))){
							pst.setString(index++, s_sysflag);
						}
						if(s_staff_id != null && !("".equals(s_staff_id))){
							pst.setString(index++, s_staff_id);
						}
						if(s_staff_name != null && !("".equals(s_staff_name))){
							pst.setString(index++, s_staff_name);
						}
						if(s_date_change_flag != null && !("".equals(s_date_change_flag))){
							pst.setString(index++, s_date_change_flag);
						}
						// In the two-field example, the order id lands on placeholder 4 and index
						// ends at 5.
						pst.setString(index++, s_order_id);
						int i = pst.executeUpdate();
						// Only exactly one updated row counts as success; zero rows (no SLA row
						// for the order) or several rows both give "0".
						if (i == 1)
						{
							s_flag = g_s_flag_update_success;
							s_err_msg = g_s_msg_update_success;
						}
						else
						{
							s_flag = g_s_flag_update_failure;
							s_err_msg = g_s_msg_update_failure;
						}
					}
				}
				else
				{
						// When the procedure refuses, its flag and message are passed through
						// unchanged.
						s_flag = (String)input.get("FLAG");
						s_err_msg = (String)input.get("ERR_MSG");
					}
			}
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			cleanUp(conn, null, pst, null);
		}
		input.put("FLAG", s_flag);
		input.put("ERR_MSG", s_err_msg);
		return input;
	}

	/**
	 * 根据某个key从uos系统配置信息里获取value .<br>
	 */
	public String getUosConfig(String key) throws SQLException {
		// Returns null when the parameter is absent or when findParameter throws UOSException;
		// that exception is printed and not rethrown.
		String value = null;
		ParameterManager pm = new ParameterManager();
		ParameterDTO pdto;
		try {
			pdto = pm.findParameter(key);
			if (pdto != null)
				value = pdto.getValue();
		} catch (UOSException e) {
			e.printStackTrace();
		}
		return value;
	}

	public String getExtTacheId() throws SQLException {
		return this.getUosConfig(this.ext_tache_key_name);
	}
	
	/**
	 * 根据CRM服务定单编号,判断此定单是否存在
	 * 
	 * 如果存在,返回每条记录的 ID, ORDER_STATE, ORDER_TYPE, LIMIT_DATE, ALERT_DATE<br>
	 * 如果不存在,返回:  list = { }
	 * 
	 * @return ArrayList<HashMap>如果有记录返回此集合
	 */
	public ArrayList isExistsSrvOrder(String O_CRM_SO_ID) throws SQLException
	{
		// Joins OM_SERVICE_ORDER to OM_ORDER on their shared ID and filters by CRM number; every
		// column, dates included, is read as a string.
		ArrayList collect = new ArrayList();
		
		StringBuffer querySql = new StringBuffer();

		querySql.append("SELECT OO.ID, OO.ORDER_STATE, OO.ORDER_TYPE, OO.LIMIT_DATE, OO.ALERT_DATE ");
		querySql.append(" FROM OM_SERVICE_ORDER OSO, OM_ORDER OO");
		querySql.append(" WHERE OSO.ID = OO.ID AND OSO.CRM_SO_ID = ?");

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try
		{
			conn = this.getConnection();
			pst = conn.prepareStatement(querySql.toString());
			pst.setString(1, O_CRM_SO_ID);
			rs  = pst.executeQuery();
			while(rs.next())
			{
				
				HashMap temp = new HashMap();
				temp.put("ID", rs.getString("ID"));//0:ID
				temp.put("ORDER_STATE", rs.getString("ORDER_STATE"));//1:ORDER_STATE
				temp.put("ORDER_TYPE", rs.getString("ORDER_TYPE"));//2:ORDER_TYPE
				temp.put("LIMIT_DATE", rs.getString("LIMIT_DATE"));//3:LIMIT_DATE
				temp.put("ALERT_DATE", rs.getString("ALERT_DATE"));//4:ALERT_DATE
				
				collect.add(temp);
			}
		}		
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			cleanUp(conn, null, pst, rs);
		}
		return collect;
	}
	
	/**
	 * 备份某流水的sla信息
	 */
	public int bakSlaInfo(String s_order_id)throws SQLException
	{
		// Copies the order's OM_SO_SLA rows into OM_SO_SLA_BAK, substituting a new SEQ and
		// CREATED_DATE for the bound values, and returns the inserted row count, which is 0 when
		// no SLA row exists.
		int i =0;
		
		String s_insert = "INSERT INTO OM_SO_SLA_BAK"
				+ "(SERVICE_ORDER_ID,SEQ,SERVICE_GRADE,"
				+ "NETWORK_GRADE,MAINTENANCE_GRADE, "
				+ "BESP_DATE,ACTIVE_LIMIT,TIME_UNIT,BESP_CONSTRUCT_DATE,"
				+ "SLA_CONTENT,ORDER_PRIORITY,CREATED_DATE, "
				+ "RENT_DATE,OPER_TYPE,OPER_ID,OPER_NAME,SYSFLAG,STAFF_ID,"
				+ "STAFF_NAME,CRE_DATE,EESP_DATE) "
				+ "SELECT  SERVICE_ORDER_ID,?,"
				+ "SERVICE_GRADE,NETWORK_GRADE,"
				+ "MAINTENANCE_GRADE, "
				+ "BESP_DATE,ACTIVE_LIMIT,"
				+ "TIME_UNIT,BESP_CONSTRUCT_DATE,"
				+ "SLA_CONTENT,ORDER_PRIORITY,?, "
				+ "RENT_DATE,OPER_TYPE,OPER_ID,"
				+ "OPER_NAME,SYSFLAG,STAFF_ID,"
				+ "STAFF_NAME,CRE_DATE,EESP_DATE "
				+ "FROM OM_SO_SLA OSL WHERE OSL.SERVICE_ORDER_ID = ?";

		Connection conn = null;
		PreparedStatement pst = null;

		try
		{
			conn = this.getConnection();
			
			// The sequence is worked out before the insert. Example: if existing backups have a
			// maximum SEQ of 3, the new row gets 4.
			int seq = querySeq(LongUtils.valueOf(s_order_id));
			pst = conn.prepareStatement(s_insert);
			pst.setInt(1, seq);
			java.util.Date date = new java.util.Date();
			pst.setTimestamp(2, DateUtilities.dateToTimeStamp(date));
			pst.setString(3, s_order_id);
			
			 i = pst.executeUpdate();
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			cleanUp(conn, null, pst, null);
		}
		return i;
	}
	
	/**
	 * 更新工单的预约时间
	 * @param s_ord_id 定单id
	 * @param s_bpes_date 预约时间
	 * @param tache_id 外线环节编码
	 */
	public int updWorkOrderPreDate(String s_ord_id ,String s_bpes_date,String tache_id) throws SQLException
	{
		//(1)获取环节	
		//(2)如果有这个环节,执行第三步更新操作
		//(3)执行更新操作
		
		int i = 0;
		
		// The SELECT and the UPDATE share condition_1, so both bind the step id first and the
		// order id after it.
		String s_swap_in_sql = "SELECT 1 FROM WO_WORK_ORDER WWO ";
		
		String s_update_sql = "UPDATE WO_WORK_ORDER WWO SET BESP_DATE =?";
				
		// Matches only work orders in state '10I' on the given step that belong to this base
		// order. IN(?) receives a single bound string, so it compares against one step id.
		String condition_1 = " WHERE WWO.WORK_ORDER_STATE IN('10I') AND WWO.TACHE_DEFINE_ID IN(?)  AND WWO.BASE_ORDER_ID = ? ";
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean flag=false;
		
		try
		{
			//判断该定单在外线环节上是否有状态为10I的工单
			conn = this.getConnection();
			pst = conn.prepareCall(s_swap_in_sql + condition_1);
			pst.setString(1, tache_id);
			pst.setLong(2, LongUtils.valueOf(s_ord_id));
			rs = pst.executeQuery();
			// i becomes 1 when at least one matching work order exists, even if no update follows.
			if(rs.next()){
				flag=true;
				i=1;
			}
			
			pst.close();
			rs.close();
			
			// The update runs only when a matching work order exists and a booking date is given;
			// i then becomes the number of rows updated, which can be more than one.
			if(flag && (s_bpes_date!=null)&&!("".equals(s_bpes_date)))
			{
				pst = conn.prepareStatement(s_update_sql + condition_1);
				int index=1;
				// The update runs only when a booking date is given, so BESP_DATE is always
				// bound to placeholder 1 and the step id and order id follow it.
				if((s_bpes_date!=null)&&!("".equals(s_bpes_date)))
				{
					pst.setTimestamp(index++, DateUtilities.StrToTimestamp(s_bpes_date,"yyyy-MM-dd HH:mm:ss"));
				}
				pst.setString(index++, tache_id);
				pst.setLong(index++,LongUtils.valueOf(s_ord_id) );
				i = pst.executeUpdate();
			}
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			cleanUp(conn, null, pst, null);
		}
		return i;
				
	}

	private int querySeq(Long serviceOrderId) throws SQLException{
		String sql = "SELECT MAX(SEQ) FROM OM_SO_SLA_BAK WHERE SERVICE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pst=null;
		ResultSet rs=null;
		// MAX(SEQ) always returns one row. When there are no backups it is NULL, getInt turns that
		// into 0, and seq becomes 1.
		int seq=0;
		try
		{
			conn = this.getConnection(); 
			pst = conn.prepareStatement(sql);
			pst.setLong(1, serviceOrderId);
			rs  = pst.executeQuery();
			while(rs.next()){
				seq= rs.getInt(1);
			}
			if(seq != 0)
				seq++;
			else
				seq=1;
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			cleanUp(conn, null, pst, rs);
		}
		return seq;
	}
	
	
	/***
	 * 设置预计施工时间
	 */
	public void updSoSlaBespConstructDate(Long serviceOrderId,Date bespConstructDate)
	throws SQLException{
		// Sets BESP_CONSTRUCT_DATE for one order directly, with no modify check, backup or
		// work-order update.
		String sql = "UPDATE OM_SO_SLA SET BESP_CONSTRUCT_DATE =? WHERE SERVICE_ORDER_ID =?";
		Connection conn = null;
		PreparedStatement pst=null;
		ResultSet rs=null;
		int index=1;
		try
		{
			conn = this.getConnection(); 
			pst = conn.prepareCall(sql);
			pst.setTimestamp(index++,DateUtilities.dateToTimeStamp(bespConstructDate));
			// serviceOrderId is unboxed here, so passing null throws NullPointerException.
			pst.setLong(index++,serviceOrderId );
			pst.executeUpdate();
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		finally
		{
			cleanUp(conn, null, pst, rs);
		}
	}
}
