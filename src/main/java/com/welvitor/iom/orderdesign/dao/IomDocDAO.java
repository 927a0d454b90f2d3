package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.orderdesign.dto.IomDocDto;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Access to stored documents in EOMS_ORDER_DOC. Select methods return null when the id is absent.
 */
public interface IomDocDAO 
{

    IomDocDto insertEomsOrderDoc(IomDocDto paramIomDocDto) throws SQLException, UOSException;

    int updateEomsOrderDoc(IomDocDto paramIomDocDto) throws SQLException;

    int deleteEomsOrderDoc(long paramLong) throws SQLException;

    IomDocDto selectEomsOrderDocById(long paramLong) throws SQLException, DAOSysException, IOException;

    IomDocDto selectEomsOrderDocNoContentById(long paramLong) throws SQLException, DAOSysException, IOException;
}
