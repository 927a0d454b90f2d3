/*
 * Persistence contract for templates, template definitions and their lookups by catalog, area,
 * tache and style. Every method can throw SQLException, and insert and update can also throw
 * RequiredException and TooLongException. TemplateDAOFactory builds implementations by appending a
 * database type suffix to this interface's full name. Lists and collections are raw types, so
 * callers must cast their elements.
 */
package com.welvitor.iom.template.dao.template;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.template.dto.TemplateDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface TemplateDAO {
    public List qryTemplateParam(long catalogId) throws SQLException;

    public TemplateDto insertTemplate(TemplateDto templateDto)
            throws SQLException, RequiredException, TooLongException;

    /**
     * The update and delete methods return an int, but its meaning is left to the implementation.
     */
    public int updateTemplate(TemplateDto templateDto)
            throws SQLException, RequiredException, TooLongException;

    public int deleteTemplate(long id) throws SQLException, RequiredException;

    public TemplateDto selectTemplateById(long id)
            throws SQLException, RequiredException;

    public List selectTemplateByCatalogId(long catalogId) throws SQLException;

    public List selectTemplateByCatalogIdAndAreaPathCode(long catalogId,
            long areaPathCode) throws SQLException;

    public int updateCurrentVersion(String version, long templateId)
            throws SQLException;

    /**
     * The second overload adds an area path code to the same name and id lookup. These ids are
     * boxed Long, so unlike the primitive long ids above, a null can reach the implementation.
     */
    public int qrySubTemplateByName(String name, Long id) throws SQLException;

    public int qrySubTemplateByName(String name, Long id, Long areaPathCode)
            throws SQLException;

    public Long queryTemplateDef(Long id, Long areaCode) throws SQLException;

    public String queryAreaInfo(Long areaCode) throws SQLException;

    public Collection queryTemplateDefs(Long tacheId, Long areaCode)
            throws SQLException;

    public Collection queryTemplatesByTache(Long tacheId, Long areaCode)
            throws SQLException;

    public String qryTemplateNameByTemplateDefineId(Long templateId)
            throws SQLException;

    public String queryBusinessObjNameByParamId(Long paramId)
            throws SQLException;

    /**
     * The style variants add a type code to the tache and area keys used by queryTemplatesByTache
     * and queryTemplateDefs.
     */
    public Collection queryTemplatesByStyle(Long tacheId, Long areaCode,
            String typeCode) throws SQLException;

    public Long queryTemplateDefByStyle(Long tacheId, Long areaCode,
            String typeCode) throws SQLException;
}
