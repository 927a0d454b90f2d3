/*
 * Reads and writes work order rows in WO_WORK_ORDER and its companion tables (dispatch rule
 * instances, timing schedules, timing execution history and change detail), and looks up workflow
 * data in the UOS_WORKITEM, UOS_PROCESSINSTANCE, UOS_ACTIVITYINSTANCE and UOS_ORG tables. Every
 * public method is self-contained: it gets a connection from the inherited getConnection, prepares
 * one statement (two in workOrderChangeInfo), binds parameters by position, runs it and hands the
 * resources to the inherited cleanUp in a finally block. New WO_WORK_ORDER and
 * WO_WORK_ORDER_DETAIL ids come from SequenceGenerator before the insert runs. There are no
 * instance fields; shared class state is only the static logger and the static placeholder helper.
 * The dynamic update builds its SET clause and binds its values in two passes that must test the
 * same conditions in the same order.
 */
package com.welvitor.iom.workorder.dao.workorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.workorder.dto.WoDispatchRuleInstDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingHisDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Extends AbstractDAOImpl for getConnection and cleanUp and implements the WorkOrderDAO contract.
 * Two query methods are synchronized, so calls to them on one instance run one at a time; all
 * other methods take no lock.
 */
public class WorkOrderDAOImpl extends AbstractDAOImpl implements WorkOrderDAO {

	/**
	 * Used only in insertWorkOrder, to log the id taken from the sequence.
	 */
	private static Logger log = Logger.getLogger(WorkOrderDAOImpl.class);

	/**
	 * Builds the bracketed placeholder list for an IN clause: a count of 3 gives "(?,?,?)". A
	 * count of 0 would give "()", which is not valid SQL, so both callers only call it after
	 * checking that the id array is non-empty.
	 */
	private static String inPlaceholders(int count) {
		StringBuffer buff = new StringBuffer("(");
		for (int i = 0; i < count; i++) {
			// A comma goes before every placeholder except the first, so no trailing comma is left
			// before the closing bracket.
			if (i > 0) {
				buff.append(",");
			}
			buff.append("?");
		}
		return buff.append(")").toString();
	}


	/**
	 * 增加工单。
	 * @param workOrder 工单
	 * @return Long 工单ID
	 * @throws SQLException
	 */
	public Long insertWorkOrder(WorkOrderDto workOrder) throws SQLException,UOSException{

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String strSQL = "";

		// position is the JDBC parameter index, which starts at 1. It is advanced once for each
		// bound column.
		Long woId = null;
		int position = 1;
		try{
		    // The id is drawn from the sequence and written into the DTO before any SQL runs. A
		    // caller therefore sees it on the DTO even if the insert later fails. A UOSException
		    // from the sequence escapes through the declared throws clause, and no connection has
		    // been opened yet at that point.
		    woId = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER",18));
		    workOrder.setId(woId);
	    	log.info("获得工单ID:"+woId);
		    // The column list and the VALUES list each hold 56 entries. They must stay in the same
		    // order as the bind calls that follow. Adding a column means adding its name, a
		    // placeholder and a bind call at the matching position.
		    strSQL = "INSERT INTO WO_WORK_ORDER (ID"+
					 ",TACHE_DEFINE_ID"+
					 ",BASE_ORDER_ID"+
					 ", WORK_ORDER_CODE"+
					 ", WORK_ORDER_STATE"+
					 ",RELA_WORK_ORDER"+
					 ",IS_AUTO_WORK_ORDER"+
					 ", OPER_ID"+
					 ",WORK_ORDER_TYPE"+
					 ",TIME_UNIT"+
					 ",TACHE_LIMIT_ID"+
					 ", LIMIT_DATE"+
					 ",ALERT_DATE"+
					 ",LIMIT_VALUE"+
					 ",ALERT_VALUE"+
					 ",CREATE_DATE"+
					 ",STATE"+
					 ",STATE_DATE"+
					 ",WORKITEMID"+
					 ",PARTY_ID"+
					 ",PARTY_NAME"+
					 ",PARTY_TYPE"+
					 ",ORG_ID"+
					 ",JOB_ID"+
					 ",SPECIALTY"+
					 ",MAIN_WO_FLAG"+
					 ",TEMPLATE_DEFINE_ID"+
					 ",BESP_DATE"+
					 ", DISTILL_STAFF_ID"+
					 ", DISTILL_DATE "+
					 ", IS_SUPPORT"+
					 ", DISP_STAFF_ID "+
					 ", RETURN_REASON  "+
					 ", DIS_STATE  "+
					 ", TACHE_CODE "+
					 ", FILE_ID"+
					 ",DISP_ORG_ID"+
					 ",PRINT_STATE"+
					 ",SHOW_DATE"+
					 ",RETURN_REASON_ID"+
					 ",OPER_DEF_ID"+
					 ",DIRECTION"+
					 ",AREA_ID"+
					 ",EXT_STATE"+
					 ",WORK_ORD_USE"+
					 ",TEMPLATE_LIMIT_ID"+
					 ",IS_PROC"+
					 ", BIND_DESC"+
					 ", EXCEP_STATE"+
					 ",ACCESS_TYPE"+
					 ",EESP_DATE"+
					 ",CHECK_BUSINESS_ID"+
					 ",GROUP_ORDER_ID"+
					 ",GROUP_ORDER_CODE"+
					 ",PROD_GROUP_TYPE"+
					 ",REMARKS) "+

					 " VALUES(?"+ //1 ID
								",?"+ //2 TACHE_DEFINE_ID
								",?"+ //3 BASE_ORDER_ID
								",?"+ //4 WORK_ORDER_CODE
								",?"+ //5 WORK_ORDER_STATE
								",?"+ //6 RELA_WORK_ORDER
								",?"+ //7 IS_AUTO_WORK_ORDER
								",?"+ //8 OPER_ID
								",?"+ //9 WORK_ORDER_TYPE
								",?"+ //10 TIME_UNIT
								",?"+ //11 TACHE_LIMIT_ID
								",?"+ //12 LIMIT_DATE
								",?"+ //13 ALERT_DATE
								",?"+ //14 LIMIT_VALUE
								",?"+ //15 ALERT_VALUE
								",?"+ //16 CREATE_DATE
								",?"+ //17 STATE
								",?"+ //18 STATE_DATE
								",?"+ //19 WORKITEMID
								",?"+ //20 PARTY_ID
								",?"+ //21 PARTY_NAME
								",?"+ //22 PARTY_TYPE
								",?"+ //23 ORG_ID
								",?"+ //24 JOB_ID
								",?"+ //25  SPECIALTY
								",?"+ //26 MAIN_WO_FLAG
								",?"+ //27 TEMPLATE_DEFINE_ID
								",?"+ //28 BESP_DATE
								",?"+ //29 DISTILL_STAFF_ID
								",?"+ //30 DISTILL_DATE
								",?"+ //31 IS_SUPPORT
								",?"+ //32 DISP_STAFF_ID
								",?"+ //33  RETURN_REASON
								",?"+ //34 DIS_STATE
								",?"+ //35 TACHE_CODE
								",?"+ //36 FILE_ID
								",?"+ //37 DISP_ORG_ID
								",?"+ //38 PRINT_STATE
								",?"+ //39 SHOW_DATE
								",?"+ //40 RETURN_REASON_ID
								",?"+ //41 OPER_DEF_ID
								",?"+ //42 DIRECTION
								",?"+ //43 AREA_ID
								",?"+ //44 EXT_STATE
								",?"+ //45 WORK_ORD_USE
								",?"+ //46 TEMPLATE_LIMIT_ID
								",?"+ //47 IS_PROC
								",?"+ //48  BIND_DESC
								",?"+ //49 EXCEP_STATE
								",?"+ //50 ACCESS_TYPE
								",?"+ //51 EESP_DATE
								",?"+ //52 CHECK_BUSINESS_ID
								",?"+ //53 GROUP_ORDER_ID
								",?"+ //54 GROUP_ORDER_CODE
								",?"+ //55 PROD_GROUP_TYPE
								",?)"; //56 REMARKS


			// The connection is obtained only after the id and the SQL string are ready, so a
			// sequence failure never opens a connection.
			connection = super.getConnection();
			pstmt = connection.prepareStatement(strSQL);
			// Each branch below must bind exactly one value. A branch that skipped its bind, or
			// bound twice, would shift every later column onto the wrong placeholder.
			position = 1;
			pstmt.setLong(position++,woId.longValue()); //1 ID

			// tacheDefineId and baseOrderId are unboxed with no null check. Both must be non-null,
			// or a NullPointerException is thrown before executeUpdate and no row is written.
			pstmt.setLong(position++,workOrder.getTacheDefineId().longValue()); //2 TACHE_DEFINE_ID

			pstmt.setLong(position++,workOrder.getBaseOrderId().longValue()); //3 BASE_ORDER_ID

			pstmt.setString(position++,workOrder.getWorkOrderCode()); //4 WORK_ORDER_CODE


			// A null work order state is stored as '10I' rather than NULL.
			if(workOrder.getWorkOrderState()!=null){
				pstmt.setString(position++,workOrder.getWorkOrderState()); //5 WORK_ORDER_STATE
			}else{
				pstmt.setString(position++,"10I"); //5 WORK_ORDER_STATE
			}

			// This is the pattern used for optional Long fields: the value when present, otherwise
			// a NULL typed as NUMERIC. Plain String fields such as IS_AUTO_WORK_ORDER are passed
			// straight to setString, null included.
			if(workOrder.getRelaWorkOrder()!=null){
			    pstmt.setLong(position++,workOrder.getRelaWorkOrder().longValue()); //6 RELA_WORK_ORDER
			}else{
				pstmt.setNull(position++,Types.NUMERIC); //6 RELA_WORK_ORDER
			}

			pstmt.setString(position++,workOrder.getIsAutoWorkOrder()); //7 IS_AUTO_WORK_ORDER

			if(workOrder.getOperId()!=null){
				pstmt.setLong(position++,workOrder.getOperId().longValue()); //8 OPER_ID
			}else{
				pstmt.setNull(position++,Types.NUMERIC); //8 OPER_ID
			}

			pstmt.setString(position++,workOrder.getWorkOrderType()); //9 WORK_ORDER_TYPE


			pstmt.setString(position++,workOrder.getTimeUnit()); // 10 TIME_UNIT

			if(workOrder.getTacheLimitId()!=null){
				pstmt.setLong(position++,workOrder.getTacheLimitId().longValue()); // 11 TACHE_LIMIT_ID
			}else{
				pstmt.setNull(position++,Types.NUMERIC); // 11 TACHE_LIMIT_ID
			}


			// Dates go through DateUtilities.dateToTimeStamp. A null date is bound as a NULL typed
			// as DATE, even though the non-null branch uses setTimestamp.
			if(workOrder.getLimitDate()!=null)
				pstmt.setTimestamp(position++,DateUtilities.dateToTimeStamp(workOrder.getLimitDate()));// 12
			// LIMIT_DATE
			else
			    pstmt.setNull(position++, Types.DATE);

			if(workOrder.getAlertDate()!=null)
				pstmt.setTimestamp(position++,DateUtilities.dateToTimeStamp(workOrder.getAlertDate())); // 13
			// ALERT_DATE
			else
			    pstmt.setNull(position++,Types.DATE);



			if(workOrder.getLimitValue()!=null){
				pstmt.setLong(position++,workOrder.getLimitValue().longValue()); // 14 LIMIT_VALUE
			}else{
				pstmt.setNull(position++,Types.NUMERIC); // 14 LIMIT_VALUE
			}

			if(workOrder.getAlertValue()!=null){
				pstmt.setLong(position++,workOrder.getAlertValue().longValue());//15 ALERT_VALUE
			}else{
				pstmt.setNull(position++,Types.NUMERIC); //15 ALERT_VALUE
			}

			// CREATE_DATE and STATE_DATE are converted with no null check, unlike the optional
			// dates above, so their result on null depends on DateUtilities.
			java.sql.Timestamp timestamp =DateUtilities.dateToTimeStamp(workOrder.getCreateDate());
			pstmt.setTimestamp(position++,timestamp); //16 CREATE_DATE

			// STATE is always written as '10A' on insert, whatever the DTO holds. Only
			// updateWorkOrder can change it later.
			pstmt.setString(position++,"10A"); //17 STATE

			timestamp =DateUtilities.dateToTimeStamp(workOrder.getStateDate());
			pstmt.setTimestamp(position++,timestamp); //18 STATE_DATE

			if(workOrder.getWorkitemid()!=null){
				pstmt.setLong(position++,workOrder.getWorkitemid().longValue()); //19 WORKITEMID
		    }else{
		    	pstmt.setNull(position++,Types.NUMERIC); //19 WORKITEMID
		    }
			pstmt.setString(position++,workOrder.getPartyId()); //20 PARTY_ID
			pstmt.setString(position++,workOrder.getPartyName()); //21 PARTY_NAME
			pstmt.setString(position++,workOrder.getPartyType()); //22 PARTY_TYPE




			// ORG_ID arrives as text and is parsed with the Long constructor. For example, "1025"
			// binds 1025. Null or "" binds NULL. Text that is not a whole number, such as "12a",
			// throws NumberFormatException before the statement runs.
			if(workOrder.getOrgId()!= null&&!"".equals(workOrder.getOrgId())){
				Long l = new Long(workOrder.getOrgId());
				pstmt.setLong(position++, l.longValue()); // 23 ORG_ID
			}else{
				pstmt.setNull(position++,Types.NUMERIC); // 23 ORG_ID
		    }

			// JOB_ID follows the same parse-or-NULL rule as ORG_ID.
			if(workOrder.getJobId() != null&&!"".equals(workOrder.getJobId())){
				Long l = new Long(workOrder.getJobId());
				pstmt.setLong(position++, l.longValue()); // 24 JOB_ID
			}else{
				pstmt.setNull(position++,Types.NUMERIC); // 24 JOB_ID
		    }

			if(workOrder.getSpecialty()!=null){
				pstmt.setLong(position++,workOrder.getSpecialty().longValue()); // 25 SPECIALTY
			}else{
				pstmt.setNull(position++,Types.NUMERIC); // 25 SPECIALTY
			}


			pstmt.setString(position++, workOrder.getMainWoFlag()); //26 MAIN_WO_FLAG

			if(workOrder.getTemplateDefineId()!=null){
			    pstmt.setLong(position++,workOrder.getTemplateDefineId().longValue()); //27 TEMPLATE_DEFINE_ID
		    }else{
		    	pstmt.setNull(position++,Types.NUMERIC); //27 TEMPLATE_DEFINE_ID
		    }

			if(workOrder.getBespDate()!=null) {
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getBespDate());
				pstmt.setTimestamp(position++,timestamp); //28 BESP_DATE
			}else{
				pstmt.setNull(position++, Types.DATE);
		    }

			if(workOrder.getDistillStaffId()!=null){
			    pstmt.setLong(position++,workOrder.getDistillStaffId().longValue()); //29 DISTILL_STAFF_ID
		    }else{
		    	pstmt.setNull(position++,Types.NUMERIC); //29 DISTILL_STAFF_ID
		    }

			if(workOrder.getDistillDate()!=null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getDistillDate());
				pstmt.setTimestamp(position++,timestamp); //30 DISTILL_DATE
		    }else{
		    	pstmt.setNull(position++, Types.DATE); //30 DISTILL_DATE
		    }
			pstmt.setString(position++,workOrder.getIsSupport()); //31 IS_SUPPORT

