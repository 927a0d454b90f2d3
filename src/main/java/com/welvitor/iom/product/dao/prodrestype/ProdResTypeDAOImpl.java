/*
 * Reads and writes PM_PRODUCT_RES_TYPE, which links a product ID to resource type codes along with
 * the IS_MUST and RES_NUM values. Each method takes a connection from AbstractDAOImpl and prepares
 * one statement. It runs that statement and passes the connection, statement and result set to
 * cleanUp in a finally block. No state is kept between calls.
 */
package com.welvitor.iom.product.dao.prodrestype;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.product.dto.ProdResTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProdResTypeDAOImpl extends AbstractDAOImpl implements ProdResTypeDAO
{
	public ProdResTypeDAOImpl()
	{
	
	}
	
	
	public ProdResTypeDAOImpl(String dataSourceName,boolean transactional)
	{
		super(dataSourceName,transactional);
	}

	/**
	 * Returns a raw List of RES_TYPE strings. It is empty, not null, when the product has no rows.
	 * A null productId throws NullPointerException after the connection is opened.
	 */
	public List selectResTypesByProdId(Long productId) throws SQLException
	{
		String SQL_TORESTYPE = "SELECT RES_TYPE FROM PM_PRODUCT_RES_TYPE WHERE PRODUCT_ID=?";
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		int inedex=1;
		List li= new ArrayList();
		String resTypeId=null;
		try
		{
			conn=getConnection();
			ps=conn.prepareStatement(SQL_TORESTYPE);
			ps.setLong(inedex++,productId.longValue());
			rs=ps.executeQuery();
			while(rs.next())
			{
				resTypeId=rs.getString("RES_TYPE");
				li.add(resTypeId);
			}
		}
		finally
		{
			// Runs on success and on failure alike, so the statement and connection opened above
			// reach cleanUp either way.
			cleanUp(conn,null,ps,rs);
		}
		return li;
	}
	
	/**
	 * 批量插入记录到产品与申请资源类型中间表中
	 * @param productId 产品ID
	 * @param prodResTypeDto 申请资源类型记录
	 */
	public void insertProdResTypes(Long productId,ProdResTypeDto[] prodResTypeDto) throws SQLException
	{
		String SQL_INSERT_PROD_RESTYPE="INSERT INTO PM_PRODUCT_RES_TYPE(PRODUCT_ID,RES_TYPE,IS_MUST,RES_NUM) VALUES(?,?,?,?)";
		Connection conn=null;
		PreparedStatement ps=null;
		try
		{
			conn=getConnection();
			ps=conn.prepareStatement(SQL_INSERT_PROD_RESTYPE);
			
			// Every DTO reuses the one prepared statement, and each is queued with addBatch. An
			// empty array queues nothing.
			for(int i=0;i<prodResTypeDto.length;i++)
			{
				ps.setLong(1,productId.longValue());
				ps.setString(2,prodResTypeDto[i].getResType());
				ps.setString(3,prodResTypeDto[i].getIsMust());
				// A null resource number throws here, before executeBatch, so none of the queued
				// rows are sent.
				ps.setLong(4,prodResTypeDto[i].getResNbr().longValue());
				ps.addBatch();
			}

			ps.executeBatch();
		}
		finally
		{
			cleanUp(conn,null,ps,null);
		}
	}
	
	/**
	 * 从产品与申请资源类型中间表中删除一条记录
	 */
	public void deleteProdResType(Long productId,String resType) throws SQLException
	{
		String SQL_DELETE_PROD_RESTYPE="DELETE FROM PM_PRODUCT_RES_TYPE WHERE PRODUCT_ID=? AND RES_TYPE=?";
		Connection conn=null;
		PreparedStatement ps=null;
		int index=1;
		try
		{
			conn=getConnection();
			ps=conn.prepareStatement(SQL_DELETE_PROD_RESTYPE);
			
			ps.setLong(index++,productId.longValue());
			ps.setString(index++,resType);
				
			// The affected-row count is discarded, so deleting a pair that does not exist passes
			// silently.
			ps.executeUpdate();
		}
		finally
		{
			cleanUp(conn,null,ps,null);
		}
	}

	/**
	 * 更新产品与申请资源类型中间表中的一条记录
	 * @throws SQLException
	 */
	public void updateProdResType(ProdResTypeDto prodResTypeDto) throws SQLException
	{
		// Only IS_MUST and RES_NUM change. Product ID and resource type act as the key, so a DTO
		// whose key matches no row updates nothing and raises no error.
		String SQL_UPDATE_PROD_RESTYPE="UPDATE PM_PRODUCT_RES_TYPE SET IS_MUST=?,RES_NUM=? WHERE PRODUCT_ID=? AND RES_TYPE=?";
		Connection conn=null;
		PreparedStatement ps=null;
		int index=1;
		try
		{
			conn=getConnection();
			ps=conn.prepareStatement(SQL_UPDATE_PROD_RESTYPE);
			
			ps.setString(index++,prodResTypeDto.getIsMust());
			ps.setLong(index++,prodResTypeDto.getResNbr().longValue());
			// The bind order must follow the placeholders, with the two SET values first and then
			// the two WHERE keys.
			ps.setLong(index++,prodResTypeDto.getProductId().longValue());
			ps.setString(index++,prodResTypeDto.getResType());
				
			ps.executeUpdate();
		}
		finally
		{
			cleanUp(conn,null,ps,null);
		}
	}
	
	/**
	 * 依据产品ID，从产品与申请资源类型的中间表查询出相应的记录
	 * @throws SQLException
	 */
	public ProdResTypeDto[] selectProdResTypeByProd(Long productId) throws SQLException
	{
		// Inner joins drop any link row whose product or resource type has no match in PM_PRODUCT
		// or PB_RES_TYPE.
		String SQL_SELECT_PROD_RESTYPE="SELECT PPRT.*,PM.NAME,RT.RES_TYPE_NAME FROM PM_PRODUCT_RES_TYPE PPRT " 
                +"JOIN PM_PRODUCT PM ON PM.ID=PPRT.PRODUCT_ID "
		        +"JOIN PB_RES_TYPE RT ON RT.RES_TYPE=PPRT.RES_TYPE "
		        +"WHERE PRODUCT_ID=?";
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		List li=null;
		int index=1;
		ProdResTypeDto dto=null;
		ProdResTypeDto[] retDto=null;
		
		try
		{
			conn=getConnection();
			ps=conn.prepareStatement(SQL_SELECT_PROD_RESTYPE);

			ps.setLong(index++,productId.longValue());

			li=new ArrayList();
			rs=ps.executeQuery();
			while(rs.next())
			{
				dto=new ProdResTypeDto();
				dto.setProductId(new Long(rs.getLong("PRODUCT_ID")));
				dto.setResType(rs.getString("RES_TYPE"));
				dto.setIsMust(rs.getString("IS_MUST"));
				dto.setProductName(rs.getString("NAME"));
				dto.setResTypeName(rs.getString("RES_TYPE_NAME"));
				// By the JDBC rule, getLong returns 0 for SQL NULL, so a missing RES_NUM arrives
				// as a Long holding 0.
				dto.setResNbr(new Long(rs.getLong("RES_NUM")));
				li.add(dto);
			}
		}
		finally
		{
			cleanUp(conn,null,ps,rs);
		}
		
		// Runs after cleanUp. No rows give a zero-length array, never null.
		retDto=(ProdResTypeDto[])li.toArray(new ProdResTypeDto[li.size()]);
		return retDto;
	}
	
}
