/*
 * Runs the p_jk_send_adsl stored procedure on a connection from AbstractDAOImpl and turns its
 * result code and message into a ResultDto. The connection and statement are released in finally,
 * even when the call fails.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.IntegerUtils;
import com.welvitor.iom.common.dto.ResultDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.log4j.Logger;

public class WorkOrderDirectTool extends AbstractDAOImpl{
	private static Logger logger = Logger.getLogger(WorkOrderDirectTool.class.getName());
	private static final String EXECUTE_PROCEDURE_SQL ="{call p_jk_send_adsl(?, ?, ?, ?)}";
	public ResultDto isCanSendADUnit(Long code,Long staffId)throws SQLException{
		Connection connection = null;
		Statement st = null;
		CallableStatement ct = null;
		ResultDto resultDto = new ResultDto();
		String msg;

		try {
			connection = getConnection();
			ct = connection.prepareCall(EXECUTE_PROCEDURE_SQL);
			// Staff id binds to the first parameter and code to the second; a null for either
			// throws before the call.
			ct.setLong(1,staffId.longValue());
			ct.setLong(2,code.longValue());
			//输出参数：3为结果码，4为结果信息
			ct.registerOutParameter(3, Types.NUMERIC);
			ct.registerOutParameter(4, Types.VARCHAR);

			ct.execute();
			Integer integer = IntegerUtils.valueOf(ct.getObject(3));
			String tmpMsg = ct.getString(4);
			// Messages of two characters or fewer, or null, become the bare failure text. Longer
			// messages pass through when the code is null or 0 and get the prefix otherwise; for
			// example, code 1 with timeout gives AD认证失败：timeout.
			if (tmpMsg != null && tmpMsg.length()>2) {
				if (integer == null || integer.intValue() == 0) {
					msg =tmpMsg ;
				} else {
					msg = "AD认证失败："+tmpMsg;
				}
			}else{
				msg = "AD认证失败";
			}

			resultDto.setId(integer);
			resultDto.setMsg(msg);
		} catch (SQLException ex) {
			logger.error(ex);
			throw ex;
		} finally {
			cleanUp(connection, ct, st, null);
		}
		return resultDto;
	}
}
