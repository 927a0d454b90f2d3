/*
 * Stores and reads dispatch configuration in relational tables: dispatch definitions, the links
 * that bind a dispatch to workflow taches, rule formulas and their detail rows, rule conditions,
 * and dispatch rules with their factor rows. Each method takes its own connection from the
 * inherited getConnection, runs its statements, and releases connection, statement and result set
 * through cleanUp in a finally block. Methods with several steps, such as delDispatch or
 * delDispatchCondition, therefore run each step on a separate connection. Guarded writes first run
 * a COUNT query and throw WorkConfigException carrying an error code before any data is changed.
 * Row mapping turns numeric columns into Long through LongUtils.valueOf, formula queries load
 * their detail rows through queryDispatchFormulaDetails, and queryDispFormulaWithXML renders that
 * nested result as an XML string.
 */
package com.welvitor.iom.workconfig.dao.workconfigdispatchquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.bl.WorkConfigDispatchQuery;
import com.welvitor.iom.workconfig.bl.WorkConfigError;
import com.welvitor.iom.workconfig.bl.WorkConfigException;
import com.welvitor.iom.workconfig.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.CondTypeDto;
import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRetFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.StaffInfoDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 工单配置——派单定义查询DAO实现
 */
public class WorkConfigDispatchQueryDAOImpl extends AbstractDAOImpl implements WorkConfigDispatchQueryDAO{
	/**
	 * Localized yes/no labels, read once when the class loads. Queries place them verbatim between
	 * single quotes in SQL CASE expressions to produce the *_DESC display columns, so a change to
	 * the resource text changes what those columns contain.
	 */
	private static String COMMON_YES = CommonRes.get("COMMON_MSG_YES");
	private static String COMMON_NO = CommonRes.get("COMMON_MSG_NO");
	/**
	 * The logger is keyed on the WorkConfigDispatchQuery class name rather than this DAO, so the
	 * log settings for that name control the debug lines written here.
	 */
	private static Logger log = Logger.getLogger(WorkConfigDispatchQuery.class.getName());
	/**
	 * 在输入的组织和环节都相同的情况下，根据状态为生效和系统当前时间为有效期内查询派单定义
	 * @param orgId
	 * @param tacheId
	 * @return DispatchDto
	 * @throws SQLException
	 */
	public DispatchDto queryDispatchInfo(Long orgId,Long tacheId) throws SQLException {
		// Joins each dispatch to its tache links on the dispatch ID. Only rows in state '10A'
		// whose validity window contains the database clock (SYSDATE between EFF_DATE and
		// EXP_DATE, both ends inclusive) qualify, so a dispatch that is stored but expired or not
		// yet effective yields null.
		String sql = "SELECT WD.ID,WD.AUTOMATIC_FLAG,WD.CREATE_DATE,WD.DISPATCH_NAME,WD.EFF_DATE,WD.EXP_DATE,WD.IS_INHERIT,WD.IS_RANDOM,WD.ORG_ID,WD.STATE,WD.STATE_DATE " +
				" FROM WO_DISPATCH WD JOIN WO_DISPATCH_TACHE WDT ON WD.ID= WDT.ID WHERE WD.ORG_ID=? " +
				"AND WDT.TACHE_ID=? AND STATE='10A' AND SYSDATE>=WD.EFF_DATE AND SYSDATE<=EXP_DATE";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DispatchDto ddto = null;
		int index = 1;
			// Both arguments are unboxed with longValue() after the connection is opened, so a
			// null orgId or tacheId throws NullPointerException, and the finally block still
			// releases the connection.
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++,orgId.longValue());
				ps.setLong(index++,tacheId.longValue());
				rs = ps.executeQuery();
				// Only the first row is mapped. The statement has no ORDER BY, so if several
				// active dispatches match the same organization and tache, the database's row
				// order decides which one is returned. No row leaves ddto null.
				if(rs.next()) {
					ddto = new DispatchDto();
					ddto.setId(LongUtils.valueOf(rs.getObject("ID")));
					ddto.setAutomaticFlag(rs.getString("AUTOMATIC_FLAG"));
					ddto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					ddto.setDispatchName(rs.getString("DISPATCH_NAME"));
					ddto.setEffDate(rs.getTimestamp("EFF_DATE"));
					ddto.setExpDate(rs.getTimestamp("EXP_DATE"));
					ddto.setIsInhert(rs.getString("IS_INHERIT"));
					ddto.setIsRandom(rs.getString("IS_RANDOM"));
					ddto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
					ddto.setState(rs.getString("STATE"));
					ddto.setStateDate(rs.getTimestamp("STATE_DATE"));
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return ddto;
	}

	/**
	 * 在输入派单标识能为生效和系统当前时间为有效期内查询派单定义
	 * @param dispatchId
	 * @return DispatchDto
	 * @throws SQLException
	 */
	public DispatchDto queryDispatchInfo(Long dispatchId) throws SQLException {
		// Applies the same '10A' state and SYSDATE validity filter as the two-argument overload,
		// but looks up by primary key. A dispatch that exists but has been voided or has expired
		// therefore returns null, not its stored row.
		String sql = "SELECT ID,AUTOMATIC_FLAG,CREATE_DATE,DISPATCH_NAME,EFF_DATE,EXP_DATE,IS_INHERIT,IS_RANDOM,ORG_ID,STATE,STATE_DATE FROM WO_DISPATCH WD WHERE WD.ID=? " +
				"AND STATE='10A' AND SYSDATE>=WD.EFF_DATE AND SYSDATE<=EXP_DATE";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DispatchDto ddto = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++,dispatchId.longValue());
				rs = ps.executeQuery();
				if(rs.next()) {
					ddto = new DispatchDto();
					ddto.setId(LongUtils.valueOf(rs.getObject("ID")));
					ddto.setAutomaticFlag(rs.getString("AUTOMATIC_FLAG"));
					ddto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					ddto.setDispatchName(rs.getString("DISPATCH_NAME"));
					ddto.setEffDate(rs.getTimestamp("EFF_DATE"));
					ddto.setExpDate(rs.getTimestamp("EXP_DATE"));
					ddto.setIsInhert(rs.getString("IS_INHERIT"));
					ddto.setIsRandom(rs.getString("IS_RANDOM"));
					ddto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
					ddto.setState(rs.getString("STATE"));
					ddto.setStateDate(rs.getTimestamp("STATE_DATE"));
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return ddto;
	}

