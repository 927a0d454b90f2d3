/*
 * Declares insert, update, delete and lookup of EOMS_ORDER_DOC rows holding a file name and binary
 * content. The second lookup leaves the content out.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.orderdesign.dto.IomDocDto;

import java.io.IOException;
import java.sql.SQLException;

public interface IomDocDAO 
{

    /**
     * Implementations return the same dto passed in, with its id filled from a sequence.
     */
    IomDocDto insertEomsOrderDoc(IomDocDto iomDocDto) throws SQLException, UOSException;

    int updateEomsOrderDoc(IomDocDto iomDocDto) throws SQLException;

    int deleteEomsOrderDoc(long id) throws SQLException;

    IomDocDto selectEomsOrderDocById(long id) throws SQLException, DAOSysException, IOException;

    IomDocDto selectEomsOrderDocNoContentById(long id) throws SQLException, DAOSysException, IOException;
}
