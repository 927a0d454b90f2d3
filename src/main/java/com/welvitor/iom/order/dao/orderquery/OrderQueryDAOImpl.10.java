package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO
{
    /**
     * Labels read once per class load from the shared message resource and used for the SYNCH_FLAG
     * display text.
     */
    private static String RES_YES = messageRes.getString("ORDER_MSG_YES");
    private static String RES_NO = messageRes.getString("ORDER_MSG_NO");

    /**
     * Code-to-name lookup tables read by the row mapper; a code with no entry maps to a null name.
     */
    private HashMap orderStateHm;
    private HashMap orderPriorityHm;
    private HashMap orderTypeHm;
    private HashMap timeUnitHm;
    private HashMap reasonTypeHm;
    private HashMap classUrlHm;

    /**
     * queryWaitOrderInformByCond 从RS中获取信息结果
     *
     * @param rs ResultSet
     * @return Collection
     * @throws SQLException
     */
    private Collection getWaitOrderInformResultFromRsByCond(ResultSet rs, QryConditionDto cond_)
            throws SQLException
    {
        Collection result = new ArrayList();
        OrderDto dto = null;
        while (rs.next())
        {
            dto = new OrderDto();
            dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
            dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
            dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            dto.setId(LongUtils.valueOf(rs.getObject("ID")));
            dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
            dto.setAreaName(rs.getString("AREA_NAME"));
            dto.setOrderCode(rs.getString("ORDER_CODE"));
            dto.setOrderTitle(rs.getString("ORDER_TITLE"));
            dto.setOrderType(rs.getString("ORDER_TYPE"));
            // The raw code and its display name are both kept, so the name lookup uses the same
            // column value.
            dto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
            dto.setOrderState(rs.getString("ORDER_STATE"));
            dto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
            dto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
            dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            dto.setOrderClass(rs.getString("ORDER_CLASS"));
            dto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
            dto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
            dto.setTimeUnit(rs.getString("TIME_UNIT"));
            ServiceOrderDto n_dto = new ServiceOrderDto();
            n_dto.setAccNbr(rs.getString("ACC_NBR"));

            dto.setServiceOrderDto(n_dto);
            SuspendBaseOrderDto dto1 = new SuspendBaseOrderDto();
            dto1.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
            dto1.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            dto1.setReasonTypeName((String) reasonTypeHm.get(rs.getString("REASON_TYPE")));
            dto1.setReasonType(rs.getString("REASON_TYPE"));
            // getLong turns a null SUSPEND_ORDER_ID into 0 rather than null, unlike the
            // LongUtils.valueOf fields.
            dto1.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
            dto1.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));

            dto1.setInformDate(rs.getTimestamp("INFORM_DATE"));
            dto1.setInformContent(rs.getString("INFORM_CONTENT"));

            dto.setSuspendBaseOrderDto(dto1);

            // 获取关键信息
            OrderKeyInfoDto orderKeyDto = new OrderKeyInfoDto();
            orderKeyDto.setContactName(rs.getString("CONTACT_NAME"));
            orderKeyDto.setContactNbr(rs.getString("CONTACT_NBR"));
            orderKeyDto.setAddrName(rs.getString("ADDR_NAME"));
            dto.setOrderKeyInfoDto(orderKeyDto);

            dto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
            dto.setExchName(rs.getString("EXCH_NAME"));
            // Runs after LIMIT_DATE, TIME_UNIT and the other fields are set, since the remaining
            // time is derived from the populated DTO.
            setWholeLeftTime(dto);
            result.add(dto);
        }

        return result;
    }

    /**
     * queryWaitOrderInformByCond 根据要求整理返回的结果(异常)
     *
     * @param cond_ QryConditionBean
     * @param index int
     * @param count int
     * @return OrderPageDto
     * @throws RequiredException
     * @throws SystemException
     */
    private OrderPageDto queryWaitOrderInformByCondEx_(String sql, QryConditionDto cond_, int index,
                                                       int count) throws RequiredException,
            SystemException, SQLException
    {
        // Loads the decode maps the row mapper reads, so this must come before any row is mapped.
        queryDomainTables();
        OrderPageDto result = new OrderPageDto();

        logger.debug("querySql:" + sql);

        int resultAll = getOrderListCount(sql, cond_);
        int t_count = count;

        if (count < 0)
        {
            count = resultAll - index;
        }
        // With no rows, only TotalSize is set and no page query is run.
        if (resultAll == 0)
        {
            result.setTotalSize(0);
            return result;
        }

        // 计算总页数
        result.setTotalSize((int) Math.ceil((double) resultAll / count));

        // Clamping to the last page shrinks its size to the leftover rows. For example, 25 rows,
        // count 10 and index 5 give index 3 and t_count 25 - 20 = 5.
        if (index >= result.getTotalSize())
        {
            index = result.getTotalSize();
            t_count = resultAll - (index - 1) * count;
        }
        else
        {
            t_count = count;
        }

        // 页面序号
        result.setPageIndex(index);
        // 页面大小
        result.setPageSize(count);
        // 订单总条数
        result.setTotalRecords(resultAll);

        // DB查询
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            con = getConnection();

            // The row offset is (index - 1) * count, so page 3 of size 10 starts after 20 rows.
            ps = con.prepareStatement(DAOUtils.preparePopulateQuerySQL(sql, (index - 1) * count,
                    t_count, con));
            int pos_ = 1;
            // Condition parameters are bound first. setPsString returns the next free position,
            // and the paging parameters must follow at that position.
            pos_ = setPsString(ps, cond_);
            setPsPage(ps, pos_, (index - 1) * count, t_count);

            rs = ps.executeQuery();

            // 转换数组
            result.setOrderDtos((OrderDto[]) getWaitOrderInformResultFromRsByCond(rs, cond_).toArray(
                    new OrderDto[0]));

            // The paging temp table is dropped on the same connection that created it, before
            // cleanUp releases the connection.
            DAOUtils.dropDataPageTempTable(con);
        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return result;
    }


    /**
     * tran_ holds the table in [0], the key column in [1], the result column in [2] and the code
     * value in [3]. Returns the first matching value, or "" when no row matches.
     */
    public String tranCode2Name(String[] tran_) throws SQLException
    {
        StringBuffer sb = new StringBuffer("SELECT ");
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String res = "";
        try
        {

            // The three names become part of the SQL text and cannot be bound, so each is checked
            // first. Only the value in [3] is a bound parameter.
            sb.append(checkIdentifier(tran_[2]));
            sb.append(" FROM ");
            sb.append(checkIdentifier(tran_[0]));
            sb.append(" WHERE ");
            sb.append(checkIdentifier(tran_[1]));
            // 编码值作为参数绑定
            sb.append(" = ?");

            con = getConnection();
            ps = con.prepareStatement(sb.toString());
            ps.setString(1, tran_[3]);

            // 执行查询
            rs = ps.executeQuery();

            if (rs.next())
            {
                res = rs.getString(1);
            }

        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return res;

    }

    /**
     * Accepts only letters, digits, '_', '.', '$' and '#'. A null, an empty name, spaces, quotes
     * or operators throw SQLException.
     */
    private static String checkIdentifier(String name) throws SQLException
    {
        if (name == null || name.length() == 0)
        {
            throw new SQLException("Invalid identifier: " + name);
        }
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '#'))
            {
                throw new SQLException("Invalid identifier: " + name);
            }
        }
        return name;
    }

    /**
     * Parses a list such as "(1,'2', 3)" into {1, 2, 3}. Outer parentheses and single quotes
     * around each item are optional. An empty or non-numeric item throws NumberFormatException.
     */
    private static long[] parseIdList(String ids)
    {
        String s = ids.trim();
        if (s.startsWith("(") && s.endsWith(")"))
        {
            s = s.substring(1, s.length() - 1);
        }
        String[] parts = s.split(",");
        long[] res = new long[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            String p = parts[i].trim();
            // The length check stops a lone "'" from being cut down to an empty string before
            // parsing.
            if (p.length() > 1 && p.startsWith("'") && p.endsWith("'"))
            {
                p = p.substring(1, p.length() - 1).trim();
            }
            res[i] = Long.parseLong(p);
        }
        return res;
    }

    /**
     * queryIndepProdOrderAttrValue 查询独立产品订单属性值
     *
     * @param svo_id Long
     * @param ipo_id Long
     * @param attr_id Long
     * @return String
     * @throws SQLException
     */
    public String queryIndepProdOrderAttrValue(Long svo_id, Long ipo_id, Long attr_id)
            throws SQLException
    {
        final String sql = "SELECT CHARACTER_VALUE FROM OM_INDEP_PROD_ORDER_ATTR "
                + " WHERE SERVICE_ORDER_ID = ? AND INDEP_PROD_ID = ? AND CHARACTER_ID = ?";
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String res = "";
        try
        {
            con = getConnection();
            ps = con.prepareStatement(sql);

            // All three IDs are unboxed, so none of them may be null.
            ps.setLong(1, svo_id.longValue());
            ps.setLong(2, ipo_id.longValue());
            ps.setLong(3, attr_id.longValue());

            // 执行查询
            rs = ps.executeQuery();

            if (rs.next())
            {
                res = rs.getString("CHARACTER_VALUE");
            }

        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return res;

    }

    /**
     * getWorkOrderNumberByOrderId 获取工单数量（根据基础订单ID）
     *
     * @param baseOrderId Long
     * @return int
     * @throws SQLException
     */
    public int getWorkOrderNumberByOrderId(Long baseOrderId) throws SQLException
    {
        final String sql = "SELECT COUNT(*) WORK_ORDER_NUM FROM WO_WORK_ORDER "
                + " WHERE BASE_ORDER_ID = ?";

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int res = 0;

        try
        {

            con = getConnection();
            ps = con.prepareStatement(sql);

            ps.setLong(1, baseOrderId.longValue());

            // 执行查询
            rs = ps.executeQuery();

            // COUNT(*) always returns one row, so res stays 0 only when no work order matches.
            if (rs.next())
            {
                res = rs.getInt("WORK_ORDER_NUM");
            }

        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return res;
    }


    /**
     * 通过主键OM_ORDER.ID来获取OrderDto <br>
     * 返回OrderDto实例，如果没有匹配值则返回null
     */
    public OrderDto getOrderByPK(Long id) throws SQLException
    {
        final String sql = "SELECT * FROM OM_ORDER WHERE ID = ? ";

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        OrderDto dto = null;
        try
        {
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, id.longValue());
            rs = stmt.executeQuery();
            if (rs.next())
            {
                dto = new OrderDto();
                dto.setId(id);
                dto.setOrderCode(rs.getString("ORDER_CODE"));
                dto.setParentOrdId(new Long(rs.getLong("PARENT_ORD_ID")));
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }
        return dto;
    }

    /**
     * Only groups whose PROD_GROUP_TYPE has a matching OS_PUBLIC entry of type PROD_GROUP_TYPE are
     * returned, because of the inner joins.
     */
    public GroupServiceOrderDto[] queryDispGroupByOrderId(Long id) throws SQLException
    {
        GroupServiceOrderDto dto = null;
        // 查询语句
        StringBuffer sb = new StringBuffer("SELECT OGSO.ID,OGSO.GROUP_ORDER_CODE,OGSO.PROD_GROUP_TYPE,");
        sb
                .append("OP.PNAME PROD_GROUP_TYPE_NAME FROM OM_GROUP_ORDER_RELA OGORA")
                .append(" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGORA.GROUP_SERVICE_ORDER_ID = OGSO.ID")
                .append(" JOIN OS_PUBLIC OP ON OGSO.PROD_GROUP_TYPE = OP.PKEY")
                .append(" WHERE OP.STYPE = 'PROD_GROUP_TYPE' AND OGORA.SERVICE_ORDER_ID =?");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Collection col = new ArrayList();
        try
        {
            con = getConnection();
            ps = con.prepareStatement(sb.toString());
            ps.setLong(1, id.longValue());

            // 执行查询
            rs = ps.executeQuery();
            while (rs.next())
            {
                dto = new GroupServiceOrderDto();
                dto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
                dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
                dto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
                dto.setId(LongUtils.valueOf(rs.getObject("ID")));
                col.add(dto);
            }
        }
        finally
        {
            cleanUp(con, null, ps, rs);
        }

        return (GroupServiceOrderDto[]) col.toArray(new GroupServiceOrderDto[0]);
    }

    public Map queryGroupById(String serviceIds)
            	throws SQLException{
    // The parsed IDs are bound as parameters. One "?" is built per ID, so the placeholder count
    // always equals ids.length.
    final long[] ids = parseIdList(serviceIds);
    final StringBuffer inList = new StringBuffer("(");
    for (int i = 0; i < ids.length; i++) {
        if (i > 0) {
            inList.append(",");
        }
        inList.append("?");
    }
    inList.append(")");
    final String sql = new StringBuffer()
    						.append("SELECT OP.PNAME GROUP_NAME, OGSO.PROD_GROUP_TYPE, OGOR.SERVICE_ORDER_ID, OGOR.GROUP_SERVICE_ORDER_ID GROUP_ID ")
    						.append("FROM OM_GROUP_ORDER_RELA OGOR JOIN OM_GROUP_SERVICE_ORDER OGSO ")
    						.append("ON OGOR.GROUP_SERVICE_ORDER_ID =OGSO.ID  ")
    						.append("JOIN OS_PUBLIC OP ON OGSO.PROD_GROUP_TYPE = OP.PKEY ")
    						.append(" WHERE OP.STYPE = 'PROD_GROUP_TYPE' AND OGOR.SERVICE_ORDER_ID IN  ")
    						.append(inList)
    						.append(" ORDER BY OGOR.SERVICE_ORDER_ID,OP.SORTBY DESC ")
    						.toString();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Rows arrive sorted by SERVICE_ORDER_ID, so a change in that value marks the first row of
		// a new service order. Because of SORTBY DESC, that first row is the group with the
		// highest SORTBY.
		long currServiceId = 0;// 每个SERVICE_ORDER_ID只取排序后的第一条记录
		Map orderDtoMap = new HashMap();
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(sql);
			for (int i = 0; i < ids.length; i++) {
				stmt.setLong(i + 1, ids[i]);
			}
			rs = stmt.executeQuery();
			OrderDto tmpOrderDto = null;
			while(rs.next()){
				if(currServiceId!=rs.getLong("SERVICE_ORDER_ID")){
					currServiceId = rs.getLong("SERVICE_ORDER_ID");
					tmpOrderDto = new OrderDto();
					tmpOrderDto.setGroupId(rs.getString("GROUP_ID"));
					tmpOrderDto.setGroupName(rs.getString("GROUP_NAME"));
					// The map is keyed by Long service order ID. Service orders with no group row
					// have no entry.
					orderDtoMap.put( new Long(currServiceId), tmpOrderDto);
				}
			}
		}finally{
			cleanUp(conn, null, stmt, rs);
		}
		return orderDtoMap;
    }
    
    /**
     * 根据服务订单ID查询父服务订单信息
     */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderIdEx(Long id) throws SQLException
	{
		GroupServiceOrderDto dto = new GroupServiceOrderDto();
		
		StringBuffer sb = new StringBuffer("SELECT A.ID, A.GROUP_ORDER_CODE, ");
		sb.append("A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,");
		sb.append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE");
		sb.append(",A.CHANGE_NUM FROM OM_GROUP_SERVICE_ORDER A");
		sb.append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE");
		// LEFT JOIN keeps the group when the main order has no OM_ORDER row; MainServiceOrderCode
		// is then null.
		sb.append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID");		
		sb.append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID");
		sb.append(" WHERE C.SERVICE_ORDER_ID = ?")
		  .append(" AND A.MAIN_SERVICE_ORDER_ID <> ? ");
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			ps.setLong(1, id.longValue());
			ps.setLong(2,id.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				dto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
				dto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
				dto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
				dto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
				//父服务订单
				dto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
				dto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
				dto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
				// Only "1" shows as the yes label; any other value shows as the no label.
				if (rs.getString("SYNCH_FLAG").equals("1"))
				{
					dto.setSynchFlag(RES_YES);
				}
				else
				{
					dto.setSynchFlag(RES_NO);
				}
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return dto;
	}

 	/** 
     * 查询组合功能 
     * @param serviceOrderDtos
     * @return 
     * @throws SQLException
     */
	public ServiceWithProductDto[] getCombSvr(ServiceWithProductDto[] serviceOrderDtos) throws SQLException{
		Collection col = new ArrayList();
		StringBuffer sb = new StringBuffer();
		// NAME is wrapped in commas so that a whole ID is matched. For example, ",112,13," LIKE
		// '%,12,%' is false, while ",12,13," matches.
		String like = "','||A.NAME||','" + " LIKE '%," ;
		String evtName = "";
		String proName = "";
		String evtId = "";
		String comServiceId = "";
		Long proId = null;
		sb.append(" SELECT DISTINCT A.ID,B.NAME FROM PM_SERVICE_COMBINATION A,PM_SERVICE B")
		  .append(" WHERE A.ID = B.ID")
		  .append(" AND (");
		for(int i=0;i<serviceOrderDtos.length;i++){
			// evtName, evtId and comServiceId become comma-joined lists over all inputs. proName
			// and proId keep only the last input's values.
			evtName = evtName + serviceOrderDtos[i].getEvtName();
			proName = serviceOrderDtos[i].getProdName();
			evtId = evtId + serviceOrderDtos[i].getEvtId().toString();
			comServiceId = comServiceId + serviceOrderDtos[i].getId().toString();
			proId = serviceOrderDtos[i].getProId();
			sb.append(like + serviceOrderDtos[i].getId().toString()).append(",%' ") ;
			if(i != serviceOrderDtos.length-1){
				evtName = evtName + ",";
				evtId = evtId + ",";
				comServiceId = comServiceId + ",";
				sb.append(" OR ");
			}
			col.add(serviceOrderDtos[i]);
		}
		sb.append(")");
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				ServiceWithProductDto dto = new ServiceWithProductDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setProId(proId);
				dto.setEvtName(evtName);
				dto.setProdName(proName);
				dto.setServiceName(rs.getString("NAME"));
				dto.setComSrv(comServiceId);
				// Every combination row carries the same joined evtName and comServiceId built
				// from the inputs.
				col.add(dto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		
		return (ServiceWithProductDto[]) col.toArray(new ServiceWithProductDto[0]);	
	}
	
	 /** 
     * 查询组合功能 
     * @param serviceOrderId
     * @return 
     * @throws SQLException
     */
	public ServiceWithProductDto[] getService(Long serviceOrderId) throws SQLException{
		Collection col = new ArrayList();
		
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT PSP.ID,PSP.EVT_ID,PSP.PRO_ID,PE.NAME EVTNAME,PP.NAME PRODNAME,PS.NAME SERVICENAME")
		  .append(" FROM PM_SERVICE_WITH_PRODUCT PSP,  OM_INDEP_PROD_ORDER_EVT A,")
		  .append("   OM_SERVICE_ORDER B,PM_EVENT PE,PM_PRODUCT PP,PM_SERVICE PS ")
		  .append(" WHERE PSP.PRO_ID= B.INDEP_PROD_ID AND PSP.EVT_ID=A.EVT_WITH_PROD_ID ")
		  .append(" AND A.SERVICE_ORDER_ID = ? AND A.SERVICE_ORDER_ID = B.ID ")
		  .append("AND PSP.EVT_ID = PE.ID AND PSP.PRO_ID = PP.ID AND PSP.ID = PS.ID ");
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try 
		{
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				ServiceWithProductDto dto = new ServiceWithProductDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setEvtId(LongUtils.valueOf(rs.getObject("EVT_ID")));
				dto.setProId(LongUtils.valueOf(rs.getObject("PRO_ID")));
				dto.setEvtName(rs.getString("EVTNAME"));
				dto.setProdName(rs.getString("PRODNAME"));
				dto.setServiceName(rs.getString("SERVICENAME"));
				// ComSrv is set to the service ID as a string, matching the comma-list form that
				// getCombSvr stores.
				dto.setComSrv(rs.getString("ID"));
				col.add(dto);
			}
		} finally {
			cleanUp(con,  null, ps, rs);
		}
		
		return (ServiceWithProductDto[]) col.toArray(new ServiceWithProductDto[0]);	
	}
	
	
	 /** 
     * 更新服务组合
     */
	public void updateComSrv(String newName,Long serviceCombinationId) throws SQLException{
		// Renames the combination. If no row has this ID, nothing is changed.
		final String sql = "UPDATE PM_SERVICE_COMBINATION SET  NAME = ?" + " WHERE ID = ? ";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try
		{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(index++, newName);
			ps.setLong(index++, serviceCombinationId.longValue());
			ps.executeUpdate();
		}
		finally
		{
			cleanUp(con, null, ps, null);
		}
	}

	public void insertComSrv(String newName,Long serviceCombinationId) throws SQLException{
		final String sql = "INSERT INTO PM_SERVICE_COMBINATION (NAME, ID)"
				+ " VALUES(?,?) ";
		Connection con = null;
		PreparedStatement ps = null;
		int index = 1;
		try
		{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(index++, newName);
			ps.setLong(index++, serviceCombinationId.longValue());
			ps.executeUpdate();
		}
		finally
		{
			cleanUp(con, null, ps, null);
		}
	}
	
}
