/*
 * Error descriptor for sync-rule failures that carries one of the two error-code constants below
 * and, in initialize, sets its resolution text from a resource bundle using a key derived from the
 * code.
 */
package com.welvitor.iom.flow.bl;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class SynRuleError extends UOSError {

    public static final String SYN_RULE_NOT_FOUND_ERROR = "synrule-error-0001";
    public static final String QRY_SYN_RULE = "synrule-error-0002";

    private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.flow.bl.Resources");

    public SynRuleError(String errorCode) {
        super(errorCode);
    }
    
    public void initialize(String errorCode) {

        // For code synrule-error-0002 the key is resolve-synrule-error-0002, and
        // ResourceBundle.getString throws MissingResourceException if the bundle has no such key.
        String key = "resolve-" + errorCode;
        setErrorResolve(messageRes.getString(key));
    }
}
