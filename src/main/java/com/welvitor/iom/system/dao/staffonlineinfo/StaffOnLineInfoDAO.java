/*
 * Declares the data-access contract for staff login session records and a staff lookup by ID card.
 * Callers get an implementation from StaffOnLineInfoDAOFactory rather than constructing one.
 */
package com.welvitor.iom.system.dao.staffonlineinfo;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.oaas.vo.StaffLogInfo;
import com.zterc.uos.service.logger.dto.QueryResultArr;
import com.zterc.uos.service.logger.dto.StaffOnLineInfoDto;

import java.sql.SQLException;
import java.util.Date;

public interface StaffOnLineInfoDAO {
    public StaffOnLineInfoDto addStaffOnLineInfo(StaffOnLineInfoDto staffOnLineInfoDto) throws SQLException,RequiredException;

    public QueryResultArr findByKey(java.lang.Long logInfoId) throws SQLException;

    public void updateStaffOnLineInfo(java.lang.Long logInfoId,java.util.Date logOutDate) throws SQLException;

    /**
     * Bulk state change across all session rows, with no staff or session filter.
     */
    public void setAbnormalLog() throws SQLException;
    
    public int queryLogonStaffCount(Long staffId) throws SQLException ;
    
    public StaffLogInfo getStaffNameByIDCard(String idCard) throws SQLException;
}
