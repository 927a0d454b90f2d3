/*
 * Reads and writes OM_AFFIX_DOC_SCOPE rows, each linking a document ID to a party type and party
 * ID. The batch insert draws a new sequence ID for each DTO and sends every row in one JDBC batch.
 * The query groups a document's party IDs into lists keyed by party type. Both methods take a
 * connection from the inherited getConnection and release it through cleanUp in a finally block.
 */
package com.welvitor.iom.order.dao.affixdocscope;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.order.dto.AffixDocScopeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AffixDocScopeDAOImpl extends AbstractDAOImpl implements AffixDocScopeDAO
{
	/**
	 * 执行批量插入操作
	 */
	public int[] executeAffxiDocScopeBatch(AffixDocScopeDto[] affixDocScopeDto)throws SQLException, UOSException
	{		
		StringBuffer insertSql = new StringBuffer();
		insertSql.append("INSERT INTO OM_AFFIX_DOC_SCOPE").append("(");
		insertSql.append("ID").append(",");
		insertSql.append("DOC_ID").append(",");
		insertSql.append("PARTY_TYPE").append(",");
		insertSql.append("PARTY_ID").append(")");  
		insertSql.append(" VALUES(?,?,?,?)");
		Connection con = null;
		PreparedStatement prepstmt = null;
		try
		{
			con = getConnection();
			prepstmt = con.prepareStatement(insertSql.toString());
			prepstmt.clearBatch();
			for (int i = 0; i < affixDocScopeDto.length; i++)
			{
				// k walks the four placeholders in order (ID, DOC_ID, PARTY_TYPE, PARTY_ID) and
				// restarts at 1 for each row.
				int k = 1;
				AffixDocScopeDto affixDocScope = affixDocScopeDto[i];
				// One sequence call per row, so three DTOs use up three IDs before the batch is
				// sent.
				Long seqId = new Long(SequenceGenerator.getSequenceValue("OM_AFFIX_DOC_SCOPE", 9));
				prepstmt.setLong(k++, seqId.longValue());
				// A null DOC_ID or PARTY_ID is bound as a NUMERIC SQL NULL rather than unboxed.
				if (affixDocScope.getDocId() != null)
					prepstmt.setLong(k++, affixDocScope.getDocId().longValue());
				else
					prepstmt.setNull(k++, java.sql.Types.NUMERIC);
				prepstmt.setString(k++, affixDocScopeDto[i].getPartyType());
				if (affixDocScope.getPartyId() != null)
					prepstmt.setLong(k++, affixDocScope.getPartyId().longValue());
				else
					prepstmt.setNull(k++, java.sql.Types.NUMERIC);
				prepstmt.addBatch();
			}
			// The returned counts follow the order in which the DTOs were added.
			int index[] = prepstmt.executeBatch();
			return index;
		}
		finally
		{
			cleanUp(con, null, prepstmt, null);
		}
	}
	
	/** 查询适用范围 */
	public HashMap qryAffixDocScope(Long docId)throws SQLException{
		StringBuffer qry = new StringBuffer();
		qry.append("\n SELECT ");
		qry.append("\n DOC_ID, ");
		qry.append("\n PARTY_TYPE, ");
		qry.append("\n PARTY_ID ");
		qry.append("\n FROM OM_AFFIX_DOC_SCOPE ");
		qry.append("\n WHERE DOC_ID=? ");
		qry.append("\n ORDER BY PARTY_TYPE ");
		HashMap returnMap = new HashMap();
		Connection con = null;
		PreparedStatement prepstmt = null;
		ResultSet rst = null;
		try
		{	
			List partys = null;
			String partyType = "";
			con = getConnection();
			prepstmt = con.prepareStatement(qry.toString());
			prepstmt.setLong(1,docId.longValue());
			rst = prepstmt.executeQuery();
			while(rst.next())
			{
				// Rows come sorted by PARTY_TYPE, so a new list starts only when the type changes;
				// for example, types A, A, B give {A=[id1,id2], B=[id3]}.
				if(!rst.getString("PARTY_TYPE").equals(partyType))
				{
					partyType = rst.getString("PARTY_TYPE");
					partys = new ArrayList();
					returnMap.put(partyType,partys);
				}
				// PARTY_ID is read as a String, so the map's lists hold strings, not Longs.
				partys.add(rst.getString("PARTY_ID"));
			}
						
			return returnMap;
		}
		finally
		{
			cleanUp(con, null, prepstmt, rst);
		}
	}
}
