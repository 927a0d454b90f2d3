/*
 * Reads and writes customer rows in PM_CUST, customer manager rows in PM_CUST_MANAGER, certificate
 * types and a single customer order, all through plain JDBC. Each public method takes a connection
 * from getConnection, builds SQL with positional placeholders, binds values in placeholder order
 * with a running index, maps result rows into DTOs and passes every resource to cleanUp in a
 * finally block. The two paged searches first run a count with the same SQL and bind values, turn
 * it into a page count and a clamped page, then fetch that page through DAOUtils.populateQuerySQL
 * and call DAOUtils.dropDataPageTempTable on the same connection. Area-id lists are parsed to
 * numbers by toAreaIdList before being written into SQL text, and all other inputs are bound as
 * parameters. The class declares no fields, so calls share no state.
 */
package com.welvitor.iom.custorder.dao.cust;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.bl.CustOrderError;
import com.welvitor.iom.custorder.bl.CustOrderException;
import com.welvitor.iom.custorder.dto.CertTypeDto;
import com.welvitor.iom.custorder.dto.CustPageDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustManagerDto;
import com.welvitor.iom.workorder.bl.WorkOrderDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Every method gets its own connection and hands it back through cleanUp in finally, so no
 * statement or result set outlives the call that opened it.
 */
public class CustDAOImpl extends AbstractDAOImpl implements CustDAO{

