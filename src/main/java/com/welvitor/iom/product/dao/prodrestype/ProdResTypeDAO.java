package com.welvitor.iom.product.dao.prodrestype;

import com.welvitor.iom.product.dto.ProdResTypeDto;

import java.sql.SQLException;
import java.util.List;

/**
 * 产品与申请的资源类型的中间关系的DAO层
 */
public interface ProdResTypeDAO {

	/**
	 * 依据产品ID，查询该产品对应的资源类型编码列表
	 * @param productId 产品ID
	 */
	public List selectResTypesByProdId(Long productId) throws SQLException ;

	/**
	 * 批量插入记录到产品与申请资源类型中间表中
	 * @param productId 产品ID
	 * @param prodResTypeDto 申请资源类型记录
	 */
	public void insertProdResTypes(Long productId,ProdResTypeDto[] prodResTypeDto) throws SQLException ;
	
	/**
	 * 从产品与申请资源类型中间表中删除一条记录
	 */
	public void deleteProdResType(Long productId,String resType) throws SQLException ;
	
	/**
	 * 更新产品与申请资源类型中间表中的一条记录
	 * @throws SQLException
	 */
	public void updateProdResType(ProdResTypeDto prodResTypeDto) throws SQLException ;
	
	/**
	 * 依据产品ID，从产品与申请资源类型的中间表查询出相应的记录
	 * @throws SQLException
	 */
	public ProdResTypeDto[] selectProdResTypeByProd(Long productId) throws SQLException ;
}
