/*
 * Stores and queries booking records in OM_BOK_INFO, along with their time slots (OM_BOK_TIME),
 * per-owner workload quotas (OM_BOK_WKLD_CFG), feedback items, feedback configurations and values,
 * and processing history; it also reads some work orders and grouped orders. Each method opens its
 * own connection through the inherited getConnection, runs one statement, and passes connection,
 * statement and result set to the inherited cleanUp in a finally block, so no connection spans two
 * calls. Inserts take their primary key from SequenceGenerator and bind nullable DTO fields as
 * typed SQL NULL using a running parameter index. The three paged searches share one scheme: count
 * with the same SQL, pin the requested page into range, then fetch that slice through DAOUtils.
 * The booking search builds its WHERE text in getWhereStr and binds its values in setPsString, so
 * those two must add placeholders in the same order.
 */
package com.welvitor.iom.order.dao.booking;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.BokFdbCfgDto;
import com.welvitor.iom.order.dto.BokFdbCfgPageDto;
import com.welvitor.iom.order.dto.BokFdbItemDto;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokHstDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.BokPageDto;
import com.welvitor.iom.order.dto.BokTimeDto;
import com.welvitor.iom.order.dto.BokTimePageDto;
import com.welvitor.iom.order.dto.BokWkldCfgDto;
import com.welvitor.iom.order.dto.WorkBookedDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implements BookingDAO on top of AbstractDAOImpl, which supplies getConnection and cleanUp; apart
 * from the static logger the class declares no fields, so calls share no state here.
 */
public class BookingDAOImpl extends AbstractDAOImpl implements BookingDAO {

	/**
	 * Used only to write the search SQL and its counting form at debug level.
	 */
	private static Logger logger = Logger.getLogger(BookingDAOImpl.class);

