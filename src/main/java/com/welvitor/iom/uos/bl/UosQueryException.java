/*
 * Query-layer exceptions; each constructor either wraps a code string in a new UosQueryError or
 * takes one already built.
 */
package com.welvitor.iom.uos.bl;

import com.zterc.uos.UOSException;

public class UosQueryException extends UOSException
{
	public UosQueryException(String code)
	{
	 	super(new UosQueryError(code));
	}
	public UosQueryException(String code,Throwable t)
	{

	  	super(new UosQueryError(code),t);

	}
	public UosQueryException(String code,String msg)
	{
	  	super(new UosQueryError(code),msg);
	}
	public UosQueryException(UosQueryError err)
	{
		super(err);
	}
	public UosQueryException(UosQueryError err,Exception e)
	{
		// Only the cause's message is kept, passed on as the message text.
		super(err,e.getMessage());
	}
}
