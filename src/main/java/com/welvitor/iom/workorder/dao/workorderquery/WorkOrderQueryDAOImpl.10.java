package com.welvitor.iom.workorder.dao.workorderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.LimitTemplateDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 工单查询DAO子类
 */
public class WorkOrderQueryDAOImpl extends AbstractDAOImpl implements WorkOrderQueryDAO
{
    // 坐席组ID分组后的组数
    private static int strLen = 0;
    // 坐席组ID
    private String[] orgIds = null;
    /**
     *  工单类型编码与名称的映射
     */
	private HashMap workOrderTypeHm;	
	/**
	 * 查询工单附件，附件文件名显示在页面
	 */
	public WorkOrderDto[] queryWorkOrderAffixs(WorkOrderDto[] workOrderDtos) throws SQLException{
		
		if(workOrderDtos.length<=0)
			return workOrderDtos;
		
//多个workorderid组成的字符串
		String sWorkOrderId="(";
		String sqlBuffer_1 = "SELECT A.WORK_ORDER_ID,A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC A JOIN OM_AFFIX_DOC B ON A.ID=B.ID" +
					" WHERE A.WORK_ORDER_ID IN";
			for(int i=0;i<workOrderDtos.length;i++){
				sWorkOrderId += workOrderDtos[i].getId().longValue() + ",";
			}
			sWorkOrderId = sWorkOrderId.substring(0, sWorkOrderId.length() - 1);
			sWorkOrderId += ")";
			String sqlBuffer_2 = " UNION ALL SELECT A.WORK_ORDER_ID,OAD.ID,OAD.DOC_TITLE FROM WO_PHASE_AFFIX WPA JOIN OM_AFFIX_DOC OAD ON WPA.AFFIX_ID=OAD.ID" +
					" JOIN (SELECT * FROM WO_PHASE_WORK_ORDER  WPWO WHERE WPWO.WORK_ORDER_ID IN "+sWorkOrderId+") A  ON A.ID=WPA.ID";
			 String sSql=sqlBuffer_1+sWorkOrderId+sqlBuffer_2;
	       
	        logger.info("sql=" + sSql);		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		HashMap hashMap = new HashMap();
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sSql);
			rs = pst.executeQuery();
			while(rs.next()){
				HashMap ids = null;
				if(hashMap.get(rs.getString("WORK_ORDER_ID"))!=null){
					ids = (HashMap)hashMap.get(rs.getString("WORK_ORDER_ID"));
				}else
					ids = new HashMap();
				
				ids.put(rs.getString("ID"), rs.getString("DOC_TITLE"));
				hashMap.put(rs.getString("WORK_ORDER_ID"), ids);
			}
            
		}finally{
			cleanUp(con, null, pst, rs);
		}
		
		for(int i=0;i<workOrderDtos.length;i++){
			HashMap idsHm = (HashMap)hashMap.get(workOrderDtos[i].getId().toString());
			if(null != idsHm){
				String id = "";
				String idStr = "";
				String ids = "";
				String names = "";
				int count = 1;
				for(Iterator iter = idsHm.keySet().iterator();iter.hasNext();){
					id = (String)iter.next();
					idStr = (String) idsHm.get(id);
					ids += id;
					names += idStr;
					if(count < idsHm.size()){
						ids += ",";
						names += ",";
					}
					count++;
				}
				if(!id.equals("")){
					workOrderDtos[i].setAffixClick("affixDocClick()");
				}
				workOrderDtos[i].setAffixDocId(ids);
				workOrderDtos[i].setAffixDocName(names);
			}
		}
		
		return workOrderDtos;
	}
	 
	/**
	 * 查询补单附件，附件问文件名显示在页面上
	 */
	public PhaseWorkOrderDto[] queryPhaseAffixs(PhaseWorkOrderDto[] phaseOrderDtos) throws SQLException{
		
		if(phaseOrderDtos.length<=0)
			return phaseOrderDtos;
		
		//多个workorderid组成的字符串
		String sWorkOrderId="(";
		String sSql = "SELECT A.ID,A.AFFIX_ID,B.DOC_TITLE FROM WO_PHASE_AFFIX A JOIN OM_AFFIX_DOC B ON A.AFFIX_ID=B.ID " +
					"WHERE A.ID IN";
			for(int i=0;i<phaseOrderDtos.length;i++){
				sWorkOrderId += phaseOrderDtos[i].getId().longValue() + ",";
			}
			sWorkOrderId = sWorkOrderId.substring(0, sWorkOrderId.length() - 1);
			sWorkOrderId += ")";
			sSql += sWorkOrderId;
		
		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		HashMap hashMap = new HashMap();
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sSql);
			rs = pst.executeQuery();
			while(rs.next()){
				hashMap.put(rs.getString("ID"), new String[]{rs.getString("AFFIX_ID"),rs.getString("DOC_TITLE")});
			}
		}finally{
			cleanUp(con, null, pst, rs);
		}
		
		for(int i=0;i<phaseOrderDtos.length;i++){
			
			String[] names = (String[])hashMap.get(phaseOrderDtos[i].getId().toString());
			
			if(null != names && names.length==2){
				phaseOrderDtos[i].setAffixDocId(names[0]);
				phaseOrderDtos[i].setAffixDocName(names[1]);
				phaseOrderDtos[i].setAffixClick("affixDocClick()");
			}else{
				phaseOrderDtos[i].setAffixDocId(null);
				phaseOrderDtos[i].setAffixDocName("");
			}
		}
		
		return phaseOrderDtos;
	}

    /**
     * 查询工单详细信息
     * @param id
     * @throws SQLException
     */
    public WorkOrderDto queryWorkOrderInfo4Print(long id)
        throws SQLException {
        String sSql = "SELECT ID,TACHE_DEFINE_ID,BASE_ORDER_ID,WORK_ORDER_CODE,WORK_CONTENT,WORK_RESULT,WORK_ORDER_STATE,RELA_WORK_ORDER,"
            + "IS_AUTO_WORK_ORDER,RETURN_REASON_ID,OPER_ID,WORK_ORDER_TYPE,TIME_UNIT,"
            + "TACHE_LIMIT_ID,LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,ORG_ID,JOB_ID,PARTY_TYPE,"
            + "PARTY_ID,PARTY_NAME,LOCK_STAFF_ID,CREATE_DATE,STATE_DATE,STATE,FINISH_DATE,OPER_FINISH_DATE,REMARKS,"
            +"WORKITEMID,SPECIALTY,MAIN_WO_FLAG,TEMPLATE_DEFINE_ID,BESP_DATE,TACHE_CODE,"
            +"DISTILL_STAFF_ID,IS_SUPPORT,RETURN_REASON,DIS_STATE,DISP_STAFF_ID,DISTILL_DATE,FILE_ID,DISP_ORG_ID,"
            +"PRINT_STATE,SHOW_DATE,OPER_DEF_ID,DIRECTION FROM WO_WORK_ORDER WHERE ID=? "; 
        WorkOrderDto workOrderDto = null;

        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
//      获取工单类型
        try {
        	
            ToolQuery query = new ToolQuery();
			workOrderTypeHm = query.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
		
        try {
            con = getConnection();
            pst = con.prepareStatement(sSql);
            pst.setLong(1, id);
            rs = pst.executeQuery();
            // 给workOrderDto各属性赋值
            while (rs.next()) {
            	workOrderDto = new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setTacheDefineId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setWorkContent(rs.getString("WORK_CONTENT"));
                workOrderDto.setWorkResult(rs.getString("WORK_RESULT"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
                workOrderDto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
                workOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
                workOrderDto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                workOrderDto.setWorkOrderTypeName((String)workOrderTypeHm.get(rs.getString("WORK_ORDER_TYPE")));             	
                workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
                workOrderDto.setTacheLimitId(LongUtils.valueOf(rs.getObject("TACHE_LIMIT_ID")));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
                workOrderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setState(rs.getString("STATE"));
                workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
                workOrderDto.setRemarks(rs.getString("REMARKS"));
                workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                workOrderDto.setLockStaffId(LongUtils.valueOf(rs.getObject("LOCK_STAFF_ID")));
                workOrderDto.setPartyId(rs.getString("PARTY_ID"));
                workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
                workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));
                workOrderDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
                workOrderDto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
                workOrderDto.setOperDefId(rs.getString("OPER_DEF_ID"));
                workOrderDto.setDirection(rs.getString("DIRECTION"));
            }
            
           
        } finally {
            cleanUp(con, null, pst, rs);
        }
        return workOrderDto;

    }

	public int qryTacheCount(Long orderId,Long tacheDefineId) throws SQLException {
		int count=0;
		StringBuffer sqlbuf=new StringBuffer();
		 sqlbuf.append(" SELECT COUNT(WWO.TACHE_DEFINE_ID) ") ;
		 sqlbuf.append(" FROM WO_WORK_ORDER WWO ") ;
		 sqlbuf.append(" WHERE WWO.BASE_ORDER_ID=? AND WWO.TACHE_DEFINE_ID=?") ;
		 sqlbuf.append(" AND WWO.WORK_ORDER_STATE <> '10A' ") ;

		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sqlbuf.toString());
			pst.setLong(1, orderId);
			pst.setLong(2, tacheDefineId);
			rs = pst.executeQuery();
			/* return the count of orderPhase*/
			if(rs.next())
			{
				count=rs.getInt(1);		
			}
			
		}finally{
			cleanUp(con, null, pst, rs);
		}
		return count;

	}

	public LimitTemplateDto[] qryLimitTemplateByAreaPathCode(String pathCode) throws SQLException {
		String sSql="SELECT ID,A.AREA_ID,A.ORG_ID,A.TEMPLATE_NAME,A.TEMPLATE_ID,A.COMMENTS FROM WO_TASK_TEMPLATE A" +
				" LEFT JOIN UOS_AREA B ON A.AREA_ID = B.AREA_ID" +
				" WHERE B.Path_Code LIKE ?";
		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		Collection coll=new ArrayList();
		
		try{
			con = getConnection();
			pst = con.prepareStatement(sSql);
			pst.setString(1, pathCode+"%");
			rs = pst.executeQuery();
			while (rs.next()) {
				LimitTemplateDto locateDto = new LimitTemplateDto();
				locateDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				locateDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				locateDto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				locateDto.setTemplateName(rs.getString("TEMPLATE_NAME"));
				locateDto.setTemplateId(LongUtils.valueOf(rs.getObject("TEMPLATE_ID")));
				locateDto.setComments(rs.getString("COMMENTS"));
				coll.add(locateDto);
			}
		}
		finally{
			cleanUp(con, null, pst, rs);
		}
		return (LimitTemplateDto[]) coll.toArray(new LimitTemplateDto[0]);
	}
	@Override
	public String queryBaseOrderId(Long workOrderId) throws SQLException {
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs= null;
		String baseOrderId=null;
		try {
			String sql="SELECT BASE_ORDER_ID FROM WO_WORK_ORDER WHERE ID=?";
			con = getConnection();
			pst = con.prepareStatement(sql);
			pst.setLong(1, workOrderId);
			rs = pst.executeQuery();
			if (rs.next()) {
				baseOrderId=rs.getString(1);
			}
		} finally{
			cleanUp(con, null, pst, rs);
		}
		return baseOrderId;
	}

	/**
	 * 根据工单编号取派单负责人
	 */
	@Override
	public String[][] getOmmunityManagerByWorkOrderIds(String workOrderIds)
			throws SQLException {
        Collection coll = new ArrayList();
        String sql = "";
        sql = OrderSaveDAOFactory.getDAO().qryKey(" SELECT QUERY_SQL FROM QUERY_BEAN WHERE SERVICE_ID   IN ( SELECT SERVICE_ID FROM SERVICE_BEAN WHERE  SERVICE_NAME = 'queryOmmunityManagerByOrderIds')   ");
        
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs  = null;
        try {
            con = getConnection();
            pst = con.prepareStatement(sql);
            pst.setString(1, workOrderIds);
            rs  = pst.executeQuery();
            while(rs.next()){
                String[] arr = new String[]{rs.getString("ID"),rs.getString("NAME")};
                coll.add(arr);
            }
        } catch (SQLException e) {
            throw new SQLException(e.getMessage());
        }finally{
            cleanUp(con, null, pst, rs);
        }
        return (String[][]) coll.toArray(new String[0][]);


	}
