/*
 * Holds the SQL text and names shared by the tool DAO classes; the SQL members are protected, so
 * only classes in this package can use them. INSERT_TOOL_SQL lists no columns, so its eight
 * placeholders must follow the column order of WO_TOOL. UPDATE_TOOL_SQL binds the seven new values
 * first and the ID last. CLASS_NAME is the prefix to which ToolDAOFactory appends a database type.
 */
package com.welvitor.iom.toolmanage.dao.tool;

/**
 * 工具管理常量类
 */
public final class ToolDAOConstant
{
  /**
   * ToolManager.selectVehicle passes this tool type name to selectTools(String) to list vehicles.
   */
  public final static String VEHICLE_ID = "车辆";
  /**
   * SQL查询条件参数
   */
  protected final static String QUERY_CONDITION =
                 "select a.ID,a.TOOL_TYPE_ID,a.SERIAL_NUMBER,a.TOOL_NAME, "+
                 "a.STAFF_ID,a.ORG_ID,a.STATE,a.COMMENTS, staff.STAFF_NAME, "+
                 "org.ORG_NAME,c.TOOL_TYPE_NAME "+
                 "from WO_TOOL a "+
                 "left outer join UOS_STAFF staff "+
                 " on a.STAFF_ID=staff.STAFF_ID "+
                 "join UOS_ORG  org "+
                 "on a.ORG_ID=org.ORG_ID "+
                 "left outer join WO_TOOL_TYPE c "+
                 "on a.TOOL_TYPE_ID=c.ID ";
  
  /**
   * 根据工具类型查询工具ID
   */
  protected final static String QUERY_TOOLID_BY_TYPE  =
	  "select ID from WO_TOOL where TOOL_TYPE_ID=?";
  /**
   * 保存工具信息
   */
  protected final static String INSERT_TOOL_SQL=
    "insert into WO_TOOL values(?,?,?,?,?,?,?,?)";
  /**
   * 修改工具信息
   *    
   */
  protected final static String UPDATE_TOOL_SQL=
  	"update WO_TOOL set "
	+"TOOL_TYPE_ID=?,"
  	+"SERIAL_NUMBER=?,"
  	+"TOOL_NAME=?, "
	+"STAFF_ID=?,"
  	+"ORG_ID=?, "
  	+"STATE=?,"
  	+"COMMENTS=? "
  	+"where ID=? ";
  
  /*删除工具信息*/
  protected final static String DELETE_TOOL_SQL="delete from WO_TOOL "+"where ID=?";
  
  protected final static String DELETE_TOOL_SQL_TYPE_ID="delete from WO_TOOL "+"where TOOL_TYPE_ID=?";
  
  /*DAO实现类名前缀*/
  protected final static String CLASS_NAME=
	 "com.welvitor.iom.toolmanage.dao.tool.ToolDAO";
  
  protected final static String QUERY_GPRS_ID=
	 "select GPS_ID from WO_TOOL where ID=?";
}
