/*
 * Loads the fill-in item definitions for a work order's return form and saves the values entered
 * against them in WO_RET_INFO. On the read path, queryWoRetDefineByCond looks up the order's
 * product and matches template rules by area, step, product and service. fromResultSetBase and
 * getTepRuleExt pick one rule, and getWoRetDefine turns that rule's template items into DTOs. On
 * the write path, insertWoRetInfo copies any existing row for the same item to WO_RET_INFO_BAK,
 * deletes it, then inserts the new row. The static wo_ret_prod_flag, read once at class load,
 * decides whether saved values are keyed by product instance or by base order. Most methods take
 * their own connection from getConnection and release it through cleanUp in a finally block.
 */
package com.welvitor.iom.workorder.dao.workorderreturninfo;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;
import com.welvitor.iom.workorder.dto.WoRetInfoDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;
import com.welvitor.iom.workorder.dto.returnDataTypeDto;
import com.welvitor.iom.workorder.dto.returnInputTypeDto;
import com.welvitor.iom.workorder.dto.returnItemDto;
import com.welvitor.iom.workorder.dto.returnItemValueDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkOrderReturnInfoDAOImpl extends AbstractDAOImpl implements WorkOrderReturnInfoDAO{
	 private static Logger log = Logger.getLogger(WorkOrderReturnInfoDAOImpl.class);
	  
	  /**
	   * Candidate rules for the four ids, bound in the order area, tache, product, service; a
	   * column holding 0 matches any value, so generic rules always qualify alongside specific
	   * ones. It has no ORDER BY; queryWoRetDefineByCond appends one.
	   */
	  String sqlbase = " SELECT WRTC.RULE_ID,WRTC.TEP_ID,WRTC.AREA_ID,WRTC.TACHE_ID,WRTC.SERVICE_ID, WRT.TEP_NAME "
  			+ ",WRTC.PRIOR_GRADE "
  			+ " FROM WO_RET_TEMPLATE_CON  WRTC " 
  			+ " JOIN WO_RET_TEMPLATE WRT ON  WRTC.tep_id = WRT.tep_id " 
			+ " WHERE ( WRTC.area_id = ? or WRTC.area_id = 0 ) "
			+ "AND ( WRTC.tache_id   = ? or WRTC.tache_id  = 0  )   "
    		+ "AND   ( WRTC.prod_id = ? or WRTC.prod_id = 0 ) "
			+ "AND ( WRTC.service_id = ? or WRTC.service_id = 0 )  " ; 
	  
	 /**
	  * One row per template item of a rule, carrying the item's layout, default value, definition
	  * limits and lookup-table names. Input-type and data-type columns are aliased with IT__ and
	  * DT__ prefixes so fromResultSetItem can read them apart from DEFINE.DATA_TYPE and
	  * DEFINE.INPUT_TYPE. The outer joins keep items whose type codes have no lookup row. There is
	  * no WHERE clause; getWoRetDefine appends one.
	  */
	 String qureySql = " SELECT WRTC.rule_id,WRTC.TEP_ID,WRTC.AREA_ID,WRTC.TACHE_ID,WRTC.SERVICE_ID, WRT.TEP_NAME,"
	 		+ " TEMRELA.ITEM_NO ROW_ID ,TEMRELA.NEED_FLAG IS_MUST  ,"
	 		+ " TEMRELA.DEFAULT_VALUE , TEMRELA.GROUP_ID ,TEMRELA.DIS_WIDE , TEMRELA.DIS_HEIGHT , "   
	 		+ " DEFINE.ITEM_CODE,DEFINE.ITEM_NAME,DEFINE.DATA_TYPE,DEFINE.INPUT_TYPE,DEFINE.MAX_LEN" +
	 				",DEFINE.MIN_VALUE,DEFINE.MAX_VALUE,DEFINE.SERVICE_ID QUERY_ID, " +
	 				"IT.INPUT_TYPE AS IT__INPUT_TYPE,IT.INPUT_TYPE_NAME AS IT__INPUT_TYPE_NAME," +
	 				"IT.COMMENTS AS IT__COMMENTS, DT.DATA_TYPE AS DT__DATA_TYPE,DT.DATA_TYPE_NAME AS DT__DATA_TYPE_NAME,DT.COMMENTS AS DT__COMMENTS, " +
	 				"TEMRELA.SERVICE_ID TEMRELA_SERVICE_ID,WRT.DIS_OLD_VALUE  "
    		+ "FROM WO_RET_TEMPLATE_CON  WRTC " 
    		+ " JOIN WO_RET_TEMPLATE WRT ON  WRTC.TEP_ID = WRT.TEP_ID " 
    		+ " JOIN WO_RET_TEMPLATE_RELA TEMRELA ON  WRT.TEP_ID = TEMRELA.TEP_ID "
    		+ "JOIN WO_RET_DEFINE DEFINE ON TEMRELA.ITEM_CODE = DEFINE.ITEM_CODE  "
    		+ "LEFT OUTER JOIN WO_RETURN_INPUT_TYPE IT ON DEFINE.INPUT_TYPE = IT.INPUT_TYPE "
    		+ "LEFT OUTER JOIN DATA_TYPE DT ON DEFINE.DATA_TYPE = DT.DATA_TYPE"
    	;
	 
    String sqlitem =    	" SELECT TEMRELA.ITEM_NO ROW_ID ,TEMRELA.NEED_FLAG IS_MUST  ,"
		+ "TEMRELA.DEFAULT_VALUE ,  "
		+ "DEFINE.ITEM_CODE,DEFINE.ITEM_NAME,DEFINE.DATA_TYPE,DEFINE.INPUT_TYPE,DEFINE.MAX_LEN,DEFINE.MIN_VALUE,"+
		"DEFINE.MAX_VALUE,DEFINE.SERVICE_ID QUERY_ID, " +
 				"IT.INPUT_TYPE as IT__INPUT_TYPE,IT.INPUT_TYPE_NAME as IT__INPUT_TYPE_NAME," +
 				"IT.COMMENTS as IT__COMMENTS, DT.DATA_TYPE as DT__DATA_TYPE,DT.DATA_TYPE_NAME as DT__DATA_TYPE_NAME,DT.COMMENTS as DT__COMMENTS" 
	+ " FROM WO_RET_TEMPLATE_RELA TEMRELA WHERE  TEM.TEP_ID = TEMRELA.TEP_ID " 
    + "JOIN WO_RET_DEFINE DEFINE ON TEMRELA.ITEM_CODE = DEFINE.ITEM_CODE  "
    + "LEFT OUTER JOIN WO_RETURN_INPUT_TYPE IT ON DEFINE.INPUT_TYPE = IT.INPUT_TYPE "
		+ "LEFT OUTER JOIN DATA_TYPE DT ON DEFINE.DATA_TYPE = DT.DATA_TYPE"
; 
	/**
	 * This copy carries the OLD_ITEM columns, like the one in insertRetInfoBak.
	 */
	private static final String INSERT_INTO_WO_RET_INFO_BAK_SQL =" INSERT INTO wo_ret_info_bak "
	+ "(SEQ_ID,BASE_ORDER_ID,WORK_ORDER_ID,ITEM_CODE,ITEM_VALUE, "
	+ "        ITEM_DIS_NAME,CREATE_DATE,STAFF_ID,STAFF_NAME,TACHE_ID,PROD_INST_ID,OLD_ITEM_VALUE,OLD_ITEM_DIS_NAME) "
	+" SELECT SEQ_ID,BASE_ORDER_ID,WORK_ORDER_ID,ITEM_CODE,ITEM_VALUE, "
	+"        ITEM_DIS_NAME,CREATE_DATE,STAFF_ID,STAFF_NAME,TACHE_ID,PROD_INST_ID,OLD_ITEM_VALUE,OLD_ITEM_DIS_NAME"
	+"   FROM wo_ret_info WHERE seq_id = ?";
	
	/**
	 * The inner join on WO_RET_DEFINE drops saved rows whose item code has no definition, while
	 * the left joins keep rows lacking a step or staff record, with null names and phones.
	 * queryWoRetInfoByOrderId reads these columns by position, so their order here must not change
	 * independently.
	 */
	private static final String QUERY_WO_RET_INFO_BY_ORDER_ID_SQL = 
		"SELECT wri.seq_id, wri.base_order_id, wri.work_order_id," +
		" wri.item_code, wri.item_value, wri.item_dis_name, wri.create_date," +
		" wri.staff_id, wri.staff_name, wri.tache_id, wri.prod_inst_id," +
		" wrd.item_name, ut.tache_name,us.phs_tel,us.mobile_tel,us.office_tel" +
		" FROM WO_RET_INFO  wri" +
		" JOIN WO_RET_DEFINE wrd ON wri.item_code = wrd.item_code" +
		" LEFT JOIN UOS_TACHE ut ON ut.id = wri.tache_id" + 
		" LEFT JOIN UOS_STAFF us ON wri.staff_id = us.staff_id"+
		" WHERE wri.base_order_id = ?" +
		" ORDER BY wri.seq_id";
	
	/**
	 * Same shape as the by-order query, without the staff phone columns;
	 * queryWoRetInfoByIndepProdInstId reads it by position up to tache_name.
	 */
	private static final String QUERY_WO_RET_INFO_BY_INDEP_PROP_INST_ID_SQL = 
		"SELECT wri.seq_id, wri.base_order_id, wri.work_order_id," +
		" wri.item_code, wri.item_value, wri.item_dis_name, wri.create_date," +
		" wri.staff_id, wri.staff_name, wri.tache_id, wri.prod_inst_id," +
		" wrd.item_name, ut.tache_name" +
		" FROM WO_RET_INFO  wri" +
		" JOIN WO_RET_DEFINE wrd ON wri.item_code = wrd.item_code" +
		" LEFT JOIN UOS_TACHE ut ON ut.id = wri.tache_id" +
		" WHERE WRI.PROD_INST_ID = ? ORDER BY wri.seq_id";
	
	/**
	 * Finds the saved row for one product instance and item; getSeqIdByProdInstId keeps only the
	 * first row returned.
	 */
	private static final String GET_SEQ_ID_BY_PROD_INST_ID_SQL =
		"SELECT seq_id FROM wo_ret_info WHERE prod_inst_id =? AND item_code = ? ";
	
	/**
	 * Removes one saved row by key. insertWoRetInfo calls it only after insertWoRetInfoBak has
	 * copied that row.
	 */
	private static final String DELETE_WO_RET_INFO = "DELETE wo_ret_info WHERE seq_id = ?";
	
	/**
	 * "Y" makes reads and replacements go by product instance when one is known. An empty value
	 * keeps everything keyed by base order. insertWoRetInfo saves nothing when the flag holds any
	 * other non-empty value.
	 */
	private static String wo_ret_prod_flag = "";
	
	// 查询标志位
	static {
		// Runs once at class load; any failure, including a missing parameter, is logged at debug
		// level and leaves the flag as "".
		ParameterManager paramMgr = new ParameterManager();
		try {
			wo_ret_prod_flag = paramMgr.findParameter("WO_RET_PROD_FLAG").getValue();
		} catch (Exception e) {
			log.debug("查询回填标志位失败："+e.getMessage());
		}
	}
	
	/**
	 * Returns the item DTOs of the best-matching rule for dto's order. It reads the order's
	 * product, binds area, tache, product and service into sqlbase, and lets fromResultSetBase
	 * choose a rule id. It then reads the order's product instance and builds the items through
	 * getWoRetDefine. As a side effect, dto's prodId is overwritten with the looked-up product.
	 */
	public Collection queryWoRetDefineByCond(WorkOrderReturnInfoDto dto) throws SQLException {
		
		// Sorting each id descending puts specific rules ahead of the 0 wildcard rows. For
		// example, a rule with area 12 ranks before one with area 0. Among rows with equal ids,
		// the higher PRIOR_GRADE comes first. fromResultSetBase accepts the first qualifying row,
		// so this order is the rule priority.
		String sql = sqlbase 
			+ " ORDER BY WRTC.area_id DESC, WRTC.tache_id DESC, WRTC.prod_id DESC, WRTC.service_id DESC ,WRTC.PRIOR_GRADE DESC " ; 

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		Collection col = new ArrayList();
		
		int currCount = 1;
		
		try {
			
			// qryKey returns the first column of the last row, or "" when the order has no row.
			String sql1 = " SELECT INDEP_PROD_ID FROM OM_SERVICE_ORDER WHERE ID =  '"
				+ dto.getBaseOrderId() + "'";
			String prodid = qryKey(sql1);
			// A missing product becomes 0, so the product condition then matches only rules whose
			// prod_id is 0. A non-numeric value makes new Long throw NumberFormatException.
			if (prodid==null||prodid.equalsIgnoreCase("")) prodid="0";
			
			dto.setProdId(new Long(prodid));
			
			conn = getConnection();
			ps = conn.prepareStatement(sql);

			//获取规则的参数。包括区域，环节，产品，服务
			if ( ValidateHelper.validateNotNull(dto.getAreaId()) ) {
				ps.setLong(currCount++, dto.getAreaId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getTacheId()) ) {
				ps.setLong(currCount++, dto.getTacheId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}
			
			if ( ValidateHelper.validateNotNull(dto.getProdId()) ) {
				ps.setLong(currCount++, dto.getProdId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getServiceId()) ) {
				ps.setLong(currCount++, dto.getServiceId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}
			
			rs = ps.executeQuery();

			// -1 comes back when no candidate qualifies; it is passed to getWoRetDefine as is.
			Long RuleId = fromResultSetBase(rs, dto.getBaseOrderId());
			
			String sql3 = " SELECT INDEP_PROD_INST_ID FROM OM_SERVICE_ORDER WHERE ID =  '"
					+ dto.getBaseOrderId() + "'";
			String prodinstid = qryKey(sql3);
			// A missing product instance becomes 0, which selectOrderRetValues treats as "read by
			// base order".
			if (prodinstid==null||prodinstid.equalsIgnoreCase("")) prodinstid="0";
				
			if(prodinstid!=null&&!prodinstid.equals("")){
				col = getWoRetDefine(RuleId, dto.getBaseOrderId(), Long.valueOf(prodinstid), dto.getTacheId());
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return col;
	}
	
	/**
	 * Returns one WorkOrderReturnInfoDto per item of the rule's template whose definition has
	 * STATE '10A', ordered by group id and then item number. A null ruleid throws
	 * NullPointerException on unboxing.
	 */
	public Collection getWoRetDefine(Long ruleid, Long orderid, Long prodinstid, Long tacheid) throws SQLException {
	
	    String sql = qureySql
		 	+ " WHERE DEFINE.STATE ='10A' AND WRTC.RULE_ID = ? " 
		 	+ "ORDER BY TEMRELA.GROUP_ID, TEMRELA.ITEM_NO "; 
		
	    Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		Collection col = new ArrayList();
		
		int currCount = 1;
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(currCount++, ruleid.longValue());
			
			rs = ps.executeQuery();

			// fromResultSetItem consumes the whole result set before the finally block closes it.
			// The return inside try still runs cleanUp.
			return fromResultSetItem(rs, orderid, prodinstid, tacheid);
			
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	
	/**
	 * Returns the saved values used to prefill items. With the flag "Y" and a non-zero prodInID,
	 * the values are read by product instance; in every other case they are read by base order.
	 * The comparison with 0 unboxes prodInID, so it must not be null when the flag is "Y". An
	 * empty array means nothing is saved yet.
	 */
	public returnItemValueDto[] selectOrderRetValues(Long baseOrderId,
			Long prodInID) throws SQLException {
		returnItemValueDto[] rvs = null;
		String sql = "";
		if ("Y".equals(wo_ret_prod_flag)){
			if (prodInID == 0) {
				sql = " SELECT ITEM_CODE,ITEM_VALUE,ITEM_DIS_NAME,OLD_ITEM_VALUE," +
						"OLD_ITEM_DIS_NAME  FROM WO_RET_INFO WHERE base_order_id = ?  ";
			} else {
				sql = " SELECT ITEM_CODE,ITEM_VALUE,ITEM_DIS_NAME,OLD_ITEM_VALUE," +
						"OLD_ITEM_DIS_NAME FROM WO_RET_INFO WHERE prod_inst_id = ?  ";
			}
		}else{
			sql = " SELECT ITEM_CODE,ITEM_VALUE,ITEM_DIS_NAME,OLD_ITEM_VALUE," +
					"OLD_ITEM_DIS_NAME  FROM WO_RET_INFO WHERE base_order_id = ?  ";
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List vlist = new ArrayList();
		int currCount = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// The bound value must follow the same branch as the SQL chosen above, since each
			// variant has exactly one placeholder.
			if ("Y".equals(wo_ret_prod_flag)){
				if (prodInID == 0) {
					ps.setLong(currCount++, baseOrderId);
				} else {
					ps.setLong(currCount++, prodInID);
				}
			}else{
				ps.setLong(currCount++, baseOrderId);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				returnItemValueDto rv = new returnItemValueDto();
				rv.setItemCode(rs.getString("ITEM_CODE"));
				rv.setItemValueCode(rs.getString("ITEM_VALUE"));
				rv.setItemValueName(rs.getString("ITEM_DIS_NAME"));
				rv.setOldItemValue(rs.getString("OLD_ITEM_VALUE"));
				rv.setOldItemDisName(rs.getString("OLD_ITEM_DIS_NAME"));
				vlist.add(rv);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (returnItemValueDto[]) vlist
				.toArray(new returnItemValueDto[0]);
	}
	
	/**
	 * Looks up the SQL text stored in QUERY_BEAN for queryid and runs it with no parameters. Each
	 * row, read by the ID and NAME columns, becomes one selectable value tagged with itemcode. The
	 * stored query must therefore take no parameters and return those two columns.
	 */
	public returnItemValueDto[] queryItemValues(String queryid, String itemcode) throws SQLException {
		String querysql ="";
		
		Connection conn = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		
		Collection col = new ArrayList();
		
		try {
			
			String sql1 = " SELECT QUERY_SQL FROM QUERY_BEAN WHERE SERVICE_ID = ?";
			
			querysql = qryKey(sql1, queryid);

			conn = getConnection();
			ps = conn.prepareStatement(querysql);

			rs = ps.executeQuery();

			while (rs.next()) {
				returnItemValueDto rv = new returnItemValueDto();
				rv.setItemCode(itemcode);
				rv.setItemValueCode(rs.getString("ID"));
				rv.setItemValueName(rs.getString("NAME"));
				col.add(rv);
			}
			
		} finally {
			
			cleanUp(conn, null, ps, rs);
		}	
		
		return (returnItemValueDto[])col.toArray(new returnItemValueDto[col.size()]);		
	}

	/**
	 * Runs the stored QUERY_BEAN SQL for queryid with orderid bound to its single placeholder and
	 * returns the first column of the first row. It returns "" when no SQL is stored, no row comes
	 * back, or an SQLException is raised. A null orderid throws NullPointerException, which is not
	 * caught here.
	 */
	public String queryServiceValue(String queryid, Long orderid) throws SQLException {
		String querysql ="";
		
		Connection conn = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		
		int currCount = 1;
		
		try {
			String sql1 = " SELECT QUERY_SQL FROM QUERY_BEAN WHERE SERVICE_ID = ?";
			querysql = qryKey(sql1, queryid);
			
			if ( !(querysql==null||querysql.equalsIgnoreCase("")) ){
				conn = getConnection();
				ps = conn.prepareStatement(querysql);
				
				ps.setLong(currCount++, orderid.longValue());
				
				rs = ps.executeQuery();

				if (rs.next()) {
					return rs.getString(1);
				}
			}
		} catch (SQLException e) {
			// 查询失败时返回空值
		} finally {
			
			cleanUp(conn, null, ps, rs);
		}	
		return "";
	}
	
	/**
	 * Walks the candidate rules in priority order and returns the first one that qualifies. A rule
	 * with no WO_CON_EXT condition rows of ID_TYPE '000' that name a service qualifies at once. A
	 * rule with such rows qualifies only if orderid is non-null and getTepRuleExt finds every
	 * condition met. For example, if rule 7 has a failing condition and rule 3 has none, 7 is
	 * skipped and 3 is returned. The method returns -1 when nothing qualifies, and the initial 10
	 * is never returned.
	 */
	protected Long fromResultSetBase(ResultSet rs, Long orderid)
	throws SQLException { 

	WorkOrderReturnInfoDto dto = null;		

	Collection col = new ArrayList();
	
	Long RuleId = new Long(10);
	OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();

	String xsql = "0";
	while (rs.next()) { 
		
			RuleId = new Long(rs.getLong("Rule_id"));  
			
			String prdsql =
				" SELECT COUNT(1) FROM WO_CON_EXT WHERE ID_TYPE ='000' AND RULE_ID = '"+ RuleId + "'"
				+ " AND SERVICE_ID IS NOT NULL ";
			 String prdcount = dao.qryKey(prdsql);
			if (prdcount.equalsIgnoreCase("0")) {
				return RuleId;
			} else {
				if ( ((orderid != null) && (orderid.toString() != "") && 
					(orderid.toString() != "-1")) && getTepRuleExt(orderid, RuleId) ) {
					return RuleId;
				}
			}
				
		}	
	return new Long(-1);

}	

	/**
	 * Applies the same first-qualifying-rule selection as fromResultSetBase to the given result
	 * set.
	 */
	private Long fromResultSetProd(ResultSet rs, Long orderid)
	throws SQLException { 

	WorkOrderReturnInfoDto dto = null;		

	Collection col = new ArrayList();
	
	Long RuleId = new Long(10);
	
	OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
	
	String xsql = "0";
	while (rs.next()) { 
		
			RuleId = new Long(rs.getLong("Rule_id"));  
			
			String prdsql =
				" SELECT COUNT(1) FROM WO_CON_EXT WHERE ID_TYPE ='000' AND RULE_ID = '"+ RuleId + "'"
				+ " AND SERVICE_ID IS NOT NULL ";
			 String prdcount = dao.qryKey(prdsql);
			if (prdcount.equalsIgnoreCase("0")) {
				return RuleId;
			} else {
				if ( ((orderid != null) && (orderid.toString() != "") && 
					(orderid.toString() != "-1")) && getTepRuleExt(orderid, RuleId) ) {
					return RuleId;
				}
			}
			
		}
	

	return new Long(-1);

}
	
	/**
	 * Decides whether an order meets every extra condition of a rule. For each WO_CON_EXT row, it
	 * fetches the stored SQL for the row's service, runs it for the order through getValue, and
	 * compares the result with the expected VALUE, ignoring case.
	 */
	public boolean getTepRuleExt(Long orderid, Long ruleid)
	throws SQLException {

	String sql = 
	 	"SELECT  WCE.RULE_ID,WCE.SEQ_ID,WCE.VALUE,WCE.SERVICE_ID  "
	 	+ "FROM WO_CON_EXT  WCE   WHERE WCE.ID_TYPE='000'  "
	 	+ "AND   WCE.SERVICE_ID IS NOT NULL  AND   WCE.RULE_ID = "
	 	+ "'"+ ruleid + "'";

	Connection conn = null;

	PreparedStatement ps = null;
	ResultSet rs = null;
	OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();

	String xvalue = "";
	String xservice ="";
	String lvalue ="";
	String lservice = "";
	String orisql = "";
	String exesql = "";
	String icount = "N";
	String sql1 = "";

	int currCount = 1;
	boolean tflag = false;			
	try {
		conn = getConnection();
		ps = conn.prepareStatement(sql);
		
		rs = ps.executeQuery();

		while (rs.next()) { 
			xvalue = rs.getString("VALUE");
			xservice = rs.getString("SERVICE_ID");
			
			if ( (xservice==null||xservice=="")||(xvalue==null || xvalue==""))
				;
			else {
				sql1 = " SELECT QUERY_SQL FROM QUERY_BEAN WHERE SERVICE_ID = '"
						+ xservice + "'";
				orisql = dao.qryKey(sql1);
				if (orisql!=null && !orisql.equalsIgnoreCase("") && orderid!=null)
					lvalue = getValue(orisql, orderid);	
			}
			
			// icount becomes "Y" only on a first-row match, and any mismatch sets it to "N".
			// Because a later match never turns "N" back into "Y", the result is true only if
			// every row matches. For example, expected values "1","2" against actual "1","3" give
			// false. With no rows, icount stays "N", so the result is false.
			if ( (lvalue==null || lvalue=="") || (xvalue==null || xvalue==""))
				icount = "N";
			else if (lvalue.equalsIgnoreCase(xvalue)) {
				if (currCount == 1) icount = "Y";
				else {
					if (icount == "Y") icount = "Y";
				}
			}
			else  icount = "N";
			
			currCount++;
		}
		
		if (icount.equalsIgnoreCase("Y")) {
			tflag = true;
			return tflag;
		}
	} finally {
		cleanUp(conn, null, ps, rs);
	}
	
	return tflag;
}

	/**
	 * Runs sql with orderid bound to its one placeholder and returns the first column of the last
	 * row, or "" when there are none. An SQLException is swallowed, and the value read so far is
	 * returned.
	 */
	public String getValue (String sql, Long orderid) throws SQLException	{

		Connection conn = null;

		PreparedStatement ps = null;
		ResultSet rs = null;

		List col = new ArrayList();
		String value = "";

		int currCount = 1;
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			
			ps.setLong(currCount++, orderid.longValue());
			
			rs = ps.executeQuery();

			while (rs.next()) {
				value = rs.getString(1);
			}
		} catch (SQLException e) {
			// 查询失败时返回已取得的值
		} finally {
			
			cleanUp(conn, null, ps, rs);
		}

		return value;


	}
	
	/**
	 * Builds one WorkOrderReturnInfoDto with a nested returnItemDto from each template-item row.
	 * The default value is taken in rising precedence: first the template default, then a
	 * non-empty value from the item's own service query, then a value already saved for the order.
	 * Saved values are loaded once through selectOrderRetValues before the loop.
	 */
	protected Collection fromResultSetItem(ResultSet rs, Long orderid, Long prodinstid, Long tacheid)
		throws SQLException { 

		WorkOrderReturnInfoDto dto = null;		

		Collection col = new ArrayList();
		returnItemDto item = null;
		
		String querysql = "";
		String qyerid = "";
		returnItemValueDto[] rtv = null;
		returnItemValueDto[] rtvs = selectOrderRetValues(orderid, prodinstid);
		String prdsql = "";
		String prdcount = "";
		String prodsql = "";
		String prodcount = "";
		String values = "";
		
		while (rs.next()) { 
		 	dto = new WorkOrderReturnInfoDto(); 
		 	
		 	//根据初始转换的关键SQL，将每一行的数据转换为一个WorkOrderReturnInfoDto实体
		 	dto.setId(new Long(rs.getLong("RULE_ID")));
		 	dto.setRowId(new Long(rs.getLong("ROW_ID")));
		 	
		 	dto.setWidth(new Long(rs.getLong("DIS_WIDE")));
		 	dto.setHeight(new Long(rs.getLong("DIS_HEIGHT")));
		 	
		 	dto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
		 	
		 	// IS_MUST is parsed from its text, so a null or non-numeric value throws
		 	// NumberFormatException and aborts the whole build.
		 	dto.setIsMust(new Long(rs.getString("IS_MUST")));
		 	dto.setRuleId(new Long(rs.getLong("RULE_ID")));
		 	dto.setTepId(new Long(rs.getLong("TEP_ID")));
		 	dto.setAreaId(new Long(rs.getLong("AREA_ID")));
		 	dto.setGroupId(new Long(rs.getLong("GROUP_ID")));
		 	dto.setTacheId(new Long(rs.getLong("TACHE_ID")));
		 	dto.setServiceId(new Long(rs.getLong("SERVICE_ID")));
		 	
		 	dto.setTepName(rs.getString("TEP_NAME"));
		 	
		 	dto.setDisOldValue(rs.getString("DIS_OLD_VALUE"));
		 	
		 	//将Dto中的Item进行转换
		 	qyerid = rs.getString("QUERY_ID");
		 	dto.setQueryId(new Long(rs.getLong("SERVICE_ID")));
		 	rtv = null;
		 	if (qyerid==null || qyerid=="")
				;
			else {
				rtv = queryItemValues(qyerid, rs.getString("ITEM_CODE"));
			}
		 	
		 	returnInputTypeDto retinput = new returnInputTypeDto();
		 	retinput.setInputType(rs.getString("IT__INPUT_TYPE"));
		 	retinput.setInputTypeName(rs.getString("IT__INPUT_TYPE_NAME"));
		 	retinput.setComments(rs.getString("IT__COMMENTS"));

		 	returnDataTypeDto retdata = new returnDataTypeDto();
		 	retdata.setDataType(rs.getString("DT__DATA_TYPE"));
		 	retdata.setDataTypeName(rs.getString("DT__DATA_TYPE_NAME"));
		 	retdata.setComments(rs.getString("DT__COMMENTS"));
		 	
		 	item = new returnItemDto();
		 	item.setItemCode(rs.getString("ITEM_CODE"));
		 	item.setItemName(rs.getString("ITEM_NAME"));
		 	item.setDataType(retdata);
		 	item.setInputType(retinput);
		 	item.setMaxLen(new Long(rs.getLong("MAX_LEN")));
		 	item.setMaxValue(rs.getString("MAX_VALUE"));
		 	item.setMinValue(rs.getString("MIN_VALUE"));
		 	
		 	item.setItemValues(rtv);
		 	
		 	//将dto的属性的值整合进dto
		 	dto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
		 	// The old value starts equal to the default so each later override can replace both
		 	// together.
		 	dto.setOldItemValue(rs.getString("DEFAULT_VALUE"));
		 	
		 	// 根据remela的service_id来对默认值进行处理
		 	String rela_sid = rs.getString("TEMRELA_SERVICE_ID");
		 	if(rela_sid != null && !rela_sid.equalsIgnoreCase("")) {
		 		String rela_value = queryServiceValue(rela_sid, orderid);
		 		if(rela_value != null && !rela_value .equalsIgnoreCase("")) {
		 			dto.setDefaultValue(rela_value);
		 			dto.setOldItemValue(rela_value);
		 		}
		  	}
		 	
		 	// The loop does not stop at the first match, so if several saved rows share this item
		 	// code, the last one wins. The display name is set only by this branch.
		 	if (rtvs==null || rtvs.length<=0)
		 		;
		 	else {
		 		//判断该条rela是否存在保存的回填数据，如果存在则将其覆盖可选数据。
				for (int j=0; j<rtvs.length; j++) {
					String rtcode = rtvs[j].getItemCode();
					if ( (rtcode==null||rtcode=="")
						 ||!rtcode.equals(rs.getString("ITEM_CODE")) )
						;
					else {
						dto.setDefaultValue(rtvs[j].getItemValueCode());
					 	dto.setDefaultValueDisName(rtvs[j].getItemValueName());
		  			 	dto.setOldItemValue(rtvs[j].getOldItemValue());
		  			 	dto.setOldItemDisName(rtvs[j].getOldItemDisName());
					}
				}
		 	}
		 	

		 	dto.setItem(item);
		 	
		 	col.add(dto);
		 }
		
		return col;
	}

	/**
	 * Saves the same item values for every given work order. For each order it reads the product
	 * instance once, then stamps each dto with the order, work order, staff, tache and instance
	 * before saving. The dtos array is reused for each order, so every order overwrites those
	 * fields, and insertWoRetInfoDetail gives each save a fresh id. The method returns "Y" once
	 * all loops finish; any exception propagates instead.
	 */
	public String insertWoRetInfo(Staff staff,
			WorkOrderReturnInfoDto[] dtos, WorkOrderDto[] orderDtos) throws UOSException, SQLException {
		Connection conn = null;

		Statement cs = null;
		ResultSet rs = null;

		String flag = "N";
		String seqid = "";
		String sql = "";
		
		try {
			for (int j = 0; j < orderDtos.length; j++) {
				WorkOrderDto odto = orderDtos[j];
				
				String ishave = "N";
				String sql1 =
					" SELECT INDEP_PROD_INST_ID FROM OM_SERVICE_ORDER WHERE ID =  '"
							+ odto.getBaseOrderId() + "'";
					// "" or null here means the order has no product instance, and the dto's
					// prodInstId is then set to null.
					String prodinstid = qryKey(sql1);
				
				for (int i = 0; i < dtos.length; i++) {
					dtos[i].setId(null);
					
					WorkOrderReturnInfoDto dto = dtos[i];
					
					dto.setBaseOrderId(odto.getBaseOrderId());
					dto.setWorkOrderId(odto.getId());
					dto.setStaffId(new Long(staff.getStaffId()));
					dto.setStaffName(staff.getStaffName());
					dto.setTacheId(odto.getTacheId());
					if(prodinstid!=null && !prodinstid.equalsIgnoreCase("")){
						dto.setProdInstId(new Long(prodinstid));
					}else {
						dto.setProdInstId(null);
					}
					
					// Items with an empty value are skipped, so any earlier saved row for them
					// stays untouched.
					if ((dto.getAttrValue()==null)||(dto.getAttrValue().equalsIgnoreCase("")))
						;
					else {
						// With an empty flag, every saved row for this base order and item is
						// copied to the backup table and deleted before the new row is inserted.
						if(wo_ret_prod_flag == null || wo_ret_prod_flag.equals(""))
						{
							String rt = selectRetInfoExists(dto.getBaseOrderId(),dto.getItemCode());
							if(rt.equalsIgnoreCase("Y"))	
							insertRetInfoBak(dto.getBaseOrderId(),dto.getItemCode());
							insertWoRetInfoDetail(dto);
						}
						else if ("Y".equals(wo_ret_prod_flag)){
							if(prodinstid!=null && !prodinstid.equalsIgnoreCase("")){
								
								seqid = getSeqIdByProdInstId(prodinstid, dto.getItemCode());
								
								if (seqid != null && !seqid.equals("")){
									insertWoRetInfoBak(seqid);
									deleteWoRetInfo(seqid);
								}
							}else{
								String rt = selectRetInfoExists(dto.getBaseOrderId(),dto.getItemCode());
								if(rt.equalsIgnoreCase("Y"))	
								insertRetInfoBak(dto.getBaseOrderId(),dto.getItemCode());
							}
							insertWoRetInfoDetail(dto);
					    }
					}
					
				}
			}
			flag="Y";
		} catch (UOSException e) {
			throw e;
		} catch (SQLException e) {
			throw e;	
		} finally {
			cleanUp(conn, null, cs, rs);
		}
		return flag;
	
	}
	
	/**
	 * Gives dto a new key from the "WO_RET_INFO" sequence and the current time as create date,
	 * validates it, and inserts it with 13 columns, including the old value and its display name.
	 * It returns the same dto, now holding its id and date.
	 */
	public WorkOrderReturnInfoDto insertWoRetInfoDetail(WorkOrderReturnInfoDto dto)
	throws UOSException, SQLException {
		
		dto.setId(new Long(SequenceGenerator.getSequenceValue(
		"WO_RET_INFO", 9)));
		dto.setCreateDate(new java.util.Date());

		validate(dto);

		String sql =
		"INSERT INTO WO_RET_INFO " +
		"(SEQ_ID,BASE_ORDER_ID,WORK_ORDER_ID,ITEM_CODE,ITEM_VALUE, " +
		" ITEM_DIS_NAME,CREATE_DATE,STAFF_ID,STAFF_NAME,TACHE_ID,PROD_INST_ID,OLD_ITEM_VALUE,OLD_ITEM_DIS_NAME ) "
			+ "  values( ?,?,?,?,?,?,?,?,?,?,?,?,? )";

		Connection conn = null;

		PreparedStatement ps = null;

		int currCount = 1;
		
		try {
			
			conn = getConnection();

			ps = conn.prepareStatement(sql);

			// Placeholders are bound in the order of the column list above, so adding or moving a
			// column means changing the bindings in step.
			if ( ValidateHelper.validateNotNull(dto.getId()) ) {
				ps.setLong(currCount++, dto.getId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getBaseOrderId()) ) {
				ps.setLong(currCount++, dto.getBaseOrderId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getWorkOrderId()) ) {
				ps.setLong(currCount++, dto.getWorkOrderId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getItemCode()) ) {
				ps.setString(currCount++, dto.getItemCode());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			ps.setString(currCount++, dto.getAttrValue());
			ps.setString(currCount++, dto.getValueName());

			if ( ValidateHelper.validateNotNull(dto.getCreateDate()) ) {
				ps.setTimestamp(currCount++, DateUtilities.dateToTimeStamp(dto.getCreateDate()));
			} else {
				ps.setNull(currCount++, Types.DATE);
			}

			if ( ValidateHelper.validateNotNull(dto.getStaffId()) ) {
				ps.setLong(currCount++, dto.getStaffId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}
			
			ps.setString(currCount++, dto.getStaffName());
			
			if ( ValidateHelper.validateNotNull(dto.getTacheId()) ) {
				ps.setLong(currCount++, dto.getTacheId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getProdInstId()) ) {
				ps.setLong(currCount++, dto.getProdInstId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}
			
			ps.setString(currCount++, dto.getOldItemValue());
			ps.setString(currCount++, dto.getOldItemDisName());
			
			ps.executeUpdate();
			
		} catch (SQLException e) {
		      throw e;
		} finally {
			cleanUp(conn, null, ps, null);
		}
		
		return dto;
	}
	
	/**
	 * Inserts, rather than updates, a WO_RET_INFO row using the dto's own id and create date,
	 * without assigning them or running validate. It writes 11 columns and leaves the old-value
	 * columns unset.
	 */
	public void updateWoRetInfo(String id, WorkOrderReturnInfoDto dto) throws UOSException,SQLException{
		
		String sql = "INSERT INTO WO_RET_INFO " +
		"(SEQ_ID,BASE_ORDER_ID,WORK_ORDER_ID,ITEM_CODE,ITEM_VALUE, " +
		" ITEM_DIS_NAME,CREATE_DATE,STAFF_ID,STAFF_NAME,TACHE_ID,PROD_INST_ID ) " +
			" values( ?,?,?,?,?,?,?,?,?,?,? )";

		Connection conn = null;

		PreparedStatement ps = null;

		int currCount = 1;
		
		try {
			
			conn = getConnection();

			ps = conn.prepareStatement(sql);
			
			if ( ValidateHelper.validateNotNull(dto.getId()) ) {
				ps.setLong(currCount++, dto.getId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getBaseOrderId()) ) {
				ps.setLong(currCount++, dto.getBaseOrderId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getWorkOrderId()) ) {
				ps.setLong(currCount++, dto.getWorkOrderId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			if ( ValidateHelper.validateNotNull(dto.getItemCode()) ) {
				ps.setString(currCount++, dto.getItemCode());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			ps.setString(currCount++, dto.getAttrValue());
			ps.setString(currCount++, dto.getValueName());

			if ( ValidateHelper.validateNotNull(dto.getCreateDate()) ) {
				ps.setTimestamp(currCount++, DateUtilities.dateToTimeStamp(dto.getCreateDate()));
			} else {
				ps.setNull(currCount++, Types.DATE);
			}

			if ( ValidateHelper.validateNotNull(dto.getStaffId()) ) {
				ps.setLong(currCount++, dto.getStaffId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}
			
			ps.setString(currCount++, dto.getStaffName());

			if ( ValidateHelper.validateNotNull(dto.getTacheId()) ) {
				ps.setLong(currCount++, dto.getTacheId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}
			
			if ( ValidateHelper.validateNotNull(dto.getProdInstId()) ) {
				ps.setLong(currCount++, dto.getProdInstId().longValue());
			} else {
				ps.setNull(currCount++, Types.NUMERIC);
			}

			ps.executeUpdate();
			
		} catch (SQLException e) {
			  
		      throw e;
		      
		} finally {
			
			cleanUp(conn, null, ps, null);
		}		
	}
	
	/**
	 * Throws SQLException for a null dto, a null id, or a value longer than 4000 characters. For
	 * example, a 4001-character value is rejected; the message names the offending field.
	 */
	private void validate(WorkOrderReturnInfoDto dto) throws SQLException {

		if (!ValidateHelper.validateNotNull(dto)) {
		throw new SQLException("EOMS_ORDER_EXTEND");
		}

		if (! ValidateHelper.validateNotNull(dto.getId())) {
		throw new SQLException("EOMS_ORDER_EXTEND.ID");
		}
		if (ValidateHelper.validateNotNull(dto.getAttrValue()) && dto.getAttrValue().length() > 4000) {
		throw new SQLException("EOMS_ORDER_EXTEND.ATTR_VALUE");
		}

	}
	
	/**
	 * Returns "Y" when at least one saved row exists for the base order and item, otherwise "N". A
	 * null orderId throws NullPointerException on unboxing.
	 */
	public String selectRetInfoExists(Long orderId,String itemcode)
	throws SQLException {
		String sql = "SELECT 1 FROM WO_RET_INFO WHERE BASE_ORDER_ID =? " +
				"AND ITEM_CODE = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		List col = new ArrayList();
		String exist_flag = "N";
		int currCount = 1;
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(currCount++, orderId.longValue());
			ps.setString(currCount++, itemcode);
			rs = ps.executeQuery();
			while (rs.next()) {
				exist_flag = "Y";				
			}
		} 
	 	finally {
			cleanUp(conn, null, ps, rs);
		}
		return exist_flag;
	}
	
	/**
	 * Copies every saved row for the base order and item into WO_RET_INFO_BAK, then deletes them
	 * on the same connection. The copy must run first, or nothing would be left to back up. This
	 * local statement filters by order and item, unlike the class constant of the same name, which
	 * selects by seq_id.
	 */
	public void insertRetInfoBak(Long orderId,String itemcode)
	throws SQLException {
		String INSERT_INTO_WO_RET_INFO_BAK_SQL =" INSERT INTO WO_RET_INFO_BAK "
			+ "(SEQ_ID,BASE_ORDER_ID,WORK_ORDER_ID,ITEM_CODE,ITEM_VALUE, "
			+ "        ITEM_DIS_NAME,CREATE_DATE,STAFF_ID,STAFF_NAME,TACHE_ID,PROD_INST_ID,OLD_ITEM_VALUE,OLD_ITEM_DIS_NAME ) "
			+" SELECT SEQ_ID,BASE_ORDER_ID,WORK_ORDER_ID,ITEM_CODE,ITEM_VALUE, "
			+"        ITEM_DIS_NAME,CREATE_DATE,STAFF_ID,STAFF_NAME,TACHE_ID,PROD_INST_ID,OLD_ITEM_VALUE,OLD_ITEM_DIS_NAME"
			+"   FROM WO_RET_INFO WHERE BASE_ORDER_ID = ? " +
			"AND ITEM_CODE = ? ";
		
		String sql = "DELETE WO_RET_INFO WHERE BASE_ORDER_ID = ? " +
				"AND ITEM_CODE = ? ";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String exist_flag = "N";
		int currCount = 1;
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(INSERT_INTO_WO_RET_INFO_BAK_SQL);
			ps.setLong(currCount++, orderId.longValue());
			ps.setString(currCount++, itemcode);
			ps.executeUpdate();
			
			currCount = 1;
			ps = conn.prepareStatement(sql);
			ps.setLong(currCount++, orderId.longValue());
			ps.setString(currCount++, itemcode);
			ps.executeUpdate();
		} 
	 	finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	
	/**
	 * Both parameters are bound as strings. The method returns the first seq_id found, or "" when
	 * no row matches.
	 */
	public String getSeqIdByProdInstId(String prodinstid, String itemcode) throws SQLException{
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String seqId = "";
		
		try{
			conn = getConnection();
			ps = conn.prepareStatement(GET_SEQ_ID_BY_PROD_INST_ID_SQL);
			ps.setString(1, prodinstid);
			ps.setString(2, itemcode);
			rs = ps.executeQuery();
			if(rs.next()){
				seqId = rs.getString(1);
			}
		}finally{
			cleanUp(conn, null, ps, rs);
		}
		
		return seqId;
	}
	
	/**
	 * Runs a complete SQL text with no parameters and returns the first column of the last row. It
	 * returns "" when there are no rows, and null when that column is NULL, so callers test for
	 * both.
	 */
	public String qryKey(String noolsql) throws SQLException {
		
		String querysql ="";
		
		Connection conn = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			String sql1 = noolsql;
			
			conn = getConnection();
			ps = conn.prepareStatement(sql1);

			rs = ps.executeQuery();

			while (rs.next()) {
				querysql = rs.getString(1);
			}
		} finally {
			
			cleanUp(conn, null, ps, rs);
		}	
		
		return querysql;
	}
	
	// 带一个字符串参数的单值查询
	private String qryKey(String noolsql, String param) throws SQLException {
		
		String querysql ="";
		
		Connection conn = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(noolsql);
			ps.setString(1, param);

			rs = ps.executeQuery();

			while (rs.next()) {
				querysql = rs.getString(1);
			}
		} finally {
			
			cleanUp(conn, null, ps, rs);
		}	
		
		return querysql;
	}
	
	/**
	 * Reads each column by position through the counter i, following the SELECT order of
	 * QUERY_WO_RET_INFO_BY_ORDER_ID_SQL. It returns an empty array when the order has no saved
	 * values.
	 */
	public WoRetInfoDto[] queryWoRetInfoByOrderId(Long orderId) throws SQLException{
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List woretinfolst = new ArrayList();
		
		try{
			conn = getConnection();
			ps = conn.prepareStatement(QUERY_WO_RET_INFO_BY_ORDER_ID_SQL);
			ps.setLong(1, orderId.longValue());
			rs = ps.executeQuery();
			while(rs.next()){
				int i = 1;
				Long seqId = LongUtils.valueOf(rs.getObject(i++));
				Long baseOrderId = LongUtils.valueOf(rs.getObject(i++));
				Long workOrderId = LongUtils.valueOf(rs.getObject(i++));
				String itemCode = rs.getString(i++);
				String itemValue = rs.getString(i++);
				String itemDisName = rs.getString(i++);
				Timestamp createDate = rs.getTimestamp(i++);
				Long staffId = LongUtils.valueOf(rs.getString(i++));
				String staffName = rs.getString(i++);
				Long tacheId = LongUtils.valueOf(rs.getString(i++));
				Long prodInstId = LongUtils.valueOf(rs.getString(i++));
				String itemName = rs.getString(i++);
				String tacheName = rs.getString(i++);
				String phsTel = rs.getString(i++);
				String mobileTel = rs.getString(i++);
				String officeTel = rs.getString(i++);
				WoRetInfoDto dto = new WoRetInfoDto();
				dto.setSeqId(seqId);
				dto.setBaseOrderId(baseOrderId);
				dto.setWorkOrderId(workOrderId);
				dto.setItemCode(itemCode);
				dto.setItemValue(itemValue);
				dto.setItemDisName(itemDisName);
				dto.setCreateDate(createDate);
				dto.setStaffId(staffId);
				dto.setStaffName(staffName);
				dto.setTacheId(tacheId);
				dto.setProdInstId(prodInstId);
				dto.setItemName(itemName);
				dto.setTacheName(tacheName);
				dto.setPhsTel(phsTel);
				dto.setMobileTel(mobileTel);
				dto.setOfficeTel(officeTel);
				woretinfolst.add(dto);
			}
		}finally{
			cleanUp(conn, null, ps, rs);
		
		}
		
		return (WoRetInfoDto[]) woretinfolst.toArray(new WoRetInfoDto[0]);
	}
	
	/**
	 * Same positional reading as queryWoRetInfoByOrderId, matched to the shorter by-instance
	 * query; the last column is read with i rather than i++ because nothing follows it.
	 */
	public WoRetInfoDto[] queryWoRetInfoByIndepProdInstId(Long indepProdInstId)throws SQLException{
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List woretinfolst = new ArrayList();
		
		try{
			conn = getConnection();
			ps = conn.prepareStatement(QUERY_WO_RET_INFO_BY_INDEP_PROP_INST_ID_SQL);
			ps.setLong(1, indepProdInstId.longValue());
			rs = ps.executeQuery();
			while(rs.next()){
				int i = 1;
				Long seqId = LongUtils.valueOf(rs.getObject(i++));
				Long baseOrderId = LongUtils.valueOf(rs.getObject(i++));
				Long workOrderId = LongUtils.valueOf(rs.getObject(i++));
				String itemCode = rs.getString(i++);
				String itemValue = rs.getString(i++);
				String itemDisName = rs.getString(i++);
				Timestamp createDate = rs.getTimestamp(i++);
				Long staffId = LongUtils.valueOf(rs.getString(i++));
				String staffName = rs.getString(i++);
				Long tacheId = LongUtils.valueOf(rs.getString(i++));
				Long prodInstId = LongUtils.valueOf(rs.getString(i++));
				String itemName = rs.getString(i++);
				String tacheName = rs.getString(i);
				WoRetInfoDto dto = new WoRetInfoDto();
				dto.setSeqId(seqId);
				dto.setBaseOrderId(baseOrderId);
				dto.setWorkOrderId(workOrderId);
				dto.setItemCode(itemCode);
				dto.setItemValue(itemValue);
				dto.setItemDisName(itemDisName);
				dto.setCreateDate(createDate);
				dto.setStaffId(staffId);
				dto.setStaffName(staffName);
				dto.setTacheId(tacheId);
				dto.setProdInstId(prodInstId);
				dto.setItemName(itemName);
				dto.setTacheName(tacheName);
				woretinfolst.add(dto);
			}
		}finally{
			cleanUp(conn, null, ps, rs);
		
		}
		
		return (WoRetInfoDto[]) woretinfolst.toArray(new WoRetInfoDto[0]);
	}
	
	public void deleteWoRetInfo(String seqId) throws SQLException{
		
		Connection conn = null;
		PreparedStatement ps = null;
		
		try{
			conn = getConnection();
			ps = conn.prepareStatement(this.DELETE_WO_RET_INFO);
			ps.setString(1, seqId);
			ps.executeUpdate();
		}finally{
			cleanUp(conn, null, ps, null);
		}
		
	}

	/**
	 * Copies one saved row, old-value columns included, into WO_RET_INFO_BAK by seq_id.
	 * insertWoRetInfo runs this before deleteWoRetInfo so the row still exists to be copied.
	 */
	public void insertWoRetInfoBak(String seqId) throws SQLException{
		
		Connection conn = null;
		PreparedStatement ps = null;
		
		try{
			conn = getConnection();
			ps = conn.prepareStatement(this.INSERT_INTO_WO_RET_INFO_BAK_SQL);
			ps.setString(1, seqId);
			ps.executeUpdate();
		}finally{
			cleanUp(conn, null, ps, null);
		}
		
	}

	
}
