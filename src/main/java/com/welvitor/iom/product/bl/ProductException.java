/*
 * Wraps a ProductError in a UOSException, either built from an error code or passed in directly,
 * optionally with a cause.
 */
package com.welvitor.iom.product.bl;

import com.zterc.uos.UOSException;

/**
 * 产品异常
 */
public class ProductException extends UOSException {

    public ProductException(String errorCode)
    {
        super(new ProductError(errorCode));
    }

    public ProductException(String errorCode, Throwable cause)
    {
        super(new ProductError(errorCode), cause);
    }

    public ProductException(ProductError error)
    {
        super(error);
    }

    public ProductException(ProductError error, Exception ex) {
        // Only the cause's message is kept, not the exception itself.
        super(error, ex.getMessage());
    }

}
