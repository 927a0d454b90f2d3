/*
 * Serializable, comparable holder for a reason record whose identity is its id alone. equals,
 * hashCode and compareTo read only id, and each throws NullPointerException when an id it reads is
 * null. fromProcessDefineExceptionDto builds a fresh instance from a ProcessDefineExceptionDto,
 * logging the values before and after copying.
 */
package com.welvitor.iom.tache.dto;

import com.zterc.uos.workflow.processdefinition.dto.ProcessDefineExceptionDto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class UosReturnReasonDto implements Serializable, Comparable {
	private static Logger _logger =Logger.getLogger(UosReturnReasonDto.class);
	public static void main(String[] asdf) {

	}
	/**
	 * Ignores the instance it is called on and returns a new object with catalog id, catalog name,
	 * id and reason name copied; reasonType and state stay null. The id is converted with
	 * Long.valueOf before it is stored, and a null argument throws at the first log call.
	 */
	public UosReturnReasonDto fromProcessDefineExceptionDto(ProcessDefineExceptionDto processDefineExceptionDto){
		_logger.info("原因大类ID:"+processDefineExceptionDto.getReasoncatalogid()+" 原因大类名称:"+processDefineExceptionDto.getReasoncatalogname());
		_logger.info("原因ID:"+processDefineExceptionDto.getReasonid()+" 原因名称:"+processDefineExceptionDto.getReasonname());	
		
		UosReturnReasonDto ReasonDto = new UosReturnReasonDto();
		ReasonDto.setCatalogId(processDefineExceptionDto.getReasoncatalogid());
		ReasonDto.setCatalogName(processDefineExceptionDto.getReasoncatalogname());
		ReasonDto.setId(Long.valueOf(processDefineExceptionDto.getReasonid()));
		ReasonDto.setReasonName(processDefineExceptionDto.getReasonname());
		_logger.info("原因大类ID:"+ReasonDto.getCatalogId()+" 原因大类名称:"+ReasonDto.getCatalogName());
		_logger.info("原因ID:"+ReasonDto.getId()+" 原因名称:"+ReasonDto.getReasonName());	
		
		return ReasonDto;
	}

	/**
	 * 标识
	 */
	private Long id;

	/**
	 * 退单类型
	 */
	private String reasonType;

	/**
	 * 退单原因名称
	 */
	private String reasonName;

	/**
	 * 退单原因大类ID
	 */
	private String catalogId;

	/**
	 * 退单原因大类名称
	 */
	private String catalogName;

	/**
	 * 状态
	 */
	private String state;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReasonType() {
		return reasonType;
	}

	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public String getReasonName() {
		return reasonName;
	}

	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	/**
	 * The context argument is ignored; the stored state is returned as it is.
	 */
	public String getState(Object context) {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Truncates id to its low 32 bits, so ids 5 and 4294967301 share hash 5; this still agrees
	 * with equals, which compares the full long value.
	 */
	public int hashCode() {
		return (int) id.longValue();
	}

	/**
	 * Orders by id, ascending, through Long.compareTo; an argument of another type returns 0
	 * instead of throwing.
	 */
	public int compareTo(Object obj) {
		try {
			UosReturnReasonDto tc = (UosReturnReasonDto) obj;
			return getId().compareTo(tc.getId());
		} catch (ClassCastException e) {
			return 0;
		}
	}

	public boolean equals(Object aObj) {
		if (aObj instanceof UosReturnReasonDto) {
			return ((UosReturnReasonDto) aObj).getId().longValue() == this.id
					.longValue();
		}
		return false;
	}

	private void writeObject(ObjectOutputStream oStream) throws IOException {
		oStream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream oStream)
			throws ClassNotFoundException, IOException {
		oStream.defaultReadObject();
	}

}
