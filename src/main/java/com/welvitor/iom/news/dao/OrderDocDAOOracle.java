/*
 * Stores order documents on Oracle in two steps. The insert writes the id and file name with an
 * empty BLOB, then setDocumentContent reopens the row with SELECT FOR UPDATE and writes the bytes
 * into that BLOB. Update, delete and selectOrderDocById are inherited from OrderDocDAOSQLServer,
 * while selectEomsOrderDocById reads the row through the standard Blob interface instead.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.news.dto.OrderDocDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrderDocDAOOracle extends OrderDocDAOSQLServer {
	public OrderDocDAOOracle() {
	}

	public OrderDocDAOOracle(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	public OrderDocDto insertOrderDoc(OrderDocDto dto)
		throws SQLException, RequiredException, TooLongException, UOSException {
		
		//自动生成id的处理
		if (dto.getId() == null)
			dto.setId(
				new Long(SequenceGenerator.getSequenceValue("EOMS_ORDER_DOC", 9)));

		int index = 1;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			//先insert简单字段
			con = this.getConnection();
			stmt =
				con
					.prepareStatement(
						"insert into eoms_order_doc (id,file_name,document_content)         values(?,?,EMPTY_BLOB())");
			stmt.setLong(index++, dto.getId().longValue());
			stmt.setString(index++, dto.getFileName());
			stmt.executeUpdate();
		} finally {
			this.cleanUp(con, null, stmt, null);
		}
		// Runs only after the insert because setDocumentContent needs the row to exist; with no
		// matching row it throws SQLException instead of writing.
		this.setDocumentContent(dto.getId().longValue(), dto.getDocumentContent());
		return dto;
	}



	/**
	 * setDocumentContent for oracle.
	 * @param id
	 * @param content
	 * @throws SQLException
	 */
	public void setDocumentContent(long id, byte[] content)
		throws SQLException {
		String selectStatement =
			"SELECT document_content FROM eoms_order_doc WHERE ID=? for update ";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			con = this.getConnection();
			// The row is opened updatable and locked by FOR UPDATE so the BLOB can be written in
			// place while no other session changes it.
			stmt =
				con.prepareStatement(
					selectStatement,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);
			stmt.setLong(1, id);

			rs = stmt.executeQuery();
			if (rs.next()) {
				DAOUtils.setBlob(rs, 1, content);
			} else {
				throw new SQLException("NOT FOUND BULLITE RECORD");
			}
		} finally {
			this.cleanUp(con, null, stmt, rs);
		}
	}
	
	public OrderDocDto
	selectEomsOrderDocById(long id)
	throws SQLException {
		// Stays null when no row has this id.
		OrderDocDto result = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String SELECT_BY_ID =
			"select id,file_name,document_content from eoms_order_doc where id=?";
		try {
			con = this.getConnection();
			stmt = con.prepareStatement(SELECT_BY_ID);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				result = new OrderDocDto();
				result.setId(new Long(rs.getLong(1)));
				result.setFileName(rs.getString(2));
				// A null BLOB leaves the content null; otherwise all bytes are read starting at
				// position 1, since JDBC Blob offsets start at 1.
				Blob blob = rs.getBlob(3);
				if (blob != null){
					result.setDocumentContent(
						blob.getBytes(1, (int) blob.length()));
				}
			}
		} finally {
			this.cleanUp(con, null, stmt, rs);
		}
		return result;
	}

}