			if(workOrder.getDispStaffId()!=null){
			    pstmt.setLong(position++,workOrder.getDispStaffId().longValue()); //32 DISP_STAFF_ID
		    }else{
		    	pstmt.setNull(position++,Types.NUMERIC); //32 DISP_STAFF_ID
		    }

			pstmt.setString(position++,workOrder.getReturnReason()); //33 RETURN_REASON

			pstmt.setString(position++,workOrder.getDisState()); //34 DIS_STATE

			pstmt.setString(position++,workOrder.getTacheCode()); //35 TACHE_CODE

			if(workOrder.getFileId()!=null){
				pstmt.setLong(position++,workOrder.getFileId().longValue());//36 FILE_ID
			}else{
				pstmt.setNull(position++, Types.NUMERIC);//36 FILE_ID
			}

			if(workOrder.getDispOrgId()!=null){
			    pstmt.setLong(position++,workOrder.getDispOrgId().longValue()); //37 DISP_ORG_ID
		    }else{
                pstmt.setNull(position++,Types.NUMERIC); //37 DISP_ORG_ID
            }


			// A null print state is stored as '10A', the same literal that STATE receives.
			if(workOrder.getPrintState()!=null){
				pstmt.setString(position++,workOrder.getPrintState()); //38 PRINT_STATE
			}else{
				pstmt.setString(position++,"10A"); //38 PRINT_STATE
			}

