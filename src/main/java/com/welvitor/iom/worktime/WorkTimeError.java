/*
 * Error type for the work-time module. The constants are the codes that callers such as
 * HolidayManager pass in. initialize resolves a code into a message and a resolution text from the
 * MessageResources bundle. The bundle is loaded once when the class is initialized, so a missing
 * bundle fails class loading rather than a single lookup.
 */
package com.welvitor.iom.worktime;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class WorkTimeError extends UOSError{

	private static final transient ResourceBundle messageRes =
		ResourceBundle.getBundle("com.welvitor.iom.worktime.MessageResources");


	public static final String SEQUENCE_ERROR = "WORKTIME_ERR001"; // 获取序列号出错
	public static final String HOLIDAY_SYSTEM_ADD_ERROR = "WORKTIME_ERR002"; // 添加节假日体系时错误
	public static final String HOLIDAY_SYSTEM_UPDATE_ERROR = "WORKTIME_ERR003";//修改节假日体系时出错
	public static final String HOLIDAY_SYSTEM_DELETE_ERROR = "WORKTIME_ERR004";// 删除节假日体系时出错
	public static final String HOLIDAY_SYSTEM_FIND_ERROR = "WORKTIME_ERR005";// 查询节假日体系时出错
	public static final String HOLIDAY_ADD_ERROR = "WORKTIME_ERR006"; // 添加节假日时错误
	public static final String HOLIDAY_UPDATE_ERROR = "WORKTIME_ERR007";//修改节假日时出错
	public static final String HOLIDAY_DELETE_ERROR = "WORKTIME_ERR008";// 删除节假日时出错
	public static final String HOLIDAY_FIND_ERROR = "WORKTIME_ERR009"; // 查询节假日时错误
	public static final String FIELD_REQUIRED_ERROR = "WORKTIME_ERR010"; // 必填项错误
	public static final String TIME_PARSE_ERROR = "WORKTIME_ERR011";//时间转换错误
	public static final String WORK_TIME_ADD_ERROR = "WORKTIME_ERR012"; // 添加特定时间段时错误
	public static final String WORK_TIME_UPDATE_ERROR = "WORKTIME_ERR013"; // 修改特定时间段时错误
	public static final String WORK_TIME_DELETE_ERROR = "WORKTIME_ERR014"; // 删除特定时间段时错误
	public static final String WORK_TIME_FIND_ERROR = "WORKTIME_ERR015"; // 查询特定时间段时错误

	public WorkTimeError(String errorCode){
		super(errorCode);

	}

	public void initialize(String errorCode) {
    	// Both keys must exist in the bundle: the message under the code itself and the resolution
    	// under "RESOLV_" plus the code, for example RESOLV_WORKTIME_ERR001. Otherwise getString
    	// throws MissingResourceException.
    	this.setErrorMessage(messageRes.getString(errorCode));
    	this.setErrorResolve(messageRes.getString("RESOLV_"+errorCode));

    }
}
