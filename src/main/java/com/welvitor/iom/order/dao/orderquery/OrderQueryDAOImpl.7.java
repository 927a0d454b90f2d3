package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.product.dto.DependProdDto;
import com.welvitor.iom.product.dto.ProductDto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class OrderQueryDAOImpl extends AbstractDAOImpl implements
		OrderQueryDAO {

	/**
	 * 根据条件组合语句
	 */
	private String makeOrderQuerySQL(QryConditionDto qryCond) throws SQLException {

		// A null parameter means no hint; a configured hint is padded with spaces so it cannot run
		// into SELECT or the first column.
		String hint = queryUosConfig("ORDER_QUERY_HINT");
		if (hint == null) {
			hint = "";
		} else {
			hint = new StringBuffer().append(" ").append(hint).append(" ").toString();
		}

		StringBuffer buf = new StringBuffer("SELECT ");
		buf.append(hint)
			.append(" OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
			.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
			.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
			.append(" OSS.BESP_CONSTRUCT_DATE,OSS.EESP_DATE,")
			.append(" OOKI.CUST_ORDER_CODE,OOKI.CUST_MANAGER_NAME MANAGER_NAME,OOKI.EXCH_NAME,OOKI.ADDR_NAME,OOKI.BIND_NBR,")
			.append(" OOKI.EXCH_ID,PA.EXCH_ID Z_EXCH_ID,PA.EXCH_NAME Z_EXCH_NAME ,PA.ADDR_NAME Z_ADDR_NAME,")
			.append(" OOKI.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,OOKI.SERVICE_NAME,OST.SO_TYPE_NAME,")
			.append(" OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CHECK_FLAG,")
			.append(" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,")
			.append(" OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OOKI.CUST_NAME PARTY_NAME,OOKI.CONTACT_NBR,OOKI.CONTACT_NAME ");

		// These OSBO columns are selected only when the matching OSBO join is added below; the two
		// conditions here and at the join must stay in step or the SQL references an unknown
		// alias.
		if(qryCond.getReasonIds() != null || "orderAudit".equals(qryCond.getQueryType()) 
				|| "orderQuery".equals(qryCond.getQueryType())){
			buf.append(",OSBO.WORK_ORDER_ID,OSBO.HAPPEN_DATE,OSBO.AUTO_ACTIVE_LIMIT,OSBO.ID SUSPEND_ORDER_ID,OSBO.RETURN_REASON_ID,OSBO.RETURN_REASON_REMARKS,OSBO.REASON_TYPE,OSBO.RETURN_REASON_NAME");
			if("orderAudit".equals(qryCond.getQueryType())){
				buf.append(",OWR.STAFF_NAME EXECUTE_STAFF_NAME,OWR.RES_CODE");
				buf.append(" ,OSBO.ENV_PRINT_STATE ");
			}			
		}

		buf.append(" FROM OM_ORDER OO ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
		// An inner join to OM_SERVICE_ORDER keeps only orders that have a service order when
		// querying service orders or filtering by product; otherwise a left join keeps every
		// order.
		if ("svcOrderQuery".equals(qryCond.getQueryType())
				|| qryCond.getProdIds() != null) {
			buf.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append("LEFT JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE");
		} else {
			buf.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append("LEFT JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE");
		}

		// 关联表
		buf.append(" LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID ");

		buf.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID = OO.ID");

		// 获取装机地址和装机资源信息
		buf.append(" LEFT JOIN OM_SO_ACCESS OSA  ON OSA.SERVICE_ORDER_ID = OO.ID ")
			.append(" LEFT JOIN PM_ACCESS PA ON PA.ID = OSA.Z_ACCESS_ID ");

		// 关联OM_SUSPEND_BASE_ORDER，查找挂卡原因
		if (qryCond.getReasonIds() != null || "orderAudit".equals(qryCond.getQueryType())) {
			// Inner join: when reason ids are given or the query type is orderAudit, orders
			// without an active suspend record are dropped from the result.
			buf.append("  JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')");

			// 订单审核查询时使用
			if("orderAudit".equals(qryCond.getQueryType())){
				buf.append(" LEFT JOIN OM_WAIT_RES OWR ON (OWR.ORDER_ID=OO.ID AND OWR.WORK_ORDER_ID=OSBO.WORK_ORDER_ID)");
			}
		} else if("orderQuery".equals(qryCond.getQueryType())){
			// 订单查询时可能有环节暂停信息
			buf.append(" LEFT JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')");
		}
		
		// 查询工单负责人时使用
		if(qryCond.getProjMgrId() != null || qryCond.getProjMgrOrgId() != null || qryCond.getProjMgrJobId() != null){
			buf.append(" JOIN OM_ORDER_PROJ_MGR OOPM ON OOPM.ORDER_ID=OO.ID ");
		}
		
		// An empty CRM product id is treated the same as null and adds no join.
		if( qryCond.getCrmProdId() != null && !qryCond.getCrmProdId().equals("")) {
			buf.append(" LEFT JOIN PM_INDEP_PROD_INST PIPI ON PIPI.ID = OSO.INDEP_PROD_INST_ID ");
		}
		
		// The group tables are inner joined, so a group order code or product group type limits
		// results to orders linked to a group service order.
		if((qryCond.getGroupOrderCode() != null && !qryCond.getGroupOrderCode().equals(""))||qryCond.getProdGroupType() != null){
			buf.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID = OGOR.SERVICE_ORDER_ID " + "JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID = OGSO.ID");

		}
		
		
		
		// The where clause is appended after every join, so any alias it uses must already be
		// joined above.
		buf.append(getWhereStr(qryCond));
		
		// ORDER_PRIORITY is unqualified; it resolves to OO.ORDER_PRIORITY only while no other
		// joined table exposes a column of that name.
		buf.append("  ORDER BY ORDER_PRIORITY DESC ");

		return buf.toString();
	}

	private String createOrderQuerySQL(QryConditionDto qryCond) {

		// DISTINCT removes duplicates that the one-to-many joins below, such as work orders or
		// suspend records, would otherwise produce.
		StringBuffer buf = new StringBuffer(
				"SELECT DISTINCT ")
				.append(" OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
				.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(" OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
				.append(" OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,")
				.append(" OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,PP.CODE PCODE ");

		if(qryCond.getReasonIds() != null){
			buf.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		}

		buf.append(" FROM OM_ORDER OO ")
				.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
				.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
				.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(" LEFT JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID")
				.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID")
				.append(" JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'");
		
		
		if(qryCond.getWorkOrderCode() != null){
			buf.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}
		
		if(qryCond.getReasonIds() != null){
			buf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			buf.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
		}
		
		buf.append(getWhereStr(qryCond));
		
		// This clause starts with AND, so it relies on the where string already holding a WHERE.
		if(qryCond.getIds() == null){
			// When no explicit ids are given, orders tied to an active resource change order whose
			// own order is not in state 10F are left out.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO,OM_ORDER OO1 WHERE")
				.append(" OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID")
				.append(" AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')");
		}
		
		return buf.toString();
	}

	// 根据服务订单ID查询资源归属信息
	public SoResAssignDto queryResAssignByResId(Long serviceOrderId)
			throws SQLException {
		SoResAssignDto res = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = new String(
				"SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE FROM OM_SO_RES_ASSIGN WHERE SERVICE_ORDER_ID=?");

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, serviceOrderId);
			rs = pstmt.executeQuery();
			// If several rows match, each one replaces the last, so only the final row is
			// returned; with no rows the result is null.
			while (rs.next()) {
				res = new SoResAssignDto();
				// getLong yields 0 for a SQL NULL, while the old assign id goes through LongUtils
				// to keep null distinct.
				res.setServiceOrderId(new Long(rs.getLong("SERVICE_ORDER_ID")));
				res.setResAssignId(new Long(rs.getLong("RES_ASSIGN_ID")));
				res.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				res.setState(rs.getString("STATE"));
				res.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return res;
	}

	/**
	 * 查询UOS配置文件
	 */
	public String queryUosConfig(String name) throws SQLException {
		String strValue = null;
		ParameterManager pm = new ParameterManager();
		try {
			ParameterDTO pd = pm.findParameter(name);
			if (pd != null)
				strValue = pd.getValue();
		} catch (UOSException e) {
			e.printStackTrace();
		}
		return strValue;
	}

	/**
	 * 查询订单调整关系
	 */
	public OrderChangeRelaDto[] queryOrderChangeRelaDtos(Long orderId)
			throws SQLException {

		Collection coll = new ArrayList();

		// The subquery must return a single OLD_ORDER_ID; if the id matches several relation rows
		// the database raises an error. Results come newest version first.
		StringBuffer sb = new StringBuffer("SELECT CURRENT_ORDER_ID,OLD_ORDER_ID,VER ")
			.append(" FROM OM_ORDER_CHANGE_RELA ")
			.append(" WHERE OLD_ORDER_ID = (SELECT OLD_ORDER_ID ")
			.append(" FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID = ? OR OLD_ORDER_ID=?)")
			.append(" ORDER BY VER DESC");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sb.toString());
			// The same id is bound twice because it may appear as either the current or the old
			// order.
			pstmt.setLong(1, orderId.longValue());
			pstmt.setLong(2, orderId.longValue());
			rs = pstmt.executeQuery();
			OrderChangeRelaDto orderChangeRelaDto = null;
			while (rs.next()) {
				orderChangeRelaDto = new OrderChangeRelaDto();
				orderChangeRelaDto.setCurrentOrderId(LongUtils.valueOf(rs
						.getObject("CURRENT_ORDER_ID")));
				orderChangeRelaDto.setOldOrderId(LongUtils.valueOf(rs
						.getObject("OLD_ORDER_ID")));
				orderChangeRelaDto.setVer(LongUtils.valueOf(rs.getObject("VER")));
				coll.add(orderChangeRelaDto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return (OrderChangeRelaDto[]) coll.toArray(new OrderChangeRelaDto[0]);
	}
	
	/**
	 * 查询订单的依赖产品
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long serviceOrderId)
			throws SQLException {

		Collection coll = new ArrayList();

		StringBuffer sb = new StringBuffer("SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME,PM_PRODUCT.CODE PMCODE  ")
			.append(" FROM")
			.append(" OM_DEPEND_PROD_ORDER ODPO ")
			.append(" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID")
			.append(" WHERE ODPO.SERVICE_ORDER_ID =?");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setLong(1, serviceOrderId.longValue());
			rs = pstmt.executeQuery();
			DependProdOrderDto dependProdOrderDto = null;
			while (rs.next()) {
				dependProdOrderDto = new DependProdOrderDto();
				dependProdOrderDto.setDependProdId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				dependProdOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dependProdOrderDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dependProdOrderDto.setActType(rs.getString("ACT_TYPE"));
				
				// The depend product id fills both the order row and the nested product DTO, which
				// also carries the joined product name and code.
				DependProdDto dependProdDto = new DependProdDto();
				dependProdDto.setId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				
				ProductDto prod = new ProductDto();
				prod.setName(rs.getString("PNAME"));
				prod.setCode(rs.getString("PMCODE"));
				dependProdDto.setProductDto(prod);
				dependProdOrderDto.setDependProdDto(dependProdDto);
				coll.add(dependProdOrderDto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return (DependProdOrderDto[]) coll.toArray(new DependProdOrderDto[0]);
	}
	
	public String[] queryCustOrderAttach(Long serviceOrderId)
			throws SQLException {

		String sql = "SELECT OAD.ID,OAD.DOC_TITLE FROM OM_SERVICE_ORDER OSO " +
				"JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID " +
				" JOIN OM_CUST_ORDER_AFFIX_DOC OCOAD ON OCO.ID=OCOAD.CUST_ORDER_ID " +
				" JOIN OM_AFFIX_DOC OAD ON OCOAD.AFFIX_DOC_ID=OAD.ID WHERE OSO.ID=?";

		String[] attachIdAndTitle = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
       
		try {
			conn = getConnection();
			// The same SQL is executed twice, first only to count rows, so the pair array can be
			// allocated before the second pass fills it.
			int count = queryCustOrderAttachCount(conn, sql, serviceOrderId);
			pstmt = conn.prepareStatement(sql);
			pstmt.setLong(1, serviceOrderId.longValue());
			rs = pstmt.executeQuery();
			// The array holds two slots per attachment, ID then DOC_TITLE, sized from a separate
			// count query run beforehand on the same connection; a count of 0 gives an empty
			// array, never null.
			attachIdAndTitle = new String[count * 2];
			int i = 0;
			while (rs.next()) {
				attachIdAndTitle[i++] = rs.getString("ID");
				attachIdAndTitle[i++] = rs.getString("DOC_TITLE");
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return attachIdAndTitle;
	}
	
	private int queryCustOrderAttachCount(Connection con, String sql, Long serviceOrderId)
			throws SQLException {
		int i = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql);
			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				i++;
			} 
		} finally {
			// Only the statement and result set are closed here; the connection belongs to the
			// caller and stays open for the second query.
			cleanUp(null, null, ps, rs);
		}
		return i;
	}
}
