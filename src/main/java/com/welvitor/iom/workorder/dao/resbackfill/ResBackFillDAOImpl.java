/*
 * Stores, lists and updates rows of OM_RES_BACKFILL over JDBC. insertResBackFill gives a row a
 * sequence id and binds every column, NULL where a numeric or date field is null. queryResBackFill
 * builds one joined SELECT, counts its rows through getOderListCount, clamps the page, then
 * fetches that page; getWhereStr and setPsString must add and bind the same optional filters in
 * the same order for both statements. updateResBackFill sets state and processing fields for a
 * comma-separated id list. Each public method opens its own connection and frees it in finally.
 */
package com.welvitor.iom.workorder.dao.resbackfill;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.OmResBackFillDto;
import com.welvitor.iom.workorder.dto.ResBackFillDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ResBackFillDAOImpl extends AbstractDAOImpl implements ResBackFillDAO {
	private static Logger logger = Logger.getLogger(ResBackFillDAOImpl.class);
	public ResBackFillDAOImpl() {
		super();
	}
    /**
     * Uses the named data source instead of the default one.
     */
    public ResBackFillDAOImpl(String dataSourceName){
        super(dataSourceName, false);
    }
    /**
     * Returns the same DTO it was given, now carrying the new ID; any ID the caller had set is
     * replaced.
     */
    public OmResBackFillDto insertResBackFill(
        OmResBackFillDto omResBackFillDto)
        throws RequiredException, SystemException, SQLException, UOSException {
    	String sql = "INSERT INTO" +
    			" OM_RES_BACKFILL(ID, WORK_ORDER_ID, ORDER_ID, ORG_ID, SPECIALTY_ID, RES_TYPE, RES_TEXT, CREATE_DATE, STAFF_ID, STATE, STATE_DATE, PROC_STAFF_ID, PROC_DESC)" +
    			" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Connection connection = null;
        PreparedStatement ps = null;
        int i = 1;
        try {
            connection = this.getConnection();
            ps = connection.prepareStatement(sql);
            omResBackFillDto.setId(new Long(SequenceGenerator.getSequenceValue(
            "OM_RES_BACKFILL", 1)));
            // Each column is bound at the next position whether as a value or as NULL, so i ends
            // after 13 placeholders matching the column list.
            if(omResBackFillDto.getId() != null)
                ps.setLong(i++, omResBackFillDto.getId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            if(omResBackFillDto.getWorkOrderId() != null)
                ps.setLong(i++, omResBackFillDto.getWorkOrderId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            if(omResBackFillDto.getOrderId() != null)
                ps.setLong(i++, omResBackFillDto.getOrderId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            if(omResBackFillDto.getOrgId() != null)
                ps.setLong(i++, omResBackFillDto.getOrgId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            if(omResBackFillDto.getSpecialtyId() != null)
                ps.setLong(i++, omResBackFillDto.getSpecialtyId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            // String fields are passed straight to setString without a null check, unlike the
            // numeric and date columns.
            ps.setString(i++, omResBackFillDto.getResType());
            ps.setString(i++, omResBackFillDto.getResText());
            // A null date is bound as NULL of type DATE, while a present date goes in as a
            // timestamp.
            if(omResBackFillDto.getCreateDate() != null)
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(
                    omResBackFillDto.getCreateDate()));
            else
                ps.setNull(i++, Types.DATE);
            if(omResBackFillDto.getStaffId() != null)
                ps.setLong(i++, omResBackFillDto.getStaffId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            ps.setString(i++, omResBackFillDto.getState());
            if(omResBackFillDto.getStateDate() != null)
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(
                    omResBackFillDto.getStateDate()));
            else
                ps.setNull(i++, Types.DATE);
            if(omResBackFillDto.getProcStaffId() != null)
                ps.setLong(i++, omResBackFillDto.getProcStaffId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            ps.setString(i++, omResBackFillDto.getProcDesc());
            ps.executeUpdate();
        } finally {
            cleanUp(connection, null, ps, null);
        }
        return omResBackFillDto;
    }

	/**
	 * Fills and returns the same criteria DTO with totalRecords, page count, the clamped
	 * pageIndex, pageSize and the rows of that page.
	 */
	public ResBackFillDto queryResBackFill(ResBackFillDto resBackFillDto,
	        int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException, UOSException {
		ResultSet rs = null;
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("SELECT")
			.append(" ORB.ID,")
			.append(" ORB.WORK_ORDER_ID, WOO.WORK_ORDER_CODE,")
			.append(" ORB.ORDER_ID, OO.ORDER_CODE,")
			.append(" ORB.ORG_ID, UO.ORG_NAME,")
			.append(" ORB.SPECIALTY_ID, US.SPECIALTY_NAME,")
			.append(" ORB.RES_TYPE, PRT.RES_TYPE_NAME,")
			.append(" ORB.RES_TEXT,")
			.append(" ORB.CREATE_DATE,")
			.append(" ORB.STAFF_ID, UST.STAFF_NAME,")
			.append(" ORB.STATE,")
			.append(" ORB.STATE_DATE,")
			.append(" ORB.PROC_STAFF_ID, USTP.STAFF_NAME PROC_STAFF_NAME,")
			.append(" ORB.PROC_DESC")
			.append(" FROM OM_RES_BACKFILL ORB");
		// LEFT JOINs keep a backfill row even when the referenced work order, order, org,
		// specialty, type or staff row is missing; the matching name columns then come back null.
		strBuf.append(" LEFT JOIN WO_WORK_ORDER WOO ON ORB.WORK_ORDER_ID=WOO.ID");
		strBuf.append(" LEFT JOIN OM_ORDER OO ON ORB.ORDER_ID=OO.ID");
		strBuf.append(" LEFT JOIN UOS_ORG UO ON ORB.ORG_ID=UO.ORG_ID");
		strBuf.append(" LEFT JOIN UOS_SPECIALTY US ON ORB.SPECIALTY_ID=US.SPECIALTY");
		strBuf.append(" LEFT JOIN PB_RES_TYPE PRT ON ORB.RES_TYPE=PRT.RES_TYPE");
		strBuf.append(" LEFT JOIN UOS_STAFF UST ON ORB.STAFF_ID=UST.STAFF_ID");
		// UOS_STAFF is joined twice, once on STAFF_ID and once on PROC_STAFF_ID, and the second
		// STAFF_NAME is aliased PROC_STAFF_NAME so getResultFromRs can read both.
		strBuf.append(" LEFT JOIN UOS_STAFF USTP ON ORB.PROC_STAFF_ID=USTP.STAFF_ID");
		
		// Only rows with STATE '10A' are listed; the filters from getWhereStr follow as AND
		// clauses, and the ORDER BY has to come after them.
		strBuf.append(" WHERE ORB.STATE='10A'");
		strBuf.append(getWhereStr(resBackFillDto));
		strBuf.append(" ORDER BY ORB.CREATE_DATE DESC");

		logger.debug("::::::: sql :::::::" + strBuf.toString());
		// The count is derived from this exact SQL text and bound with the same filter values.
		int totalRecords = getOderListCount(strBuf.toString(), resBackFillDto);
		logger.debug(":::::::::::::: totalRecords ::::::::::::::" + totalRecords);
		// Example: 50 records, pageIndex 1 and pageSize -1 give pageSize 50, one page holding
		// every record.
		if (pageSize < 0)
			pageSize = totalRecords - pageIndex + 1;
		// With no rows only totalRecords is set; the page fields and the row array stay as the
		// caller left them.
		if (totalRecords == 0) {
			resBackFillDto.setTotalRecords(0);
			return resBackFillDto;
		}
		// Page count rounds up: 45 records at pageSize 10 give ceil(4.5) = 5 pages.
		resBackFillDto.setTotalSize((int) Math.ceil((double) totalRecords / pageSize));
		int start_point = 0;
		int end_point = pageSize;
		// A pageIndex at or past the last page is clamped to it, and end_point shrinks to the rows
		// left: 45 records, pageSize 10, pageIndex 7 give pageIndex 5, start_point 40, end_point
		// 5. On earlier pages end_point stays pageSize.
		if (pageIndex >= resBackFillDto.getTotalSize()) {
			pageIndex = resBackFillDto.getTotalSize();
			start_point = (pageIndex - 1) * pageSize;
			end_point = totalRecords - start_point;
		}
		resBackFillDto.setPageIndex(pageIndex);
		resBackFillDto.setTotalRecords(totalRecords);
		resBackFillDto.setPageSize(pageSize);
		
		Connection connection = null;
        PreparedStatement ps = null;
		logger.debug(":::::::::::::: exec ::::::::::::::");
		try {
			connection = this.getConnection();
			// The page window passed to populateQuerySQL is the offset (pageIndex - 1) * pageSize,
			// recomputed from the clamped pageIndex, with end_point as the second bound.
			ps = connection.prepareStatement(DAOUtils.populateQuerySQL(strBuf
					.toString(), (pageIndex - 1) * pageSize, end_point, connection));
			logger.debug(":::::::::::::: 111 ::::::::::::::");
			// Filter values are bound exactly as for the count, starting at position 1.
			setPsString(ps, resBackFillDto);
			logger.debug(":::::::::::::: 222 ::::::::::::::");
			rs = ps.executeQuery();
			logger.debug(":::::::::::::: 333 ::::::::::::::");
			Collection resColl = getResultFromRs(rs);
			logger.debug(":::::::::::::: 444 ::::::::::::::");
			// An empty result yields an empty array rather than null.
			resBackFillDto.setOmResBackFillDtos((OmResBackFillDto[])resColl.toArray(new OmResBackFillDto[0]));
		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return resBackFillDto;
	}
	
	/**
	 * Appends one AND clause with one placeholder per non-null filter, in the fixed order start
	 * date, end date, RES_TEXT, WORK_ORDER_CODE, ORDER_CODE, which setPsString repeats when
	 * binding. An empty string is not null, so it still adds its clause.
	 */
	private String getWhereStr(ResBackFillDto orderDto) {
		StringBuffer strBuf = new StringBuffer("");


		if (orderDto.getStartDate() != null) {
			strBuf.append(" AND ORB.CREATE_DATE >= ?");
		}

		if (orderDto.getEndDate() != null) {
			strBuf.append(" AND ORB.CREATE_DATE <= ?");
		}
		
		if (orderDto.getResText() != null) {
			strBuf.append(" AND ORB.RES_TEXT LIKE ?");
		}
		
		if (orderDto.getWorkOrderCode() != null) {
			strBuf.append(" AND WOO.WORK_ORDER_CODE LIKE ?");
		}
		
		if (orderDto.getOrderCode() != null) {
			strBuf.append(" AND OO.ORDER_CODE LIKE ?");
		}
		return strBuf.toString();
	}
	
	/**
	 * Binds the filters chosen by getWhereStr in the same order; i advances only for present
	 * filters, so positions match the clauses. Text filters are wrapped for a substring match:
	 * RES_TEXT 'ABC' binds '%ABC%', and an empty string binds '%%'. A % or _ in the given text
	 * also acts as a LIKE wildcard.
	 */
	private void setPsString(PreparedStatement ps, ResBackFillDto orderDto)
			throws SQLException {
		int i = 1;
		if (orderDto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderDto
					.getStartDate()));
		}
		if (orderDto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderDto
					.getEndDate()));
		}
		if (orderDto.getResText() != null) {
			ps.setString(i++, "%" + orderDto.getResText() + "%");
		}
		if (orderDto.getWorkOrderCode() != null) {
			ps.setString(i++, "%" + orderDto.getWorkOrderCode() + "%");
		}
		if (orderDto.getOrderCode() != null) {
			ps.setString(i++, "%" + orderDto.getOrderCode() + "%");
		}
	}

	/**
	 * Turns each row into an OmResBackFillDto, reading columns by the names and aliases of the
	 * SELECT in queryResBackFill; renaming a column there breaks the matching read here.
	 */
	private Collection getResultFromRs(ResultSet rs) throws SQLException {
		Collection coll = new ArrayList();
		logger.debug(":::::::::::::: 10 ::::::::::::::");
		OmResBackFillDto omResBackFillDto = null;
		while (rs.next()) {
			omResBackFillDto = new OmResBackFillDto();
			logger.debug(":::::::::::::: 11 ::::::::::::::");
			omResBackFillDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			omResBackFillDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
			omResBackFillDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
			omResBackFillDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
			omResBackFillDto.setOrderCode(rs.getString("ORDER_CODE"));
			omResBackFillDto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
			omResBackFillDto.setOrgName(rs.getString("ORG_NAME"));
			omResBackFillDto.setSpecialtyId(LongUtils.valueOf(rs.getObject("SPECIALTY_ID")));
			omResBackFillDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
			omResBackFillDto.setResType(rs.getString("RES_TYPE"));
			omResBackFillDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
			omResBackFillDto.setResText(rs.getString("RES_TEXT"));
			omResBackFillDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			omResBackFillDto.setStaffId(LongUtils.valueOf(rs.getString("STAFF_ID")));
			omResBackFillDto.setStaffName(rs.getString("STAFF_NAME"));
			omResBackFillDto.setState(rs.getString("STATE"));
			omResBackFillDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			// PROC_STAFF_ID goes through the private valueOf, giving a Double, or null for a null
			// or blank column.
			omResBackFillDto.setProcStaffId(valueOf(rs.getString("PROC_STAFF_ID")));
			omResBackFillDto.setProcStaffName(rs.getString("PROC_STAFF_NAME"));
			omResBackFillDto.setProcDesc(rs.getString("PROC_DESC"));
			coll.add(omResBackFillDto);
			logger.debug(":::::::::::::: 16 ::::::::::::::");
		}
		return coll;
	}

	/**
	 * DAOUtils.preparedCalculateSQL derives a statement from the listing SQL, the same filters are
	 * bound, and the first column of the first row is returned as the count.
	 */
	private int getOderListCount(String sql, ResBackFillDto resBackFillDto) throws DAOSysException, SQLException {
		String preQuerySQL = DAOUtils.preparedCalculateSQL(sql);
		int rowCount = 0;
		Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
        	connection = this.getConnection();
            ps = connection.prepareStatement(preQuerySQL);
            setPsString(ps, resBackFillDto);
            rs = ps.executeQuery();
            rs.next();
            rowCount = rs.getInt(1);
            rs.close();
        }
		finally {
			cleanUp(connection, null, ps, rs);
		}

		return rowCount;
	}

	/**
	 * Sets STATE, STATE_DATE, PROC_STAFF_ID and PROC_DESC on every row whose ID is in the DTO's
	 * comma-separated ids.
	 */
	public void updateResBackFill(OmResBackFillDto omResBackFillDto)
			throws RequiredException, SystemException, SQLException, UOSException {
		ArrayList idList = new ArrayList();
		if (omResBackFillDto.getIds() != null) {
			// The ids are split on commas, trimmed, and blanks dropped: '12, ,15,' gives 12 and
			// 15, and so 'IN (?,?)'.
			String[] idArr = String.valueOf(omResBackFillDto.getIds()).split(",");
			for (int k = 0; k < idArr.length; k++) {
				String idStr = idArr[k].trim();
				if (idStr.length() > 0) {
					idList.add(idStr);
				}
			}
		}
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("UPDATE OM_RES_BACKFILL SET STATE=?, STATE_DATE=?, PROC_STAFF_ID=?, PROC_DESC=? WHERE ID in (");
		// With no usable ids the list becomes IN (NULL), which matches no row, so the UPDATE still
		// runs but changes nothing.
		if (idList.isEmpty()) {
			strBuf.append("NULL");
		}
		for (int k = 0; k < idList.size(); k++) {
			if (k > 0) {
				strBuf.append(",");
			}
			strBuf.append("?");
		}
		strBuf.append(")");
		String sql = strBuf.toString();
		Connection connection = null;
        PreparedStatement ps = null;
        int i = 1;
        try{
        	connection = this.getConnection();
            ps = connection.prepareStatement(sql);
            
            // The four SET values take positions 1 to 4 and the ids follow from position 5, bound
            // as strings in list order.
            ps.setString(i++, omResBackFillDto.getState());
            if(omResBackFillDto.getStateDate() != null)
                ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(omResBackFillDto.getStateDate()));
            else
                ps.setNull(i++, Types.DATE);
            if(omResBackFillDto.getProcStaffId() != null)
                ps.setLong(i++, omResBackFillDto.getProcStaffId().longValue());
            else
                ps.setNull(i++, Types.NUMERIC);
            ps.setString(i++, omResBackFillDto.getProcDesc());
            for (int k = 0; k < idList.size(); k++) {
                ps.setString(i++, (String) idList.get(k));
            }
            
            ps.executeUpdate();
        }
		finally {
			cleanUp(connection, null, ps, null);
		}

	}
	
	/**
	 * Returns null for a null or blank value, otherwise the trimmed text parsed as a Double; text
	 * that is not a number throws NumberFormatException.
	 */
	private Double valueOf(Object value) {
		Double d = null;
		if(value != null && value.toString().trim().length() > 0) {
			d = Double.valueOf(value.toString().trim());
		}
		return d;
	}

}
