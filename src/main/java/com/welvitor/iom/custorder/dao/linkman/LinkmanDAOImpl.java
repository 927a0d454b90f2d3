/*
 * Implements LinkmanDAO with JDBC on the PM_LINKMAN table. Each method takes a connection from
 * getConnection(), binds parameters by position with a running index i, and passes what it opened
 * to cleanUp in a finally block. Reads map rows to LinkmanDto, and writes return affected row
 * counts, except insert, which returns its argument. New rows start in state '10A', and all three
 * id lookups match only rows in that state. Nothing is shared between calls: every JDBC object is
 * local.
 */
package com.welvitor.iom.custorder.dao.linkman;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LinkmanDAOImpl extends AbstractDAOImpl implements LinkmanDAO {


	/**
	 * 根据custId查询联系人列表
	 */
	public List selectLinkByCustId(long custId)
			throws SQLException, RequiredException {
		// These start as null so the finally block can pass whatever was opened to cleanUp, even
		// when getConnection or prepareStatement throws.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		// Starts empty, so a customer with no rows yields an empty list, never null.
		List linkmanList=new ArrayList();
		LinkmanDto linkman=null;
		// There is no STATE filter here, unlike the id lookups, so rows in any state are listed.
		String sql = "SELECT ID,CUST_ID,LINKMAN_NAME,SEX,OFFICE_PHONE,HOME_PHONE," +
			"MOBILE_PHONE,Fax,ZIPCODE,MAIL_ADDR,EMAIL,MAIN_COMM,COMMENTS,CREATED_DATE,UPDATE_DATE," +
			"STATE,STATE_DATE FROM PM_LINKMAN WHERE CUST_ID=? ";
		try {
		  con = getConnection();
		  pstmt = con.prepareStatement(sql);
		  pstmt.setLong(1, custId);
		  rs= pstmt.executeQuery();
		  while(rs.next()){
            linkman=new LinkmanDto();
            // getLong gives 0 for SQL NULL, so a null ID or CUST_ID arrives as 0, not null.
            linkman.setId(new Long(rs.getLong("ID")));
            linkman.setCustId(new Long(rs.getLong("CUST_ID")));
            linkman.setLinkmanName(rs.getString("LINKMAN_NAME"));
            linkman.setSex(rs.getString("SEX"));
            linkman.setOfficePhone(rs.getString("OFFICE_PHONE"));
            linkman.setHomePhone(rs.getString("HOME_PHONE"));
            linkman.setMobilePhone(rs.getString("MOBILE_PHONE"));
            linkman.setFax(rs.getString("Fax"));
            linkman.setZipcode(rs.getString("ZIPCODE"));
            linkman.setMailAddr(rs.getString("MAIL_ADDR"));
            linkman.setEmail(rs.getString("EMAIL"));
            linkman.setMainComm(rs.getString("MAIN_COMM"));
            linkman.setComments(rs.getString("COMMENTS"));
            linkman.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
            linkman.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
            linkman.setState(rs.getString("STATE"));
            linkman.setStateDate(rs.getTimestamp("STATE_DATE"));
            linkmanList.add(linkman);
		  }
		}
		finally {
			// Runs whether the query succeeded or threw; a SQLException still reaches the caller.
			cleanUp(con, null, pstmt, rs);
		}
		return linkmanList;
	}
	/**
	 * 根据联系人姓名和办公电话验证重复
	 */
	public String selectLinkmanByNameAndTel(LinkmanDto dto) throws SQLException
	{
		// An empty string is returned when no active row matches, whereas the CRM-id lookups
		// return null.
		String linkmanId="";
		String sql="SELECT ID FROM PM_LINKMAN PL WHERE PL.LINKMAN_NAME=? AND PL.OFFICE_PHONE=? AND PL.STATE='10A'";		
		
		Connection conn = null;
		PreparedStatement  psmt = null;
		ResultSet res = null;
		int i = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(i++, dto.getLinkmanName());
			psmt.setString(i++, dto.getOfficePhone());
			res=psmt.executeQuery();
			// If several active rows match, each pass overwrites the id. With no ORDER BY, the id
			// of whichever row comes last wins.
			while(res.next())
			{
				linkmanId=new Long(res.getLong("ID")).toString();
			}
		} 
		finally 
		{
			cleanUp(conn,null,psmt,res);
		}
		return linkmanId;
	}

	
	/**
	 * 新增联系人
	 */
	public LinkmanDto insertLinkman(LinkmanDto dto) throws SQLException,RequiredException,TooLongException{
		// The 18 columns need only 17 placeholders because STATE is the literal '10A'. The
		// bindings below must follow this column order exactly.
		String sql=
			"INSERT INTO PM_LINKMAN(ID,CUST_ID,LINKMAN_NAME,SEX," +
            "OFFICE_PHONE,HOME_PHONE,MOBILE_PHONE,FAX,ZIPCODE," +
            "MAIL_ADDR,EMAIL,MAIN_COMM,COMMENTS," +
            "CREATED_DATE,UPDATE_DATE,STATE,STATE_DATE,CRM_LINK_ID) " +
            " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'10A',?,?)";
		Connection conn = null;
		PreparedStatement  psmt = null;
		int i=1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			
			// The ID comes from the caller and is not generated here; a null id binds SQL NULL.
			if(dto.getId()!=null) {
				psmt.setLong(i++, dto.getId().longValue());
			}else {
				psmt.setNull(i++, Types.NUMERIC);
			}
			
			if(dto.getCustId()!=null) {
				psmt.setLong(i++, dto.getCustId().longValue());
			}else {
				psmt.setNull(i++, Types.NUMERIC);
			}

			// Each optional field binds setNull when it is null, so i still advances by one and
			// later placeholders stay aligned.
			if(dto.getLinkmanName()!=null) {
				psmt.setString(i++, dto.getLinkmanName());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}

			if(dto.getSex()!=null) {
				psmt.setString(i++, dto.getSex());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			
			if(dto.getOfficePhone()!=null) {
				psmt.setString(i++, dto.getOfficePhone());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getHomePhone()!=null) {
				psmt.setString(i++, dto.getHomePhone());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getMobilePhone()!=null) {
				psmt.setString(i++, dto.getMobilePhone());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getFax()!=null) {
				psmt.setString(i++, dto.getFax());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getZipcode()!=null) {
				psmt.setString(i++, dto.getZipcode());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			
			if(dto.getMailAddr()!=null) {
				psmt.setString(i++, dto.getMailAddr());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getEmail()!=null) {
				psmt.setString(i++, dto.getEmail());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getMainComm()!=null) {
				psmt.setString(i++, dto.getMainComm());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			if(dto.getComments()!=null) {
				psmt.setString(i++, dto.getComments());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			
			// One Date feeds all three timestamps, so a new row has equal CREATED_DATE,
			// UPDATE_DATE and STATE_DATE.
			Date cuurentDate = new Date();
			//日期参数
			psmt.setTimestamp(i++,DateUtilities.dateToTimeStamp(cuurentDate));//创建时间
			psmt.setTimestamp(i++,DateUtilities.dateToTimeStamp(cuurentDate));//更新时间
			// This third timestamp fills STATE_DATE, which follows the literal STATE in the column
			// list.
			psmt.setTimestamp(i++,DateUtilities.dateToTimeStamp(cuurentDate));  
			// CRM_LINK_ID is bound at index 17, the last placeholder: 13 DTO fields first, then
			// timestamps at 14 to 16.
			if(dto.getCrmLinkId()!=null) {
				psmt.setString(i++, dto.getCrmLinkId());
			}else {
				psmt.setNull(i++, Types.VARCHAR);
			}
			// The update count is discarded; success shows only as the absence of an exception.
			psmt.executeUpdate();
			
		} finally {
			cleanUp(conn, null, psmt, null);
		}
		// Returns the same DTO. Its state and date fields are not set from what was written.
		return dto;
	}

	/**
	 * 更新联系人
	 */
	public int updateLinkman(LinkmanDto dto) throws SQLException,RequiredException,TooLongException{
		// Every listed column is written on each call, so the DTO must carry current values for
		// all of them. CREATED_DATE, STATE and STATE_DATE are left as they are.
		String sql=
			"UPDATE PM_LINKMAN SET LINKMAN_NAME=?,SEX=?," +
            "OFFICE_PHONE=?,HOME_PHONE=?,MOBILE_PHONE=?,FAX=?,ZIPCODE=?," +
            "MAIL_ADDR=?,EMAIL=?,MAIN_COMM=?,COMMENTS=?," +
            "UPDATE_DATE=?" +
            ",CRM_LINK_ID=?" +
            " WHERE ID=?";
		Connection conn = null;
		PreparedStatement  psmt = null;
		int rs=0;
		int i=1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			
			psmt.setString(i++, dto.getLinkmanName());
			psmt.setString(i++, dto.getSex());
			psmt.setString(i++, dto.getOfficePhone());
			psmt.setString(i++, dto.getHomePhone());
			psmt.setString(i++, dto.getMobilePhone());
			psmt.setString(i++, dto.getFax());
			psmt.setString(i++, dto.getZipcode());
			psmt.setString(i++, dto.getMailAddr());
			psmt.setString(i++, dto.getEmail());
			psmt.setString(i++, dto.getMainComm());
			psmt.setString(i++, dto.getComments());
			Date cuurentDate = new Date();
			//日期参数
			psmt.setTimestamp(i++,DateUtilities.dateToTimeStamp(cuurentDate));//更新时间
			psmt.setString(i++, dto.getCrmLinkId());
			// Precondition: the DTO id must be set, or unboxing throws NullPointerException before
			// executeUpdate runs.
			psmt.setLong(i++, dto.getId().longValue());
			// Returns the affected row count, which is 0 when no row has that ID.
			rs=psmt.executeUpdate();
			
		} finally {
			cleanUp(conn, null, psmt, null);
		}
		return rs;
	}
	
	/**
	 * Returns null when no active row carries this CRM id; with several matches, the last row read
	 * wins.
	 */
	public String selectLinkmanByCrmId(String crmLinkId) throws java.sql.SQLException
	{
		String linkmanId=null;
		String sql = "SELECT ID "
                   + "FROM PM_LINKMAN "
                   + "WHERE CRM_LINK_ID=? "
                   + "AND STATE='10A'";
		
		Connection conn = null;
		PreparedStatement  psmt = null;
		ResultSet res = null;
		int i = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(i++, crmLinkId); 
			res=psmt.executeQuery();
			while(res.next())
			{
				linkmanId=new Long(res.getLong("ID")).toString();
			}
		} finally 
		{
			cleanUp(conn,null,psmt,res);
		}
		return linkmanId;
	}
	
	/**
	 * Works like selectLinkmanByCrmId but also limits the match to one customer. custId is
	 * unboxed, so it must not be null.
	 */
	public String selectLinkmanByCrmIdAndCustId(String crmLinkId, Long custId) throws java.sql.SQLException
	{
		String linkmanId=null;
		String sql = "SELECT ID "
                   + "FROM PM_LINKMAN "
                   + "WHERE CRM_LINK_ID=? "
                   + "AND CUST_ID =? "
                   + "AND STATE='10A'";
		
		Connection conn = null;
		PreparedStatement  psmt = null;
		ResultSet res = null;
		int i = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setString(i++, crmLinkId); 
			psmt.setLong(i++, custId.longValue()); 
			res=psmt.executeQuery();
			while(res.next())
			{
				linkmanId=new Long(res.getLong("ID")).toString();
			}
		} finally 
		{
			cleanUp(conn,null,psmt,res);
		}
		return linkmanId;
	}
	
	/**
	 * Matches on CRM_LINK_ID instead of ID and leaves that column unchanged. Every row with the
	 * CRM id is updated, whatever its STATE or customer, and the count is returned.
	 */
	public int updateLinkmanByCrmId(LinkmanDto dto) throws SQLException {
		String sql=
			"UPDATE PM_LINKMAN SET LINKMAN_NAME=?,SEX=?," +
            "OFFICE_PHONE=?,HOME_PHONE=?,MOBILE_PHONE=?,FAX=?,ZIPCODE=?," +
            "MAIL_ADDR=?,EMAIL=?,MAIN_COMM=?,COMMENTS=?," +
            "UPDATE_DATE=?" +
            " WHERE CRM_LINK_ID=?";
		Connection conn = null;
		PreparedStatement  psmt = null;
		int rs=0;
		int i=1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			
			psmt.setString(i++, dto.getLinkmanName());
			psmt.setString(i++, dto.getSex());
			psmt.setString(i++, dto.getOfficePhone());
			psmt.setString(i++, dto.getHomePhone());
			psmt.setString(i++, dto.getMobilePhone());
			psmt.setString(i++, dto.getFax());
			psmt.setString(i++, dto.getZipcode());
			psmt.setString(i++, dto.getMailAddr());
			psmt.setString(i++, dto.getEmail());
			psmt.setString(i++, dto.getMainComm());
			psmt.setString(i++, dto.getComments());
			Date cuurentDate = new Date();
			//日期参数
			psmt.setTimestamp(i++,DateUtilities.dateToTimeStamp(cuurentDate));//更新时间
			// The CRM id is the WHERE value here, bound at index 13, after 11 strings and the
			// timestamp at 12.
			psmt.setString(i++, dto.getCrmLinkId());
			rs=psmt.executeUpdate();
			
		} finally {
			cleanUp(conn, null, psmt, null);
		}
		return rs;
	}
    
    
    /**
     * Removes the row outright instead of changing STATE, and returns the number of rows deleted,
     * which is 0 for an unknown id.
     */
    public int deleteLinkman(long linkmanId)
			throws SQLException {
    	String sql = "DELETE FROM PM_LINKMAN WHERE ID=?";
    	Connection conn = null;
		PreparedStatement  psmt = null;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sql);
			psmt.setLong(1, linkmanId);
			// Returning inside try still runs the finally block, so cleanUp happens after the
			// count is obtained.
			return psmt.executeUpdate();
		} finally {
			cleanUp(conn, null, psmt, null);
		}
		
	}
	
}
