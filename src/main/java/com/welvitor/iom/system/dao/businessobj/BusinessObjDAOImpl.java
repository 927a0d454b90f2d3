/*
 * Reads and writes PB_BUSINESS_OBJ rows through JDBC. Each method takes a connection from
 * AbstractDAOImpl's getConnection, binds parameters to a prepared statement in column order, and
 * releases connection, statement and result set through cleanUp in a finally block, so they are
 * closed even when a statement throws. Rows are not physically removed: deleteBusinessObj marks
 * STATE '10P', and the listing, catalog and uniqueness queries look only at STATE '10A' rows. Two
 * reads join other tables, one for the class, method and dto names behind a template's required
 * attributes and one adding service and query data per catalog entry. The Oracle and SQL Server
 * subclasses extend this class, and the SQL Server one replaces qryTemplateContent.
 */
package com.welvitor.iom.system.dao.businessobj;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.BusinessObjDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data Access Object implementation for PB_BUSINESS_OBJ.
 */
public class BusinessObjDAOImpl extends AbstractDAOImpl implements
        BusinessObjDAO {

    /**
     * The factory creates a subclass through newInstance, which calls the no-argument constructor,
     * so this is the path taken in that case.
     */
    public BusinessObjDAOImpl() {
        super();
    }

    /**
     * Passes the data source name and the transactional flag straight to AbstractDAOImpl.
     */
    public BusinessObjDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    /**
     * Method insertBusinessObj.
     * 
     * @param dto
     * @return BusinessObjDto
     * @throws SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public BusinessObjDto insertBusinessObj(BusinessObjDto dto)
            throws SQLException, RequiredException, TooLongException {
        // Validate bean
        this.validate(dto);
        // STATE is the literal '10A', so each inserted row starts active whatever dto.getState()
        // holds; the ten placeholders map in order to ID, code, name, class, method, catalog id,
        // create date, state date, class type and dto name.
        String strSQL = "INSERT INTO PB_BUSINESS_OBJ(ID,BUSINESS_OBJ_CODE,BUSINESS_OBJ_NAME,CLASS_NAME,METHOD_NAME,BUSINESS_OBJ_CATALOG_ID,CREATE_DATE,STATE,STATE_DATE,CLASS_TYPE,DTO_NAME) VALUES(?,?,?,?,?,?,?,'10A',?,?,?)";

        Connection conn = null;
        PreparedStatement ps = null;
        // i advances after every bind, so the setters below must follow the column order of the
        // statement exactly; adding a column means adding a bind at the matching position.
        int i = 1;
        try {
            conn = getConnection();
            ps = conn
                    .prepareStatement(strSQL);

            // ID
            if (dto.getId() != null)
                ps.setLong(i++, dto.getId().longValue());
            else
                ps.setNull(i++, java.sql.Types.NUMERIC);
            // BUSINESS_OBJ_CODE
            ps.setString(i++, dto.getBusinessObjCode());
            // BUSINESS_OBJ_NAME
            ps.setString(i++, dto.getBusinessObjName());
            // CLASS_NAME
            ps.setString(i++, dto.getClassName());
            // METHOD_NAME
            ps.setString(i++, dto.getMethodName());
            // BUSINESS_OBJ_CATALOG_ID
            if (dto.getBusinessObjCatalogId() != null)
                ps.setLong(i++, dto.getBusinessObjCatalogId().longValue());
            else
                ps.setNull(i++, java.sql.Types.NUMERIC);

            // One Date feeds both CREATE_DATE and STATE_DATE, so the two timestamps are equal on
            // insert and the dto's own date values are not written.
            Date date = new Date();
            // CREATE_DATE
            ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // STATE is fixed to '10A' in the statement
            // STATE_DATE
            ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
            // CLASS_TYPE
            ps.setString(i++, dto.getClassType());
            // DTO_NAME
            ps.setString(i++, dto.getDtoName());                
            ps.executeUpdate();
        } finally {
            // An update has no result set, so null fills that slot; running in finally releases
            // the connection even if executeUpdate throws.
            cleanUp(conn, null, ps, null);
        }
        // Returns the caller's dto as given; nothing generated is read back, which is why validate
        // demands a non-null ID first.
        return dto;
    }

    /**
     * Method updateBusinessObj.
     * 
     * @param dto
     * @throws SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public void updateBusinessObj(BusinessObjDto dto) throws SQLException,
            RequiredException, TooLongException {
            // Rewrites only code, name, class, method and dto name; catalog id, class type, state
            // and dates keep their stored values. There is no validate call, and getId() must be
            // non-null or the ID bind throws NullPointerException.
            String strSQL = "UPDATE PB_BUSINESS_OBJ SET BUSINESS_OBJ_CODE=?,BUSINESS_OBJ_NAME=?,CLASS_NAME=?,METHOD_NAME=?, DTO_NAME=? WHERE ID=?";
    
            Connection conn = null;
            PreparedStatement ps = null;
            int i = 1;
            try {
                conn = getConnection();
                ps = conn.prepareStatement(strSQL);
                // BUSINESS_OBJ_CODE
                ps.setString(i++, dto.getBusinessObjCode());
                // BUSINESS_OBJ_NAME
                ps.setString(i++, dto.getBusinessObjName());
                // CLASS_NAME
                ps.setString(i++, dto.getClassName());
                // METHOD_NAME
                ps.setString(i++, dto.getMethodName());
                // DTO_NAME
                ps.setString(i++, dto.getDtoName());
                // ID in WHERE clause, others in SET close
                ps.setLong(i++, dto.getId().longValue());

                ps.executeUpdate();
            } finally {
                cleanUp(conn, null, ps, null);
            }
    
        }
    
    
    public void updateBusinessObjCodeAndName(String businessObjCode,String businessObjName,long id) throws SQLException,
    RequiredException, TooLongException {

    String strSQL = "UPDATE PB_BUSINESS_OBJ SET BUSINESS_OBJ_CODE=?,BUSINESS_OBJ_NAME=? WHERE ID=?";

    Connection conn = null;
    PreparedStatement ps = null;
    int i = 1;
    try {
        conn = getConnection();
        ps = conn.prepareStatement(strSQL);
        // BUSINESS_OBJ_CODE
        ps.setString(i++, businessObjCode);
        // BUSINESS_OBJ_NAME
        ps.setString(i++, businessObjName);
        // The id is a primitive, so it cannot be null; an id with no row updates nothing and,
        // since the result is discarded, raises no error.
        ps.setLong(i++, id);
        ps.executeUpdate();
    } finally {
        cleanUp(conn, null, ps, null);
    }

}

    public int deleteBusinessObj(long businessObjId) throws SQLException,
            RequiredException {
            // The row stays, but STATE becomes '10P' with the current time, which hides it from
            // the '10A' filters in selectAllBusinessObj, qrybusiObjByCatalogId and both isExist
            // checks.
            String strSQL = "UPDATE PB_BUSINESS_OBJ SET STATE='10P',STATE_DATE=? WHERE ID=?";
    
            Connection conn = null;
            PreparedStatement ps = null;
            int i = 1;
            try {
                conn = getConnection();
                ps = conn.prepareStatement(strSQL);
                ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(new Date()));
                ps.setLong(i++, businessObjId);
                // Returning inside try still runs the finally cleanUp; the count is 0 for an
                // unknown id.
                return ps.executeUpdate();
            } finally {
                cleanUp(conn, null, ps, null);
            }
    
    }
    /**
     * Method selectBusinessObjById.
     * 
     * @param businessObjId
     * @return BusinessObjDto
     * @throws SQLException
     * @throws RequiredException
     */
    public BusinessObjDto selectBusinessObjById(long businessObjId)
            throws SQLException, RequiredException {
        BusinessObjDto businessObjDto = null;
        // BUSINESS_OBJ_CODE and DTO_NAME are not selected, so those dto fields stay unset, and
        // with no STATE filter a row marked '10P' is returned as well.
        String strSQL = "SELECT ID,BUSINESS_OBJ_NAME,CLASS_NAME,METHOD_NAME,BUSINESS_OBJ_CATALOG_ID,CREATE_DATE,STATE,STATE_DATE,CLASS_TYPE FROM PB_BUSINESS_OBJ WHERE ID=?";
    
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
    
        try {
            conn = getConnection();
            ps = conn.prepareStatement(strSQL);
            ps.setLong(1, businessObjId);
            rs = ps.executeQuery();
            // Each row read replaces businessObjDto, so the last row wins; with no rows the
            // variable stays null and null is returned.
            while (rs.next()) {
                businessObjDto = new BusinessObjDto();
                businessObjDto.setId(new Long(rs.getLong("ID")));
                businessObjDto.setBusinessObjName(rs
                        .getString("BUSINESS_OBJ_NAME"));
                businessObjDto.setClassName(rs.getString("CLASS_NAME"));
                businessObjDto.setMethodName(rs.getString("METHOD_NAME"));
                // getLong gives 0 for a SQL NULL, so a missing catalog id comes back as Long 0,
                // not null.
                businessObjDto.setBusinessObjCatalogId(new Long(rs
                        .getLong("BUSINESS_OBJ_CATALOG_ID")));
                businessObjDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                businessObjDto.setState(rs.getString("STATE"));
                businessObjDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                businessObjDto.setClassType(rs.getString("CLASS_TYPE"));
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return businessObjDto;
    }
    /**
     * 根据业务对象名称查询业务对象
     */
    public BusinessObjDto selectBusinessObjByName(String businessObjName)
    throws SQLException {
    BusinessObjDto businessObjDto = null;
    String strSQL = "SELECT ID,BUSINESS_OBJ_NAME,CLASS_NAME,METHOD_NAME,BUSINESS_OBJ_CATALOG_ID,CREATE_DATE,STATE,STATE_DATE,CLASS_TYPE FROM PB_BUSINESS_OBJ WHERE BUSINESS_OBJ_NAME=?";

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
        conn = getConnection();
        ps = conn.prepareStatement(strSQL);
        ps.setString(1, businessObjName);
        rs = ps.executeQuery();
        // Names are matched without a STATE filter; each matching row overwrites businessObjDto,
        // so the result is the last row the driver delivers, or null when none match.
        while (rs.next()) {
            businessObjDto = new BusinessObjDto();
            businessObjDto.setId(new Long(rs.getLong("ID")));
            businessObjDto.setBusinessObjName(rs
                    .getString("BUSINESS_OBJ_NAME"));
            businessObjDto.setClassName(rs.getString("CLASS_NAME"));
            businessObjDto.setMethodName(rs.getString("METHOD_NAME"));
            businessObjDto.setBusinessObjCatalogId(new Long(rs
                    .getLong("BUSINESS_OBJ_CATALOG_ID")));
            businessObjDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            businessObjDto.setState(rs.getString("STATE"));
            businessObjDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            businessObjDto.setClassType(rs.getString("CLASS_TYPE"));
        }
    } finally {
        cleanUp(conn, null, ps, rs);
    }
    return businessObjDto;
}
    
    /**
     * 查询所有的业务对象
     */
    public List selectAllBusinessObj() throws SQLException, RequiredException {

    // Lists only active rows whose CLASS_TYPE is 8 or 100, sorted by name.
    String strSQL = "SELECT ID,BUSINESS_OBJ_NAME,CLASS_NAME,METHOD_NAME,BUSINESS_OBJ_CATALOG_ID,CREATE_DATE,STATE,STATE_DATE,CLASS_TYPE FROM PB_BUSINESS_OBJ " +
    		" WHERE (CLASS_TYPE=8 or CLASS_TYPE=100) " +
    		" AND STATE='10A' ORDER BY BUSINESS_OBJ_NAME";

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    BusinessObjDto businessObjDto = null;
    try {
        conn = getConnection();
        ps = conn.prepareStatement(strSQL);
        // The list is built inside try and returned from there, so no matching rows gives an empty
        // list, never null.
        List result = new ArrayList();
        rs = ps.executeQuery();
        while (rs.next()) {
            businessObjDto = new BusinessObjDto();
            businessObjDto.setId(new Long(rs.getLong("ID")));
            businessObjDto.setBusinessObjName(rs
                    .getString("BUSINESS_OBJ_NAME"));
            businessObjDto.setClassName(rs.getString("CLASS_NAME"));
            businessObjDto.setMethodName(rs.getString("METHOD_NAME"));
            businessObjDto.setBusinessObjCatalogId(new Long(rs
                    .getLong("BUSINESS_OBJ_CATALOG_ID")));
            businessObjDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            businessObjDto.setState(rs.getString("STATE"));
            businessObjDto.setStateDate(rs.getTimestamp("STATE_DATE"));
            businessObjDto.setClassType(rs.getString("CLASS_TYPE"));
            result.add(businessObjDto);
        }
        return result;
    } finally {
        cleanUp(conn, null, ps, rs);
    }

}

    /**
     * Reads TEMPLATE_DEFINE_CONTENT of one TM_TEMPLATE_DEFINE row as bytes through
     * DAOUtils.getBlob, returning null when the id has no row; the interface does not declare it,
     * so callers need the concrete type.
     */
    public byte[] qryTemplateContent(long templateDefinceId)
            throws SQLException {

        StringBuffer strSQL = new StringBuffer(
                "SELECT TEMPLATE_DEFINE_CONTENT ");
        strSQL.append(" FROM TM_TEMPLATE_DEFINE WHERE ID=?");

        byte[] result = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(strSQL.toString());
            ps.setLong(1, templateDefinceId);
            rs = ps.executeQuery();
            // Only the first row is read even if more match.
            if (rs.next()) {
                result = DAOUtils.getBlob(rs, 1);
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return result;
    }

    /**
     * Method validate.
     * 
     * @param dto
     * @throws RequiredException
     * @throws TooLongException
     */
    private void validate(BusinessObjDto dto) throws RequiredException,
            TooLongException {
        // Checks run in a fixed order and stop at the first failure, so a dto with a null name and
        // an over-long class name reports only the name; BUSINESS_OBJ_CODE and DTO_NAME are not
        // checked.
        if (dto == null) {
            throw new RequiredException("PB_BUSINESS_OBJ");
        }
        if (dto.getId() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.ID");
        }
        if (dto.getBusinessObjName() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.BUSINESS_OBJ_NAME");
        }

        // Length limits are inclusive: a 255-character name passes and a 256-character one throws
        // TooLongException; class name allows 1024, method 60, state and class type 3.
        if (dto.getBusinessObjName() != null
                && dto.getBusinessObjName().length() > 255) {
            throw new TooLongException("PB_BUSINESS_OBJ.BUSINESS_OBJ_NAME");
        }
        if (dto.getClassName() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.CLASS_NAME");
        }

        if (dto.getClassName() != null && dto.getClassName().length() > 1024) {
            throw new TooLongException("PB_BUSINESS_OBJ.CLASS_NAME");
        }
        if (dto.getMethodName() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.METHOD_NAME");
        }

        if (dto.getMethodName() != null && dto.getMethodName().length() > 60) {
            throw new TooLongException("PB_BUSINESS_OBJ.METHOD_NAME");
        }
        if (dto.getBusinessObjCatalogId() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.BUSINESS_OBJ_CATALOG_ID");
        }
        // Required here, though insertBusinessObj binds its own timestamps and the literal '10A'
        // in place of these fields.
        if (dto.getCreateDate() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.CREATE_DATE");
        }
        if (dto.getState() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.STATE");
        }

        if (dto.getState() != null && dto.getState().length() > 3) {
            throw new TooLongException("PB_BUSINESS_OBJ.STATE");
        }
        if (dto.getStateDate() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.STATE_DATE");
        }
        if (dto.getClassType() == null) {
            throw new RequiredException("PB_BUSINESS_OBJ.CLASS_TYPE");
        }

        if (dto.getClassType() != null && dto.getClassType().length() > 3) {
            throw new TooLongException("PB_BUSINESS_OBJ.CLASS_TYPE");
        }

    }

	/**
	 * Follows template attributes with IS_MUST '1' to their business parameters and on to business
	 * objects, returning their class, method and dto names. The dto exists before the query, so an
	 * unmatched template id gives an empty non-null dto, and when several distinct objects match,
	 * each row overwrites the fields and the last remains.
	 */
	public BusinessObjDto qryBusinessObjDtoInfo(Long templateDefineId)
			throws SQLException {
		StringBuffer strSQL = new StringBuffer("SELECT ");
		strSQL.append(" DISTINCT C.CLASS_NAME, C.METHOD_NAME, C.DTO_NAME");
		strSQL.append(" FROM TM_TEMPLATE_ATTR A, PB_BUSINESS_PARAM B, PB_BUSINESS_OBJ C");
		strSQL.append(" WHERE A.TEMPLATE_DEFINE_ID = ? AND A.BUSINESS_PARAM_ID = B.ID AND");
		strSQL.append(" B.BUSINESS_OBJ_ID = C.ID AND A.IS_MUST = '1'"); 
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BusinessObjDto result = new BusinessObjDto();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(strSQL.toString());
			// templateDefineId is unboxed for setLong, so null throws NullPointerException before
			// the query runs.
			ps.setLong(1, templateDefineId);
	 		rs = ps.executeQuery();
			while (rs.next()) {
				result.setClassName(rs.getString("CLASS_NAME"));
				result.setMethodName(rs.getString("METHOD_NAME"));
				result.setDtoName(rs.getString("DTO_NAME"));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		
		return result;
	}
    /**
     * Counts active rows with this name; a positive busiObjId leaves that row out, so while
     * editing row 5 its own current name is not a clash, and 0 or a negative id checks against
     * every active row.
     */
    public boolean isExistObjName(long busiObjId,String busiObjName) throws SQLException {
        String strSQL  = " SELECT COUNT(*) FROM PB_BUSINESS_OBJ  WHERE BUSINESS_OBJ_NAME=? "+
        " AND STATE='10A'";
        if(busiObjId>0){
        	// The id is appended as text so the statement keeps one placeholder and the name bind
        	// stays at index 1; for id 42 the tail reads " AND ID!=42".
        	strSQL = strSQL+" AND ID"+"!="+busiObjId;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean ret = false;
    
        try {
            conn = getConnection();
            ps = conn.prepareStatement(strSQL);
            ps.setString(1, busiObjName);
            rs = ps.executeQuery();
            // COUNT(*) without GROUP BY returns one row, so the if only guards the read; any count
            // above zero means the name is taken.
            if (rs.next()) {
            	long count = rs.getLong(1);
                if(count>0){
                	ret=true;
                }
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return ret;
    }

    /**
     * Returns the count from executeUpdate, 0 when no row has the id; there is no validation or
     * state check, so rows marked '10P' are renamed too.
     */
    public int updateBusinessObjName(long businessObjId,String businessObjName) throws SQLException,
    RequiredException, TooLongException {
	    String strSQL = "UPDATE PB_BUSINESS_OBJ SET  BUSINESS_OBJ_NAME=? WHERE ID=?";
	
	    Connection conn = null;
	    PreparedStatement ps = null;
	    int i = 1;
	    try {
	        conn = getConnection();
	        ps = conn.prepareStatement(strSQL);
	        // BUSINESS_OBJ_NAME
	        ps.setString(i++, businessObjName);
	        // ID in WHERE clause, others in SET close
	        ps.setLong(i++, businessObjId);
	
	        return ps.executeUpdate();
	    } finally {
	        cleanUp(conn, null, ps, null);
	        }
    }
    /**
     * Same rule as isExistObjName applied to BUSINESS_OBJ_CODE: for id 7 and code "A", row 7's own
     * code is ignored and any other active row with "A" returns true.
     */
    public boolean isExistObjCode(long busiObjId,String busiObjCode) throws SQLException {
    	
    	String strSQL  = " SELECT COUNT(*) FROM PB_BUSINESS_OBJ  WHERE BUSINESS_OBJ_CODE = ? " +
    							"AND STATE = '10A'";
    	if(busiObjId>0){
    		strSQL = strSQL+" AND ID"+"!="+busiObjId;
    		}
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	boolean ret = false;
    
    	try {
    		int i = 1;
    		conn = getConnection();
    		ps = conn.prepareStatement(strSQL);
    		ps.setString(i++, busiObjCode);
    		rs = ps.executeQuery();
    		if (rs.next()) {
    			long count = rs.getLong(1);
    			if(count>0){
    				ret=true;
    			}
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return ret;
    	}

	/**
	 * Unlike insertBusinessObj, skips validate, binds STATE from the dto instead of '10A', and
	 * also writes empty strings to PVOVIDER_URL and FACTORY_INITIAL; thirteen placeholders follow
	 * the column list in order.
	 */
	public BusinessObjDto addBusiObj(BusinessObjDto dto) throws SQLException {
		String strSQL = "INSERT INTO PB_BUSINESS_OBJ (ID,BUSINESS_OBJ_NAME,CLASS_NAME,METHOD_NAME,BUSINESS_OBJ_CATALOG_ID," +
				"CREATE_DATE,STATE,STATE_DATE,CLASS_TYPE,DTO_NAME,PVOVIDER_URL,FACTORY_INITIAL,BUSINESS_OBJ_CODE) " +
				"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?) ";
				
						
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		
		try {
			conn = getConnection();
			ps = conn
					.prepareStatement(strSQL);
			// ID
			if (dto.getId() != null)
				ps.setLong(i++, dto.getId().longValue());
			else
				ps.setNull(i++, java.sql.Types.NUMERIC);
			//BusinessName
			ps.setString(i++, dto.getBusinessObjName());
			//CLASS_NAME
			ps.setString(i++, dto.getClassName());
			//METHOD_NAME
			ps.setString(i++, dto.getMethodName());
			//BUSINESS_OBJ_CATALOG_ID
			if (dto.getBusinessObjCatalogId() != null)
				ps.setLong(i++, dto.getBusinessObjCatalogId().longValue());
			else
				ps.setNull(i++, java.sql.Types.NUMERIC);
			//CREATE_DATE
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(new Date()));
			//STATE
			ps.setString(i++, dto.getState());
			//STATE_DATE
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(new Date()));
			//CLASS_TYPE
			ps.setLong(i++, new Long(dto.getClassType()));
			//DTO_NAME
			ps.setString(i++, dto.getDtoName());
			//PVOVIDER_URL
			ps.setString(i++, "");
			//FACTORY_INITIAL
			ps.setString(i++, "");
			//BUSINESS_OBJ_CODE
			ps.setString(i++, dto.getBusinessObjCode());
			// Reached only when every bind succeeded; a null or non-numeric class type has already
			// failed with NumberFormatException from new Long.
			ps.executeUpdate();
					
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		
		// Returns the dto passed in, with nothing read back from the database.
		return dto;
	}

	/**
	 * Left joins keep an object with no service relation, with null service columns; an object
	 * linked to several services or query beans yields one row per combination, so the same ID can
	 * appear more than once in the array.
	 */
	public BusinessObjDto[] qrybusiObjByCatalogId(Long catalogId)
			throws SQLException {
		StringBuffer strSQL = new StringBuffer("SELECT * FROM PB_BUSINESS_OBJ ");
		strSQL.append(" LEFT JOIN PB_SERVICE_BEAN_RELA ON PB_SERVICE_BEAN_RELA.BUSINESS_OBJ_ID = PB_BUSINESS_OBJ.ID ");
		strSQL.append(" LEFT JOIN SERVICE_BEAN ON SERVICE_BEAN.SERVICE_ID = PB_SERVICE_BEAN_RELA.SERVICE_BEAN_ID ");
		strSQL.append(" LEFT JOIN QUERY_BEAN ON QUERY_BEAN.SERVICE_ID = SERVICE_BEAN.SERVICE_ID ");
		strSQL.append(" WHERE PB_BUSINESS_OBJ.BUSINESS_OBJ_CATALOG_ID = ? ");
		strSQL.append(" AND PB_BUSINESS_OBJ.STATE='10A' ORDER BY BUSINESS_OBJ_NAME ");
		
		BusinessObjDto[] result = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
	
		try {
			conn = getConnection();
			ps = conn.prepareStatement(strSQL.toString());
			// catalogId is unboxed for setLong, so null throws NullPointerException before the
			// query runs.
			ps.setLong(1, catalogId);
	 		rs = ps.executeQuery();
			while (rs.next()) {
				BusinessObjDto dto = new BusinessObjDto();
				dto.setBusinessObjCatalogId(new Long(rs.getLong("BUSINESS_OBJ_CATALOG_ID")));
				dto.setBusinessObjCode(rs.getString("BUSINESS_OBJ_CODE"));
				dto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
				dto.setClassName(rs.getString("CLASS_NAME"));
				dto.setClassType(rs.getString("CLASS_TYPE"));
				// CREATE_DATE and STATE_DATE are read through getDate here, where the other
				// selects use getTimestamp.
				dto.setCreateDate(rs.getDate("CREATE_DATE"));
				dto.setDtoName(rs.getString("DTO_NAME"));
				dto.setId(new Long(rs.getLong("ID")));
				dto.setMethodName(rs.getString("METHOD_NAME"));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getDate("STATE_DATE"));
				// These three come through the left joins; with no match they are null, 0 and
				// null, since getLong maps SQL NULL to 0.
				dto.setQuerySql(rs.getString("QUERY_SQL"));
				dto.setServiceId(new Long(rs.getLong("SERVICE_ID")));
				dto.setServiceName(rs.getString("SERVICE_NAME"));
				list.add(dto);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		
		// An empty catalog gives a zero-length array, not null.
		result = (BusinessObjDto[]) list.toArray(new BusinessObjDto[list.size()]);
                                                                      
		return result;
	}
}
