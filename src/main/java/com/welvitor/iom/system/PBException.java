package com.welvitor.iom.system;

import com.zterc.uos.UOSException;

public class PBException extends UOSException {
    /**
     * 建造函数
     *
     * @param error 错误对象
     */
    public PBException(PBError error) {

        super(error);
    }

    /**
     * 建造函数
     *
     * @param error 错误对象
     * @param e 异常对象
     */
    public PBException(PBError error, Exception e) {

        // Only the cause's message is passed on, not the exception itself, so its stack trace is
        // not attached.
        super(error, e.getMessage());

    }

}
