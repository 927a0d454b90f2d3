/*
 * Runs plain JDBC statements against the INPUT_TYPE table, getting connections from the inherited
 * AbstractDAOImpl and releasing them through its cleanUp in each finally block. Insert and update
 * first pass the DTO through validate, which checks nulls and column lengths before any connection
 * is opened. Insert and update address a row by its INPUT_TYPE code, while delete and the single
 * lookup filter on an ID column. Each method opens and releases its own connection, so calls share
 * no state.
 */
package com.welvitor.iom.orderdesign.dao.inputtype;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.orderdesign.dto.InputTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class InputTypeDAOSQLServer extends AbstractDAOImpl implements InputTypeDAO
{
	public InputTypeDAOSQLServer()
	{
		super();
	}

	/**
	 * Hands the data source name and transaction flag to AbstractDAOImpl; the factory's reflection
	 * uses the no-argument constructor instead.
	 */
	public InputTypeDAOSQLServer(String dataSourceName, boolean transactional)
	{
		super(dataSourceName,transactional);
	}

	public InputTypeDto insertInputType(InputTypeDto value) throws SQLException,RequiredException,TooLongException
	{
	    validate(value); 
		String sql = "insert into "
			+"INPUT_TYPE(INPUT_TYPE,INPUT_TYPE_NAME,COMMENTS)"
		+" values(?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(i++, value.getInputType());
			ps.setString(i++, value.getInputTypeName());
			ps.setString(i++, value.getComments());
			
			ps.executeUpdate();
		}finally {
	    	cleanUp(con,null,ps,null);
		}
		// Returns the same DTO it was given; no generated key is read back.
		return value;
	}
	
	public int updateInputType(InputTypeDto value) throws SQLException,RequiredException,TooLongException
	{
   		validate(value);
		String sql = "update "
			+"INPUT_TYPE set "
			+"INPUT_TYPE_NAME=?,"
			+"COMMENTS=?"
		+" where "
			+"INPUT_TYPE=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(i++, value.getInputTypeName());
			ps.setString(i++, value.getComments());
			// The code is bound last because it fills the WHERE placeholder; the result is the
			// updated row count, 0 when no row has that code.
			ps.setString(i++, value.getInputType());
			
			return ps.executeUpdate();
		}finally {
	    	cleanUp(con,null,ps,null);
		}
	}
	
	public int deleteInputType(long id) throws SQLException,RequiredException
	{
		String sql = "delete from INPUT_TYPE where ID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(1, id);
			return ps.executeUpdate();
		}finally {
	    	cleanUp(con,null,ps,null);
		}
	}
	
	public InputTypeDto selectInputTypeById(long id) throws SQLException
	{
		InputTypeDto value = null;
		String sql = "select * from INPUT_TYPE where ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
		con = this.getConnection();
		ps = con.prepareStatement(sql);
		ps.setLong(1, id);
		rs = ps.executeQuery();
		// If several rows match, each one overwrites value and the last is returned; with no match
		// the result stays null.
		while (rs.next()) {
			value = new InputTypeDto();
			value.setInputType(rs.getString("INPUT_TYPE"));
			value.setInputTypeName(rs.getString("INPUT_TYPE_NAME"));
				value.setComments(rs.getString("COMMENTS"));
			}
		}finally {
	    	cleanUp(con,null,ps,rs);
		}
		return value;
	}
	
	public InputTypeDto[] selectInputType() throws SQLException
	{
		InputTypeDto dto = null;
		ArrayList all = new ArrayList();
		String sql = "select * from INPUT_TYPE";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
		 con = this.getConnection();
		 ps = con.prepareStatement(sql);
		 rs = ps.executeQuery();
		
		 while (rs.next()) {
		 	dto = new InputTypeDto();
			dto.setInputType(rs.getString("INPUT_TYPE"));
			// Only the code and name are copied here, so list results have COMMENTS unset.
			dto.setInputTypeName(rs.getString("INPUT_TYPE_NAME"));
			all.add(dto);
		 }
		}finally {
	    	cleanUp(con,null,ps,rs);
		}
		// An empty table yields a zero-length array, not null.
		InputTypeDto[] results = new InputTypeDto[all.size()];
		return (InputTypeDto[])all.toArray(results); 
	}
	
	/**
	 * Checks fields in order and throws on the first problem: the code is required and at most 3
	 * chars, the name is required and at most 60, and comments are optional and at most 120. For
	 * example, a code of ABCD has length 4 and raises TooLongException naming
	 * INPUT_TYPE.INPUT_TYPE before the name is looked at.
	 */
	private void validate(InputTypeDto value) throws RequiredException,TooLongException
	{
		if  (value==null) {
			throw new RequiredException("INPUT_TYPE");
		}
		if (value.getInputType()==null) {
			throw new RequiredException("INPUT_TYPE.INPUT_TYPE");
		} else if (value.getInputType()!=null && value.getInputType().length()>3) {
			throw new TooLongException("INPUT_TYPE.INPUT_TYPE");
		}
		if (value.getInputTypeName()==null) {
			throw new RequiredException("INPUT_TYPE.INPUT_TYPE_NAME");
		} else if (value.getInputTypeName()!=null && value.getInputTypeName().length()>60) {
			throw new TooLongException("INPUT_TYPE.INPUT_TYPE_NAME");
		}
		if (value.getComments()!=null && value.getComments().length()>120) {
			throw new TooLongException("INPUT_TYPE.COMMENTS");
		}
		return;
	}
}
