/*
 * Declares the data operations on PM_DEPEND_PROD_INST rows, each linking a dependent product ID to
 * an independent product instance ID. It covers single and batch insert, update and delete by ID,
 * and three lookups keyed on the independent instance. DependProdInstDAOFactory supplies the
 * implementation.
 */
package com.welvitor.iom.product.dao.dependprodinst;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.DependProdInstDto;

import java.sql.SQLException;

public interface DependProdInstDAO {

    public DependProdInstDto insertPmDependProdInst(DependProdInstDto dependProdInst)
        throws SQLException, RequiredException, TooLongException;

	public int updatePmDependProdInst(DependProdInstDto dependProdInst)
		throws SQLException, RequiredException, TooLongException;

	public int deletePmDependProdInst(long dependProdInstId) throws SQLException, RequiredException;

	public long selectDependProdInstByProdInstAndProd(long indepProdInstId,
			long dependProdId) throws SQLException;

	public Long[] selectDependProdInstByProdInstId(
			long indepProdInstId) throws SQLException;

	public int[] executeInsertDependProdInstBatch(DependProdInstDto[] dependProdInstDtos)
			throws SQLException, RequiredException, TooLongException;

	public DependProdInstDto[] selectDepProdInstsByProdInst(long indepProdInstId)
			throws SQLException, RequiredException;
}
