/*
 * Declares the data access operations on PM_PROD_INST_ATTR rows, each tied to a product instance
 * and an attribute. It covers single and batch inserts and updates, deletion by product instance
 * and attribute ids, and retrieval of every attribute of one product instance.
 * ProdInstAttrDAOFactory supplies the implementation.
 */
package com.welvitor.iom.product.dao.prodinstattr;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.ProdInstAttrDto;

import java.sql.SQLException;

public interface ProdInstAttrDAO
{
  //±£´æPM_PROD_INST_ATTRÐÅÏ¢
  public ProdInstAttrDto insertPmProdInstAttr(ProdInstAttrDto dto)
   throws SQLException,RequiredException,TooLongException;
   
  public int updatePmProdInstAttr(ProdInstAttrDto dto)
   throws SQLException,RequiredException,TooLongException;
   
  public void executeInsertProdInstAttrBatch(ProdInstAttrDto[] pmProdInstAttr)
   throws SQLException,RequiredException,TooLongException;
   
  public int[] executeUpdateProdInstAttrBatch(ProdInstAttrDto[] pmProdInstAttr)
   throws SQLException,RequiredException,TooLongException;
   
  public int deleteProdInstAttr(Long ProdInstId,Long AttrId)
    throws SQLException;
    
  public ProdInstAttrDto[] selectProdInstAttrsByProdInst(long ProdInstId)
  throws SQLException,RequiredException;
  
}
