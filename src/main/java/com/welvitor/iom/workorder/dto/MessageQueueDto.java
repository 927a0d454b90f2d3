/*
 * Names a message queue with an id, a call path and a channel name. Accessors store and return the
 * four fields unchanged. equals, hashCode and toString each use all four fields in the same order,
 * so equal instances share a hash code.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;

public class MessageQueueDto implements Serializable {

	private Long id;
	private String messageQueueName;
	private String callPath;
	private String channelName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id=id;
	}

	public String getMessageQueueName() {
		return messageQueueName;
	}

	public void setMessageQueueName(String messageQueueName) {
		this.messageQueueName=messageQueueName;
	}

	public String getCallPath() {
		return callPath;
	}

	public void setCallPath(String callPath) {
		this.callPath=callPath;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName=channelName;
	}

	/**
	 * Two nulls in the same field count as a match. Any other pair of values is compared with that
	 * field's equals.
	 */
	public boolean equals(Object pOther) {
		if(this==pOther) {
			return true;
		}
		if(!(pOther instanceof MessageQueueDto)) {
			return false;
		}
		MessageQueueDto castOther=(MessageQueueDto)pOther;
		return( (this.id==null?castOther.id==null:this.id.equals(castOther.id)) &&
			(this.messageQueueName==null?castOther.messageQueueName==null:this.messageQueueName.equals(castOther.messageQueueName)) &&
			(this.callPath==null?castOther.callPath==null:this.callPath.equals(castOther.callPath)) &&
			(this.channelName==null?castOther.channelName==null:this.channelName.equals(castOther.channelName))
		);
	}

	/**
	 * With all four fields null the result is 17*37^4 = 31860737. Each field that is set adds its
	 * own hash before the next multiply by 37.
	 */
	public int hashCode() {
		int hashCode=17;
		hashCode=hashCode*37+(this.id==null?0:this.id.hashCode());
		hashCode=hashCode*37+(this.messageQueueName==null?0:this.messageQueueName.hashCode());
		hashCode=hashCode*37+(this.callPath==null?0:this.callPath.hashCode());
		hashCode=hashCode*37+(this.channelName==null?0:this.channelName.hashCode());
		return hashCode;
	}

	/**
	 * Nulls print as null, and the values are joined with ", ".
	 */
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append(id).append(", ")
			.append(messageQueueName).append(", ")
			.append(callPath).append(", ")
			.append(channelName);
		return buffer.toString();
	}
}
