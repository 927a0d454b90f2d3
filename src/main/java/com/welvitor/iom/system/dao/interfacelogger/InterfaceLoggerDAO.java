package com.welvitor.iom.system.dao.interfacelogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.service.logger.dto.QueryResultArr;
import com.welvitor.iom.system.dto.InterfaceLogDto;

import java.sql.SQLException;

/**
 * DAO contract for the interface log table PB_INTERFACE_LOG. Implementations are chosen per
 * database by InterfaceLoggerDAOFactory.
 */
public interface InterfaceLoggerDAO {
    /**
     * @method InterfaceLoggerDAO.addInterfaceLog
     * @description 增加接口日志
     * @param dto 接口日志
     * @return InterfaceLogDto 返回插入的对象
     * @throws SQLException
     *             RequiredException
     */
    public InterfaceLogDto addInterfaceLog(InterfaceLogDto dto)
            throws SQLException, RequiredException;

    /**
     * @method InterfaceLoggerDAO.findByKey(Long logId)
     * @description 根据接口日志编码查询接口日志
     * @param logId 接口日志编码
     * @return QueryResultArr 返回查询的对象
     * @throws SQLException
     */
    public QueryResultArr findByKey(Long logId) throws SQLException;
}
