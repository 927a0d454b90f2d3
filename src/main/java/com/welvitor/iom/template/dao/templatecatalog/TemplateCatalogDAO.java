package com.welvitor.iom.template.dao.templatecatalog;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.template.dto.TemplateCatalogDto;

import java.sql.SQLException;
import java.util.List;

/**
 * 工单模板分类
 *
 */
public interface TemplateCatalogDAO{
	/**
	 * Validates name, path code and comment lengths before inserting; the new row always starts in
	 * state 10A.
	 */
	TemplateCatalogDto insertTemplateCatalog(TemplateCatalogDto templatecatalog)
		throws SQLException, RequiredException, TooLongException;

	int updateTemplateCatalog(TemplateCatalogDto templatecatalog)
		throws SQLException, RequiredException, TooLongException;

	int deleteTemplateCatalog(long id)
		throws SQLException, RequiredException;

	TemplateCatalogDto selectTemplateCatalogById(long id)
		throws SQLException, RequiredException;
	
	/**
	 * 获取全部目录树
	 * @param areaId
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 */
	List qryAllTemplateCatalog(Long areaId)
		throws SQLException, RequiredException;
	
	/**
	 * 根据name查询目录
	 * @param name
	 * @return 该name在数据库中的存储数量
	 * @throws SQLException
	 */
	int qryTemplateCatalogByName(String name)
		throws SQLException;
	
	/**
	 * 查询某name的目录的同级目录中是否有重名
	 * @param name name
	 * @param parentId 父id
	 * @param id 该目录的id
	 * @return
	 * @throws SQLException
	 */
	int qrySubTemplateCatalogByName(String name,Long parentId, Long id)
		throws SQLException;
	
	/**
	 * Same duplicate check for a new catalog, with no id to exclude; a null parentId means root
	 * level.
	 */
	int qrySubTemplateCatalogByName(String name,Long parentId)
		throws SQLException;
}
