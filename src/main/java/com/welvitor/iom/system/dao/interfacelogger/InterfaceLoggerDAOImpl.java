/*
 * Writes interface log rows to PB_INTERFACE_LOG and reads one back as a display table.
 * addInterfaceLog checks the DTO and its log ID, then inserts six columns using the caller's ID.
 * findByKey loads the row with a given LOG_ID into a DTO and passes it to
 * getQueryResultByResultSet. That method pairs localized column headers from MessageResources with
 * the row's values as strings.
 */
package com.welvitor.iom.system.dao.interfacelogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.service.logger.dto.QueryResultArr;
import com.welvitor.iom.system.dto.InterfaceLogDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

public class InterfaceLoggerDAOImpl extends AbstractDAOImpl implements
        InterfaceLoggerDAO {
    /**
     * Loaded once when the class initializes; if the MessageResources bundle cannot be found,
     * ResourceBundle.getBundle throws and the class fails to load.
     */
    private final static transient ResourceBundle messageRes = ResourceBundle
            .getBundle("com.welvitor.iom.system.MessageResources");

    public InterfaceLoggerDAOImpl() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param dataSourceName
     *            dataSourceName
     */
    public InterfaceLoggerDAOImpl(String dataSourceName) {
        super(dataSourceName);
    }

    /**
     * Constructor.
     */
    public InterfaceLoggerDAOImpl(String dataSourceName, boolean transactional, String userName) {
        super(dataSourceName, transactional, userName);
    }

    /**
     * @method InterfaceLoggerDAO.addInterfaceLog
     * @description 增加接口日志
     * @param dto 接口日志
     * @return InterfaceLogDto 返回插入的对象
     * @throws SQLException
     *             RequiredException
     */
    public InterfaceLogDto addInterfaceLog(InterfaceLogDto dto)
            throws SQLException, RequiredException {
        // Validation runs before any connection is taken, so a null DTO or log ID fails with
        // RequiredException without touching the database.
        validate(dto);

        String sql = "INSERT INTO PB_INTERFACE_LOG(LOG_ID,OUT_SYSTEM,INTERFACE_NAME,LOG_DETAIL,ACC_NBR,ORDER_CODE) VALUES(?,?,?,?,?,?)";

        Connection con = null;
        PreparedStatement ps = null;
        int i = 1;
        try {
            con = this.getConnection();
            ps = con.prepareStatement(sql);
            // The log ID comes from the caller; nothing in this method generates it.
            ps.setLong(i++, dto.getLogId().longValue());
            ps.setString(i++, dto.getOutSystem());
            ps.setString(i++, dto.getInterfaceName());
            ps.setString(i++, dto.getLogDetail());
            ps.setString(i++, dto.getAccNumber());
            ps.setString(i++, dto.getOrderCode());
            ps.executeUpdate();
            // The same DTO instance passed in is returned; cleanUp in finally still runs after the
            // return value is fixed.
            return dto;
        } finally {
            this.cleanUp(con, null, ps, null);
        }

    }

    /**
     * @method InterfaceLoggerDAOImpl.validate
     * @description 对PB_Interface_log中的必输项进行校验。
     * @param dto
     * @throws RequiredException
     */
    private void validate(InterfaceLogDto dto) throws RequiredException {
        // Only the DTO and its log ID are checked; the other five fields pass validation even when
        // null.
        if (dto == null) {
            throw new RequiredException("INTERFACE");
        } else if (dto.getLogId() == null) {
            throw new RequiredException("INTERFACE.LOG_ID");
        }
    }

    /**
     * @method InterfaceLoggerDAO.findByKey(Long logId)
     * @description 根据接口日志编码查询接口日志
     * @param logId 接口日志编码
     * @return QueryResultArr 返回查询的对象
     * @throws SQLException
     */
    public QueryResultArr findByKey(Long logId) throws SQLException {
        String sql = "SELECT LOG_ID,OUT_SYSTEM,INTERFACE_NAME,LOG_DETAIL,ACC_NBR,ORDER_CODE FROM PB_INTERFACE_LOG WHERE LOG_ID=?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        InterfaceLogDto dto = null;
        try {

            con = this.getConnection();
            ps = con.prepareStatement(sql);
            ps.setLong(1, logId.longValue());
            rs = ps.executeQuery();

            // Only the first matching row is read; if none matches, dto stays null and the result
            // is a row of six empty strings rather than null.
            if (rs.next()) {
                dto = new InterfaceLogDto();
                // The ID is taken from the argument rather than from the LOG_ID column, which the
                // WHERE clause makes equal.
                dto.setLogId(logId);
                dto.setOutSystem(rs.getString("OUT_SYSTEM"));
                dto.setInterfaceName(rs.getString("INTERFACE_NAME"));
                dto.setLogDetail(rs.getString("LOG_DETAIL"));
                dto.setAccNumber(rs.getString("ACC_NBR"));
                dto.setOrderCode(rs.getString("ORDER_CODE"));

            }

            // The DTO is converted before finally runs, so cleanUp closes the result set only
            // after every column has been read.
            return getQueryResultByResultSet(dto);
        } finally {
            this.cleanUp(con, null, ps, rs);
        }
    }

    /**
     * @method InterfaceLoggerDAOImpl.getQueryResultByResultSet
     * @description 根据对象,获取查询值(包括列名及相应的值)
     * @param dto
     * @return QueryResultArr
     * @throws SQLException
     */
    protected QueryResultArr getQueryResultByResultSet(InterfaceLogDto dto)
            throws SQLException {
        QueryResultArr queryResult = new QueryResultArr();
        int iIndex = 0;
        // The six headers set below follow the same order as the values, with LOG_CODE heading the
        // log ID; every key must exist in the bundle or getString throws.
        int iconlumnCount = 6; // 查询列数

        // 设置列名称
        queryResult.setColumnList(new String[] {
                messageRes.getString("LOG_CODE"), messageRes.getString("SYSTEM"),
                messageRes.getString("INTERFACE_NAME"),
                messageRes.getString("LOG_DETAIL"),
                messageRes.getString("ACC_NBR"),
                messageRes.getString("ORDER_CODE") });

        if (dto == null) {
            queryResult.setColumnValue(new String[] { "", "", "", "", "", "" });
            queryResult.setColumnCount(new Long(iconlumnCount));

            return queryResult;
        }

        // 设置列值
        String[] strMetaValue = new String[iconlumnCount];
        // 添加列值
        iIndex = 0;
        // String.valueOf gives the log ID's decimal text, and each other null field becomes an
        // empty string, so the value array never holds null.
        strMetaValue[iIndex++] = String.valueOf(dto.getLogId());
        strMetaValue[iIndex++] = dto.getOutSystem() == null ? "" : dto
                .getOutSystem();
        strMetaValue[iIndex++] = dto.getInterfaceName() == null ? "" : dto
                .getInterfaceName();
        strMetaValue[iIndex++] = dto.getLogDetail() == null ? "" : dto
                .getLogDetail();
        strMetaValue[iIndex++] = dto.getAccNumber() == null ? "" : dto
                .getAccNumber();
        strMetaValue[iIndex++] = dto.getOrderCode() == null ? "" : dto
                .getOrderCode();

        queryResult.setColumnValue(strMetaValue);
        queryResult.setColumnCount(new Long(iconlumnCount));

        return queryResult;
    }
}
