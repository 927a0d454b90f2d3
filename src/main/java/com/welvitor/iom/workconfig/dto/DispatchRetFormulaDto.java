package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;

 /**
  * Serializable result holder: an array of dispatch rows plus totalSize, which is set on its own
  * and need not equal the array length.
  */
 public class DispatchRetFormulaDto implements Serializable {

	 /**
	  * Passed through as is, so the caller and this holder share the array.
	  */
	 private DispatchDto []dispatchDtos;
	 
	 private Long totalSize;

	/**
	 * @return the totalSize
	 */
	public Long getTotalSize() {
		return totalSize;
	}

	/**
	 * @return the dispatchDtos
	 */
	public DispatchDto[] getDispatchDtos() {
		return dispatchDtos;
	}

	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * @param dispatchDtos the dispatchDtos to set
	 */
	public void setDispatchDtos(DispatchDto[] dispatchDtos) {
		this.dispatchDtos = dispatchDtos;
	}
	 
	 
}
