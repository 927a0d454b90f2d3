/*
 * Error type whose constants are message keys. initialize fetches both the user message and its
 * resolution text from the MessageResources bundle. For a key k it reads k and "RESOLV_" + k, so
 * IMAG_ERR001 needs the entries IMAG_ERR001 and RESOLV_IMAG_ERR001. Constants are grouped by
 * feature through their prefixes, and ImageManager raises IMAGCATG_NAME_VALIDATE wrapped in a
 * PBException.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class PBError extends UOSError {
    /**
     * Loaded once when the class initializes. ResourceBundle.getBundle throws
     * MissingResourceException if the bundle cannot be found, which fails class initialization.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.system.MessageResources");

    //数据校验
    /**业务对象分类命名不能重复**/
    public static final String BUSIOBJCTG_VALIDATE  = "BUSIOBJ_ERR001";
    /**
     * Keys without a doc comment still need both bundle entries; their meaning lives only in the
     * bundle text.
     */
    public static final String BUSIOBJCTG_CODE_VALIDATE  = "BUSIOBJ_ERR006";
    /**业务对象编码不能重复**/
    public static final String BUSIOBJ_VALIDATE  = "BUSIOBJ_ERR002";
    /** 业务对象参数命名不能重复**/
    public static final String BUSIOBJ_CODE_VALIDATE  = "BUSIOBJ_ERR007";
    public static final String PARAM_VALIDATE  = "BUSIOBJ_ERR003";
    public static final String SERVICE_NAME_VALIDATE  = "BUSIOBJ_ERR004";
    public static final String SQL_VALIDATE  = "BUSIOBJ_ERR005";

    /** 图片分类名称不能重复**/
    public static final String IMAGCATG_NAME_VALIDATE  = "IMAG_ERR001";
    public static final String IMAGCATG_VALIDATE  = "IMAG_ERR002";
    public static final String IMAG_NAME_VALIDATE  = "IMAG_ERR003";
    
    //系统日志
	/**在数据表中查询日志类型异常**/
    public static final String LOG_TYPE_FIND_ERROR = "SYSTEMLOGGER_ERROR001";
    /**向系统数据库中插入系统日志基本信息表时发生异常**/
    public static final String LOG_BASE_ADD_ERROR="SYSTEMLOGGER_ERROR002";
    /**获取序列Sequence异常**/
    public static final String LOG_SEQUENCE_ERROR="SYSTEMLOGGER_ERROR003";
    /**向系统数据库中插入系统人员在离职日志表时发生异常**/
    public static final String LOG_STAFFONLINE_ADD_ERROR="SYSTEMLOGGER_ERROR004";
    /**向系统数据库中插入系统异常日志表时发生异常**/
    public static final String LOG_EXCEPTION_ADD_ERROR="SYSTEMLOGGER_ERROR005";
    /**向系统数据库中插入系统接口调用日志表时发生异常**/
    public static final String LOG_INTERFACE_ADD_ERROR="SYSTEMLOGGER_ERROR006";
    /**向系统数据库中插入系统定时操作日志操作时发生异常**/
    public static final String LOG_TIMING_ADD_ERROR="SYSTEMLOGGER_ERROR007";
    /** JMS-向JMS-MQ注册消息时发生异常**/
    public static final String LOG_JMS_OPERATION_ERROR="SYSTEMLOGGER_ERROR008";
    /**在数据表中查询系统日志基本信息异常**/
    public static final String LOG_BASE_FIND_ERROR="SYSTEMLOGGER_ERROR009";
    /**在数据表中查询系统人员在离职日志信息异常**/
    public static final String LOG_STAFFONLINE_FIND_ERROR="SYSTEMLOGGER_ERROR010";
    /**在数据表中查询系统异常日志信息异常**/
    public static final String LOG_EXCEPTION_FIND_ERROR="SYSTEMLOGGER_ERROR011";
    /**在数据表中查询系统接口调用日志信息异常**/
    public static final String LOG_INTERFACE_FIND_ERROR="SYSTEMLOGGER_ERROR012";
    /**在数据表中查询系统定时操作日志异常**/
    public static final String LOG_TIMING_FIND_ERROR="SYSTEMLOGGER_ERROR013";
    /**获取SystemLogger的Local的Bean实例异常**/
    public static final String SYSTEMLOGGER_JNDI_ERROR="SYSTEMLOGGER_ERROR014";
    /**生成接口日志的session接口实例异常**/
    public static final String INTERFACE_EJB_ERROR="SYSTEMLOGGER_ERROR015";
    /**将异常堆栈信息保存成blob字符串发生异常**/
    public static final String SET_STACK_BLOB_ERROR="SYSTEMLOGGER_ERROR016";
    /**日志类型翻译异常**/
    public static final String LOG_TYPE_TRANSLATE_ERROR="SYSTEMLOGGER_ERROR017";
    /**注册日志消息时时间类型不能为空**/
    public static final String LOG_DTO_DATEREQUIRED_ERROR="SYSTEMLOGGER_ERROR018";
    /**删除日志时发生错误**/
    public static final String LOG_DELETE_ERROR="SYSTEMLOGGER_ERROR019";
    /**进行数据备份时发生异常**/
    public static final String LOG_BACKUP_ERROR="SYSTEMLOGGER_ERROR020";
    /**统计要删除的数据数量时发生异常**/
    public static final String LOG_DELETE_COUNT_ERROR="SYSTEMLOGGER_ERROR021";

    //我的菜单
    /**自定义菜单不能重复**/
    public static final String MY_MENU_VALIDATE  = "SYSTEMMYMENU_ERROR001";
    /**增加我的菜单异常**/
    public static final String ADD_MY_MENU_ERROR  = "SYSTEMMYMENU_ERROR002";
    /**删除我的菜单异常**/
    public static final String DEL_MY_MENU_ERROR  = "SYSTEMMYMENU_ERROR003";

    //按钮
    /**按钮查询异常**/
    public static final String QRY_MY_BTN_ERROR  = "SYSTEM_BUTTON_ERROR001";
    
    
    
    /**
     * The code is handed to UOSError, which decides when initialize runs.
     */
    public PBError(String errCode) {

        super(errCode);
    }

    @Override
	public void initialize(String errCode) {

        // ResourceBundle.getString throws MissingResourceException when a key is absent, so a new
        // constant without bundle entries fails when its message is resolved.
        setErrorMessage(messageRes.getString(errCode));
        // The resolution text is looked up under the same code with the RESOLV_ prefix, e.g.
        // RESOLV_SYSTEM_BUTTON_ERROR001.
        setErrorResolve(messageRes.getString("RESOLV_" + errCode));
    }

}
