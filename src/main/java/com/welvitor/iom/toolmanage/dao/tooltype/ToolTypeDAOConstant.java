/*
 * SQL text and the class-name prefix shared by the tool-type DAO classes; every constant is
 * protected, so only code in this package can read them.
 */
package com.welvitor.iom.toolmanage.dao.tooltype;

public final class ToolTypeDAOConstant {
	/**
	 * 目前只查询ID,PARENT_TOOL_TYPE_ID,TOOL_TYPE_NAME,COMMENTS字段
	 */
	protected static final String QUERY_CONDITION = "select ID,PARENT_TOOL_TYPE_ID,TOOL_TYPE_NAME,COMMENTS from WO_TOOL_TYPE ";

	/**
	 * Binds by column position, so the four placeholders must follow the table's column order;
	 * insertToolType binds id, parent id, name, comments in that order.
	 */
	protected static final String INSERT_TOOLTYPE_SQL = "insert into WO_TOOL_TYPE values(?,?,?,?)";

	protected static final String UPDATE_TOOLTYPE_SQL = "update WO_TOOL_TYPE set TOOL_TYPE_NAME=?,COMMENTS=? where ID=?";

	protected static final String DELETE_TOOLTYPE_SQL = "delete from WO_TOOL_TYPE where ID=?";

	/**
	 * Prefix only: ToolTypeDAOFactory appends the database type to it to form the class it loads.
	 */
	protected static final String CLASS_NAME = "com.welvitor.iom.toolmanage.dao.tooltype.ToolTypeDAO";
}