			if(workOrder.getShowDate()!=null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getShowDate());
				pstmt.setTimestamp(position++,timestamp); //39 SHOW_DATE
			}else{
			    pstmt.setNull(position++, Types.DATE); //39 SHOW_DATE
			}

			// Only a positive return reason id is stored. For example, 7 binds 7, while 0 or any
			// negative value binds NULL, the same as a missing id. updateWorkOrder applies the
			// same greater-than-zero test.
			if(workOrder.getReturnReasonId()!=null&&workOrder.getReturnReasonId().longValue()>0){
			    pstmt.setLong(position++,workOrder.getReturnReasonId().longValue()); //40  RETURN_REASON_ID
		    }else{
		        pstmt.setNull(position++,Types.NUMERIC); //40 RETURN_REASON_ID
            }
			pstmt.setString(position++,workOrder.getOperDefId());//41 OPER_DEF_ID
			pstmt.setString(position++,workOrder.getDirection());//42 DIRECTION

			if(workOrder.getAreaId() != null){
				pstmt.setLong(position++, workOrder.getAreaId().longValue()); //43 AREA_ID
			}else{
				pstmt.setNull(position++,Types.NUMERIC); //43 AREA_ID
			}

			pstmt.setString(position++, workOrder.getExtState());//44 EXT_STATE

			if(workOrder.getWorkOrderUse()!=null)

				pstmt.setLong(position++, workOrder.getWorkOrderUse().longValue());
			//45 WORK_ORD_USE
			else
			    pstmt.setNull(position++, Types.NUMERIC);

			if(workOrder.getTemplateLimitId()!=null)
				pstmt.setLong(position++, workOrder.getTemplateLimitId().longValue());
			//46 TEMPLATE_LIMIT_ID
			else
			    pstmt.setNull(position++, Types.NUMERIC);

			pstmt.setString(position++, workOrder.getIsProc());//47 IS_PROC

			// Nullable String columns from here on bind an explicit NULL typed as VARCHAR instead
			// of passing null to setString.
			if(workOrder.getBindDesc() != null)

				pstmt.setString(position++, workOrder.getBindDesc());
			//48 BIND_DESC
			else
			    pstmt.setNull(position++, Types.VARCHAR);

			if(workOrder.getExceptionState() != null) {
			    pstmt.setString(position++, workOrder.getExceptionState());
			    //49 EXCEP_STATE
            } else {
                pstmt.setNull(position++, Types.VARCHAR);
            }

			if(workOrder.getAccessType() != null) {
			    pstmt.setString(position++, workOrder.getAccessType());//50 ACCESS_TYPE
            } else {
                pstmt.setNull(position++, Types.VARCHAR);
            }

			// EESP_DATE uses the same null-to-DATE rule as BESP_DATE.
			if(workOrder.getEespDate() != null) {
				timestamp = DateUtilities.dateToTimeStamp(workOrder.getEespDate());
				pstmt.setTimestamp(position++,timestamp);
				//51 EESP_DATE
			} else {
	            pstmt.setNull(position++, Types.DATE);
	        }

			if(workOrder.getCheckBusinessId() != null) {
			    pstmt.setLong(position++,workOrder.getCheckBusinessId().longValue());
			    //52 CHECK_BUSINESS_ID
            } else {
			    pstmt.setNull(position++,Types.NUMERIC);
            }

			// Group order id, code and product group type are stored as strings with no parsing,
			// unlike ORG_ID and JOB_ID.
			pstmt.setString(position++,workOrder.getGroupOrderId());//53 GROUP_ORDER_ID
			pstmt.setString(position++,workOrder.getGroupOrderCode());//54 GROUP_ORDER_CODE
			pstmt.setString(position++,workOrder.getProdGroupType());//55 PROD_GROUP_TYPE
			//56 REMARKS
			if(workOrder.getRemarks() != null)

				pstmt.setString(position++, workOrder.getRemarks());
			else
			    pstmt.setNull(position++, Types.VARCHAR);

			// A single executeUpdate writes the row. The id is returned only after cleanUp has
			// run. If the update throws, the exception propagates and the DTO keeps the id that
			// was assigned earlier.
			pstmt.executeUpdate();
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}

		return woId;
	}

	/**
	 * 更新
	 *
	 * @param workOrder
	 * @throws SQLException
	 */
	public void updateWorkOrder(WorkOrderDto workOrder) throws SQLException{

		// STATE_DATE is always part of the SET clause, so the statement is valid even when every
		// optional field is null. In that case only the state date is refreshed.
		String strSQL = "UPDATE WO_WORK_ORDER SET STATE_DATE=? ";


		String strWhere=" WHERE ID=?";

        int position = 1;

		Connection connection = null;

		PreparedStatement pstmt = null;
		try{

			connection = super.getConnection();
            // First pass: each non-null DTO field appends one "column=?" fragment. A null field
            // leaves its column untouched, so this method cannot set a column back to NULL. The
            // second pass below must test exactly the same conditions in the same order, or values
            // land in the wrong columns.
            if(workOrder.getDispStaffId()!=null){
		    	strSQL = strSQL+ " ,DISP_STAFF_ID=? ";
		    }
			if(workOrder.getTemplateDefineId()!=null){
		    	strSQL = strSQL+ " ,TEMPLATE_DEFINE_ID=? ";
		    }
		  	if(workOrder.getWorkOrderState()!=null){
		    	strSQL = strSQL+ " ,WORK_ORDER_STATE=? ";
		    }
			if(workOrder.getWorkContent()!=null){
		    	strSQL = strSQL+ " ,WORK_CONTENT=? ";
		    }
			if(workOrder.getWorkResult()!=null){
		    	strSQL = strSQL+ " ,WORK_RESULT=? ";
		    }
			if(workOrder.getIsAutoWorkOrder()!=null){
		    	strSQL = strSQL+ " ,IS_AUTO_WORK_ORDER=? ";
		    }
			// A return reason id of zero or below counts as absent, as it does in insertWorkOrder.
			if(workOrder.getReturnReasonId()!=null&&workOrder.getReturnReasonId().longValue()>0){
			    strSQL = strSQL+ " ,RETURN_REASON_ID=? ";
		    }
			if(workOrder.getTimeUnit()!=null){
				strSQL = strSQL+ " ,TIME_UNIT=? ";
			}
			if(workOrder.getState()!=null){
				strSQL = strSQL+ " ,STATE=? ";
			}
			if(workOrder.getFinishDate()!=null){
				strSQL = strSQL+ " ,FINISH_DATE=? ";
			}
			if(workOrder.getRemarks()!=null){
				strSQL = strSQL+ " ,REMARKS=? ";
			}
			if(workOrder.getLockStaffId()!=null){
				strSQL = strSQL+ " ,LOCK_STAFF_ID=? ";
			}
			if(workOrder.getPartyId()!=null){
				strSQL = strSQL+ " ,PARTY_ID=? ";
			}
			if(workOrder.getPartyName()!=null){
				strSQL = strSQL+ " ,PARTY_NAME=? ";
			}
			if(workOrder.getPartyType()!=null){
				strSQL = strSQL+ " ,PARTY_TYPE=? ";
			}
			if(workOrder.getOperFinishDate()!=null){
				strSQL = strSQL+ " ,OPER_FINISH_DATE=? ";
			}
			// An empty-string org or job id, which insert stores as NULL, leaves the column as it is.
			if(workOrder.getOrgId()!= null&&!"".equals(workOrder.getOrgId())){
				strSQL = strSQL+ " ,ORG_ID=? ";
			}
			if(workOrder.getJobId() != null&&!"".equals(workOrder.getJobId())){
				strSQL = strSQL+ " ,JOB_ID=? ";
			}
			if(workOrder.getSpecialty() != null){
				strSQL = strSQL+ " ,SPECIALTY=? ";
			}
			if(workOrder.getDistillStaffId() != null){
				strSQL = strSQL+ " ,DISTILL_STAFF_ID =? ";
			}
			if(workOrder.getDistillDate() != null){
				strSQL = strSQL+ " ,DISTILL_DATE =? ";
			}
			if(workOrder.getIsSupport() != null){
				strSQL = strSQL+ " ,IS_SUPPORT =? ";
			}
			if(workOrder.getReturnReason() != null){
				strSQL = strSQL+ " ,RETURN_REASON =? ";
			}
			if(workOrder.getDisState() != null){
				strSQL = strSQL+ " ,DIS_STATE =? ";
			}

			if(workOrder.getFileId() != null){
				strSQL = strSQL+ " ,FILE_ID =? ";
			}
			if(workOrder.getPrintState() != null){
				strSQL = strSQL+ " ,PRINT_STATE =? ";
			}
			if(workOrder.getBespDate() != null){
				strSQL = strSQL+ " ,BESP_DATE =? ";
			}
			if(workOrder.getEespDate() != null){
				strSQL = strSQL+ " ,EESP_DATE =? ";
			}
			if(workOrder.getShowDate() != null){
				strSQL = strSQL+ " ,SHOW_DATE =? ";
			}
			if(workOrder.getLimitDate() != null) {
				strSQL = strSQL+ " ,LIMIT_DATE =? ";
			}
			if(workOrder.getAlertDate() != null) {
				strSQL = strSQL+ " ,ALERT_DATE =? ";
			}

			if(workOrder.getPrintDate() != null) {
                strSQL += " ,PRINT_DATE =? ";
            }
			if(workOrder.getTargetActivityName() != null) {
			    strSQL += " ,TARGET_ACTIVITY_NAME =? ";
            }
			if(workOrder.getExtState() != null) {
				strSQL=strSQL +" ,EXT_STATE =? ";
			}
			if(workOrder.getIsProc() != null){
                strSQL += " ,IS_PROC =? ";
            }
			if (workOrder.getReasonName() != null) {
			    // The DTO's reason name is written to RETURN_REASON_NAME.
			    strSQL += " ,RETURN_REASON_NAME =? ";
			}
			if(workOrder.getTemplateLimitId() != null){
                workOrder.setTemplateLimitId(workOrder.getTemplateLimitId());
                strSQL += " ,TEMPLATE_LIMIT_ID =? ";
            }
			if(workOrder.getBespState()!= null) {
                // The DTO's besp state is written to the BOK_STATE column.
                strSQL += " ,BOK_STATE =? ";
            }

			if(workOrder.getRetInfoProp()!= null) {
                strSQL += " ,RET_INFO_PROP =? ";
            }

			if(workOrder.getDateChangeFlag()!= null) {
                strSQL += " ,DATE_CHANGE_FLAG =? ";
            }

			if(workOrder.getDateChangeReason()!= null) {
                strSQL += " ,DATE_CHANGE_REASON =? ";
            }

			// The three BDIS_PARTY fields are bound as strings in the same order they are appended
			// here.
			if(workOrder.getBDisPartyId()!= null) {
                strSQL += " ,BDIS_PARTY_ID =? ";
            }

			if(workOrder.getBDisPartyName()!= null) {
                strSQL += " ,BDIS_PARTY_NAME =? ";
            }

			if(workOrder.getBDisPartyType()!= null) {
                strSQL += " ,BDIS_PARTY_TYPE =? ";
            }

			// The WHERE clause is appended after every SET fragment, so the work order id is
			// always the last placeholder.
			strSQL=strSQL+strWhere;
		    pstmt = connection.prepareStatement(strSQL);
			java.sql.Timestamp timestamp;

			// STATE_DATE comes from the JVM clock at call time. The DTO's stateDate is ignored
			// here.
			Date date =new Date();
			timestamp =DateUtilities.dateToTimeStamp(date);
			pstmt.setTimestamp(position++,timestamp); //STATE_DATE

		    // Second pass: binds values in the order the first pass appended their columns. For
		    // example, if only state and remarks are non-null, the SQL is "SET STATE_DATE=?
		    // ,STATE=? ,REMARKS=? WHERE ID=?". The values are then bound at positions 1 (now), 2
		    // (state), 3 (remarks) and 4 (id).
		    if(workOrder.getDispStaffId()!=null){
		    	pstmt.setLong(position++,workOrder.getDispStaffId().longValue()); //DISP_STAFF_ID
		    }
			if(workOrder.getTemplateDefineId()!=null){
		    	pstmt.setLong(position++,workOrder.getTemplateDefineId().longValue()); //TEMPLATE_DEFINE_ID
		    }
			if(workOrder.getWorkOrderState()!=null){
				pstmt.setString(position++,workOrder.getWorkOrderState()); //WORK_ORDER_STATE
			}
			if(workOrder.getWorkContent()!=null){
				pstmt.setString(position++,workOrder.getWorkContent()); // WORK_CONTENT
			}
			if(workOrder.getWorkResult()!=null){
				pstmt.setString(position++,workOrder.getWorkResult()); // WORK_RESULT
			}
			if(workOrder.getIsAutoWorkOrder()!=null){
				pstmt.setString(position++,workOrder.getIsAutoWorkOrder()); // IS_AUTO_WORK_ORDER
			}

			if(workOrder.getReturnReasonId()!=null && workOrder.getReturnReasonId().longValue()>0){
			    pstmt.setLong(position++,workOrder.getReturnReasonId().longValue()); //RETURN_REASON_ID
		    }
			if(workOrder.getTimeUnit()!=null){
				pstmt.setString(position++,workOrder.getTimeUnit()); // TIME_UNIT
			}
			if(workOrder.getState()!=null){
				pstmt.setString(position++,workOrder.getState()); // STATE
			}
			if(workOrder.getFinishDate()!=null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getFinishDate());
				pstmt.setTimestamp(position++,timestamp); // FINISH_DATE
			}
			if(workOrder.getRemarks()!=null){
				pstmt.setString(position++,workOrder.getRemarks()); //REMARKS
			}
			if(workOrder.getLockStaffId()!=null){
				pstmt.setLong(position++,workOrder.getLockStaffId().longValue()); //LOCK_STAFF_ID
			}
			if(workOrder.getPartyId()!=null){
				pstmt.setString(position++,workOrder.getPartyId()); //PARTY_ID
			}
			if(workOrder.getPartyName()!=null){
				pstmt.setString(position++,workOrder.getPartyName()); //PARTY_NAME
			}
			if(workOrder.getPartyType()!=null){
				pstmt.setString(position++,workOrder.getPartyType()); //PARTY_TYPE
			}
			if(workOrder.getOperFinishDate()!=null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getOperFinishDate());
				pstmt.setTimestamp(position++,timestamp); // OPER_FINISH_DATE
			}
			// The org and job id strings are parsed here. A non-numeric value throws
			// NumberFormatException after the statement has been prepared but before it executes.
			if(workOrder.getOrgId()!= null&&!"".equals(workOrder.getOrgId())){
				Long l = new Long(workOrder.getOrgId());
				pstmt.setLong(position++, l.longValue()); // ORG_ID
			}
			if(workOrder.getJobId() != null&&!"".equals(workOrder.getJobId())){
				Long l = new Long(workOrder.getJobId());
				pstmt.setLong(position++, l.longValue()); // JOB_ID
			}
			if(workOrder.getSpecialty() != null){
				pstmt.setLong(position++, workOrder.getSpecialty().longValue()); // SPECIALTY
			}
			if(workOrder.getDistillStaffId() != null){
				pstmt.setLong(position++, workOrder.getDistillStaffId().longValue()); // DISTILL_STAFF_ID
			}
			if(workOrder.getDistillDate() != null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getDistillDate());
				pstmt.setTimestamp(position++,timestamp); // DISTILL_DATE
			}
			if(workOrder.getIsSupport() != null){
				pstmt.setString(position++, workOrder.getIsSupport());// IS_SUPPORT
			}
			if(workOrder.getReturnReason() != null){
				pstmt.setString(position++, workOrder.getReturnReason()); // RETURN_REASON
			}
			if(workOrder.getDisState() != null){
				pstmt.setString(position++, workOrder.getDisState()); // DIS_STATE
			}
			if(workOrder.getFileId()!= null){
				pstmt.setLong(position++,workOrder.getFileId().longValue()); //FILE_ID
		    }

			if(workOrder.getPrintState() != null){
				pstmt.setString(position++, workOrder.getPrintState()); // PRINT_STATE
			}

			if(workOrder.getBespDate() != null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getBespDate());
				pstmt.setTimestamp(position++,timestamp); //BESP_DATE
			}

			if(workOrder.getEespDate() != null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getEespDate());
				pstmt.setTimestamp(position++,timestamp); //EESP_DATE
			}

			if(workOrder.getShowDate() != null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getShowDate());
				pstmt.setTimestamp(position++,timestamp); //SHOW_DATE
			}

			if(workOrder.getLimitDate() != null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getLimitDate());
				pstmt.setTimestamp(position++,timestamp); //LIMIT_DATE
			}

			if(workOrder.getAlertDate() != null){
				timestamp =DateUtilities.dateToTimeStamp(workOrder.getAlertDate());
				pstmt.setTimestamp(position++,timestamp); //ALERT_DATE
			}
			// PRINT_DATE follows ALERT_DATE here, matching the order in which its fragment was
			// appended.
			if(workOrder.getPrintDate() != null){
			    timestamp =DateUtilities.dateToTimeStamp(workOrder.getPrintDate());
			    pstmt.setTimestamp(position++,timestamp);
            }
			//设置转入活动名
			if(workOrder.getTargetActivityName() != null) {
			    pstmt.setString(position++, workOrder.getTargetActivityName());
            }
			if(workOrder.getExtState() != null) {
				pstmt.setString(position++, workOrder.getExtState());
			}
			if(workOrder.getIsProc() != null) {
                pstmt.setString(position++, workOrder.getIsProc());
            }
			if(workOrder.getReasonName() != null) {
                pstmt.setString(position++, workOrder.getReasonName());
            }

			if(workOrder.getTemplateLimitId() != null) {
                // The template limit id is auto-unboxed for setLong. The first pass has already
                // ensured it is non-null.
                pstmt.setLong(position++, workOrder.getTemplateLimitId());
            }
			if(workOrder.getBespState() != null) {
                pstmt.setString(position++, workOrder.getBespState());
            }
			if(workOrder.getRetInfoProp() != null) {
                pstmt.setString(position++, workOrder.getRetInfoProp());
            }
			if(workOrder.getDateChangeFlag() != null) {
                pstmt.setString(position++, workOrder.getDateChangeFlag());
            }
			if(workOrder.getDateChangeReason() != null) {
                pstmt.setString(position++, workOrder.getDateChangeReason());
            }
			if(workOrder.getBDisPartyId() != null) {
                pstmt.setString(position++, workOrder.getBDisPartyId());
            }
			if(workOrder.getBDisPartyName() != null) {
                pstmt.setString(position++, workOrder.getBDisPartyName());
            }
			if(workOrder.getBDisPartyType() != null) {
                pstmt.setString(position++, workOrder.getBDisPartyType());
            }

			// The work order id must be non-null. An id with no matching row updates nothing and
			// raises no error.
			pstmt.setLong(position++,workOrder.getId().longValue()); //ID
		    pstmt.executeUpdate();

    	} finally{
    	    	cleanUp(connection, null, pstmt, null);
    		}
	}

    /**
     * 根据根据工单ID废弃工单
     * @param workOrderId 工单ID
     * @throws SQLException
     */
    public void abolishWorkOrder(Long workOrderId) throws SQLException{
        // Sets WORK_ORDER_STATE to '10A' and stamps STATE_DATE with the current time. It does not
        // touch the STATE column that insertWorkOrder fills with the same literal.
        String strSQL = "UPDATE WO_WORK_ORDER SET WORK_ORDER_STATE=?,STATE_DATE=?"+
                        " WHERE ID=?" ;

        Connection connection = null;

        PreparedStatement pstmt = null;

        int position = 1;
        java.sql.Timestamp timestamp;
        try{
            connection = super.getConnection();

            pstmt = connection.prepareStatement(strSQL);

            pstmt.setString(position++, "10A");

            Date date = new Date();
            timestamp = DateUtilities.dateToTimeStamp(date);
            pstmt.setTimestamp(position++, timestamp);

            // workOrderId is unboxed and must be non-null.
            pstmt.setLong(position++, workOrderId.longValue());

            pstmt.executeUpdate();
        } finally {
                cleanUp(connection, null, pstmt, null);
            }
    }

	/**
	 * 根据工单标识获得工单实例运行的活动定义ID
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public String getActivityIDByWorkOrderId(long workOrderId) throws SQLException {
		// Joins the work order to its work item through WORKITEMID. A work order whose WORKITEMID
		// is NULL finds no row.
		String strSQL = "SELECT ACTIVITYDEFINITIONID FROM WO_WORK_ORDER A ,UOS_WORKITEM B" +
		                " WHERE A.WORKITEMID = B.WORKITEMID" +
		                " AND A.ID = ?";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(strSQL);
			pstmt.setLong(1,workOrderId);
			rs = pstmt.executeQuery();
			// Only the first row is read. A row whose column is NULL returns null, because that is
			// what JDBC getString gives for SQL NULL.
			if(rs.next()){
				return rs.getString(1);
			}
			// An empty string, not null, signals that nothing was found.
			// getActivityIdByWorkOrderId returns null instead.
			return "";
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
	}

	/**
	 * 根据工单标识获得工单所属的流程定义ID
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public String getProcessDefineIDByWorkOrderId(long workOrderId) throws SQLException {
		// Goes from work order to work item to process instance, and returns the process
		// instance's package definition id.
		String strSQL = "SELECT C.PACKAGEDEFINEID FROM WO_WORK_ORDER A ,UOS_WORKITEM B,UOS_PROCESSINSTANCE C" +
		                " WHERE A.WORKITEMID = B.WORKITEMID" +
		                " AND C.PROCESSINSTANCEID = B.PROCESSINSTANCEID" +
		                " AND A.ID = ?";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(strSQL);
			pstmt.setLong(1,workOrderId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				return rs.getString(1);
			}
			return "";
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
	}


	/**
	 * 根据流程实例标识获得所属的流程定义ID
	 * @param processinstanceId
	 * @return
	 * @throws SQLException
	 */
	public String getProcessDefineIDByProcessinstanceId(long processinstanceId) throws SQLException {
		// Reads the package definition id straight from the process instance, without going
		// through a work order.
		String strSQL = "SELECT A.PACKAGEDEFINEID FROM "+
		                "  UOS_PROCESSINSTANCE A" +
		                "  WHERE A.PROCESSINSTANCEID = ? " ;
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(strSQL);
			pstmt.setLong(1,processinstanceId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				return rs.getString(1);
			}
			// Returns an empty string when no process instance has the given id.
			return "";
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
	}

	 /**
     * 插入到WO_DISPATCH_RULE_INST表数据
     * @param woDispatchRuleInst WO_DISPATCH_RULE_INST实体
     * @return  Long 总是返回null
     * @throws SQLException
     */
    public Long insertWoDispatchRuleInst(WoDispatchRuleInstDto woDispatchRuleInst)throws SQLException{
       String strSQL = "";
       Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
       Long id = null;
       int position = 1;
       try{
           // Four columns are written. The work order, dispatch rule and rule ids are copied as
           // given, and only the end-to-end flag is transformed.
           strSQL  =  "INSERT INTO WO_DISPATCH_RULE_INST(" +
			                  "WORK_ORDER_ID," +
			                  "DISPATCH_RULE_ID," +
			                  "RULE_ID, "+
			                  "ENDTOEND_FLAG" +
                         " ) VALUES(?,?,?,?) " ;

			connection =super.getConnection() ;
			pstmt= connection.prepareStatement(strSQL);

			pstmt.setLong(position++,woDispatchRuleInst.getWorkOrderId()) ;
			pstmt.setLong(position++,woDispatchRuleInst.getDispatchRuleId()) ;
			pstmt.setString(position++,woDispatchRuleInst.getRuleId()) ;
			// ENDTOEND_FLAG records only whether the DTO value is null: null stores "1", and any
			// non-null value, even "1", stores "2".
			pstmt.setString(position++,woDispatchRuleInst.getEndtoendFlag()==null?"1":"2") ;
			pstmt.executeUpdate();

		}finally {
			cleanUp(connection, null, pstmt, rs);
		}
      // id is never assigned, so this method always returns null.
      return id ;
    }

    /**
     * 返回WO_DISPATCH_RULE_INST表中指定派发规则的数据条数
     * @param iSysParameterId DISPATCH_RULE_ID
     * @return int 条数
     * @throws SQLException
     */

      public int  qryWoDispatchRuleInstCount(Long iSysParameterId)  throws SQLException{
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // count(1) counts every matching row, so the result is 0 when the rule has no instances.
        String sql = "SELECT count(1) FROM WO_DISPATCH_RULE_INST  WHERE DISPATCH_RULE_ID=?" ;
        int id = 0;

        try {

             connection = super.getConnection();

             pstmt = connection.prepareStatement(sql);
             // iSysParameterId is unboxed and must be non-null.
             pstmt.setLong(1,iSysParameterId.longValue());

             rs = pstmt.executeQuery();

             // A COUNT query always returns one row; the initial 0 is only a default for the
             // variable.
             if (rs.next()) {
                 id = rs.getInt(1);
             }

        } finally {
             cleanUp(connection, null, pstmt, rs);
        }

        return id;
    }

    /**
     * 将工单对应的活动ID插入到WO_WORK_ORDER_TIMING表中
     * @param woWorkOrderTiming
     * @return Long 总是返回null
     * @throws SQLException
     */
   public Long insertWoWorkOrderTiming(WoWorkOrderTimingDto woWorkOrderTiming)throws SQLException{
       String strSQL = "";
	    Connection connection = null;
		PreparedStatement pstmt = null;
		Long id = null;
		int position = 1;
       try{
           // STATE is a literal '10A' in the SQL, so only three values are bound.
           strSQL  =  "INSERT INTO WO_WORK_ORDER_TIMING(" +
			                  "WORKITEMID," +
			                  "PLAN_EXECUTE_DATE," +
			                  "WORK_ORDER_ID, "+
			                  "STATE" +
                         ") VALUES(?,?,?,'10A') " ;

			connection =super.getConnection() ;
			pstmt= connection.prepareStatement(strSQL);

			// Work item id and work order id are unboxed and must both be non-null.
			pstmt.setLong(position++,woWorkOrderTiming.getWorkitemId().longValue()) ;

			pstmt.setTimestamp(position++,DateUtilities.dateToTimeStamp(woWorkOrderTiming.getPlanExecuteDate()));

			pstmt.setLong(position++,woWorkOrderTiming.getWorkOrderId().longValue()) ;

			pstmt.executeUpdate();

		}finally {
			cleanUp(connection, null, pstmt, null);
		}

    	// Always returns null; the id variable is never set.
    	return id;
   }
   /**
     * 将工单定时执行记录插入到WO_WORK_ORDER_TIMING_EXEC表中
     * @param woWorkOrderTimingHis
     * @return Long 总是返回null
     * @throws SQLException
     */
   public Long insertWoWorkOrderTimingHis(WoWorkOrderTimingHisDto   woWorkOrderTimingHis )throws SQLException{
       String strSQL = "";
	    Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
	    Long id = null;
		int position = 1;
       try{
           // Inserts one execution record for a scheduled work item, with a sequence number,
           // execution time and failure reason.
           strSQL  =  "INSERT INTO WO_WORK_ORDER_TIMING_EXEC(" +
                             "WORKITEMID,"+
                             "SEQ," +
			                  "EXECUTE_DATE," +
			                  "FAIL_REASON,"+
			                  "CREATE_PARAMS) VALUES(?,?,?,?,?) " ;

			connection =super.getConnection() ;
			pstmt= connection.prepareStatement(strSQL);

			pstmt.setLong(position++,woWorkOrderTimingHis.getWorkitemId()) ;

			pstmt.setLong(position++,woWorkOrderTimingHis.getSeq()) ;

			pstmt.setTimestamp(position++,DateUtilities.dateToTimeStamp(woWorkOrderTimingHis.getExecuteDate())) ;

			pstmt.setString(position++,woWorkOrderTimingHis.getFailReason()) ;

		    pstmt.setString(position++,woWorkOrderTimingHis.getWorkitemId()+"") ;

		    pstmt.executeUpdate();

		}finally {
			cleanUp(connection, null, pstmt, rs);
		}

	  return id;

   }


   /**
     * 更改到WO_WORK_ORDER_TIMING表数据
     * @param woWorkOrderTiming
     * @return Long 总是返回null
     * @throws SQLException
     */
    public Long updateWoWorkOrderTiming(WoWorkOrderTimingDto  woWorkOrderTiming )throws SQLException{
		//SQL中要求参数顺序和插入的顺序保持一直
       String strSQL = "";
	    Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
	    Long id = null;
		int position = 1;
       try{
           // Rows are matched by WORKITEMID, not by work order id. STATE, FAIL_NUM, EXECUTE_DATE
           // and LAST_DATE are all overwritten on every call.
           strSQL  =  "UPDATE  WO_WORK_ORDER_TIMING SET " +
                             "STATE=?,"+
                             "FAIL_NUM=?," +
			                  "EXECUTE_DATE=?," +
			                  "LAST_DATE=? "+
							  "WHERE WORKITEMID=?";

			connection =super.getConnection() ;
			pstmt= connection.prepareStatement(strSQL);

			pstmt.setString(position++,woWorkOrderTiming.getState()) ;

			// The fail count is unboxed and must be non-null. The selectWoWorkOrderTiming reader
			// gives 0 for a NULL count, which keeps this call working on DTOs it returns.
			pstmt.setLong(position++,woWorkOrderTiming.getFailNum().longValue()) ;

			pstmt.setTimestamp(position++,DateUtilities.dateToTimeStamp(woWorkOrderTiming.getExecuteDate())) ;

			pstmt.setTimestamp(position++,DateUtilities.dateToTimeStamp(woWorkOrderTiming.getLastDate())) ;

		    pstmt.setLong(position++,woWorkOrderTiming.getWorkitemId().longValue()) ;

		    pstmt.executeUpdate();

		}finally {
			cleanUp(connection, null, pstmt, rs);
		}
    // Always returns null.
    return id;
    }
    /**返回所有满足条件的WO_WORK_ORDER_TIMING表数据
	* @param rowLimit 最多返回条数
	* @param failLimit 失败次数上限，小于等于0时不限制
	* @return WoWorkOrderTimingDto[] DTO
	* @throws SQLException
	* 条件:计划执行时间 <=系统时间
		   失败次数 <= failLimit 或为空
	*/
	public WoWorkOrderTimingDto[] selectWoWorkOrderTiming(long rowLimit,long failLimit) throws SQLException {
		String sql = " ";
		List WoWorkOrderTimingDtos = new ArrayList();
		WoWorkOrderTimingDto woWorkOrderTimingDto = null;
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = super.getConnection();
			// Picks due schedules: state not '10C' and planned time at or before the database
			// clock. ROWNUM caps how many rows are returned. There is no ORDER BY, so which due
			// rows fall inside the cap is not fixed.
			sql = "SELECT WORKITEMID,PLAN_EXECUTE_DATE,EXECUTE_DATE,"
					+ "LAST_DATE,FAIL_NUM,WORK_ORDER_ID,STATE "
					+ "FROM WO_WORK_ORDER_TIMING "
					+ "  WHERE STATE <>'10C' AND  "
					+ "PLAN_EXECUTE_DATE <= SYSDATE AND "		
					+ " ROWNUM <= ? ";
				

			// A failLimit of zero or below adds no fail-count filter and uses only one parameter.
			// For example, failLimit 3 keeps rows whose FAIL_NUM is 0 to 3 or is NULL.
			if (failLimit > 0) {
				sql = sql + " AND (FAIL_NUM <= ? OR FAIL_NUM IS NULL )";
			}

			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(1, rowLimit);

			// Parameter 2 exists only when the fail clause was appended. Both checks must stay
			// identical.
			if (failLimit > 0) {
				pstmt.setLong(2, failLimit);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				woWorkOrderTimingDto = new WoWorkOrderTimingDto();

				woWorkOrderTimingDto.setWorkitemId(rs.getLong("WORKITEMID"));

				woWorkOrderTimingDto.setPlanExecuteDate(rs.getTimestamp("PLAN_EXECUTE_DATE"));

				woWorkOrderTimingDto.setExecuteDate(rs.getTimestamp("EXECUTE_DATE"));

				woWorkOrderTimingDto.setLastDate(rs.getTimestamp("LAST_DATE"));

				// JDBC getLong returns 0 for SQL NULL, so a schedule that has never failed comes
				// back with a fail count of 0.
				woWorkOrderTimingDto.setFailNum(rs.getLong("FAIL_NUM"));

				woWorkOrderTimingDto.setWorkOrderId(rs.getLong("WORK_ORDER_ID"));

				woWorkOrderTimingDto.setState(rs.getString("STATE"));

				WoWorkOrderTimingDtos.add(woWorkOrderTimingDto);
			}

		} finally {
			cleanUp(connection, null, pstmt, rs);
		}

		// No due rows gives an empty array, never null.
		return (WoWorkOrderTimingDto[]) WoWorkOrderTimingDtos.toArray(new WoWorkOrderTimingDto[0]);
	}



	/**修改工单的主工单ID
	 * @param baseOrderId  主工单ID
	 * @param workItemIds  子工单工作项ID
     * @throws SQLException
     */

    public void  updateWorkOrder(long baseOrderId,String[] workItemIds) throws SQLException {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		try {
			connection = super.getConnection();
			// Re-parents work orders under a new base order, chosen by their work item ids.
			String sql = "UPDATE  WO_WORK_ORDER SET BASE_ORDER_ID = ? ";

			// A null or empty id array skips the statement entirely. pstmt stays null and nothing
			// is updated.
			if (workItemIds != null && workItemIds.length > 0) {
				// The base order id takes parameter 1 and the work item ids follow. With two ids,
				// they bind to positions 2 and 3.
				pstmt = connection.prepareStatement(sql + " WHERE WORKITEMID IN  " + inPlaceholders(workItemIds.length));
				pstmt.setLong(position++, baseOrderId);
				for (int i = 0; i < workItemIds.length; i++) {
					pstmt.setString(position++, workItemIds[i]);
				}
				pstmt.executeUpdate();
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
	}

    /**根据工作项ID，查询工单
	 * @param workItemIds 工作项ID
	 * @return WorkOrderDto[] 工单
	 * @throws SQLException
	 */
	public WorkOrderDto[] qryWorkOrderByWorkItems(String[] workItemIds) throws SQLException {
		List woDetails = new ArrayList();
		WorkOrderDto workOrderDto = null;
		String sql = "";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			connection = super.getConnection();
			sql = "SELECT ID,WORK_ORDER_STATE,WORK_ORDER_TYPE,WORKITEMID,TACHE_DEFINE_ID,OPER_ID "
			+ "FROM WO_WORK_ORDER  ";

			if (workItemIds != null && workItemIds.length > 0) {
				// Work item ids are bound as strings at positions 1 to n. Null or empty input
				// returns an empty array without querying.
				pstmt = connection.prepareStatement(sql + " WHERE WORKITEMID IN  " + inPlaceholders(workItemIds.length));
				for (int i = 0; i < workItemIds.length; i++) {
					pstmt.setString(i + 1, workItemIds[i]);
				}
				rs = pstmt.executeQuery();

				while (rs.next()) {
					workOrderDto = new WorkOrderDto();
					// getLong turns SQL NULL into 0, so a NULL WORKITEMID or OPER_ID comes back as
					// a Long 0, not null.
					workOrderDto.setId(new Long(rs.getLong("ID")));
					workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
					workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
					workOrderDto.setWorkitemid(new Long(rs.getLong("WORKITEMID")));
					workOrderDto.setTacheDefineId(new Long(rs.getLong("TACHE_DEFINE_ID")));
					workOrderDto.setOperId(new Long(rs.getLong("OPER_ID")));
					woDetails.add(workOrderDto);
				}
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		return (WorkOrderDto[]) woDetails.toArray(new WorkOrderDto[0]);
	}

    /**根据工单ID修改工单状态为10F，并清空工作项ID
     * @param workOrderId 工单ID
     * @throws SQLException
     */

    public void  updateWorkOrderForDispath(long workOrderId) throws SQLException {

        // Sets WORK_ORDER_STATE to '10F' and clears WORKITEMID, which detaches the row from its
        // work item. Any lookup that joins on WORKITEMID will no longer find it.
        String strSQL  = "UPDATE  WO_WORK_ORDER SET WORK_ORDER_STATE='10F',WORKITEMID=NULL " +
                         "WHERE ID = ? ";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
        try{
        	connection = super.getConnection();
        	pstmt = connection.prepareStatement(strSQL);
        	pstmt.setLong(position++,workOrderId);
            pstmt.executeUpdate();

        }finally{
        			cleanUp(connection, null, pstmt, rs);
        }
    }

    /**以已有工单为模板新建一条单据，关联到原工单
     * @param workOrderId 原工单Id
     * @param workOrderCode  新工单编号
     * @param partyType 执行人类型
     * @param partyId 执行人编号
     * @param partyName 执行人名称
     * @return   Long 返回新建单据的Id
     * @throws SQLException
     */
    public Long   createWorkOrderForDispath(Long workOrderId ,String workOrderCode,String partyType,String partyId,String partyName) throws SQLException {
        String strSQL  = "" ;
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
        Long id = null;

        try{
        	// A new id is drawn from the sequence after the connection opens. A UOSException from
        	// the sequence is caught below and rethrown as an SQLException.
        	connection = super.getConnection();
        	// 获取新SEQ
	        id = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER",9));

	        // INSERT ... SELECT copies most columns from the source work order row. It replaces
	        // the id, code, related order, type, dates and party fields, and sets the state to the
	        // literal '10I'.
	        strSQL  = "INSERT INTO WO_WORK_ORDER (ID"+
			 ",TACHE_DEFINE_ID"+
			 ",BASE_ORDER_ID"+
			 ", WORK_ORDER_CODE"+
			 ", WORK_ORDER_STATE"+
			 ",RELA_WORK_ORDER"+
			 ",IS_AUTO_WORK_ORDER"+
			 ", WORKITEMID"+
			 ",RETURN_REASON_ID"+
			 ",OPER_ID"+
			 ",WORK_ORDER_TYPE"+
			 ",TIME_UNIT"+
			 ",TACHE_LIMIT_ID"+
			 ", TACHE_CODE"+
			 ", LIMIT_DATE"+
			 ",ALERT_DATE"+
			 ",LIMIT_VALUE"+
			 ",ALERT_VALUE"+
			 ",CREATE_DATE"+
			 ",STATE"+
			 ",STATE_DATE"+
			 ",PARTY_TYPE"+
			 ",PARTY_ID"+
			 ",PARTY_NAME"+
			 ",ORG_ID"+
			 ",JOB_ID"+
			 ")"+
			 " SELECT "+
				 		"?"+ //ID
						",TACHE_DEFINE_ID"+
						",BASE_ORDER_ID"+
						",?"+ //WORK_ORDER_CODE
						", '10I'"+ //WORK_ORDER_STATE
						",?"+ //RELA_WORK_ORDER
						",IS_AUTO_WORK_ORDER"+
						", WORKITEMID"+
						",RETURN_REASON_ID"+
						", OPER_ID"+
						",?"+ //WORK_ORDER_TYPE
						",TIME_UNIT"+
						",TACHE_LIMIT_ID"+
						", TACHE_CODE"+
						", LIMIT_DATE"+
						", ALERT_DATE"+
						", LIMIT_VALUE"+
						",ALERT_VALUE"+
						", ?"+ //CREATE_DATE
						", STATE"+
						", ?"+ //STATE_DATE
						", ?"+ //PARTY_TYPE
						", ?"+ //PARTY_ID
						", ?"+ //PARTY_NAME
						", ORG_ID"+
						", JOB_ID"+
					" FROM WO_WORK_ORDER WHERE  ID=?";

        	pstmt = connection.prepareStatement(strSQL);
        	// Bind order follows the placeholders in the SELECT: new id, code, source id as
        	// RELA_WORK_ORDER, type, create date, state date, the three party fields, and finally
        	// the source id for the WHERE clause.
        	pstmt.setLong(position++,id.longValue());

        	pstmt.setString(position++, workOrderCode);
        	pstmt.setLong(position++, workOrderId.longValue());
        	// The type is bound as '10A', while the state is the SQL literal '10I'.
        	pstmt.setString(position++, "10A"); //WORK_ORDER_TYPE
            java.util.Date date = new java.util.Date();

            java.sql.Timestamp timestamp =DateUtilities.dateToTimeStamp(date);
            // The same timestamp is used for both CREATE_DATE and STATE_DATE, so the two are
            // always equal on the copy.
            pstmt.setTimestamp(position++,timestamp); //CREATE_DATE

            pstmt.setTimestamp(position++,timestamp); //STATE_DATE

            pstmt.setString(position++,partyType); //PARTY_TYPE
            pstmt.setString(position++,partyId); //PARTY_ID
            pstmt.setString(position++,partyName); //PARTY_NAME

            // The source id is bound a second time to choose the row being copied.
            pstmt.setLong(position++,workOrderId.longValue());
            // If no work order has the source id, the SELECT yields nothing and no row is
            // inserted, but the new id is still returned.
            pstmt.executeUpdate();
        }catch(UOSException e){
        	// Only the message of the UOSException is carried into the SQLException.
        	throw new SQLException(e.getMessage());
        }finally{
			cleanUp(connection, null, pstmt, rs);
        }
        return id;
    }


	/**工单解除锁定：状态置为10G，清空锁定员工
	 * @param workOrderId 工单ID
	 * @throws SQLException
	 */
	public void unLockWorkOrder(long workOrderId) throws SQLException {
		// Sets WORK_ORDER_STATE to '10G' and clears LOCK_STAFF_ID in one statement.
		String strSQL = "UPDATE  WO_WORK_ORDER SET WORK_ORDER_STATE='10G',LOCK_STAFF_ID= NULL  WHERE ID=?";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		try {
		    connection = super.getConnection();
		    pstmt = connection.prepareStatement(strSQL);
		    pstmt.setLong(position++, workOrderId);
		    pstmt.executeUpdate();
		} finally {
			cleanUp(connection, null, pstmt, rs);

		}
	}
/**根据主工单ID查询所有返回的可下发的工单
	 * @param baseOrderId 主工单ID
	 *
	 * @throws SQLException
	 */
	public  synchronized  WorkOrderDto[]  qryReturnWorkOrderDtoByOrderId( long baseOrderId) throws SQLException {
        // Selects work orders of type '10R' under the base order whose state is one of '10L',
        // '10I', '10D' or '10G'. The method is synchronized on this DAO instance.
        String strSQL  = " SELECT ID,ALERT_DATE,LIMIT_DATE,WORK_ORDER_CODE,STATE_DATE,WORK_ORDER_TYPE,"+
                         "WORK_ORDER_STATE,CREATE_DATE,TEMPLATE_DEFINE_ID,BASE_ORDER_ID "+
		                 "FROM WO_WORK_ORDER WHERE BASE_ORDER_ID  =? AND WORK_ORDER_TYPE ='10R' " +
                         "AND WORK_ORDER_STATE IN ('10L','10I','10D','10G')";

        List   workOrderDtos   = new ArrayList();

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
        try{
        	connection = super.getConnection();
        	pstmt = connection.prepareStatement(strSQL);

            pstmt.setLong(position++,baseOrderId);
			rs = pstmt.executeQuery();
            WorkOrderDto workOrderDto= null;
            // Each row becomes a DTO holding only the ten selected columns; all other fields stay
            // at their defaults.
            while(rs.next()){
                workOrderDto=new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));

                workOrderDtos.add(workOrderDto);
            }

        }finally{
        			cleanUp(connection, null, pstmt, rs);
        }
        // No matching rows gives an empty array.
        return  (WorkOrderDto[])workOrderDtos.toArray(new WorkOrderDto[0]);
    }

	/**
	 * Same query and mapping as qryReturnWorkOrderDtoByOrderId, except that it selects type '10S'.
	 * It is also synchronized on the same instance.
	 */
	public  synchronized  WorkOrderDto[]  qryBackWorkOrderDtoByOrderId( long baseOrderId) throws SQLException {
        String strSQL  = " SELECT ID,ALERT_DATE,LIMIT_DATE,WORK_ORDER_CODE,STATE_DATE,WORK_ORDER_TYPE,"+
                         "WORK_ORDER_STATE,CREATE_DATE,TEMPLATE_DEFINE_ID,BASE_ORDER_ID "+
		                 "FROM WO_WORK_ORDER WHERE BASE_ORDER_ID  =? AND WORK_ORDER_TYPE ='10S' " +
                         "AND WORK_ORDER_STATE IN ('10L','10I','10D','10G')";

        List   workOrderDtos   = new ArrayList();

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
        try{
        	connection = super.getConnection();
        	pstmt = connection.prepareStatement(strSQL);

            pstmt.setLong(position++,baseOrderId);
			rs = pstmt.executeQuery();
            WorkOrderDto workOrderDto= null;
            while(rs.next()){
                workOrderDto=new WorkOrderDto();
                workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
                workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
                workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
                workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
                workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));

                workOrderDtos.add(workOrderDto);
            }

        }finally{
        			cleanUp(connection, null, pstmt, rs);
        }
        return  (WorkOrderDto[])workOrderDtos.toArray(new WorkOrderDto[0]);
    }    

	/**根据工单表和工作项表得到活动定义ID和包定义ID，以&连接；查不到时返回null
	@param workOrderId 工单ID
	@return String
	*/
	public String getActivityIdByWorkOrderId(long workOrderId) throws SQLException {
		// Reads both the activity definition id and the package definition id from the work item
		// linked to the work order.
		String strSQL = "SELECT A.ACTIVITYDEFINITIONID,A.PACKAGEDEFINEID " +
		                "FROM UOS_WORKITEM A ,WO_WORK_ORDER B " +
		                "WHERE A.WORKITEMID = B.WORKITEMID  AND B.ID = ? ";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		String activityDefinitionId=null;
        String packageDefineId=null;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(strSQL);
			pstmt.setLong(position++,workOrderId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				activityDefinitionId=rs.getString("ACTIVITYDEFINITIONID");
				packageDefineId=rs.getString("PACKAGEDEFINEID");
			}
		}
		finally {
			cleanUp(connection, null, pstmt, rs);
		}
		// Returns null if no row was found or if either column was NULL. Otherwise both values are
		// trimmed and joined with "&". For example, " A1 " and "P2" give "A1&P2".
		if(activityDefinitionId==null||packageDefineId==null){
			return null;
		}else{
		     return (new StringBuffer(activityDefinitionId.trim()).append("&").append(packageDefineId.trim())).toString();
		}
	}

	/**在订单下与该工作项同活动的工单中，比较DIRECTION为1与为0的数量，前者多则返回1，否则返回0
	@param baseOrderId 订单Id
		   workItemId 工作项ID
	@return int
	*/
	public int countHisWorkOrderOfHisOrderBySameActivityId(Long baseOrderId,Long workItemId) throws SQLException {
	    // A null work item id returns 0 before either count query runs.
	    if(workItemId == null) {
	        return 0;
        }

	    // Runs two separate count queries on separate connections and compares them afterwards.
	    int count1 = countHisWorkOrderOfHisOrderBySameActivityId_direction_1(baseOrderId, workItemId);
	    int count0 = countHisWorkOrderOfHisOrderBySameActivityId_direction_0(baseOrderId, workItemId);

		// Returns 1 only when direction-1 rows outnumber direction-0 rows. For example, 3 against
		// 2 gives 1, while 2 against 2, or 0 against 0, gives 0.
		return count1 - count0 > 0 ? 1 : 0;
	}

	/**
	 * Counts work orders under the base order whose work item has the same activity definition as
	 * the given work item, with direction 1. Rows in state '10R' or '10A' are left out.
	 */
	private int countHisWorkOrderOfHisOrderBySameActivityId_direction_1(Long baseOrderId,Long workItemId) throws SQLException {
	    if(workItemId == null) {
            return 0;
        }

		String sql ="   SELECT COUNT(A.ID) FROM WO_WORK_ORDER A ,UOS_WORKITEM B,UOS_WORKITEM C " +
		            "             WHERE A.WORKITEMID = B.WORKITEMID "+
					"             AND B.ACTIVITYDEFINITIONID=C.ACTIVITYDEFINITIONID " +
					"            AND A.WORK_ORDER_STATE <> '10R' AND A.WORK_ORDER_STATE <> '10A' " +
					"            AND A.BASE_ORDER_ID = ? AND C.WORKITEMID = ? and A.DIRECTION=1";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		int count=0;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			// baseOrderId is unboxed here and must be non-null whenever workItemId is non-null.
			pstmt.setLong(position++,baseOrderId);
			pstmt.setLong(position++,workItemId);
			rs = pstmt.executeQuery();

			if(rs.next()){
				count=rs.getInt(1);
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		return count;
	}

	/**
	 * Same as the direction-1 count except that it filters on direction 0. The two SQL strings
	 * must be kept in step.
	 */
	private int countHisWorkOrderOfHisOrderBySameActivityId_direction_0(Long baseOrderId,Long workItemId) throws SQLException {
	    if(workItemId == null) {
            return 0;
        }

		String sql ="   SELECT COUNT(A.ID) FROM WO_WORK_ORDER A ,UOS_WORKITEM B,UOS_WORKITEM C " +
		            "             WHERE A.WORKITEMID = B.WORKITEMID "+
					"             AND B.ACTIVITYDEFINITIONID=C.ACTIVITYDEFINITIONID " +
					"            AND A.WORK_ORDER_STATE <> '10R' AND A.WORK_ORDER_STATE <> '10A' " +
					"            AND A.BASE_ORDER_ID = ? AND C.WORKITEMID = ? and A.DIRECTION=0";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		int count=0;
		try {

			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(position++,baseOrderId);
			pstmt.setLong(position++,workItemId);
			rs = pstmt.executeQuery();

			if(rs.next()){
				count=rs.getInt(1);
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		return count;
	}

		/**根据组织ID查询对应的区域ID，查不到或不大于0时返回null
	* @param orgId orgId
	* @return Long ID
	*/
	public Long getAreaIdByOrgId(long orgId) throws SQLException {
	    // Looks up the area of an organisation in UOS_ORG.
	    String sql = "SELECT AREA_ID FROM UOS_ORG WHERE ORG_ID = ?";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		long areaId=0;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(position++,orgId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				// getLong returns 0 for a NULL AREA_ID, so a NULL area cannot be told apart from a
				// zero area.
				areaId=rs.getLong("AREA_ID");
			}
		}finally{
			cleanUp(connection, null, pstmt, rs);
		}
		// A missing row, a NULL area and any area of zero or below all return null. For example, 0
		// gives null and 31 gives 31.
		return areaId>0?new Long(areaId):null;
	}

	/**根据根据活动定义ID 判断是否为开始节点
	* @param activityDefinitionId 活动ID
	* @return boolean
	*/
	public boolean isStartActivity(String activityDefinitionId) throws SQLException {
	    Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String activity = null;
		// Activity instances are matched by their definition id. Several may share one definition,
		// and only the first row's name is read.
		String sql = "SELECT T.NAME FROM UOS_ACTIVITYINSTANCE T WHERE T.ACTIVITYDEFINITIONID=? ";
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, activityDefinitionId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				activity = rs.getString(1);
			}
		}finally{
			cleanUp(connection, null, pstmt, rs);
		}
		// The trimmed name must equal the fixed literal exactly. No row, or a NULL name, gives
		// false.
		return  activity!=null&&activity.trim().equals("开始节点")  ;
	}

	/**
	 * 根据主工单查询所有撤销工单
	 * @param orderId 主工单ID
	 * @throws SQLException
	 * */
	public WorkOrderDto[] selectBackWorkOrderByOrderId(long orderId)throws SQLException{
			List   workOrderDtos   = new ArrayList();

		    Connection connection = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
		    // The join with OM_ORDER means work orders whose base order has no OM_ORDER row are
		    // left out. Only type '10C' in one of the five listed states are returned.
		    String sql = "SELECT WO_WORK_ORDER.ID,WO_WORK_ORDER.WORK_ORDER_STATE,WO_WORK_ORDER.WORK_ORDER_TYPE " +
                                     "FROM WO_WORK_ORDER,OM_ORDER " +
                                     "WHERE WO_WORK_ORDER.BASE_ORDER_ID = OM_ORDER.ID " +
                                     "AND WO_WORK_ORDER.BASE_ORDER_ID = ? " +
                                     "AND WO_WORK_ORDER.WORK_ORDER_TYPE ='10C' " +
                                     "AND  WO_WORK_ORDER.WORK_ORDER_STATE IN ('10I','10D','10L','10E','10G') ";
            try {
                connection = super.getConnection();
                pstmt = connection.prepareStatement(sql);
                pstmt.setLong(1, orderId);
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    WorkOrderDto workOrderDto = new WorkOrderDto();
                    // Only the id, state and type are filled on each DTO.
                    workOrderDto.setId(new Long(rs.getLong("ID")));
                    workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
                    workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
                    workOrderDtos.add(workOrderDto);
                }

            } finally {
                cleanUp(connection, null, pstmt, rs);
            }
		return (WorkOrderDto[]) workOrderDtos.toArray(new WorkOrderDto[0]);
	}

     /**统计订单下工作项为空且状态为10I、10E、10G、10L、10D的工单数量
		* @param orderId 主工单ID
		* @return int
		*/
	public int count10CWorkOrderByOrderId(Long orderId) throws SQLException {
		// Counts work orders under the order that have no work item and are in one of the five
		// listed states. The count does not look at WORK_ORDER_TYPE.
		String sql ="   SELECT COUNT(*) FROM WO_WORK_ORDER A " +
		            "              WHERE A.WORKITEMID IS NULL "+
					"              AND A.WORK_ORDER_STATE IN ('10I','10E','10G','10L','10D') " +
					"             AND A.BASE_ORDER_ID = ? ";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		int count=0;
		try {
			connection = super.getConnection();
			pstmt = connection.prepareStatement(sql);
			// orderId is unboxed and must be non-null.
			pstmt.setLong(position++,orderId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				count=rs.getInt(1);
			}
		} finally {
			cleanUp(connection, null, pstmt, rs);
		}
		return count;
	}

   /**
    * 工单使用人，到期时间，预警时间或者所属专业变化时，更新工单并生成工单详细日志
    * @param Long workOrderId 主键ID
    *        String partyId  办理人
    *        String partyName 办理人名字
    *        String partyType 办理人类型
    *        Date limitDate 审核到期时间
    *        Date alertDate 审核预警时间
    *        Long specialty 工单所属专业
    *
    *        String oldPartyId  原办理人
    *        String oldPartyName 原办理人名字
    *        String oldPartyType 原办理人类型
    *        Date oldLimitDate 原审核到期时间
    *        Date oldAlertDate 原审核预警时间
    *        Long oldSpecialty 原工单所属专业
    *
    *        Long orgId  操作人员区域ID
    *        Long staffId  操作人员ID
    * @throws SQLException
    */
    public void workOrderChangeInfo(Long workOrderId,
                                    String partyId,
                                    String partyName,
                                    String partyType,
                                    Date limitDate,
                                    Date alertDate,
                                    Long specialty,

                                    String oldPartyId,
                                    String oldPartyName,
                                    String oldPartyType,
                                    Date oldLimitDate,
                                    Date oldAlertDate,
                                    Long oldSpecialty,
                                    Long orgId,
                                    Long staffId) throws SQLException{

        // All six columns are written every time, unlike updateWorkOrder, which skips null fields.
        // A null party field is stored as given.
        String sql = " UPDATE  WO_WORK_ORDER SET party_Id = ? , party_Name = ? , party_Type = ? ,  " +
				     "  LIMIT_DATE = ? , ALERT_DATE  = ? , specialty = ?  " +
				     "   WHERE ID= ? ";

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int position = 1;
		try {
		    connection = super.getConnection();
		    pstmt = connection.prepareStatement(sql);
		    pstmt.setString(position++, partyId);

		    pstmt.setString(position++, partyName);
		    pstmt.setString(position++, partyType);
		    pstmt.setTimestamp(position++,  DateUtilities.dateToTimeStamp(limitDate));
		    pstmt.setTimestamp(position++,  DateUtilities.dateToTimeStamp(alertDate));
		    // specialty and workOrderId are unboxed and must be non-null, or the update is never
		    // sent.
		    pstmt.setLong(position++, specialty.longValue());

		    pstmt.setLong(position++, workOrderId.longValue());

		    pstmt.executeUpdate();

		    // The update statement is closed before the detail insert is prepared on the same
		    // connection. position is reset because the new statement numbers its parameters from
		    // 1 again.
		    pstmt.clearParameters();
		    pstmt.close();
		    position=1;
		    //构造日志
     	 	String oldLimitDateStr = "";
     	     String oldAlertDateStr = "";
     	     String nowLimitDateStr = "";
     	     String nowAlertDateStr = "";

     	     // A null old or new date is logged as empty text rather than the word "null".
     	     if(oldLimitDate!=null){
     	 	     oldLimitDateStr=oldLimitDate.toString();
     	     }
     	     if(oldAlertDate!=null){
     	 	     oldAlertDateStr=oldAlertDate.toString();
     	     }

     	     if(limitDate!=null){
     	 	     nowLimitDateStr=limitDate.toString();
     	     }
     	       if(alertDate!=null){
     	 	     nowAlertDateStr=alertDate.toString();
     	     }

     	     // The log line puts old and new values side by side. Party names, types and
     	     // specialties are concatenated directly, so a null one appears as the text "null".
     	     String defineString =" 执行人     ：原值= " + oldPartyName +
		                              " 新值= " + partyName+
		                              " 执行人类型  ：原值= " + oldPartyType +
		                              " 新值= " + partyType+
		                              " 单完成时间  ：原值= " + oldLimitDateStr  +
		                              " 新值= " + nowLimitDateStr+
		                              " 工单预警时间：原值= " + oldAlertDateStr  +
		                              " 新值= " + nowAlertDateStr+
		                              " 工单所属专业：原值= " + oldSpecialty  +
		                              " 新值= " + specialty;

            // The detail row takes its id from its own sequence. A UOSException here is rethrown
            // as an SQLException, after the work order update has already executed.
            Long detailId = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_DETAIL",9));
		    pstmt = connection.prepareStatement("INSERT INTO WO_WORK_ORDER_DETAIL( " +
				                                      "ID," +
				                                      "WORK_ORDER_ID," +
				                                      "WORK_STATION_ID," +
				                                      "PARTY_TYPE," +
				                                      "PARTY_ID," +
				                                      "PARTY_NAME," +
				                                      "PERFORM_STATE," +
				                                      "WORK_RESULT," +
				                                      "ORG_ID," +
				                                      "STAFF_ID," +
				                                      "START_DATE," +
				                                      "FINISH_DATE," +
				                                      "WORK_FLAG)" +
						                               "VALUES(?,?,?,?,?,?,?,?,?,?,sysdate,sysdate,? )");
			  // START_DATE and FINISH_DATE come from the database clock in the SQL itself, so only
			  // eleven values are bound.
			  pstmt.setLong(position++, detailId.longValue());
			  pstmt.setLong(position++, workOrderId.longValue());
			  // WORK_STATION_ID is bound as an empty string, and PERFORM_STATE and WORK_FLAG are
			  // fixed literals. The change text goes into WORK_RESULT.
			  pstmt.setString(position++, "");
			  pstmt.setString(position++, partyType);
			  pstmt.setString(position++, partyId);
			  pstmt.setString(position++, partyName);
			  pstmt.setString(position++, "10C");
			  pstmt.setString(position++, defineString);
			  // orgId and staffId are unboxed and must be non-null.
			  pstmt.setLong(position++, orgId.longValue());
			  pstmt.setLong(position++, staffId.longValue());
			  pstmt.setString(position++, "1");
			  pstmt.executeUpdate();

	    }catch(UOSException e){
	    	throw new SQLException(e.getMessage());
        }finally{
			cleanUp(connection, null, pstmt, rs);
        }
    }

    /**根据主工单 查询所有下发的工单
	  * @throws SQLException
	  */
  	public WorkOrderDto[] queryWorkOrdersByOrderId(Long orderId) throws SQLException{

	    WorkOrderDto dto=null;
	    ResultSet rs=null;
	    PreparedStatement pstmt = null;
	    Connection conn = null;
	    Collection list = new ArrayList();
	    // Returns unfinished type '10R' work orders under the order whose RELA_WORK_ORDER points
	    // to a work order of the same order with PRINT_STATE '10A'.
	    String sql ="SELECT  ID " +
                             ", TACHE_DEFINE_ID " +
                             ", BASE_ORDER_ID " +
                             ", WORK_ORDER_CODE " +
                             ", WORK_CONTENT " +
                             ", WORK_RESULT " +
                             ", WORK_ORDER_STATE " +
                             ", RELA_WORK_ORDER " +
                             ", IS_AUTO_WORK_ORDER" +
                             ", RETURN_REASON_ID " +
                             ", OPER_ID " +
                             ", WORK_ORDER_TYPE " +
                             ", TIME_UNIT " +
                             ", TACHE_LIMIT_ID " +
                             ", LIMIT_DATE " +
                             ", ALERT_DATE " +
                             ", LIMIT_VALUE " +
                             ", ALERT_VALUE " +
                             ", ORG_ID"+
                             ", JOB_ID"+
                             ", PARTY_TYPE " +
                             ", PARTY_ID " +
                             ", PARTY_NAME " +
                             ", LOCK_STAFF_ID " +
                             ", CREATE_DATE " +
                             ", STATE_DATE " +
                             ", STATE " +
                             ", FINISH_DATE " +
                             ", OPER_FINISH_DATE " +
                             ", REMARKS " +
                             ", WORKITEMID " +
                             ", SPECIALTY" +
                             ", MAIN_WO_FLAG " +
                             ", TEMPLATE_DEFINE_ID" +
                             ", BESP_DATE"+
                             ", TACHE_CODE"+
                             ", DISTILL_STAFF_ID "+
                             ", IS_SUPPORT"+
                             ", RETURN_REASON "+
                             ", DIS_STATE "+
                             ", DISP_STAFF_ID "+
                             ", DISTILL_DATE "+
                             ", FILE_ID "+
                             ", DISP_ORG_ID "+
                             ", PRINT_STATE "+
                             ", SHOW_DATE "+
                             ", OPER_DEF_ID "+
                             ", DIRECTION "+

	               	 " FROM WO_WORK_ORDER " +
					 " WHERE BASE_ORDER_ID = ? AND WORK_ORDER_TYPE ='10R' " +
					 "AND FINISH_DATE IS NULL  AND RELA_WORK_ORDER IN ( SELECT ID FROM WO_WORK_ORDER WHERE BASE_ORDER_ID = ? AND PRINT_STATE ='10A' ) ";
        try{
            conn = super.getConnection();
	        pstmt=conn.prepareStatement(sql);
	        // The same order id fills both the outer filter and the subquery filter.
	        pstmt.setLong(1,orderId.longValue());

            pstmt.setLong(2,orderId.longValue());

	        rs=pstmt.executeQuery();
	        while(rs.next()){
	            dto=new WorkOrderDto();

		        // Nullable numbers are read with getObject and passed through LongUtils.valueOf,
		        // instead of getLong, which would turn NULL into 0.
		        dto.setId(LongUtils.valueOf(rs.getObject("ID")));
		        dto.setTacheDefineId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
		        dto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
		        dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
		        dto.setWorkContent(rs.getString("WORK_CONTENT"));
		        dto.setWorkResult(rs.getString("WORK_RESULT"));
		        dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
		        dto.setRelaWorkOrder(LongUtils.valueOf(rs.getObject("RELA_WORK_ORDER")));
		        dto.setIsAutoWorkOrder(rs.getString("IS_AUTO_WORK_ORDER"));
		        dto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
		        dto.setOperId(LongUtils.valueOf(rs.getObject("OPER_ID")));
		        dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
		        dto.setTimeUnit(rs.getString("TIME_UNIT"));
		        dto.setTacheLimitId(LongUtils.valueOf(rs.getObject("TACHE_LIMIT_ID")));
		        dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
		        dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
		        dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
		        dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
		        dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
		        dto.setStateDate(rs.getTimestamp("STATE_DATE"));
		        dto.setState(rs.getString("STATE"));
		        dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
		        dto.setRemarks(rs.getString("REMARKS"));
		        dto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
                dto.setLockStaffId((LongUtils.valueOf(rs.getObject("LOCK_STAFF_ID"))));
                dto.setPartyId(rs.getString("PARTY_ID"));
                dto.setPartyName(rs.getString("PARTY_NAME"));
                dto.setPartyType(rs.getString("PARTY_TYPE"));
                dto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
                dto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
                dto.setOperDefId(rs.getString("OPER_DEF_ID"));
                dto.setDirection(rs.getString("DIRECTION"));
                // BESP_DATE is read with getTimestamp, like the other dates.
                dto.setBespDate(rs.getTimestamp("BESP_DATE"));
                dto.setPrintState(rs.getString("PRINT_STATE"));
                list.add(dto);

	        }

        }finally{
        	cleanUp(conn,null,pstmt,rs);
        }
        // No match gives an empty array.
        return (WorkOrderDto[])list.toArray(new WorkOrderDto[0]);
    }

    /**
     * 以主工单ID和工单ID调用给定的存储过程，返回其两个输出参数。
     * @param workOrder     工单DTO
     *        procedureName    存储过程名
     * @return
     * @throws SQLException
     */
    public String[] insertGscInterface(WorkOrderDto workOrder,String procedureName) throws SQLException{
        // Calls a stored procedure with the base order id and the work order id as inputs, and
        // returns its two outputs as text.
        CallableStatement cstmt = null;
        Connection con = null;
        ResultSet rs = null;
        String[] result = new String[2];
        try {
            int position=1;
            Long orderId=workOrder.getBaseOrderId();
            Long workOrderId=workOrder.getId();
            con = super.getConnection();

            // The procedure name is placed into JDBC call escape syntax. For example, a name P
            // yields "{ CALL P(?,?,?,?) }".
            StringBuffer buff = new StringBuffer();
            buff.append("{ CALL ");
            buff.append(procedureName);
            buff.append("(");
            buff.append("?,?,?,?");

            buff.append(") }");

            cstmt = con.prepareCall(buff.toString());
            // Both ids must be non-null.
            cstmt.setLong(1, orderId.longValue());
            cstmt.setLong(2, workOrderId.longValue());
            // Parameter 3 is registered as INTEGER but read with getString, which JDBC converts to
            // its text form. Parameter 4 is read as text directly.
            cstmt.registerOutParameter(3, Types.INTEGER);
            cstmt.registerOutParameter(4, Types.VARCHAR);

            cstmt.execute();
            result[0] = cstmt.getString(3);
            result[1] = cstmt.getString(4);
        } catch (SQLException e) {
            // The new SQLException carries only the message; the original SQLState and vendor
            // error code are not passed on.
            throw new SQLException(e.getMessage());
        } finally {
            cleanUp(con, null, cstmt, rs);
        }
        // Index 0 holds output parameter 3 and index 1 holds output parameter 4. Either can be
        // null if the procedure leaves it unset.
        return result;
    }

}
