/*
 * Exception type for template operations; each constructor passes its UOSError, optional message
 * and optional cause straight to UOSException.
 */
package com.welvitor.iom.template;

import com.zterc.uos.UOSError;
import com.zterc.uos.UOSException;

public class TemplateException extends UOSException {

    public TemplateException(UOSError errcode, String errmsg, Throwable ex) {
        super(errcode, errmsg, ex);
    }

    public TemplateException(UOSError errcode, Throwable ex) {
        super(errcode, ex);
    }

    public TemplateException(UOSError errcode, String errmsg) {
        super(errcode, errmsg);
    }

    public TemplateException(UOSError errcode) {
        super(errcode);
    }
}
