/*
 * Carries one order attachment: its id, its file name and its whole content as bytes.
 */
package com.welvitor.iom.orderdesign.dto;

import java.io.Serializable;

/**
 * IomDocDto.java <br>
 * dto类: 定单附件 (EOMS_ORDER_DOC)
 */
public class IomDocDto implements Serializable {
	private Long id;
	private String fileName;
	private byte[] documentContent;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }

	/**
	 * The getter returns and the setter stores the same byte array, so writing into it changes
	 * this DTO's content; it is null until set.
	 */
	public byte[] getDocumentContent() { return documentContent; }
	public void setDocumentContent(byte[] documentContent) { this.documentContent = documentContent; }
}
