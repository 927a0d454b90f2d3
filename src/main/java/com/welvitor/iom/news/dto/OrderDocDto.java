/*
 * Serializable bean holding a document id, its file name and its raw bytes, each through a plain
 * getter and setter.
 */
package com.welvitor.iom.news.dto;

import java.io.Serializable;

/**
 * 定单文档
 */
public class OrderDocDto implements Serializable {
	//文档id
	private Long id;

	//文件名
	private String fileName;

	//文档内容
	private byte[] documentContent;

	public OrderDocDto() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns the same byte array that was set, not a copy.
	 */
	public byte[] getDocumentContent() {
		return documentContent;
	}

	public void setDocumentContent(byte[] documentContent) {
		this.documentContent = documentContent;
	}
}
