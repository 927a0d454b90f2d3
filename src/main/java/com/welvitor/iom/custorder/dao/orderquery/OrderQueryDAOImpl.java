/*
 * Runs read-only JDBC queries for order management: a paged list of service orders for a party,
 * party and work-step (tache) details keyed by order id, related products, state-change events, an
 * XML description of product attributes, and counts and codes of orders that are still in
 * progress. Each query method gets its own connection from getConnection, binds its parameters to
 * a prepared statement, maps the rows into DTOs, maps, lists or a string, and releases everything
 * through cleanUp in a finally block. qryOrderListById calls getCustOrderListCount first, because
 * the page size and position depend on the total. qryPartyInfo and qryTacheInfo both use
 * splitOrderIds and placeholders to bind a variable-length IN list. The only shared state is the
 * static logger.
 */
package com.welvitor.iom.custorder.dao.orderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.custorder.dto.CustOrderDto;
import com.welvitor.iom.custorder.dto.ServiceOrderPageDto;
import com.welvitor.iom.product.dto.EventDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductCharacterValueDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * getConnection and cleanUp are called without a qualifier and are inherited from AbstractDAOImpl;
 * no instance fields are kept between calls.
 */
public class OrderQueryDAOImpl extends AbstractDAOImpl implements
		OrderQueryDAO {

	private static Logger logger = Logger
			.getLogger(OrderQueryDAOImpl.class.getName());

	/**
	 * Finds orders linked to one access number by three routes: resource change orders through
	 * om_rco_sub, service orders through their product instance, and service orders through
	 * om_so_acc_nbr. UNION removes identical code/state pairs before the outer filter drops the
	 * listed states. All three placeholders take the same access number.
	 */
	private static final String GET_ON_ROAD_ORDER_CODE_SQL = "SELECT order_code                                                       FROM (SELECT oo1.order_code, oo1.order_state                                  FROM om_order oo1                                                    WHERE oo1.id IN                                                             (SELECT rcoi1.res_change_order_id                                        FROM om_rco_sub rcoi1                                                WHERE rcoi1.indep_prod_inst_id IN                                           (SELECT pipin1.indep_prod_inst_id                                        FROM pm_indep_prod_inst_nbr pipin1                                   WHERE pipin1.nbr_id IN                                                      (SELECT pn1.id                                                           FROM pm_nbr pn1                                                      WHERE pn1.acc_nbr = ?)))        UNION                                                                 SELECT oo2.order_code, oo2.order_state                                  FROM om_service_order oso2, om_order oo2                             WHERE oo2.id = oso2.id                                                  AND oso2.indep_prod_inst_id IN                                            (SELECT pipin2.indep_prod_inst_id                                        FROM pm_indep_prod_inst_nbr pipin2                                   WHERE pipin2.nbr_id IN                                                      (SELECT pn2.id                                                           FROM pm_nbr pn2                                                      WHERE pn2.acc_nbr = ?))                                                                                       UNION                                                                 SELECT oo3.order_code, oo3.order_state                                  FROM om_order oo3                                                    WHERE oo3.id IN                                                             (SELECT osan.service_order_id                                            FROM om_so_acc_nbr osan                                              WHERE osan.acc_nbr_id IN                                                    (SELECT pn3.id                                                           FROM pm_nbr pn3                                                      WHERE pn3.acc_nbr = ?)))         WHERE order_state NOT IN ( '10F', '10A', '10C', '1RC' )                                          ";

	/**
	 * 根据用户编号查用对应的订单
	 * 
	 * @param partyId
	 * @return ServiceOrderPageDto
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws SystemException
	 */
	@SuppressWarnings("unchecked")
	public ServiceOrderPageDto qryOrderListById(Long partyId, int iIndex,
			int iSize) throws SQLException, RequiredException, SystemException {
		// Builds one statement that the count query and the page query both use, so it must keep
		// exactly one placeholder, the long party id. Rows come from parties with ROLE_TYPE '1'.
		// Because of the joins through the order-event tables, an order with several events yields
		// several rows and is counted once per row.
		String sql = "SELECT "
				+ "OO.ID,OSO.CRM_SO_ID,PS.NAME,OSO.ACC_NBR,OO.ACCEPT_DATE,PIP.ENDTOEND_FLAG,OCO.CUST_ORDER_CODE,"
				+ "PE.NAME EVENTNAME,OSO.CONTACT,OSO.Z_CONTACT "
				+ "FROM OM_ORDER OO "
				+ "JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID "
				+ "JOIN OM_SO_PARTY OSP ON OSO.ID = OSP. SERVICE_ORDER_ID "
				+ "JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID "
				+ "JOIN PM_INDEP_PROD PIP ON OSO.INDEP_PROD_ID = PIP.ID "
				+ "JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID "
				+ "JOIN OM_INDEP_PROD_ORDER_EVT OIPOE ON OIPOE.SERVICE_ORDER_ID=OSO.ID "
				+ "JOIN PM_EVT_WITH_PROD PEWP ON OIPOE.EVT_WITH_PROD_ID=PEWP.ID "
				+ "JOIN PM_EVENT PE ON PE.ID=PEWP.ID "
				+ "WHERE OO.ORDER_STATE NOT IN ('10C','10A','10F') AND OSP.PARTY_ID = ? AND OSP. ROLE_TYPE = '1'";

		ServiceOrderPageDto pageDto = new ServiceOrderPageDto();

		// The count runs on its own connection before any paging arithmetic, because the number of
		// pages and the size of the last page depend on it.
		int iTotal = getCustOrderListCount(sql, partyId);

		// A negative page size means all records on one page, e.g. 23 records give a size of 23.
		if (iSize < 0) {
			iSize = iTotal;
		}
		// With no records, only totalSize is set to 0. pageIndex, pageSize, totalRecords and the
		// DTO array keep their defaults, and no page query is run.
		if (iTotal == 0) {
			pageDto.setTotalSize(0);
			return pageDto;
		}

		// totalSize holds the number of pages, not records. For example, 23 records with a size of
		// 10 give ceil(2.3) = 3 pages.
		int iTotalSize = (int) Math.ceil((double) iTotal / iSize);
		pageDto.setTotalSize(iTotalSize);
		int iCurSize = iSize;

		// An index at or past the last page is clamped to the last page, and only the remaining
		// rows are fetched. For example, with 23 records, a size of 10 and an index of 5, the
		// index becomes 3 and iCurSize becomes 23 - 20 = 3.
		if (iIndex >= iTotalSize) {
			iIndex = iTotalSize;
			iCurSize = iTotal - ((iIndex - 1) * iSize);
		}

		pageDto.setPageIndex(iIndex);
		pageDto.setPageSize(iSize);
		pageDto.setTotalRecords(iTotal);

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		CustOrderDto custOrderDto = null;
		Collection custOrderList = new ArrayList();

		try {
			conn = getConnection();
			// The row offset is (iIndex - 1) * iSize. For page 2 with a size of 10, the offset is
			// 10 and up to iCurSize rows are requested.
			String querySQL = DAOUtils.populateQuerySQL(sql, ((iIndex - 1) * (iSize)),
					iCurSize, conn);
			pstmt = conn.prepareStatement(querySQL);
			pstmt.setLong(1, partyId);
			res = pstmt.executeQuery();

			while (res.next()) {
				custOrderDto = new CustOrderDto();
				custOrderDto.setAccNbr(res.getString("ACC_NBR"));
				custOrderDto
						.setId(LongUtils.valueOf(res.getObject("ID")));
				// CRM_SO_ID, not OO.ID, becomes the order code. NAME is the service name, and the
				// event name has its own EVENTNAME alias so that the two columns do not collide.
				custOrderDto.setOrderCode(res.getString("CRM_SO_ID"));
				custOrderDto.setAcceptDate(res.getTimestamp("ACCEPT_DATE"));
				custOrderDto.setServiceName(res.getString("NAME"));
				custOrderDto.setEndtoendFlag(res.getString("ENDTOEND_FLAG"));
				custOrderDto.setCustOrderCode(res.getString("CUST_ORDER_CODE"));
				custOrderDto.setEventName(res.getString("EVENTNAME"));
				custOrderDto.setContact(res.getString("CONTACT"));
				custOrderDto.setZcontact(res.getString("Z_CONTACT"));
				custOrderList.add(custOrderDto);
			}
			pageDto
					.setCustOrderDtos((CustOrderDto[]) custOrderList
							.toArray(new CustOrderDto[custOrderList.size()]));
			// Runs on the same connection after the rows are read, and only when no exception was
			// thrown; on failure only cleanUp runs.
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, pstmt, res);
		}

		return pageDto;
	}

	/**
	 * Turns the listing SQL into a count query with DAOUtils.preparedCalculateSQL and binds
	 * partyId as parameter 1, so any SQL passed in must have exactly that one long placeholder.
	 * The result of res.next() is not checked, so the count query is expected to return one row.
	 */
	public int getCustOrderListCount(String sql, Long partyId)
			throws DAOSysException, SQLException {
		String countSQL = DAOUtils.preparedCalculateSQL(sql);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet res = null;
		try {
			int iCount = 0;
			conn = getConnection();
			pstmt = conn.prepareStatement(countSQL.toString());
			pstmt.setLong(1, partyId);
			res = pstmt.executeQuery();
			res.next();
			iCount = res.getInt(1);
			// The result set is closed here and then passed to cleanUp as well, so the finally
			// block still releases the statement and the connection.
			res.close();
			return iCount;
		} finally {
			cleanUp(conn, null, pstmt, res);
		}
	}

	/**
	 * 根据业务流水id号查询主角色的名称以及类型
	 * 
	 * @param orderIds
	 * @return
	 * @throws SQLException
	 */
	public HashMap qryPartyInfo(String orderIds) throws SQLException {
		// Returns a map from order id (Long) to {PARTY_TYPE, PARTY_NAME} for parties with
		// ROLE_TYPE '2'. If one order has several such parties, the last row read replaces the
		// earlier ones. A null orderIds fails in split before any connection is opened.
		PreparedStatement pst = null;
		ResultSet rs = null;
		Connection conn = null;
		HashMap map = new HashMap();

		String[] ids = splitOrderIds(orderIds);
		StringBuffer sql = new StringBuffer();
		sql
				.append("SELECT OSP.PARTY_TYPE,OSP.PARTY_NAME,OSO.ID FROM OM_SERVICE_ORDER OSO JOIN OM_SO_PARTY OSP ON OSO.ID = OSP.SERVICE_ORDER_ID ")
				.append("WHERE OSO.ID in (").append(placeholders(ids.length)).append(
						") AND OSP.ROLE_TYPE='2'");

		try {
			conn = getConnection();
			pst = conn.prepareStatement(sql.toString());
			// Parameters are numbered from 1 in the order of the split ids, so the count of ?
			// marks and the bound values always match.
			for (int i = 0; i < ids.length; i++) {
				pst.setString(i + 1, ids[i]);
			}

			rs = pst.executeQuery();
			while (rs.next()) {
				String[] strs = { rs.getString("PARTY_TYPE"),
						rs.getString("PARTY_NAME") };
				map.put(LongUtils.valueOf(rs.getObject("ID")),
						strs);
			}
		} finally {
			cleanUp(conn, null, pst, rs);
		}
		return map;
	}

	/**
	 * 根据业务流水id号查询工单
	 * 
	 * @param orderIds
	 * @param strCount
	 * @return
	 * @throws SQLException
	 */
	public HashMap qryTacheInfo(String orderIds, int strCount) throws SQLException {
		// Returns a map from base order id to {comma-joined tache ids, comma-joined tache names}
		// for work orders outside the two excluded states. strCount sizes the working arrays and
		// must be at least the number of distinct orders returned; otherwise, indexing by arrayNum
		// overflows.
		PreparedStatement pstmt = null;
		ResultSet res = null;
		Connection conn = null;
		HashMap infoMap = new HashMap();

		String[] ids = splitOrderIds(orderIds);
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						"SELECT UTD.TACHE_ID,UTD.TACHE_NAME,WWO.BASE_ORDER_ID FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID WHERE ")
				.append(
						"WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10A' ")
				.append("AND WWO.BASE_ORDER_ID IN (").append(placeholders(ids.length)).append(
						") ORDER BY WWO.BASE_ORDER_ID");

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql.toString());
			for (int i = 0; i < ids.length; i++) {
				pstmt.setString(i + 1, ids[i]);
			}
			res = pstmt.executeQuery();

			Long keyOrderId = new Long(0);
			int arrayNum = -1;
			String[] strArray = new String[strCount];
			String strIds = "";
			String[] strsArray = new String[strCount];
			String strNames = "";

			// A row with the same order id as the previous row extends the joined strings. A new
			// order id restarts them and moves to the next array slot. The map entry is rewritten
			// on every row, so it ends with the full list. For rows (7,A,100), (8,B,100),
			// (9,C,200), the map becomes 100 → {"7,8","A,B"} and 200 → {"9","C"}.
			while (res.next()) {
				if (LongUtils.valueOf(res.getObject("BASE_ORDER_ID"))
						.equals(keyOrderId)) {
					strIds = strIds
							+ ","
							+ LongUtils.valueOf(res.getObject("TACHE_ID"));
					strNames = strNames + "," + res.getString("TACHE_NAME");
					keyOrderId = LongUtils.valueOf(res
							.getObject("BASE_ORDER_ID"));
				} else {
					strIds = LongUtils.valueOf(res.getObject("TACHE_ID"))
							.toString();
					strNames = res.getString("TACHE_NAME");
					keyOrderId = LongUtils.valueOf(res
							.getObject("BASE_ORDER_ID"));
					arrayNum++;
				}
				strArray[arrayNum] = strIds;
				strsArray[arrayNum] = strNames;

				if (arrayNum != -1) {
					infoMap.put(LongUtils.valueOf(res
							.getObject("BASE_ORDER_ID")), new String[] {
							strArray[arrayNum],
							strsArray[arrayNum] });
				}
			}
		} finally {
			cleanUp(conn, null, pstmt, res);
		}
		return infoMap;
	}

	/**
	 * Splits on commas and trims each part, so "1, 2 ,3" becomes {"1","2","3"}. String.split drops
	 * trailing empty parts, so "1,2," gives two ids, not three.
	 */
	private static String[] splitOrderIds(String orderIds) {
		String[] ids = orderIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
		}
		return ids;
	}

	/**
	 * Produces one ? per id, separated by commas. A count of 3 gives "?,?,?", and a count of 0
	 * gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * 获取关联产品
	 * 
	 * @param prodId
	 * @param prodRelTypeId
	 * @return
	 * @throws SQLException
	 */
	public ProductDto[] qryDependProd(Long prodId,
			String prodRelTypeId) throws SQLException {
		// Returns the active (STATE '10A') products on the B side of a PM_PROD_RELA relation whose
		// A side is prodId and whose type is prodRelTypeId. An empty array means there are no
		// matches. prodId is unboxed for setLong, so it must not be null.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProductDto prodDto = null;
		Collection dataList = new ArrayList();
		String GET_PARTY_INFO = "SELECT PP.ID,PP.NAME,PP.COMMENTS,PP.CODE FROM PM_PRODUCT PP,PM_PROD_RELA PPR WHERE PP.ID=PPR.PROD_B_ID AND PPR.PROD_A_ID=? AND PPR.PROD_REL_TYPE_ID=? AND PP.STATE='10A'";

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(GET_PARTY_INFO);
			ps.setLong(1, prodId);
			ps.setString(2, prodRelTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				prodDto = new ProductDto();
				prodDto.setId(LongUtils
						.valueOf(rs.getObject("ID")));
				prodDto.setName(rs.getString("NAME"));
				prodDto.setComments(rs.getString("COMMENTS"));
				prodDto.setCode(rs.getString("CODE"));
				dataList.add(prodDto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (ProductDto[]) dataList.toArray(new ProductDto[0]);
	}

	/**
	 * 根据状态变迁前的源业务状态过滤
	 * 
	 * @param srcProdInstState
	 * @return
	 * @throws SQLException
	 */
	public EventDto[] qryProdInstStateEvents(
			String srcProdInstState) throws SQLException {
		// Lists the events whose state-change configuration has a matching id and the given source
		// state, as id/name pairs. An empty array means no configuration matches.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		EventDto eventDto = null;
		Collection dataList = new ArrayList();
		String GET_EVENT_INFO = "SELECT A.ID,B.NAME FROM PM_PROD_INST_STATE_CONF A,PM_EVENT B WHERE A.ID=B.ID AND SRC_PROD_INST_STATE=?";

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(GET_EVENT_INFO);
			ps.setString(1, srcProdInstState);
			rs = ps.executeQuery();
			while (rs.next()) {
				eventDto = new EventDto();
				eventDto.setId(LongUtils
						.valueOf(rs.getObject("ID")));
				eventDto.setName(rs.getString("NAME"));
				dataList.add(eventDto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (EventDto[]) dataList.toArray(new EventDto[0]);
	}

	/**
	 * 查询产品属性并生成属性XML
	 * 
	 * @param prodChrcRelId
	 * @return
	 * @throws SQLException
	 */
	public String qryProdAttrList(Long prodChrcRelId) throws SQLException {
		// Reads every characteristic linked to one relation id, with its values, and renders them
		// as a Properties XML string. result2 always holds the document built so far, starting
		// with the declaration and the opening Properties tag. result is rebuilt for each
		// attribute from result2, and result2 then takes it back with the closing Property tag.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProductCharacterDto pcDto = null;
		ProductCharacterValueDto pcVDto = null;
		String result = "";
		String result2 = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n").append("<Properties>\r\n")
				.toString();
		Collection dataList = new ArrayList();
		Collection dataValueList = new ArrayList();

		// The LEFT JOINs keep attributes that have no values, with SEQ and ATTRVALUE as NULL. The
		// ORDER BY puts each attribute's rows next to each other in SEQ order, which the loop
		// below depends on.
		String GET_PRODCHARACTER_INFO = "SELECT DISTINCT(PPCV.NAME) ATTRVALUE,PPCR.ID PRODID,PPC.ID ATTRID,PPC.DEFAULT_VALUE,PPC.ISNULL,PPC.NAME ATTRNAME,PPC.INPUT_TYPE_ID INPUTTYPEID,PPCV.SEQ,PPC.DATA_TYPE_ID DATATYPEID FROM PM_PROD_CHRC_REL PPCR LEFT JOIN PM_PRODUCT_CHARACTER PPC ON PPCR.CHRC_ID=PPC.ID LEFT JOIN PM_PRODUCT_CHARACTER_VALUE PPCV ON PPC.ID=PPCV.ID AND PPCV.SEQ=PPCR.SEQ WHERE PPCR.ID=? ORDER BY PPCR.ID,PPC.ID,PPCV.SEQ";

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(GET_PRODCHARACTER_INFO);
			ps.setLong(1, prodChrcRelId);
			rs = ps.executeQuery();

			// Both trackers start at -1 so that the first row always counts as a new attribute.
			// rs.getLong returns 0 for SQL NULL, which is not -1.
			Long oldProdId = new Long(-1);
			Long oldAttrId = new Long(-1);

			while (rs.next()) {
				pcDto = new ProductCharacterDto();
				pcVDto = new ProductCharacterValueDto();
				// A row with the same attribute and relation id as the previous row adds only a
				// value. Any other row also adds a new attribute. In both cases, a value is
				// recorded only when SEQ is not NULL, and a NULL value name becomes an empty
				// string.
				if (oldAttrId.longValue() == rs.getLong("ATTRID")
						&& oldProdId.longValue() == rs.getLong("PRODID")) {
					if (LongUtils
							.valueOf(rs.getObject("SEQ")) != null) {
						pcVDto.setId(LongUtils.valueOf(rs
								.getObject("ATTRID")));
						pcVDto.setSeq(LongUtils.valueOf(rs
								.getObject("SEQ")));

						if (rs.getString("ATTRVALUE") != null)
							pcVDto.setName(rs.getString("ATTRVALUE"));
						else
							pcVDto.setName("");

						dataValueList.add(pcVDto);
					}
				} else {
					pcDto.setId(LongUtils.valueOf(rs.getObject("ATTRID")));
					pcDto
							.setProdId(LongUtils.valueOf(rs
									.getObject("PRODID")));
					pcDto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
					pcDto.setInputTypeId(rs.getString("INPUTTYPEID"));
					pcDto.setIsnull(rs.getString("ISNULL"));
					pcDto.setName(rs.getString("ATTRNAME"));
					pcDto.setDataTypeId(rs.getString("DATATYPEID"));
					dataList.add(pcDto);

					if (LongUtils
							.valueOf(rs.getObject("SEQ")) != null) {
						pcVDto.setId(LongUtils.valueOf(rs
								.getObject("ATTRID")));
						pcVDto.setSeq(LongUtils.valueOf(rs
								.getObject("SEQ")));

						if (rs.getString("ATTRVALUE") != null)
							pcVDto.setName(rs.getString("ATTRVALUE"));
						else
							pcVDto.setName("");

						dataValueList.add(pcVDto);
					}

				}

				// 上一次的prodId与attrId
				oldProdId = LongUtils.valueOf(rs.getObject("PRODID"));
				oldAttrId = LongUtils.valueOf(rs.getObject("ATTRID"));
			}

			ProductCharacterDto[] dto = (ProductCharacterDto[]) dataList
					.toArray(new ProductCharacterDto[0]);
			ProductCharacterValueDto[] dtov = (ProductCharacterValueDto[]) dataValueList
					.toArray(new ProductCharacterValueDto[0]);

			for (int i = 0; i < dto.length; i++) {
				result = "";
				String nullState = "";
				String defaultValue = "";
				// Only an ISNULL of "1" makes the property nullable; NULL and any other value give
				// "false". A NULL default value becomes an empty string.
				if (dto[i].getIsnull() == null) {
					nullState = "false";
				} else if (dto[i].getIsnull().equals("1")) {
					nullState = "true";
				} else {
					nullState = "false";
				}

				if (dto[i].getDefaultValue() != null) {
					defaultValue = dto[i].getDefaultValue();
				}

				// 下拉框
				if (dto[i].getInputTypeId() != null) {
					// Input type A01 becomes a single-choice ComboBox. Its items are every
					// collected value whose id equals this attribute's id, each with the same text
					// and value. For example, attribute 5 "Speed" with values 10M and 20M yields a
					// Property element with two Item children.
					if (dto[i].getInputTypeId().equals("A01")) {

						String resultRowT = new StringBuffer().append(
								"  <Property id='").append(dto[i].getId())
								.append("' displayName='").append(
										dto[i].getName()).append(
										"' type='ComboBox'").append(
										" defaultValue='").append(defaultValue)
								.append("' nullable='").append(nullState)
								.append("' editable='true'").append(
										" multipleChoice='false'> \r\n")
								.toString();
						result = new StringBuffer().append(result2).append(
								resultRowT).toString();

						for (int x = 0; x < dtov.length; x++) {
							if (dtov[x].getId().equals(dto[i].getId())) {
								String resultRowC = new StringBuffer().append(
										"    <Item text='").append(
										dtov[x].getName()).append(
										"' value='").append(dtov[x].getName())
										.append("'></Item> \r\n").toString();
								result = new StringBuffer().append(result)
										.append(resultRowC).toString();
							}
						}
						String resultRowE = new StringBuffer().append(
								"  </Property>\r\n").toString();
						result2 = new StringBuffer().append(result).append(
								resultRowE).toString();
					}
					// 带选择的下拉框
					else if (dto[i].getInputTypeId().equals("A02")) {
						String resultRowT = new StringBuffer().append(
								"  <Property id='").append(dto[i].getId())
								.append("' displayName='").append(
										dto[i].getName()).append(
										"' type='AdvComboBox'").append(
										" defaultValue='").append(defaultValue)
								.append("' nullable='").append(nullState)
								.append("' editable='true'").append(
										" multipleChoice='true'> \r\n")
								.toString();
						result = new StringBuffer().append(result2).append(
								resultRowT).toString();

						for (int x = 0; x < dtov.length; x++) {
							if (dtov[x].getId().equals(dto[i].getId())) {
								String resultRowC = new StringBuffer().append(
										"    <Item text='").append(
										dtov[x].getName()).append(
										"' value='").append(dtov[x].getName())
										.append("'></Item> \r\n").toString();
								result = new StringBuffer().append(result)
										.append(resultRowC).toString();
							}
						}
						String resultRowE = new StringBuffer().append(
								"  </Property>\r\n").toString();
						result2 = new StringBuffer().append(result).append(
								resultRowE).toString();
					}
					// 日期
					else if (dto[i].getInputTypeId().equals("A03")) {
						String resultRowT = new StringBuffer().append(
								"  <Property id='").append(dto[i].getId())
								.append("' displayName='").append(
										dto[i].getName()).append(
										"' type='DateTimePicker'").append(
										" defaultValue='").append(defaultValue)
								.append("' nullable='").append(nullState)
								.append("' editable='true'").append(
										" useTime='true' useDate='true' > \r\n")
								.toString();
						result = new StringBuffer().append(result2).append(
								resultRowT).toString();

						String resultRowE = new StringBuffer().append(
								"  </Property>\r\n").toString();
						result2 = new StringBuffer().append(result).append(
								resultRowE).toString();
					}
					// 可写文本框
					else if (dto[i].getInputTypeId().equals("A04")) {
						String dateType = "";

						// 按数据类型设置dataType
						if (dto[i].getDataTypeId().equals("A02")) {
							dateType = "dataType='int' ";
						} else if (dto[i].getDataTypeId().equals("A01")) {
							dateType = "dataType='string' ";
						} else if (dto[i].getDataTypeId().equals("A03")) {
							dateType = "dataType='date' ";
						} else if (dto[i].getDataTypeId().equals("A04")) {
							dateType = "dataType='password' ";
						}

						String resultRowT = new StringBuffer().append(
								"  <Property id='").append(dto[i].getId())
								.append("' displayName='").append(
										dto[i].getName()).append(
										"' type='TextBox'")
								.append(" defaultValue='").append(defaultValue)
								.append("' nullable='").append(nullState)
								.append("' editable='true' ").append(dateType)
								.append("> \r\n").toString();
						result = new StringBuffer().append(result2).append(
								resultRowT).toString();

						String resultRowE = new StringBuffer().append(
								"  </Property>\r\n").toString();
						result2 = new StringBuffer().append(result).append(
								resultRowE).toString();
					}
					// 不可写
					else if (dto[i].getInputTypeId().equals("A05")) {
						String dateType = "";

						// 按数据类型设置dataType
						if (dto[i].getDataTypeId().equals("A02")) {
							dateType = "dataType='int' ";
						} else if (dto[i].getDataTypeId().equals("A01")) {
							dateType = "dataType='string' ";
						} else if (dto[i].getDataTypeId().equals("A03")) {
							dateType = "dataType='date' ";
						} else if (dto[i].getDataTypeId().equals("A04")) {
							dateType = "dataType='password' ";
						}

						String resultRowT = new StringBuffer().append(
								"  <Property id='").append(dto[i].getId())
								.append("' displayName='").append(
										dto[i].getName()).append(
										"' type='TextBox'").append(
										" defaultValue='").append(defaultValue)
								.append("' nullable='").append(nullState)
								.append("' editable='false' ").append(dateType)
								.append("> \r\n").toString();
						result = new StringBuffer().append(result2).append(
								resultRowT).toString();

						String resultRowE = new StringBuffer().append(
								"  </Property>\r\n").toString();
						result2 = new StringBuffer().append(result).append(
								resultRowE).toString();
					}
				} else {
					// An attribute with no input type appends an empty string, so it produces no
					// element.
					String resultRowE = new StringBuffer().append(
							"").toString();
					result2 = new StringBuffer().append(result2).append(
							resultRowE).toString();
				}
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		// The closing tag is added only after the connection is released. With no rows, the result
		// is the declaration, the opening tag and the closing tag.
		return new StringBuffer().append(result2).append("</Properties>")
				.toString();
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welvitor.iom.custorder.dao.orderquery.OrderQueryDAO#qryOrderNumByProdInst
	 * (java.lang.Long)
	 */
	public int qryOrderNumByProdInst(Long prodInstId) throws SQLException {
		// Counts active resource change orders with RES_MODIFY '1' for one product instance,
		// leaving out the listed order states. Because the WHERE clause tests ORCO and ORS
		// columns, unmatched outer-join rows are dropped, so these joins act as inner joins.
		String qryOrderNum = "SELECT COUNT(*) NUM FROM OM_ORDER OO LEFT JOIN OM_RES_CHANGE_ORDER ORCO ON OO.ID=ORCO.ID LEFT JOIN OM_RCO_SUB ORS ON ORCO.ID=ORS.RES_CHANGE_ORDER_ID WHERE OO.STATE='10A' AND  ORCO.STATE='10A' AND ORCO.RES_MODIFY='1'  AND ORS.INDEP_PROD_INST_ID=? AND OO.ORDER_STATE NOT IN ('10F','10C','10A')";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int orderNum = 0;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(qryOrderNum);
			ps.setLong(1, prodInstId);
			rs = ps.executeQuery();
			// A missing row leaves the count at 0.
			if (rs.next()) {
				orderNum = rs.getInt("NUM");
			}
			rs.close();
			return orderNum;
		} finally {
			cleanUp(conn, null, ps, rs);
		}

	}

    /**
     * Returns the codes of in-progress orders for an access number, in whatever order the database
     * returns them, as no ORDER BY is applied. An empty list means none were found.
     */
    public List getOnRoadOrderCodeByAccNbr(String accNbr) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = this.getConnection();
            // The full SQL text and the access number are logged at info level on every call.
            logger.info(GET_ON_ROAD_ORDER_CODE_SQL);
            logger.info(new StringBuffer().append("accNbr:").append(accNbr).toString());
            ps = conn.prepareStatement(GET_ON_ROAD_ORDER_CODE_SQL);
            // The same access number fills all three placeholders, one for each UNION branch of
            // the query.
            ps.setString(1, accNbr);
            ps.setString(2, accNbr);
            ps.setString(3, accNbr);
            rs = ps.executeQuery();
            List rst = new ArrayList();
            while (rs.next()) {
                rst.add(rs.getString(1));
            }
            return rst;
        } finally {
            cleanUp(conn, null, ps, rs);
        }
    }

}