/**
 * 获取撤单申请信息
 */
public OrderExceptionDto qryWithDrawOrderBy(Long orderId) throws SQLException
{
	String sql="SELECT B.REASON_TYPE,A.* FROM " +
			" OM_ORDER_EXCEPTION A JOIN UOS_RETURN_REASON B ON A.RETURN_REASON_ID=B.ID " +
			" WHERE A.STATE = '10E' AND A.ORDER_ID = ?";

    Connection con = null;
    PreparedStatement pst = null;
    ResultSet rs = null;
    
    OrderExceptionDto orderExceptionDto = null;

	try{
        con = getConnection();
        pst = con.prepareStatement(sql);
        pst.setLong(1, orderId);
        rs = pst.executeQuery();
        if(rs.next()){
        	orderExceptionDto = new OrderExceptionDto();
        	orderExceptionDto.setReturnReasonType(rs.getString("REASON_TYPE"));
        }
	}catch(SQLException e){
		throw new  SQLException(e.getMessage());
	}finally{
		cleanUp(con,null,pst,rs);
	}
	
	return orderExceptionDto;		
	
}
//加条件orgIdArray 根据查询条件的坐席组来查询
public String getOrgIds(ConditionDto condition,int typeOrgOrParty){
	StringBuffer orgIdsBuf=new StringBuffer();;	
		// 坐席组信息
		StringBuffer[] orgIdsArr=null;
		
		// 每1000个ID为一组，计算组数
		strLen = condition.getOrgIds().split(",").length%1000;
		if(strLen!=0){
			strLen = condition.getOrgIds().split(",").length/1000+1;
		}else{
			strLen = condition.getOrgIds().split(",").length/1000;
		}
		// 根据组的数量定义StringBuffer数组的长度
		orgIdsArr = new StringBuffer[strLen];
		// 将组所有组的ID放入StringBuffer中
		for (int i = 0; i < strLen; i++) {
			orgIdsArr[i] = new StringBuffer();
			for (int j = i * 1000; j < 1000 * (i + 1); j++) {
				// 为防止组的数量不是999的整数倍，多分配了数组长度，判断条件应该写为==
				if (j == orgIds.length) {
					break;
				}
				orgIdsArr[i].append(orgIds[j].toString());
				if (j != orgIds.length || j != 999 * (i + 1)) {
					orgIdsArr[i].append(",");
				}
			}
			orgIdsArr[i].replace(orgIdsArr[i].length() - 1, orgIdsArr[i].length(), "");
		}
		int index=0;
		
		
		orgIdsBuf.append("("+orgIdsArr[index].toString()+")");
		if(0==typeOrgOrParty){
			for(index =1;index<strLen;index++){
				orgIdsBuf.append(" AND ORG_ID IN ("+orgIdsArr[index].toString() + ")".toString());
			}
		}else {
			for(index =1;index<strLen;index++){
				orgIdsBuf.append(" AND PARTY_ID IN ("+orgIdsArr[index].toString());
				if(index!=strLen){
				orgIdsBuf.append(")");
				}
			}
			orgIdsBuf.replace(orgIdsBuf.length() - 1, orgIdsBuf.length(), "");
		}
	return orgIdsBuf.toString();
	}
}
