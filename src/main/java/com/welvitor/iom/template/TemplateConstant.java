package com.welvitor.iom.template;

/**
 * 模板共用常量
 */
public final class TemplateConstant {

  /** 打印元素标记前缀 */
  public static final String PRINTELEM_PRENAME = "pt";
}
