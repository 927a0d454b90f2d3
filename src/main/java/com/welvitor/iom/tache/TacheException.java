/*
 * Wraps tache failures as UOSException, using either a given TacheError or the generic
 * TACHE_COMMON error with the caught exception's message.
 */
package com.welvitor.iom.tache;

import com.zterc.uos.UOSException;

public class TacheException extends UOSException {

	public TacheException(Exception exp) {

        super(new TacheError(TacheError.TACHE_COMMON), exp.getMessage());

    }
	
    public TacheException(TacheError err) {
        super(err);
    }
	
	public TacheException(TacheError err, Exception exp) {
        super(err, exp.getMessage());
    }
}
