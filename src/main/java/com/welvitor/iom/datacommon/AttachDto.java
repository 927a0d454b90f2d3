/*
 * Serializable attachment holder whose content is a whole byte array, so the full content travels
 * with the object when it is serialized.
 */
package com.welvitor.iom.datacommon;

import java.io.Serializable;

/**
 * 附件: 附件id、附件名、附件内容
 */
public class AttachDto implements Serializable {
	//附件id
	private Long attachId;

	//附件名
	private String attachName;

	//附件内容
	private byte[] attachFile;

	public AttachDto() {
	}

	public Long getAttachId() {
		return attachId;
	}

	public void setAttachId(Long attachId) {
		this.attachId = attachId;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(byte[] attachFile) {
		this.attachFile = attachFile;
	}
}
