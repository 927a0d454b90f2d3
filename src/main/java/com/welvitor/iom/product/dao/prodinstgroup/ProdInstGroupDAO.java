/*
 * Operations on product instance group rows: insert, field-wise update, delete and select by id,
 * and abort by primary instance id. Callers obtain an implementation through
 * ProdInstGroupDAOFactory, which picks the class by database type.
 */
package com.welvitor.iom.product.dao.prodinstgroup;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.ProdInstGroupDto;

import java.sql.SQLException;

public interface ProdInstGroupDAO 
{
	 
  public ProdInstGroupDto insertPmProdInstGroup(ProdInstGroupDto dto) 
				throws SQLException,RequiredException,TooLongException;

  public int updatePmProdInstGroup(ProdInstGroupDto dto) 
				throws SQLException,RequiredException,TooLongException;

  public int deletePmProdInstGroup(long id) 
				throws SQLException,RequiredException;

  public ProdInstGroupDto selectPmProdInstGroupById(long id) 
				throws SQLException,RequiredException;

  public int abortPmProdInstGroup(long primaryProdInstId) 
				throws SQLException,RequiredException;
	
}
