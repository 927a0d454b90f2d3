/*
 * Reads command-queue, error, specialty and lost-order data from the database over JDBC and turns
 * each row into a DTO. The query builders add optional conditions and their placeholders in a
 * fixed order: area ids, order code, start date, end date, tache ids, sysdate. Which conditions
 * appear depends on which QryConditionDto fields are non-null, and getListCount and the paged
 * readers bind values in that same order, so the SQL text and the binding code must change
 * together. Paged queries first count the rows, derive the page count and clamp the page index,
 * then fetch one page through DAOUtils.populateQuerySQL. Every method that opens a connection gets
 * it from getConnection and releases it with cleanUp in a finally block.
 */
package com.welvitor.iom.uos.dao.uosquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.CommandQueuePageDto;
import com.welvitor.iom.uos.dto.ErrorDto;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.uos.dto.QryConditionDto;
import com.welvitor.iom.uos.dto.SpecialtyDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection and cleanUp from AbstractDAOImpl. Its only field is the static logger, so
 * all query state lives in the locals of each call.
 */
public class UosQueryDAOImpl extends AbstractDAOImpl implements UosQueryDAO {
	
	/**
	 * Shared by all instances. Only queryLostOrders writes to it, logging the full lost-order SQL
	 * at debug level.
	 */
	private static Logger logger = Logger.getLogger(UosQueryDAOImpl.class);
	
	
	/**
	 * Counts command-queue rows that entered the queue after systemTime. The LEFT JOIN to
	 * UOS_ERROR keeps queue rows that have no error. A queue row with several error rows appears
	 * in the joined result once per error row.
	 */
	public int queryTotalRecord(Date systemTime) throws SQLException{	
		StringBuffer sql = new StringBuffer(
				"SELECT A.QUEUEID,A.PROCESSINSTANCEID,A.WORKITEMID,A.PACKAGEDEFINEID,A.IN_QUEUE_DATE,A.OUT_QUEUE_DATE, A.STATE,"+
							"A.STATE_DATE,A.QUEUE_STATE,A.COMMAND,A.COMMAND_CODE,A.COMMAND_NAME,A.FINISH_DATE,A.RESULT, B.ORDER_CODE,"+
							"C.AREA_NAME,D.NAME SERVICE_NAME,G.TACHE_NAME,I.CUST_TYPE_NAME,J.BASE_ORDER_TYPE_NAME, B.ACCEPT_DATE, "+
							"K.ERR_ID, K.DISPATCHERRORID,B.ORDER_TITLE"
							+ " FROM UOS_COMMANDQUEUE A LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID"
							+ " LEFT JOIN UOS_AREA C ON B.AREA_ID = C.AREA_ID"
							+ " LEFT JOIN PM_SERVICE D ON B.SERVICE_ID = D.ID"
							+ " LEFT JOIN UOS_WORKITEM E ON A.WORKITEMID = E.WORKITEMID"
							+ " LEFT JOIN UOS_TACHE G ON E.TACHE_ID = G.ID"
							+ " LEFT JOIN OM_SERVICE_ORDER H ON B.ID = H.ID"
							+ " LEFT JOIN PM_CUST_TYPE I ON H.CUST_TYPE = I.CUST_TYPE"
							+ " LEFT JOIN OM_ORDER_TYPE J ON B.ORDER_TYPE = J.BASE_ORDER_TYPE"
							+ " LEFT JOIN UOS_ERROR K ON A.QUEUEID = K.QUEUEID" 
							+ " WHERE A.IN_QUEUE_DATE > ?");
		
		// Only the start date is set. getListCount binds one value per non-null field, so the
		// single placeholder receives systemTime and nothing else.
		QryConditionDto dto = new QryConditionDto();
		dto.setStartDate(systemTime);
		
		return getListCount(sql.toString(),dto);
		
	}
	/**
	 * Same query as queryTotalRecord except for an inner JOIN to UOS_ERROR. Queue rows without a
	 * matching error row drop out, so this counts only the errored part of what queryTotalRecord
	 * counts.
	 */
	public int queryErrorRecord(Date systemTime) throws SQLException{	
		StringBuffer sql = new StringBuffer("SELECT A.QUEUEID,A.PROCESSINSTANCEID,A.WORKITEMID,A.PACKAGEDEFINEID,A.IN_QUEUE_DATE,A.OUT_QUEUE_DATE, A.STATE,"+
							"A.STATE_DATE,A.QUEUE_STATE,A.COMMAND,A.COMMAND_CODE,A.COMMAND_NAME,A.FINISH_DATE,A.RESULT, B.ORDER_CODE,"+
							"C.AREA_NAME,D.NAME SERVICE_NAME,G.TACHE_NAME,I.CUST_TYPE_NAME,J.BASE_ORDER_TYPE_NAME, B.ACCEPT_DATE, "+
							"K.ERR_ID, K.DISPATCHERRORID,B.ORDER_TITLE"
							+ " FROM UOS_COMMANDQUEUE A LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID"
							+ " LEFT JOIN UOS_AREA C ON B.AREA_ID = C.AREA_ID"
							+ " LEFT JOIN PM_SERVICE D ON B.SERVICE_ID = D.ID"
							+ " LEFT JOIN UOS_WORKITEM E ON A.WORKITEMID = E.WORKITEMID"
							+ " LEFT JOIN UOS_TACHE G ON E.TACHE_ID = G.ID"
							+ " LEFT JOIN OM_SERVICE_ORDER H ON B.ID = H.ID"
							+ " LEFT JOIN PM_CUST_TYPE I ON H.CUST_TYPE = I.CUST_TYPE"
							+ " LEFT JOIN OM_ORDER_TYPE J ON B.ORDER_TYPE = J.BASE_ORDER_TYPE"
							+ " JOIN UOS_ERROR K ON A.QUEUEID = K.QUEUEID" 
							+ " WHERE A.IN_QUEUE_DATE > ?");
		
		QryConditionDto dto = new QryConditionDto();
		dto.setStartDate(systemTime);
		
		return getListCount(sql.toString(),dto);
		
	}

