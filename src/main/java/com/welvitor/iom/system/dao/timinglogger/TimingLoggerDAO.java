/*
 * Declares two timing log operations: inserting one log and returning it, and looking one log up
 * by id as a display table, with SQL errors passed to the caller.
 */
package com.welvitor.iom.system.dao.timinglogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.service.logger.dto.QueryResultArr;
import com.zterc.uos.service.logger.dto.TimingLogDto;

import java.sql.SQLException;

/**
 * <b>功能说明：管理 IOM 系统任务日志</b><br>
 */
public interface
		TimingLoggerDAO
{

	/**
	 * 功能说明：添加一个新的定时器任务日志对象
	 * 
	 * @param p_timing
	 *            定时器任务日志对象
	 * @throws SQLException
	 *             SQL 异常
	 */
	public TimingLogDto addTimingLog(TimingLogDto p_timing)
			throws SQLException, RequiredException;

	public QueryResultArr findByKey(Long p_logId) throws SQLException;
}
