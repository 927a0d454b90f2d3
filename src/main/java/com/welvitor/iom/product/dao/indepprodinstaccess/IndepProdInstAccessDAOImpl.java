/*
 * Implements the link-table DAO with plain JDBC. Each method takes a connection from the
 * AbstractDAOImpl base, prepares one statement and binds its parameters by position. It then
 * passes the connection, statement and any result set to cleanUp in a finally block, so they are
 * released even when the SQL throws. Link rows use state '10A' for valid and '10X' for invalid:
 * inserts write '10A', the two update methods write '10X' with the current time, and the two
 * joined reads return only rows where both the product instance and the link are '10A'. No method
 * depends on another having been called first.
 */
package com.welvitor.iom.product.dao.indepprodinstaccess;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

/**
 *  数据库访问对象：IndepProdInstAccessDAOImpl
 *
 */

public class IndepProdInstAccessDAOImpl extends AbstractDAOImpl
		implements
			IndepProdInstAccessDAO {

	public IndepProdInstAccessDAOImpl() {
		super();
	}
	/**
	 * Constructor: When logging into different database.
	 * 
	 * @param dataSourceName Connection Information.
	 * @param transactional boolean
	 */
	public IndepProdInstAccessDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}
	
	/**
	 * 根据数据标准插入PmIndepProdInstAccess数据
	 */
	public IndepProdInstAccessDto insertPmIndepProdInstAccess(
			IndepProdInstAccessDto inDto) throws SQLException,RequiredException,TooLongException
			
			{
		//校验
		validate(inDto);
		// STATE is fixed to '10A' in the SQL itself. validate only checks the DTO and its instance
		// id, so a null A-end or Z-end access id is stored as SQL NULL.
		String strSQL="INSERT INTO PM_INDEP_PROD_INST_ACCESS(INDEP_PROD_INST_ID,ACCESS_ID,Z_ACCESS_ID,CREATE_DATE,STATE,STATE_DATE) " +
										" VALUES(?,?,?,?,'10A',?)";
		 Connection connection = null;
		 PreparedStatement preStatement=null;
		 // i is the next parameter index, so the binding order below must match the column order
		 // in the INSERT: instance id, A access, Z access, create date, state date.
		 int i = 1;
		 try {
		 	connection = getConnection();
			preStatement=connection.prepareStatement(strSQL);
			if (inDto.getIndepProdInstId() != null)
				preStatement.setLong(i++, inDto.getIndepProdInstId().longValue());
			else
				preStatement.setNull(i++, Types.NUMERIC);
			if (inDto.getAccessId() != null)
					preStatement.setLong(i++, inDto.getAccessId().longValue());
			else
				preStatement.setNull(i++, Types.NUMERIC);
			
			if (inDto.getZAccessId() != null)
				preStatement.setLong(i++, inDto.getZAccessId().longValue());
			else
				preStatement.setNull(i++, Types.NUMERIC);
			
			// One Date object feeds both timestamps, so CREATE_DATE and STATE_DATE of a new row
			// are identical.
			java.util.Date date = new java.util.Date();				//当前时间 (用于格式)
			preStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			preStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			preStatement.executeUpdate();
		} finally {
			cleanUp(connection, null, preStatement,null);
		}
		// The caller's DTO is returned as passed in; the state and dates written to the row are
		// not set on it.
		return inDto;
	}
/**
 * 根据数据标准,更新PM_INDEP_PROD_INST_ACCESS 的属性STATE值为失效和STATE_DATE值为当前时间
 * @param inIndepProdInstId   独立产品ID
 * @param inAccessId   接入线(A端)或Z接入线ID
 * @param inSign 0 表示更新A端接入线,1 表示更新Z端接入线
 */
