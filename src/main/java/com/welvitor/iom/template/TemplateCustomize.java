/*
 * Gives print-template queries, template print maintenance and design, business-object lookups and
 * archive printing a single entry point, forwarding each call to a business-layer
 * TemplateCustomize created in the constructor. Every single-item method follows one error rule: a
 * TemplateException from the delegate is rethrown unchanged, and any other exception becomes a
 * TemplateException with the TEMPLATE_COMMON code and the original as cause. The batch query
 * differs: it wraps nothing, catches each order's failure, and returns the successful results
 * followed by one array of the failed order codes.
 */
package com.welvitor.iom.template;

import com.zterc.uos.UOSException;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 模板配置
 */
public class TemplateCustomize {
  /**
   * 声明日志记录器静态实体
   */
  static public final Logger logger = Logger.getLogger(TemplateCustomize.class);
  /**
   * Business-layer class with the same simple name, so it must be fully qualified here; the
   * constructor is the only place that assigns it.
   */
  private com.welvitor.iom.template.bl.TemplateCustomize templateCustomize = null;

  /**
   * 构造函数
   */
  public TemplateCustomize() throws UOSException {
    super();
    // If creating the delegate throws UOSException, that exception leaves the constructor and no
    // facade is produced.
    templateCustomize = new com.welvitor.iom.template.bl.TemplateCustomize();
  }

  /**
   * 初始化国际化资源（空实现）
   */
  public void initI18nRes() {
  }

  /**
   * 查询工单打印模板
   */
  public Object[] qryPrintTemplate(long activeWorkOrderInsId, String code, String areaPathCode) throws TemplateException, SQLException {
    try {
      // activeWorkOrderInsId is a primitive long, so a null id cannot reach the delegate; code and
      // areaPathCode are passed on as received.
      return templateCustomize.qryPrintTemplate(activeWorkOrderInsId, code, areaPathCode);
    } catch (TemplateException e) {
      // Caught before the general Exception clause so the delegate's specific error code survives;
      // Java rejects the reverse order as unreachable.
      throw e;
    } catch (Exception e) {
      // Any other exception, checked or unchecked, is reported under TEMPLATE_COMMON with the
      // original kept as the cause.
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }

  /** 工单批量打印模板查询全部，如果存在异常则跳过并记录 */
  public Object[] qryPrintTemplateBatch(Long[] activeWorkOrderInsIds, String[] activeWorkOrderCode, String[] areaPathCode)
      throws TemplateException {
    // Holds one Object[] result per successful work order, in input order.
    List objsList = new ArrayList();
    List failNameList = new ArrayList();
    // The three arrays are read in parallel by i, so the code and area arrays must be at least as
    // long as activeWorkOrderInsIds.
    for (int i = 0; i < activeWorkOrderInsIds.length; i++) {
      try {
        // A null id element fails when unboxed to long; like any delegate error it is caught
        // below, so one bad order never stops the batch.
        objsList.add(templateCustomize.qryPrintTemplate(activeWorkOrderInsIds[i], activeWorkOrderCode[i], areaPathCode[i]));
      } catch (Exception e) {
        // Failures are recorded by order code, not by id, and the stack trace goes to standard
        // error rather than the class logger.
        failNameList.add(activeWorkOrderCode[i]);
        e.printStackTrace();
      }
    }
    // The failed-code array is always appended as the last element, even when empty; for three
    // orders where the second fails, the result is [result0, result2, [code1]].
    objsList.add(failNameList.toArray());
    return objsList.toArray();
  }

  /** 模板打印维护 */
  public void createPrintTemplate(TemplateDto templateDto, Long[] busiParamIds, Long[] templIds) throws TemplateException,
      UOSException {
    try {
      templateCustomize.createPrintTemplate(templateDto, busiParamIds, templIds);
    } catch (TemplateException e) {
      throw e;
    } catch (Exception e) {
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }

  /** 模板打印配置 */
  public void designerPrintTemplate(TemplateDefineDto templateDefineDto, Long[] selectedFlag, Long[] hiddenFlag, Long[] selectedCondFlag, Long condType, String importXml)
      throws TemplateException, UOSException, SQLException {
    try {
      // The flag arrays, condType and importXml are forwarded untouched; this facade checks none
      // of them.
      templateCustomize.designerPrintTemplate(templateDefineDto, selectedFlag, hiddenFlag, selectedCondFlag, condType, importXml);
    } catch (TemplateException e) {
      throw e;
    } catch (Exception e) {
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }

  /** 查询所有模板业务对象 */
  public BusinessObjDto[] qryAllBusinessObj() throws TemplateException {
    try {
      return templateCustomize.qryAllBusinessObj();
    } catch (TemplateException e) {
      throw e;
    } catch (Exception e) {
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }

  /** 查询模板业务对象参数 */
  public BusinessParamDto[] qryParamByBusinessObjId(long businessObjId) throws TemplateException {
    try {
      return templateCustomize.qryParamByBusinessObjId(businessObjId);
    } catch (TemplateException e) {
      throw e;
    } catch (Exception e) {
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }

  /** 查询全量模板业务对象参数 */
  public BusinessParamDto[] qryParamForInput() throws TemplateException {
    try {
      return templateCustomize.qryParamForInput();
    } catch (TemplateException e) {
      throw e;
    } catch (Exception e) {
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }

  /** 工单归档打印 */
  public void saveArchivePrint(boolean printFlag, long activeWorkOrderInsId, String userId,
      WorkOrderExtendDto[] params) throws SQLException, UOSException {
    // The TemplateException rethrown or created below fits the declared throws clause because
    // TemplateException extends UOSException.
    try {
      templateCustomize.saveArchivePrint(printFlag, activeWorkOrderInsId, userId, params);
    } catch (TemplateException e) {
      throw e;
    } catch (Exception e) {
      throw new TemplateException(new TemplateError(TemplateError.TEMPLATE_COMMON), e);
    }
  }
}
