/*
 * Reads and writes PM_ACCT rows through JDBC, mapping each row to or from an AcctDto, and builds
 * new account numbers from an area code, the current date and a sequence value. Each method that
 * touches the database takes a connection from the inherited getConnection and hands it with its
 * statement and result set to cleanUp in a finally block, so they are passed back even when a
 * query throws. Lookups return an empty list or null when nothing matches. Writes stamp their date
 * columns with the current time, not with values from the DTO. The Oracle and SQL Server
 * subclasses inherit all of this unchanged.
 */
package com.welvitor.iom.custorder.dao.acct;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.custorder.bl.CustOrderError;
import com.welvitor.iom.custorder.bl.CustOrderException;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.workorder.bl.WorkOrderDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcctDAOImpl extends AbstractDAOImpl implements AcctDAO {

	public AcctDAOImpl() {
	}

	/**
	 * Returns every account of the customer with all PM_ACCT columns; an unknown customer yields
	 * an empty list, not null.
	 */
	public List selectAcctByCustId(long custId) throws SQLException {
		PreparedStatement pstmt = null;
		List acctList = new ArrayList();
	    String selectPmAcctsql = "SELECT ID,PAYMENT_TYPE_ID,BANK_ID,CUST_ID,"
		+ "ACCT_NBR,BANK_ACCT_NBR,BANK_ACCT_NAME,CREATED_DATE,"
		+ "UPDATE_DATE,STATE,STATE_DATE,POST_ADDR FROM PM_ACCT "
		+ "WHERE CUST_ID=? ";

	    Connection connection = null;
		PreparedStatement ps =  null;
		ResultSet rs = null;

		try{
			connection = getConnection();
			ps = connection.prepareStatement(selectPmAcctsql);
			int pstmtPara = 1;
			ps.setLong(pstmtPara, custId);
			rs = ps.executeQuery();
			while (rs.next()){
				AcctDto acctDto = new AcctDto();
				// getLong returns 0 for SQL NULL, so a missing PAYMENT_TYPE_ID or BANK_ID arrives
				// in the DTO as 0 rather than null.
				acctDto.setId(new Long(rs.getLong("ID")));
				acctDto.setPaymentTypeId(new Long(rs.getLong("PAYMENT_TYPE_ID")));
				acctDto.setBankId(new Long(rs.getLong("BANK_ID")));
				acctDto.setCustId(new Long(rs.getLong("CUST_ID")));
				acctDto.setAcctNbr(rs.getString("ACCT_NBR"));
				acctDto.setBankAcctNbr(rs.getString("BANK_ACCT_NBR"));
				acctDto.setBankAcctName(rs.getString("BANK_ACCT_NAME"));
				acctDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				acctDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
				acctDto.setState(rs.getString("STATE"));
				acctDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				acctDto.setPostAddr(rs.getString("POST_ADDR"));
				acctList.add(acctDto);
			}
			return acctList;

		} finally { // always clean up
			cleanUp(connection, null, ps, rs);
		}
	}

	/**
	 * query account list
	 * @param params query parameters: "TYPE" selects the query
	 * (1-access number, 2-customer name, 4-certificate number, 5-account number),
	 * together with the matching value and "AREA_ID"
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 */
	public List selectAcctList(Param[] params)
		throws SQLException, RequiredException {
		String selectPmAcctsql = null;
		String propType = null;

		// Each TYPE value picks one SQL text and the single search value bound to its first
		// placeholder; all branches compare the same first TYPE value, so at most one of them
		// matches.
		if (Param.findParam(params, "TYPE").getParamValues()[0].equals("1")) //query according to access number
		{
			// Type 1 reaches the account through the customer's product-instance parties and their
			// numbers; the WHERE on PM_NBR.ACC_NBR discards rows where those left joins found
			// nothing.
			selectPmAcctsql =
				"SELECT PM_ACCT.ID,PAYMENT_TYPE_ID,CUST_ID,"
					+ "ACCT_NBR,POST_ADDR,PAYMENT_TYPE_NAME "
					+ "FROM PM_ACCT "
					+ "JOIN PM_CUST ON PM_ACCT.CUST_ID=PM_CUST.ID "
					+ "LEFT JOIN  PM_PAYMENT_TYPE ON PM_ACCT.PAYMENT_TYPE_ID=PM_PAYMENT_TYPE.ID "
					+ "LEFT JOIN  PM_PROD_INST_PARTY PIP ON PM_CUST.ID=PIP.PARTY_ID "
					+ "LEFT JOIN PM_INDEP_PROD_INST_NBR  PIPIN ON PIP.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID "
					+ "LEFT JOIN PM_NBR ON PIPIN.NBR_ID=PM_NBR.ID "
					+ "WHERE PM_NBR.ACC_NBR=?";
			propType = Param.findParam(params, "ACC_NBR").getParamValues()[0];

		}
		if (Param.findParam(params, "TYPE").getParamValues()[0].equals("2")) //query according to customername
		{
			selectPmAcctsql =
				"SELECT PM_ACCT.ID,PAYMENT_TYPE_ID,CUST_ID,"
				+ "ACCT_NBR,POST_ADDR,PAYMENT_TYPE_NAME "
				+ "FROM PM_ACCT "
				+ "JOIN PM_CUST ON PM_ACCT.CUST_ID=PM_CUST.ID "
				+ "LEFT JOIN  PM_PAYMENT_TYPE ON PM_ACCT.PAYMENT_TYPE_ID=PM_PAYMENT_TYPE.ID "
				+ "WHERE CUST_NAME LIKE ?";
			// Wrapping the name in % lets LIKE match it anywhere in CUST_NAME, e.g. ABC becomes
			// %ABC% and matches XABCY.
			propType =
				"%"
					+ Param.findParam(params, "CUST_NAME").getParamValues()[0]
					+ "%";
			
		}
		if (Param.findParam(params, "TYPE").getParamValues()[0].equals("4")) //query according to certificate number
		{
			selectPmAcctsql =
				"SELECT PM_ACCT.ID,PAYMENT_TYPE_ID,CUST_ID,"
				+ "ACCT_NBR,POST_ADDR,PAYMENT_TYPE_NAME "
				+ "FROM PM_ACCT "
				+ "JOIN PM_CUST ON PM_ACCT.CUST_ID=PM_CUST.ID "
				+ "LEFT JOIN  PM_PAYMENT_TYPE ON PM_ACCT.PAYMENT_TYPE_ID=PM_PAYMENT_TYPE.ID "
				+ "WHERE CERT_NBR=?";
			propType =
				Param.findParam(params, "CERT_NBR").getParamValues()[0];
		}
		if (Param.findParam(params, "TYPE").getParamValues()[0].equals("5")) //query according to account number
		{
			selectPmAcctsql =
				"SELECT PM_ACCT.ID,PAYMENT_TYPE_ID,CUST_ID,"
				+ "ACCT_NBR,POST_ADDR,PAYMENT_TYPE_NAME "
				+ "FROM PM_ACCT "
				+ "JOIN PM_CUST ON PM_ACCT.CUST_ID=PM_CUST.ID "
				+ "LEFT JOIN  PM_PAYMENT_TYPE ON PM_ACCT.PAYMENT_TYPE_ID=PM_PAYMENT_TYPE.ID "
				+ "WHERE ACCT_NBR=?";
			propType =
				Param.findParam(params, "ACCT_NBR").getParamValues()[0];
		}
						
		// The area filter is appended to whichever query was chosen, so the search value is always
		// parameter 1 and AREA_ID always parameter 2.
		selectPmAcctsql = selectPmAcctsql + " AND PM_CUST.AREA_ID=?";

		Connection connection = null;
		PreparedStatement ps =  null;
		ResultSet rs = null;
		List AcctList = new ArrayList();
		int pstmtPara = 1;
		try{
			connection = getConnection();
			ps = connection.prepareStatement(selectPmAcctsql);

			ps.setString(pstmtPara++, propType);
			// AREA_ID must be a decimal long; Long.parseLong throws NumberFormatException
			// otherwise, before the query runs.
			ps.setLong(pstmtPara++, Long.parseLong(Param.findParam(params, "AREA_ID").getParamValues()[0]));
			rs = ps.executeQuery();

			// Only the six selected columns are mapped; bank fields, dates and state stay unset in
			// these DTOs.
			while (rs.next()) {
				AcctDto acctDto = new AcctDto();
				acctDto.setId(new Long(rs.getLong("ID")));
				acctDto.setPaymentTypeId(
					new Long(rs.getLong("PAYMENT_TYPE_ID")));
				acctDto.setCustId(new Long(rs.getLong("CUST_ID")));
				acctDto.setAcctNbr(rs.getString("ACCT_NBR"));
				acctDto.setPostAddr(rs.getString("POST_ADDR"));
				acctDto.setPaymentTypeName(rs.getString("PAYMENT_TYPE_NAME"));

				AcctList.add(acctDto);
			}

			return AcctList;
		}finally{
			cleanUp(connection, null, ps,rs);
		}
	}

	/**
	 * query a specified account
	 * @param acctId
	 * @param queryType  0--according to account id,1--according to account No.
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 */
	public AcctDto selectAcctDetail(String acctId, int queryType)
		throws SQLException, RequiredException {
		AcctDto acctDto  = null;

		String sql = null;
		
			// queryType 0 matches on ID and 1 on ACCT_NBR; both bind acctId with setString.
			if(queryType == 0){
				sql = "SELECT ID,PAYMENT_TYPE_ID,BANK_ID,CUST_ID,"
				+ "ACCT_NBR,BANK_ACCT_NBR,BANK_ACCT_NAME,CREATED_DATE,"
				+ "UPDATE_DATE,STATE,STATE_DATE,POST_ADDR FROM PM_ACCT "
				+ "WHERE ID=? ";
				
			}
			if(queryType == 1){
				sql = "SELECT ID,PAYMENT_TYPE_ID,BANK_ID,CUST_ID,"
				+ "ACCT_NBR,BANK_ACCT_NBR,BANK_ACCT_NAME,CREATED_DATE,"
				+ "UPDATE_DATE,STATE,STATE_DATE,POST_ADDR FROM PM_ACCT "
				+ "WHERE ACCT_NBR=? ";				
			}

		Connection connection = null;
		PreparedStatement ps =  null;
		ResultSet rs = null;
		try{
			connection = getConnection();
			ps = connection.prepareStatement(sql);
			ps.setString(1, acctId);
			rs = ps.executeQuery();

			// If several rows match, each overwrites the previous DTO, so the last row read is
			// returned; with no match acctDto stays null and null is returned.
			while (rs.next()){
				acctDto = new AcctDto();

				acctDto.setId(new Long(rs.getLong("ID")));
				acctDto.setPaymentTypeId(new Long(rs.getLong("PAYMENT_TYPE_ID")));
				acctDto.setBankId(new Long(rs.getLong("BANK_ID")));
				acctDto.setCustId(new Long(rs.getLong("CUST_ID")));
				acctDto.setAcctNbr(rs.getString("ACCT_NBR"));
				acctDto.setBankAcctNbr(rs.getString("BANK_ACCT_NBR"));
				acctDto.setBankAcctName(rs.getString("BANK_ACCT_NAME"));
				acctDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				acctDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
				acctDto.setState(rs.getString("STATE"));
				acctDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				acctDto.setPostAddr(rs.getString("POST_ADDR"));
			}

			return acctDto;
		}finally{
			cleanUp(connection, null, ps,rs);
		}
	}

	/**
	 * add account information
	 * @param acctDto
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws TooLongException
	 */
	public void insertAcct(AcctDto acctDto)
		throws SQLException, RequiredException, TooLongException {

		// STATE is fixed to '10A' in the SQL text, so eleven placeholders cover twelve columns and
		// STATE_DATE directly follows UPDATE_DATE in binding order.
		String sql =
			"INSERT INTO PM_ACCT(ID,"
				+ "PAYMENT_TYPE_ID,BANK_ID,CUST_ID,"
				+ "ACCT_NBR,BANK_ACCT_NBR,BANK_ACCT_NAME,"
				+ "CREATED_DATE,UPDATE_DATE,STATE,STATE_DATE,POST_ADDR) "
				+ " VALUES(?,?,?,?,?,?,?,?,?,'10A',?,?)";

		Connection connection = null;
		PreparedStatement ps =  null;

		int pstmtPara = 1;
		try{
			connection = getConnection();
			ps = connection.prepareStatement(sql);


			// Nullable Long ids are bound as SQL NULL of type NUMERIC instead of being unboxed;
			// the ID is taken from the DTO, not generated here.
			if (acctDto.getId() != null) {
				ps.setLong(pstmtPara++, acctDto.getId().longValue());
			} else {
				ps.setNull(pstmtPara++, java.sql.Types.NUMERIC);
			}
			if (acctDto.getPaymentTypeId() != null) {
				ps.setLong(pstmtPara++, acctDto.getPaymentTypeId().longValue());
			} else {
				ps.setNull(pstmtPara++, java.sql.Types.NUMERIC);
			}
			if (acctDto.getBankId() != null) {
				ps.setLong(pstmtPara++, acctDto.getBankId().longValue());
			} else {
				ps.setNull(pstmtPara++, java.sql.Types.NUMERIC);
			}
			if (acctDto.getCustId() != null) {
				ps.setLong(pstmtPara++, acctDto.getCustId().longValue());
			} else {
				ps.setNull(pstmtPara++, java.sql.Types.NUMERIC);
			}

			ps.setString(pstmtPara++, acctDto.getAcctNbr());
			ps.setString(pstmtPara++, acctDto.getBankAcctNbr());
			ps.setString(pstmtPara++, acctDto.getBankAcctName());
			// One Date instance stamps CREATED_DATE, UPDATE_DATE and STATE_DATE, so a new account
			// has all three equal.
			Date date = new Date();
			ps.setTimestamp(pstmtPara++, DateUtilities.dateToTimeStamp(date));
			ps.setTimestamp(pstmtPara++, DateUtilities.dateToTimeStamp(date));
			ps.setTimestamp(pstmtPara++, DateUtilities.dateToTimeStamp(date));
			ps.setString(pstmtPara++, acctDto.getPostAddr());

			ps.executeUpdate();
		}finally{
			cleanUp(connection, null, ps,null);
		}

	}

	/**
	 * generate an account number: area code + date + zero padding + sequence value
	 * @param areaId
	 * @return
	 * @throws UOSException
	 */
	public String generatAcctNbr(Long areaId) throws UOSException {
		String strAcctNbr = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String strSql = null;
		String str10dig = "";
		String areaCode = "";
		String codeDate = "";
		try {
			// The sequence value is fetched before any database work and its decimal digits form
			// the tail of the number; a UOSException from the generator is passed on unchanged.
			Long seq = new Long(SequenceGenerator.getSequenceValue("WO_WORK_ORDER_CODE",
					9));
			str10dig = seq.toString();

		}catch(UOSException e){
			throw e;
		}
		
		try{
			con = getConnection();
			strSql = "SELECT CODE FROM UOS_AREA WHERE AREA_ID=? ";
			ps = con.prepareStatement(strSql);
			ps.setLong(1,areaId);
			rs = ps.executeQuery();
			// With no UOS_AREA row the area code stays empty and the number starts with the date.
			if(rs.next()){
				areaCode = areaCode + rs.getString("CODE");
			}
			// Only the first five characters of the area code are kept, e.g. 0755123 becomes
			// 07551.
			if(areaCode.length() > 5){
				areaCode = areaCode.substring(0,5);
			}
			  Date date = new Date();
			  SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMdd");
			  String dateString=formatter.format(date); 
			  codeDate = areaCode + dateString; 
			  // isNull is the room left for zero padding: the configured code length minus the
			  // sequence digits minus the area code and its 8 date digits; zero or less raises
			  // custorder_error_0009.
			  int isNull = WorkOrderDomain.WORK_ORDER_CODE_LENGTH.intValue() - str10dig.length() - codeDate.length(); 
			  if(isNull <=0){
			  	  CustOrderError err = new CustOrderError("custorder_error_0009"); //生成工单代码出错:位数大于最大支持位数
				  throw new CustOrderException(err);
			  }
			  else{
			  	// substring(1, isNull) yields isNull - 1 zeros; e.g. if the code length were 30,
			  	// with area code 07551, an 8-digit date and sequence 12345, isNull is 12 and the
			  	// result is 13 prefix characters, 11 zeros and 12345, 29 in all.
			  	return codeDate + "0000000000000000000000000000".substring(1,isNull) + str10dig;
			  }

		}catch(SQLException e){
			CustOrderError err = new CustOrderError("custorder_errkr_0012");//生成流水号出错：请确保seq存在或用户可以访问
			throw new CustOrderException(err,e);
		}finally {
			cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * Updates the editable columns of one account by ID and returns the driver's row count, 0 when
	 * no account has that ID; CUST_ID, ACCT_NBR, CREATED_DATE and STATE are left untouched.
	 */
	public int updateAcct(AcctDto acctDto)
		throws SQLException, RequiredException, TooLongException {
		String sql = "UPDATE PM_ACCT SET PAYMENT_TYPE_ID=?,BANK_ID=?,"
				+ "BANK_ACCT_NBR=?,BANK_ACCT_NAME=?,UPDATE_DATE=?,"
				+ "POST_ADDR=? WHERE ID=?";

		int a = 0;
        Connection connection = null;
		PreparedStatement ps =  null;

		int pstmtPara = 1;
		try{
			connection = getConnection();
			ps = connection.prepareStatement(sql);

			// ID is bound straight to position 7, the WHERE placeholder, before the counter fills
			// positions 1 to 6 in SET order; the DTO must carry a non-null ID.
			ps.setLong(7, acctDto.getId().longValue());
			if (acctDto.getPaymentTypeId() != null) {
				ps.setLong(pstmtPara++, acctDto.getPaymentTypeId().longValue());
			} else {
				ps.setNull(pstmtPara++, java.sql.Types.NUMERIC);
			}
			if (acctDto.getBankId() != null) {
				ps.setLong(pstmtPara++, acctDto.getBankId().longValue());
			} else {
				ps.setNull(pstmtPara++, java.sql.Types.NUMERIC);
			}
			ps.setString(pstmtPara++, acctDto.getBankAcctNbr());
			ps.setString(pstmtPara++, acctDto.getBankAcctName());
            Date date = new Date();
            // Only UPDATE_DATE is refreshed to the current time.
            ps.setTimestamp(pstmtPara++, DateUtilities.dateToTimeStamp(date));
			ps.setString(pstmtPara++, acctDto.getPostAddr());
			a = ps.executeUpdate();
			
			return a;
		}finally{
			cleanUp(connection, null, ps,null);
		}
				
	}

}
