/*
 * Supplies SQL Server versions of six RequireOrderOperDAO methods on top of
 * RequireOrderOperDAOImpl, covering resource assignment rows and attachment records. The inserts
 * bind nulls explicitly and leave the content columns null. Attachment bytes go in a second call:
 * insertProjectAttach or insertOrderAttach returns the new id, and writeBlob or writeOrderBlob
 * updates DOC_CONTENT for that id. Each method opens its own connection with getConnection and
 * hands it to cleanUp in finally.
 */
package com.welvitor.iom.orderaccept.dao.requireorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class RequireOrderOperDAOSQLServer extends RequireOrderOperDAOImpl {
	public void insertResAssgin(ResAssignResultDto resAssignResultDto)
	throws SQLException {
		// The row id comes from the dto, not the sequence, so a null id is inserted as NULL.
		String insertSql = "INSERT INTO PM_RES_ASSIGN(ID,OUT_SYSTEM,res_content,CREATED_DATE,WORK_ORDER_ID) VALUES(?,?,null,?,?)";
		Connection connection = null;
		PreparedStatement preStat = null;
		int index = 1;
		try {
			connection = getConnection();
			preStat = connection.prepareStatement(insertSql);
			// index advances in both branches, so the four placeholders stay aligned: ID 1,
			// OUT_SYSTEM 2, CREATED_DATE 3, WORK_ORDER_ID 4. A null field becomes SQL NULL.
			if (resAssignResultDto.getResAssignId() != null) {
				preStat.setLong(index++, resAssignResultDto.getResAssignId()
						.longValue());
			}
			else {
				preStat.setNull(index++, Types.NUMERIC);
			}
			if (resAssignResultDto.getOutSystem() != null) {
				preStat.setString(index++, resAssignResultDto.getOutSystem());
			}
			else {
				preStat.setNull(index++, Types.VARCHAR);
			}

			if (resAssignResultDto.getCreatedDate() != null) {
				preStat.setTimestamp(index++, new java.sql.Timestamp(
						resAssignResultDto.getCreatedDate().getTime()));
			}
			else {
				preStat.setNull(index++, Types.VARCHAR);
			}
			if (resAssignResultDto.getWorkOrderId() != null) {
				preStat.setLong(index++, resAssignResultDto.getWorkOrderId()
						.longValue());
			}
			else {
				preStat.setNull(index++, Types.NUMERIC);
			}
			preStat.executeUpdate();
		}
		finally {
			cleanUp(connection, null, preStat, null);
		}
	}
	
	public Long[] insertResAssgin(Long[] resAssginIds)
			throws SQLException, UOSException {
		String insertSql = "INSERT INTO PM_RES_ASSIGN(ID,CREATED_DATE,res_content,WORK_ORDER_ID) VALUES(?,?,null,?)";
		Connection connection = null;
		PreparedStatement preStat = null;
		// One timestamp is taken before the loop, so every row in the batch gets the same
		// CREATED_DATE.
		java.util.Date date = new java.util.Date();
		// A null array fails here with NullPointerException before any connection is opened.
		Long[] reqs = new Long[resAssginIds.length];
		try {
			connection = getConnection();
			preStat = connection.prepareStatement(insertSql);

			preStat.clearBatch();
			for (int i = 0; i < resAssginIds.length; i++) {
				// index restarts at 1 for each row because every batch entry rebinds all three
				// parameters.
				int index = 1;
				// A fresh id is drawn for each element and kept at the same position. Input {7,
				// null} yields rows with WORK_ORDER_ID 7 and NULL, and the method returns their
				// two new ids in that order.
				long resAssignId = SequenceGenerator.getSequenceValue("PM_RES_ASSIGN",9);
				reqs[i] = new Long(resAssignId);
				preStat.setLong(index++, resAssignId);

				preStat.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
				if (resAssginIds[i] != null) {
					preStat.setLong(index++, resAssginIds[i].longValue());
				}
				else {
					preStat.setNull(index++, Types.NUMERIC);
				}
				preStat.addBatch();
			}
			// Sequence values are already consumed at this point; if the batch fails, the
			// exception propagates and the ids are not returned.
			preStat.executeBatch();
			return reqs;
		}
		finally {
			cleanUp(connection, null, preStat, null);
		}
	}

	public Long insertProjectAttach(String docName) throws SQLException,
			UOSException {
		Connection connection = null;
		PreparedStatement preStat = null;
		
		Long catId = null;
		try {
			connection = getConnection();
			// The id is drawn before the insert so it can be bound and then returned.
			catId = new Long(SequenceGenerator.getSequenceValue(
					"OM_PROJECT_ATTACH",9));
			StringBuffer insetSql = new StringBuffer(
					"INSERT INTO OM_PROJECT_ATTACH(PROJECT_ATTACH_ID,DOC_NAME,DOC_CONTENT,CREATE_DATE) VALUES(?,?,null,?)");
			int index = 1;
			preStat = connection.prepareStatement(insetSql.toString());
			preStat.setLong(index++, catId.longValue());
			preStat.setString(index++, docName);
			java.util.Date date = new java.util.Date();
			preStat.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
			preStat.executeUpdate();
		}
		finally {
			cleanUp(connection, null, preStat, null);
		}
		// The caller passes this id to writeBlob to fill the DOC_CONTENT left null above.
		return catId;
	}
	
	public Long insertOrderAttach(String docTitle) throws SQLException,UOSException {
	    
	    Connection connection = null;
		PreparedStatement preStat = null;
		
		Long atchId = null;
		try {
			connection = getConnection();
	
			// This follows the insertProjectAttach pattern but on OM_AFFIX_DOC; the returned id is
			// the key that writeOrderBlob updates.
			atchId = new Long(SequenceGenerator.getSequenceValue("OM_AFFIX_DOC",9));
			StringBuffer insetSql = new StringBuffer("INSERT INTO OM_AFFIX_DOC(ID,DOC_TITLE,DOC_CONTENT,CREATE_DATE) VALUES(?,?,null,?)");
			int index = 1;
			preStat = connection.prepareStatement(insetSql.toString());
			preStat.setLong(index++,atchId.longValue());
			preStat.setString(index++,docTitle);
			java.util.Date date = new java.util.Date();
			preStat.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
			preStat.executeUpdate();
		}
		finally {
			cleanUp(connection, null, preStat, null);
		}
		return atchId;
	}
	

	public void writeOrderBlob(Long orderAttachId, byte[] content)
			throws SQLException {
		Connection connection = null;
		PreparedStatement preStat = null;
		ResultSet rs = null;
		String insertSql = "update OM_AFFIX_DOC set DOC_CONTENT=?   WHERE ID=? ";
	
		try {
			connection = getConnection();
	
			preStat = connection.prepareStatement(insertSql);
	
			// The id is bound to the second placeholder before the content check; a null id throws
			// NullPointerException here.
			preStat.setLong(2, orderAttachId.longValue());
			
			// Null content is refused with SQLException before the statement runs, so this method
			// never sets DOC_CONTENT to NULL.
			if(content==null){
				throw new SQLException("NOT FOUND CONTENT RECORD");
			}
			
			preStat.setBytes(1,content);
			
			
			// If no row has this id, the update affects nothing and no exception is raised, since
			// the returned count is not checked.
			preStat.executeUpdate();
		}
		catch (SQLException e) {
			throw (e);
		}
		finally {
			cleanUp(connection, null, preStat, rs);
		}
	}

     /**
     * 将字节数组写入项目附件的DOC_CONTENT字段
     */
	public void writeBlob(Long projectAttachId, byte[] content)
			throws SQLException {
		Connection connection = null;
		PreparedStatement preStat = null;
		ResultSet rs = null;
		String insertSql = "update OM_PROJECT_ATTACH set DOC_CONTENT =?  WHERE PROJECT_ATTACH_ID=? ";
	
		try {
			connection = getConnection();
	
			preStat = connection.prepareStatement(insertSql);
	
			preStat.setLong(2, projectAttachId.longValue());
			
			if(content==null){
				throw new SQLException("NOT FOUND CONTENT RECORD");
			}
			// Binds through DAOUtils.setImage, where writeOrderBlob uses setBytes; the null check
			// above has already rejected null content.
			DAOUtils.setImage(preStat, 1, content);
			
			preStat.executeUpdate();
		}
		catch (SQLException e) {
			throw (e);
		}
		finally {
			cleanUp(connection, null, preStat, rs);
		}
	}
}