	/**
	 * Looks up customers of one area by one of four keys chosen by the TYPE param: "1" matches
	 * CUST_CODE exactly, "2" matches CUST_NAME by substring, "3" matches an ACC_NBR reached
	 * through the product-instance and number tables, and "4" matches a CUST_ORDER_CODE reached
	 * through the order, service-order and party tables. Returns a possibly empty list of CustDto
	 * holding id, code, name, CRM id, area id and area name.
	 */
	public List selectCustList(Param[] params)throws SQLException,RequiredException{

		String sql = null;
		// Receives the value for the first placeholder, whichever branch runs.
		String type = null;
		// TYPE is read and compared again for each code; the four codes differ, so at most one
		// branch sets sql and type.
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("1")){
			sql="SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR " +
					"FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID " +
					"WHERE CUST_CODE=?";
			type = Param.findParam(params, "CUST_CODE").getParamValues()[0];
		}
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("2")){
			sql="SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR " +
					"FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID " +
					"WHERE CUST_NAME LIKE ?";
			// Wrapping the name in % on both sides makes LIKE match it anywhere, so "abc" becomes
			// "%abc%" and matches "xabcx".
			type = new StringBuffer().append("%").append(Param.findParam(params, "CUST_NAME").getParamValues()[0]).append("%").toString();
		}
		// The LEFT JOINs are followed by a WHERE on PM_NBR.ACC_NBR, so only customers that do have
		// a matching number row come back.
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("3")){
			sql="SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR " +
					"FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID " +
					"LEFT JOIN  PM_PROD_INST_PARTY PIP ON PM_CUST.ID=PIP.PARTY_ID " +
					"LEFT JOIN PM_INDEP_PROD_INST_NBR  PIPIN ON PIP.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID " +
					"LEFT JOIN PM_NBR ON PIPIN.NBR_ID=PM_NBR.ID "+
					"WHERE PM_NBR.ACC_NBR=?";
			type = Param.findParam(params, "ACC_NBR").getParamValues()[0];
		}
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("4")){
			sql="SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR "
				+ "FROM OM_CUST_ORDER "
				+ "JOIN OM_SERVICE_ORDER "
				+ "ON OM_CUST_ORDER.ID=OM_SERVICE_ORDER.CUST_ORDER_ID "
				+ "JOIN OM_SO_PARTY "
				+ "ON OM_SO_PARTY.SERVICE_ORDER_ID= OM_SERVICE_ORDER.ID "
				+ "JOIN PM_CUST "
				+ "ON OM_SO_PARTY.PARTY_ID=PM_CUST.ID "
				+ "JOIN UOS_AREA "
				+ "ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID "
				+ "WHERE OM_CUST_ORDER.CUST_ORDER_CODE=?";
			type = Param.findParam(params, "CUST_ORDER_CODE").getParamValues()[0];
		}

		// Each branch's SQL ends in a WHERE clause, so the area filter is appended with AND and
		// becomes the second placeholder.
		sql=sql+" AND PM_CUST.AREA_ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		List list = new ArrayList();
        int metaIndex = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			// Position 1 takes the branch's search value and position 2 the AREA_ID parsed as a
			// long, which throws NumberFormatException on non-numeric text.
			ps.setString(metaIndex++, type);
			ps.setLong(metaIndex++, Long.parseLong(Param.findParam(params, "AREA_ID").getParamValues()[0]));
			rSet = ps.executeQuery();
			while(rSet.next()){
				CustDto dto = new CustDto();
				dto.setId(new Long(rSet.getLong("ID")));
				dto.setCustCode(rSet.getString("CUST_CODE"));
				dto.setCustName(rSet.getString("CUST_NAME"));
				dto.setCrmCustId(rSet.getString("CRM_CUST_ID"));
				dto.setAreaId(new Long(rSet.getLong("AREA_ID")));
				dto.setAreaName(rSet.getString("AREA_NAME"));
				list.add(dto);
			}
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return list;

	}

	/**
	 * Paged customer search over a comma-separated AREA_IDS list. The first non-blank of ACC_NBR
	 * and ACCESS_NBR picks a number-based query; otherwise customers holding an active ROLE_TYPE 1
	 * product party are filtered by optional exact CUST_NAME and CUST_CODE. Returns a CustPageDto
	 * carrying the page count, the clamped page index, the page size, the total record count and
	 * that page's customers.
	 */
	public CustPageDto selectCustByConds(Param[] params,int pageIndex,int pageSize) throws SQLException, RequiredException,SystemException{

		String sql = "";
		String type = null;
		String type2 = null;
		// A value made only of spaces counts as absent and falls through to the next branch.
		if(null!=Param.findParam(params, "ACC_NBR").getParamValues()[0] && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals("")){
			// DISTINCT collapses the repeated customer rows the joins give when several active
			// product instances carry the same number. The area ids are written into the SQL text
			// after toAreaIdList has parsed each one as a long; only the number is bound.
			sql = new StringBuffer().append("SELECT DISTINCT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,UOS_AREA.AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
									.append("FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
									.append(" JOIN PM_PROD_INST_PARTY PIP ON PM_CUST.ID=PIP.PARTY_ID ")
									.append(" JOIN PM_INDEP_PROD_INST_NBR PIPIN ON PIP.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID ")
									.append(" JOIN PM_NBR ON PIPIN.NBR_ID=PM_NBR.ID ")
									.append(" WHERE PM_CUST.AREA_ID IN (")
									.append(toAreaIdList(Param.findParam(params, "AREA_IDS").getParamValues()[0]))
									.append(") AND PM_NBR.ACC_NBR =? AND PIPIN.STATE='10A' AND PIP.STATE='10A' AND PIP.ROLE_TYPE='1'").toString();
			type = Param.findParam(params, "ACC_NBR").getParamValues()[0];
		}
		else if(null!=Param.findParam(params, "ACCESS_NBR").getParamValues()[0] && !Param.findParam(params, "ACCESS_NBR").getParamValues()[0].trim().equals("")){
			// Same filter as the ACC_NBR branch, but the number is reached from the customer's
			// product instance through its PM_ACCESS record, then the product instance linked to
			// that access, then its number. The WHERE conditions on PN, PIPIN and PIP drop the
			// rows where the LEFT JOINs found nothing.
			sql = new StringBuffer().append("SELECT DISTINCT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,UOS_AREA.AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
									.append("FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
				 					.append(" LEFT JOIN PM_PROD_INST_PARTY PIP ON PM_CUST.ID=PIP.PARTY_ID")
				 					.append(" LEFT JOIN PM_ACCESS PA ON PIP.INDEP_PROD_INST_ID=PA.INDEP_PROD_INST_ID")
				 					.append(" LEFT JOIN PM_INDEP_PROD_INST_ACCESS PIPIA ON PIPIA.ACCESS_ID=PA.ID")
				 					.append(" LEFT JOIN PM_INDEP_PROD_INST_NBR PIPIN ON PIPIN.INDEP_PROD_INST_ID=PIPIA.INDEP_PROD_INST_ID")
				 					.append(" LEFT JOIN PM_NBR PN ON PN.ID=PIPIN.NBR_ID ")
									.append(" WHERE PM_CUST.AREA_ID IN (")
									.append(toAreaIdList(Param.findParam(params, "AREA_IDS").getParamValues()[0]))
									.append(") AND PN.ACC_NBR =? AND PIPIN.STATE='10A' AND PIP.STATE='10A' AND PIP.ROLE_TYPE='1'").toString();
			type = Param.findParam(params, "ACCESS_NBR").getParamValues()[0];
		}else{
			// Without a number, a customer qualifies only through an active PM_PROD_INST_PARTY row
			// with ROLE_TYPE 1, matched on PARTY_ID against the id converted by to_char. When
			// neither name nor code is given, every such customer in the listed areas matches.
			sql=new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,UOS_AREA.AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
						.append("FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
						.append("JOIN PM_PROD_INST_PARTY PPIP ON PPIP.PARTY_ID = to_char(PM_CUST.ID) ")
						.append("WHERE PPIP.ROLE_TYPE = 1 AND PPIP.STATE='10A' AND PM_CUST.AREA_ID IN (")
						.append(toAreaIdList(Param.findParam(params, "AREA_IDS").getParamValues()[0]))
						.append(")").toString();
			// When both CUST_NAME and CUST_CODE are given, both conditions are appended, type
			// holds CUST_NAME and type2 holds CUST_CODE.
			if(null!=Param.findParam(params, "CUST_NAME").getParamValues()[0] && !Param.findParam(params, "CUST_NAME").getParamValues()[0].trim().equals("")){
				sql=new StringBuffer().append(sql).append(" AND PM_CUST.CUST_NAME =?").toString();
				type = Param.findParam(params, "CUST_NAME").getParamValues()[0];
			}
			if(null!=Param.findParam(params, "CUST_CODE").getParamValues()[0] && !Param.findParam(params, "CUST_CODE").getParamValues()[0].trim().equals("")){
				sql=new StringBuffer().append(sql).append(" AND PM_CUST.CUST_CODE =?").toString();
				if(null==type){
					type = Param.findParam(params, "CUST_CODE").getParamValues()[0];
				}else{
					type2 = Param.findParam(params, "CUST_CODE").getParamValues()[0];
				}
			}
         }

		CustPageDto dto = new CustPageDto();
		// The count runs against the same filtered SQL and bind values as the page query, so totals
		// and pages agree.
		int countAll = this.getCustListCounts(sql, type, type2);
        // A negative pageSize means return everything, so the page size becomes countAll.
        if (pageSize < 0) {
			pageSize = countAll;
		}
		// An empty result returns a DTO with only totalSize set to 0; page index, page size,
		// record count and the customer array are left unset.
		if (countAll == 0) {
			dto.setTotalSize(0);
			return dto;
		}
		// 总页数
		dto.setTotalSize((int) Math.ceil((double) countAll / (double) pageSize));
		// Example: 23 rows with pageSize 10 give ceil(2.3) = 3 pages in totalSize.
		int temppageSize = 0;
		// A page at or past the end is set to the last page and asks only for the rows left on it:
		// pageIndex 5 with 23 rows of 10 becomes 3, with temppageSize 23 - 2 * 10 = 3.
		if (pageIndex >= dto.getTotalSize()) {
			pageIndex = dto.getTotalSize();
			temppageSize = countAll - (pageIndex - 1) * pageSize;
		} else {
			// Pages before the last ask for a full pageSize rows.
			temppageSize = pageSize;
		}
		dto.setPageIndex(pageIndex);
		dto.setPageSize(pageSize);
		dto.setTotalRecords(countAll);


		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		List list = new ArrayList();
		try {
			conn = this.getConnection();
			// The offset is (pageIndex - 1) * pageSize rows, 20 for page 3 of size 10, and
			// temppageSize is the number of rows asked for; populateQuerySQL also receives the
			// connection.
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sql, (pageIndex -1) * pageSize, temppageSize, conn));
			// Binding follows the count query: type at position 1 and type2 at position 2, each
			// only when set. The number branches set only type, and the name-and-code branch may
			// set none, one or both.
			if(null!=type){
				ps.setString(1, type);
			}
			if(null!=type2){
				ps.setString(2, type2);
			}
			rSet = ps.executeQuery();
			while(rSet.next()){
				CustDto cdto = new CustDto();
				cdto.setId(new Long(rSet.getLong("ID")));
				cdto.setCustCode(rSet.getString("CUST_CODE"));
				cdto.setCustName(rSet.getString("CUST_NAME"));
				cdto.setCrmCustId(rSet.getString("CRM_CUST_ID"));
				cdto.setAreaId(new Long(rSet.getLong("AREA_ID")));
				cdto.setAreaName(rSet.getString("AREA_NAME"));
				list.add(cdto);
			}
			CustDto[] dtos = new CustDto[list.size()];
			dtos = (CustDto[])list.toArray(dtos);
			dto.setCustDtos(dtos);
			// dropDataPageTempTable runs on the same connection once the rows are read and only
			// when no exception was thrown earlier; on failure only cleanUp runs.
			DAOUtils.dropDataPageTempTable(conn);
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return dto;
	}

	/**
	 * Loads one customer with its full detail: TYPE 0 matches PM_CUST.ID and TYPE 1 matches
	 * CUST_CODE, both bound as a string. Returns null when no row matches; when several match, the
	 * last row read wins, because each pass of the loop replaces dto.
	 */
	public CustDto selectCustDetail(String param, int TYPE)throws SQLException,RequiredException{

		CustDto dto=null;
		int index=1;
		String sql = null;
		if(TYPE==0){
			sql = new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,")
									.append("CUST_GRADE_ID,CUST_TYPE,EMAIL,ZIPCODE,ADDRESS,CREATED_DATE,UPDATE_DATE,PM_CUST.STATE,PM_CUST.STATE_DATE,")
									.append("CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR FROM PM_CUST ")
									.append("JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
									.append("WHERE PM_CUST.ID=?").toString();
		}
		if(TYPE==1){
			sql = new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,")
									.append("CUST_GRADE_ID,CUST_TYPE,EMAIL,ZIPCODE,ADDRESS,CREATED_DATE,UPDATE_DATE,PM_CUST.STATE,PM_CUST.STATE_DATE,")
									.append("CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR FROM PM_CUST ")
									.append("JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
									.append("WHERE CUST_CODE=?").toString();
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, param);
			rSet = ps.executeQuery();
			while(rSet.next()){
				dto = new CustDto();
				dto.setId(new Long(rSet.getLong("ID")));
				dto.setCustCode(rSet.getString("CUST_CODE"));
				dto.setCustName(rSet.getString("CUST_NAME"));
				// getLong yields 0 for a SQL NULL, so a missing grade, area or certificate type
				// arrives as 0 rather than null.
				dto.setCustGradeId(new Long(rSet.getLong("CUST_GRADE_ID")));
				dto.setCustType(rSet.getString("CUST_TYPE"));
				dto.setEmail(rSet.getString("EMAIL"));
				dto.setZipcode(rSet.getString("ZIPCODE"));
				dto.setAddress(rSet.getString("ADDRESS"));
				dto.setCreatedDate(rSet.getTimestamp("CREATED_DATE"));
				dto.setUpdateDate(rSet.getTimestamp("UPDATE_DATE"));
				dto.setState(rSet.getString("STATE"));
				dto.setStateDate(rSet.getTimestamp("STATE_DATE"));
				dto.setCrmCustId(rSet.getString("CRM_CUST_ID"));
				dto.setAreaId(new Long(rSet.getLong("AREA_ID")));
				dto.setAreaName(rSet.getString("AREA_NAME"));
				dto.setCertTypeId(new Long(rSet.getLong("CERT_TYPE_ID")));
				dto.setCertNbr(rSet.getString("CERT_NBR"));
			}
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return dto;
	}

	/**
	 * Same detail as selectCustDetail keyed by numeric id, plus the grade name and customer type
	 * name from LEFT JOINs and the customer manager id. The LEFT JOINs leave those names null when
	 * no grade or type row exists, without dropping the customer.
	 */
	public CustDto selectCustDetailById(Long id)throws SQLException,RequiredException{
		CustDto dto=null;
		int index=1;
		String sql = new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,")
        .append("CUST_GRADE_ID,PM_CUST.CUST_TYPE,EMAIL,ZIPCODE,ADDRESS,CREATED_DATE,UPDATE_DATE,PM_CUST.STATE,PM_CUST.STATE_DATE,")
        .append("CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR,PCG.GRADE_NAME,PCT.CUST_TYPE_NAME,PM_CUST.CUST_MANAGER_ID ")
        .append("FROM PM_CUST ")
        .append("JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
        .append("LEFT JOIN PM_CUST_GRADE PCG ON PM_CUST.CUST_GRADE_ID=PCG.ID ")
        .append(" LEFT JOIN PM_CUST_TYPE PCT ON PM_CUST.CUST_TYPE=PCT.CUST_TYPE ")
        .append(" WHERE PM_CUST.ID=?").toString();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			// setLong takes a primitive, so a null id fails with NullPointerException on unboxing
			// before the query runs.
			ps.setLong(index++, id);
			rSet = ps.executeQuery();
			while(rSet.next()){
				dto = new CustDto();
				dto.setId(new Long(rSet.getLong("ID")));
				dto.setCustCode(rSet.getString("CUST_CODE"));
				dto.setCustName(rSet.getString("CUST_NAME"));
				dto.setCustGradeId(new Long(rSet.getLong("CUST_GRADE_ID")));
				dto.setCustType(rSet.getString("CUST_TYPE"));
				dto.setEmail(rSet.getString("EMAIL"));
				dto.setZipcode(rSet.getString("ZIPCODE"));
				dto.setAddress(rSet.getString("ADDRESS"));
				dto.setCreatedDate(rSet.getTimestamp("CREATED_DATE"));
				dto.setUpdateDate(rSet.getTimestamp("UPDATE_DATE"));
				dto.setState(rSet.getString("STATE"));
				dto.setStateDate(rSet.getTimestamp("STATE_DATE"));
				dto.setCrmCustId(rSet.getString("CRM_CUST_ID"));
				dto.setAreaId(new Long(rSet.getLong("AREA_ID")));
				dto.setAreaName(rSet.getString("AREA_NAME"));
				dto.setCertTypeId(new Long(rSet.getLong("CERT_TYPE_ID")));
				dto.setCertNbr(rSet.getString("CERT_NBR"));
				dto.setCustGradeName(rSet.getString("GRADE_NAME"));
				dto.setCustTypeName(rSet.getString("CUST_TYPE_NAME"));
				// CUST_MANAGER_ID is read as an object and converted by LongUtils.valueOf, unlike
				// the other numeric columns, which go through getLong.
				dto.setCustManagerId(LongUtils.valueOf(rSet.getObject("CUST_MANAGER_ID")));
			}
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return dto;
	}

	/**
	 * Inserts one PM_CUST row under the id supplied on the DTO. STATE is fixed to 'A' in the SQL
	 * text, so the column list has 18 names but only 17 placeholders.
	 */
	public void insertCust(CustDto dto) throws SQLException, RequiredException,TooLongException {
        String sql = "INSERT INTO PM_CUST(ID,CUST_CODE,CUST_NAME,CUST_GRADE_ID,CUST_TYPE,EMAIL,ZIPCODE,ADDRESS,CREATED_DATE,UPDATE_DATE,STATE,STATE_DATE,CRM_CUST_ID,AREA_ID,CERT_TYPE_ID,CERT_NBR,CUST_MANAGER_ID,CUST_SORT_ID) "
                     + " VALUES(?,?,?,?,?,?,?,?,?,?,'A',?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement ps = null;
        // metaIndex walks the placeholders left to right, so the binds below must stay in column
        // order; adding a column means adding a bind at the matching place.
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            // Nullable numeric fields go through setNull with NUMERIC because setLong cannot take
            // null; string fields are passed straight to setString.
            if(null!=dto.getId()){
            	ps.setLong(metaIndex++, dto.getId());
			}else{
				ps.setNull(metaIndex++, Types.NUMERIC);
			}
            ps.setString(metaIndex++, dto.getCustCode());
            ps.setString(metaIndex++, dto.getCustName());
            if(null!=dto.getCustGradeId()){
            	ps.setLong(metaIndex++, dto.getCustGradeId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            ps.setString(metaIndex++, dto.getCustType());
            ps.setString(metaIndex++, dto.getEmail());
            ps.setString(metaIndex++, dto.getZipcode());
            ps.setString(metaIndex++, dto.getAddress());
            // One Date feeds CREATED_DATE, UPDATE_DATE and STATE_DATE, so a new row has all three
            // equal.
            Date date=new Date();
            ps.setTimestamp(metaIndex++, DateUtilities.dateToTimeStamp(date));
            ps.setTimestamp(metaIndex++, DateUtilities.dateToTimeStamp(date));
            ps.setTimestamp(metaIndex++, DateUtilities.dateToTimeStamp(date));
            ps.setString(metaIndex++, dto.getCustCode());
            if(null!=dto.getAreaId()){
            	ps.setLong(metaIndex++, dto.getAreaId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            if(null!=dto.getCertTypeId()){
            	ps.setLong(metaIndex++, dto.getCertTypeId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            ps.setString(metaIndex++, dto.getCertNbr());
            if(null!=dto.getCustManagerId()){
            	ps.setLong(metaIndex++,dto.getCustManagerId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            // CUST_SORT_ID is bound as a string, with VARCHAR as the type for null.
            if(null!=dto.getCustSortId()){
            	ps.setString(metaIndex++,dto.getCustSortId());
            }else{
            	ps.setNull(metaIndex++, Types.VARCHAR);
            }


            ps.executeUpdate();
        }
        finally{
            this.cleanUp(conn, null, ps, null);
        }
	}

	/**
	 * Returns a DTO holding only the id of an active (STATE 'A') customer with this code, or null
	 * when there is none; with several matches, the last row read is kept.
	 */
	public CustDto selectCustByCustCode(String custCode)throws SQLException{
		CustDto dto=null;
		int index=1;
		String sql = "SELECT ID FROM PM_CUST WHERE CUST_CODE=? AND STATE='A'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, custCode);
			rSet = ps.executeQuery();
			while(rSet.next()){
				dto = new CustDto();
				dto.setId(new Long(rSet.getLong("ID")));
			}
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return dto;
	}

	/**
	 * Like selectCustByCustCode but keyed by CRM_CUST_ID and also returning the manager id, which
	 * becomes 0 through getLong when the column is NULL.
	 */
	public CustDto selectCustByCrmCustId(String crmCustId)throws SQLException{
		CustDto dto=null;
		int index=1;
		String sql = "SELECT ID,CUST_MANAGER_ID FROM PM_CUST WHERE CRM_CUST_ID=? AND STATE='A'";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(index++, crmCustId);
			rSet = ps.executeQuery();
			while(rSet.next()){
				dto = new CustDto();
				dto.setId(new Long(rSet.getLong("ID")));
				dto.setCustManagerId(new Long(rSet.getLong("CUST_MANAGER_ID")));
			}
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return dto;
	}


	/**
	 * Overwrites every listed column of the row with the given ID, nulls included, and stamps
	 * UPDATE_DATE with the current time. CREATED_DATE, STATE, STATE_DATE and CUST_SORT_ID are left
	 * unchanged. Returns the number of rows changed, 0 when no row has that id.
	 */
	public int updateCust(CustDto dto) throws SQLException, RequiredException,TooLongException {
        String sql = "UPDATE PM_CUST SET CUST_CODE=?,CUST_NAME=?,CUST_GRADE_ID=?,CUST_TYPE=?,EMAIL=?,ZIPCODE=?,ADDRESS=?,"
        			+"UPDATE_DATE=?,CRM_CUST_ID=?,AREA_ID=?,CERT_TYPE_ID=?,CERT_NBR=?,CUST_MANAGER_ID=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);

            ps.setString(metaIndex++, dto.getCustCode());
            ps.setString(metaIndex++, dto.getCustName());
            if(null!=dto.getCustGradeId()){
            	ps.setLong(metaIndex++, dto.getCustGradeId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            ps.setString(metaIndex++, dto.getCustType());
            ps.setString(metaIndex++, dto.getEmail());
            ps.setString(metaIndex++, dto.getZipcode());
            ps.setString(metaIndex++, dto.getAddress());
            Date date=new Date();
            ps.setTimestamp(metaIndex++, DateUtilities.dateToTimeStamp(date));
            ps.setString(metaIndex++, dto.getCustCode());
            if(null!=dto.getAreaId()){
            	ps.setLong(metaIndex++, dto.getAreaId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            if(null!=dto.getCertTypeId()){
            	ps.setLong(metaIndex++, dto.getCertTypeId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            ps.setString(metaIndex++, dto.getCertNbr());
            if(dto.getCustManagerId() != null){
            	ps.setLong(metaIndex++, dto.getCustManagerId());
            }else{
            	ps.setNull(metaIndex++, Types.NUMERIC);
            }
            // The id is bound last because WHERE ID=? is the final placeholder; a null id fails on
            // unboxing.
            ps.setLong(metaIndex++, dto.getId());
            return ps.executeUpdate();
        }
        finally{
            this.cleanUp(conn, null, ps, null);
        }
	}

	/**
	 * Partial update keyed by CRM_CUST_ID: only fields that are non-null on the DTO are written,
	 * and every row sharing that CRM id is updated. Returns the number of rows changed.
	 */
	public int updateCustByCrmId(CustDto dto)throws SQLException{

		// The no-op CRM_CUST_ID=CRM_CUST_ID gives SET a first item, so each optional column can
		// start with a comma and the statement stays valid even when every field is null.
		String sql="UPDATE PM_CUST SET CRM_CUST_ID=CRM_CUST_ID ";
		if(dto.getCustCode()!=null){
			sql=new StringBuffer().append(sql).append(",CUST_CODE=?").toString();
		}
		if(dto.getCustName()!=null){
			sql=new StringBuffer().append(sql).append(",CUST_NAME=?").toString();
		}
		if(dto.getCustGradeId()!=null){
			sql=new StringBuffer().append(sql).append(",CUST_GRADE_ID=?").toString();
		}
		if(dto.getCustType()!=null){
			sql=new StringBuffer().append(sql).append(",CUST_TYPE=?").toString();
		}
		if(dto.getEmail()!=null){
			sql=new StringBuffer().append(sql).append(",EMAIL=?").toString();
		}
		if(dto.getZipcode()!=null){
			sql=new StringBuffer().append(sql).append(",ZIPCODE=?").toString();
		}
		if(dto.getAddress()!=null){
			sql=new StringBuffer().append(sql).append(",ADDRESS=?").toString();
		}

		if(dto.getUpdateDate()!=null){
			sql=new StringBuffer().append(sql).append(",UPDATE_DATE=?").toString();
		}

		if(dto.getAreaId()!=null){
			sql=new StringBuffer().append(sql).append(",AREA_ID=?").toString();
		}
		if(dto.getCertTypeId()!=null){
			sql=new StringBuffer().append(sql).append(",CERT_TYPE_ID=?").toString();
		}
		if(dto.getCertNbr()!=null){
			sql=new StringBuffer().append(sql).append(",CERT_NBR=?").toString();
		}
		if(dto.getCustManagerId()!=null){
			sql=new StringBuffer().append(sql).append(",CUST_MANAGER_ID=?").toString();
		}
		if(dto.getCustSortId()!=null){
			sql=new StringBuffer().append(sql).append(",CUST_SORT_ID=?").toString();
		}
		if(dto.getNationId()!=null){
			sql=new StringBuffer().append(sql).append(",NATION_ID=?").toString();
		}


		// Example: with only name and email set, the SQL ends ",CUST_NAME=?,EMAIL=? WHERE
		// CRM_CUST_ID=?" and the values bind at positions 1, 2 and 3.
		sql=new StringBuffer().append(sql).append(" WHERE CRM_CUST_ID=?").toString();
        Connection conn = null;
        PreparedStatement ps = null;
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);

            // These checks must test the same fields in the same order as the SQL building above,
            // or values land on the wrong placeholders.
            if(dto.getCustCode()!=null){
				ps.setString(metaIndex++, dto.getCustCode());
			}
			if(dto.getCustName()!=null){
				ps.setString(metaIndex++, dto.getCustName());
			}
			if(dto.getCustGradeId()!=null){
				ps.setLong(metaIndex++, dto.getCustGradeId());
			}
			if(dto.getCustType()!=null){
				ps.setString(metaIndex++, dto.getCustType());
			}
			if(dto.getEmail()!=null){
				ps.setString(metaIndex++, dto.getEmail());
			}
			if(dto.getZipcode()!=null){
				ps.setString(metaIndex++, dto.getZipcode());
			}
			if(dto.getAddress()!=null){
				ps.setString(metaIndex++, dto.getAddress());
			}

			// The DTO's update date only decides whether UPDATE_DATE is written; the value bound
			// is the current time.
			if(dto.getUpdateDate()!=null){
				ps.setTimestamp(metaIndex++, DateUtilities.dateToTimeStamp(new Date()));
			}

			if(dto.getAreaId()!=null){
				ps.setLong(metaIndex++, dto.getAreaId());
			}
			if(dto.getCertTypeId()!=null){
				ps.setLong(metaIndex++, dto.getCertTypeId());
			}
			if(dto.getCertNbr()!=null){
				ps.setString(metaIndex++, dto.getCertNbr());
			}
			if(dto.getCustManagerId()!=null){
				ps.setLong(metaIndex++, dto.getCustManagerId());
			}
			if(dto.getCustSortId()!=null){
				ps.setString(metaIndex++, dto.getCustSortId());
			}
			if(dto.getNationId()!=null){
				ps.setLong(metaIndex++, dto.getNationId());
			}

			// crmCustId fills the WHERE placeholder, which always comes last.
			ps.setString(metaIndex++, dto.getCrmCustId());

            return ps.executeUpdate();
        }
        finally{
            this.cleanUp(conn, null, ps, null);
        }
	}

	/**
	 * Turns "7, 12" into "7,12": each comma-separated part is trimmed and parsed as a long before
	 * it is written back, so the IN list holds only numbers. An empty or non-numeric part throws
	 * NumberFormatException, and a null argument throws NullPointerException from split.
	 */
	private static String toAreaIdList(String areaIds) {
		StringBuffer buf = new StringBuffer();
		String[] parts = areaIds.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				buf.append(",");
			}
			buf.append(Long.parseLong(parts[i].trim()));
		}
		return buf.toString();
	}

	/**
	 * Throws RequiredException naming the first missing item, checked in this order: the DTO
	 * itself, then id, code, name, area id and CRM id.
	 */
	private void validate(CustDto dto) throws RequiredException,TooLongException {
		if(dto == null ) throw new RequiredException("PM_CUST");
	    if(dto.getId() == null)throw new RequiredException("PM_CUST.ID");
		if(dto.getCustCode() == null)throw new RequiredException("PM_CUST.CUST_CODE");
		if(dto.getCustName() == null) throw new RequiredException("PM_CUST.CUST_NAME");
		if(dto.getAreaId()==null)throw new RequiredException("PM_CUST.AREA_ID");
		if(dto.getCrmCustId()==null)throw new RequiredException("PM_CUST.CRM_CUST_ID");
	}

	/**
	 * Paged form of the TYPE-driven search in selectCustList. TYPE "1" here matches CUST_CODE by
	 * substring, and TYPE "4" adds DISTINCT and keeps only order parties with ROLE_TYPE '1'. The
	 * count and page arithmetic match selectCustByConds.
	 */
	public CustPageDto queryCustByCond(Param[] params,int pageIndex,int pageSize)throws SQLException,RequiredException,SystemException{
		String sql = null;
		String type = null;
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("1")){
			sql=new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
								.append("FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
								.append("WHERE CUST_CODE LIKE ?").toString();
			type = new StringBuffer().append("%").append(Param.findParam(params, "CUST_CODE").getParamValues()[0]).append("%").toString();
		}
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("2")){
			sql=new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
			                    .append("FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
							    .append("WHERE CUST_NAME LIKE ?").toString();
			type = new StringBuffer().append("%").append(Param.findParam(params, "CUST_NAME").getParamValues()[0]).append("%").toString();
		}
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("3")){
			sql=new StringBuffer().append("SELECT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
							    .append("FROM PM_CUST JOIN UOS_AREA ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
							    .append("LEFT JOIN  PM_PROD_INST_PARTY PIP ON PM_CUST.ID=PIP.PARTY_ID ")
							    .append("LEFT JOIN PM_INDEP_PROD_INST_NBR  PIPIN ON PIP.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID ")
							    .append("LEFT JOIN PM_NBR ON PIPIN.NBR_ID=PM_NBR.ID ")
							    .append("WHERE PM_NBR.ACC_NBR=?").toString();
			type = Param.findParam(params, "ACC_NBR").getParamValues()[0];
		}
		if(Param.findParam(params, "TYPE").getParamValues()[0].equals("4")){
			sql=new StringBuffer().append("SELECT DISTINCT PM_CUST.ID,CUST_CODE,CUST_NAME,CRM_CUST_ID,PM_CUST.AREA_ID,AREA_NAME,CERT_TYPE_ID,CERT_NBR ")
			                     .append("FROM OM_CUST_ORDER ")
			                     .append("JOIN OM_SERVICE_ORDER ")
			                     .append("ON OM_CUST_ORDER.ID=OM_SERVICE_ORDER.CUST_ORDER_ID ")
			                     .append("JOIN OM_SO_PARTY ")
			                     .append("ON OM_SO_PARTY.SERVICE_ORDER_ID= OM_SERVICE_ORDER.ID ")
			                     .append("JOIN PM_CUST ")
			                     .append("ON OM_SO_PARTY.PARTY_ID=PM_CUST.ID ")
	       					     .append("JOIN UOS_AREA ")
	       					     .append("ON PM_CUST.AREA_ID=UOS_AREA.AREA_ID ")
	       					     .append("WHERE OM_CUST_ORDER.CUST_ORDER_CODE=? AND OM_SO_PARTY.ROLE_TYPE='1'").toString();
			type = Param.findParam(params, "CUST_ORDER_CODE").getParamValues()[0];
		}
		// The area filter becomes the second placeholder, after the search value.
		sql=new StringBuffer().append(sql).append(" AND PM_CUST.AREA_ID=?").toString();

		CustPageDto dto = new CustPageDto();
		// getCustListCount binds the same two values, search value then AREA_ID, to the count form
		// of this SQL, so the total and the page agree.
		int countAll = this.getCustListCount(sql, params, type);
        if (pageSize < 0) {
			pageSize = countAll;
		}
		if (countAll == 0) {
			dto.setTotalSize(0);
			return dto;
		}
		// 总页数
		dto.setTotalSize((int) Math.ceil((double) countAll / (double) pageSize));
		int temppageSize = 0;
		// Same clamping as in selectCustByConds: 7 rows of 5 give 2 pages, so pageIndex 4 becomes
		// 2 and asks for 7 - 5 = 2 rows at offset 5.
		if (pageIndex >= dto.getTotalSize()) {
			pageIndex = dto.getTotalSize();
			temppageSize = countAll - (pageIndex - 1) * pageSize;
		} else {
			temppageSize = pageSize;
		}
		dto.setPageIndex(pageIndex);
		dto.setPageSize(pageSize);
		dto.setTotalRecords(countAll);


		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		List list = new ArrayList();
		int metaIndex = 1;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sql, (pageIndex -1) * pageSize, temppageSize, conn));

			// AREA_ID is parsed again from the same param that getCustListCount parsed, so both
			// queries filter on the same area.
			ps.setString(metaIndex++, type);
			ps.setLong(metaIndex++, Long.parseLong(Param.findParam(params, "AREA_ID").getParamValues()[0]));
			rSet = ps.executeQuery();
			while(rSet.next()){
				CustDto cdto = new CustDto();
				cdto.setId(new Long(rSet.getLong("ID")));
				cdto.setCustCode(rSet.getString("CUST_CODE"));
				cdto.setCustName(rSet.getString("CUST_NAME"));
				cdto.setCrmCustId(rSet.getString("CRM_CUST_ID"));
				cdto.setAreaId(new Long(rSet.getLong("AREA_ID")));
				cdto.setAreaName(rSet.getString("AREA_NAME"));
				list.add(cdto);
			}
			CustDto[] dtos = new CustDto[list.size()];
			dtos = (CustDto[])list.toArray(dtos);
			dto.setCustDtos(dtos);
			DAOUtils.dropDataPageTempTable(conn);
		}finally{
			this.cleanUp(conn, null, ps, rSet);
		}
		return dto;
	}

	/**
	 * Runs the query DAOUtils.preparedCalculateSQL builds from queryString, binding type at
	 * position 1 and AREA_ID at position 2, and returns the int in the first column of the first
	 * row. queryString must therefore have exactly those two placeholders, in that order.
	 */
	public int getCustListCount(String queryString,Param[] params,String type) throws DAOSysException, SQLException {

			String selectSQL = DAOUtils.preparedCalculateSQL(queryString);
			Connection conn = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			int rtn;
			int metaIndex = 1;
			final StringBuffer sql = new StringBuffer();
			sql.append(selectSQL);
			try {
				conn = this.getConnection();
				pst = conn.prepareStatement(sql.toString());
				pst.setString(metaIndex++, type);
				pst.setLong(metaIndex++, Long.parseLong(Param.findParam(params, "AREA_ID").getParamValues()[0]));
				rs = pst.executeQuery();
				rs.next();
				rtn = rs.getInt(1);
				rs.close();
			} finally {
				this.cleanUp(conn, null, pst, rs);
			}
			return rtn;
	}

	/**
	 * Count for SQL with at most one placeholder; passing null as the second value leaves position
	 * 2 unbound.
	 */
	public int getCustListCounts(String queryString,String type)throws DAOSysException, SQLException {
			return getCustListCounts(queryString, type, null);
	}

	/**
	 * type is bound to the first placeholder and type2 to the second, each only when non-null.
	 */
	private int getCustListCounts(String queryString,String type,String type2)throws DAOSysException, SQLException {
			// Binding is conditional, so the SQL derived from queryString must hold exactly as
			// many placeholders as there are non-null values: none, type alone, or type then
			// type2.
			String selectSQL = DAOUtils.preparedCalculateSQL(queryString);

			Connection conn = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			int rtn;
			final StringBuffer sql = new StringBuffer();
			sql.append(selectSQL);
			try {
				conn = this.getConnection();
				pst = conn.prepareStatement(sql.toString());
				if(null!=type){
					pst.setString(1, type);
				}
				if(null!=type2){
					pst.setString(2, type2);
				}
				rs = pst.executeQuery();
				rs.next();
				rtn = rs.getInt(1);
				rs.close();
			} finally {
				this.cleanUp(conn, null, pst, rs);
			}
			return rtn;
	}

	/**
	 * 生成客户标识
	 */
	public String generatCustCode(Long areaId) throws UOSException {
		// The result is built from up to five characters of the area's CODE, today's date as
		// yyyyMMdd, zero padding and the next WO_WORK_ORDER_CODE sequence value.
		String generatCustCode = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String SQL = null;
		String workOrderCode = "";
		Long workOrderCodeValue = null;


		try {
			// getSequenceValue runs before the area lookup, so it is called even when the lookup
			// later fails; its UOSException is thrown unchanged.
			workOrderCodeValue = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_CODE", 9));
		} catch (UOSException e) {
			throw e;
		}

		try {
			conn = this.getConnection();
			SQL = "SELECT CODE FROM UOS_AREA WHERE AREA_ID=? ";
			ps = conn.prepareStatement(SQL);
			ps.setLong(1, areaId);
			rs = ps.executeQuery();
			// An unknown area adds nothing, leaving only the date, the padding and the sequence
			// value.
			if (rs.next()) {
				workOrderCode = workOrderCode + rs.getString("CODE");
			}
			// Area codes longer than five characters keep only their first five, so the prefix is
			// at most 5 + 8 = 13 characters.
			if (workOrderCode.length() > 5) {
				workOrderCode = workOrderCode.substring(0, 5);
			}
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			String dateString = formatter.format(date);
			workOrderCode += dateString;

			//计算出长度
			int codes = WorkOrderDomain.WORK_ORDER_CODE_LENGTH.intValue()
							- workOrderCodeValue.toString().length()
							- (workOrderCode.length());
			// codes is the room left for padding: with a five-character area code, the 8 date
			// digits and a 4-digit sequence value, it equals WORK_ORDER_CODE_LENGTH - 17. Zero or
			// less throws CustOrderException.
			if (codes <= 0) {
				CustOrderError error= new CustOrderError("custorder_error_0009");
				throw new CustOrderException(error);
			}
			// substring(1, codes) yields codes - 1 zeros, none when codes is 1; the zero string
			// has 28 characters, so codes must not exceed 28.
			workOrderCode = workOrderCode + "0000000000000000000000000000".substring(1,
							codes)
							+ workOrderCodeValue;

			generatCustCode = workOrderCode;

		} catch (SQLException sqlex) {
			// A database failure in the area lookup is wrapped in CustOrderException with the
			// SQLException kept as its cause.
			CustOrderError error= new CustOrderError("custorder_errkr_0012");
			throw new CustOrderException(error,sqlex);
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return generatCustCode;
	}

	/**
	 * 查询有效客户中该客户编码的重复数
	 */
	public int qryCustCodeRepeat(String custCode) throws DAOSysException,SQLException {

			String SQL = "SELECT ID FROM PM_CUST WHERE STATE='A' AND CUST_CODE=?";

			// The count query is derived from the active-customer select above and bound with the
			// code; the first column of its first row is returned as the repeat count.
			String selectSQL = DAOUtils.preparedCalculateSQL(SQL);
			Connection conn = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			int rtn;
			int metaIndex = 1;
			final StringBuffer sql = new StringBuffer();
			sql.append(selectSQL);
			try {
				conn = this.getConnection();
				pst = conn.prepareStatement(sql.toString());
				pst.setString(metaIndex++, custCode);
				rs = pst.executeQuery();
				rs.next();
				rtn = rs.getInt(1);
				rs.close();
			} finally {
				this.cleanUp(conn, null, pst, rs);
			}
			return rtn;
	}



	/**
	 * Inserts a manager under a new PM_CUST_MANAGER sequence id and returns the number of rows
	 * inserted.
	 */
	public int insertCustManager(CustManagerDto dto) throws SQLException, UOSException {

        String sql = "INSERT INTO PM_CUST_MANAGER(ID,NAME,SEX,OFFICE_PHONE,HOME_PHONE,MOBILE_PHONE,FAX,ZIPCODE,MAIL_ADDR,EMAIL) "
                     + " VALUES(?,?,?,?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement ps = null;
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);

            // The id comes from the sequence and is set on the DTO before binding, overwriting any
            // id it held, so the caller can read the new id from the DTO afterwards.
            dto.setId(new Long(SequenceGenerator.getSequenceValue("PM_CUST_MANAGER", 9)));
            if(null!=dto.getId()){
            	ps.setLong(metaIndex++, dto.getId());
			}else{
				ps.setNull(metaIndex++, Types.NUMERIC);
			}
            ps.setString(metaIndex++, dto.getName());
            ps.setString(metaIndex++, dto.getSex());
            ps.setString(metaIndex++, dto.getOfficePhone());
            ps.setString(metaIndex++, dto.getHomePhone());
            ps.setString(metaIndex++, dto.getMobilePhone());
            ps.setString(metaIndex++, dto.getFax());
            ps.setString(metaIndex++, dto.getZipCode());
            ps.setString(metaIndex++, dto.getMailAddr());
            ps.setString(metaIndex++, dto.getEmail());

            return ps.executeUpdate();
        }
        finally{
            this.cleanUp(conn, null, ps, null);
        }
	}

	/**
	 * Overwrites all nine contact columns, nulls included, for the manager with the DTO's id;
	 * returns the rows changed, 0 when the id is absent.
	 */
	public int updateCustManager(CustManagerDto dto) throws SQLException {
        String sql = "UPDATE PM_CUST_MANAGER SET NAME=?,SEX=?,OFFICE_PHONE=?,HOME_PHONE=?,MOBILE_PHONE=?,FAX=?,ZIPCODE=?,MAIL_ADDR=?,EMAIL=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement ps = null;
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);


            ps.setString(metaIndex++, dto.getName());
            ps.setString(metaIndex++, dto.getSex());
            ps.setString(metaIndex++, dto.getOfficePhone());
            ps.setString(metaIndex++, dto.getHomePhone());
            ps.setString(metaIndex++, dto.getMobilePhone());
            ps.setString(metaIndex++, dto.getFax());
            ps.setString(metaIndex++, dto.getZipCode());
            ps.setString(metaIndex++, dto.getMailAddr());
            ps.setString(metaIndex++, dto.getEmail());
            ps.setLong(metaIndex++, dto.getId());

            return ps.executeUpdate();
        }
        finally{
            this.cleanUp(conn, null, ps, null);
        }
	}

	/**
	 * Loads one customer order by id. A DTO is always returned: when no row matches, it comes back
	 * with every field unset, so a missing order does not show up as null.
	 */
	public CustOrderDto queryCustOrderById(Long custOrderId) throws SQLException {
		String sql =
			" SELECT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CREATE_DATE,OCO.SOURCE_SYSTEM,OCO.STATE,OCO.STATE_DATE, "+
            " OCO.ORDER_XML_ID,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM,OCO.AGREEMENT_CODE, "+
			" OCO.CUST_ID,OCO.ACCEPT_STAFF_ID,OCO.ACCEPT_STAFF_NAME,OCO.ORG_ID,OCO.ORG_NAME, "+
			" OCO.CUST_MANAGER_ID, OCO.REVISION"+
			" FROM OM_CUST_ORDER OCO"+
			" WHERE OCO.ID=? ";
		CustOrderDto custOrderDto = new CustOrderDto();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setLong(metaIndex ++, custOrderId);
            rs=ps.executeQuery();
            // Only the first row is used, since break leaves the loop after one pass, and the id
            // is taken from the argument rather than the ID column.
            while(rs.next()) {
            	custOrderDto.setId(custOrderId);
            	custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
            	custOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            	custOrderDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
            	custOrderDto.setState(rs.getString("STATE"));
            	// STATE_DATE is read with getDate, giving a java.sql.Date, while CREATE_DATE keeps
            	// its time of day through getTimestamp.
            	custOrderDto.setStateDate(rs.getDate("STATE_DATE"));
            	custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
            	custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
            	custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
            	custOrderDto.setAgreementCode(rs.getString("AGREEMENT_CODE"));
            	custOrderDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
            	custOrderDto.setAcceptStaffId(rs.getString("ACCEPT_STAFF_ID"));
            	custOrderDto.setAcceptStaffName(rs.getString("ACCEPT_STAFF_NAME"));
            	custOrderDto.setOrgId(rs.getString("ORG_ID"));
            	custOrderDto.setOrgName(rs.getString("ORG_NAME"));
            	custOrderDto.setCustManagerId(LongUtils.valueOf(rs.getObject("CUST_MANAGER_ID")));
            	custOrderDto.setRevision(rs.getString("REVISION"));
            	break;
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return custOrderDto;
	}

	/**
	 * Returns every PM_CERT_TYPE row as an id and a name, in the order the database returns them,
	 * and an empty array when the table has no rows.
	 */
	public CertTypeDto[] selectCertType() throws SQLException {
		String sql="SELECT ID,CERT_TYPE_NAME,COMMENTS FROM PM_CERT_TYPE";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rSet = null;
		Collection cdtoCol=new ArrayList();
		try {
			conn= this.getConnection();
			ps=conn.prepareStatement(sql);
			rSet=ps.executeQuery();
			while(rSet.next()){
				CertTypeDto ctdto = new CertTypeDto();
				ctdto.setCertTypeId(LongUtils.valueOf(rSet.getObject("ID")));
				ctdto.setCertTypeName(rSet.getString("CERT_TYPE_NAME"));
				cdtoCol.add(ctdto);
			}
		} finally{
			this.cleanUp(conn, null, ps, rSet);
		}
        // Passing a zero-length CertTypeDto array makes toArray allocate a typed array of the
        // right size.
        return (CertTypeDto[])cdtoCol.toArray(new CertTypeDto[0]);
	}

	/**
	 * Same insert as insertCustManager, but returns the new sequence id instead of the row count;
	 * the id is also set on the DTO.
	 */
	public Long insertCustManagerReturnIndex(CustManagerDto dto) throws SQLException, UOSException {
        String sql = "INSERT INTO PM_CUST_MANAGER(ID,NAME,SEX,OFFICE_PHONE,HOME_PHONE,MOBILE_PHONE,FAX,ZIPCODE,MAIL_ADDR,EMAIL) "
                     + " VALUES(?,?,?,?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement ps = null;
        int metaIndex = 1;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            Long custManagerId = new Long(SequenceGenerator.getSequenceValue("PM_CUST_MANAGER", 9));
            dto.setId(custManagerId);
            if (null != dto.getId()) {
                ps.setLong(metaIndex++, dto.getId());
            } else {
                ps.setNull(metaIndex++, Types.NUMERIC);
            }
            ps.setString(metaIndex++, dto.getName());
            ps.setString(metaIndex++, dto.getSex());
            ps.setString(metaIndex++, dto.getOfficePhone());
            ps.setString(metaIndex++, dto.getHomePhone());
            ps.setString(metaIndex++, dto.getMobilePhone());
            ps.setString(metaIndex++, dto.getFax());
            ps.setString(metaIndex++, dto.getZipCode());
            ps.setString(metaIndex++, dto.getMailAddr());
            ps.setString(metaIndex++, dto.getEmail());
            // The update count is ignored; the id is returned once executeUpdate completes without
            // throwing.
            ps.executeUpdate();
            return custManagerId;
        } finally {
            this.cleanUp(conn, null, ps, null);
        }
    }

}
