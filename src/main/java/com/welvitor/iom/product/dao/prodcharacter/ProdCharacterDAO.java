package com.welvitor.iom.product.dao.prodcharacter;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.ProdChrcRelDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductCharacterValueDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for product characteristics, their values and their links to product instances;
 * obtain an instance through ProdCharacterDAOFactory.
 */
public interface ProdCharacterDAO {
    /**
     *根据prodInstId查询产品包含的特征
     *@param prodInstId Long
     *@return ProductCharacterDto[]
     *@throws java.sql.SQLException
     */
    public abstract ProductCharacterDto[] selectProdCharacter(Long prodInstId) throws java.sql.SQLException;

    /**
     *根据characterId查询值类型特征包含的值
     *@param characterId Long
     *@return ProductCharacterValueDto[]
     *@throws java.sql.SQLException
     */
    public abstract ProductCharacterValueDto[] selectProdCharacterValue(Long characterId) throws java.sql.SQLException;

    /**
     * The parameter is named prodInstId although the method name refers to a characteristic id;
     * the shown code does not say which is meant.
     */
    public abstract ProdChrcRelDto[] selectRelByCharId(Long prodInstId) throws java.sql.SQLException;
    /**
     * 根据产品实例获得产品特征ID
     * @param prodInstId Long
     * @throws SQLException
     * @return List
     */
    public List selectChrcIdsByProdId(Long prodInstId) throws SQLException;


    /**
     * 根据特征ID获得特征值SEQ
     * @param chrcId Long
     * @throws SQLException
     * @return Long[]
     */
    public Long[] selectSeqsByChrcId(Long chrcId) throws SQLException;


    /**
     * 插入产品特征关联
     * @param prodInstId Long
     * @param rels ProdChrcRelDto[]
     * @throws SQLException
     */
    public void insertProdCharRels(Long prodInstId, ProdChrcRelDto[] rels) throws SQLException;


		 /**
     * 插入产品特征关联
     * @param prodInstId Long
     * @param rels ProdChrcRelDto[]
     * @throws SQLException
     */
    public void insertProdCharRelDtos(Long prodInstId, ProdChrcRelDto[] rels) throws SQLException;


    /**
     *创建产品特征
     *
     *@param prodChrcDto ProductCharacterDto
     *@throws java.sql.SQLException
     *@throws RequiredException
     *@throws TooLongException
     */
    public abstract void insertProdCharacter(ProductCharacterDto prodChrcDto) throws java.sql.SQLException,
            com.zterc.uos.exception.RequiredException, com.zterc.uos.exception.TooLongException;


    /**
     * 特征值是否存在
     * @param charactorId Long
     * @param seq String
     * @throws SQLException
     * @return boolean
     */
    public abstract boolean selectProdChrcRelBySeq(Long charactorId, String seq)
            throws SQLException;

    /**
     *创建产品特征值
     *
     *@param prodInstId Long
     *@param charactorId Long
     *@param values ProductCharacterValueDto[]
     *@param editType String
     *@throws java.sql.SQLException
     */
    public abstract void insertProdCharRel(Long prodInstId, Long charactorId, ProductCharacterValueDto[] values, String editType)
            throws java.sql.SQLException;

    /**
     * Writes a batch of characteristic values; whether an empty array is accepted depends on the
     * implementation.
     */
    public abstract void insertProdCharacterValue(ProductCharacterValueDto[] values)
            throws java.sql.SQLException;


    /**
     * 更新报价特征值
     * @param prodInstId Long
     * @param chrcId Long
     * @param value String
     * @throws SQLException
     * @return int
     */
    public abstract int updateProdValue( Long prodInstId, Long chrcId, String value) throws
            java.sql.SQLException;

    /**
     *更新产品特征值
     *
     *@param relDto ProdChrcRelDto
     *@return int
     *@throws java.sql.SQLException
     */
    public abstract int updateProdChrcRel(ProdChrcRelDto relDto) throws java.sql.SQLException;

	/**
	 * The throws clause lists SQLException twice under two names; both refer to
	 * java.sql.SQLException.
	 */
	public abstract void updateProdCharRel(ProdChrcRelDto[] relDtos, Long[]
            chrcIds) throws SQLException, com.zterc.uos.exception.RequiredException, java.sql.SQLException;

    /**
     *根据characterId更新产品特征
     *
     *@param chrcDto ProductCharacterDto
     *@return int
     *@throws java.sql.SQLException
     */
    public abstract int updateProdCharacter(ProductCharacterDto chrcDto) throws java.sql.SQLException;

    /**
     * Deletes the link between one product instance and one characteristic.
     */
    public abstract void deleteProdCharRel(Long prodInstId, Long charactorId)
            throws java.sql.SQLException;

 	/**
 	 * Deletes the characteristic itself; its values and links have their own delete methods, which
 	 * the caller may need to run as well.
 	 */
 	public abstract void deleteProdCharacter(Long characterId)
		 throws java.sql.SQLException;
	/**
	 * 删除特征值
	 * @param characterId 特征ID
	 * @throws java.sql.SQLException
	 */
    public abstract void deleteProdCharacterValue(Long characterId)
        throws java.sql.SQLException;
    /**
     * Removes every link row for the given characteristic, whatever the product instance.
     */
    public abstract void deleteProdCharRelByCharId(Long prodChracterId)
        throws java.sql.SQLException;

    /**
     *根据CRM_CHARACTER_ID查询产品包含的特征
     *@param crmCharacterId String
     *@return Long
     *@throws java.sql.SQLException
     */
    public abstract Long selectProductCharactorByCrmId(String crmCharacterId) throws
            java.sql.SQLException;

    /**
     *根据CRM_CHARACTER_ID修改产品特征
     *@param chrcDto ProductCharacterDto
     *@return int
     *@throws java.sql.SQLException
     */
    public abstract int updateProdCharacterByCrmId(ProductCharacterDto chrcDto) throws java.sql.SQLException;

	/**
     * 根据characterId获得该特征所属的CHARACTER_VALUES
     * @param characterId Long
	 *@return String
     * @throws SQLException
     */
    public String selectProdAttrByCharId(Long characterId) throws SQLException;
	
	/**
     *插入特征关联信息
     *
     *@param relDto ProdChrcRelDto
     */
	public abstract void insertProdCharacterRel(ProdChrcRelDto relDto) throws
            java.sql.SQLException, com.zterc.uos.exception.RequiredException,
            com.zterc.uos.exception.TooLongException;
}
