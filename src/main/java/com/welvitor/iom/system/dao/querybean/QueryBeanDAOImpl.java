/*
 * Stores query SQL per service id in QUERY_BEAN and runs stored statements with positional and
 * named parameters. Every public method gets a connection from the base class, uses one prepared
 * statement at a time, and releases everything through cleanUp in a finally block. executeQuery
 * and executeUpdate share parseSql, which rewrites ? and :name markers into JDBC placeholders and
 * collects the matching Param objects, and bind, which sets those values on the statement.
 * executeUpdate also splits the text with splitSql and feeds each SELECT's first row back as named
 * parameters for the statements that follow it.
 */
package com.welvitor.iom.system.dao.querybean;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.iom.system.dto.QueryBeanDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBeanDAOImpl extends AbstractDAOImpl implements QueryBeanDAO {
	public QueryBeanDAOImpl() {
	}

	public QueryBeanDAOImpl(String dataSourceName, boolean transactional) {
		super (dataSourceName, transactional);
	}

	/**
	 * -- 插入
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	public QueryBeanDto insertQueryBeanDto(QueryBeanDto query)
			throws SQLException {
		String sInsert = "INSERT INTO QUERY_BEAN(SERVICE_ID,QUERY_SQL,COMMENTS) VALUES(?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sInsert);
			ps.setLong(idx++, query.getServiceId());
			ps.setString(idx++, query.getQuerySql());
			ps.setString(idx++, query.getComments());
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
		// Returns the caller's own object; nothing is read back from the database.
		return query;
	}

	/**
	 * -- 修改
	 * 
	 * @param serviceId
	 * @param qrySql
	 * @return
	 * @throws SQLException
	 */
	public int updateQrySql(long serviceId, String qrySql) throws SQLException {
		String sUpdate = "UPDATE QUERY_BEAN SET  QUERY_SQL=? WHERE SERVICE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int idx = 1;
		try {
			con = getConnection();
			ps = con.prepareStatement(sUpdate);
			ps.setString(idx++, qrySql);
			ps.setLong(idx++, serviceId);
			// Returns the affected row count, which is 0 when no row has that service id.
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * -- 删除
	 * 
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delQueryBean(long serviceId) throws SQLException {
		String sDel = "DELETE FROM QUERY_BEAN WHERE SERVICE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sDel);
			ps.setLong(1, serviceId);
			// Removes the row outright, whereas ServiceBeanDAOImpl.delServiceBean only marks the
			// service state 10X.
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * -- 按服务名取有效服务(状态10A)的语句, 没有时返回null
	 * 
	 * @param serviceName
	 * @return
	 * @throws SQLException
	 */
	public String getQuerySql(String serviceName) throws SQLException {
		String sFind = "SELECT QB.QUERY_SQL FROM QUERY_BEAN QB, SERVICE_BEAN SB WHERE QB.SERVICE_ID=SB.SERVICE_ID AND SB.SERVICE_NAME=? AND SB.STATE='10A'";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sFind);
			ps.setString(1, serviceName);
			rs = ps.executeQuery();
			// Only the first row is read if several active services share the name.
			if (rs.next()) {
				return rs.getString(1);
			}
			return null;
		} finally {
			cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * -- 执行查询语句; ?按参数顺序取值, :名称按参数名取值(没有该参数时为空)
	 * 
	 * @param querySql
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	public QueryResult executeQuery(String querySql, Param[] params)
			throws SQLException {
		List binds = new ArrayList();
		// Parsing happens before a connection is opened; binds receives one entry per placeholder,
		// in the order the placeholders appear.
		String sql = parseSql(querySql, params, binds);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			bind(ps, binds);
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int cols = md.getColumnCount();
			String[] columnList = new String[cols];
			for (int i = 0; i < cols; i++) {
				// Labels are upper-cased so callers can find columns whatever case the driver
				// reports.
				columnList[i] = md.getColumnLabel(i + 1).toUpperCase();
			}
			// The formatter is created per call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat(QueryResult.DATE_FORMAT);
			List rows = new ArrayList();
			while (rs.next()) {
				String[] row = new String[cols];
				for (int i = 0; i < cols; i++) {
					int type = md.getColumnType(i + 1);
					// DATE and TIMESTAMP columns are read as Timestamp so the time part survives
					// formatting; all other types go through getString, and SQL NULL stays null.
					if (type == Types.DATE || type == Types.TIMESTAMP) {
						Timestamp ts = rs.getTimestamp(i + 1);
						row[i] = ts == null ? null : sdf.format(ts);
					} else {
						row[i] = rs.getString(i + 1);
					}
				}
				rows.add(row);
			}
			// An empty result still gives the column names, with a zero-length row array.
			return new QueryResult(columnList, (String[][]) rows
					.toArray(new String[rows.size()][]));
		} finally {
			cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * -- 依次执行以分号分隔的语句, 参数取值同executeQuery; SELECT语句的首行按字段名设置参数
	 * (后面的语句可用:字段名取值)
	 * 
	 * @param sql
	 * @param params
	 * @return SELECT设置的参数(后执行的在前)及传入的参数
	 * @throws SQLException
	 */
	public Param[] executeUpdate(String sql, Param[] params) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// current is the pool used for :name lookups; it starts with the passed-in parameters, and
		// each SELECT adds to it.
		List current = new ArrayList();
		if (params != null)
			current.addAll(Arrays.asList(params));
		try {
			con = getConnection();
			String[] stmts = splitSql(sql);
			for (int i = 0; i < stmts.length; i++) {
				List binds = new ArrayList();
				// Each ? takes its value from the original params, and the count restarts at 0 for
				// every statement, while each :name searches current. For "SELECT ID FROM T WHERE
				// A=?; UPDATE U SET B=:ID WHERE C=?", both ? markers get params[0], and :ID gets
				// the selected ID.
				ps = con.prepareStatement(parseSql(stmts[i], params, Param.toArray(current), binds));
				bind(ps, binds);
				// This is a prefix test on the trimmed statement, so anything not starting with
				// SELECT, such as a WITH query, is run through executeUpdate.
				if (stmts[i].toUpperCase().startsWith("SELECT")) {
					rs = ps.executeQuery();
					ResultSetMetaData md = rs.getMetaData();
					// Only the first row is used; a SELECT that returns no rows adds nothing.
					if (rs.next()) {
						// Walking from the last column down and inserting at index 0 keeps this
						// row's columns in their original order ahead of earlier entries: columns
						// A,B added before an existing X give A,B,X.
						for (int j = md.getColumnCount(); j >= 1; j--) {
							String value = rs.getString(j);
							Param param = new Param();
							param.setParamName(md.getColumnLabel(j).toUpperCase());
							// A SQL NULL yields a null object, so it is typed STRING; NUMBER
							// values are later bound as BigDecimal.
							param.setDataType(rs.getObject(j) instanceof Number ? Param.NUMBER : Param.STRING);
							param.setParamValues(new String[] { value });
							current.add(0, param);
						}
					}
					// These resources are closed and nulled here so that the finally block only
					// cleans up the statement that was running when a failure occurred.
					rs.close();
					rs = null;
				} else {
					ps.executeUpdate();
				}
				ps.close();
				ps = null;
			}
			return Param.toArray(current);
		} finally {
			cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * 把语句中的?与:名称换成JDBC占位符, 对应的参数(或null)依次放入binds
	 */
	private String parseSql(String sql, Param[] params, List binds) {
		// The same array serves for both the positional and the named lookups.
		return parseSql(sql, params, params, binds);
	}

	/**
	 * 同上, ?按params顺序取值, :名称在named中按参数名取值
	 */
	private String parseSql(String sql, Param[] params, Param[] named, List binds) {
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		int len = sql.length();
		int i = 0;
		while (i < len) {
			char c = sql.charAt(i);
			// A quoted literal is copied verbatim so that ? or : inside it is not taken as a
			// marker; an unterminated quote copies through to the end.
			if (c == '\'' || c == '"') {
				int end = sql.indexOf(c, i + 1);
				end = end < 0 ? len : end + 1;
				sb.append(sql.substring(i, end));
				i = end;
			} else if (c == '?') {
				// A ? beyond the end of params, or any ? when params is null, gets a null entry
				// and is bound as SQL NULL.
				binds.add(params != null && pos < params.length ? params[pos] : null);
				pos++;
				sb.append('?');
				i++;
			} else if (c == ':' && i + 1 < len
					&& Character.isJavaIdentifierStart(sql.charAt(i + 1))) {
				// A colon counts only when an identifier start follows it: ":ORDER_ID)" yields the
				// name ORDER_ID and one placeholder.
				int end = i + 1;
				while (end < len && Character.isJavaIdentifierPart(sql.charAt(end)))
					end++;
				// bind treats a null result, or one with no value, as SQL NULL.
				binds.add(Param.findParam(named, sql.substring(i + 1, end)));
				sb.append('?');
				i = end;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * 按分号拆分语句(引号内的分号除外), 空语句略去
	 */
	private String[] splitSql(String sql) {
		List stmts = new ArrayList();
		int start = 0;
		int len = sql.length();
		int i = 0;
		while (i <= len) {
			// Treating the end of the text as a ';' flushes the last statement when it has no
			// trailing semicolon.
			char c = i < len ? sql.charAt(i) : ';';
			if (c == '\'' || c == '"') {
				int end = sql.indexOf(c, i + 1);
				// Semicolons inside quotes do not split the text; an unterminated quote jumps to
				// the end, where the sentinel ';' flushes the rest.
				i = end < 0 ? len : end + 1;
				continue;
			}
			if (c == ';') {
				String stmt = sql.substring(start, i).trim();
				// Blank pieces are dropped, so "a;;b;" gives ["a","b"].
				if (stmt.length() > 0)
					stmts.add(stmt);
				start = i + 1;
			}
			i++;
		}
		return (String[]) stmts.toArray(new String[stmts.size()]);
	}

	/**
	 * 绑定参数: 数值型参数按数值, 其余按字符串, 没有值时为空
	 */
	private void bind(PreparedStatement ps, List binds) throws SQLException {
		for (int i = 0; i < binds.size(); i++) {
			Param param = (Param) binds.get(i);
			String value = null;
			// Only the first of a parameter's values is bound.
			if (param != null && param.getParamValues() != null
					&& param.getParamValues().length > 0)
				value = param.getParamValues()[0];
			if (value == null) {
				// Every null is bound with VARCHAR as its type, whatever the column type.
				ps.setNull(i + 1, Types.VARCHAR);
			} else if (param.getDataType() == Param.NUMBER) {
				// The value is trimmed first; text that is not numeric makes BigDecimal throw
				// NumberFormatException.
				ps.setBigDecimal(i + 1, new BigDecimal(value.trim()));
			} else {
				ps.setString(i + 1, value);
			}
		}
	}
}