public int updatePmIndepProdInstAccess(long inIndepProdInstId, long inAccessId,int inSign)
			throws SQLException,RequiredException {
		// Only sign 0 (ACCESS_ID) and sign 1 (Z_ACCESS_ID) map to a column. The column name is
		// concatenated into the SQL text, while the ids themselves are bound as parameters.
		String strAccessId=null;
		if (inSign == 0)
			strAccessId="ACCESS_ID";
		if (inSign == 1)
			strAccessId="Z_ACCESS_ID";

		// There is no STATE condition, so a row that is already '10X' still matches and gets a new
		// STATE_DATE. The return value is the JDBC update count.
		String strSql="UPDATE  PM_INDEP_PROD_INST_ACCESS SET STATE='10X' " +
						",STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND "+ strAccessId+"=?";
	
		 Connection connection = null;
		 PreparedStatement preStatement=null;
		 int i = 1;
		 try{
		 	connection = getConnection();
			preStatement=connection.prepareStatement(strSql);
			java.util.Date date = new java.util.Date();				//当前时间 (用于格式)
			preStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			preStatement.setLong(i++,inIndepProdInstId);
			preStatement.setLong(i++,inAccessId);
			return preStatement.executeUpdate();
		} finally {
			cleanUp(connection, null, preStatement,null);
		}
}
/**
 * @param  根据独立产品实例ID查询接入线
 * @return 输出数据标准 IndepProdInstAccessDto,包括A端接入线和Z端接入线
 */
 public IndepProdInstAccessDto selectPmIndepProdInstAccessById(long inId)
		throws SQLException,RequiredException {
		IndepProdInstAccessDto outDto=null;
		Connection connection=null;
		PreparedStatement preStatement=null;
		ResultSet rs=null;
		StringBuffer sbSQL=new StringBuffer();				//定义SQL,用线程安全StringBuffer类
		sbSQL.append("SELECT PIPIA.INDEP_PROD_INST_ID,PIPIA.CREATE_DATE,PIPIA.STATE,PIPIA.STATE_DATE,");//独立产品实例和接入线ID(INDEP_PROD_INST_ID)和创建日期和状态
		sbSQL.append("AACCESS.ID AID,AACCESS.SERVICE_AREA_ID ASAID,AACCESS.SERVICE_AREA_NAME ASANAME,AACCESS.ADDR_ID AADDID,");
		sbSQL.append("AACCESS.ADDR_NAME AADDNAME,AACCESS.EXCH_ID AEXID,AACCESS.EXCH_NAME AEXNAME,AACCESS.AREA_ID AAREAID,");
		sbSQL.append("AUA.AREA_NAME AAREANAME,AACCESS.REF_TEL_NBR AREF_TEL_NBR,AACCESS.REF_ADDR_ID AREF_ADDR_ID,AACCESS.REF_ADDR_NAME AREF_ADDR_NAME, ");
		sbSQL.append("AACCESS.MEASURE_ID AMEASURE_ID,");							//A端接入线
		sbSQL.append("ZACCESS.ID ZID,ZACCESS.SERVICE_AREA_ID ZSAID,ZACCESS.SERVICE_AREA_NAME ZSANAME,ZACCESS.ADDR_ID ZADDID,");
		sbSQL.append("ZACCESS.ADDR_NAME ZADDNAME,ZACCESS.EXCH_ID ZEXID,ZACCESS.EXCH_NAME ZEXNAME,ZACCESS.AREA_ID ZAREAID,");
		sbSQL.append("ZUA.AREA_NAME ZAREANAME ,ZACCESS.REF_TEL_NBR ZREF_TEL_NBR,ZACCESS.REF_ADDR_ID ZREF_ADDR_ID,ZACCESS.REF_ADDR_NAME ZREF_ADDR_NAME, ");
		sbSQL.append("ZACCESS.MEASURE_ID ZMEASURE_ID  ");							        //Z端接入线
		// The inner joins mean a row is returned only if the link has a matching PM_PROD_INST row,
		// an A-end PM_ACCESS row and an A-end UOS_AREA row. The Z-end access and its area use left
		// joins, so a link without a Z-end still comes back, with the Z columns NULL.
		sbSQL.append("FROM PM_INDEP_PROD_INST_ACCESS PIPIA JOIN PM_PROD_INST PPI ON PIPIA.INDEP_PROD_INST_ID=PPI.ID ");//独立产品实例是否有效
		sbSQL.append("JOIN PM_ACCESS AACCESS ON AACCESS.ID=PIPIA.ACCESS_ID ");					//A端接入线
		sbSQL.append("LEFT JOIN PM_ACCESS ZACCESS ON ZACCESS.ID=PIPIA.Z_ACCESS_ID "); 			//Z端接入线
		sbSQL.append("JOIN UOS_AREA AUA ON AUA.AREA_ID=AACCESS.AREA_ID ");						//联合查询A端接入线的地域详情
		sbSQL.append("LEFT JOIN UOS_AREA ZUA ON ZUA.AREA_ID=ZACCESS.AREA_ID ");					//联合查询Z端接入线的地域详情
		sbSQL.append("WHERE PPI.STATE='10A' AND PIPIA.STATE='10A' AND PPI.ID=? ");				//执行有效条件
		try{
			connection=getConnection();
			preStatement=connection.prepareStatement(sbSQL.toString());
			preStatement.setLong(1,inId);							        //填补SQL语句的通配符
			rs=preStatement.executeQuery();
			// Each row overwrites outDto, so when several valid links exist for the instance only
			// the last one read is returned. When no row matches, null is returned.
			while(rs.next()){
			outDto=new IndepProdInstAccessDto();
			AccessDto aAccess =new AccessDto();						   // 	A端接入线
			AccessDto zAccess =new AccessDto();						   //   Z端接入线
			outDto.setIndepProdInstId(new Long(rs.getLong("INDEP_PROD_INST_ID")));	// 独立产品ID
			outDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));	//创建日期
			outDto.setState(rs.getString("STATE"));					//状态
			outDto.setStateDate(rs.getTimestamp("STATE_DATE"));		//状态日期
			
			// The access ids are stored on outDto itself. Neither aAccess nor zAccess gets its own
			// id field set.
			outDto.setAccessId(new Long(rs.getLong("AID")));		 //A端接入线ID
			aAccess.setServiceAreaId(rs.getString("ASAID"));		 //A端接入线服务区ID
			aAccess.setServiceAreaName(rs.getString("ASANAME"));	 //A端接入线服务区名称
			aAccess.setAddrId(rs.getString("AADDID"));				//A端接入线地址编码
			aAccess.setAddrName(rs.getString("AADDNAME"));			//A端接入线详细地址
			aAccess.setExchId(rs.getString("AEXID"));				//A端接入线端局编码
			aAccess.setExchName(rs.getString("AEXNAME"));			//A端接入线端局编码描述
			aAccess.setAreaId(LongUtils.valueOf(rs.getObject("AAREAID")));				//A端接入线地域ID
			aAccess.setAreaName(rs.getString("AAREANAME"));			//A端接入线地域名称
			aAccess.setRefAddrId(rs.getString("AREF_ADDR_ID"));		//联系地址资源ID
			aAccess.setRefAddrName(rs.getString("AREF_ADDR_NAME")); //联系地址字符串,考虑厂商不同标准,用字符串表示
			aAccess.setRefTelNbr(rs.getString("AREF_TEL_NBR"));	    //联系电话
			aAccess.setMeasureId(LongUtils.valueOf(rs.getObject("AMEASURE_ID")));
			
			
			// getLong yields 0 for SQL NULL, so a link without a Z-end gets a ZAccessId of 0
			// rather than null. zAccess is still attached, with its string fields null.
			outDto.setZAccessId(new Long(rs.getLong("ZID")));		 //Z端接入线ID
			zAccess.setServiceAreaId(rs.getString("ZSAID"));		  //Z端接入线服务区ID 
			zAccess.setServiceAreaName(rs.getString("ZSANAME"));
			zAccess.setAddrId(rs.getString("ZADDID"));
			zAccess.setAddrName(rs.getString("ZADDNAME"));
			zAccess.setExchId(rs.getString("ZEXID"));
			zAccess.setExchName(rs.getString("ZEXNAME"));
			zAccess.setAreaId(LongUtils.valueOf(rs.getObject("ZAREAID")));
			zAccess.setAreaName(rs.getString("ZAREANAME"));
			zAccess.setRefAddrId(rs.getString("ZREF_ADDR_ID"));
			zAccess.setRefAddrName(rs.getString("ZREF_ADDR_NAME"));
			zAccess.setRefTelNbr(rs.getString("ZREF_TEL_NBR"));
			zAccess.setMeasureId(LongUtils.valueOf(rs.getObject("ZMEASURE_ID")));
			
			outDto.setAAccessDto(aAccess);							//设置A端和Z端接入线
			outDto.setZAccessDto(zAccess);
			}
			
		}finally {
			cleanUp(connection, null, preStatement, rs);					//释放连接
		}
		return outDto;
}
 /**
  * Rejects only a null DTO or a null instance id. The exception text names the table or the
  * missing column.
  */
 private void validate(IndepProdInstAccessDto dto)
 		throws RequiredException{
 		if(dto==null)
 		throw new RequiredException("PM_INDEP_PROD_INST_ACCESS");
 		if( dto.getIndepProdInstId() == null )
 		throw new RequiredException("PM_INDEP_PROD_INST_ACCESS.INDEP_PROD_INST_ID");
 	}
 	/**
 	 * @param  根据独立产品实例ID,清除接入线信息
 	 * @return 清除的记录数
 	 */
	public int deletePmIndepProdInstAccess(long inIndepProdInstId)throws SQLException{
		// Physically removes every link row of the instance whatever its state, unlike the two
		// update methods, which only change STATE.
		String strSql = "DELETE FROM  PM_INDEP_PROD_INST_ACCESS  WHERE INDEP_PROD_INST_ID=?";
		Connection connection = null;
		PreparedStatement preStatement=null;
		try{
			connection = getConnection();
			preStatement=connection.prepareStatement(strSql);
			preStatement.setLong(1,inIndepProdInstId);
			return preStatement.executeUpdate();
		} finally {
			cleanUp(connection, null, preStatement,null);
		}
	}
	/**
	 * @param  根据独立产品实例ID和接入线的类型(是A端接入线还是Z端接入线),查询接入线
	 * @return 输出数据标准AccessDto
	 */
	public AccessDto selectAccessByProdInst(long inId,int inSign) throws SQLException,RequiredException{
	AccessDto outDto=null;
		Connection connection=null;
		PreparedStatement preStatement=null;
			ResultSet rs=null;
		StringBuffer sbSQL = new StringBuffer();				//定义SQL,用线程安全StringBuffer类
		String strType=null;									//接入线的类型(A端接入线还是Z端接入线)
		// Uses the same 0/1 mapping as updatePmIndepProdInstAccess. The chosen column decides
		// which access id the PM_ACCESS join follows.
		if (inSign == 0)
			strType="ACCESS_ID";
		if (inSign == 1)
			strType="Z_ACCESS_ID";
		sbSQL.append("SELECT PACCESS.ID ACCESS_ID,PACCESS.SERVICE_AREA_NAME,")
		.append("PACCESS.ADDR_NAME,PACCESS.EXCH_NAME,PACCESS.EXCH_ID,PACCESS.ADDR_ID")
		.append(",PACCESS.SERVICE_AREA_ID,")
		.append("PACCESS.REF_TEL_NBR,PACCESS.AREA_ID,UOS_AREA.AREA_NAME ")
		.append("FROM PM_INDEP_PROD_INST_ACCESS PIPIA JOIN PM_PROD_INST PPI ")
		.append("ON PIPIA.INDEP_PROD_INST_ID=PPI.ID " )
		.append("JOIN PM_ACCESS PACCESS ON PACCESS.ID=PIPIA.").append(strType)
		.append(" JOIN UOS_AREA ON UOS_AREA.AREA_ID=PACCESS.AREA_ID ")
		.append(" WHERE PPI.STATE='10A' AND PIPIA.STATE='10A' AND PPI.ID=?");
		try{
			connection=getConnection();
			preStatement=connection.prepareStatement(sbSQL.toString());
			preStatement.setLong(1,inId);
			rs=preStatement.executeQuery();
			// Keeps only the last row read and returns null when there is none. REF_ADDR_ID,
			// REF_ADDR_NAME and MEASURE_ID are not selected, so those fields stay unset. Because
			// UOS_AREA is inner-joined, a row whose access line has no matching area is dropped.
			while(rs.next()){
			outDto=new AccessDto();
			outDto.setId(new Long(rs.getLong("ACCESS_ID")));
			outDto.setServiceAreaName(rs.getString("SERVICE_AREA_NAME"));
			outDto.setAddrName(rs.getString("ADDR_NAME"));
			outDto.setExchName(rs.getString("EXCH_NAME"));
			outDto.setExchId(rs.getString("EXCH_ID"));
			outDto.setAddrId(rs.getString("ADDR_ID"));
			outDto.setServiceAreaId(rs.getString("SERVICE_AREA_ID"));
			outDto.setAreaId(new Long(rs.getLong("AREA_ID")));
			outDto.setAreaName(rs.getString("AREA_NAME"));
			outDto.setRefTelNbr(rs.getString("REF_TEL_NBR"));
			}
		}finally {
			cleanUp(connection, null, preStatement, rs);
		}
		return outDto;
	}
	/**
	 * @param  根据独立产品实例ID和接入线的类型(是A端接入线还是Z端接入线),查询接入线
	 * @return 输出数据标准AccessDto Array
	 */
	public AccessDto[] queryAccessByProdInst(long prodInstId,int sign) throws SQLException
	{
		Collection coll=new ArrayList();
		String strType=null;									//接入线的类型（A端接入线还是Z端接入线）
		if (sign == 0)
			strType="ACCESS_ID";
		if (sign == 1)
			strType="Z_ACCESS_ID";
		// There is no STATE filter and no join to PM_PROD_INST or UOS_AREA, so invalid links are
		// included and AreaName is never filled. Each matching row becomes one array element.
		StringBuffer sbSQL = new StringBuffer("SELECT PA.ID,PA.SERVICE_AREA_ID")
								.append(",PA.SERVICE_AREA_NAME,PA.ADDR_ID,PA.ADDR_NAME")
								.append(",PA.EXCH_ID,PA.EXCH_NAME,PA.REF_TEL_NBR,PA.REF_ADDR_ID,PA.AREA_ID")
								.append(" FROM PM_ACCESS PA,PM_INDEP_PROD_INST_ACCESS PIPIA")
								.append(" WHERE PA.ID=PIPIA.").append(strType)
								.append(" AND PIPIA.INDEP_PROD_INST_ID=?");
		AccessDto outDto=null;
		Connection connection=null;
		PreparedStatement preStatement=null;
		ResultSet rs=null;
		  try{
		  	connection=getConnection();
		  	preStatement=connection.prepareStatement(sbSQL.toString());
	 		preStatement.setLong(1,prodInstId);
	  		rs=preStatement.executeQuery();
	  		while(rs.next()){
	  		outDto=new AccessDto();
			outDto.setId(new Long(rs.getLong("ID")));
			outDto.setServiceAreaId(rs.getString("SERVICE_AREA_ID"));
			outDto.setServiceAreaName(rs.getString("SERVICE_AREA_NAME"));
			outDto.setAddrId(rs.getString("ADDR_ID"));
			outDto.setAddrName(rs.getString("ADDR_NAME"));
			outDto.setExchName(rs.getString("EXCH_NAME"));
			outDto.setExchId(rs.getString("EXCH_ID"));
			// getLong turns a NULL AREA_ID into 0, not null.
			outDto.setAreaId(new Long(rs.getLong("AREA_ID")));
			outDto.setRefTelNbr(rs.getString("REF_TEL_NBR"));
			outDto.setRefAddrId(rs.getString("REF_ADDR_ID"));
			coll.add(outDto);
			}
		}finally {
			cleanUp(connection, null, preStatement, rs);
		}
		 // When no row matches, a zero-length array is returned, not null.
		 return  (AccessDto[])coll.toArray(new AccessDto[0]);
	}
	
	/**
	 * 通过接入线查询接入线信息
	 */
	public AccessDto queryAccessById(long inId) throws SQLException
	{
		// The DTO is created before the query, so an unknown id returns a DTO with every field
		// unset rather than null.
		AccessDto outDto=new AccessDto();
		StringBuffer sbSQL = new StringBuffer("SELECT PA.ID,PA.SERVICE_AREA_ID")
								.append(",PA.SERVICE_AREA_NAME,PA.ADDR_ID,PA.ADDR_NAME")
								.append(",PA.EXCH_ID,PA.EXCH_NAME,PA.REF_TEL_NBR,PA.REF_ADDR_ID,PA.AREA_ID")
								.append(" FROM PM_ACCESS PA")
								.append(" WHERE PA.ID=?");
		Connection connection=null;
		PreparedStatement preStatement=null;
		ResultSet rs=null;
		  try{
		  	connection=getConnection();
		  	preStatement=connection.prepareStatement(sbSQL.toString());
	 		preStatement.setLong(1,inId);
	  		rs=preStatement.executeQuery();
	  		// If more than one row came back, each later row would overwrite the fields set by the
	  		// earlier one.
	  		while(rs.next()){
			outDto.setId(new Long(rs.getLong("ID")));
			outDto.setServiceAreaId(rs.getString("SERVICE_AREA_ID"));
			outDto.setServiceAreaName(rs.getString("SERVICE_AREA_NAME"));
			outDto.setAddrId(rs.getString("ADDR_ID"));
			outDto.setAddrName(rs.getString("ADDR_NAME"));
			outDto.setExchName(rs.getString("EXCH_NAME"));
			outDto.setExchId(rs.getString("EXCH_ID"));
			outDto.setAreaId(new Long(rs.getLong("AREA_ID")));
			outDto.setRefTelNbr(rs.getString("REF_TEL_NBR"));
			outDto.setRefAddrId(rs.getString("REF_ADDR_ID"));
			}
		}finally {
			cleanUp(connection, null, preStatement, rs);
		}
		 return  outDto;
	}
	
	public int updateIndepProdInstAccess(long inIndepProdInstId) throws SQLException
	{
		// Unlike updatePmIndepProdInstAccess, this ignores which access line a row holds and
		// changes only rows still '10A'. For example, an instance with one valid and one invalid
		// link returns 1.
		String strSql="UPDATE  PM_INDEP_PROD_INST_ACCESS SET STATE='10X' " +
						",STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND STATE='10A'";
	
		 Connection connection = null;
		 PreparedStatement preStatement=null;
		 int i = 1;
		 try{
		 	connection = getConnection();
			preStatement=connection.prepareStatement(strSql);
			java.util.Date date = new java.util.Date();				//当前时间 (用于格式)
			preStatement.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			preStatement.setLong(i++,inIndepProdInstId);
			return preStatement.executeUpdate();
		} finally {
			cleanUp(connection, null, preStatement,null);
		}
	}
	/**
	 * 查询独立产品和接入线关联是否存在
	 * @param indepProdInstId
	 * @param accessId
	 * @return 存在返回true
	 * @throws SQLException
	 */
	public boolean isExist(Long indepProdInstId, Long accessId) throws SQLException {
		// Compares only the A-end ACCESS_ID column and ignores STATE, so a link already marked
		// '10X' still counts as existing.
		String strSql = "SELECT 1 FROM PM_INDEP_PROD_INST_ACCESS WHERE INDEP_PROD_INST_ID=? AND ACCESS_ID=?";
		Connection connection = null;
		PreparedStatement preStatement = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			connection = getConnection();
			preStatement = connection.prepareStatement(strSql);
			// Both Long arguments are unboxed here, so a null argument throws NullPointerException
			// after the connection is opened. The finally block still releases the connection in
			// that case.
			preStatement.setLong(1, indepProdInstId.longValue());
			preStatement.setLong(2, accessId.longValue());
			rs = preStatement.executeQuery();
			if (rs.next()) {
				result = true;
			}
		} finally {
			cleanUp(connection, null, preStatement, rs);
		}
		return result;
	}
	
}
