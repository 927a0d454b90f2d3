/*
 * Writes and reads timing task log rows in the PB_TIMING_LOG table through JDBC, using connections
 * from the inherited AbstractDAOImpl. addTimingLog validates the DTO, binds its six fields in
 * column order and inserts one row. findByKey selects the row with the given LOG_ID, copies it
 * into a TimingLogDto and hands that to getQueryResultByResultSet. That method turns it into a
 * one-row, six-column display table, with labels taken from the shared message bundle. Each
 * database method closes its connection, statement and any result set in a finally block through
 * cleanUp.
 */
package com.welvitor.iom.system.dao.timinglogger;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.service.logger.dto.QueryResultArr;
import com.zterc.uos.service.logger.dto.TimingLogDto;
import com.zterc.uos.util.DateUtilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ResourceBundle;

/**
 * <b>功能说明：管理 IOM 系统任务日志</b><br>
 */
public class
		TimingLoggerDAOImpl
			extends
				AbstractDAOImpl
			implements
				TimingLoggerDAO
{

	/**
	 * Shared by all instances; it supplies the six column headers and the success and failure
	 * texts, and a missing key makes getString throw MissingResourceException.
	 */
	private static final transient ResourceBundle messageRes =
			ResourceBundle.getBundle("com.welvitor.iom.system.MessageResources");

	public TimingLoggerDAOImpl()
	{
		super();
	}

	public TimingLoggerDAOImpl(String dataSourceName)
	{
		super(dataSourceName);
	}

	public TimingLoggerDAOImpl(String dataSourceName, boolean transactional, final String userName)
	{
		super(dataSourceName, transactional, userName);
	}

	/**
	 * Validation runs first, so a null DTO or a null log id raises RequiredException before any
	 * connection is opened; the same object is returned unchanged.
	 */
	public TimingLogDto addTimingLog(final TimingLogDto p_timing)
			throws SQLException, RequiredException
	{
		validate(p_timing);

		Connection conn = null;
		PreparedStatement pst = null;
		// Running parameter position: each bind increments it, so the binds must stay in the order
		// of the column list, positions 1 to 6.
		int index = 1;

		StringBuffer sql = new StringBuffer();
		sql.append("INSERT INTO PB_TIMING_LOG");
		sql.append("(LOG_ID,TIMING_NAME,PLAN_DATE,");
		sql.append("BEGIN_DATE,END_DATE,EXECUTE_RESULT)");
		sql.append(" ");
		sql.append("VALUES(?,?,?,?,?,?)");

		try
		{
			conn = this.getConnection();
			pst = conn.prepareStatement(sql.toString());
			pst.setLong(index++, p_timing.getLogId().longValue());
			pst.setString(index++, p_timing.getTimingName());

			// plandate
			if (p_timing.getPlanDate() == null)
			{
				pst.setNull(index++, Types.DATE);
			}
			else
			{
				pst.setTimestamp(index++, DateUtilities.dateToTimeStamp(p_timing
						.getPlanDate()));
			}

			// begindate
			if (p_timing.getBeginDate() == null)
			{
				pst.setNull(index++, Types.DATE);
			}
			else
			{
				pst.setTimestamp(index++, DateUtilities.dateToTimeStamp(p_timing
						.getBeginDate()));
			}

			// enddate
			if (p_timing.getEndDate() == null)
			{
				pst.setNull(index++, Types.DATE);
			}
			else
			{
				pst.setTimestamp(index++, DateUtilities.dateToTimeStamp(p_timing
						.getEndDate()));
			}

			// The result code is bound as given, including null; getQueryResultByResultSet later
			// turns "1" and "0" from this column into text.
			pst.setString(index++, p_timing.getExcuteResult());
			pst.executeUpdate();
		}
		finally
		{
			// Runs whether the insert succeeds or throws, so the statement and connection are
			// released while an SQLException still reaches the caller.
			cleanUp(conn, null, pst, null);
		}

		return p_timing;

	}

	private void validate(final TimingLogDto p_timing)
			throws RequiredException
	{
		if (p_timing == null) { throw new RequiredException("TIMING"); }

		if (p_timing.getLogId() == null) { throw new RequiredException(
				"TIMING.LOG_ID"); }
	}

	/**
	 * Returns a display table rather than a DTO, and a missing id yields six empty values instead
	 * of null. The id is unboxed, so it must not be null.
	 */
	public QueryResultArr findByKey(final Long p_logId) throws SQLException
	{
		PreparedStatement ps = null;

		ResultSet rs = null;
		Connection conn = null;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT LOG_ID,TIMING_NAME,PLAN_DATE,");
		sql.append("BEGIN_DATE,END_DATE,EXECUTE_RESULT");
		sql.append(" ");
		sql.append("FROM PB_TIMING_LOG");
		sql.append(" ");
		sql.append("WHERE LOG_ID=?");
		TimingLogDto loggerInfo = null;
		try
		{
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, p_logId.longValue());
			rs = ps.executeQuery();

			// Only the first matching row is read, and any further rows are ignored.
			if (rs.next())
			{
				loggerInfo = new TimingLogDto();
				// The id comes from the argument, so the selected LOG_ID column is never read
				// back.
				loggerInfo.setLogId(p_logId);
				loggerInfo.setTimingName(rs.getString("TIMING_NAME"));
				loggerInfo.setPlanDate(rs.getTimestamp("PLAN_DATE"));
				loggerInfo.setBeginDate(rs.getTimestamp("BEGIN_DATE"));
				loggerInfo.setEndDate(rs.getTimestamp("END_DATE"));
				loggerInfo.setExcuteResult(rs.getString("EXECUTE_RESULT"));
			}

			// When no row matched, loggerInfo is still null here and the blank row is returned.
			return getQueryResultByResultSet(loggerInfo);
		}
		finally
		{
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Builds a one-row table of six localized headers and six string values, in the same order as
	 * the SELECT columns; being protected, a subclass can change this formatting.
	 */
	protected QueryResultArr getQueryResultByResultSet(
			final TimingLogDto p_timingLogDto) throws SQLException
	{
		QueryResultArr resultSet = new QueryResultArr();
		int i = 0;
		int columnCount = 6; // 读取的列数

		String[] header =
				{ messageRes.getString("LOG_CODE"),
						messageRes.getString("TASK_NAME"),
						messageRes.getString("PLAN_DATE"),
						messageRes.getString("EXEC_STARTTIME"),
						messageRes.getString("EXEC_ENDTIME"),
						messageRes.getString("EXECUTE_RESULT") };

		resultSet.setColumnList(header);

		// Six empty strings keep the value count equal to the header count.
		if (p_timingLogDto == null)
		{
			String[] columnValue =
					{ "", "", "",
							"", "",
							"" };
			resultSet.setColumnValue(columnValue);
			resultSet.setColumnCount(new Long(columnCount));
			return resultSet;
		}

		String[] columnValues = new String[columnCount];
		// String.valueOf gives the id's digits, for example 42 becomes "42".
		columnValues[i++] = String.valueOf(p_timingLogDto.getLogId());
		columnValues[i++] =
				p_timingLogDto.getTimingName() == null
						? ""
						: p_timingLogDto.getTimingName();
		// Null dates become empty strings; other dates are formatted by DateUtilities.parse.
		columnValues[i++] =
				p_timingLogDto.getPlanDate() == null
						? ""
						: DateUtilities.getInstance().parse(
								p_timingLogDto.getPlanDate());
		columnValues[i++] =
				p_timingLogDto.getBeginDate() == null
						? ""
						: DateUtilities.getInstance().parse(
								p_timingLogDto.getBeginDate());
		columnValues[i++] =
				p_timingLogDto.getEndDate() == null
						? ""
						: DateUtilities.getInstance().parse(
								p_timingLogDto.getEndDate());
		// The code "1" gives the success text and "0" the failure text, while null or any other
		// value, such as "2", gives an empty cell. Index 5 is written directly because i has
		// already reached 5 here.
		if (p_timingLogDto.getExcuteResult() != null
				&& p_timingLogDto.getExcuteResult().equals(
						"1"))
		{
			columnValues[5] = messageRes.getString("execute_result_success");
		}
		else if (p_timingLogDto.getExcuteResult() != null
				&& p_timingLogDto.getExcuteResult().equals(
						"0"))
		{
			columnValues[5] = messageRes.getString("execute_result_fail");
		}
		else
		{
			columnValues[5] = "";
		}
		resultSet.setColumnValue(columnValues);
		resultSet.setColumnCount(new Long(columnCount));
		return resultSet;
	}

}
