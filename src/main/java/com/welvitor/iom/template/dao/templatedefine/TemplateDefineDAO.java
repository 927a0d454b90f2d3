package com.welvitor.iom.template.dao.templatedefine;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.template.dto.TemplateDefineDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Persistence contract for template definitions, their versions and stored XML content; callers
 * get an implementation only through TemplateDefineDAOFactory.getDAO, which picks it by database
 * type, so every method here must exist in each database-specific class. Versions move between
 * active and inactive states through the activate, inactivate and force-inactivate calls, which
 * return an int. Raw List results carry no element type, so callers cast entries themselves.
 * Content is passed as byte arrays, either per definition or per work order.
 */
public interface TemplateDefineDAO
{

 

  /**
   * 新增一对象
   * 
   * @param dto
   * @return
   * @throws SQLException
   * @throws RequiredException
   * @throws TooLongException
   */
  public TemplateDefineDto insertTemplateDefine(TemplateDefineDto dto)
      throws SQLException, RequiredException, TooLongException;

  /**
   * 更新一对象
   * 
   * @param dto
   * @return
   * @throws SQLException
   * @throws RequiredException
   * @throws TooLongException
   */
  public int updateTemplateDefine(TemplateDefineDto dto) throws SQLException, RequiredException, TooLongException;

  /**
   * 删除一对象
   * 
   * @param templateDefineId
   * @return
   * @throws SQLException
   * @throws RequiredException
   */
  public int deleteTemplateDefine(long templateDefineId) throws SQLException, RequiredException;

  /**
   * 根据Id查找一对象
   * 
   * @param templateDefineId
   * @return
   * @throws SQLException
   * @throws RequiredException
   */
  public TemplateDefineDto selectTemplateDefineById(long templateDefineId) throws SQLException, RequiredException;

  /**
   * 根据模板Id查找所有的定义
   * 
   * @param templateId
   * @return
   * @throws SQLException
   * @throws RequiredException
   */
  public List selectDefineByTemplateId(long templateId) throws SQLException, RequiredException;

  /**
   * 查找所有的定义
   * 
   * @return
   * @throws SQLException
   * @throws RequiredException
   */
  public List selectAllTemplateDefine() throws SQLException, RequiredException;

  /**
   * 根据版本ID查询定义
   * 
   * @param templateDefId
   * @return
   * @throws SQLException
   */
  public TemplateDefineDto selectTemplateDefByDefId(long templateDefId) throws SQLException;

  /**
   * 根据根版本ID查询生效的定义版本
   * 
   * @param rootId
   * @return
   * @throws SQLException
   */
  public List selectActiveTemplateDefine(long rootId) throws SQLException;

  /**
   * 把版本状态[active] 变为 [inactive]
   * 
   * @param templateDefId
   * @return
   * @throws SQLException
   */
  public int inactivateTemplateDefine(long templateDefId) throws SQLException;

  /**
   * 把版本状态[inactive] 变为[active]
   * 
   * @param templateDefId
   * @return
   * @throws SQLException
   */
  public int activateTemplateDefine(long templateDefId) throws SQLException;

  /**
   * 把版本状态[active] 变为 [inactive]
   * 
   * @param rootId
   * @return
   * @throws SQLException
   */
  public int inactivateTemplateDefineByForce(long rootId) throws SQLException;

  /**
   * 根据版本查询定义此版本的个数
   * 
   * @param defVersion
   * @return
   * @throws SQLException
   */
  public int selectDefCountByVesion(String defVersion) throws SQLException;

  /**
   * 查询定义是否有在状态为[active]或[inactive]的工单中使用；
   * 
   * @param dto
   * @return
   * @throws SQLException
   */
  public List qryTemplateDefineValid(TemplateDefineDto dto) throws SQLException;

  /**
   * 查询在更新时，定义是否有在状态为[active]或[inactive]的工单中使用；
   * 
   * @param dto
   * @return
   * @throws SQLException
   */
  public List qryUpdateTemplateDefineValid(TemplateDefineDto dto) throws SQLException;

  /**
   * 查询父版本使用的个数，用以判断版本是否相同；
   * 
   * @param dto
   * @return
   * @throws SQLException
   */
  public List qryTemplateDefineVersion(TemplateDefineDto dto) throws SQLException;

  /**
   * 新增一对象（包括定义内容）
   * 
   * @param dto
   * @return
   * @throws SQLException
   * @throws RequiredException
   * @throws TooLongException
   */
  public TemplateDefineDto insertTemplateDefineAll(TemplateDefineDto dto)
      throws SQLException, RequiredException, TooLongException;

  /**
   * 设置生成XML文件内容
   * 
   * @param templateDefineId
   * @param content
   * @throws SQLException
   */
  public void setTemplateDefineContent(long templateDefineId, byte[] content) throws SQLException;

  /**
   * 获取模板批量内容
   * 
   * @param templateDefineId
   *          模板批量ID
   * @return 模板内容
   * @throws SQLException
   */
  public byte[] getDefineContent(long templateDefineId) throws SQLException;

  /**
   * 设置工单定义文件内容
   * 
   * @param orderId
   *          工单ID
   * @param content
   *          模板内容
   * @throws SQLException
   */
  public void setWorkOrderContent(long orderId, byte[] content) throws SQLException;

  /**
   * 获取工单定义文件内容
   * 
   * @param orderId
   *          工单ID
   * @return 模板内容
   * @throws SQLException
   */
  public byte[] getWorkOrderContent(long orderId) throws SQLException;
}