	/**
	 * Returns at most queueTotalRecord joined queue rows that entered after systemTime, highest
	 * QUEUEID first. joinMode 0 selects the same rows as queryTotalRecord and any other value
	 * selects the same rows as queryErrorRecord. No match gives a zero-length array.
	 */
	public CommandQueueDto[] queryCommandQueueDtos(int queueTotalRecord,int joinMode,Date systemTime) throws SQLException {

		Collection comandQueueList = new ArrayList();
		
		StringBuffer baseSql = new StringBuffer("SELECT * FROM"
				+" ( SELECT A.QUEUEID,A.PROCESSINSTANCEID,A.WORKITEMID,A.PACKAGEDEFINEID,A.IN_QUEUE_DATE,A.OUT_QUEUE_DATE,"
				+" A.STATE,A.STATE_DATE,A.QUEUE_STATE,A.COMMAND,A.COMMAND_CODE,A.COMMAND_NAME,A.FINISH_DATE,A.RESULT,"
				+" B.ORDER_CODE,C.AREA_NAME,D.NAME SERVICE_NAME,G.TACHE_NAME,I.CUST_TYPE_NAME,J.BASE_ORDER_TYPE_NAME,"
				+" B.ACCEPT_DATE, K.ERR_ID, K.DISPATCHERRORID,B.ORDER_TITLE"
				+" FROM UOS_COMMANDQUEUE A"
				+" LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID"
				+" LEFT JOIN UOS_AREA C ON B.AREA_ID = C.AREA_ID"
				+" LEFT JOIN PM_SERVICE D ON B.SERVICE_ID = D.ID"
				+" LEFT JOIN UOS_WORKITEM E ON A.WORKITEMID = E.WORKITEMID"
				+" LEFT JOIN UOS_TACHE G ON E.TACHE_ID = G.ID"
				+" LEFT JOIN OM_SERVICE_ORDER H ON B.ID = H.ID"
				+" LEFT JOIN PM_CUST_TYPE I ON H.CUST_TYPE = I.CUST_TYPE"
				+" LEFT JOIN OM_ORDER_TYPE J ON B.ORDER_TYPE = J.BASE_ORDER_TYPE");
			
		// Only 0 keeps queue rows without errors. Every other value, negative ones included,
		// requires a matching UOS_ERROR row.
		if(joinMode == 0){
			baseSql.append(" LEFT JOIN UOS_ERROR K ON A.QUEUEID = K.QUEUEID");
		}else{
			baseSql.append(" JOIN UOS_ERROR K ON A.QUEUEID = K.QUEUEID");
		}
		
		baseSql.append(" WHERE A.IN_QUEUE_DATE > ?");
		// The sort sits inside the subquery because Oracle numbers ROWNUM before ORDER BY within
		// one query block. Filtering on ROWNUM outside the sorted subquery keeps the highest
		// QUEUEID values rather than arbitrary ones.
		baseSql.append(" ORDER BY QUEUEID DESC )");
		baseSql.append(" WHERE ROWNUM<= ? ");
		
		// These are declared before the try so that the finally block can release whatever was
		// opened before a failure.
		Connection conn = null;
		PreparedStatement prepa = null;
		ResultSet rs = null;
		CommandQueueDto tempDto = null;
		
		try {
			
			conn = getConnection();
			prepa = conn.prepareStatement(baseSql.toString());
			
			// Index 1 is the IN_QUEUE_DATE bound and index 2 is the row limit, matching the order
			// of the two placeholders in the text.
			int i=1;
			
			prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(systemTime));
			
			// With queueTotalRecord 50, up to 50 rows come back. With 0 or a negative value none
			// do, since ROWNUM starts at 1.
			prepa.setInt(i++, queueTotalRecord);

			rs = prepa.executeQuery();
			
			while (rs.next()) {
			
				tempDto = new CommandQueueDto();
				
				tempDto.setAreaName(rs.getString("AREA_NAME"));
				
				tempDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				
				tempDto.setCommandCode(rs.getString("COMMAND_CODE"));
				
				tempDto.setCommandName(rs.getString("COMMAND_NAME"));
				
				tempDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				
				tempDto.setErrId(rs.getString("ERR_ID"));
				
				tempDto.setDispatcherrorid(LongUtils.valueOf(rs.getObject("DISPATCHERRORID")));
				
				tempDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				
				tempDto.setInQueueDate(rs.getTimestamp("IN_QUEUE_DATE"));
				
				tempDto.setOrderCode(rs.getString("ORDER_CODE"));
				
				tempDto.setOrderTitle(rs.getString("ORDER_TITLE"));
				
				tempDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				
				tempDto.setOutQueueDate(rs.getTimestamp("OUT_QUEUE_DATE"));
				
				tempDto.setPackagedefineid(rs.getString("PACKAGEDEFINEID"));
				
				tempDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				
				tempDto.setQueueid(LongUtils.valueOf(rs.getObject("QUEUEID")));
				
				tempDto.setQueueState(rs.getString("QUEUE_STATE"));
				
				tempDto.setResult(rs.getString("RESULT"));
				
				tempDto.setServiceName(rs.getString("SERVICE_NAME"));
				
				tempDto.setState(rs.getString("STATE"));
				
				tempDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				
				tempDto.setTacheName(rs.getString("TACHE_NAME"));
				
				tempDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				
				comandQueueList.add(tempDto);			
			}
				
			
		} finally {

				// Runs whether the mapping loop finishes or throws, so the connection, statement
				// and result set are handed to cleanUp in both cases.
				cleanUp(conn, null, prepa, rs);

		}

