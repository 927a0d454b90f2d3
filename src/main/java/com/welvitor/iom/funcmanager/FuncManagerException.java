/*
 * Checked exception for the function-manager module. It wraps a FuncManagerError that is built
 * from an error code or passed in ready-made.
 */
package com.welvitor.iom.funcmanager;

import com.zterc.uos.UOSException;

public class FuncManagerException extends UOSException {

	public FuncManagerException(String errorCode)
	{
	    super(new FuncManagerError(errorCode));
	}

	  public FuncManagerException(String errorCode, Throwable e)
	  {
	    super(new FuncManagerError(errorCode), e);
	  }

	  public FuncManagerException(FuncManagerError err)
	  {
	    super(err);
	  }

	  public FuncManagerException(FuncManagerError err, Exception ex)
	  {
	    // Only ex's message text is passed on, not ex itself, and a null ex throws
	    // NullPointerException here.
	    super(err, ex.getMessage());
	  }
}
