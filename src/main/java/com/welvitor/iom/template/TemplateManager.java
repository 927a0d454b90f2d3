/*
 * Forwards operations on template catalogs, templates, template define records and template
 * conditions to a business-layer TemplateManager created in the constructor, one delegate call per
 * method, with no other state. Nearly every method applies the same error rule: a
 * TemplateException from the delegate passes out unchanged, and any other exception is wrapped as
 * a TemplateException with TEMPLATE_COMMON and the original as cause. generateNewVersionStr is the
 * exception to this rule and wraps nothing. Ids, client ids and log ids are forwarded exactly as
 * received; this class validates none of them.
 */
package com.welvitor.iom.template;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.template.dto.TemplateCatalogDto;
import com.welvitor.iom.template.dto.TemplateConfDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TemplateManager {
    /**
     * 声明日志记录器静态实体
     */
    static public final Logger logger = Logger.getLogger(TemplateManager.class);

    /**
     * Sole delegate for all calls; the constructor is the only place that assigns it.
     */
    private com.welvitor.iom.template.bl.TemplateManager templateManager = null;

    /**
     * 构造函数
     */
    public TemplateManager() throws UOSException {
        super();
        // A UOSException raised while building the delegate leaves the constructor, so no
        // half-built facade exists.
        templateManager = new com.welvitor.iom.template.bl.TemplateManager();
    }

    /**
     * 递归查询所有模板目录
     *
     * @throws UOSException
     */
    public String qryAllTemplateCatalogXml(Long upperCatalogId) throws TemplateException, UOSException {
        try {
            // The whole catalog tree below upperCatalogId comes back as one String built by the
            // delegate; a null id is forwarded as is.
            return templateManager.qryAllTemplateCatalogXml(upperCatalogId);
        } catch (TemplateException e) {
            // Kept ahead of the Exception clause so the delegate's own code, such as
            // TEMPLATE_CATALOG_EXIST, is not replaced by the generic one.
            throw e;
        } catch (Exception e) {
            // SQL failures, runtime errors and any other non-template exception all end up here
            // under TEMPLATE_COMMON, with the original attached as cause.
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板目录创建
     */
    public TemplateCatalogDto addTemplateCatalog(TemplateCatalogDto templateCatalogDto, Long parentId, String clientId)
            throws TemplateException, UOSException {
        try {
            // Returns the catalog DTO produced by the delegate; parentId and clientId are handed
            // over without checks.
            return templateManager.addTemplateCatalog(templateCatalogDto, parentId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板目录修改
     */
    public TemplateCatalogDto modTemplateCatalog(TemplateCatalogDto templateCatalogDto, Long parentCatalogId, String clientId)
            throws TemplateException, UOSException {
        try {
            // parentCatalogId is forwarded next to the DTO, so a move to another parent is decided
            // by the delegate, not here.
            return templateManager.modTemplateCatalog(templateCatalogDto, parentCatalogId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板目录删除
     */
    public void delTemplateCatalog(int templateCatalogId, Long manualId, String clientId) throws UOSException {
        try {
            // The catalog id is a primitive int here, while other catalog calls use Long, so
            // callers cannot pass null and the id must fit in int range.
            templateManager.delTemplateCatalog(templateCatalogId, manualId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 查询模板目录下模板和操作记录
     */
    public String qryTemplateAndDefineByCtgId(int templateCatalogId) throws UOSException {
        try {
            // Returns the delegate's String for the catalog's templates together with their define
            // records.
            return templateManager.qryTemplateAndDefineByCtgId(templateCatalogId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 查询模板目录下模板和操作记录(加入调用区域)
     */
    public String qryTemplateAndDefineByCtgIdAndAreaPathCode(int templateCatalogId, long areaPathCode) throws UOSException {
        try {
            // areaPathCode is a primitive long here, whereas TemplateCustomize passes area path
            // codes as String, so callers must convert before calling.
            return templateManager.qryTemplateAndDefineByCtgIdAndAreaPathCode(templateCatalogId, areaPathCode);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 根据地域查询模板目录下模板
     */
    public String qryTemplateByCtgIdAndAreaPathCode(int templateCatalogId, long areaPathCode) throws UOSException {
        try {
            // Same catalog and area arguments as the method above, but the delegate returns only
            // the templates, without their define records.
            return templateManager.qryTemplateByCtgIdAndAreaPathCode(templateCatalogId, areaPathCode);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板操作记录删除操作
     */
    public void delTemplateDefine(Long templateId, Long defineId, String clientId) throws UOSException {
        try {
            // Takes the same three arguments as delTemplate below; because both only forward,
            // calling the wrong one is not caught here.
            templateManager.delTemplateDefine(templateId, defineId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 删除模板以及对应的模板定义
     */
    public void delTemplate(Long templateId, Long defineId, String clientId) throws UOSException {
        try {
            // Both the template id and the define id are forwarded; the delegate decides how the
            // two removals relate.
            templateManager.delTemplate(templateId, defineId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 激活操作记录开关操作
     */
    public void activateTemplateDefine(long defineId, Long manualId, String clientId) throws UOSException {
        try {
            // defineId is a primitive long, so a null cannot reach the delegate, while manualId
            // stays boxed and may be null.
            templateManager.activateTemplateDefine(defineId, manualId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 更新操作记录失效时间，操作记录状态
     */
    public void inactivateTemplateDefine(long defineId, Long manualId, String clientId) throws UOSException {
        try {
            // Counterpart of activateTemplateDefine, with the same argument types and the same
            // null rules.
            templateManager.inactivateTemplateDefine(defineId, manualId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板新建操作
     */
    public TemplateDto addTemplate(TemplateDto dto, Long manualId, String clientId) throws UOSException {
        try {
            // addTemplate and updateTemplate take manualId in second position, while saveTemplate
            // takes transactionLogId there; mixing them up compiles because both are Long.
            return templateManager.addTemplate(dto, manualId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板更新操作
     */
    public TemplateDto updateTemplate(TemplateDto dto, Long manualId, String clientId) throws UOSException {
        try {
            // Returns the DTO supplied by the delegate; the facade does not merge it with the
            // argument.
            return templateManager.updateTemplate(dto, manualId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板定义新建
     */
    public TemplateDefineDto addTemplateDefine(TemplateDefineDto dto, Long manualId, String clientId) throws UOSException {
        try {
            // Follows the same argument order as addTemplate: DTO, manualId, clientId.
            return templateManager.addTemplateDefine(dto, manualId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板定义更新
     */
    public TemplateDefineDto updateTemplateDefine(TemplateDefineDto dto, String clientId, Long templateId, String xmlUrl)
            throws UOSException {
        try {
            // Unlike the other define calls, clientId comes second here, followed by templateId
            // and xmlUrl.
            return templateManager.updateTemplateDefine(dto, clientId, templateId, xmlUrl);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板保存(新建和修改)
     *
     * @throws UOSException
     */
    public TemplateDto saveTemplate(TemplateDto dto, Long transactionLogId, String clientId) throws UOSException {
        try {
            // Whether this call creates or updates a template is decided by the delegate from the
            // DTO.
            return templateManager.saveTemplate(dto, transactionLogId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板定义保存(新建和修改)
     */
    public TemplateDefineDto saveTemplateDefine(TemplateDefineDto dto, Long transactionLogId, String clientId)
            throws UOSException {
        try {
            // Same create-or-update shape as saveTemplate, applied to a define record.
            return templateManager.saveTemplateDefine(dto, transactionLogId, clientId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 检查当前模板下是否有子模板定义
     *
     * @throws UOSException
     */
    public int qryTacheAreaByTemplateId(Long templateId) throws UOSException {
        try {
            // The delegate's int is returned unchanged; nothing here turns it into a yes or no
            // answer.
            return templateManager.qryTacheAreaByTemplateId(templateId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 查询子模板下最新版本
     *
     * @throws UOSException
     */
    public String qryTacheAreaByTemplateXml(Long templateId) throws UOSException {
        try {
            // Returns the delegate's String for the given template id; a null templateId is
            // forwarded as is.
            return templateManager.qryTacheAreaByTemplateXml(templateId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 查询条件初始化参数接口
     */
    public String[] getTemplateTemplateCond(Long templateId, Long[] templateCondIds) throws UOSException {
        try {
            // Returns a String array built by the delegate from the template id and the listed
            // condition ids; a null or empty array is passed on unchanged.
            return templateManager.getTemplateTemplateCond(templateId, templateCondIds);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板条件新建
     */
    public void AddTemplateTemplateCond(Long templateId, Long templateCondId, Long[] templateCondIds)
            throws UOSException {
        try {
            // Both the single templateCondId and the templateCondIds array are forwarded; this
            // facade does not check that they agree.
            templateManager.AddTemplateTemplateCond(templateId, templateCondId, templateCondIds);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 模板条件删除
     */
    public void delTemplateTemplateCond(Long templateId, Long templateCondId) throws UOSException {
        try {
            // Removes one condition link by template and condition id; delTemplateTemplateCondNew
            // takes a batch of TemplateConfDto instead.
            templateManager.delTemplateTemplateCond(templateId, templateCondId);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * Forwards four boxed keys, any of which may be null at this point, and returns the delegate's
     * Long unchanged.
     */
    public Long queryTemplateDef(Long tacheDefInsId, Long templateCatalogId, Long templateId, Long areaPathCode)
            throws UOSException {
        try {
            return templateManager.queryTemplateDef(tacheDefInsId, templateCatalogId, templateId, areaPathCode);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 删除多条件
     */
    public void delTemplateTemplateCondNew(TemplateConfDto[] dtos) throws UOSException {
        try {
            // The array is forwarded whole, so whatever the delegate throws for it reaches the
            // caller as a single TemplateException.
            templateManager.delTemplateTemplateCondNew(dtos);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    /**
     * 查询模板条件（排除指定条件）
     */
    public String[] getTemplateTemplateCondNew(Long templateId, Long templateCond, Long[] excCondIds) throws UOSException {
        try {
            // Differs from getTemplateTemplateCond by taking one templateCond plus an array of ids
            // to exclude.
            return templateManager.getTemplateTemplateCondNew(templateId, templateCond, excCondIds);
        } catch (TemplateException e) {
            throw e;
        } catch (Exception e) {
            throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
        }
    }

    // 生成模板新版本号
    public String generateNewVersionStr(long templateId) throws TemplateException, SQLException, RequiredException {

        // Nothing is wrapped here: SQLException and RequiredException are rethrown as themselves,
        // and a TemplateException or any unchecked exception is not caught at all, so it also
        // reaches the caller unchanged.
        try {
            return templateManager.generateNewVersionStr(templateId);
        } catch (SQLException e) {
            // These clauses only rethrow, so callers must handle SQLException and
            // RequiredException directly rather than a TEMPLATE_COMMON wrapper.
            throw e;
        } catch (RequiredException e) {
            throw e;
        }

    }
}