		// The typed zero-length array gives toArray its element type. An empty result gives a
		// zero-length array rather than null.
		return (CommandQueueDto[]) comandQueueList.toArray(new CommandQueueDto[0]);
	}
	
	/**
	 * Runs a count over any of the condition-driven queries. It binds values from dto in the order
	 * the builders append placeholders, skipping null fields, and returns the first column of the
	 * count result.
	 */
	private int getListCount(String sql, QryConditionDto dto) throws DAOSysException, SQLException {

		// Binding below follows dto regardless of the text, so the statement produced by
		// preparedCalculateSQL must keep the original placeholders in their original order.
		String finalSQL = DAOUtils.preparedCalculateSQL(sql);

		Connection conn = null;
		PreparedStatement prepa = null;
		ResultSet rs = null;

		try {

			conn = getConnection();
			prepa = conn.prepareStatement(finalSQL.toString());
			// With areaIds "7101,7102", an order code and a start date, indexes 1 and 2 take the
			// area ids, 3 the code and 4 the start date. The returned i carries the next free
			// index into each later step.
			int i = setList(prepa, 1, dto.getAreaIds());

			if (dto.getOrderCode() != null) {
				prepa.setString(i++, dto.getOrderCode());
			}

			if (dto.getStartDate() != null) {
				prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStartDate()));
			}

			if (dto.getEndDate() != null) {
				prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getEndDate()));
			}
			i = setList(prepa, i, dto.getTacheIds());

			if (dto.getSysdate() != null) {
				prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getSysdate()));
			}
			rs = prepa.executeQuery();
			
			// The count statement yields a single row; its first column is the total.
			rs.next();
			
			int totalnum = rs.getInt(1);
			rs.close();

			return totalnum;

		} finally {

			cleanUp(conn, null, prepa, rs);
			

		}
	}
	/**
	 * Count for queryLostOrders, whose three UNION branches each add their own area list and
	 * order-code test. The same area ids and code are therefore bound three times, in branch
	 * order. Dates are not bound, because that query writes its delay condition into the text.
	 */
	private int getCount(String sql, QryConditionDto dto) throws DAOSysException, SQLException {

		String finalSQL = DAOUtils.preparedCalculateSQL(sql);

		Connection conn = null;
		PreparedStatement prepa = null;
		ResultSet rs = null;

		try {

			conn = getConnection();
			prepa = conn.prepareStatement(finalSQL.toString());
			int i = setList(prepa, 1, dto.getAreaIds());

			if (dto.getOrderCode() != null) {
				prepa.setString(i++, dto.getOrderCode());
			}
			i = setList(prepa, i, dto.getAreaIds());
			if (dto.getOrderCode() != null) {
				prepa.setString(i++, dto.getOrderCode());
			}
			i = setList(prepa, i, dto.getAreaIds());
			if (dto.getOrderCode() != null) {
				prepa.setString(i++, dto.getOrderCode());
			}
			rs = prepa.executeQuery();
			
			rs.next();
			
			int totalnum = rs.getInt(1);
			rs.close();

			return totalnum;

		} finally {

			cleanUp(conn, null, prepa, rs);
			

		}
	}
	
	/**
	 * The values of an id list of the condition, "7101,7102" or "(7101,7102)": one per comma,
	 * trimmed, without the brackets.
	 */
	private static String[] listValues(String list) {
		// Parentheses anywhere in the string are removed and whitespace around each comma is
		// dropped. " (7101 , 7102) " gives "7101" and "7102". A trailing comma adds no empty
		// value, since String.split discards trailing empty strings.
		return list.replaceAll("[()]", "").trim().split("\\s*,\\s*");
	}

	/** "(?,?)": one parameter for each value of the list. */
	private static String inList(String list) {
		// Starts with one placeholder and adds one per further value: "7101,7102,7103" gives
		// "(?,?,?)". The values are counted with listValues, the same split setList uses when
		// binding them.
		StringBuffer in = new StringBuffer("(?");
		for (int j = 1; j < listValues(list).length; j++) {
			in.append(",?");
		}
		return in.append(")").toString();
	}

	/** Binds the values of the list from index i on, if there is a list; answers the next index. */
	private static int setList(PreparedStatement prepa, int i, String list) throws SQLException {
		// A null list binds nothing and returns i unchanged, so callers can chain setList with
		// their other conditional binds without checking. Each value is bound as a string.
		if (list != null) {
			String[] values = listValues(list);
			for (int j = 0; j < values.length; j++) {
				prepa.setString(i++, values[j]);
			}
		}
		return i;
	}
	
	/**
	 * Pages unhandled error records (HAND_FLAG '0'). It differs from queryErrorByCond in its
	 * joins: the work order is matched on the activity instance id, and process and activity names
	 * come from UOS_WBISF_ID rows of TYPE 1 and TYPE 2. The tache filter tests J.TACHE_ID of
	 * UOS_TACHE_DEFINE.
	 */
	public ErrorPageDto queryErrorByCond4SF(QryConditionDto dto,int pageIndex,
			int pageSize)throws RequiredException,
	SystemException, SQLException {
		Collection errorList = new ArrayList();
			ErrorPageDto errorPage = new ErrorPageDto();
			
			// The NOT IN test on B.ORDER_STATE sits in WHERE, so errors whose process has no
			// OM_ORDER row are dropped: a null state does not satisfy NOT IN. The LEFT JOIN to B
			// therefore keeps only matched orders.
			StringBuffer sql = new StringBuffer("SELECT A.DISPATCHERRORID, A.ACTIVITYINSTANCEID, "
					+ "A.PROCESSINSTANCEID, A.WORKITEMID, A.QUEUEID, A.ERR_ID, A.ERR_INFO, A.ERR_DATE, "
					+ "A.HAND_STAFF_ID, A.HAND_RESULT, A.HAND_FLAG, A.HAND_DATE, A.REMARKS, "
					+ "B.ORDER_CODE,B.ORDER_TITLE,B.ID ORDER_ID, B.ORDER_STATE ,C.WORK_ORDER_CODE, E.CUST_TYPE_NAME, F.NAME SERVICE_NAME,"
					+ " G.NAME PROCESSINSTANCENAME, I.NAME ACTIVITYINSTANCENAME, K.TACHE_NAME,L.STAFF_NAME, M.AREA_NAME, C.ID WORK_ID"
					+ " FROM UOS_ERROR A"
					+ " LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID "
					+ " LEFT JOIN WO_WORK_ORDER C ON A.ACTIVITYINSTANCEID = C.WORKITEMID"
					+ " LEFT JOIN OM_SERVICE_ORDER D ON B.ID = D.ID"
					+ " LEFT JOIN PM_CUST_TYPE E ON D.CUST_TYPE = E.CUST_TYPE"
					+ " LEFT JOIN PM_SERVICE F ON B.SERVICE_ID = F.ID"
					+ " LEFT JOIN UOS_WBISF_ID G ON A.PROCESSINSTANCEID=G.UOS_ID AND G.TYPE=1"
					// 取活动实例名
					+ " LEFT JOIN UOS_WBISF_ID I ON A.ACTIVITYINSTANCEID=I.UOS_ID AND I.TYPE=2"
					+ " LEFT JOIN UOS_TACHE_DEFINE J ON C.TACHE_DEFINE_ID = J.ID"
					+ " LEFT JOIN UOS_TACHE K ON K.ID = J.TACHE_ID"
					+ " LEFT JOIN UOS_STAFF L ON A.HAND_STAFF_ID = L.STAFF_ID"
					+ " LEFT JOIN UOS_AREA M ON B.AREA_ID = M.AREA_ID"
					+ " WHERE 1=1 AND B.ORDER_STATE NOT IN('C','10C','1RC') ");
			
			// Conditions are appended in the order getListCount and the bind block below expect:
			// areas, order code, start, end, taches, sysdate. A new condition placed anywhere else
			// shifts every later parameter index.
			if(dto.getAreaIds() != null){
				sql.append(" AND B.AREA_ID IN "+inList(dto.getAreaIds()));
			}
			
			if(dto.getOrderCode() != null){
				// The code matches with LIKE, and no wildcards are added here. Any pattern
				// characters come from the caller's value, which is bound as given.
				sql.append(" AND B.ORDER_CODE LIKE ?");
			}
			
			if(dto.getStartDate() != null){
				sql.append(" AND A.ERR_DATE >= ?");
			}
			if(dto.getEndDate() != null){
				sql.append(" AND A.ERR_DATE <= ?");
			}
			if(dto.getTacheIds() != null){
				sql.append(" AND J.TACHE_ID IN "+inList(dto.getTacheIds()));
			}
			// This adds a second lower bound on ERR_DATE. When both start date and sysdate are
			// set, the later of the two is what limits the rows.
			if(dto.getSysdate() != null){
				sql.append(" AND A.ERR_DATE >= ?");
			}
			// The sort goes last so the count and the paged fetch use the same text, and the page
			// wrapper receives rows ordered by error date.
			sql.append(" AND A.HAND_FLAG='0' ORDER BY A.ERR_DATE");
		
			// Counts with the same text and dto, so the total covers exactly the rows the page
			// fetch selects from.
			int totalRows = getListCount(sql.toString(),dto);
			
			// A negative pageSize asks for every row from pageIndex on. With 25 rows and pageIndex
			// 1 it becomes 25, giving a single page.
			if(pageSize<0){
				pageSize=totalRows-pageIndex+1;
			}
			
			// The early return comes before the division below. Only the total size is set to 0;
			// page index, page size, record count and error array keep whatever ErrorPageDto
			// starts with.
			if(totalRows==0){
				
				errorPage.setTotalSize(0);
				return errorPage;

			}else{
				
				// TotalSize holds the number of pages. 25 rows at 10 per page give ceil(2.5) = 3.
				errorPage.setTotalSize((int) Math.ceil(totalRows / (double) pageSize));
				
				int queryStartRow = 0;
				// A page index at or past the last page is clamped to the last page, and
				// queryStartRow becomes the rows left on it. For 25 rows, size 10 and index 5, the
				// index becomes 3 and queryStartRow is 25 - 20 = 5. Despite its name,
				// queryStartRow is a row count; an earlier page gets a full pageSize.
				if (pageIndex >= errorPage.getTotalSize()) {
					
					pageIndex = errorPage.getTotalSize();
					queryStartRow = totalRows-((pageIndex-1)*pageSize);
					
				}else{
					
					queryStartRow = pageSize;
									
				}
				
				errorPage.setPageIndex(pageIndex);

				errorPage.setPageSize(pageSize);

				errorPage.setTotalRecords(totalRows);
		
				Connection conn = null;
				PreparedStatement prepa = null;
				ResultSet rs = null;
				
				try {
					conn = getConnection();
					// populateQuerySQL receives the number of rows to skip and the number to take.
					// For page 3 of size 10 with 5 rows left, these are 20 and 5.
					String populateQuerySQL = DAOUtils.populateQuerySQL(sql.toString(),
							(pageIndex - 1) * pageSize, 
							queryStartRow,
							conn);
					
					prepa = conn.prepareStatement(populateQuerySQL);
		
					// The same binding order as getListCount. The wrapped text from
					// populateQuerySQL must keep the original placeholders in the same order.
					int i = setList(prepa, 1, dto.getAreaIds());
		
					if (dto.getOrderCode() != null) {
						prepa.setString(i++, dto.getOrderCode());
					}
					if(dto.getStartDate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStartDate()));
					}
					if(dto.getEndDate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getEndDate()));
					}
					i = setList(prepa, i, dto.getTacheIds());
					if(dto.getSysdate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getSysdate()));
					}
					
					rs = prepa.executeQuery();

					
					errorList = getResultFromRs(rs);
					errorPage.setErrorDtos((ErrorDto[]) errorList
							.toArray(new ErrorDto[0]));
					// Called on the same connection after the rows are read and before the finally
					// block hands that connection to cleanUp.
					DAOUtils.dropDataPageTempTable(conn);
					
				} finally {
		
						cleanUp(conn, null, prepa, rs);
		
				}
			}
			
			return errorPage;

	}

	/**
	 * Pages unhandled error records like queryErrorByCond4SF and shares its filters and paging.
	 * Here the work order is matched on WORKITEMID, names come from UOS_PROCESSINSTANCE and
	 * UOS_ACTIVITYINSTANCE, and the tache comes from the error's UOS_WORKITEM row.
	 */
	public ErrorPageDto queryErrorByCond(QryConditionDto dto,int pageIndex,
			int pageSize)throws RequiredException,
	SystemException, SQLException {

		Collection errorList = new ArrayList();
			ErrorPageDto errorPage = new ErrorPageDto();
			StringBuffer sql = new StringBuffer("SELECT A.DISPATCHERRORID, A.ACTIVITYINSTANCEID, "
					+ "A.PROCESSINSTANCEID, A.WORKITEMID, A.QUEUEID, A.ERR_ID, A.ERR_INFO, A.ERR_DATE, "
					+ "A.HAND_STAFF_ID, A.HAND_RESULT, A.HAND_FLAG, A.HAND_DATE, A.REMARKS, "
					+ "B.ORDER_CODE,B.ORDER_TITLE,B.ID ORDER_ID, B.ORDER_STATE ,C.WORK_ORDER_CODE, E.CUST_TYPE_NAME, F.NAME SERVICE_NAME, "
					+" G.NAME PROCESSINSTANCENAME, I.NAME ACTIVITYINSTANCENAME, K.TACHE_NAME, L.STAFF_NAME, M.AREA_NAME, C.ID WORK_ID "
					+" FROM UOS_ERROR A"
					+ " LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID "
					+ " LEFT JOIN WO_WORK_ORDER C ON A.WORKITEMID = C.WORKITEMID"
					+ " LEFT JOIN OM_SERVICE_ORDER D ON B.ID = D.ID"
					+ " LEFT JOIN PM_CUST_TYPE E ON D.CUST_TYPE = E.CUST_TYPE"
					+ " LEFT JOIN PM_SERVICE F ON B.SERVICE_ID = F.ID"
					+ " LEFT JOIN UOS_PROCESSINSTANCE G ON A.PROCESSINSTANCEID = G.PROCESSINSTANCEID"
					+ " LEFT JOIN UOS_ACTIVITYINSTANCE I ON A.ACTIVITYINSTANCEID = I.ACTIVITYINSTANCEID"
					+ " LEFT JOIN UOS_WORKITEM J ON A.WORKITEMID = J.WORKITEMID"
					+ " LEFT JOIN UOS_TACHE K ON K.ID = J.TACHE_ID"
					+ " LEFT JOIN UOS_STAFF L ON A.HAND_STAFF_ID = L.STAFF_ID" 					
					+ " LEFT JOIN UOS_AREA M ON B.AREA_ID = M.AREA_ID"
					+ " WHERE 1=1 AND B.ORDER_STATE NOT IN('C','10C','1RC') ");
			
			if(dto.getAreaIds() != null){
				sql.append(" AND B.AREA_ID IN "+inList(dto.getAreaIds()));
			}
			
			if(dto.getOrderCode() != null){
				sql.append(" AND B.ORDER_CODE LIKE ?");
			}
			
			if(dto.getStartDate() != null){
				sql.append(" AND A.ERR_DATE >= ?");
			}
			if(dto.getEndDate() != null){
				sql.append(" AND A.ERR_DATE <= ?");
			}
			if(dto.getTacheIds() != null){
				// J is the error's UOS_WORKITEM row, so tacheIds is compared with the work item's
				// TACHE_ID.
				sql.append(" AND J.TACHE_ID IN "+inList(dto.getTacheIds()));
			}
			if(dto.getSysdate() != null){
				sql.append(" AND A.ERR_DATE >= ?");
			}
			sql.append(" AND A.HAND_FLAG='0' ORDER BY A.ERR_DATE");
		
			int totalRows = getListCount(sql.toString(),dto);
			
			if(pageSize<0){
				// Example: pageIndex 3 over 12 rows gives pageSize 10, covering rows 3 through 12
				// on one page of that size.
				pageSize=totalRows-pageIndex+1;
			}
			
			if(totalRows==0){
				
				errorPage.setTotalSize(0);
				
				return errorPage;

			}else{
				
				errorPage.setTotalSize((int) Math.ceil(totalRows / (double) pageSize));
				
				int queryStartRow = 0;
				if (pageIndex >= errorPage.getTotalSize()) {
					
					pageIndex = errorPage.getTotalSize();
					// With 45 rows at 20 per page there are 3 pages. Asking for page 4 clamps to
					// page 3, and queryStartRow becomes 45 - 40 = 5.
					queryStartRow = totalRows-((pageIndex-1)*pageSize);
					
				}else{
					
					queryStartRow = pageSize;
									
				}
				
				errorPage.setPageIndex(pageIndex);

				errorPage.setPageSize(pageSize);

				errorPage.setTotalRecords(totalRows);

		

		
				Connection conn = null;
				PreparedStatement prepa = null;
				ResultSet rs = null;
				
				try {
					conn = getConnection();
					// Page 2 of size 20 skips 20 rows and takes 20.
					String populateQuerySQL = DAOUtils.populateQuerySQL(sql.toString(),
							(pageIndex - 1) * pageSize, 
							queryStartRow,
							conn);
					
					prepa = conn.prepareStatement(populateQuerySQL);
		
					int i = setList(prepa, 1, dto.getAreaIds());
		
					if (dto.getOrderCode() != null) {
						prepa.setString(i++, dto.getOrderCode());
					}
					if(dto.getStartDate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStartDate()));
					}
					if(dto.getEndDate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getEndDate()));
					}
					i = setList(prepa, i, dto.getTacheIds());
					if(dto.getSysdate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getSysdate()));
					}
					
					rs = prepa.executeQuery();

					
					errorList = getResultFromRs(rs);
					errorPage.setErrorDtos((ErrorDto[]) errorList
							.toArray(new ErrorDto[0]));
					// Like the other paged readers, this runs after mapping and before the
					// connection is released in finally.
					DAOUtils.dropDataPageTempTable(conn);
					
					
				} finally {
		
						cleanUp(conn, null, prepa, rs);
		
		
				}
			}
			
			return errorPage;

	}

	/**
	 * Pages error records from a UNION of two branches. The first branch applies the area,
	 * order-code, date and tache filters. The second applies only the sysdate bound, and only when
	 * sysdate is set. Unlike the other two error queries, only order state '1RC' is excluded.
	 */
	public ErrorPageDto queryNewErrorDtos(QryConditionDto dto,int pageIndex,
			int pageSize)throws RequiredException,
	SystemException, SQLException {

		Collection errorList = new ArrayList();
			ErrorPageDto errorPage = new ErrorPageDto();
			
			StringBuffer sql = new StringBuffer("SELECT A.DISPATCHERRORID, A.ACTIVITYINSTANCEID, "
					+ "A.PROCESSINSTANCEID, A.WORKITEMID, A.QUEUEID, A.ERR_ID, A.ERR_INFO, A.ERR_DATE, "
					+ "A.HAND_STAFF_ID, A.HAND_RESULT, A.HAND_FLAG, A.HAND_DATE, A.REMARKS, "
					+ "B.ORDER_CODE,B.ORDER_TITLE, B.ID ORDER_ID, B.ORDER_STATE, C.WORK_ORDER_CODE, E.CUST_TYPE_NAME, F.NAME SERVICE_NAME,"
					+ " G.NAME PROCESSINSTANCENAME, I.NAME ACTIVITYINSTANCENAME, K.TACHE_NAME, L.STAFF_NAME, M.AREA_NAME, C.ID WORK_ID"
					+ " FROM UOS_ERROR A"
					+ " LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID "
					+ " LEFT JOIN WO_WORK_ORDER C ON A.WORKITEMID = C.WORKITEMID"
					+ " LEFT JOIN OM_SERVICE_ORDER D ON B.ID = D.ID"
					+ " LEFT JOIN PM_CUST_TYPE E ON D.CUST_TYPE = E.CUST_TYPE"
					+ " LEFT JOIN PM_SERVICE F ON B.SERVICE_ID = F.ID"
					+ " LEFT JOIN UOS_PROCESSINSTANCE G ON A.PROCESSINSTANCEID = G.PROCESSINSTANCEID"
					+ " LEFT JOIN UOS_ACTIVITYINSTANCE I ON A.ACTIVITYINSTANCEID = I.ACTIVITYINSTANCEID"
					+ " LEFT JOIN UOS_WORKITEM J ON A.WORKITEMID = J.WORKITEMID"
					+ " LEFT JOIN UOS_TACHE K ON K.ID = J.TACHE_ID"
					+ " LEFT JOIN UOS_STAFF L ON A.HAND_STAFF_ID = L.STAFF_ID"
					+ " LEFT JOIN UOS_AREA M ON B.AREA_ID = M.AREA_ID"
					+ " WHERE 1=1 AND B.ORDER_STATE NOT IN('1RC')");
			
			if(dto.getAreaIds() != null){
				sql.append(" AND B.AREA_ID IN "+inList(dto.getAreaIds()));
			}
			
			if(dto.getOrderCode() != null){
				sql.append(" AND B.ORDER_CODE LIKE ?");
			}
			
			if(dto.getStartDate() != null){
				sql.append(" AND A.ERR_DATE >= ?");
			}
			if(dto.getEndDate() != null){
				sql.append(" AND A.ERR_DATE <= ?");
			}
			if(dto.getTacheIds() != null){
					sql.append(" AND J.TACHE_ID IN "+inList(dto.getTacheIds()));
			}
			
			// UNION returns a row that both branches produce only once. The total from
			// getListCount counts the combined, de-duplicated rows.
			sql.append(" UNION");
			
			sql.append(" SELECT DISTINCT A.DISPATCHERRORID, A.ACTIVITYINSTANCEID, "
					+ "A.PROCESSINSTANCEID, A.WORKITEMID, A.QUEUEID, A.ERR_ID, A.ERR_INFO, A.ERR_DATE, "
					+ "A.HAND_STAFF_ID, A.HAND_RESULT, A.HAND_FLAG, A.HAND_DATE, A.REMARKS, "
					+ "B.ORDER_CODE,B.ORDER_TITLE, B.ID ORDER_ID, B.ORDER_STATE, C.WORK_ORDER_CODE, E.CUST_TYPE_NAME, F.NAME SERVICE_NAME,"
					+ " G.NAME PROCESSINSTANCENAME, I.NAME ACTIVITYINSTANCENAME, K.TACHE_NAME, L.STAFF_NAME, M.AREA_NAME, C.ID WORK_ID"
					+ " FROM UOS_ERROR A"
					+ " LEFT JOIN OM_ORDER B ON A.PROCESSINSTANCEID = B.PROCESSINSTANCEID "
					+ " LEFT JOIN WO_WORK_ORDER C ON A.WORKITEMID = C.WORKITEMID"
					+ " LEFT JOIN OM_SERVICE_ORDER D ON B.ID = D.ID"
					+ " LEFT JOIN PM_CUST_TYPE E ON D.CUST_TYPE = E.CUST_TYPE"
					+ " LEFT JOIN PM_SERVICE F ON B.SERVICE_ID = F.ID"
					+ " LEFT JOIN UOS_PROCESSINSTANCE G ON A.PROCESSINSTANCEID = G.PROCESSINSTANCEID"
					+ " LEFT JOIN UOS_ACTIVITYINSTANCE I ON A.ACTIVITYINSTANCEID = I.ACTIVITYINSTANCEID"
					+ " LEFT JOIN UOS_WORKITEM J ON A.WORKITEMID = J.WORKITEMID"
					+ " LEFT JOIN UOS_TACHE K ON K.ID = J.TACHE_ID"
					+ " LEFT JOIN UOS_STAFF L ON A.HAND_STAFF_ID = L.STAFF_ID"
					+ " LEFT JOIN UOS_AREA M ON B.AREA_ID = M.AREA_ID");
			
			// This branch gets its WHERE only when sysdate is set. Its placeholder comes after
			// every first-branch placeholder, which is why sysdate is bound last.
			if(dto.getSysdate() != null){				
				sql.append(" WHERE B.ORDER_STATE NOT IN('1RC') AND A.ERR_DATE >= ?");
			}
			
			// Appended after the second branch, so the HAND_FLAG test belongs to that branch
			// alone. ORDER BY then sorts the whole union, using the output column name ERR_DATE
			// without a table alias.
			sql.append(" AND A.HAND_FLAG='0' ORDER BY ERR_DATE");
					
			int totalRows = getListCount(sql.toString(),dto);
			
			// Same negative-size rule as the other paged readers: every row from pageIndex on, as
			// one page.
			if(pageSize<0){
				pageSize=totalRows-pageIndex+1;
			}
			
			if(totalRows==0){
				
				errorPage.setTotalSize(0);
				
				return errorPage;

			}else{
				
				// The page count is taken over the union total: 7 rows at 3 per page give 3 pages.
				errorPage.setTotalSize((int) Math.ceil(totalRows / (double) pageSize));
				
				int queryStartRow = 0;
				if (pageIndex >= errorPage.getTotalSize()) {
					
					pageIndex = errorPage.getTotalSize();
					queryStartRow = totalRows-((pageIndex-1)*pageSize);
					
				}else{
					
					queryStartRow = pageSize;
									
				}
				
				errorPage.setPageIndex(pageIndex);

				errorPage.setPageSize(pageSize);

				errorPage.setTotalRecords(totalRows);

		
				Connection conn = null;
				PreparedStatement prepa = null;
				ResultSet rs = null;
				
				try {
					conn = getConnection();
					String populateQuerySQL = DAOUtils.populateQuerySQL(sql.toString(),
							(pageIndex - 1) * pageSize, 
							queryStartRow,
							conn);
					
					prepa = conn.prepareStatement(populateQuerySQL);
		
					// The first five groups bind first-branch placeholders in the order they were
					// appended.
					int i = setList(prepa, 1, dto.getAreaIds());
		
					if (dto.getOrderCode() != null) {
						prepa.setString(i++, dto.getOrderCode());
					}
					if(dto.getStartDate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStartDate()));
					}
					if(dto.getEndDate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getEndDate()));
					}
					i = setList(prepa, i, dto.getTacheIds());
					// Binds the second branch's ERR_DATE bound, the last placeholder in the text.
					if(dto.getSysdate() != null){
						prepa.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getSysdate()));
					}
					
					rs = prepa.executeQuery();

					
					errorList = getResultFromRs(rs);
					
					errorPage.setErrorDtos((ErrorDto[]) errorList
							.toArray(new ErrorDto[0]));
					
					DAOUtils.dropDataPageTempTable(conn);
					
				} finally {
		
						cleanUp(conn, null, prepa, rs);
		
				}
			}
			
			return errorPage;

	}
	
	/**
	 * Reads the result set to its end, building one ErrorDto per row by column label. All three
	 * error queries select every label used here, so dropping a label from any of them makes the
	 * JDBC getter throw SQLException. The result set is left open for the caller's cleanUp.
	 */
	private Collection getResultFromRs(ResultSet rs) throws SQLException{

		ErrorDto tempDto;
		Collection errorList = new ArrayList();
		while(rs.next()){
			tempDto = new ErrorDto();
			tempDto.setActivityinstanceid(LongUtils.valueOf(rs.getObject("ACTIVITYINSTANCEID")));
			tempDto.setActivityinstancename(rs.getString("ACTIVITYINSTANCENAME"));
			tempDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
			tempDto.setDispatcherrorid(LongUtils.valueOf(rs.getObject("DISPATCHERRORID")));
			tempDto.setErrDate(rs.getTimestamp("ERR_DATE"));
			tempDto.setErrId(rs.getString("ERR_ID"));
			tempDto.setErrInfo(rs.getString("ERR_INFO"));
			tempDto.setHandDate(rs.getTimestamp("HAND_DATE"));
			tempDto.setHandFlag(rs.getString("HAND_FLAG"));
			tempDto.setHandResult(rs.getString("HAND_RESULT"));
			tempDto.setHandStaffId(rs.getString("HAND_STAFF_ID"));
			// STAFF_NAME comes from the UOS_STAFF join and goes into handStaffName, next to the
			// raw HAND_STAFF_ID.
			tempDto.setHandStaffName(rs.getString("STAFF_NAME"));
			tempDto.setOrderCode(rs.getString("ORDER_CODE"));
			tempDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			tempDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
			tempDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			tempDto.setProcessinstancename(rs.getString("PROCESSINSTANCENAME"));
			tempDto.setQueueid(LongUtils.valueOf(rs.getObject("QUEUEID")));
			tempDto.setRemarks(rs.getString("REMARKS"));
			tempDto.setServiceName(rs.getString("SERVICE_NAME"));
			tempDto.setTacheName(rs.getString("TACHE_NAME"));
			tempDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
			tempDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
			tempDto.setOrderState(rs.getString("ORDER_STATE"));
			tempDto.setArea(rs.getString("AREA_NAME"));
			// WORK_ID is the WO_WORK_ORDER id, kept separately from WORK_ORDER_CODE.
			tempDto.setWorkId(LongUtils.valueOf(rs.getObject("WORK_ID")));
			errorList.add(tempDto);
		}
		return errorList;

	}

	/**
	 * Returns every UOS_SPECIALTY row. There is no ORDER BY, so the database decides the order; an
	 * empty table gives a zero-length array.
	 */
	public SpecialtyDto[] getSpecialty() throws SQLException {
			Collection spectyDtoList=new ArrayList();
			String sql="SELECT SPECIALTY,SPECIALTY_NAME,SPECIALTY_CODE,COMMENTS FROM UOS_SPECIALTY  ";
			Connection conn = null;
			PreparedStatement prepa = null;
			ResultSet rs = null;
			SpecialtyDto tempDto = null;
			try {
				conn = getConnection();
				prepa=conn.prepareStatement(sql);
				rs=prepa.executeQuery();
				while(rs.next()){
					tempDto=new SpecialtyDto();
					tempDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
					tempDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
					tempDto.setSpecialtyCode(rs.getString("SPECIALTY_CODE"));
					tempDto.setComments(rs.getString("COMMENTS"));
					spectyDtoList.add(tempDto);
			}
			} finally {
				cleanUp(conn, null, prepa, rs);
				}
			return (SpecialtyDto[]) spectyDtoList.toArray(new SpecialtyDto[0]);
			
		
	}

	/**
	 * specialtyId is unboxed by setLong, so a null id throws NullPointerException before any query
	 * runs. Only the first matching row is mapped, because the loop breaks after it; no match
	 * returns null.
	 */
	public SpecialtyDto getSpecialtyById(Long specialtyId) throws SQLException{
		String sql="SELECT SPECIALTY,SPECIALTY_NAME,SPECIALTY_CODE,COMMENTS FROM UOS_SPECIALTY WHERE SPECIALTY=? ";
		Connection conn = null;
		PreparedStatement prepa = null;
		ResultSet rs = null;
		SpecialtyDto tempDto = null;
		try {
			conn = getConnection();
			prepa=conn.prepareStatement(sql);
			prepa.setLong(1, specialtyId);
			rs=prepa.executeQuery();
			while(rs.next()){
				tempDto=new SpecialtyDto();
				tempDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				tempDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
				tempDto.setSpecialtyCode(rs.getString("SPECIALTY_CODE"));
				tempDto.setComments(rs.getString("COMMENTS"));
				break;
		}
		} finally {
			cleanUp(conn, null, prepa, rs);
			}
		return tempDto;
	}
	
	/**
	 * Looks up one parameter through a new ParameterManager on each call. Returns null when the
	 * parameter is absent, and also when findParameter throws UOSException, whose stack trace is
	 * printed and not rethrown.
	 */
	public String queryUosConfig(String configName) throws SQLException{
		String configValue = null;
		ParameterDTO uosConfig = null;
		
		ParameterManager pManager = new ParameterManager();
		try {
			uosConfig = pManager.findParameter(configName);
			if(uosConfig!=null){
				configValue = uosConfig.getValue();
			}
				
		} catch (UOSException e) {
			e.printStackTrace();
		}
		return configValue;
		
	}
	
	/**
	 * 丢单查询
	 */
	public CommandQueuePageDto queryLostOrders(QryConditionDto dto,int pageIndex,
			int pageSize) throws UOSException,SQLException{
		//丢单查询提示
		String hintStr = queryUosConfig("LAST_ORDER_QUERY_HINT");
		// A missing hint adds nothing. Any other value is padded with a space on each side and
		// placed between SELECT and the column list of all three branches.
		if(null == hintStr){
			hintStr = "";
		}else{
			hintStr = " "+hintStr+" ";
		}
		
		Collection<CommandQueueDto> commandQueueList = new ArrayList<CommandQueueDto>();
		CommandQueuePageDto queuePage = new CommandQueuePageDto();

		// The cutoff time comes from the application's clock, not the database's. It is formatted
		// to match the 'yyyy-mm-dd hh24:mi:ss' mask that TO_DATE uses below.
		Date date=new Date(); 
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowStr=sd.format(date);
		// First branch: CompleteWorkitem commands in queue state '10A' whose work item has STATE 1
		// and whose work order is in state '10F', excluding queue ids that appear in UOS_ERROR.
		StringBuffer sql = new StringBuffer("SELECT "+hintStr+" UC.QUEUEID,");
		sql.append("UC.COMMAND_NAME,UP.NAME PROCESSINSTANCENAME,UC.PROCESSINSTANCEID,UC.WORKITEMID,");
		sql.append("OO.ORDER_CODE,OOS.ORDER_STATE_NAME,OO.ID,UC.IN_QUEUE_DATE ");
		sql.append("FROM WO_WORK_ORDER WWO,UOS_WORKITEM UW,UOS_COMMANDQUEUE UC,");
		sql.append("UOS_PROCESSINSTANCE UP,OM_ORDER OO,OM_ORDER_STATE OOS ");
		sql.append("WHERE OO.ORDER_STATE=OOS.ORDER_STATE AND OO.PROCESSINSTANCEID=UC.PROCESSINSTANCEID ");
		sql.append("AND UP.PROCESSINSTANCEID=UC.PROCESSINSTANCEID AND UW.WORKITEMID=UC.WORKITEMID ");
		sql.append("AND UW.WORKITEMID=WWO.WORKITEMID AND WWO.WORK_ORDER_STATE='10F' ");
		sql.append("AND UW.STATE=1 AND UC.QUEUE_STATE='10A' AND UC.COMMAND_CODE='CompleteWorkitem' AND UC.QUEUEID NOT IN ");
		sql.append("(SELECT UE.QUEUEID FROM UOS_ERROR UE)");
		
		// Each branch repeats its own area and order-code tests, so each needs its own bound
		// values. getCount and the bind block below supply them three times, in branch order.
		if(dto.getAreaIds() != null){
			sql.append(" AND OO.AREA_ID IN "+inList(dto.getAreaIds()));
		}
		
		if(dto.getOrderCode() != null){
			sql.append(" AND OO.ORDER_CODE LIKE ?");
		}
		if(dto.getDelaytime() != null){
			// The delay is written into the text, not bound, so it uses no parameter index. Oracle
			// date arithmetic subtracts a number in days: a delay of 1 keeps commands queued more
			// than a day before the cutoff.
			sql.append(" AND UC.IN_QUEUE_DATE < TO_DATE('"+nowStr+"','yyyy-mm-dd hh24:mi:ss')"+"-"+dto.getDelaytime()+"");
		}
		
		// Second branch: StartProcessInstance commands in queue state '10A' for orders in state
		// 'I'. It joins no work order or work item and has no UOS_ERROR exclusion.
		sql.append(" UNION ");
		sql.append("SELECT "+hintStr+" UC.QUEUEID,");
		sql.append("UC.COMMAND_NAME,UP.NAME PROCESSINSTANCENAME,UC.PROCESSINSTANCEID,UC.WORKITEMID,");
		sql.append("OO.ORDER_CODE,OOS.ORDER_STATE_NAME,OO.ID,UC.IN_QUEUE_DATE ");
		sql.append("FROM OM_ORDER OO,UOS_COMMANDQUEUE UC,OM_ORDER_STATE OOS,UOS_PROCESSINSTANCE UP ");
		sql.append("WHERE OO.PROCESSINSTANCEID=UC.PROCESSINSTANCEID AND UP.PROCESSINSTANCEID=UC.PROCESSINSTANCEID ");
		sql.append("AND OO.ORDER_STATE=OOS.ORDER_STATE AND OO.ORDER_STATE='I' AND UC.COMMAND_CODE='StartProcessInstance' AND UC.QUEUE_STATE='10A'");
		
		if(dto.getAreaIds() != null){
			sql.append(" AND OO.AREA_ID IN "+inList(dto.getAreaIds()));
		}
		
		if(dto.getOrderCode() != null){
			sql.append(" AND OO.ORDER_CODE LIKE ?");
		}
		if(dto.getDelaytime() != null){
			sql.append(" AND UC.IN_QUEUE_DATE < TO_DATE('"+nowStr+"','yyyy-mm-dd hh24:mi:ss')"+"-"+dto.getDelaytime()+"");
		}
		
		//丢单处理漏单查询 start
		
		sql.append(" UNION ");
		// Third branch: DisableWorkitem commands whose work order is in state '10R', with the same
		// work-item state and error exclusion as the first branch.
		sql.append("SELECT "+hintStr+" UC.QUEUEID,");
		sql.append("UC.COMMAND_NAME,UP.NAME PROCESSINSTANCENAME,UC.PROCESSINSTANCEID,UC.WORKITEMID,");
		sql.append("OO.ORDER_CODE,OOS.ORDER_STATE_NAME,OO.ID,UC.IN_QUEUE_DATE ");
		sql.append("FROM WO_WORK_ORDER WWO,UOS_WORKITEM UW,UOS_COMMANDQUEUE UC,");
		sql.append("UOS_PROCESSINSTANCE UP,OM_ORDER OO,OM_ORDER_STATE OOS ");
		sql.append("WHERE OO.ORDER_STATE=OOS.ORDER_STATE AND OO.PROCESSINSTANCEID=UC.PROCESSINSTANCEID ");
		sql.append("AND UP.PROCESSINSTANCEID=UC.PROCESSINSTANCEID AND UW.WORKITEMID=UC.WORKITEMID ");
		sql.append("AND UW.WORKITEMID=WWO.WORKITEMID AND WWO.WORK_ORDER_STATE='10R' ");
		sql.append("AND UW.STATE=1 AND UC.QUEUE_STATE='10A' AND UC.COMMAND_CODE='DisableWorkitem' AND UC.QUEUEID NOT IN ");
		sql.append("(SELECT UE.QUEUEID FROM UOS_ERROR UE)");
		
		if(dto.getAreaIds() != null){
			sql.append(" AND OO.AREA_ID IN "+inList(dto.getAreaIds()));
		}
		
		if(dto.getOrderCode() != null){
			sql.append(" AND OO.ORDER_CODE LIKE ?");
		}
		if(dto.getDelaytime() != null){
			sql.append(" AND UC.IN_QUEUE_DATE < TO_DATE('"+nowStr+"','yyyy-mm-dd hh24:mi:ss')"+"-"+dto.getDelaytime()+"");
		}
		
		//丢单处理漏单查询 end
		
		
		logger.debug("[fj test]丢单查询SQL:"+sql.toString());
		
		// Uses getCount, whose triple binding matches the three branches, rather than
		// getListCount.
		int orderTotalRecord = getCount(sql.toString(),dto);
		// A negative pageSize means all rows from pageIndex on, as in the error queries.
		if(pageSize<0){
			pageSize=orderTotalRecord-pageIndex+1;
		}	
			if(orderTotalRecord==0){
				
				queuePage.setTotalSize(0);
				
				return queuePage;

			}else{
				
				// For example, 23 lost orders at 10 per page give 3 pages; the last page holds 3
				// rows.
				queuePage.setTotalSize((int) Math.ceil(orderTotalRecord / (double) pageSize));
				
				int queryStartRow = 0;
				if (pageIndex >= queuePage.getTotalSize()) {
					
					pageIndex = queuePage.getTotalSize();
					queryStartRow = orderTotalRecord-((pageIndex-1)*pageSize);
					
				}else{
					
					queryStartRow = pageSize;
									
				}
				
				queuePage.setPageIndex(pageIndex);
				queuePage.setPageSize(pageSize);

				queuePage.setTotalRecords(orderTotalRecord);

		
				Connection conn = null;
				PreparedStatement prepa = null;
				ResultSet rs = null;
				
				
				try {
					conn = getConnection();
					// The skip count is (pageIndex - 1) * pageSize, taken after pageIndex has been
					// clamped.
					String populateQuerySQL = DAOUtils.populateQuerySQL(sql.toString(),
							(pageIndex - 1) * pageSize, 
							queryStartRow,
							conn);
					
					prepa = conn.prepareStatement(populateQuerySQL);
		
					// With areaIds "1,2" and an order code, indexes 1 to 3 serve the first branch,
					// 4 to 6 the second and 7 to 9 the third.
					int i = setList(prepa, 1, dto.getAreaIds());
		
					if (dto.getOrderCode() != null) {
						prepa.setString(i++, dto.getOrderCode());
					}
					i = setList(prepa, i, dto.getAreaIds());
					if(dto.getOrderCode() != null){
						prepa.setString(i++, dto.getOrderCode());
					}
					i = setList(prepa, i, dto.getAreaIds());
					if(dto.getOrderCode() != null){
						prepa.setString(i++, dto.getOrderCode());
					}
					
					
					rs = prepa.executeQuery();

					CommandQueueDto tempDto = null;
					while(rs.next()){
						tempDto = new CommandQueueDto();
						tempDto.setQueueid(LongUtils.valueOf(rs.getObject("QUEUEID")));
						tempDto.setCommandName(rs.getString("COMMAND_NAME"));
						tempDto.setProcessinstancename(rs.getString("PROCESSINSTANCENAME"));
						tempDto.setOrderCode(rs.getString("ORDER_CODE"));
						tempDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
						// ID is the OM_ORDER id, stored as orderId. CommandQueueDto fields this
						// query does not select stay unset.
						tempDto.setOrderId(LongUtils.valueOf(rs.getObject("ID")));
						tempDto.setInQueueDate(rs.getTimestamp("IN_QUEUE_DATE"));
						tempDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
						tempDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
						commandQueueList.add(tempDto);
					}
					
					queuePage.setCommandQueueDto((CommandQueueDto[]) commandQueueList
							.toArray(new CommandQueueDto[0]));
					// Runs before cleanUp releases the connection, as in the error queries.
					DAOUtils.dropDataPageTempTable(conn);
					
				} finally {
		
						cleanUp(conn, null, prepa, rs);
		
		
				}
			}
		return queuePage;
	}

	/**
	 * Returns the first error row found for the order's process, or null when there is none.
	 * orderId is unboxed by setLong, so it must not be null. Only UOS_ERROR columns are mapped; no
	 * joined names are filled.
	 */
	@Override
	public ErrorDto queryErrorDtoByOrderId(Long orderId) throws SQLException {
		
		StringBuffer sql = new StringBuffer("SELECT A.DISPATCHERRORID, A.ACTIVITYINSTANCEID, "
				+ "A.PROCESSINSTANCEID, A.WORKITEMID, A.QUEUEID, A.ERR_ID, A.ERR_INFO, A.ERR_DATE, "
				+ "A.HAND_STAFF_ID, A.HAND_RESULT, A.HAND_FLAG, A.HAND_DATE, A.REMARKS"
				+ " FROM UOS_ERROR A,OM_ORDER B"
				+ " WHERE A.PROCESSINSTANCEID = B.PROCESSINSTANCEID AND B.ID=?");
		Connection conn = null;
		PreparedStatement prepa = null;
		ResultSet rs = null;
		ErrorDto errorDto = null;
		try {
			conn = getConnection();

			prepa = conn.prepareStatement(sql.toString());

			prepa.setLong(1, orderId);
			
			rs = prepa.executeQuery();
			
			// There is no ORDER BY, so when the process has several error rows, which one comes
			// first is up to the database.
			if (rs.next()) {
				errorDto = new ErrorDto();
				errorDto.setDispatcherrorid(LongUtils.valueOf(rs.getObject("DISPATCHERRORID")));
				errorDto.setActivityinstanceid(LongUtils.valueOf(rs.getObject("ACTIVITYINSTANCEID")));
				errorDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				errorDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				errorDto.setQueueid(LongUtils.valueOf(rs.getObject("QUEUEID")));
				errorDto.setErrId(rs.getString("ERR_ID"));
				errorDto.setErrInfo(rs.getString("ERR_INFO"));
				errorDto.setErrDate(rs.getTimestamp("ERR_DATE"));
				errorDto.setHandStaffId(rs.getString("HAND_STAFF_ID"));
				errorDto.setHandResult(rs.getString("HAND_RESULT"));
				errorDto.setHandFlag(rs.getString("HAND_FLAG"));
				errorDto.setHandDate(rs.getTimestamp("HAND_DATE"));
				errorDto.setRemarks(rs.getString("REMARKS"));
			}
		
		} finally {
			cleanUp(conn, null, prepa, rs);
		}
		return errorDto;
	}

}
