/*
 * Carries a WorkTimeError as a UOSException; the two-argument constructor passes on only the
 * cause's message.
 */
package com.welvitor.iom.worktime;

import com.zterc.uos.UOSException;

public class WorkTimeException extends UOSException{
	
	public WorkTimeException(WorkTimeError error) {
		super(error);
	}
	
	public WorkTimeException(WorkTimeError error, Exception e) {
		super(error, e.getMessage());
	}
}
