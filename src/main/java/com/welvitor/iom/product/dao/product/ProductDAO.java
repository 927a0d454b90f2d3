package com.welvitor.iom.product.dao.product;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.ProdGroupCompDto;
import com.welvitor.iom.product.dto.ProdGroupTypeDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.sql.SQLException;
import java.util.List;

public interface ProductDAO
{
	/**
	 * 从数据库的产品表中获得指定的产品数据
	 * 
	 * @param prodId
	 *            产品ID
	 */
	public ProductDto selectProduct(Long prodId) throws SQLException;

	/**
	 * 取得产品组类型
	 * 
	 * @throws SQLException
	 */
	public ProdGroupTypeDto selectProdGroupType(long prodId)
			throws SQLException;

	/**
	 * 取得产品组成员相关的数据
	 * 
	 * @throws SQLException
	 */
	public ProductDto[] selectProdGroupComp(long prodId) throws SQLException;

	/**
	 * 向db中提交产品数据
	 * 
	 * @param productDto
	 *            产品Dto
	 * @throws SQLException
	 */

	public void insertProd(ProductDto productDto) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 向db中提交product体系下“独立产品”数据
	 * 
	 * @param prodId
	 *            产品ID
	 * @param params
	 *            产品参数
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 */
	public void insertIndepProd(long prodId, Param[] params)
			throws SQLException, RequiredException, TooLongException;

	/**
	 * 向db中提交product体系下“依附产品”数据
	 * 
	 * @param prodid
	 *            产品ID
	 * @param depprod
	 *            依附产品参数
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 */
	public void insertDependProd(long prodid, Param[] depprod)
			throws SQLException, RequiredException, TooLongException;

	/**
	 * 向db中提交product体系下“产品组类型”数据
	 * 
	 * @param prodGroupTypeDto
	 *            产品组类型Dto
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 */
	public void insertProdGroupType(ProdGroupTypeDto prodGroupTypeDto)
			throws SQLException, RequiredException, TooLongException;

	/**
	 * 向db中提交product体系下“产品组成员”数据
	 * 
	 * @param prodGroupCompDto
	 *            产品组成员参数
	 * @throws SQLException
	 */
	public void insertProdGroupComp(ProdGroupCompDto prodGroupCompDto)
			throws SQLException;

	/**
	 * 向db中更新产品数据
	 * 
	 * @param productDto
	 *            产品Dto
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public int updateProd(ProductDto productDto) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 向db中更新独立产品数据
	 * 
	 * @param prodId
	 *            产品ID
	 * @param params
	 *            产品参数
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public int updateIndepProd(long prodId, Param[] params) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 向db中更新依附产品数据
	 * 
	 * @param prodId
	 *            产品ID
	 * @param params
	 *            产品参数
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public int updateDependProd(long prodId, Param[] params)
			throws SQLException, RequiredException, TooLongException;

	/**
	 * 向db中更新产品组类型数据
	 * 
	 * @param prodGroupTypeDto
	 *            产品组类型Dto
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public int updateProdGroupType(ProdGroupTypeDto prodGroupTypeDto)
			throws SQLException, RequiredException, TooLongException;

	/**
	 * 删除产品组成员
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public void deleteProdGroupComp(long prodId) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 删除产品组类型数据
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public void deleteProdGroupType(long prodId) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 删除依附产品
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public void deleteDependProd(long prodId) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 删除独立产品
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public void deleteIndepProd(long prodId) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 删除产品关系数据
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws SQLException
	 */
	public void deleteProdRela(long prodId) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * 删除产品
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public int deleteProd(long prodId) throws SQLException, RequiredException,
			TooLongException;

	/**
	 * 从数据库的产品表中更改指定的产品数据
	 * 
	 * @param productDto
	 *            产品Dto
	 */
	public void modProd(ProductDto productDto) throws SQLException;

	/**
	 * 通过CRM产品编号在PM_PRODUCT找产品信息
	 */
	public Long selectProductByCrmId(String crmId) throws SQLException;

	/**
	 * 添加产品之间的关系
	 * 
	 * @param productDto
	 * @param relationProds
	 * @param relationType
	 */
	public void addProdRela(ProductDto productDto, ProductDto[] relationProds,
			String relationType) throws SQLException;

	/**
	 * 通过产品的名称取所属的业务类型ID
	 * 
	 * @param prdName
	 *            产品名称
	 * @throws SQLException
	 */
	public Long[] selectServiceByPrdName(String prdName) throws SQLException;

	/**
	 * 通过产品的ID取所属的业务类型ID
	 * 
	 * @param prdId
	 *            产品ID
	 * @throws SQLException
	 */
	public Long[] selectServiceByPrdId(Long prdId) throws SQLException;

	/**
	 * 判断产品是否已被引用
	 * 
	 * @param prodId
	 *            产品ID
	 * @throws SQLException
	 */
	public boolean isReferencedTheProd(Long prodId) throws SQLException;

	/**
	 * 查询受理号码规则
	 * @throws SQLException
	 */
	public String[] qryServiceNoRule() throws SQLException;

	/**
	 * 查询受理号码的校验规则
	 * 
	 * @param areaId
	 * @throws SQLException
	 */
	public List qrySerNoProceByAreaId(Long areaId) throws SQLException;
}
