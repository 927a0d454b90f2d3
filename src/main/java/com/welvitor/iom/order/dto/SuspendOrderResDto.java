/*
 * Serializable pairing of an id with a ResTypeDto. Both fields start null and are stored as given,
 * and instances compare by identity because no equals is declared.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.system.dto.ResTypeDto;

import java.io.Serializable;

/**
 * <p>Class&nbsp;Name:SuspendOrderResDto</p>
 */
public class SuspendOrderResDto implements Serializable  {

    /**
	 * 自增ID
	 */
	private Long id;
	private ResTypeDto resTypeDto;
	
	public Long getId() {
		return id;
	}
	public ResTypeDto getResTypeDto() {
		return resTypeDto;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setResTypeDto(ResTypeDto resTypeDto) {
		this.resTypeDto = resTypeDto;
	}
	
	
}