	/**
	 * 计算总记录数
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public int getResultCount(String sql)throws SQLException{
		// Passes sql through DAOUtils.preparedCalculateSQL and reads column 1 of the first row as
		// the total. The rewritten statement is prepared and run with no parameters bound, so the
		// sql passed in must not contain any ? placeholders; queryDispatchInfos satisfies this by
		// inlining its ID lists.
		StringBuffer sb = new StringBuffer();
		int iCountNum = 0;
		sql = DAOUtils.preparedCalculateSQL(sql);
		sb.append(sql);
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt =  null;
		try{
			conn = this.getConnection();
			log.debug("--getResultCount---begin");
			pstmt = conn.prepareStatement(sb.toString());
			rs = pstmt.executeQuery();
			log.debug("--getResultCount---begin");
			// The count is read from the first row only, so the rewritten statement is expected to
			// return exactly one row holding the total.
			rs.next();
			iCountNum = rs.getInt(1);
		}finally{
			cleanUp(conn,null,pstmt,rs);
		}
		return iCountNum;
	}
	/**
	 * 查询派单定义信息
	 * @param orgIds
	 * @param tacheIds
	 * @param pageNo
	 * @param pageSize
	 * @return DispatchRetFormulaDto
	 * @throws SQLException
	 */
	public DispatchRetFormulaDto queryDispatchInfos(String orgIds,String tacheIds,int pageNo,int pageSize) throws SQLException,DAOSysException, RequiredException, SystemException {
		// Builds one of two SELECT texts, counts the matches with getResultCount, clamps the page
		// arguments, and runs a second, paged query ordered by dispatch ID. The returned DTO
		// carries the full match count plus only the rows of the requested page.
		DispatchRetFormulaDto ret = new DispatchRetFormulaDto();        
		String sql = "";
		StringBuffer sqlTmp = new StringBuffer();
		StringBuffer sqlPageStr = new StringBuffer();
		// The CASE fragment shared by the three flag columns: a flag equal to '1' shows the yes
		// label, and any other value, NULL included, shows the no label.
		String sameStr =" '"+COMMON_YES+"' ELSE '"+COMMON_NO+"' " ;
        // A non-empty tacheIds adds the tache tables and a tache filter. Because WDT.TACHE_ID is
        // tested in the WHERE clause, dispatches with no tache link are excluded despite the LEFT
        // JOIN. DISTINCT folds the repeated rows a dispatch would produce for each matching tache
        // into one. A null tacheIds throws NullPointerException here.
        if(!tacheIds.equals("")){
        	sqlTmp.append("SELECT distinct WD.AUTOMATIC_FLAG, CASE WD.AUTOMATIC_FLAG WHEN '1' THEN ") 
			  .append(sameStr)
			  .append(" END AUTOMATIC_FLAG_DESC, WD.IS_INHERIT, CASE WD.IS_INHERIT WHEN '1' THEN ")
			  .append(sameStr)
			  .append(" END IS_INHERIT_DESC,WD.IS_RANDOM, CASE WD.IS_RANDOM WHEN '1' THEN ")
			  .append(sameStr)
			  .append(" END IS_RANDOM_DESC,")
			  .append("WD.ID,WD.CREATE_DATE,WD.DISPATCH_NAME,WD.EFF_DATE,WD.EXP_DATE,WD.STATE,WD.STATE_DATE,WD.ORG_ID, ORG.ORG_NAME ")
			  .append("FROM WO_DISPATCH WD LEFT JOIN WO_DISPATCH_TACHE WDT ON WD.ID= WDT.ID ")
			  .append("JOIN UOS_ORG ORG ON  WD.ORG_ID=ORG.ORG_ID LEFT JOIN UOS_TACHE UT on WDT.TACHE_ID=UT.ID WHERE WD.STATE='10A' ")
			  .append("AND WD.ORG_ID in (").append(toIdList(orgIds)).append(")  AND WDT.TACHE_ID in (")
			  .append(toIdList(tacheIds)).append(") ");
        	sql = sqlTmp.toString();
        }else{
        	// Without tache IDs only the organization filter applies, and every active dispatch of
        	// the listed organizations is returned whether or not it has tache links. The inner
        	// join on UOS_ORG drops dispatches whose organization row is missing.
        	sqlTmp.append("SELECT distinct WD.AUTOMATIC_FLAG,CASE WD.AUTOMATIC_FLAG WHEN '1' THEN ")
			  .append(sameStr)
			  .append(" END AUTOMATIC_FLAG_DESC,WD.IS_INHERIT, CASE WD.IS_INHERIT WHEN '1' THEN ")
			  .append(sameStr)
			  .append(" END IS_INHERIT_DESC, WD.IS_RANDOM, CASE WD.IS_RANDOM WHEN '1' THEN ")
			  .append(sameStr)
			  .append(" END IS_RANDOM_DESC,")
			  .append("WD.ID,WD.CREATE_DATE,WD.DISPATCH_NAME,WD.EFF_DATE,WD.EXP_DATE,WD.STATE,WD.STATE_DATE,WD.ORG_ID, ORG.ORG_NAME ")
			  .append("FROM WO_DISPATCH WD ")
			  .append("JOIN UOS_ORG ORG ON  WD.ORG_ID=ORG.ORG_ID WHERE WD.STATE='10A' ")
			  .append("AND WD.ORG_ID in (").append(toIdList(orgIds)).append(") ");     
        	sql = sqlTmp.toString();
        }
		log.debug(" ----queryDispatchInfos: "+ sql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DispatchDto ddto = null;
		List lsDispatchDto = new ArrayList();
		int index = 1;
        // The count runs on the unordered text, and ORDER BY is appended only for the page query,
        // because the count does not depend on row order.
        int itotalRecord = this.getResultCount(sql);
		log.debug(" ----queryDispatchInfos -totalRecords: "+ itotalRecord);
		// With zero matches the page query is skipped entirely, and the result carries totalSize 0
		// and an empty array, not null.
		if(itotalRecord > 0){//检索结果>0
        	// A non-positive pageNo is treated as the first page. A non-positive pageSize makes
        	// one page hold every match, so the division below cannot be by zero.
        	if(pageNo <= 0){ pageNo = 1;}
        	if(pageSize <= 0){ pageSize = itotalRecord;}
        	int iBegin = 0;
        	int ipageCount = 0;
        	int ipageSize = 0;
        	// Ceiling division for the page count: 23 matches with pageSize 10 gives 23 % 10 = 3 >
        	// 0, so 23 / 10 + 1 = 3 pages. 20 matches gives exactly 2 pages.
        	if(itotalRecord % pageSize > 0){
        		ipageCount = itotalRecord / pageSize + 1;
        	}else{
        		ipageCount = itotalRecord / pageSize;
        	} 
        	// A pageNo past the last page is clamped to the last page, whose row count is the
        	// remainder. For example, 23 matches, pageSize 10 and pageNo 5 become pageNo 3 with 23
        	// - 2 * 10 = 3 rows. For 20 matches on page 2 the formula gives the full 10.
        	if(pageNo >= ipageCount){
        		pageNo = ipageCount;
        		ipageSize = itotalRecord-(pageNo - 1)*pageSize;
        	}else{
        		ipageSize = pageSize;
        	}
			try {
				conn = this.getConnection();
				// Ordering by the dispatch ID gives pages a stable row order, so consecutive pages
				// neither repeat nor skip a dispatch.
				sqlPageStr.append(sql).append(" ORDER BY WD.ID");
				// DAOUtils.populateQuerySQL receives the ordered text, the zero-based offset
				// (pageNo - 1) * pageSize and the row count ipageSize, along with the open
				// connection. For page 3 of size 10 with 23 matches, that is offset 20 and 3 rows.
				String sqlPageStrNew = DAOUtils.populateQuerySQL(sqlPageStr.toString(),(pageNo-1)*pageSize,ipageSize,conn);
				log.debug(" ----queryDispatchInfos -sqlPageStr: "+sqlPageStrNew);
				ps = conn.prepareStatement(sqlPageStrNew);
				rs = ps.executeQuery();
				DispatchFormulaDto dispatchFormula = null;
				while(rs.next()) {
					ddto = new DispatchDto();
					ddto.setId(LongUtils.valueOf(rs.getObject("ID")));
					ddto.setAutomaticFlag(rs.getString("AUTOMATIC_FLAG"));
					ddto.setAutomaticFlagDesc(rs.getString("AUTOMATIC_FLAG_DESC"));
					ddto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					ddto.setDispatchName(rs.getString("DISPATCH_NAME"));
					ddto.setEffDate(rs.getTimestamp("EFF_DATE"));
					ddto.setExpDate(rs.getTimestamp("EXP_DATE"));
					ddto.setIsInhert(rs.getString("IS_INHERIT"));
					ddto.setIsInhertDesc(rs.getString("IS_INHERIT_DESC"));
					ddto.setIsRandom(rs.getString("IS_RANDOM"));
					ddto.setIsRandomDesc(rs.getString("IS_RANDOM_DESC"));
					ddto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
					ddto.setState(rs.getString("STATE"));
					ddto.setStateDate(rs.getTimestamp("STATE_DATE"));
					ddto.setOrgName(rs.getString("ORG_NAME"));
					lsDispatchDto.add(ddto);
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		}
		// totalSize is the full match count from getResultCount, not the number of rows on this
		// page, so callers can compute how many pages exist.
		ret.setTotalSize(new Long(itotalRecord));
		ret.setDispatchDtos((DispatchDto[])lsDispatchDto.toArray(new DispatchDto[0]));
		return ret;
	}

	/**
	 * 将逗号分隔的标识串解析为数字后重新拼接
	 * @param ids
	 * @return
	 * @throws SQLException
	 */
	private static String toIdList(String ids) throws SQLException {
		// Splits on commas, trims each part and parses it as a long, then joins the numbers back
		// with commas, so " 12, 7 ,30" becomes "12,7,30". The IN lists that queryDispatchInfos
		// builds from this text therefore contain only parsed numbers and commas.
		StringBuffer sb = new StringBuffer();
		// String.split drops trailing empty parts, so "1,2," yields "1,2". An empty input, or an
		// empty middle part as in "1,,2", reaches parseLong as "" and ends in SQLException.
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			try {
				sb.append(Long.parseLong(parts[i].trim()));
			} catch (NumberFormatException e) {
				// Any part that is not a valid long, including a negative number written with a
				// space after its sign, aborts the whole list with an SQLException that carries
				// the original input text.
				throw new SQLException("Invalid id list: " + ids);
			}
		}
		return sb.toString();
	}

	/**
	 * 根据组织id查询组织树的路径
	 * @param orgId
	 * @return
	 * @throws SQLException
	 */
	public String queryOrgInfo(Long orgId) throws SQLException{
		String s = null;
		// Returns the stored ORG_PATH_CODE for the organization, or null when the organization
		// does not exist or the column is NULL.
		String sql = "SELECT ORG_PATH_CODE FROM UOS_ORG WHERE ORG_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++,orgId.longValue());
				rs = ps.executeQuery();
				if(rs.next()) {
					s = rs.getString("ORG_PATH_CODE");
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}			
		
		return s;
	}
	
 	/**
 	 * 查询某派单下所有派单规则公式，没有返回空
 	 * @param dispatchId
 	 * @return DispatchFormulaDto[]
 	 * @throws SQLException
 	 */
 	public DispatchFormulaDto[] queryDispatchFormulars(Long dispatchId) throws SQLException {
		// Returns the active formulas of one dispatch, each carrying its condition, condition type
		// name, business object names and detail rows. IS_MUST DESC sorts '1' ahead of
		// lower-sorting values, then condition type and priority grade follow in descending order.
		// The inner join on WO_COND_TYPE drops formulas whose condition type has no row there. The
		// LEFT JOINs on PB_BUSINESS_OBJ leave either name null when no object matches.
		StringBuffer sqlTmp = new StringBuffer();
		String sameStr =" '"+COMMON_YES+"' ELSE '"+COMMON_NO+"' " ;
 		String sql = "";
 		List lsDispatchDto = new ArrayList();
		// The ID column is the formula's own ID from WO_DISPATCH_FORMULA, not the condition ID;
		// the condition ID arrives separately as COND_ID.
		sqlTmp.append("SELECT WDF.COND_ID,WDF.ID,WDF.DISPATCH_ID,WC.COND_TYPE,WC.CONDITION_NAME,WC.BUSINESS_OBJ_ID,WC.BUSINESS_OBJ_ID2,WDF.ID WDFID,")
		.append("WDF.PRIOR_GRADE, WDF.IS_MUST, CASE WDF.IS_MUST WHEN '1' THEN ")
		.append(sameStr)
		.append(" END IS_MUST_DESC,")
		.append("WDF.STATE,WDF.CREATE_DATE,WDF.STATE_DATE,PB.BUSINESS_OBJ_NAME BUSINESS_OBJ_NAME1,PB2.BUSINESS_OBJ_NAME BUSINESS_OBJ_NAME2, WCT.COND_TYPE_NAME ")
		.append("FROM WO_CONDITION WC  ")
		.append("JOIN WO_DISPATCH_FORMULA WDF  ON WC.ID=WDF.COND_ID ")
		.append("LEFT JOIN PB_BUSINESS_OBJ PB ON WC.BUSINESS_OBJ_ID=PB.ID  ")
		.append("LEFT JOIN PB_BUSINESS_OBJ PB2 ON WC.BUSINESS_OBJ_ID2=PB2.ID  ")
		.append("JOIN WO_COND_TYPE WCT ON WC.COND_TYPE=WCT.COND_TYPE ")
		.append("WHERE WDF.STATE='10A' and WDF.DISPATCH_ID=? ")
		.append("ORDER BY WDF.IS_MUST DESC, WC.COND_TYPE DESC, WDF.PRIOR_GRADE DESC");
 		sql=sqlTmp.toString();
 		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
 		try{
 			conn = this.getConnection();
 			ps = conn.prepareStatement(sql);
 			ps.setLong(index++,dispatchId.longValue());
 			rs = ps.executeQuery();
 			DispatchFormulaDto ddto = null;
 			while(rs.next()){
				ddto=new DispatchFormulaDto();
 				ddto.setBusinessObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
 				ddto.setBusinessObjId2(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID2")));
 				ddto.setCondType(rs.getString("COND_TYPE"));
 				ddto.setCondName(rs.getString("CONDITION_NAME"));
 				ddto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
 				ddto.setCondId(LongUtils.valueOf(rs.getObject("COND_ID")));
 				ddto.setDispatchId(LongUtils.valueOf(rs.getObject("DISPATCH_ID")));
 				ddto.setId(LongUtils.valueOf(rs.getObject("ID")));
 				ddto.setIsMust(rs.getString("IS_MUST"));
 				ddto.setIsMustDesc(rs.getString("IS_MUST_DESC"));
 				ddto.setPriorGrade(LongUtils.valueOf(rs.getObject("PRIOR_GRADE")));
 				ddto.setState(rs.getString("STATE"));
 				ddto.setStateDate(rs.getTimestamp("STATE_DATE"));
 				ddto.setBusinessObjName1(rs.getString("BUSINESS_OBJ_NAME1"));
 				ddto.setBusinessObjName2(rs.getString("BUSINESS_OBJ_NAME2"));
 				ddto.setCondtypeName(rs.getString("COND_TYPE_NAME"));
 				// For each formula row, the detail query runs while this result set is still open.
 				// It takes a second connection, so N formulas cost N + 1 queries, and up to two
 				// connections are held at once.
 				ddto.setDispatchFormulaDetailDtos(queryDispatchFormulaDetails(LongUtils.valueOf(rs.getObject("ID"))));
 				lsDispatchDto.add(ddto);
 			}
 		}finally{
 			cleanUp(conn,null,ps,rs);
 		}	
 		// No active formula yields an empty array, never null.
 		return (DispatchFormulaDto[])lsDispatchDto.toArray(new DispatchFormulaDto[0]);
 	}
 	
	/**
	 * 根据派单规则公式ID查询派单规则公式，没有返回null
	 * @param formulaId
	 * @return DispatchFormulaDto
	 * @throws SQLException
	 */
	public DispatchFormulaDto queryDispatchFormular(Long formulaId) throws SQLException {
		// Uses the same column list and joins as queryDispatchFormulars, but keyed on one formula
		// ID and without ordering. The formula must be in state '10A' to be found.
		StringBuffer sqlTmp = new StringBuffer();
		String sameStr =" '"+COMMON_YES+"' ELSE '"+COMMON_NO+"' " ;
		String sql = "";
		DispatchFormulaDto ddto = null;
		List lsDispatchDto = new ArrayList();
		sqlTmp.append("SELECT WDF.COND_ID,WDF.ID,WDF.DISPATCH_ID,WC.COND_TYPE,WC.CONDITION_NAME,WC.BUSINESS_OBJ_ID,WC.BUSINESS_OBJ_ID2,WDF.ID WDFID,")
		.append("WDF.PRIOR_GRADE, WDF.IS_MUST, CASE WDF.IS_MUST WHEN '1' THEN ")
		.append(sameStr)
		.append(" END IS_MUST_DESC,")
		.append("WDF.STATE,WDF.CREATE_DATE,WDF.STATE_DATE,PB.BUSINESS_OBJ_NAME BUSINESS_OBJ_NAME1,PB2.BUSINESS_OBJ_NAME BUSINESS_OBJ_NAME2, WCT.COND_TYPE_NAME ")
		.append("FROM WO_CONDITION WC  ")
		.append("JOIN WO_DISPATCH_FORMULA WDF  ON WC.ID=WDF.COND_ID ")
		.append("LEFT JOIN PB_BUSINESS_OBJ PB ON WC.BUSINESS_OBJ_ID=PB.ID  ")
		.append("LEFT JOIN PB_BUSINESS_OBJ PB2 ON WC.BUSINESS_OBJ_ID2=PB2.ID  ")
		.append("JOIN WO_COND_TYPE WCT ON WC.COND_TYPE=WCT.COND_TYPE ")
		.append("WHERE WDF.STATE='10A' and WDF.ID=? ");
		sql=sqlTmp.toString();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(index++,formulaId.longValue());
			rs = ps.executeQuery();
 			if(rs.next()){
				ddto=new DispatchFormulaDto();
 				ddto.setBusinessObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
 				ddto.setBusinessObjId2(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID2")));
 				ddto.setCondType(rs.getString("COND_TYPE"));
 				ddto.setCondName(rs.getString("CONDITION_NAME"));
 				ddto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
 				ddto.setCondId(LongUtils.valueOf(rs.getObject("COND_ID")));
 				ddto.setDispatchId(LongUtils.valueOf(rs.getObject("DISPATCH_ID")));
 				ddto.setId(LongUtils.valueOf(rs.getObject("ID")));
 				ddto.setIsMust(rs.getString("IS_MUST"));
 				ddto.setIsMustDesc(rs.getString("IS_MUST_DESC"));
 				ddto.setPriorGrade(LongUtils.valueOf(rs.getObject("PRIOR_GRADE")));
 				ddto.setState(rs.getString("STATE"));
 				ddto.setStateDate(rs.getTimestamp("STATE_DATE"));
 				ddto.setBusinessObjName1(rs.getString("BUSINESS_OBJ_NAME1"));
 				ddto.setBusinessObjName2(rs.getString("BUSINESS_OBJ_NAME2"));
 				ddto.setCondtypeName(rs.getString("COND_TYPE_NAME"));
 				ddto.setDispatchFormulaDetailDtos(queryDispatchFormulaDetails(LongUtils.valueOf(rs.getObject("ID"))));
				lsDispatchDto.add(ddto);
 			}
 		}finally{
 			cleanUp(conn,null,ps,rs);
 		}
		// Returns null when the formula does not exist, is not in state '10A', or lacks a
		// WO_COND_TYPE row. Otherwise the result includes its detail rows.
		return ddto;
	}

	/**
 	 * 根据派单规则公式ID查询某派单规则公式名细
 	 * @param formulaId
 	 * @return DispatchFormulaDetailDto[]
 	 * @throws SQLException
 	 */
 	public DispatchFormulaDetailDto[] queryDispatchFormulaDetails(Long formulaId) throws SQLException {
 		List lsDispatchDetail = new ArrayList();
 		// Reads every detail row of the formula with no state filter and no ordering, so the array
 		// order follows whatever order the database returns.
 		String sql = "SELECT DISPATCH_FORMULA_ID,ID,OPERATOR1,OPERATOR2,PARAM_VALUE1,PARAM_VALUE2 FROM WO_DISPATCH_FORMULA_DETAIL WHERE DISPATCH_FORMULA_ID=?";
 		Connection conn = null;
 		PreparedStatement ps = null;
 		ResultSet rs = null;
 		int index = 1;
 		DispatchFormulaDetailDto dto = null;
 		try{
 			conn = this.getConnection();
 			ps = conn.prepareStatement(sql);
 			ps.setLong(index++,formulaId.longValue());
 			rs = ps.executeQuery();
 			while(rs.next()){
 				dto=new DispatchFormulaDetailDto();
 				dto.setDispatchFormulaId(LongUtils.valueOf(rs.getObject("DISPATCH_FORMULA_ID")));
 				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
 				dto.setOperator1(rs.getString("OPERATOR1"));
 				dto.setOperator2(rs.getString("OPERATOR2"));
 				dto.setParamValue1(rs.getString("PARAM_VALUE1"));
 				dto.setParamValue2(rs.getString("PARAM_VALUE2"));
 				lsDispatchDetail.add(dto);
 			}
 		}finally{
 			cleanUp(conn,null,ps,rs);
 		}	
 		return (DispatchFormulaDetailDto[])lsDispatchDetail.toArray(new DispatchFormulaDetailDto[0]);
 	}

	/**
	 * 新增派单,插入派单定义信息表（WO_DISPATCH）
	 * @param ddto
	 * @return DispatchDto
	 * @throws SQLException
	 */
	public DispatchDto addDispatch(DispatchDto ddto) throws SQLException, WorkConfigException {
		// Dispatch names must be unique only among active ('10A') dispatches, so a voided dispatch
		// does not block reusing its name. A clash throws WorkConfigException with DISPATCH_ERR_01
		// before anything is inserted.
		String sql = "SELECT COUNT(*) ROWSCOUNT FROM WO_DISPATCH WHERE DISPATCH_NAME=? AND STATE='10A' ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, ddto.getDispatchName());
			rs = ps.executeQuery();
			// JDBC matches column labels case-insensitively, so "rowsCount" reads the ROWSCOUNT
			// alias.
			if (rs.next() && rs.getInt("rowsCount") > 0) {
				WorkConfigError error = new WorkConfigError("DISPATCH_ERR_01");
				throw new WorkConfigException(error);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		// The row ID comes from ddto.getId() and is not generated here, so the caller must assign
		// it beforehand. A null ID or org ID throws NullPointerException at unboxing. The dates
		// are converted with DateUtilities.dateToTimeStamp, and the same DTO is returned.
		sql = "INSERT INTO WO_DISPATCH(ID, DISPATCH_NAME, ORG_ID, IS_INHERIT, AUTOMATIC_FLAG,IS_RANDOM, CREATE_DATE, STATE, STATE_DATE, EFF_DATE, EXP_DATE) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
			conn = null;
			ps = null;
			rs = null;
			index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, ddto.getId().longValue());
				ps.setString(index++, ddto.getDispatchName());
				ps.setLong(index++, ddto.getOrgId().longValue());
				ps.setString(index++, ddto.getIsInhert());
				ps.setString(index++, ddto.getAutomaticFlag());
				ps.setString(index++, ddto.getIsRandom());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getCreateDate()));
				ps.setString(index++, ddto.getState());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getStateDate()));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getEffDate()));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getExpDate()));
				ps.executeUpdate();
			} finally {
				cleanUp(conn, null, ps, rs);
			}
		return ddto;
	}
	/**
	 * Runs the same active-name uniqueness check (DISPATCH_ERR_01) and the same eleven-column
	 * insert as addDispatch, with the row ID taken from ddto.getId().
	 */
	public DispatchDto addDispatch2(Long dispatchId, DispatchDto ddto) throws SQLException, WorkConfigException {
		String sql = "SELECT COUNT(*) ROWSCOUNT FROM WO_DISPATCH WHERE DISPATCH_NAME=? AND STATE='10A' ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, ddto.getDispatchName());
			rs = ps.executeQuery();
			if (rs.next() && rs.getInt("rowsCount") > 0) {
				WorkConfigError error = new WorkConfigError("DISPATCH_ERR_01");
				throw new WorkConfigException(error);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		sql = "INSERT INTO WO_DISPATCH(ID, DISPATCH_NAME, ORG_ID, IS_INHERIT, AUTOMATIC_FLAG,IS_RANDOM, CREATE_DATE, STATE, STATE_DATE, EFF_DATE, EXP_DATE) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
			conn = null;
			ps = null;
			rs = null;
			index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, ddto.getId().longValue());
				ps.setString(index++, ddto.getDispatchName());
				ps.setLong(index++, ddto.getOrgId().longValue());
				ps.setString(index++, ddto.getIsInhert());
				ps.setString(index++, ddto.getAutomaticFlag());
				ps.setString(index++, ddto.getIsRandom());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getCreateDate()));
				ps.setString(index++, ddto.getState());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getStateDate()));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getEffDate()));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getExpDate()));
				ps.executeUpdate();
			} finally {
				cleanUp(conn, null, ps, rs);
			}
		return ddto;
	}
	
	/**
	 * <pre>
	 * 修改派单,更新派单定义信息表（WO_DISPATCH）
	 * </pre>
	 * @param ddto
	 * @return DispatchDto
	 * @throws SQLException
	 */
	public DispatchDto modDispatch(DispatchDto ddto) throws SQLException {
		// Overwrites the editable columns of the dispatch found by ID. CREATE_DATE and STATE keep
		// their stored values, so this cannot revive a voided dispatch. An ID that matches no row
		// changes nothing and still returns the DTO.
		String sql = "UPDATE WO_DISPATCH SET DISPATCH_NAME=?, ORG_ID=?, IS_INHERIT=?, AUTOMATIC_FLAG=?,IS_RANDOM=?, STATE_DATE=?, EFF_DATE=?, EXP_DATE=?  WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;		
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setString(index++, ddto.getDispatchName());
				ps.setLong(index++, ddto.getOrgId().longValue());
				ps.setString(index++, ddto.getIsInhert());
				ps.setString(index++, ddto.getAutomaticFlag());
				ps.setString(index++, ddto.getIsRandom());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getStateDate()));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getEffDate()));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(ddto.getExpDate()));
				ps.setLong(index++, ddto.getId().longValue());
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return ddto;		
	}

	/**
	 * <pre>
	 * 删除派单,根据输入的dispatch_id将WO_DISPATCH表中的派单状态改为作废
	 * 删除的条件是WO_DISPATCH_FORMULA表中没有生效的（STATE=10A）派单规则公式，
	 * 且WO_DISPATCH_TACHE中没有关联的工单环节
	 * </pre>
	 * @param dispatchId
	 * @throws SQLException
	 */
	public void delDispatch(Long dispatchId) throws SQLException, WorkConfigException { 
		// Voiding is refused while any active formula belongs to the dispatch. The tache-link
		// check that follows counts links of any kind. Both refusals throw the same
		// DISPATCH_ERR_03, so a caller cannot tell which check failed.
		String sql = "SELECT COUNT(*) rowscount FROM WO_DISPATCH_FORMULA WHERE DISPATCH_ID=? AND STATE='10A'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(1,dispatchId.longValue());
				rs = ps.executeQuery();
				if(rs.next()) {
					if(rs.getInt("rowscount") > 0){
						WorkConfigError error = new WorkConfigError("DISPATCH_ERR_03");
						throw new WorkConfigException(error);
					}
				}				
			} finally {
				cleanUp(conn,null,ps,rs);
			}		
		// A dispatch that still has rows in WO_DISPATCH_TACHE cannot be voided, so its links must
		// first be removed with delDispatchTache.
		sql = "SELECT COUNT(*) rowscount FROM WO_DISPATCH_TACHE WHERE ID=? ";
		conn = null;
		ps = null;
		rs = null;
		index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1,dispatchId.longValue());
			rs = ps.executeQuery();
			if(rs.next()) {
				if(rs.getInt("rowscount") > 0){
						WorkConfigError error = new WorkConfigError("DISPATCH_ERR_03");
						throw new WorkConfigException(error);
				}
			}
		} finally {
			cleanUp(conn,null,ps,rs);
		}
		// The dispatch is only marked '10X', which the javadoc above describes as voided. The row
		// stays in place and drops out of every query here that filters on '10A'.
		sql = "UPDATE WO_DISPATCH SET STATE=? WHERE ID=?";
		conn = null;
		ps = null;
		rs = null;
		index = 1;
		try{
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++,"10X");
			ps.setLong(index++,dispatchId.longValue());
			ps.executeUpdate();
		}finally {
			cleanUp(conn,null,ps,rs);
		}
	}

	/**
	 * 根据组织和环节配置派单
 	 * @param dispatchId
	 * @param orgId
	 * @param tacheIds
	 * @return
	 * @throws SQLException
	 */
	public Long[] confDispatchTache(Long dispatchId, Long orgId, Long[] tacheIds) throws SQLException {
		// Collects the tache IDs already linked to any active dispatch of the organization. Only
		// the remaining requested taches are linked to dispatchId, so this path never binds one
		// tache to two active dispatches of the same organization. For example, existing links {5,
		// 6} and tacheIds {6, 7} insert only (dispatchId, 7).
		List list = new ArrayList();
		String sql = " SELECT WDT.TACHE_ID FROM WO_DISPATCH WD JOIN WO_DISPATCH_TACHE WDT ON WDT.ID=WD.ID " +
				"WHERE WD.ORG_ID=? AND WD.STATE='10A'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, orgId.longValue());
				rs = ps.executeQuery();
				while(rs.next()) {
					list.add(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				}				
				// The empty-list branch gives the same outcome as the other branch, because
				// contains is false for every ID when nothing is linked. Each insert runs on its
				// own connection while this method's connection is still open.
				if (list == null || list.size() == 0) {
					for (int i = 0; i < tacheIds.length; i++) {
						insertDispatchTache(dispatchId, tacheIds[i]);
					}
				} else {
					for (int i = 0; i < tacheIds.length; i++) {
						// List.contains relies on Long.equals, so the IDs produced by
						// LongUtils.valueOf must be Long values for existing links to be
						// recognized.
						if (!list.contains(tacheIds[i])) {
							insertDispatchTache(dispatchId, tacheIds[i]);
						}
					}
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		// Returns the input array unchanged, including taches that were skipped because they were
		// already linked.
		return tacheIds;
	}

	/**
	 * 根据dispatchId和orgId查询工单环节，此查询条件不包括状态
	 * @param dispatchId 
	 * @param orgId 
	 * @return
	 */
	public TacheDto[] queryTaches(Long dispatchId, Long orgId) throws SQLException {
		TacheDto dto = null;
		List list = new ArrayList();
		// Has no state filter on the dispatch, so links of a voided dispatch are still listed.
		// Requiring both the organization and the dispatch ID yields an empty array when the
		// dispatch belongs to another organization. Only ID, TACHE_CODE and TACHE_NAME of the
		// selected tache columns are mapped.
		String sql = " SELECT TC.* FROM WO_DISPATCH_TACHE WDT " +
				"JOIN WO_DISPATCH WD ON WDT.ID=WD.ID  JOIN UOS_TACHE TC ON WDT.TACHE_ID=TC.ID WHERE WD.ORG_ID=? AND WD.ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, orgId.longValue());
				ps.setLong(index++, dispatchId.longValue());
				rs = ps.executeQuery();
				while(rs.next()) {
					dto = new TacheDto();
					dto.setId(LongUtils.valueOf(rs.getObject("ID")));
					dto.setTacheCode(rs.getString("TACHE_CODE"));
					dto.setTacheName(rs.getString("TACHE_NAME"));
					list.add(dto);
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return (TacheDto[])list.toArray(new TacheDto[0]);
	}	

	/**
	 * 根据派单id和工单环节，删除WO_DISPATCH_TACHE中对应的派单的工单环节
	 * @param dispatchId
	 * @param tacheId
	 * @throws SQLException
	 */
	public void delDispatchTache(Long dispatchId, Long tacheId) throws SQLException {
		List list = null;
		// Physically removes one dispatch-to-tache link. A pair that does not exist deletes
		// nothing and raises no error.
		String sql = " DELETE FROM WO_DISPATCH_TACHE WDT WHERE WDT.ID=? AND WDT.TACHE_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, dispatchId.longValue());
				ps.setLong(index++, tacheId.longValue());
				ps.executeUpdate();					
			} finally {
				cleanUp(conn,null,ps,rs);
			}
	}	

	/**
	 * 向WO_DISPATCH_TACHE中根据派单id和工单环节id插入工单环节
	 * @param dispatchId
	 * @param tacheId
	 * @throws SQLException
	 */
	public void insertDispatchTache(Long dispatchId, Long tacheId) throws SQLException {
		List list = null;
		// The positional insert relies on WO_DISPATCH_TACHE having exactly two columns, in the
		// order dispatch ID then tache ID. No duplicate check is made here; confDispatchTache
		// performs that filtering before calling.
		String sql = " INSERT INTO WO_DISPATCH_TACHE VALUES (?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(1, dispatchId.longValue());
				ps.setLong(2, tacheId.longValue());
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,rs);
			}
	}	

    /**
     * 新增派单规则公式
     * 向WO_DISPATCH_FORMULA中插入记录
     * @param df
     * @return DispatchFormulaDto
     * @throws SQLException
     */
	public DispatchFormulaDto addDispatchFormular(DispatchFormulaDto df) throws SQLException {
		List list = null;
		// The positional insert binds ID, DISPATCH_ID, COND_ID, PRIOR_GRADE, IS_MUST, CREATE_DATE,
		// STATE and STATE_DATE, so this order must match the table's column order. The ID is not
		// generated here, and any null Long among the first four throws NullPointerException.
		String sql = " INSERT INTO WO_DISPATCH_FORMULA VALUES (?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, df.getId().longValue());
				ps.setLong(index++, df.getDispatchId().longValue());
				ps.setLong(index++, df.getCondId().longValue());
				ps.setLong(index++, df.getPriorGrade().longValue());
				ps.setString(index++,df.getIsMust());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(df.getCreateDate()));
				ps.setString(index++, df.getState());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(df.getStateDate()));
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return df;
	}

	/**
	 * 根据派单规则公式Id更新派单规则公式
	 * @param df
	 * @return
	 * @throws SQLException
	 */
	public DispatchFormulaDto modDispatchFormular(DispatchFormulaDto df) throws SQLException {
		List list = null;
		// Only the condition, priority, mandatory flag and state date change. The formula's
		// dispatch, state and creation date keep their stored values.
		String sql = " UPDATE WO_DISPATCH_FORMULA SET COND_ID=?,PRIOR_GRADE=?,IS_MUST=?,STATE_DATE=?  WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, df.getCondId().longValue());
				ps.setLong(index++, df.getPriorGrade().longValue());
				ps.setString(index++, df.getIsMust());
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(df.getStateDate()));
				ps.setLong(index++, df.getId().longValue());
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return df;
	}
	
	/**
	 * 根据派单规则公式ID作废派单规则公式(将状态改为作废)，存在公式明细时不允许作废
	 * @param formulaId
	 * @throws SQLException
	 */
	public void delDispatchForumula(Long formulaId) throws SQLException, WorkConfigException {
		// A formula that still has any detail row cannot be voided (DISPATCH_ERR_08), so the
		// details must be removed first with delDispatchForumulaDetail. The formula's own state is
		// not checked, so voiding an already voided formula succeeds.
		String sql = " SELECT COUNT(*) ROWSCOUNT FROM WO_DISPATCH_FORMULA_DETAIL WHERE DISPATCH_FORMULA_ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(1, formulaId.longValue());
				rs = ps.executeQuery();
				if (rs.next() && rs.getInt("ROWSCOUNT") > 0) { 
					WorkConfigError error = new WorkConfigError("DISPATCH_ERR_08");
					throw new WorkConfigException(error);
				}
			} finally {
				cleanUp(conn, null, ps, rs);
			}		
		try{
			// The formula is only marked '10X', which removes it from the '10A'-filtered formula
			// queries and from delDispatch's active-formula check.
			sql = " UPDATE WO_DISPATCH_FORMULA SET STATE = ? WHERE ID=?";
			conn = null;
			ps = null;
			rs = null;
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1,"10X");
			ps.setLong(2, formulaId.longValue());
			ps.executeUpdate();
			log.debug("##########");
		}finally {
			cleanUp(conn,null,ps,rs);
		}
	}

	/**
	 * 向WO_DISPATCH_FORMULA_DETAIL中新增派单规则公式明细
	 * @param dd
	 * @return DispatchFormulaDetailDto
	 * @throws SQLException
	 */
	public DispatchFormulaDetailDto addDispatchFormulaDetail(DispatchFormulaDetailDto dd) throws SQLException {
		List list = null;
		// The positional insert binds ID, DISPATCH_FORMULA_ID, OPERATOR1, PARAM_VALUE1,
		// PARAM_VALUE2 and OPERATOR2, in that order, which must match the table's columns. Every
		// operator and parameter is trimmed, so none of them may be null.
		String sql = " INSERT INTO WO_DISPATCH_FORMULA_DETAIL VALUES (?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, dd.getId().longValue());
				ps.setLong(index++, dd.getDispatchFormulaId().longValue());
				// Operators are trimmed, and full-width ＜ and ＞ are replaced with ASCII < and >.
				// For example " ＞= " is stored as ">=". Other full-width characters are left as
				// they are.
				ps.setString(index++, dd.getOperator1().trim().replace('＜','<').replace('＞','>'));
				ps.setString(index++, dd.getParamValue1().trim());
				ps.setString(index++, dd.getParamValue2().trim());
				ps.setString(index++, dd.getOperator2().trim().replace('＜','<').replace('＞','>'));
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		// The DTO's operators are rewritten to the stored form so the caller sees what was saved.
		// Its parameter values keep any surrounding spaces, even though the stored values were
		// trimmed.
		dd.setOperator1(dd.getOperator1().trim().replace('＜','<').replace('＞','>'));
		dd.setOperator2(dd.getOperator2().trim().replace('＜','<').replace('＞','>'));
		return dd;
	}	

	/**
	 * 更新WO_DISPATCH_FORMULA_DETAIL中表派单规则公式明细
	 * @param dd
	 * @return DispatchFormulaDetailDto
	 * @throws SQLException
	 */
	public DispatchFormulaDetailDto modDispatchFormulaDetail(DispatchFormulaDetailDto dd) throws SQLException {
		List list = null;
		// Operators are normalized the same way as in addDispatchFormulaDetail, while PARAM_VALUE1
		// and PARAM_VALUE2 are written exactly as given, without trimming. The detail's formula
		// link is not changed.
		String sql = " UPDATE WO_DISPATCH_FORMULA_DETAIL SET OPERATOR1=?,PARAM_VALUE1=?,PARAM_VALUE2=?,OPERATOR2=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setString(index++, dd.getOperator1().trim().replace('＜','<').replace('＞','>'));
				ps.setString(index++, dd.getParamValue1());
				ps.setString(index++, dd.getParamValue2());
				ps.setString(index++, dd.getOperator2().trim().replace('＜','<').replace('＞','>'));
				ps.setLong(index++, dd.getId().longValue());
				ps.executeUpdate();					
			} finally {
				cleanUp(conn,null,ps,rs);
			}
	 	// As on insert, the returned DTO carries the normalized operators that were written to the
	 	// table.
	 	dd.setOperator1(dd.getOperator1().trim().replace('＜','<').replace('＞','>'));
		dd.setOperator2(dd.getOperator2().trim().replace('＜','<').replace('＞','>'));
		return dd;
	}

	/**
	 * 根据id删除派单规则公式明细(物理删除)
	 * @param detailId
	 * @throws SQLException
	 */
	public void delDispatchForumulaDetail(Long detailId) throws SQLException {
		List list = null;
		// Physically deletes one detail row. Once a formula has no details left,
		// delDispatchForumula can void it.
		String sql = " DELETE FROM WO_DISPATCH_FORMULA_DETAIL WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++, detailId.longValue());
				ps.executeUpdate();					
			} finally {
				cleanUp(conn,null,ps,rs);
			}
	}
	/**
	 * 新增派单规则条件，增加WO_CONDITION记录，但是条件名称需唯一，如果存在相同的条件名称，不允许新增
	 * @param dc
	 * @return
	 * @throws SQLException
	 */
	public DispatchConditionDto addDispatchCondition(DispatchConditionDto dc) throws SQLException,WorkConfigException {
		// Condition names must be unique across all WO_CONDITION rows, with no state column
		// involved. A clash throws DISPATCH_ERR_20 before any insert.
		String sql = "SELECT COUNT(*) ROWSCOUNT FROM WO_CONDITION WHERE CONDITION_NAME=?  ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, dc.getCondName());
			rs = ps.executeQuery();
			if (rs.next() && rs.getInt("rowsCount") > 0) {
				WorkConfigError error = new WorkConfigError("DISPATCH_ERR_20");
				throw new WorkConfigException(error);
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		// Positional columns: ID, COND_TYPE, CONDITION_NAME, BUSINESS_OBJ_ID, BUSINESS_OBJ_ID2.
		// The ID is supplied by the caller, and the first business object must be non-null.
		sql = " INSERT INTO WO_CONDITION VALUES (?,?,?,?,?)";
		conn = null;
		ps = null;
		rs = null;
		index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(index++, dc.getId().longValue());
			ps.setString(index++, dc.getCondType());
			ps.setString(index++, dc.getCondName());
			ps.setLong(index++, dc.getBussObjId().longValue());
			// The second business object is optional and is stored as SQL NULL when absent.
			// Conditions of type '10M' use it in queryDispFormulaWithXML to render a two-part
			// label.
			if(dc.getBussObjId2()!=null){
				ps.setLong(index++, dc.getBussObjId2().longValue());
			}else{
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return dc;
	}
	/**
	 * 根据id更新派单规则条件，物理更新WO_CONDITION表
	 * @param dc
	 * @return
	 * @throws SQLException
	 */
	public DispatchConditionDto modDispatchCondition(DispatchConditionDto dc) throws SQLException {
		List list = null;
		// Rewrites every column of the condition by ID, with a missing second business object
		// stored as NULL. No name-uniqueness check is made here.
		String sql = " UPDATE WO_CONDITION SET COND_TYPE=?,CONDITION_NAME=?,BUSINESS_OBJ_ID=?,BUSINESS_OBJ_ID2=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setString(index++, dc.getCondType());
				ps.setString(index++, dc.getCondName());
				ps.setLong(index++,dc.getBussObjId().longValue());
				if(dc.getBussObjId2()!=null){
					ps.setLong(index++,dc.getBussObjId2().longValue());
				}else{
					ps.setNull(index++, Types.NUMERIC);
				}
				ps.setLong(index++, dc.getId().longValue());
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return dc;
	}
	
	/**
	 * 根据condId进行派单规则条件的删除，物理删除WO_CONDITION表
	 * 如果在WO_DISPATCH_FORMULA中存在对应的生效规则公式，则不允许删除
	 * @param condId 
	 * @throws SQLException
	 */
	public void delDispatchCondition(Long condId) throws SQLException, WorkConfigException {		
		// A condition used by any active formula cannot be deleted (DISPATCH_ERR_16). Voided
		// formulas do not block the delete and are themselves removed by the steps below.
		String sql = "SELECT COUNT(*) rowscount FROM WO_DISPATCH_FORMULA WHERE COND_ID=? AND STATE='10A'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(1,condId.longValue());
				rs = ps.executeQuery();
				if(rs.next()) {
					if(rs.getInt("rowscount") > 0){
						WorkConfigError error = new WorkConfigError("DISPATCH_ERR_16");
						throw new WorkConfigException(error);
					}
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		// Details go first because they are found through the formula IDs in the subquery. Once
		// the formulas were deleted, this subquery could no longer locate their detail rows. Any
		// failure is rethrown as WorkConfigException labelled with the table name.
		sql = " DELETE FROM WO_DISPATCH_FORMULA_DETAIL WHERE DISPATCH_FORMULA_ID IN ( SELECT ID FROM WO_DISPATCH_FORMULA WHERE COND_ID=? )";
		conn = null;
		ps = null;
		rs = null;
		index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++,condId.longValue());
				ps.executeUpdate();
			} catch (Exception e) {
				throw new WorkConfigException("----DELETE WO_DISPATCH_FORMULA_DETAIL "+e);
			}finally{
				cleanUp(conn,null,ps,rs);
			}		
		// Removes every formula of the condition, whatever its state. This step runs as its own
		// statement, so details deleted in the previous step stay deleted even if it fails.
		sql = " DELETE FROM WO_DISPATCH_FORMULA WHERE COND_ID=? ";
		conn = null;
		ps = null;
		rs = null;
		index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++,condId.longValue());
				ps.executeUpdate();
			} catch (Exception e) {
				throw new WorkConfigException("----DELETE WO_DISPATCH_FORMULA "+e);
			}finally{
				cleanUp(conn,null,ps,rs);
			}
		// The condition row itself is deleted last, after nothing references it through
		// WO_DISPATCH_FORMULA any longer.
		sql = " DELETE FROM WO_CONDITION WHERE ID=?";
		conn = null;
		ps = null;
		rs = null;
		index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				ps.setLong(index++,condId.longValue());
				ps.executeUpdate();
			} catch (Exception e) {
				throw new WorkConfigException("----DELETE WO_CONDITION "+e);
			}finally{ 
				cleanUp(conn,null,ps,rs);
			}
	}
	
	/**
	 * 查询所有派单规则条件
	 * @return
	 * @throws SQLException
	 */
	public DispatchConditionDto[] queryDispatchCondition() throws SQLException {
		List list = null;
		DispatchConditionDto dto = null;
		List listDispatchCondition = new ArrayList();
		// The inner join on PB_BUSINESS_OBJ for the first business object omits conditions whose
		// object is missing, while the second object is LEFT JOINed and may be null. The inner
		// join on WO_COND_TYPE also drops conditions with an unknown type. Rows are ordered by
		// condition type.
		String sql = " SELECT WC.*,PB.BUSINESS_OBJ_NAME,PB2.BUSINESS_OBJ_NAME BUSINESS_OBJ_NAME2,WCT.COND_TYPE_NAME FROM  WO_CONDITION WC JOIN PB_BUSINESS_OBJ PB ON WC.BUSINESS_OBJ_ID = PB.ID " +
				"LEFT JOIN PB_BUSINESS_OBJ PB2 ON WC.BUSINESS_OBJ_ID2 = PB2.ID " +
				"JOIN WO_COND_TYPE WCT ON WC.COND_TYPE = WCT.COND_TYPE " +
				"ORDER BY WC.COND_TYPE";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				while(rs.next()) {
					dto = new DispatchConditionDto();
					dto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
					dto.setBusinessObjName2(rs.getString("BUSINESS_OBJ_NAME2"));
					dto.setBussObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
					dto.setBussObjId2(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID2")));
					dto.setId(LongUtils.valueOf(rs.getObject("ID")));
					dto.setCondName(rs.getString("CONDITION_NAME"));
					dto.setCondType(rs.getString("COND_TYPE"));
					dto.setCondTypeName(rs.getString("COND_TYPE_NAME"));
					listDispatchCondition.add(dto);
				}				
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return (DispatchConditionDto[])listDispatchCondition.toArray(new DispatchConditionDto[0]);
	}

	/**
	 * 根据派单定位标识查询相应的派单公式明细
	 * @param dispatchId
	 * @return String
	 * @throws SQLException
	 */	
	public String queryDispFormulaWithXML( Long dispatchId) throws SQLException, XMLDocException{
		// Builds a root items element holding one item per active formula, in the order returned
		// by queryDispatchFormulars. Each formula item nests one child item per detail row. Detail
		// items repeat the formula-level attribute names with empty values, so both levels expose
		// the same attribute set to the reader.
		Document dom = XMLDom4jUtils.createDocument();
		Element root = dom.addElement(new QName("items"));
		Element el = null;
		Element detailEl = null;
		DispatchFormulaDto[] dfds = queryDispatchFormulars(dispatchId);
		for(int i=0;i< dfds.length;i++){
			el = XMLDom4jUtils.appendChild(root,"item");
			// getBusinessObjId, getCondId, getDispatchId, getId, getPriorGrade and getCondtypeName
			// are all dereferenced with toString, so a null value in any of them throws
			// NullPointerException.
			el.addAttribute("businessObjId",dfds[i].getBusinessObjId().toString());
			el.addAttribute("businessObjName1",dfds[i].getBusinessObjName1());			
			if(dfds[i].getBusinessObjName2()!=null&&dfds[i].getBusinessObjName2()!=""){
				el.addAttribute("businessObjName2",dfds[i].getBusinessObjName2());	
			}else{
				el.addAttribute("businessObjName2","");
			}
			el.addAttribute("condName",dfds[i].getCondName());
			el.addAttribute("condType",dfds[i].getCondType());
			el.addAttribute("isMust",dfds[i].getIsMust());
			el.addAttribute("isMustDesc",dfds[i].getIsMustDesc());
			// A missing second business object is written as an empty attribute rather than left
			// out.
			if(dfds[i].getBusinessObjId2()!=null){
				el.addAttribute("businessObjId2",dfds[i].getBusinessObjId2().toString());
			}else{
				el.addAttribute("businessObjId2","");
			}
			el.addAttribute("condId",dfds[i].getCondId().toString());
			el.addAttribute("dispatchId",dfds[i].getDispatchId().toString());
			el.addAttribute("id",dfds[i].getId().toString());
			el.addAttribute("priorGrade",dfds[i].getPriorGrade().toString());
			el.addAttribute("condtypeName",dfds[i].getCondtypeName().toString());
			DispatchFormulaDetailDto[] dispatchFormulaDetailDtos = dfds[i].getDispatchFormulaDetailDtos();
			for(int k = 0;k < dispatchFormulaDetailDtos.length;k++){
				detailEl = XMLDom4jUtils.appendChild(el,"item");
				detailEl.addAttribute("Operator1",dispatchFormulaDetailDtos[k].getOperator1());
				detailEl.addAttribute("paramValue2",dispatchFormulaDetailDtos[k].getParamValue2());
				detailEl.addAttribute("Operator2",dispatchFormulaDetailDtos[k].getOperator2());
				detailEl.addAttribute("dispatchFormulaId",dispatchFormulaDetailDtos[k].getDispatchFormulaId().toString());
				detailEl.addAttribute("paramValue1",dispatchFormulaDetailDtos[k].getParamValue1());
				detailEl.addAttribute("id",dispatchFormulaDetailDtos[k].getId().toString());
				// For condition type "10M", compared case-insensitively, the detail label has two
				// parts: name1 op1 value1 / name2 op2 value2. String concatenation turns a null
				// name or value into the text "null".
				if(dfds[i].getCondType().equalsIgnoreCase("10M")){
					// Operators are converted back from ASCII < and > to full-width ＜ and ＞ for
					// display, the reverse of what addDispatchFormulaDetail stores. For example,
					// name "Age", operator ">=" and value "30" render as "Age＞=30".
					detailEl.addAttribute("condName",dfds[i].getBusinessObjName1()+
							dispatchFormulaDetailDtos[k].getOperator1().replace('<','＜').replace('>','＞')+dispatchFormulaDetailDtos[k].getParamValue1()+
							" / "+dfds[i].getBusinessObjName2()+
							dispatchFormulaDetailDtos[k].getOperator2().replace('<','＜').replace('>','＞')+dispatchFormulaDetailDtos[k].getParamValue2());
				}else{
					// Any other condition type shows only the first object, its operator and its
					// first value.
					detailEl.addAttribute("condName",dfds[i].getBusinessObjName1()+
							dispatchFormulaDetailDtos[k].getOperator1().replace('<','＜').replace('>','＞')+dispatchFormulaDetailDtos[k].getParamValue1());
				}
				detailEl.addAttribute("condType","");
				detailEl.addAttribute("isMust","");					
				detailEl.addAttribute("isMustDesc","");
				detailEl.addAttribute("priorGrade","");
				detailEl.addAttribute("businessObjName1","");
				detailEl.addAttribute("businessObjName2","");
				detailEl.addAttribute("condtypeName","");
			}	
		}
		// The whole document is serialized as one string for the caller.
		String xml = dom.asXML();
		return xml;		
	}

	/**
	 * 查询所有派单规则条件类型
	 * @return
	 * @throws SQLException
	 */
	public CondTypeDto[] queryCondTypes() throws SQLException {
		List list = null;
		CondTypeDto dto = null;
		List listDispatchCondition = new ArrayList();
		// Returns every condition type row unfiltered and unordered, mapping its code, name and
		// comments.
		String sql = " SELECT * FROM  WO_COND_TYPE ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				while(rs.next()) {
					dto = new CondTypeDto();
					dto.setCondType(rs.getString("COND_TYPE"));
					dto.setCondTypeName(rs.getString("COND_TYPE_NAME"));
					dto.setComments(rs.getString("COMMENTS"));
					listDispatchCondition.add(dto);
				}				
			} finally {
				cleanUp(conn,null,ps,rs);
			}
		return (CondTypeDto[])listDispatchCondition.toArray(new CondTypeDto[0]);
	}	

	/**
	 * 输入业务类型，返回可选对象列表
	 * @param type
	 * @return
	 * @throws SQLException
	 */
	public BusinessObjDto[] querybizObj(String type)throws SQLException{
		String dtoTypes = null; 
		List list = new ArrayList();
		String sql = null; 
		BusinessObjDto bbtdto = null;
		// The type argument picks one of three fixed DTO-name lists: "1" and "2" select their own
		// lists, and any other value selects the third. The text placed in the SQL therefore
		// always comes from these literals and never from type itself. A null type throws
		// NullPointerException.
		if(type.equalsIgnoreCase("1")){
			dtoTypes = "('StaffInfoDto[]','StaffSillDto[]','StaffSkillDto[]')";
		}else if(type.equalsIgnoreCase("2")){
			dtoTypes = "('Staff[]','Long[]')";
		}else{
			dtoTypes = "('String','int','Long')";
		}
			// Only business objects in the catalog coded 'dispatchBusiObj' whose DTO_NAME is in
			// the chosen list are returned, with no ordering.
			sql = "SELECT A.ID,A.BUSINESS_OBJ_NAME FROM PB_BUSINESS_OBJ A " +
			"JOIN Pb_Business_Obj_Catalog B ON A.BUSINESS_OBJ_CATALOG_ID=B.ID AND B.BUSINESS_CATALOG_CODE='dispatchBusiObj' " +
			"AND A.DTO_NAME in "+dtoTypes;
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);		
				rs = ps.executeQuery();
				while(rs.next()) {
					bbtdto = new BusinessObjDto();
					bbtdto.setId(LongUtils.valueOf(rs.getObject("ID")));
					bbtdto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
					list.add(bbtdto);
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}		
		return (BusinessObjDto[])list.toArray(new BusinessObjDto[0]);
	}
	
	/**
	 * 查询派单明细中的工号绑定的能力等级
	 * @param staffs
	 * @return
	 * @throws SQLException
	 */
	public StaffInfoDto[] qryStaffAbilityGrade(Staff[] staffs) throws SQLException {
		StaffInfoDto sdto = null;
		String sql;
		String staffIds = "";
		// Joins the staff IDs with commas and then drops the trailing comma, so IDs 3 and 8 give
		// "3,8," and then "3,8". An empty array leaves "" and makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		for(int i=0;i<staffs.length;i++){
			staffIds += staffs[i].getStaffId()+",";
		}
		List list = new ArrayList();
		// The LEFT JOIN keeps staff without an ability grade, giving them a null info value, while
		// IDs absent from UOS_STAFF produce no row.
		sql = " SELECT A.STAFF_ID,B.ABLI_GRADE_NAME FROM  UOS_STAFF A LEFT JOIN CONSTRUCT_ABLI_GRADE B ON   A.CONSTRUCT_ABILITY=B.ID" +
				" WHERE A.STAFF_ID IN ("+staffIds.substring(0,staffIds.length()-1)+")";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);		
				rs = ps.executeQuery();
				while(rs.next()) {
					sdto = new StaffInfoDto();                    
					sdto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
					sdto.setInfo(rs.getString("ABLI_GRADE_NAME"));
					list.add(sdto);
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
			// Returns null rather than an empty array when no staff row matched, so callers must
			// check for null.
			if(list.size() == 0){
				return null;
			}else{
			return (StaffInfoDto[])list.toArray(new StaffInfoDto[0]);
			}
	}
	
	/**
	 * 查询派单明细中的工号绑定的服务等级
	 * @param staffs
	 * @return
	 * @throws SQLException
	 */
	public StaffInfoDto[] qryStaffServiceGrade(Staff[] staffs) throws SQLException {
		StaffInfoDto sdto = null;
		String sql;
		String staffIds = "";
		// Builds the ID list the same way as qryStaffAbilityGrade, including the
		// StringIndexOutOfBoundsException on an empty array.
		for(int i=0;i<staffs.length;i++){
			staffIds += staffs[i].getStaffId()+",";
		}
		List list = new ArrayList();
		// Reads each staff's service grade name through a LEFT JOIN, so staff without a grade come
		// back with null info.
		sql = " SELECT A.STAFF_ID,B.SERV_GRADE_NAME FROM  UOS_STAFF A LEFT JOIN SERVICE_GRADE B ON   A.SERVER_GRADE=B.ID" +
				" WHERE A.STAFF_ID IN ("+staffIds.substring(0,staffIds.length()-1)+")";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);		
				rs = ps.executeQuery();
				while(rs.next()) {
					sdto = new StaffInfoDto();                    
					sdto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
					sdto.setInfo(rs.getString("SERV_GRADE_NAME"));
					list.add(sdto);
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
			// No matching staff yields null, not an empty array.
			if(list.size() == 0){
				return null;
			}else{
			return (StaffInfoDto[])list.toArray(new StaffInfoDto[0]);
			}
	}	

	/**
	 * 查询派单明细中的工号绑定的民族
	 * @param staffs
	 * @return
	 * @throws SQLException
	 */
	public StaffInfoDto[] qryStaffNation(Staff[] staffs) throws SQLException {
		StaffInfoDto sdto = null;
		String sql;
		String staffIds = "";
		// Builds the comma-separated ID list in the same way as the other two staff lookups.
		for(int i=0;i<staffs.length;i++){
			staffIds += staffs[i].getStaffId()+",";
		}
		List list = new ArrayList();
		// Reads each staff's nation name through a LEFT JOIN, so a staff without a nation row
		// carries null info.
		sql = " SELECT A.STAFF_ID,B.NATION_NAME FROM  UOS_STAFF A LEFT JOIN UOS_NATION B ON   A.NATION_ID=B.ID" +
				" WHERE A.STAFF_ID IN ("+staffIds.substring(0,staffIds.length()-1)+")";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);		
				rs = ps.executeQuery();
				while(rs.next()) {
					sdto = new StaffInfoDto();                    
					sdto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
					sdto.setInfo(rs.getString("NATION_NAME"));
					list.add(sdto);
				}
			} finally {
				cleanUp(conn,null,ps,rs);
			}
			// No matching staff yields null, not an empty array.
			if(list.size() == 0){
				return null;
			}else{
			return (StaffInfoDto[])list.toArray(new StaffInfoDto[0]);
			}
	}

	/**
	 * 从输入的工号中取出在途工单（'10I','10D','10G','10L'）数最少的工号。
	 * 输入的工号都没有在途工单时返回输入的工号；
	 * 部分工号没有在途工单时返回这些没有在途工单的工号。
	 * @param staffIds 工号
	 * @return Long[]
	 */
	public Long[] leastWorkStaffs(Long[] staffIds) throws SQLException {
		// Removes duplicate IDs while keeping first-occurrence order, so {4, 4, 9, 12} becomes {4,
		// 9, 12}. Reading staffIds[0] first means an empty array throws
		// ArrayIndexOutOfBoundsException, and a null element throws NullPointerException during
		// the comparisons.
		boolean staffInInput = true;
		int tempI = 0;
		List tempLst = new ArrayList();
		tempLst.add(staffIds[0]);
		Long[] tempIdsSet;
		int flag = 0;
		for (int i = 1; i < staffIds.length; i++) {
			boolean find = false;
			for (int j = 0; j < tempLst.size(); j++) {
				if (staffIds[i].longValue() == ((Long) tempLst.get(j)).longValue()) {
					find = true;
					break;
				}
			}
			if (!find) {
				
				tempLst.add(staffIds[i]);
			}
		}
		tempIdsSet = (Long[]) tempLst.toArray(new Long[0]);
		int staffCount = tempIdsSet == null ? 0 : tempIdsSet.length;

		// Counts in-progress work orders (the four states listed in the javadoc) per staff party
		// of type 'STA' and sorts ascending by count. Staff with no such orders produce no row,
		// which is how the branches below detect them.
		StringBuffer sql = new StringBuffer("SELECT PARTY_TYPE,PARTY_ID,COUNT(*) CONT FROM WO_WORK_ORDER " + "WHERE PARTY_TYPE='STA'  and WO_WORK_ORDER.Work_Order_State in ('10I','10D','10G','10L')");
		// The deduplicated list always holds at least one ID, so one placeholder is generated per
		// distinct ID and the IN clause is always appended.
		if (tempIdsSet.length > 0) {
			sql.append(" AND PARTY_ID IN( ");
			for (int i = 0; i < tempIdsSet.length - 1; i++) {
				sql.append("?,");
			}
			sql.append("?)");
		}
		sql.append(" GROUP BY PARTY_TYPE,PARTY_ID ORDER BY CONT ");
		List lst = new ArrayList();
		boolean isNull = true;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			int j = 1;
			if (tempIdsSet.length > 0) {
				for (int i = 0; i < tempIdsSet.length; i++) {
					// IDs are bound as strings, so the database compares PARTY_ID with the decimal
					// text of each staff ID.
					ps.setString(j++, tempIdsSet[i].toString());
				}
			}

			long cont = -1;
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each row is encoded as "partyId/count" and later split back at the first '/'.
				// For example, staff 9 with 2 orders becomes "9/2".
				lst.add(rs.getString("PARTY_ID") + "/" + rs.getString("CONT"));
			}

		} finally {
			cleanUp(conn, null, ps, rs);
		}
		String[] resultSet = null;
		int result = 0;
		long last = 0;
		//输入的工号都没有在途工单时，返回输入的工号
		if (lst.size() == 0) {
			return staffIds;
		} else if (staffCount > lst.size()) {//部分工号没有在途工单，则取出这些工号
			List lstNull = new ArrayList();
			if (tempIdsSet != null) {
				int k = 0;
				for (int i = 0; i < tempIdsSet.length; i++) {
					boolean findIt = false;
					for (int j = 0; j < lst.size(); j++) {
						String tempStr = (String) lst.get(j);
						long tempStaffId = new Long(tempStr.substring(0, tempStr.indexOf("/"))).longValue();
						long tempWordOrderInt = new Long(tempStr.substring(tempStr.indexOf("/") + 1)).longValue();
						if (tempIdsSet[i].longValue() == tempStaffId) {//如果输入工号在数据库查询出来的工号集合中找到,标志为true
							findIt = true;
							break;
						}
					}
					if (!findIt) {//没有在途工单的工号加入返回集合
						lstNull.add(tempIdsSet[i]);
					}
				}
			}
			return (Long[]) lstNull.toArray(new Long[0]);

		} else {//所有工号都有在途工单,取出工单数最小的工号，如果多个工号工单数目相同，则都输出
			List lstReturn = new ArrayList();
			String tempStr = (String) lst.get(0);
			long tempMinWorkOrders = new Long(tempStr.substring(tempStr.indexOf("/") + 1)).longValue();
			lstReturn.add(new Long(tempStr.substring(0, tempStr.indexOf("/"))));
			for (int i = 1; i < lst.size(); i++) {
				tempStr = (String) lst.get(i);
				long tempWordOrderInt = new Long(tempStr.substring(tempStr.indexOf("/") + 1)).longValue();
				if (tempMinWorkOrders == tempWordOrderInt) {//工单数最小值相同的情况
					lstReturn.add(new Long(tempStr.substring(0, tempStr.indexOf("/"))));
				} else {
					break;
				}
			}
			return (Long[]) lstReturn.toArray(new Long[0]);
		}

	}
	
 	/**
 	 * Collects the taches already covered by active ('10A') rules in the same area and product, or
 	 * among rules with no product when prodId is null. A rule is inserted only for each requested
 	 * tache not yet covered, and its factor rows follow when factor types are given. Returns how
 	 * many rules were inserted: existing coverage {10} with tacheIds {10, 11, 12} inserts 11 and
 	 * 12 and returns 2.
 	 */
 	public int addDispatchRules(DispatchRuleDto dto, Long[] tacheIds)
			throws UOSException, SQLException {
		List list = new ArrayList();
		int count = 0;
		StringBuffer sql = new StringBuffer("SELECT TACHE_ID FROM WO_DISPATCH_RULE " + "WHERE  state='10A' and AREA_ID=?");
		if (dto.getProdId() != null) {
			sql.append(" AND PROD_ID=?");
		} else {
			sql.append(" AND PROD_ID IS NULL");
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The area ID is auto-unboxed, so a null area throws NullPointerException before the
			// query runs.
			ps.setLong(i++, dto.getAreaId());
			if (dto.getProdId() != null) {
				ps.setLong(i++, dto.getProdId());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(LongUtils.valueOf(rs.getObject("TACHE_ID")));
			}

			// When nothing is covered yet, every requested tache is inserted, and the count is set
			// up front to the array length, which equals what the other branch would count.
			if (list == null || list.size() == 0) {
				count = tacheIds.length;
				for (int ii = 0; ii < tacheIds.length; ii++) {
					// insertDispatchRule writes the new sequence ID and the tache into dto itself
					// and returns that same object. After the loop, dto therefore holds the ID of
					// the last rule inserted, and factors are attached through that ID before the
					// next insert overwrites it.
					DispatchRuleDto rdto = insertDispatchRule(dto, tacheIds[ii]);
					if (rdto.getId() != null && dto.getFactorType() != null&& dto.getFactorType().length > 0) {
						log.info("插入多级派单因素"+dto.getFactorType().toString());
						this.insertDispRuleFactor(rdto.getId(), dto.getFactorType());
					}
				}
			} else {
				for (int ii = 0; ii < tacheIds.length; ii++) {
					if (!list.contains(tacheIds[ii])) {
						DispatchRuleDto rdto = insertDispatchRule(dto,tacheIds[ii]);
						if (rdto.getId() != null && dto.getFactorType() != null
								&& dto.getFactorType().length > 0) {
							log.info("插入多级派单因素"+dto.getFactorType().toString());
							this.insertDispRuleFactor(rdto.getId(), dto.getFactorType());
						}
						count++;
					}
				}
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return count;
	}
	
	/**
	 * 为一个环节插入派单规则
	 * @param dto 派单规则信息
	 * @param tacheId 环节ID
	 * @return DispatchRuleDto 带有新生成规则ID的派单规则
	 * @throws UOSException
	 */
	private DispatchRuleDto insertDispatchRule(DispatchRuleDto dto,
			Long tacheId) throws UOSException, SQLException {
		// The ID comes from the WO_DISPATCH_RULE sequence via SequenceGenerator and is stored in
		// the caller's DTO along with tacheId, so the caller sees both values after the call. A
		// missing business object or product is stored as SQL NULL, while a null area ID throws
		// NullPointerException.
		String sql = " INSERT INTO WO_DISPATCH_RULE(ID,TACHE_ID,AREA_ID,DISPATCH_ELEMENT_TYPE,ROLLBACK_TYPE,BUSINESS_OBJ_ID,RES_TYPE,ENDTOEND_FLAG,STATE,CREATE_DATE,STATE_DATE,PROD_ID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			dto.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH_RULE", 9)));
			dto.setTacheId(tacheId);
			ps.setLong(index++, dto.getId().longValue());
			ps.setLong(index++, tacheId.longValue());
			ps.setLong(index++, dto.getAreaId().longValue());
			ps.setString(index++, dto.getDispatchElementType());
			ps.setString(index++, dto.getRollBackType());
			if (dto.getBizObjID() != null) {
				ps.setLong(index++, dto.getBizObjID().longValue());
			} else {
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.setString(index++, dto.getResType());
			ps.setString(index++, dto.getEndtoendFlag());
			ps.setString(index++, dto.getState());
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto
					.getCreateDate()));
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto
					.getStateDate()));
			if (dto.getProdId() != null) {
				ps.setLong(index++, dto.getProdId().longValue());
			} else {
				ps.setNull(index++, Types.NUMERIC);
			}
			// 插入记录
			ps.executeUpdate();
			return dto;
		} finally {
			cleanUp(conn, null, ps, rs);
		}

	}
	
	/**
	 * 更新派单规则，有则返回，无则返回null
	 * @param dto
	 * @param tacheIds
	 * @return
	 * @throws UOSException
	 * @throws SQLException
	 */
	public DispatchRuleDto updateDispatchRules(DispatchRuleDto dto,
			Long[] tacheIds) throws UOSException, SQLException {
		DispatchRuleDto rdto = null;
		List list = new ArrayList();
		// Excluding the rule's own ID lets it keep its current tache without colliding with
		// itself. Only other active rules in the same area and product scope, or the no-product
		// scope, count as conflicts.
		StringBuffer sql = new StringBuffer(" SELECT TACHE_ID FROM WO_DISPATCH_RULE " + "WHERE state='10A' and id!=? and AREA_ID=?");
		if (dto.getProdId() != null) {// 表示产品维度的
			sql.append(" AND PROD_ID=?");
		} else {
			sql.append(" AND PROD_ID IS NULL");
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(i++, dto.getId().longValue());
			ps.setLong(i++, dto.getAreaId().longValue());
			if (dto.getProdId() != null) {
				ps.setLong(i++, dto.getProdId().longValue());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(LongUtils.valueOf(rs.getObject("TACHE_ID")));
			}
			// Only tacheIds[0] is considered. If another active rule in the scope already covers
			// that tache, nothing is written and null is returned.
			if (!list.contains(tacheIds[0])) {
				this.updateDispatchRule(dto, tacheIds[0]);
				// Factors are replaced wholesale: all existing factor rows of the rule are
				// deleted, then the given ones are inserted. A null or empty factor array
				// therefore leaves the rule with no factors.
				this.deleteDispRuleFactor(dto.getId());
				if (dto.getId() != null && dto.getFactorType() != null&& dto.getFactorType().length > 0) {
					log.info("插入多级派单因素"+dto.getFactorType().toString());
					this.insertDispRuleFactor(dto.getId(), dto
							.getFactorType());
				}
				// The rule is reloaded so the caller receives joined display fields, such as names
				// and descriptions, rather than the DTO it passed in.
				rdto = selectDispatchRule(dto.getId());
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return rdto;

	}
	
	/**
	 * 更新派单规则
	 * @param dto
	 * @param tacheId
	 * @throws UOSException
	 * @throws SQLException
	 */
	public void updateDispatchRule(DispatchRuleDto dto, Long tacheId) throws UOSException, SQLException {
		// Rewrites the rule's tache, area, types, flags, state date and product by ID. STATE and
		// CREATE_DATE keep their stored values, and an empty business object or product becomes
		// SQL NULL.
		String sql = " UPDATE WO_DISPATCH_RULE SET TACHE_ID=?,AREA_ID=?,DISPATCH_ELEMENT_TYPE=?,ROLLBACK_TYPE=?,BUSINESS_OBJ_ID=?,RES_TYPE=?,ENDTOEND_FLAG=?,STATE_DATE=?,PROD_ID=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(index++, tacheId.longValue());
			ps.setLong(index++, dto.getAreaId().longValue());
			ps.setString(index++, dto.getDispatchElementType());
			ps.setString(index++, dto.getRollBackType());
			if (dto.getBizObjID() != null) {
				ps.setLong(index++, dto.getBizObjID().longValue());
			} else {
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.setString(index++, dto.getResType());
			ps.setString(index++, dto.getEndtoendFlag());
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto
					.getStateDate()));
			if (dto.getProdId() != null) {
				ps.setLong(index++, dto.getProdId().longValue());
			} else {
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.setLong(index++, dto.getId().longValue());
			// 更新
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}
	
	/**
	 * 根据配置的id查询配置服务的相关信息
	 * @param ruleId
	 * @return
	 * @throws UOSException
	 * @throws SQLException
	 */
	public DispatchRuleDto selectDispatchRule(Long ruleId) throws UOSException,
			SQLException {
		DispatchRuleDto dto = null;
		// The inner joins on area, tache and tache catalog mean a rule whose area or tache row is
		// missing is not found. The remaining lookups are LEFT JOINed and may be null.
		// ROLLBACK_TYPE_DESC maps 'SAM' to '1' and 'ROL' to '2', ENDTOEND_FLAG_DESC passes '1' and
		// '2' through, and any other value becomes ''.
		StringBuffer sql = new StringBuffer("SELECT WDR.ID,WDR.AREA_ID,UA.AREA_NAME,WDR.RES_TYPE,UA.AREA_NAME,WDR.TACHE_ID,UT.TACHE_NAME" +
				",WDR.DISPATCH_ELEMENT_TYPE,WDR.BUSINESS_OBJ_ID,BO.BUSINESS_OBJ_NAME,")
				.append(" WDR.ROLLBACK_TYPE,UTC.PATH_NAME,UT.TACHE_NAME,WDR.ENDTOEND_FLAG,")
				.append("  WDET.DISPATCH_ELEMENT_TYPE_NAME DISPATCH_ELEMENT_TYPE_DESC, ")
				.append(" (CASE WHEN ROLLBACK_TYPE='SAM' THEN '1' WHEN ROLLBACK_TYPE='ROL' THEN '2' ELSE '' END) ROLLBACK_TYPE_DESC,")
				.append(" RT.RES_TYPE_NAME,(CASE WHEN ENDTOEND_FLAG='1' THEN '1' WHEN ENDTOEND_FLAG='2' THEN '2' ELSE '' END) ")
				.append(" ENDTOEND_FLAG_DESC,WDR.PROD_ID,PMP.NAME PROD_NAME FROM WO_DISPATCH_RULE WDR ")
				.append("  JOIN UOS_AREA UA ON WDR.AREA_ID = UA.AREA_ID ")
				.append(" JOIN UOS_TACHE UT ON WDR.TACHE_ID=UT.ID JOIN UOS_TACHE_CATALOG UTC ON UT.TACHE_CATALOG_ID=UTC.ID ")
				.append(" LEFT JOIN WO_DISPATCH_ELEMENT_TYPE WDET ON WDET.DISPATCH_ELEMENT_TYPE=WDR.DISPATCH_ELEMENT_TYPE  ")
				.append(" LEFT JOIN PB_BUSINESS_OBJ BO ON BO.ID=WDR.BUSINESS_OBJ_ID  ")
				.append(" LEFT JOIN PB_RES_TYPE RT ON RT.RES_TYPE = WDR.RES_TYPE ")
				.append(" LEFT JOIN PM_PRODUCT PMP ON PMP.ID = WDR.PROD_ID")
				.append(" WHERE WDR.ID=?");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		// The DTO is created before the query, so an unknown or unjoinable ID returns an empty DTO
		// rather than null, and callers should test getId() for null.
		dto = new DispatchRuleDto();
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(index++, ruleId.longValue());
			rs = ps.executeQuery();
			if (rs.next()) {
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				dto.setDispatchElementType(rs
						.getString("DISPATCH_ELEMENT_TYPE"));
				dto.setRollBackType(rs.getString("ROLLBACK_TYPE"));
				dto.setEndtoendFlag(rs.getString("ENDTOEND_FLAG"));
				dto.setResType(rs.getString("RES_TYPE"));
				// BUSINESS_OBJ_ID is read as a string here, while the insert and update paths bind
				// it as a long through getBizObjID.
				dto.setBusinessObjId(rs.getString("BUSINESS_OBJ_ID"));
				dto.setPathName(rs.getString("PATH_NAME"));
				dto.setTachName(rs.getString("TACHE_NAME"));
				dto.setAreaName(rs.getString("AREA_NAME"));
				dto.setDispatchElementTypeDesc(rs
						.getString("DISPATCH_ELEMENT_TYPE_DESC"));
				dto.setRollBackTypeDesc(rs.getString("ROLLBACK_TYPE_DESC"));
				dto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
				dto.setResTypeName(rs.getString("RES_TYPE_NAME"));
				dto.setEndtoendFlagDesc(rs.getString("ENDTOEND_FLAG_DESC"));
				dto.setProdId(LongUtils.valueOf(rs.getObject("PROD_ID")));
				dto.setProdName(rs.getString("PROD_NAME"));

			}

		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return dto;

	}

	/**
	 * 删除配置服务
	 * @param ruleId
	 * @return
	 * @throws UOSException
	 * @throws SQLException
	 */
	public int deleteDispatchRule(Long ruleId) throws UOSException,
			SQLException {
		// The rule is not deleted but moved to state '10P', stamped with the application server's
		// current time rather than the database clock. Because addDispatchRules and
		// updateDispatchRules treat only '10A' rows as conflicts, the rule's tache becomes free
		// for a new rule. Returns the number of rows changed, which is 0 for an unknown ID.
		String sql = " UPDATE WO_DISPATCH_RULE SET STATE=?,STATE_DATE=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, "10P");
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(index++, ruleId.longValue());
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, rs);
		}

	}
	
	/**
	 * Adds one row per factor type, all carrying the same rule ID, and sends them as a single
	 * batch. An empty array returns before any connection is opened. Duplicate factor types are
	 * inserted as given, and callers only invoke this after checking that the array is non-null
	 * and non-empty.
	 */
	private void insertDispRuleFactor(Long ruleId, String[] factorType)
			throws SQLException {
		int length = factorType.length;
		if (length == 0)
			return;
		String sql = "INSERT INTO WO_DISP_RULE_FACT(ID,FACTOR_TYPE) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < length; i++) {
				ps.setLong(1, ruleId.longValue());
				ps.setString(2, factorType[i]);
				ps.addBatch();
			}
			ps.executeBatch();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/**
	 * Removes every factor row of the rule in one statement. updateDispatchRules calls this before
	 * re-inserting, so the stored factors end up exactly equal to the new array.
	 */
	public void deleteDispRuleFactor(Long ruleId) throws SQLException {
		StringBuffer sql = new StringBuffer(
				"DELETE FROM WO_DISP_RULE_FACT WHERE ID=?");
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, ruleId.longValue());
			// 执行
			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
}
