/*
 * Implements order document storage on SQL Server with one statement per operation, binding the
 * binary content through the DAOUtils image helpers; the Oracle and Sybase classes extend it. Each
 * method takes a connection from AbstractDAOImpl and passes it, with the statement and result set,
 * to cleanUp in a finally block. They are therefore released even when the SQL fails.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.news.dto.OrderDocDto;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrderDocDAOSQLServer extends AbstractDAOImpl
	implements OrderDocDAO {
	public OrderDocDAOSQLServer() {
	}

	public OrderDocDAOSQLServer(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * A null id is filled from the EOMS_ORDER_DOC sequence before the insert, so a caller-set id
	 * is kept and the same dto is returned.
	 */
	public OrderDocDto insertOrderDoc(OrderDocDto dto)
		throws SQLException, RequiredException, TooLongException, UOSException {
		
		//自动生成id的处理
		if (dto.getId() == null)
			dto.setId(
				new Long(SequenceGenerator.getSequenceValue("EOMS_ORDER_DOC", 9)));
		this.validate(dto);
		String INSERT_STATEMENT =
			"INSERT INTO EOMS_ORDER_DOC (ID,FILE_NAME,DOCUMENT_CONTENT) VALUES(?,?,?)";

		int index = 1;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = this.getConnection();
			stmt = con.prepareStatement(INSERT_STATEMENT);
			stmt.setLong(index++, dto.getId().longValue());
			stmt.setString(index++, dto.getFileName());
			DAOUtils.setImage(stmt, index++, dto.getDocumentContent());
			stmt.executeUpdate();
		} finally {
			this.cleanUp(con, null, stmt, null);
		}
		return dto;
	}

	public int updateOrderDoc(OrderDocDto dto)
		throws SQLException, RequiredException, TooLongException {
		this.validate(dto);
		String UPDATE_STATEMENT =
			"UPDATE EOMS_ORDER_DOC SET FILE_NAME=?,DOCUMENT_CONTENT=? WHERE ID=?";

		int index = 1;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = this.getConnection();
			stmt = con.prepareStatement(UPDATE_STATEMENT);
			// Binding order follows the placeholders: file name, then content, then the id in the
			// WHERE clause. The returned count is 0 when no row has that id.
			stmt.setString(index++, dto.getFileName());
			DAOUtils.setImage(stmt, index++, dto.getDocumentContent());
			stmt.setLong(index++, dto.getId().longValue());
			return stmt.executeUpdate();
		} finally {
			this.cleanUp(con, null, stmt, null);
		}
	}

	public int deleteOrderDoc(long id)
		throws SQLException, RequiredException {
		String DELETE_STATEMENT = "DELETE FROM EOMS_ORDER_DOC WHERE ID=?";
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = this.getConnection();
			stmt = con.prepareStatement(DELETE_STATEMENT);
			stmt.setLong(1, id);
			// Returns the number of deleted rows, which is 0 for an unknown id.
			return stmt.executeUpdate();
		} finally {
			this.cleanUp(con, null, stmt, null);
		}
	}

	public OrderDocDto selectOrderDocById(long id)
		throws IOException, SQLException {
		OrderDocDto dto = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String SELECT_BY_ID =
			"SELECT ID,FILE_NAME,DOCUMENT_CONTENT FROM EOMS_ORDER_DOC WHERE ID=?";
		try {
			con = this.getConnection();
			stmt = con.prepareStatement(SELECT_BY_ID);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			// If several rows shared an id, the last one read would win; with none, the method
			// returns null.
			while (rs.next()) {
				dto = new OrderDocDto();
				dto.setId(new Long(rs.getLong("ID")));
				dto.setFileName(rs.getString("FILE_NAME"));
				dto.setDocumentContent(DAOUtils.getImage(rs, 3));
			}
		} finally {
			this.cleanUp(con, null, stmt, rs);
		}
		return dto;
	}

	/**
	 * Only rejects a null dto; TooLongException is declared, but nothing here throws it.
	 */
	private void validate(OrderDocDto dto)
		throws RequiredException, TooLongException {

		if (dto == null)
			throw new RequiredException("EOMS_ORDER_DOC");
		
	}
}
