package com.welvitor.iom.order.dao.orderquery;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {
	private static String RES_PASS = messageRes.getString("ORDER_MSG_PASS");	
	private static String RES_CANNOT_PASS = messageRes.getString("ORDER_MSG_CANNOT_PASS");
	private static String RES_PROCESSING = messageRes.getString("ORDER_MSG_PROCESSING");
	private static String RES_PIGEONHOLED = messageRes.getString("ORDER_MSG_PIGEONHOLED");
	private static String RES_CANCELLED = messageRes.getString("ORDER_MSG_CANCELLED");
    /*
     * 资源修改查询
     */
	 public ResChangeOrderPageDto queryResChangeOrderByCond(Param[] params,int pageIndex,int pageSize) throws RequiredException, SystemException, SQLException, ParseException, DAOSysException
	  {
		 ResChangeOrderPageDto result = new ResChangeOrderPageDto(); 
		 
		 	Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			String strSql = new StringBuffer()
	        .append("SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,ORCO.IS_OK,ORCO.COMMENTS," 
								+"ORCO.CREATE_DATE,ORCO.STATE,ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,ORCO.START_STAFF_NAME,ORCO.CONFIRM_STAFF_NAME," 
								+"ORCO.START_ORG_NAME,ORCO.CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE,OSO.ACC_NBR ACCNBR ")
	        .append("FROM OM_RES_CHANGE_ORDER ORCO JOIN OM_ORDER OO ON ORCO.ID=OO.ID JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID ")
	        .append("JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY ")
	        .append("JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID ")
	        .append("JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID  JOIN OM_SERVICE_ORDER OSO ON OSO.ID=ORS.SERVICE_ORDER_ID")
	        .toString();		
			
			StringBuffer bufSql = new StringBuffer(50);
			bufSql.append(strSql);
			bufSql.append(" WHERE OO.AREA_ID IN (") ;
			bufSql.append(Param.findParam(params, "AREA_IDS").getParamValues()[0]);
			bufSql.append(") ");
			
			if(Param.findParam(params, "STATES").getParamValues()[0]!=null && !Param.findParam(params, "STATES").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.STATE IN ('");
				bufSql.append(Param.findParam(params, "STATES").getParamValues()[0]);
				bufSql.append("')");				
			}
			if(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0]!=null && !Param.findParam(params, "START_STAFF_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.START_STAFF LIKE '%");
				bufSql.append(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "START_ORG_NAME").getParamValues()[0]!=null && !Param.findParam(params, "START_ORG_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.START_ORG LIKE '%");
				bufSql.append(Param.findParam(params, "START_ORG_NAME").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0]!=null && !Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CONFIRM_STAFF LIKE '%");
				bufSql.append(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0]!=null && !Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CONFIRM_ORG LIKE '%");
				bufSql.append(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0]!=null && !Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.RES_MODIFY_REASON LIKE '%");
				bufSql.append(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0]!=null && !Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND OO.ORDER_CODE LIKE '%");
				bufSql.append(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] !=null && !Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0].trim().equals(""))
			{
				
				bufSql.append(" AND OO.ORDER_TITLE LIKE '%");
				bufSql.append(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0]);
				bufSql.append("%'");
			}
			if(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0]!=null && !Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND URR.ID IN (");
				bufSql.append(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0]);
				bufSql.append(")");				
			}
			if(Param.findParam(params, "RES_MODIFYS").getParamValues()[0]!=null && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.RES_MODIFY IN (");
				bufSql.append(Param.findParam(params, "RES_MODIFYS").getParamValues()[0]);
				bufSql.append(")");				
			}
			if(Param.findParam(params, "ISOK").getParamValues()[0] != null && !Param.findParam(params, "ISOK").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.IS_OK IN ('");
				bufSql.append(Param.findParam(params, "ISOK").getParamValues()[0]);
				bufSql.append("')");				
			}
			if(Param.findParam(params, "START_DATE").getParamValues()[0]!=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CREATE_DATE >= ?");				
			}
			if(Param.findParam(params, "END_DATE").getParamValues()[0]!=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND ORCO.CREATE_DATE <= ?");				
			}
			if(Param.findParam(params, "ACC_NBR").getParamValues()[0]!=null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			{
				bufSql.append(" AND OSO.ACC_NBR LIKE '%");
				bufSql.append(Param.findParam(params, "ACC_NBR").getParamValues()[0]);
				bufSql.append("%'");				
			}

			strSql = bufSql.toString();
			
			strSql = strSql + getSql(params);
			
			int totalCount = getResChangeOrderListCount(strSql,params);

			if (pageSize<0){
				pageSize = totalCount - pageIndex;
			}
			
			if(totalCount==0){
				result.setTotalSize(0);
				return result;
			}
			
			result.setTotalSize((int)Math.ceil((double)totalCount/pageSize));		
	
			int loopCount = 0;
			if(pageIndex >= result.getTotalSize()){
				pageIndex =  result.getTotalSize();
				loopCount = totalCount - (pageIndex-1)*pageSize;
			}else{
				loopCount = pageSize;
			}
			
			result.setPageIndex(pageIndex);
			result.setPageSize(pageSize);
			result.setTotalRecords(totalCount);

			try{			
				conn = getConnection();
				strSql = DAOUtils.populateQuerySQL(strSql, (pageIndex -1) * pageSize,loopCount, conn);
				ps = conn.prepareStatement(strSql);
				
				int i = 1;

				SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");  
				if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(startDate));
				}
				if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(endDate));
				}
				if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(startDate));
				}
				if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
				{
					java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
					ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(endDate));
				}				
			
				rs = ps.executeQuery();			

				ResChangeOrderDto rcoDto = null;
				List resChangeOrders = new ArrayList();
				while(rs.next()){
					rcoDto = new ResChangeOrderDto();
					rcoDto.setId(new Long(rs.getLong("ID")));
					rcoDto.setAreaName(rs.getString("AREA_NAME"));
					rcoDto.setComments(rs.getString("COMMENTS"));
					rcoDto.setConfirmOrgname(rs.getString("CONFIRM_ORG_NAME"));
					rcoDto.setConfirmStaffName(rs.getString("CONFIRM_STAFF_NAME"));
					rcoDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					rcoDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
					rcoDto.setResChgOrderCode(rs.getString("ORDER_CODE"));
					rcoDto.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
					rcoDto.setResModifyName(rs.getString("RES_MODIFY_NAME"));
					rcoDto.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
					rcoDto.setServiceName(rs.getString("SERVICE_NAME"));
					rcoDto.setStartOrgName(rs.getString("START_ORG_NAME"));
					rcoDto.setStartStaffName(rs.getString("START_STAFF_NAME"));
					rcoDto.setAccNbr(rs.getString("ACCNBR"));
					if(rs.getString("IS_OK")!=null && rs.getString("IS_OK").equals("Y"))
					{
						rcoDto.setIsOk(RES_PASS);
					}else
					{
						rcoDto.setIsOk(RES_CANNOT_PASS);
					}
					if(rs.getString("STATE").equals("10A"))
					{
						rcoDto.setState(RES_PROCESSING);
					}else if(rs.getString("STATE").equals("10C"))
					{
						rcoDto.setState(RES_PIGEONHOLED);
					}else
					{
						rcoDto.setState(RES_CANCELLED);						
					}

					resChangeOrders.add(rcoDto);
				}
				result.setResChangeOrderDtos((ResChangeOrderDto[])resChangeOrders.toArray(new ResChangeOrderDto[resChangeOrders.size()]));
				DAOUtils.dropDataPageTempTable(conn);
			}finally{
				cleanUp(conn, null, ps, rs);
			}

		return result;
	  }

	/**
	 * 资源修改查询列表记录数
	 * @param sql String 查询sql语句
	 * @param params Param[] 查询条件 
	 * @return int 列表记录数
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws ParseException 
	 */
	public int getResChangeOrderListCount(String sql, Param[] params)throws DAOSysException, SQLException, ParseException
	{
		String sqltmpValue = DAOUtils.preparedCalculateSQL(sql);

		int k = 1;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			conn = getConnection();
			ps = conn.prepareStatement(sqltmpValue);

			SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");    			

			if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(startDate));
			}
			if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(endDate));
			}
			
			if(Param.findParam(params, "START_DATE").getParamValues()[0] !=null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date startDate = df.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(startDate));
			}
			if(Param.findParam(params, "END_DATE").getParamValues()[0] !=null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))
			{
				java.util.Date endDate = df.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
				ps.setTimestamp(k++,DateUtilities.dateToTimeStamp(endDate));
			}
			rs = ps.executeQuery();

			rs.next();
			int totalCount =  rs.getInt(1);
			rs.close();
			return totalCount;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	/**
	 * 依据复机工单编号查询所复机的资源类型
	 * @param suspendOrderId
	 */
    public Collection selectResTypeBySuspendId(Long suspendOrderId) throws SQLException {
    	String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS " 
    				+"FROM OM_SUSPEND_BASE_ORDER OSBO, OM_SUSPEND_ORDER_RES OSOR ,PB_RES_TYPE RT"
    				+" WHERE OSOR.RES_TYPE=RT.RES_TYPE AND OSOR.ID=OSBO.ID AND OSBO.ORDER_ID=? AND OSBO.HANDLE_STATE=?";
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	Collection spResTypes = new ArrayList();
    	int i = 1;
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql);
    		ps.setLong(i++, suspendOrderId.longValue());
    		ps.setString(i++, "1");
    		rs = ps.executeQuery();    		
    		ResTypeDto resTypeDto = null;

    		while(rs.next()){
        		resTypeDto = new ResTypeDto();
        		resTypeDto.setResType(rs.getString("RES_TYPE"));
        		resTypeDto.setSpecialty(rs.getString("SPECIALTY"));
        		resTypeDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
        		resTypeDto.setUpResType(rs.getString("UP_RES_TYPEE"));
        		resTypeDto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
        		resTypeDto.setComments(rs.getString("COMMENTS"));
        		spResTypes.add(resTypeDto);
        	}

        	rs.close();
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	
		return spResTypes;

    }
	/**
	 * 依据工单编号查询修改资源类型
	 * @param baseOrderId
	 */
    public Collection selectResTypeByOrderId(Long baseOrderId) throws SQLException {
    	String sql = "SELECT DISTINCT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS " 
    				+"FROM WO_WORK_ORDER WWO ,UOS_TACHE_DEFINE UTD ,UOS_TACHE_DEFINE_RES UTDR,PB_RES_TYPE RT"
    				+" WHERE WWO.TACHE_DEFINE_ID=UTD.ID AND UTD.ID=UTDR.TACHE_DEFINE_ID AND UTDR.RES_TYPE=RT.RES_TYPE AND WWO.BASE_ORDER_ID=?  ";
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	Collection resTypes = new ArrayList();
    	int i = 1;
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql);
    		ps.setLong(i++, baseOrderId.longValue());
    		rs = ps.executeQuery();    		
    		ResTypeDto resTypeDto = null;

    		while(rs.next()){
        		resTypeDto = new ResTypeDto();
        		resTypeDto.setResType(rs.getString("RES_TYPE"));
        		resTypeDto.setSpecialty(rs.getString("SPECIALTY"));
        		resTypeDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
        		resTypeDto.setUpResType(rs.getString("UP_RES_TYPEE"));
        		resTypeDto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
        		resTypeDto.setComments(rs.getString("COMMENTS"));
        		resTypes.add(resTypeDto);
        	}

        	rs.close();
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	
		return resTypes;

    }
    /*
     * 查询所有工单类型
     */
    public OrderClassDto [] queryOrderClass() throws SQLException 
    {
    	Collection orderClasses = new ArrayList();
    	StringBuffer sql = new StringBuffer("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS");
    	
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	
    	
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql.toString());
    		rs = ps.executeQuery();
    		OrderClassDto orderClassDto = null;
    		while(rs.next()){
    			orderClassDto = new OrderClassDto();
    			orderClassDto.setOrderClass(rs.getString("ORDER_CLASS"));
    			orderClassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
    			
    			orderClasses.add(orderClassDto);
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return (OrderClassDto[])orderClasses.toArray(new OrderClassDto[0]);
    }
    /*
     * 查询EOMS系统所有工单类型
     */
    public OrderClassDto [] queryOrderClassOfEoms() throws SQLException 
    {
    	Collection orderClasses = new ArrayList();
    	StringBuffer sql = new StringBuffer("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS WHERE ORDER_CLASS NOT LIKE '10%'");
    	
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	
    	
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql.toString());
    		rs = ps.executeQuery();
    		OrderClassDto orderClassDto = null;
    		while(rs.next()){
    			orderClassDto = new OrderClassDto();
    			orderClassDto.setOrderClass(rs.getString("ORDER_CLASS"));
    			orderClassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
    			
    			orderClasses.add(orderClassDto);
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return (OrderClassDto[])orderClasses.toArray(new OrderClassDto[0]);
    }
    /*
     * 查询所有工单状态
     */
    public OrderStateDto [] queryOrderState() throws SQLException 
    {
    	Collection listOfCountOrder = new ArrayList();
    	StringBuffer sql = new StringBuffer("SELECT ORDER_STATE,ORDER_STATE_NAME FROM OM_ORDER_STATE");
    	
    	Connection conn = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	
    	try {
    		conn = getConnection();
    		ps = conn.prepareStatement(sql.toString());
    		rs = ps.executeQuery();
    		OrderStateDto orderStateDto = null;
    		while(rs.next()){
    			orderStateDto = new OrderStateDto();
    			orderStateDto.setOrderState(rs.getString("ORDER_STATE"));
    			orderStateDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
    			
    			listOfCountOrder.add(orderStateDto);
    		}
    	} finally {
    		cleanUp(conn, null, ps, rs);
    	}
    	return (OrderStateDto[])listOfCountOrder.toArray(new OrderStateDto[0]);
    }
}
