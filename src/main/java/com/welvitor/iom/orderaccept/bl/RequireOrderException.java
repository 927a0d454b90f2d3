/*
 * Wraps order-module failures in UOSException, building or taking a RequireOrderError for the
 * error code and optionally attaching a cause.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;

/**
 * <p>Title: 定单异常处理</p>
 * <p>Description: 定单异常处理描述类，订单模块异常处理类</p>
 * <p>此异常类继承UOSException</p>
 *
 */

public class RequireOrderException extends UOSException {
    public RequireOrderException(String errorMessage) {
        super(new RequireOrderError(errorMessage));
    }

    public RequireOrderException(String errorMessage, Throwable cause) {
        super(new RequireOrderError(errorMessage), cause);
    }

    public RequireOrderException(RequireOrderError error) {
        super(error);
    }

    public RequireOrderException(RequireOrderError error, Exception ex) {
        // Only ex's message text is passed on, not ex itself; a null ex throws
        // NullPointerException here.
        super(error, ex.getMessage());
    }
}