	/**
	 * 查询OM_BOK_TIME表
	 * 
	 * @return BokTimeDto[]
	 * @throws SQLException
	 */
	public BokTimeDto[] queryBokTime() throws SQLException {
		Collection result = new ArrayList();
		// Reads every time slot with no filter and no ORDER BY, so rows come in whatever order the
		// database returns; an empty table gives a zero-length array rather than null.
		String sql = "SELECT ID,TIME_NAME,COMMENTS FROM OM_BOK_TIME";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokTimeDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokTimeDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setComments(rs.getString("COMMENTS"));
				result.add(dto);
			}
		} finally {
			// cleanUp sits in finally so the connection is handed back even when the query or a
			// column read throws; every method in the class follows this pattern.
			cleanUp(conn, null, ps, rs);
		}
		return (BokTimeDto[]) result.toArray(new BokTimeDto[0]);
	}

	/**
	 * 按预约日期和时间段统计人员或组织从今天起的有效预约数量
	 * 
	 * @param ownerId 人员或组织id
	 * @param ownerType 人员（STA）或组织（ORG）
	 * @return
	 * @throws SQLException
	 */
	public BokInfoDto[] queryBokInfo4Xml(long ownerId, String ownerType)
			throws SQLException {
		Collection result = new ArrayList();
		// Counts active bookings per date and time slot for one owner, joined to that owner's
		// quota row, so each group carries both the booked count and the configured WKLD_NUM for
		// the slot.
		String sql = "SELECT A.BOK_DATE,A.TIME_ID,C.TIME_NAME,B.WKLD_NUM,COUNT(*) COUNT " +
				"FROM OM_BOK_INFO A ,OM_BOK_WKLD_CFG B,OM_BOK_TIME C " +
				"WHERE A.STATE='10A' AND A.TIME_ID=B.TIME_ID AND ";
		// Any ownerType other than "STA", null included, takes the organisation branch and joins
		// on ORG_ID.
		if("STA".equals(ownerType)) {
			sql = new StringBuffer(sql).append(" A.STAFF_ID=B.STAFF_ID AND B.STAFF_ID=?").toString();
		}else {
			sql = new StringBuffer(sql).append("A.ORG_ID=B.ORG_ID AND B.ORG_ID=?").toString();
		}
		// BOK_TYPE is bound to the same ownerType string, so "STA" reads only staff quota rows and
		// "ORG" only organisation quota rows.
		sql = new StringBuffer(sql).append(" AND B.BOK_TYPE=? ").toString();
		// The date text from CalendarUtil is spliced in with every hyphen removed, as an unquoted
		// literal, so BOK_DATE is compared with that number and only today's and later bookings
		// are counted.
		String dateStr = new CalendarUtil().getDate().replaceAll("-", "");
		sql = new StringBuffer(sql).append(" AND A.TIME_ID=C.ID AND A.BOK_DATE>=").append(dateStr)
			.append(" GROUP BY A.BOK_DATE,A.TIME_ID,C.TIME_NAME,B.WKLD_NUM").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokInfoDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// Position 1 is the owner ID and position 2 the booking type; each owner branch adds
			// exactly one placeholder before BOK_TYPE, so these positions hold in both cases.
			ps.setLong(1, ownerId);
			ps.setString(2, ownerType);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokInfoDto();
				dto.setBokDate(LongUtils.valueOf(rs.getObject("BOK_DATE")));
				dto.setTimeId(LongUtils.valueOf(rs.getObject("TIME_ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setWkldNum(LongUtils.valueOf(rs.getObject("WKLD_NUM")));
				// COUNT is the size of the group, i.e. how many active bookings fall on that date
				// in that slot.
				dto.setNum(LongUtils.valueOf(rs.getObject("COUNT")));
				
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokInfoDto[]) result.toArray(new BokInfoDto[0]);
	}

	/**
	 * 插入OM_BOK_INFO表
	 * 
	 * @param dto BokInfoDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertBokInfo(BokInfoDto dto) throws SQLException,UOSException {
		// Nineteen columns and nineteen placeholders. The setter blocks below must follow this
		// column order, because each block advances k; moving or dropping a block shifts every
		// later value into the wrong column.
		String sql = "INSERT INTO OM_BOK_INFO(ID,BOK_DATE,TIME_ID,ORG_ID,ORD_ID,WORK_ORD_ID,BOK_STAFF_ID,BOK_STAFF_NAME," +
				"PROC_STAFF_ID,PROC_STAFF_NAME,MEMO,FEED_BACK,STATE,STATE_DATE," +
				"STAFF_ID,AREA_ID,STAFF_NAME,ORG_NAME,CONSTRUCT_MAN) " +
				"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// The primary key always comes from the OM_BOK_INFO sequence, so any ID already on the
			// dto is ignored, and this method does not report the new key back.
			ps.setLong(k++, SequenceGenerator.getSequenceValue(
					"OM_BOK_INFO", 9));
			// Each nullable field is bound either as its value or as a typed NULL, and k advances
			// in both branches, which keeps the positions aligned whether or not a field is set.
			if(dto.getBokDate()!=null) {
				ps.setLong(k++, dto.getBokDate());//BOK_DATE
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getTimeId()!=null) {
				ps.setLong(k++, dto.getTimeId());//TIME_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getOrgId()!=null) {
				ps.setLong(k++, dto.getOrgId());//ORG_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getOrdId()!=null) {
				ps.setLong(k++, dto.getOrdId());//ORD_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getWorkOrdId()!=null) {
				ps.setLong(k++, dto.getWorkOrdId());//WORK_ORD_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getBokStaffId()!=null) {
				ps.setLong(k++, dto.getBokStaffId());//BOK_STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getBokStaffName()!=null) {
				ps.setString(k++, dto.getBokStaffName());//BOK_STAFF_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getProcStaffId()!=null) {
				ps.setLong(k++, dto.getProcStaffId());//PROC_STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getProcStaffName()!=null) {
				ps.setString(k++, dto.getProcStaffName());//PROC_STAFF_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getMemo()!=null) {
				ps.setString(k++, dto.getMemo());//MEMO
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getFeedBack()!=null) {
				ps.setString(k++, dto.getFeedBack());//FEED_BACK
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getState()!=null) {
				ps.setString(k++, dto.getState());//STATE
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			
			// STATE_DATE is always the current server time at insert; the dto cannot supply it.
			Date nowTime = new Date();
			ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(nowTime));//STATE_DATE
			
			if(dto.getStaffId()!=null) {
				ps.setLong(k++, dto.getStaffId());//STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getAreaId()!=null) {
				ps.setLong(k++, dto.getAreaId());//AREA_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getStaffName()!=null) {
				ps.setString(k++, dto.getStaffName());//STAFF_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getOrgName()!=null) {
				ps.setString(k++, dto.getOrgName());//ORG_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			// The value from getConstructName is written to CONSTRUCT_MAN.
			if(dto.getConstructName()!=null) {
				ps.setString(k++, dto.getConstructName());//施工人
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * 产生工单后更新预约主表
	 * 
	 * @param dto BokInfoDto
	 * @throws SQLException
	 */
	public void writeBokInfo(BokInfoDto dto) throws SQLException {
		// Matches on the order ID rather than a booking ID, so every active booking of that order
		// gets the same work order and processing staff; bookings in other states are left alone.
		StringBuffer sql = new StringBuffer()
		.append("UPDATE OM_BOK_INFO SET WORK_ORD_ID=?,PROC_STAFF_ID=?,PROC_STAFF_NAME=? ")
		.append("WHERE ORD_ID=? AND STATE='10A' ");
		
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			
			// These four Long getters are unboxed for the primitive setters without the null
			// checks insertBokInfo uses, so a missing value throws NullPointerException before the
			// update runs.
			ps.setLong(k++, dto.getWorkOrdId());//工单ID
			ps.setLong(k++, dto.getProcStaffId());//处理人员ID
			ps.setString(k++, dto.getProcStaffName());//处理人员姓名
			ps.setLong(k++, dto.getOrdId());//主单ID
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 查询uos_parameter表配置信息
	 * 
	 * @param parameterName
	 * @return String
	 * @throws SQLException
	 */
	public String queryUosConfig(String parameterName) throws SQLException {
		// Returns the parameter's value, or null both when no parameter has that name and when the
		// lookup throws UOSException; the exception is printed to standard error and not
		// propagated, so callers cannot tell the two cases apart.
		String value = null;
		ParameterManager manager = new ParameterManager();
		ParameterDTO dto;
		try {
			dto = manager.findParameter(parameterName);
			if(dto!=null) {
				value = dto.getValue();
			}
		} catch (UOSException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	/**
	 * 预约单查询
	 * 
	 * @param qryCondDto
	 *            QryConditionDto
	 * @param pageIndex
	 *            int
	 * @param pageSize
	 *            int
	 * @return BokPageDto
	 * @throws SQLException
	 * @throws UOSException 
	 */
	public BokPageDto queryBokInfoByCond(QryConditionDto qryCondDto,
			int pageIndex, int pageSize) throws SQLException, UOSException {
		// The text of the BOK_INFO_QUERY_HINT parameter is read on every call and placed between
		// SELECT and DISTINCT, padded with spaces; when the parameter is absent it becomes an
		// empty string and the SELECT reads as usual.
		String hint = queryUosConfig("BOK_INFO_QUERY_HINT");
		hint = hint == null ? "" : " " + hint + " ";
		// The fixed part returns only bookings in state '10A' whose work order is absent or in
		// state 10I or 10D. The left joins on suspension, work order and tache keep bookings that
		// have none of these, with those columns null. DISTINCT removes identical rows that the
		// joins may repeat.
		String sql = new StringBuffer()
		.append("SELECT ").append(hint)
		.append(" DISTINCT OBI.BOK_DATE,OBI.BOK_STAFF_NAME,OBI.PROC_STAFF_NAME,OBI.PROC_STAFF_ID,OBI.ORD_ID")
		.append(",OBI.MEMO,OBI.FEED_BACK,OOKI.ACC_NBR,OOKI.BIND_NBR,OOKI.CUST_NAME,OOKI.ADDR_NAME,WWO.WORK_ORDER_CODE,OSO.INDEP_PROD_ID")
		.append(",UT.ID TACHE_ID,UT.TACHE_NAME,OOKI.SERVICE_NAME,OBI.WORK_ORD_ID,OBT.TIME_NAME,OBT.END_TIME,OBI.ID,OBI.STAFF_ID,OBI.STAFF_NAME")
		.append(",OOKI.CONTACT_NAME,OOKI.CONTACT_NBR,OO.ORDER_CODE,OBI.ORG_ID,OBI.ORG_NAME,OO.AREA_ID,OO.COMMENTS,OO.ORDER_STATE,OOS.ORDER_STATE_NAME,OSBO.STATE SUSPEND_STATE ")
		.append(" FROM OM_BOK_INFO OBI JOIN OM_BOK_TIME OBT ON OBI.TIME_ID=OBT.ID")
		.append(" JOIN OM_ORDER_KEY_INFO OOKI ON OBI.ORD_ID=OOKI.ID")
		.append(" JOIN OM_ORDER OO ON OO.ID=OOKI.ID")
		.append(" JOIN OM_SERVICE_ORDER OSO ON OSO.ID=OOKI.ID")
		.append(" JOIN OM_ORDER_STATE OOS ON OOS.ORDER_STATE=OO.ORDER_STATE")
		.append(" LEFT JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID")
		.append(" LEFT JOIN WO_WORK_ORDER WWO ON OBI.WORK_ORD_ID=WWO.ID")
		.append(" LEFT JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
		.append(" LEFT JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID")
		.append(" WHERE OBI.STATE='10A'")//预约单状态为有效
		.append(" AND (WWO.ID IS NULL OR WWO.WORK_ORDER_STATE='10I' OR WWO.WORK_ORDER_STATE='10D')")//无预约工单，或工单状态为10I/10D
		.toString();
		// The filter text is appended after the fixed conditions, so every clause from getWhereStr
		// joins the same WHERE with AND.
		sql = sql + getWhereStr(qryCondDto);
		
		BokPageDto resultDto = new BokPageDto();

		logger.debug(new StringBuffer().append("querySql:").append(sql)
				.toString());
		Collection basaOrderDtoList = null;
		int totalRecords = 0;
		// The count runs on the complete search SQL with the same bound values, so totalRecords
		// matches what the paged fetch can return.
		totalRecords = getOrderListCount(sql, qryCondDto);

		// A negative pageSize means one page holding everything: 23 rows with pageSize -1 gives
		// pageSize 23 and a single page.
		if (pageSize < 0) {
			pageSize = totalRecords;// 表示不分页
		}
		int totalPages = 0;
		// With no rows, only totalSize is set to 0 and no fetch runs; page index, page size,
		// record count and the DTO array keep whatever BokPageDto starts with.
		if (totalRecords == 0) {
			resultDto.setTotalSize(0);
			return resultDto;
		}

		// totalSize holds the number of pages, not rows: 23 rows at 10 per page gives ceil(2.3) =
		// 3.
		totalPages = (int) Math.ceil((totalRecords + 0.0) / pageSize);
		resultDto.setTotalSize(totalPages);
		int startLimit = 0;
		int bSize = pageSize;
		// A page index at or past the last page is pinned to the last page, and the fetch size
		// shrinks to the rows left on it. With 23 rows, size 10 and pageIndex 5, pageIndex becomes
		// 3 and bSize = 23 - 2 * 10 = 3. Asking for page 3 directly lands here too and gives the
		// same 3 rows.
		if (pageIndex >= resultDto.getTotalSize()) {
			pageIndex = resultDto.getTotalSize();
			bSize = totalRecords - (pageIndex - 1) * pageSize;
		} else {
			// Pages before the last fetch a full pageSize rows.
			bSize = pageSize;
		}
		resultDto.setPageIndex(pageIndex);
		resultDto.setPageSize(pageSize);
		resultDto.setTotalRecords(totalRecords);
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			c = getConnection();
			// The offset given to DAOUtils is (pageIndex - 1) * pageSize, so page 2 at size 10
			// starts after 10 rows, and page 3 of the example above after 20.
			ps = c.prepareStatement(DAOUtils.populateQuerySQL(sql,
					(pageIndex - 1) * pageSize, bSize, c));

			// The paged statement is built from the same SQL text as the counted one, so the same
			// setPsString call binds its filter values.
			setPsString(ps, qryCondDto);
			rs = ps.executeQuery();
			basaOrderDtoList = getResultFromRs(rs);

			resultDto
					.setBokInfoDtos((BokInfoDto[]) basaOrderDtoList
							.toArray(new BokInfoDto[0]));

			// dropDataPageTempTable runs on the same connection after the rows are read and before
			// cleanUp releases it; it is skipped when the fetch throws.
			DAOUtils.dropDataPageTempTable(c);
		} finally {
			cleanUp(c, null, ps, rs);
		}
		return resultDto;
	}

	public int getOrderListCount(String sql, QryConditionDto qryCondDto)
			throws DAOSysException, SQLException {
		// DAOUtils turns the search SQL into its counting form. The first column of the first row
		// is taken as the total, and 0 is returned when no row comes back.
		sql = DAOUtils.preparedCalculateSQL(sql);
		logger.debug(sql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// The same filter values are bound here as for the page fetch, in the same order.
			setPsString(ps, qryCondDto);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return result;
	}

	/**
	 * Counts like getOrderListCount but binds nothing, so it fits SQL whose filters are spliced in
	 * as text, as in the two configuration page queries.
	 */
	public int getListCount(String sql) throws DAOSysException, SQLException {
		sql = DAOUtils.preparedCalculateSQL(sql);
		logger.debug(sql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = rs.getInt(1);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return result;
	}

	/**
	 * Binds two values for each present text filter, in the order getWhereStr appends them: order
	 * code, then access number, then bind number. The plain value goes to the forward LIKE and the
	 * Like variant to the reversed comparison; for example, with only an access number, position 1
	 * gets getAccNbr and position 2 gets getAccNbrLike. The ID-list filters have no placeholders,
	 * so nothing is bound for them.
	 */
	private void setPsString(PreparedStatement psDetail, QryConditionDto qryCondDto) throws SQLException {
		int j = 1;
		if (qryCondDto.getOrderCode() != null) {

			psDetail.setString(j++, qryCondDto.getOrderCode());
			psDetail.setString(j++, qryCondDto.getOrderCodeLike());
		}
		if (qryCondDto.getAccNbr() != null) {
			psDetail.setString(j++, qryCondDto.getAccNbr());
			psDetail.setString(j++, qryCondDto.getAccNbrLike());
		}
		if (qryCondDto.getBindNbr() != null) {
			psDetail.setString(j++, qryCondDto.getBindNbr());
			psDetail.setString(j++, qryCondDto.getBindNbrLike());
		}

	}

	/**
	 * Maps each row of the booking search into a BokInfoDto and keeps the row order of the paged
	 * fetch.
	 */
	private Collection getResultFromRs(ResultSet rs) throws SQLException {
		Collection result = new ArrayList();
		BokInfoDto dto = null;

		while (rs.next()) {
			dto = null;
			dto = new BokInfoDto();
			// End time and booking time are each built as the BOK_DATE text, a space, then
			// END_TIME or TIME_NAME, so the caller gets one display string per field rather than
			// separate date and slot values.
			dto.setEndTime(new StringBuffer().append(rs.getString("BOK_DATE")).append(" ").append(rs.getString("END_TIME")).toString());//结束时间
			dto.setAccNbr(rs.getString("ACC_NBR"));//接入号
			dto.setBindNbr(rs.getString("BIND_NBR"));//绑定号码
			dto.setBokDateTime(new StringBuffer().append(rs.getString("BOK_DATE")).append(" ").append(rs.getString("TIME_NAME")).toString());//预约时间
			dto.setBokStaffName(rs.getString("BOK_STAFF_NAME"));//预约人
			dto.setProcStaffName(rs.getString("PROC_STAFF_NAME"));//产生工单人员
			dto.setProcStaffId(LongUtils.valueOf(rs.getObject("PROC_STAFF_ID")));//产生工单人员ID
			dto.setMemo(rs.getString("MEMO"));//备注
			dto.setFeedBack(rs.getString("FEED_BACK"));//处理反馈
			dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));//工单号
			dto.setServiceName(rs.getString("SERVICE_NAME"));//服务名称
			dto.setTacheName(rs.getString("TACHE_NAME"));//环节名称
			dto.setOrderCode(rs.getString("ORDER_CODE"));//订单编码
			dto.setId(LongUtils.valueOf(rs.getObject("ID")));//预约表ID
			dto.setWorkOrdId(LongUtils.valueOf(rs.getObject("WORK_ORD_ID")));//工单ID
			dto.setContactName(rs.getString("CONTACT_NAME"));//联系人名称
			dto.setContactNbr(rs.getString("CONTACT_NBR"));//联系人接入号码
			dto.setOrgName(rs.getString("ORG_NAME"));
			dto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
			dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			dto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
			dto.setStaffName(rs.getString("STAFF_NAME"));
			dto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
			dto.setOrdId(LongUtils.valueOf(rs.getObject("ORD_ID")));//主单ID
			
			//设置预约给谁
			if(dto.getStaffId()!=null) {
				dto.setBokTarget(dto.getStaffName());
			}else {
				dto.setBokTarget(dto.getOrgName());
			}
			
			dto.setCustName(rs.getString("CUST_NAME"));
			dto.setAddrName(rs.getString("ADDR_NAME"));
			
			dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));//环节ID
			dto.setComments(rs.getString("COMMENTS"));//订单COMMENTS
			
			dto.setOrderState(rs.getString("ORDER_STATE"));
			dto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
			
			dto.setSuspendState(rs.getString("SUSPEND_STATE"));//挂起状态
			result.add(dto);
		}

		return result;
	}
	

	/**
	 * 保存处理反馈
	 * 
	 * @param bokIds
	 *            String
	 * @param feedBack
	 *            String
	 * @throws SQLException
	 */
	public void writeFeedBack(String bokIds, String feedBack)
			throws SQLException {
		// checkIdList validates the ID list, and it is then spliced into IN (...) with the
		// parentheses added here, so bokIds carries just the list, e.g. "12,15". The same feedback
		// text overwrites FEED_BACK on every listed booking.
		String sql = new StringBuffer()
				.append("UPDATE OM_BOK_INFO SET FEED_BACK=? WHERE ID IN (")
				.append(checkIdList(bokIds)).append(")").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(k++, feedBack);//反馈内容
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * 取消预约
	 * 
	 * @param bokIds
	 *            String
	 * @throws SQLException
	 */
	public void deleteBokInfo(String bokIds) throws SQLException {
		// Cancels by changing state rather than deleting rows: listed bookings get STATE '10X' and
		// a fresh STATE_DATE and stay in the table. Every query here that filters on STATE '10A'
		// then stops seeing them.
		String sql = new StringBuffer()
				.append("UPDATE OM_BOK_INFO SET STATE='10X', STATE_DATE=? WHERE ID IN (")
				.append(checkIdList(bokIds)).append(")").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			Date nowTime = new Date();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(nowTime));//STATE_DATE
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 拼接预约单查询的条件
	 * 
	 * @param qryCondDto
	 *            QryConditionDto
	 * @return String
	 */
	private String getWhereStr(QryConditionDto qryCondDto) {
		// Builds the optional AND clauses of the booking search; an empty result means no extra
		// filter. The three text filters each add two placeholders for setPsString, while the ID
		// lists go through checkIdList and are spliced in as text.
		String result = "";
		if (qryCondDto.getOrderCode() != null) {
			// A row matches when the column is LIKE the first bound value, or when the reversed
			// column is LIKE the reversed second value; the database's reverse function is applied
			// to both the column and the bound text.
			result = new StringBuffer(result)
					.append(
							" AND (OO.ORDER_CODE LIKE ? OR reverse(OO.ORDER_CODE) LIKE reverse(?) ) ")
					.toString();
		}
		if (qryCondDto.getAccNbr() != null) {
			result = new StringBuffer(result)
					.append(
							" AND (OOKI.ACC_NBR LIKE ? OR reverse(OOKI.ACC_NBR) LIKE reverse(?) ) ")
					.toString();
		}
		if (qryCondDto.getBindNbr() != null) {
			result = new StringBuffer(result)
					.append(
							" AND (OOKI.BIND_NBR LIKE ? OR reverse(OOKI.BIND_NBR) LIKE reverse(?) ) ")
					.toString();
		}
		// No parentheses are added after IN in these three clauses, unlike writeFeedBack and the
		// configuration queries, so getOrgIds, getAreaIds and getTacheIds must already carry them,
		// e.g. "(3,7)".
		if(qryCondDto.getOrgIds()!=null) {
			result = new StringBuffer(result)
				.append(" AND OBI.ORG_ID IN ")
				.append(checkIdList(qryCondDto.getOrgIds()))
				.toString();
		}
		
		if(qryCondDto.getAreaIds()!=null) {
			result = new StringBuffer(result)
				.append(" AND OBI.AREA_ID IN ")
				.append(checkIdList(qryCondDto.getAreaIds()))
				.toString();
		}
		
		// UT comes from a left join, so this condition also drops bookings without a work order or
		// tache, because a null UT.ID never satisfies IN.
		if(qryCondDto.getTacheIds()!=null) {
			result = new StringBuffer(result)
				.append(" AND UT.ID IN ")
				.append(checkIdList(qryCondDto.getTacheIds()))
				.toString();
		}
		return result;
	}

	/**
	 * 校验拼接进SQL的ID列表，只允许数字、空白、逗号、括号、单引号和负号
	 * 
	 * @param ids
	 * @return 原样返回ids
	 */
	private static String checkIdList(String ids) {
		// Accepts only digits, whitespace, commas, parentheses, single quotes and hyphens, and
		// rejects any double hyphen. "1, 2,(3)" passes, while "1;2" or "1--2" throws
		// IllegalArgumentException. Null and the empty string pass through, and an accepted string
		// is returned unchanged, so callers splice exactly what they passed in.
		if (ids != null && (!ids.matches("[0-9\\s,()'-]*") || ids.indexOf("--") >= 0)) {
			throw new IllegalArgumentException("Invalid id list");
		}
		return ids;
	}

	/**
	 * 查询OM_BOK_HST表BOK_ID外键得到具体的处理历史记录
	 * 
	 * @return BokHstDto[]
	 * @throws SQLException
	 */
	public BokHstDto[] queryBokHst(Long bokId) throws SQLException {
		Collection result = new ArrayList();
		// Lists the history rows of one booking, with the processing organisation and staff names
		// added by left join; a row whose org or staff is not found still appears, with a null
		// name. No ORDER BY is given.
		String sql = "SELECT A.ID,A.BOK_ID,A.WORK_ORDER_ID,A.PROC_STAFF_ID,A.PROC_ORG_ID,"
					+"A.HST_STAFF_ID,A.HST_STAFF_NAME,A.HST_DATE,A.MEMO,B.ORG_NAME,C.STAFF_NAME "
					+"FROM OM_BOK_HST A  LEFT JOIN UOS_ORG B ON A.PROC_ORG_ID=B.ORG_ID "
					+"LEFT JOIN UOS_STAFF C ON A.PROC_STAFF_ID=C.STAFF_ID WHERE A.BOK_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokHstDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// bokId is unboxed for setLong, so a null ID throws NullPointerException before the
			// query runs.
			ps.setLong(1, bokId);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokHstDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setBokId(LongUtils.valueOf(rs.getObject("BOK_ID")));
				dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				dto.setProcStaffId(LongUtils.valueOf(rs.getObject("PROC_STAFF_ID")));
				dto.setProcOrgId(LongUtils.valueOf(rs.getObject("PROC_ORG_ID")));
				dto.setHstStaffId(LongUtils.valueOf(rs.getObject("HST_STAFF_ID")));
				dto.setHstStaffName(rs.getString("HST_STAFF_NAME"));
				dto.setHstDate(rs.getTimestamp("HST_DATE"));
				dto.setMemo(rs.getString("MEMO"));
				dto.setProcOrgName(rs.getString("ORG_NAME"));
				dto.setProcStaffName(rs.getString("STAFF_NAME"));
				
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokHstDto[]) result.toArray(new BokHstDto[0]);
	}

	/**
	 * 插入BOK_HST表
	 * 
	 * @param dto BokHstDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertBokHst(BokHstDto dto) throws SQLException, UOSException {
		// Nine columns; as in insertBokInfo, the setter blocks must keep this order because each
		// advances k. ID comes from the OM_BOK_HST sequence, and HST_DATE is always the current
		// time.
		String sql = "INSERT INTO OM_BOK_HST(ID,BOK_ID,WORK_ORDER_ID,PROC_STAFF_ID,PROC_ORG_ID,"
					+"HST_STAFF_ID,HST_STAFF_NAME,HST_DATE,MEMO) " 
					+"VALUES(?,?,?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, SequenceGenerator.getSequenceValue(
					"OM_BOK_HST", 9));
			if(dto.getBokId()!=null) {
				ps.setLong(k++, dto.getBokId());//BOK_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getWorkOrderId()!=null) {
				ps.setLong(k++, dto.getWorkOrderId());//WORK_ORDER_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getProcStaffId()!=null) {
				ps.setLong(k++, dto.getProcStaffId());//PROC_STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getProcOrgId()!=null) {
				ps.setLong(k++, dto.getProcOrgId());//PROC_ORG_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getHstStaffId()!=null) {
				ps.setLong(k++, dto.getHstStaffId());//HST_STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getHstStaffName()!=null) {
				ps.setString(k++, dto.getHstStaffName());//HST_STAFF_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			Date nowTime = new Date();
			ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(nowTime));//HST_DATE
			
			if(dto.getMemo()!=null) {
				ps.setString(k++, dto.getMemo());//MEMO
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * 分页查询OM_BOK_FDB_CFG表
	 * 
	 * @return BokFdbCfgPageDto
	 * @throws SQLException
	 */
	public BokFdbCfgPageDto queryBokFdbCfgPage(String areaIds, String prodIds, int pageIndex, int pageSize)
			throws SQLException, UOSException {
		// The inner joins to area, product and feedback item leave out any configuration row whose
		// area, product or item is not found, both from the count and from the page.
		String sql = "SELECT A.ID,A.AREA_ID,A.PROD_ID,A.ITEM_ID," +
				"B.AREA_NAME,C.NAME,D.ITEM_NAME " +
				"FROM OM_BOK_FDB_CFG A,UOS_AREA B,PM_PRODUCT C,OM_BOK_FDB_ITEM D " +
				"WHERE A.AREA_ID=B.AREA_ID AND A.PROD_ID=C.ID AND A.ITEM_ID=D.ID";
		// Both filters are optional. Each list goes through checkIdList and is wrapped in
		// parentheses here, so areaIds "1,2" gives AND A.AREA_ID IN (1,2); because the filters are
		// spliced as text, getListCount can count without bindings.
		if(areaIds!=null) {
			sql = new StringBuffer().append(sql)
					.append(" AND A.AREA_ID IN (").append(checkIdList(areaIds)).append(")")
					.toString();
		}
		if(prodIds!=null) {
			sql = new StringBuffer().append(sql)
			.append(" AND A.PROD_ID IN (").append(checkIdList(prodIds)).append(")")
			.toString();
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		BokFdbCfgPageDto pageDto = new BokFdbCfgPageDto();

		Collection collection = null;
		int totalRecords = 0;
		// Paging follows queryBokInfoByCond: a negative pageSize means everything, zero rows
		// returns early with only totalSize 0, and a pageIndex past the end is pinned to the last
		// page.
		totalRecords = getListCount(sql);

		if (pageSize < 0) {
			pageSize = totalRecords;// 表示不分页
		}
		
		int totalPages = 0;
		if (totalRecords == 0) {
			pageDto.setTotalSize(0);
			return pageDto;
		}

		totalPages = (int) Math.ceil((totalRecords + 0.0) / pageSize);
		pageDto.setTotalSize(totalPages);
		int startLimit = 0;
		int bSize = pageSize;
		if (pageIndex >= pageDto.getTotalSize()) {
			pageIndex = pageDto.getTotalSize();
			bSize = totalRecords - (pageIndex - 1) * pageSize;
		} else {
			bSize = pageSize;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setPageSize(pageSize);
		pageDto.setTotalRecords(totalRecords);
		
		try {
			conn = getConnection();
			// No parameters are bound, because every filter is literal text in the SQL.
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sql,
					(pageIndex - 1) * pageSize, bSize, conn));
			
			rs = ps.executeQuery();
			collection = new ArrayList();
			BokFdbCfgDto dto = null;
			while (rs.next()) {
				dto = null;
				dto = new BokFdbCfgDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setProdId(LongUtils.valueOf(rs.getObject("PROD_ID")));
				dto.setItemId(LongUtils.valueOf(rs.getObject("ITEM_ID")));
				dto.setAreaName(rs.getString("AREA_NAME"));
				dto.setProdName(rs.getString("NAME"));
				dto.setItemName(rs.getString("ITEM_NAME"));
				
				collection.add(dto);
			}
			
			pageDto.setBokFdbCfgDto((BokFdbCfgDto[])collection.toArray(new BokFdbCfgDto[0]));
			
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return pageDto;
	}

	/**
	 * 插入OM_BOK_FDB_CFG表
	 * 
	 * @param dto BokFdbCfgDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertBokFdbCfg(BokFdbCfgDto dto) throws SQLException, UOSException {
		// Adds one area, product and item link with a new key from the OM_BOK_FDB_CFG sequence.
		// Existing links are not looked up here; queryBokFdbCfg returns the ID of an identical
		// one.
		String sql = "INSERT INTO OM_BOK_FDB_CFG(ID,AREA_ID,PROD_ID,ITEM_ID) VALUES(?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, SequenceGenerator.getSequenceValue(
					"OM_BOK_FDB_CFG", 9));
			if(dto.getAreaId()!=null) {
				ps.setLong(k++, dto.getAreaId());//AREA_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getProdId()!=null) {
				ps.setLong(k++, dto.getProdId());//PROD_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getItemId()!=null) {
				ps.setLong(k++, dto.getItemId());//ITEM_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 删除OM_BOK_FDB_CFG表
	 * 
	 * @param Id
	 * @throws SQLException
	 */
	public void delBokFdbCfg(Long Id) throws SQLException {
		// Deletes by primary key; an unknown ID updates no row and raises no error.
		String sql = "DELETE FROM OM_BOK_FDB_CFG WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, Id);//ID
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * 查询OM_BOK_FDB_ITEM表
	 * 
	 * @return BokFdbItemDto[]
	 * @throws SQLException
	 */
	public BokFdbItemDto[] queryBokFdbItem(Long areaId) throws SQLException {
		Collection result = new ArrayList();
		// Feedback items belong to an area, and only the given area's items are returned.
		String sql = "SELECT ID,ITEM_NAME,AREA_ID FROM OM_BOK_FDB_ITEM WHERE AREA_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokFdbItemDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, areaId);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokFdbItemDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setItemName(rs.getString("ITEM_NAME"));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokFdbItemDto[]) result.toArray(new BokFdbItemDto[0]);
	}
	
	/**
	 * 查询OM_BOK_FDB_CFG表,返回ID
	 * @param dto
	 * @return Long
	 * @throws SQLException
	 */
	public Long queryBokFdbCfg(BokFdbCfgDto dto) throws SQLException {
		// Looks up a configuration by its full area, product and item triple. The loop overwrites
		// id on each row, so with several matches the last row returned wins, and null means no
		// match.
		String sql = "SELECT ID FROM OM_BOK_FDB_CFG WHERE AREA_ID=? AND PROD_ID=? AND ITEM_ID=?";
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long id=null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// All three IDs are unboxed for setLong, so each must be non-null.
			ps.setLong(1, dto.getAreaId());
			ps.setLong(2, dto.getProdId());
			ps.setLong(3, dto.getItemId());
			rs = ps.executeQuery();
			while (rs.next()) {
				id = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return id;
	}
	
	/**
	 * 查询OM_BOK_FDB_CFG表，返回预约反馈项目BokFdbCfgDto[]
	 * @param areaId
	 * @param prodId
	 * @return BokFdbCfgDto[]
	 * @throws SQLException
	 */
	public BokFdbCfgDto[] queryBokFdbCfg4Front(Long areaId,
			Long prodId) throws SQLException {
		Collection result = new ArrayList();
		// Returns the feedback items configured for one area and product pair; each dto carries
		// only the item ID and name.
		String sql = "SELECT A.ITEM_ID,B.ITEM_NAME FROM OM_BOK_FDB_CFG A,OM_BOK_FDB_ITEM B " +
				"WHERE A.ITEM_ID=B.ID AND A.AREA_ID=? AND A.PROD_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokFdbCfgDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, areaId);
			ps.setLong(2, prodId);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokFdbCfgDto();
				dto.setItemId(LongUtils.valueOf(rs.getObject("ITEM_ID")));
				dto.setItemName(rs.getString("ITEM_NAME"));
				
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokFdbCfgDto[]) result.toArray(new BokFdbCfgDto[0]);
	}
	
	/**
	 * 查询OM_BOK_WKLD_CFG表
	 * @param areaId
	 * @return BokWkldCfgDto[]
	 * @throws SQLException
	 */
	public BokWkldCfgDto[] queryBokWkldCfg(Long areaId) throws SQLException {
		Collection result = new ArrayList();
		// BOK_TYPE_NAME turns the type code into a label. ORG_STAFF_NAME takes the organisation
		// name for 'ORG' rows and the staff name for 'STA' rows, and any other type gets an empty
		// string for both. The left joins keep quota rows even when their org, staff or time slot
		// is not found.
		String sql = "SELECT OBKC.ID,OBKC.ORG_ID,UO.ORG_NAME,OBKC.TIME_ID,OBT.TIME_NAME," +
				"OBKC.WKLD_NUM,OBKC.BOK_TYPE,OBKC.STAFF_ID," +
				"US.STAFF_NAME,OBKC.AREA_ID, " +
				"(CASE WHEN BOK_TYPE='ORG' THEN '组织' WHEN BOK_TYPE='STA' THEN '人员' ELSE '' END) BOK_TYPE_NAME, " +
				"(CASE WHEN BOK_TYPE='ORG' THEN UO.ORG_NAME WHEN BOK_TYPE='STA' THEN US.STAFF_NAME ELSE '' END) ORG_STAFF_NAME " +
				"FROM OM_BOK_WKLD_CFG OBKC " +
				"LEFT JOIN UOS_ORG UO ON OBKC.ORG_ID=UO.ORG_ID " +
				"LEFT JOIN UOS_STAFF US ON OBKC.STAFF_ID=US.STAFF_ID " +
				"LEFT JOIN OM_BOK_TIME OBT ON OBKC.TIME_ID=OBT.ID " +
				"WHERE OBKC.AREA_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokWkldCfgDto dto = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, areaId);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokWkldCfgDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				dto.setOrgName(rs.getString("ORG_NAME"));
				dto.setTimeId(LongUtils.valueOf(rs.getObject("TIME_ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setWkldNum(LongUtils.valueOf(rs.getObject("WKLD_NUM")));
				dto.setBokType(rs.getString("BOK_TYPE"));
				dto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				dto.setStaffName(rs.getString("STAFF_NAME"));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setBokTypeName(rs.getString("BOK_TYPE_NAME"));
				dto.setOrgStaffName(rs.getString("ORG_STAFF_NAME"));
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokWkldCfgDto[]) result.toArray(new BokWkldCfgDto[0]);
	}
	
	/**
	 * 查询OM_BOK_WKLD_CFG表是否存在
	 * @param bokWkldCfgDto
	 * @return Long
	 * @throws SQLException
	 */
	public Long qryBokWkldCfgIsExist(BokWkldCfgDto bokWkldCfgDto) throws SQLException {
		String sql = null;
		// A quota is identified by owner and time slot. With getOrgStaff "ORG", the organisation
		// ID is matched against 'ORG' rows; any other value, null included, matches the staff ID
		// against 'STA' rows.
		if("ORG".equals(bokWkldCfgDto.getOrgStaff())) {
			sql = "SELECT ID FROM OM_BOK_WKLD_CFG WHERE ORG_ID=? AND TIME_ID=? AND BOK_TYPE='ORG'";
		}else {
			sql = "SELECT ID FROM OM_BOK_WKLD_CFG WHERE STAFF_ID=? AND TIME_ID=? AND BOK_TYPE='STA'";
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long id=null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// The same test picks the bound ID, so the first placeholder always gets the ID of the
			// owner kind the SQL chose.
			if("ORG".equals(bokWkldCfgDto.getOrgStaff())) {
				ps.setLong(1, bokWkldCfgDto.getOrgId());
			}else {
				ps.setLong(1, bokWkldCfgDto.getStaffId());
			}
			ps.setLong(2, bokWkldCfgDto.getTimeId());
			rs = ps.executeQuery();
			// Returns the last matching ID, or null when the owner has no quota for that slot.
			while (rs.next()) {
				id = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return id;
	}
	
	/**
	 * 插入OM_BOK_WKLD_CFG表
	 * 
	 * @param dto BokWkldCfgDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public BokWkldCfgDto insertBokWkldCfg(BokWkldCfgDto dto) throws SQLException, UOSException {
		String sql = "INSERT INTO OM_BOK_WKLD_CFG(ID,ORG_ID,TIME_ID," +
				"WKLD_NUM,BOK_TYPE,STAFF_ID,AREA_ID) VALUES(?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// The new key is also written into the dto, which is returned, so the caller can read
			// the ID of the row just inserted.
			long seqId = SequenceGenerator.getSequenceValue(
					"OM_BOK_WKLD_CFG", 9);
			dto.setId(new Long(seqId));
			ps.setLong(k++, seqId);
			
			if(dto.getOrgId()!=null) {
				ps.setLong(k++, dto.getOrgId());//ORG_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getTimeId()!=null) {
				ps.setLong(k++, dto.getTimeId());//TIME_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			// WKLD_NUM and BOK_TYPE are bound directly, without the null branches the other
			// columns use, so the dto must supply both.
			ps.setLong(k++, dto.getWkldNum());//WKLD_NUM
			ps.setString(k++, dto.getBokType());//BOK_TYPE
			
			if(dto.getStaffId()!=null) {
				ps.setLong(k++, dto.getStaffId());//STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getAreaId()!=null) {
				ps.setLong(k++, dto.getAreaId());//AREA_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
		
		return dto;
	}
	
	/**
	 * 更新OM_BOK_WKLD_CFG表
	 * 
	 * @param dto BokWkldCfgDto
	 * @throws SQLException
	 */
	public void updateBokWkldCfg(BokWkldCfgDto dto) throws SQLException {
		// Rewrites owner, slot, quota and type of one row by ID but leaves AREA_ID unchanged. Bind
		// order is ORG_ID, TIME_ID, WKLD_NUM, BOK_TYPE, STAFF_ID, then ID.
		String sql = "UPDATE OM_BOK_WKLD_CFG SET ORG_ID=?,TIME_ID=?,WKLD_NUM=?,"
			+"BOK_TYPE=?,STAFF_ID=? WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			
			if(dto.getOrgId()!=null) {
				ps.setLong(k++, dto.getOrgId());//ORG_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getTimeId()!=null) {
				ps.setLong(k++, dto.getTimeId());//TIME_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			ps.setLong(k++, dto.getWkldNum());//WKLD_NUM
			ps.setString(k++, dto.getBokType());//BOK_TYPE
			
			if(dto.getStaffId()!=null) {
				ps.setLong(k++, dto.getStaffId());//STAFF_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			// A null ID is bound as NULL, and ID = NULL matches no row, so the update then changes
			// nothing.
			if(dto.getId()!=null) {
				ps.setLong(k++, dto.getId());//ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 删除OM_BOK_WKLD_CFG表
	 * 
	 * @param id Long
	 * @throws SQLException
	 */
	public void deleteBokWkldCfg(Long id) throws SQLException {
		// Deletes one quota row by key; bookings that counted against it are not touched here.
		String sql = "DELETE FROM OM_BOK_WKLD_CFG WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, id);//ID
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 插入OM_BOK_FDB_VAL表
	 * @param dto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertBokFdbVal(BokFdbValDto dto) throws SQLException,
		UOSException {
		// Stores one feedback answer for a booking and its work order, with a key from the
		// OM_BOK_FDB_VAL sequence; ITEM_VALUE and SCORE are both written as strings.
		String sql = "INSERT INTO OM_BOK_FDB_VAL(ID,BOK_ID,WORK_ORDER_ID," +
				"ITEM_ID,ITEM_VALUE,SCORE) " +
				"VALUES(?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, SequenceGenerator.getSequenceValue(
					"OM_BOK_FDB_VAL", 9));
			if(dto.getBokId()!=null) {
				ps.setLong(k++, dto.getBokId());//BOK_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getWorkOrderId()!=null) {
				ps.setLong(k++, dto.getWorkOrderId());//WORK_ORDER_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getItemId()!=null) {
				ps.setLong(k++, dto.getItemId());//ITEM_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getItemVal()!=null) {
				ps.setString(k++, dto.getItemVal());//ITEM_VALUE
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getScore()!=null) {
				ps.setString(k++, dto.getScore());//SCORE
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 插入OM_BOK_FDB_ITEM表
	 * @param dto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertBokFdbItem(BokFdbItemDto dto) throws SQLException, UOSException {
		// Adds an area-scoped feedback item; qryBokFdbItemIsExist checks the same name and area
		// pair.
		String sql = "INSERT INTO OM_BOK_FDB_ITEM(ID,ITEM_NAME,AREA_ID) VALUES(?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, SequenceGenerator.getSequenceValue(
					"OM_BOK_FDB_ITEM", 9));
			if(dto.getItemName()!=null) {
				ps.setString(k++, dto.getItemName());//ITEM_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			
			if(dto.getAreaId()!=null) {
				ps.setLong(k++, dto.getAreaId());//AREA_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 更新OM_BOK_FDB_ITEM表
	 * @param dto
	 * @throws SQLException
	 */
	public void updateBokFdbItem(BokFdbItemDto dto) throws SQLException {
		// Only the name changes, and the item keeps its area. The ID is unboxed for setLong, so it
		// must be set.
		String sql = "UPDATE OM_BOK_FDB_ITEM SET ITEM_NAME=? WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(k++, dto.getItemName());//ITEM_NAME
			ps.setLong(k++, dto.getId());//ID
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 删除OM_BOK_FDB_ITEM表
	 * @param id
	 * @throws SQLException
	 */
	public void deleteBokFdbItem(Long id) throws SQLException {
		// Removes the item row only. Configuration rows in OM_BOK_FDB_CFG that point at it stay,
		// and the inner join in queryBokFdbCfgPage then hides them.
		String sql = "DELETE FROM OM_BOK_FDB_ITEM WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id);//ID
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 查询OM_BOK_FDB_ITEM表是否存在
	 * @param bokFdbItemDto
	 * @return
	 * @throws SQLException
	 */
	public Long qryBokFdbItemIsExist(BokFdbItemDto bokFdbItemDto) throws SQLException {
		// An item is identified by its exact name within an area; the last matching ID, or null,
		// is returned.
		String sql = "SELECT ID FROM OM_BOK_FDB_ITEM WHERE ITEM_NAME=? AND AREA_ID=?";
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long id=null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, bokFdbItemDto.getItemName());
			ps.setLong(2, bokFdbItemDto.getAreaId());
			rs = ps.executeQuery();
			while (rs.next()) {
				id = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return id;
	}
	
	/**
	 * 更新OM_BOK_INFO
	 * @param dto
	 * @throws SQLException
	 */
	public void updateBokInfo(BokInfoDto dto) throws SQLException {
		// Builds the SET list from the non-null dto fields in the order PROC_DATE, BOK_DATE,
		// TIME_ID, WORK_ORD_ID, MEMO, STATE; the bind blocks below repeat that order exactly.
		String sql = "UPDATE OM_BOK_INFO SET ";
		boolean check = false;
		if(dto.getProcDate()!=null) {
			sql = new StringBuffer().append(sql).append(" PROC_DATE=?,").toString();
			check = true;
		}
		if(dto.getBokDate()!=null) {
			sql = new StringBuffer().append(sql).append(" BOK_DATE=?,").toString();
			check = true;
		}
		if(dto.getTimeId()!=null) {
			sql = new StringBuffer().append(sql).append(" TIME_ID=?,").toString();
			check = true;
		}
		if(dto.getWorkOrdId()!=null) {
			sql = new StringBuffer().append(sql).append(" WORK_ORD_ID=?,").toString();
			check = true;
		}
		if(dto.getMemo()!=null) {
			sql = new StringBuffer().append(sql).append(" MEMO=?,").toString();
			check = true;
		}
		if(dto.getState()!=null) {
			sql = new StringBuffer().append(sql).append(" STATE=?,").toString();
			check = true;
		}
		// STATE_DATE is always added, but it does not count as a change on its own: check stays
		// false unless one of the optional fields was set.
		sql = new StringBuffer().append(sql).append(" STATE_DATE=?,").toString();
		
		// With no optional field set, the method returns without touching the database.
		if(!check) return;
		// Cuts the last comma and adds the key condition. With only memo set, the SQL becomes
		// UPDATE OM_BOK_INFO SET  MEMO=?, STATE_DATE=? WHERE ID=?, bound with the memo, the
		// current time and the ID.
		sql = sql.substring(0, sql.lastIndexOf(","))+" WHERE ID=?";
		
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			if(dto.getProcDate()!=null) {
				ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(dto.getProcDate()));//PROC_DATE
			}
			if(dto.getBokDate()!=null) {
				ps.setLong(k++, dto.getBokDate());//BOK_DATE
			}
			if(dto.getTimeId()!=null) {
				ps.setLong(k++, dto.getTimeId());//TIME_ID
			}
			if(dto.getWorkOrdId()!=null) {
				ps.setLong(k++, dto.getWorkOrdId());//WORK_ORD_ID
			}
			if(dto.getMemo()!=null) {
				ps.setString(k++, dto.getMemo());
			}
			if(dto.getState()!=null) {
				ps.setString(k++, dto.getState());
			}
			Date nowTime = new Date();
			ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(nowTime));//STATE_DATE
			
			// The ID is unboxed and bound last, matching the WHERE placeholder at the end of the
			// SQL.
			ps.setLong(k++, dto.getId());//ID
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 查询服务预处理工单
	 * @param baseOrderId
	 * @param tacheDefineId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto getPrecontractWorkOrder(Long baseOrderId, Long tacheDefineId) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection c = null;
		// Finds the work orders of one base order at one tache definition, highest ID first, and
		// reads only the first row, so the work order with the highest ID wins; null when none
		// exists.
		String sql = "SELECT ID,WORK_ORDER_STATE FROM WO_WORK_ORDER WHERE TACHE_DEFINE_ID=? AND "
			+"BASE_ORDER_ID=? ORDER BY ID DESC";
		WorkOrderDto dto = null;
		
		try {
			c = getConnection();
			ps = c.prepareStatement(sql);
			// Bindings follow the SQL, with tacheDefineId first, which is the reverse of the
			// method's parameter order.
			ps.setLong(1, tacheDefineId);
			ps.setLong(2, baseOrderId);
			rs = ps.executeQuery();
			if (rs.next()) {
				dto = new WorkOrderDto();
				dto.setId(LongUtils.valueOf(rs.getObject(1)));
				dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
			}
		} finally {
			this.cleanUp(c, null, ps, rs);
		}
		return dto;
	}
	
	/**
	 * 判断组织或人员是否配置能预约
	 * @param dto
	 * @return
	 * @throws SQLException
	 */
	public Long hasBokWkldCfg(BokWkldCfgDto dto) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection c = null;
		String sql = null;
		// Unlike qryBokWkldCfgIsExist, this ignores the time slot: any quota row for the owner
		// gives a non-null result, namely the first row's ID.
		if("ORG".equals(dto.getOrgStaff())) {
			sql = "SELECT ID FROM OM_BOK_WKLD_CFG WHERE ORG_ID=? AND BOK_TYPE='ORG'";
		}else {
			sql = "SELECT ID FROM OM_BOK_WKLD_CFG WHERE STAFF_ID=? AND BOK_TYPE='STA'";
		}
		
		Long id=null;
		try {
			c = getConnection();
			ps = c.prepareStatement(sql);
			if("ORG".equals(dto.getOrgStaff())) {
				ps.setLong(1, dto.getOrgId());
			}else {
				ps.setLong(1, dto.getStaffId());
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				id = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			this.cleanUp(c, null, ps, rs);
		}
		return id;
	}

	/**
	 * 查询时间类型配置
	 * @param areaIds
	 * @param prodIds
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public BokTimePageDto queryBokTimePage(String areaIds, String prodIds,
			int pageIndex, int pageSize) throws SQLException, UOSException {
		// WHERE 1=1 lets each optional filter start with AND. The inner join to UOS_AREA keeps
		// only slots whose area is found, while the left join to PM_PRODUCT keeps slots without a
		// product, whose product name is then null.
		String sql = "SELECT A.ID,A.AREA_ID,A.PROD_ID,A.TIME_NAME,A.COMMENTS," +
				"B.AREA_NAME,C.NAME FROM OM_BOK_TIME A JOIN UOS_AREA B ON A.AREA_ID = B.AREA_ID " +
				"LEFT JOIN PM_PRODUCT C ON A.PROD_ID = C.ID WHERE 1=1";
		// As in queryBokFdbCfgPage, the lists are checked, wrapped in parentheses and spliced as
		// text, so the count needs no bindings.
		if(areaIds!=null) {
			sql = new StringBuffer().append(sql)
					.append(" AND A.AREA_ID IN (").append(checkIdList(areaIds)).append(")")
					.toString();
		}
		if(prodIds!=null) {
			sql = new StringBuffer().append(sql)
			.append(" AND A.PROD_ID IN (").append(checkIdList(prodIds)).append(")")
			.toString();
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		BokTimePageDto pageDto = new BokTimePageDto();

		Collection collection = null;
		int totalRecords = 0;
		totalRecords = getListCount(sql);

		if (pageSize < 0) {
			pageSize = totalRecords;// 表示不分页
		}
		
		int totalPages = 0;
		if (totalRecords == 0) {
			pageDto.setTotalSize(0);
			return pageDto;
		}

		totalPages = (int) Math.ceil((totalRecords + 0.0) / pageSize);
		pageDto.setTotalSize(totalPages);
		int startLimit = 0;
		int bSize = pageSize;
		// Same pinning as the other paged queries: 5 slots at size 2 with pageIndex 9 gives 3
		// pages, pageIndex 3 and bSize 5 - 2 * 2 = 1.
		if (pageIndex >= pageDto.getTotalSize()) {
			pageIndex = pageDto.getTotalSize();
			bSize = totalRecords - (pageIndex - 1) * pageSize;
		} else {
			bSize = pageSize;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setPageSize(pageSize);
		pageDto.setTotalRecords(totalRecords);
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sql,
					(pageIndex - 1) * pageSize, bSize, conn));
			
			rs = ps.executeQuery();
			collection = new ArrayList();
			BokTimeDto dto = null;
			while (rs.next()) {
				dto = null;
				dto = new BokTimeDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setProdId(LongUtils.valueOf(rs.getObject("PROD_ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setAreaName(rs.getString("AREA_NAME"));
				dto.setProdName(rs.getString("NAME"));
				
				collection.add(dto);
			}
			
			pageDto.setBokTimeDtos((BokTimeDto[])collection.toArray(new BokTimeDto[0]));
			
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return pageDto;
	}
	
	/**
	 * 插入时间类型数据
	 * @param dto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void insertBokTime(BokTimeDto dto) throws SQLException,
		UOSException {
		// BEGIN_TIME and END_TIME are stored as strings, and queryBookedWorkloadByCond later
		// compares them as strings with its range bounds.
		String sql = "INSERT INTO OM_BOK_TIME(ID,TIME_NAME,COMMENTS,AREA_ID," +
				"PROD_ID,BEGIN_TIME,END_TIME) " +
				"VALUES(?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, SequenceGenerator.getSequenceValue(
					"OM_BOK_TIME", 9));
			if(dto.getTimeName()!=null) {
				ps.setString(k++, dto.getTimeName());//TIME_NAME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getComments()!=null) {
				ps.setString(k++, dto.getComments());//COMMENTS
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getAreaId()!=null) {
				ps.setLong(k++, dto.getAreaId());//AREA_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			
			if(dto.getProdId()!=null) {
				ps.setLong(k++, dto.getProdId());//PROD_ID
			}else {
				ps.setNull(k++, Types.NUMERIC);
			}
			if(dto.getBeginTime()!=null) {
				ps.setString(k++, dto.getBeginTime());//BEGIN_TIME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			if(dto.getEndTime()!=null) {
				ps.setString(k++, dto.getEndTime());//END_TIME
			}else {
				ps.setNull(k++, Types.VARCHAR);
			}
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 删除时间类型记录
	 * @param id
	 * @throws SQLException
	 */
	public void deleteBokTime(Long id) throws SQLException {
		// Deletes the slot row only. Quotas and bookings that refer to its ID stay: the booking
		// search's inner join on OM_BOK_TIME then drops those bookings, while queryBokWkldCfg
		// still lists the quotas with a null slot name.
		String sql = "DELETE FROM OM_BOK_TIME WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id);//ID
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 查询时间类型是否存在
	 * @param dto
	 * @return
	 * @throws SQLException
	 */
	public Long qryBokTimeIsExist(BokTimeDto dto) throws SQLException {
		String sql = "SELECT ID FROM OM_BOK_TIME WHERE TIME_NAME=? AND AREA_ID=?";
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long id=null;
		// The product condition is added only when a product is given, so with a null product a
		// slot of that name in the area matches whatever its PROD_ID; k places the product binding
		// third only when the SQL has it.
		if(dto.getProdId()!=null) {
			sql = sql+" AND PROD_ID=?";
		}
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(k++, dto.getTimeName());
			ps.setLong(k++, dto.getAreaId());
			if(dto.getProdId()!=null) {
				ps.setLong(k++, dto.getProdId());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				id = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return id;
	}

	/**
	 * 根据地区查询时间类型
	 * @param areaId
	 * @return
	 * @throws SQLException
	 */
	public BokTimeDto[] queryBokTimeByArea(Long areaId) throws SQLException {
		Collection result = new ArrayList();
		// Returns every slot of the area, whatever its product.
		String sql = "SELECT ID,TIME_NAME,COMMENTS FROM OM_BOK_TIME WHERE AREA_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokTimeDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, areaId);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokTimeDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setComments(rs.getString("COMMENTS"));
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokTimeDto[]) result.toArray(new BokTimeDto[0]);
	}
	
	
	/**
	 * 按地区及组织或人员查询已配置工作量的时间类型
	 * @param bokWkldCfgDto
	 * @return
	 * @throws SQLException
	 */
	public BokTimeDto[] queryBokTimeByCond(BokWkldCfgDto bokWkldCfgDto) throws SQLException {
		Collection result = new ArrayList();
		
		// Joins slots to quota rows, so only slots with a quota in the area are returned, one row
		// per matching quota row; without an owner filter, a slot configured for several owners
		// appears once per owner.
		StringBuffer sql = new StringBuffer("SELECT OBT.ID,OBT.TIME_NAME,OBT.COMMENTS FROM OM_BOK_TIME OBT, OM_BOK_WKLD_CFG OBWC " +
				"WHERE OBT.ID = OBWC.TIME_ID AND OBWC.AREA_ID=? ");
		// An owner condition is added only for "ORG" or "STA"; null or any other value leaves just
		// the area condition and a single placeholder.
		if(bokWkldCfgDto.getOrgStaff()!=null){
			 if("ORG".equals(bokWkldCfgDto.getOrgStaff())){
				 sql.append(" AND OBWC.ORG_ID = ?");
			 }else if("STA".equals(bokWkldCfgDto.getOrgStaff())){
				 sql.append(" AND OBWC.STAFF_ID = ?");
			 }
		}
		sql.append(" ORDER BY OBT.TIME_NAME ASC");
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, bokWkldCfgDto.getAreaId());
			// The second binding mirrors the branch taken above, so parameter 2 is set exactly
			// when an owner condition was appended.
			if(bokWkldCfgDto.getOrgStaff()!=null){
				 if("ORG".equals(bokWkldCfgDto.getOrgStaff())){
					 ps.setLong(2, bokWkldCfgDto.getOrgId());
				 }else if("STA".equals(bokWkldCfgDto.getOrgStaff())){
					 ps.setLong(2, bokWkldCfgDto.getStaffId());
				 }
			}
			
			rs = ps.executeQuery();
			BokTimeDto dto = null;
			while (rs.next()) {
				dto = null;
				dto = new BokTimeDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setComments(rs.getString("COMMENTS"));
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokTimeDto[]) result.toArray(new BokTimeDto[0]);
	}

	/**
	 * 根据地区和产品查询时间类型
	 * @param areaId
	 * @param prodId
	 * @return
	 * @throws SQLException
	 */
	public BokTimeDto[] queryBokTimeByAreaProd(Long areaId, Long prodId)
			throws SQLException {
		Collection result = new ArrayList();
		// Needs both area and product, and both IDs are unboxed; unlike qryBokTimeIsExist, there
		// is no null-product case.
		String sql = "SELECT ID,TIME_NAME,COMMENTS FROM OM_BOK_TIME WHERE AREA_ID=? AND PROD_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BokTimeDto dto = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, areaId);
			ps.setLong(2, prodId);
			rs = ps.executeQuery();
			while (rs.next()) {
				dto = null;
				dto = new BokTimeDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTimeName(rs.getString("TIME_NAME"));
				dto.setComments(rs.getString("COMMENTS"));
				result.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (BokTimeDto[]) result.toArray(new BokTimeDto[0]);
	}
	
	/**
	 * 根据service_order_id查询同组关联的订单
	 * @param serviceOrderId
	 * @return order_id(String数组)
	 */
	public String[] queryRelaOrderById(Long serviceOrderId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection orderIdList = new ArrayList();
		// Self-joins the group relation table to find every order in any group that contains the
		// given service order, including that order itself, since A and B may be the same row.
		// DISTINCT keeps each order once, and the IDs come back as strings.
		String sql = "SELECT DISTINCT C.ID FROM OM_GROUP_ORDER_RELA A,OM_GROUP_ORDER_RELA B,OM_ORDER C "
				+ " WHERE A.SERVICE_ORDER_ID=? AND A.GROUP_SERVICE_ORDER_ID=B.GROUP_SERVICE_ORDER_ID "
				+ " AND B.SERVICE_ORDER_ID=C.ID ";
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, serviceOrderId);

			rs = ps.executeQuery();

			while (rs.next()) {
				orderIdList.add(rs.getString(1));
			}

		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return (String[]) orderIdList.toArray(new String[0]);
	}
	
	/**
	 * 根据条件取出有效预约单的订单ID
	 * @param ownerType 人员（STA）或组织（ORG）
	 * @param ownerId 人员或组织id
	 * @param timeId 预约时间点
	 * @param bokDate 预约日期
	 * @return
	 * @throws SQLException
	 */
	public String[] queryOrderId(String ownerType, Long ownerId, Long timeId, String bokDate)
				throws SQLException {
		Collection result = new ArrayList();
		// Lists the order IDs of active bookings for one owner, slot and date; any ownerType other
		// than "STA" filters by ORG_ID.
		String sql = "SELECT A.ORD_ID FROM OM_BOK_INFO A "
				+ "WHERE A.STATE = '10A' AND A.TIME_ID=? ";
		if("STA".equals(ownerType)) {
			sql = new StringBuffer().append(sql).append(" AND A.STAFF_ID=?").toString();
		}else {
			sql = new StringBuffer().append(sql).append(" AND A.ORG_ID=?").toString();
		}
		sql = new StringBuffer().append(sql).append("  AND A.BOK_DATE =?").toString();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// Positions are fixed because each owner branch adds exactly one placeholder: slot,
			// then owner, then date, the date bound as a string.
			ps.setLong(1, timeId);
			ps.setLong(2, ownerId);
			ps.setString(3, bokDate);
			
			rs = ps.executeQuery();

			while (rs.next()) {
				result.add(rs.getString(1));
			}

		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * 将指定ID的预约单的WORK_ORD_ID置空
	 * @param bokId
	 * @throws SQLException
	 */
	public void updateBokInfoWorkOrdIdIsNull(Long bokId) throws SQLException {
		// Clears the booking's work order link by writing the empty string literal into
		// WORK_ORD_ID; all other columns, STATE_DATE included, keep their values.
		String sql = "UPDATE OM_BOK_INFO SET WORK_ORD_ID = '' WHERE ID = ? ";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, bokId);
			
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * 根据订单id查询预约是否还存在
	 * @param ordId
	 * @return (Y or N)
	 * @throws SQLException
	 */
	public String queryBokInfoIsExist(Long ordId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection result = new ArrayList();
		// Answers "Y" when the order has at least one active booking and "N" otherwise; one row is
		// enough to set the flag.
		String isExist = "N";
		String sql = " SELECT ID FROM OM_BOK_INFO WHERE ORD_ID=?  AND STATE ='10A' ";
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, ordId);
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				isExist = "Y";
			}
			
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		
		return isExist;
	}

	/**
	 * 将订单的有效预约单状态改为10X，并写入备注
	 * @param ordId
	 * @return 成功返回Y
	 * @throws SQLException
	 */
	public String updateBokInfoState(Long ordId) throws SQLException {
		// Cancels every active booking of the order in one statement, stamping STATE_DATE and
		// replacing MEMO with fixed text.
		String sql = "UPDATE OM_BOK_INFO SET STATE = '10X', STATE_DATE=?, MEMO='待装释放资源，并重新生成了预约单' WHERE ORD_ID = ? AND STATE ='10A' ";
		String isSuc = "N";//Y=成功,N=失败
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			int k = 1;
			conn = getConnection();
			Date nowTime = new Date();
			ps = conn.prepareStatement(sql);
			ps.setTimestamp(k++, DateUtilities.dateToTimeStamp(nowTime));//STATE_DATE
			ps.setLong(k++, ordId);//ORD_ID
			
			ps.executeUpdate();
			// "Y" is set as soon as executeUpdate returns, whether it changed no row or several;
			// an SQLException propagates out of the method rather than producing "N".
			isSuc = "Y";
		} finally {
			cleanUp(conn, null, ps, null);
		}
		return isSuc;
	}
	
	/**
	 * 按条件查询组织，员工的预约时间情况柱状信息
	 * @param bookedDto
	 * @return
	 * @throws SQLException
	 */
	public WorkBookedDto[] queryBookedWorkloadByCond(WorkBookedDto bookedDto) throws SQLException, UOSException {
		StringBuffer buff = null;
		String sql = "";
		Collection result = new ArrayList();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// Chooses the owner kind case-insensitively, so "org" also selects the organisation query;
		// null or any other value selects the staff query.
		if(bookedDto.getOrgStaff() != null && bookedDto.getOrgStaff().equalsIgnoreCase("ORG") ){
		  // BOKED_NUM counts the owner's active bookings in that slot across all dates, since the
		  // subquery has no date condition; WKLD_NUM gives the configured quota beside it.
		  sql = "SELECT UO.ORG_NAME, OBT.TIME_NAME, OBWC.WKLD_NUM, OBT.BEGIN_TIME, OBT.END_TIME, " +
		  		"(SELECT COUNT(1) FROM OM_BOK_INFO WHERE TIME_ID = OBT.ID AND ORG_ID = UO.ORG_ID AND STATE = '10A') BOKED_NUM " +
		  		"FROM UOS_ORG UO,OM_BOK_WKLD_CFG OBWC,OM_BOK_TIME OBT " +
		  		" WHERE OBWC.TIME_ID = OBT.ID AND OBWC.ORG_ID = UO.ORG_ID AND UO.ORG_ID = ?";
		}else{
		  sql = "SELECT US.STAFF_NAME,OBT.TIME_NAME,OBWC.WKLD_NUM,OBT.BEGIN_TIME,OBT.END_TIME, " +
		  		"(SELECT COUNT(1) FROM OM_BOK_INFO WHERE TIME_ID = OBT.ID AND STAFF_ID = US.STAFF_ID AND STATE = '10A') BOKED_NUM " +
		  		"FROM UOS_STAFF US,OM_BOK_WKLD_CFG OBWC,OM_BOK_TIME OBT " +
		  		" WHERE OBWC.TIME_ID = OBT.ID AND OBWC.STAFF_ID = US.STAFF_ID AND US.STAFF_ID = ?";
		}
		buff = new StringBuffer(sql);
		// Optional filters are appended in the order product, begin time, end time, and the
		// bindings below follow the same order after the owner ID. Begin and end are compared as
		// strings with the slot's own BEGIN_TIME and END_TIME.
		if(bookedDto.getProdId()!=null) {
			buff.append(" AND OBT.PROD_ID =?");
		}
		if(bookedDto.getBeginTime()!=null) {
			buff.append(" AND OBT.BEGIN_TIME >=?");
		}
		if(bookedDto.getEndTime()!=null) {
			buff.append(" AND OBT.END_TIME <=?");
		}
		
		try {
			int i=1;
			conn = getConnection();
			ps = conn.prepareStatement(buff.toString());
			
			if(bookedDto.getOrgStaff() != null && bookedDto.getOrgStaff().equalsIgnoreCase("ORG") ){
				ps.setLong(i++,bookedDto.getOrgId());//组织ID
			}else{
				ps.setLong(i++,bookedDto.getStaffId());//员工ID
			}
			if(bookedDto.getProdId()!=null) {
				ps.setLong(i++, bookedDto.getProdId());//产品ID
			}
			if(bookedDto.getBeginTime()!=null) {
				ps.setString(i++, bookedDto.getBeginTime());//预约开始时间
			}
			if(bookedDto.getEndTime()!=null) {
				ps.setString(i++, bookedDto.getEndTime());//预约结束时间
			}
			
			rs = ps.executeQuery();
			WorkBookedDto bDto = null;
			while (rs.next()) {
				bDto = null;
				bDto = new  WorkBookedDto();
				// Staff names are also stored in orgName, so the caller reads one name field
				// whichever owner kind was queried.
				if(bookedDto.getOrgStaff() != null && bookedDto.getOrgStaff().equalsIgnoreCase("ORG") ){
					bDto.setOrgName(rs.getString("ORG_NAME"));//组织
				}else{
					bDto.setOrgName(rs.getString("STAFF_NAME"));//员工
				}
				bDto.setTimeName(rs.getString("TIME_NAME"));//时间段
				// The quota and the booked count are both read as strings.
				bDto.setMaxWorkNum(rs.getString("WKLD_NUM"));//最大预约量
				bDto.setBookedWorkNum(rs.getString("BOKED_NUM"));//已预约量
				
				result.add(bDto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return (WorkBookedDto[]) result.toArray(new WorkBookedDto[0]);
	}
	
	 /**
	 * 根据工单ＩＤ查询 BOK_STATE
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public String queryBokStateByWorkOrderId(Long workOrderId)
			throws SQLException {
		String state = null;
		// Returns the work order's BOK_STATE, or null when no work order has that ID or the column
		// is null.
		String sql = "SELECT BOK_STATE FROM WO_WORK_ORDER WHERE ID =?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, workOrderId);
			rs = ps.executeQuery();
			if (rs.next()) {
				state = rs.getString("BOK_STATE");
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return state;
	}

	/**
	 * 查询关联订单的预约信息
	 * @param serviceOrderId
	 * @return
	 * @throws SQLException
	 */
	public BokInfoDto[] qryRelaOrderBokInfo(Long serviceOrderId) throws SQLException {
		// Lists the other orders grouped with the given service order, each with its active
		// booking if any. The left join to the active-booking subquery keeps orders without one,
		// whose booking fields are then null, and B.SERVICE_ORDER_ID <> ? removes the given order
		// itself.
		String sql = "SELECT OO.ID,OO.ORDER_CODE,OO.SERVICE_ID,PS.NAME SERVICE_NAME, "
			+"OBIT.ORG_ID,OBIT.ORG_NAME,OBIT.STAFF_ID,OBIT.STAFF_NAME,OBIT.BOK_DATE, "
			+"OBIT.BEGIN_TIME,OBIT.END_TIME FROM OM_GROUP_ORDER_RELA A "
			+"JOIN OM_GROUP_ORDER_RELA B ON A.GROUP_SERVICE_ORDER_ID = B.GROUP_SERVICE_ORDER_ID " 
			+"JOIN OM_ORDER OO ON B.SERVICE_ORDER_ID = OO.ID "
			+"JOIN PM_SERVICE PS ON PS.ID = OO.SERVICE_ID "
			+"LEFT JOIN (SELECT OBI.ORD_ID,OBI.ORG_ID,OBI.ORG_NAME,OBI.STAFF_ID, "
			+"OBI.STAFF_NAME,OBI.BOK_DATE,OBT.BEGIN_TIME,OBT.END_TIME FROM OM_BOK_INFO OBI "
			+"JOIN OM_BOK_TIME OBT ON OBI.TIME_ID = OBT.ID WHERE OBI.STATE = '10A') OBIT "
			+"ON OBIT.ORD_ID = B.SERVICE_ORDER_ID "
			+"WHERE A.SERVICE_ORDER_ID = ? AND B.SERVICE_ORDER_ID <> ?";
		Collection result = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			// The same ID fills both placeholders: once to find its groups and once to exclude the
			// order from the result.
			ps.setLong(1, serviceOrderId);
			ps.setLong(2, serviceOrderId);
			rs = ps.executeQuery();
			BokInfoDto dto = null;
			// An order with several active bookings yields one dto per booking, and one without a
			// booking yields a single dto with null booking fields.
			while(rs.next()) {
				dto = new BokInfoDto();
				dto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				dto.setOrgName(rs.getString("ORG_NAME"));
				dto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				dto.setStaffName(rs.getString("STAFF_NAME"));
				dto.setOrderCode(rs.getString("ORDER_CODE"));
				dto.setServiceName(rs.getString("SERVICE_NAME"));
				dto.setBokDate(LongUtils.valueOf(rs.getObject("BOK_DATE")));
				dto.setBeginTime(rs.getString("BEGIN_TIME"));
				dto.setEndTime(rs.getString("END_TIME"));
				
				result.add(dto);
			}
		} catch(SQLException e) {
			throw e;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		
		return (BokInfoDto[]) result.toArray(new BokInfoDto[0]);
	}

	
	/**
	 * 工单产生后回写预约单与之对应的工单ID
	 * @param workOrderDto
	 * @throws SQLException
	 */
	public void updateBokInfoWhenCreateWorkOrder(WorkOrderDto workOrderDto) throws SQLException {
		// Links the new work order to every active booking of its base order, matching ORD_ID
		// against getBaseOrderId. Both IDs are unboxed for setLong, so the dto must carry them.
		String sql = "UPDATE OM_BOK_INFO SET WORK_ORD_ID = ?  WHERE ORD_ID = ? AND STATE='10A' ";

		Connection conn = null;
		PreparedStatement ps = null;
		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, workOrderDto.getId());
			ps.setLong(2, workOrderDto.getBaseOrderId());

			ps.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
}
