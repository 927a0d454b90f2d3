/*
 * Declares the data access operations on PM_PROD_INST_ACCT rows, which link an independent product
 * instance to an account and an account item type. It covers single and batch inserts, batch state
 * updates, state changes by a list of ids or by product instance, and a lookup of the linked
 * account. Callers get an implementation from ProdInstAcctDAOFactory.
 */
package com.welvitor.iom.product.dao.prodinstacct;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.ProdInstAcctDto;

import java.sql.SQLException;

public interface ProdInstAcctDAO
{
  //±£´æPM_PROD_INST_ACCTÐÅÏ¢
  public ProdInstAcctDto insertProdInstAcct(ProdInstAcctDto dto)
   throws SQLException,RequiredException,TooLongException;
   
  public int[] updateProdInstAccts(ProdInstAcctDto[]  dtos)
    throws SQLException,RequiredException,TooLongException;
    

  public int updatePmProdInstAccts(String pmProdInstAcctIds)
   throws SQLException;
   
  public int[] executeInsertProdInstAcctBatch(ProdInstAcctDto[] pmProdInstAcct)
  throws SQLException;
  
  //±ÊÃû²éÑ¯
  public AcctDto selectAcctByProdInst(long indepProdInstId)
   throws SQLException,RequiredException;
   
  // Marks the active PM_PROD_INST_ACCT rows of the product instance as aborted ('10X')
  public int abortPmProdInstAcct(long indepProdInstId)
   throws SQLException,RequiredException;
}
