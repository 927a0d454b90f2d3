/*
 * Writes work order reminder rows to WO_WORK_ORDER_WARN. insertWorkOrderWarn adds a row under a
 * key drawn from a sequence and returns that key. updateWorkOrderWarn rewrites the row that
 * matches the dto's id. Both take a connection from AbstractDAOImpl and release it with cleanUp in
 * a finally block, so the statement and connection are closed on success and failure alike.
 */
package com.welvitor.iom.workorder.dao.workorderwarn;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * 工单提醒处理实现
 */
public class WorkOrderWarnDAOImpl extends AbstractDAOImpl implements WorkOrderWarnDAO {
	
	/**
	 * 保存工单提醒
	 */
	@Override	
	public Long insertWorkOrderWarn(WorkOrderWarnDto dto) throws SQLException, UOSException {
        Connection conn = null;
		PreparedStatement ps = null;
		Long id=null;
		try {
			conn = this.getConnection();			
			// The new key comes from the WO_WORK_ORDER_WARN sequence. It is returned to the caller
			// but not written back to dto.
			id = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_WARN",9));
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO WO_WORK_ORDER_WARN(");
			sql.append("ID,");
			sql.append("WORK_ORDER_ID,");
			sql.append("HINT_TYPE,");
			sql.append("WARN_TYPE,");
			sql.append("CREATE_DATE,");
			sql.append("HINT_CONTENT,");
			sql.append("HINT_TELPHONE,");
			sql.append("TACHE_ALERM_RULE_ID,");
			sql.append("SEND_DATE,");
			sql.append("SEND_TIMES,");
			sql.append("STATE)");
			sql.append("VALUES(?,?,?,?,?,?,?,?,?,?,?)");			
			ps = conn.prepareStatement(sql.toString());
			// Parameters follow the column order above, with n going from 1 to 11. Every null
			// field except the phone becomes SQL NULL, so exactly eleven values are always bound.
			int n=1;
			ps.setLong(n++, id);
			if (dto.getWorkOrderId() != null)
				ps.setLong(n++, dto.getWorkOrderId());
			else
				ps.setNull(n++, Types.NUMERIC);	
			if (dto.getHintType() != null)
				ps.setString(n++, dto.getHintType());
			else
				ps.setNull(n++, Types.NUMERIC);	
			if (dto.getWarnType() != null)
				ps.setString(n++, dto.getWarnType());
			else
				ps.setNull(n++, Types.NUMERIC);	
			if (dto.getCreateDate() != null)
				ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(dto.getCreateDate()));
			else
				ps.setNull(n++, Types.DATE);
			if (dto.getHintContent() != null)
				ps.setString(n++, dto.getHintContent());
			else
				ps.setNull(n++, Types.NUMERIC);	
			// The phone is bound as given, null included.
			ps.setString(n++, dto.getHintTelphone());
			if (dto.getTacheAlermRuleId() != null)
				ps.setLong(n++, dto.getTacheAlermRuleId());
			else
				ps.setNull(n++, Types.NUMERIC);	
			if (dto.getSendDate() != null)
				ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(dto.getSendDate()));
			else
				ps.setNull(n++, Types.DATE);
			if (dto.getSendTimes() != null)
				ps.setLong(n++, dto.getSendTimes());
			else
				ps.setNull(n++, Types.NUMERIC);	
			if (dto.getState() != null)
				ps.setString(n++, dto.getState());
			else
				ps.setNull(n++, Types.NUMERIC);		
			// SQLException is rethrown unchanged. UOSException from the connection or the sequence
			// passes straight to the caller.
			ps.executeUpdate();		
		} catch (SQLException e1) {
			throw e1;
		} finally {
			cleanUp(conn, (Statement) null, ps, (ResultSet) null);
		}
		return id;
	}
	/**
	 * 更新工单提醒
	 */
	@Override	
	public void updateWorkOrderWarn(WorkOrderWarnDto dto) throws SQLException {
        Connection conn = null;        
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();			
			StringBuffer sql = new StringBuffer();
			// The SET list always starts with HINT_TELPHONE, so a null phone clears that column.
			// Every other column is added only when its field is non-null; otherwise it keeps its
			// stored value. CREATE_DATE is never changed here.
			sql.append("UPDATE WO_WORK_ORDER_WARN SET ");	
			sql.append("HINT_TELPHONE=?");			
			if(dto.getWorkOrderId() != null)
				sql.append(",WORK_ORDER_ID=?");
			if(dto.getHintType() != null)
				sql.append(",HINT_TYPE=?");	
			if(dto.getWarnType() != null)
				sql.append(",WARN_TYPE=?");					
			if(dto.getHintContent() != null)
				sql.append(",HINT_CONTENT=?");	
			if(dto.getTacheAlermRuleId() != null)
				sql.append(",TACHE_ALERM_RULE_ID=?");	
			if(dto.getSendDate() != null)
				sql.append(",SEND_DATE=?");	
			if(dto.getSendTimes()!= null)
				sql.append(",SEND_TIMES=?");	
			if(dto.getState() != null)
				sql.append(",STATE=?");
			sql.append(" WHERE ID=?");			
			ps = conn.prepareStatement(sql.toString());
			// Parameters must be bound in the order the clauses were appended. For example, with
			// only hintType and state set, the SQL is SET HINT_TELPHONE=?,HINT_TYPE=?,STATE=?
			// WHERE ID=?, bound as phone 1, hintType 2, state 3 and id 4.
			int n=1;
			ps.setString(n++,dto.getHintTelphone());
			if (dto.getWorkOrderId() != null)
				ps.setLong(n++, dto.getWorkOrderId());
			if(dto.getHintType() != null)
				ps.setString(n++,dto.getHintType());
			if(dto.getWarnType() != null)
				ps.setString(n++,dto.getWarnType());
			if(dto.getHintContent() != null)
				ps.setString(n++,dto.getHintContent());
			if(dto.getTacheAlermRuleId() != null)
				ps.setLong(n++,dto.getTacheAlermRuleId());
			if(dto.getSendDate() != null)
				ps.setTimestamp(n++, DateUtilities.dateToTimeStamp(dto.getSendDate()));
			if(dto.getSendTimes() != null)
				ps.setLong(n++,dto.getSendTimes());
			if(dto.getState() != null)
				ps.setString(n++,dto.getState());		
			// The id always binds last, for the WHERE clause. The updated row count is not
			// checked, so an id that matches no row ends without error.
			ps.setLong(n++,dto.getId());
			ps.executeUpdate();		
		} catch (SQLException e) {
			throw e;
		} finally {
            cleanUp(conn, (Statement) null, ps,null);
		}
	}	
}
