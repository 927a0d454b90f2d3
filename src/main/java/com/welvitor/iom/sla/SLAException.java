/*
 * Wraps an SLAError, optionally carrying a cause's message, as a UOSException; the Exception-only
 * form uses SLA_COMMON.
 */
package com.welvitor.iom.sla;

import com.zterc.uos.UOSException;

public class SLAException extends UOSException
{

	@SuppressWarnings("deprecation")
	public SLAException(Exception ex)
	{
		super(new SLAError(SLAError.SLA_COMMON),ex.getMessage());
	}
	
	public SLAException(SLAError error)
	{
		super(error);
	}
	
	public SLAException(SLAError error, Exception ex)
	{
		super(error,ex.getMessage());
	}	
}
