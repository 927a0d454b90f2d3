package com.welvitor.iom.system.dao.systemlogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.service.logger.dto.LogTypeDto;
import com.zterc.uos.service.logger.dto.QueryCondition;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.service.logger.dto.SystemLogPageDto;

import java.sql.SQLException;

/**
 * 系统日志管理器数据库访问接面类
 */
public interface SystemLoggerDAO {
    /**
     * 获得所有系统日志类型
     */
    public LogTypeDto[] findLogTypes() throws SQLException;

    /**
     * 增加日志
     */
    public SystemLogDto addSystemBaseLog(SystemLogDto systemLogDto)
            throws SQLException, RequiredException;

    /**
     * 根据查询条件查询日志
     * 
     * @param queryCondition
     *            - 查询条件
     * @param pageIndex
     *            - 页索引号
     * @param pageSize
     *            - 页大小
     */
    public SystemLogPageDto findSystemLogs(QueryCondition queryCondition,
            int pageIndex, int pageSize) throws SQLException;

    /**
     * 取得查询语句的总数
     * 
     * @param sql
     *            - 查询语句
     * @throws SQLException
     */
    public int getOrderListCount(String sql, QueryCondition queryCondition)
            throws SQLException;

    /**
     * 删除日志
     * 
     * @param queryCondition
     *            - 查询条件
     * @throws SQLException
     */
    public void deleteSystemLog(QueryCondition queryCondition)
            throws SQLException;

    /**
     * 取得删除语句的总数
     * 
     * @param queryCondition
     *            - 查询条件
     * @throws SQLException
     */
    public int getDeleteSystemLogCount(QueryCondition queryCondition)
            throws SQLException;
}
