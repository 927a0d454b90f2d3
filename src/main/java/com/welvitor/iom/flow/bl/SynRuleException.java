/*
 * Exception for sync-rule failures that either builds a SynRuleError from an error code or takes a
 * ready one, optionally with a cause.
 */
package com.welvitor.iom.flow.bl;

import com.zterc.uos.UOSException;

public class SynRuleException extends UOSException {

    public SynRuleException(String errorCode) {
        super(new SynRuleError(errorCode));
    }
    
    public SynRuleException(String errorCode, Throwable aThr) {
        super(new SynRuleError(errorCode), aThr);
    }
    public SynRuleException(SynRuleError Err) {
        super(Err);
    }
    /**
     * Unlike the Throwable constructor above, this one passes only the cause's message text to the
     * superclass, and a null e throws NullPointerException here.
     */
    public SynRuleException(SynRuleError Err, Exception e) {
        super(Err, e.getMessage());
    }
}
