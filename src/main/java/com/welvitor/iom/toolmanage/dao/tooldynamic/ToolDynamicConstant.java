/*
 * Holds the SQL text and the implementation class-name prefix used by the tool-dynamic DAO code in
 * this package. The select and update statements are fixed strings, so each caller binds its
 * parameters by position.
 */
package com.welvitor.iom.toolmanage.dao.tooldynamic;

public final class ToolDynamicConstant{
	
	/**
	 * Reads the 15 WO_TOOL_DYNAMIC columns plus four staff names. Left outer joins keep a row even
	 * when a staff ID is null or unmatched; that name is then null.
	 */
	protected final static String QUERY_CONDITION = "select "
		+"a.ID,a.TOOL_ID,a.WORK_ORDER_ID,a.BRW_STAFF_ID," 
		+"a.USING_NOTES,a.LEND_DATE, a.PLAN_RETURN_DATE,a.FACT_RETURN_DATE,a.RETURN_NOTES,a.RET_STAFF_ID," 
		+"a.BRW_REG_STAFF_ID,a.RET_REG_STAFF_ID,a.STATE,a.COMMENTS,a.BRW_STAFF_CONTACT," 
		+"b.STAFF_NAME BRW_STAFF_NAME,c.STAFF_NAME RET_STAFF_NAME," 
		+"d.STAFF_NAME BRW_REG_STAFF_NAME,e.STAFF_NAME RET_REG_STAFF_NAME" 
		+" from WO_TOOL_DYNAMIC a left outer join UOS_STAFF  b on a.BRW_STAFF_ID=b.STAFF_ID " 
		+" left outer join UOS_STAFF  c on a.RET_STAFF_ID=c.STAFF_ID "
		+" left outer join UOS_STAFF  d on a.BRW_REG_STAFF_ID=d.STAFF_ID "
		+" left outer join UOS_STAFF  e on a.RET_REG_STAFF_ID=e.STAFF_ID ";
	
	/**
	 * Without a column list, the 15 placeholders bind by the table's own column order.
	 */
	protected final static String INSERT_DYNAMICTOOL_SQL="insert into WO_TOOL_DYNAMIC " +
					"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Binds the nine SET values in the order shown, then ID as parameter 10. TOOL_ID,
	 * WORK_ORDER_ID and the other staff IDs are left unchanged.
	 */
	protected final static String UPDATE_DYNAMICTOOL_SQL=	"update WO_TOOL_DYNAMIC "+
					"set " +
					"BRW_STAFF_ID=?," +
					"USING_NOTES=?, " +
					"LEND_DATE=?," +
					"PLAN_RETURN_DATE=?," +
					"FACT_RETURN_DATE=?," +
					"RETURN_NOTES=?," +
					"COMMENTS=?," +	
					"STATE=?," +
					"BRW_STAFF_CONTACT=?" +				
					" where ID=? ";
	
	protected final static String DELETE_DYNAMICTOOL_SQL="delete from WO_TOOL_DYNAMIC where ID=?";
	
	/**
	 * The factory appends the database type to this prefix to form the concrete DAO class name.
	 */
	protected static final String CLASS_NAME="com.welvitor.iom.toolmanage.dao.tooldynamic.ToolDynamicDAO";
}
