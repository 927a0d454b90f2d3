/*
 * Implements ProdInstAcctDAO over plain JDBC. Each public method takes a connection from the
 * inherited getConnection and prepares one statement. It binds parameters by position with a
 * running index that must follow the column order in the SQL. It then passes the connection and
 * statement to cleanUp in a finally block, whether the statement succeeds or throws. Inserted rows
 * start in state '10A', and updatePmProdInstAccts and abortPmProdInstAcct move rows to '10X'.
 */
package com.welvitor.iom.product.dao.prodinstacct;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.ProdInstAcctDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ProdInstAcctDAOImpl extends AbstractDAOImpl implements ProdInstAcctDAO
{
    /**
     * This is the constructor that the factory's reflective newInstance call uses.
     */
    public ProdInstAcctDAOImpl()
    {
    }
    /**
     * Hands the data source name and transactional flag to AbstractDAOImpl unchanged.
     */
    public ProdInstAcctDAOImpl(String dataSourceName, boolean transactional)
    {
      super(dataSourceName, transactional);
    }

    /**
     * Inserts one row in state '10A' once validate has accepted the DTO, and returns the same DTO
     * without reading anything back from the database.
     */
    public ProdInstAcctDto insertProdInstAcct(ProdInstAcctDto dto) 
            throws SQLException,RequiredException,TooLongException
    {
    	validate(dto);		
        String sql = "INSERT INTO PM_PROD_INST_ACCT(ID,INDEP_PROD_INST_ID,ACCT_ITEM_TYPE_ID,ACCT_ID," +
        "CREATE_DATE,STATE,STATE_DATE)" +
        "         VALUES(?,?,?,?,?,'10A',?)";

        Connection connection = null;
        PreparedStatement ps = null;
        // idx tracks the placeholder position in the order ID, INDEP_PROD_INST_ID,
        // ACCT_ITEM_TYPE_ID, ACCT_ID, CREATE_DATE, STATE_DATE; STATE is a literal in the SQL and
        // takes no placeholder.
        int idx =1;
        
        try
        {
            connection=this.getConnection();
            ps=connection.prepareStatement(sql);
            if(dto.getId()!=null)
                ps.setLong(idx++, dto.getId().longValue());
            else ps.setNull(idx++,Types.NUMERIC);

            if(dto.getIndepProdInstId()!=null)
                ps.setLong(idx++, dto.getIndepProdInstId().longValue());
            else ps.setNull(idx++,Types.NUMERIC);
                
            if(dto.getAcctItemTypeId()!=null)
                ps.setLong(idx++, dto.getAcctItemTypeId().longValue());
            else ps.setNull(idx++,Types.NUMERIC);
                
            if(dto.getAcctId()!=null)
                ps.setLong(idx++, dto.getAcctId().longValue());
            else ps.setNull(idx++,Types.NUMERIC);
            
            // One Date serves both timestamps, so the new row's CREATE_DATE and STATE_DATE are
            // identical.
            Date sysdate = new Date();
            ps.setTimestamp(idx++,DateUtilities.dateToTimeStamp(sysdate));
            ps.setTimestamp(idx++,DateUtilities.dateToTimeStamp(sysdate));
            
            ps.executeUpdate();
        }
        finally
        {   			
            cleanUp(connection, null, ps, null);		
        }
        return dto;
    }

    /**
     * Sets STATE and STATE_DATE on rows matching each DTO's product instance, account item type
     * and account, sent as one JDBC batch. The returned array holds one update count per DTO, in
     * array order. A null key binds SQL NULL, which an equality test never matches, so such a DTO
     * updates nothing.
     */
    public int[] updateProdInstAccts(ProdInstAcctDto[]  dtos)
        throws SQLException,RequiredException,TooLongException
      {
        String sql = "UPDATE PM_PROD_INST_ACCT SET  STATE=?,STATE_DATE=? WHERE INDEP_PROD_INST_ID=? AND ACCT_ITEM_TYPE_ID=? AND ACCT_ID=?";
        Connection connection = null;
        PreparedStatement ps = null;
        
        try
        {
            connection=this.getConnection();
            ps=connection.prepareStatement(sql);           
            ps.clearBatch();
            for(int i=0;i<dtos.length;i++)
            {
                // idx restarts at 1 for each DTO because every batch entry reuses the same five
                // placeholders.
                int idx =1;
                ProdInstAcctDto dto=dtos[i];
                
                ps.setString(idx++,dto.getState());
                // A fresh Date is taken per DTO, so STATE_DATE can differ slightly across one
                // batch.
                ps.setTimestamp(idx++,DateUtilities.dateToTimeStamp(new java.util.Date()));
                
                if(dto.getIndepProdInstId()!=null)
                    ps.setLong(idx++, dto.getIndepProdInstId().longValue());
                else ps.setNull(idx++,Types.NUMERIC);
                
                if(dto.getAcctItemTypeId()!=null)
                    ps.setLong(idx++, dto.getAcctItemTypeId().longValue());
                else ps.setNull(idx++,Types.NUMERIC);
                
                if(dto.getAcctId()!=null)
                    ps.setLong(idx++, dto.getAcctId().longValue());
                else ps.setNull(idx++,Types.NUMERIC);
                
                ps.addBatch();
            }
            return ps.executeBatch();           
        }
        finally
        {
            cleanUp(connection, null, ps, null);
        } 
    }
    
    /**
     * Deletes by the ID column and returns the number of rows removed. It is not declared in
     * ProdInstAcctDAO, so callers reach it only through an implementation type.
     */
    public int deletePmProdInstAcct(long pmProdInstAcctId) 
            throws SQLException, RequiredException
    {
        String sql = "DELETE FROM PM_PROD_INST_ACCT WHERE ID=?";

        Connection connection = null;
        PreparedStatement ps = null;
        int idx = 1;

        try
        {
            connection = getConnection();
            ps = connection.prepareStatement(sql);
                
            ps.setLong(idx++,pmProdInstAcctId);
            return ps.executeUpdate();
        }
        finally
        {
            cleanUp(connection, null, ps, null);
        }			
    }
    
    /**
     * Throws RequiredException naming the first missing item, checked in the order DTO, ID,
     * INDEP_PROD_INST_ID, ACCT_ITEM_TYPE_ID, ACCT_ID.
     */
    private void validate(ProdInstAcctDto dto)
            throws  RequiredException, 
            TooLongException
    {
        if(null == dto)
            throw new RequiredException("PM_PROD_INST_ACCT");
        
	if(null == dto.getId())
            throw new RequiredException("PM_PROD_INST_ACCT.ID");
	
	if(null == dto.getIndepProdInstId())
            throw new RequiredException("PM_PROD_INST_ACCT.INDEP_PROD_INST_ID");
	
	if(null == dto.getAcctItemTypeId())
            throw new RequiredException("PM_PROD_INST_ACCT.ACCT_ITEM_TYPE");
	
	if(null == dto.getAcctId())
            throw new RequiredException("PM_PROD_INST_ACCT.ACCT_ID");
	
    }
    
    // pmProdInstAcctIds is a comma-separated list of ids
    public int updatePmProdInstAccts(String pmProdInstAcctIds)
   			throws SQLException
   	{
    // A null argument yields no ids, so the method returns 0 without touching the database.
    // String.split drops trailing empty strings, so "3,5," gives two ids.
    String[] ids = pmProdInstAcctIds == null ? new String[0] : pmProdInstAcctIds.split(",");
    if (ids.length == 0)
        return 0;

   		// Builds one placeholder per id. For "3, 5,7" the clause becomes ID IN (?,?,?), the
   		// timestamp sits at index 1, and the trimmed strings "3", "5" and "7" go to indexes 2 to
   		// 4.
   		StringBuffer sql = new StringBuffer();
    sql.append("UPDATE PM_PROD_INST_ACCT SET ");
    sql.append("STATE='10X',STATE_DATE=? ");
    sql.append("WHERE ID IN (");
    for (int i = 0; i < ids.length; i++)
        sql.append(i == 0 ? "?" : ",?");
    sql.append(")");
    
    Connection c = null;
    PreparedStatement ps = null;

    int idx = 1;
    try
    {
        c = getConnection();
        ps = c.prepareStatement(sql.toString());

        Date utilDate = new Date();      
        ps.setTimestamp(idx++,DateUtilities.dateToTimeStamp(utilDate));
        for (int i = 0; i < ids.length; i++)
            ps.setString(idx++, ids[i].trim());

        // The WHERE clause filters only on ID, so rows already in '10X' are updated again and
        // counted.
        return ps.executeUpdate();
    }
    finally
    {
        cleanUp(c, null, ps, null);
    }
   	}
    /**
     * The batch form of insertProdInstAcct, without validate: each DTO becomes one '10A' row, a
     * null field binds SQL NULL, and the returned array holds one update count per DTO.
     */
    public int[] executeInsertProdInstAcctBatch(ProdInstAcctDto[] pmProdInstAcct)
    throws SQLException
      {  
          String sql = "INSERT INTO PM_PROD_INST_ACCT(ID,INDEP_PROD_INST_ID,ACCT_ITEM_TYPE_ID,ACCT_ID," +
          "CREATE_DATE,STATE,STATE_DATE)" +
          "         VALUES(?,?,?,?,?,'10A',?)";

          Connection c = null;
          PreparedStatement ps = null;
          int idx = 1;

          try
          {
          c = getConnection();
          ps = c.prepareStatement(sql);

          ps.clearBatch();
          for (int i = 0; i < pmProdInstAcct.length; i++)
          {
          // Reset per DTO because each batch entry binds the same six placeholders from the start.
          idx = 1;          
          ProdInstAcctDto dto = pmProdInstAcct[i];

          if(dto.getId()!=null)
              ps.setLong(idx++, dto.getId().longValue());
          else ps.setNull(idx++,Types.NUMERIC);

          if(dto.getIndepProdInstId()!=null)
              ps.setLong(idx++, dto.getIndepProdInstId().longValue());
          else ps.setNull(idx++,Types.NUMERIC);
              
          if(dto.getAcctItemTypeId()!=null)
              ps.setLong(idx++, dto.getAcctItemTypeId().longValue());
          else ps.setNull(idx++,Types.NUMERIC);
              
          if(dto.getAcctId()!=null)
              ps.setLong(idx++, dto.getAcctId().longValue());
          else ps.setNull(idx++,Types.NUMERIC);

          // One Date per row keeps that row's CREATE_DATE and STATE_DATE equal.
          Date utilDate = new Date();
          ps.setTimestamp(idx++,DateUtilities.dateToTimeStamp(utilDate));
          ps.setTimestamp(idx++,DateUtilities.dateToTimeStamp(utilDate));
          
          ps.addBatch();
          }

          return ps.executeBatch();
          }
          finally
          {
              cleanUp(c, null, ps, null);
          }
      }
    
      //±ÊÃû²éÑ¯
  public AcctDto selectAcctByProdInst(long indepProdInstId)
  	 throws SQLException,RequiredException
   {
    // Joins the product instance to its account links and accounts, keeping only links and
    // accounts in state '10A'. Each row read overwrites dto, so the result describes the last row
    // returned, and null means no match. The link's ID becomes prodInstAcctId, while the DTO's id
    // comes from ACCT_ID.
    StringBuffer sql=new StringBuffer();
    sql.append("SELECT PPIA.ID,PPIA.ACCT_ITEM_TYPE_ID,PPIA.ACCT_ID,PA.ACCT_NBR,PA.BANK_ACCT_NAME ");
    sql.append("FROM PM_PROD_INST PPI ");
    sql.append("JOIN PM_PROD_INST_ACCT PPIA ON PPI.ID=PPIA.INDEP_PROD_INST_ID ");
    sql.append("JOIN PM_ACCT PA ON PA.ID=PPIA.ACCT_ID ");
    sql.append("WHERE PPIA.STATE='10A' AND PA.STATE='10A' ");
    sql.append("AND PPI.ID=?");
    Connection connection = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    AcctDto dto = null;
    try
    {
			connection = getConnection();
			ps = connection.prepareStatement(sql.toString());
			ps.setLong(1, indepProdInstId);
			rs = ps.executeQuery();
			while (rs.next())
			{				
				dto = new AcctDto();
				dto.setId(new Long(rs.getLong("ACCT_ID")));
				dto.setAcctNbr(rs.getString("ACCT_NBR"));
				dto.setBankAcctNbr(rs.getString("BANK_ACCT_NAME"));
				dto.setProdInstAcctId(new Long(rs.getLong("ID"))); 
				dto.setAcctItemTypeId(new Long(rs.getLong("ACCT_ITEM_TYPE_ID")));
			}			
    }
    finally
    {
		cleanUp(connection, null, ps, rs);
    }
    return dto;    
  }
  
  // Marks the active PM_PROD_INST_ACCT rows of the product instance as aborted ('10X')
  public int abortPmProdInstAcct(long indepProdInstId)
   throws SQLException,RequiredException
  {
    // The WHERE clause requires STATE='10A', so a repeated call returns 0 and rows already in
    // '10X' keep their earlier STATE_DATE.
    StringBuffer sql=new StringBuffer().append("UPDATE PM_PROD_INST_ACCT SET STATE='10X',STATE_DATE=?");
    sql.append(" WHERE INDEP_PROD_INST_ID=? AND STATE='10A'");
    Connection connection = null;
    PreparedStatement ps = null;
    try
    {
      connection=this.getConnection();
      ps=connection.prepareStatement(sql.toString());
      ps.setTimestamp(1,DateUtilities.dateToTimeStamp(new Date()));
      ps.setLong(2,indepProdInstId);
      return ps.executeUpdate();
    }
    finally
    {
      cleanUp(connection, null, ps, null);
    }

  }

}
