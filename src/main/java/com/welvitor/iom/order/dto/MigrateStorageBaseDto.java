/*
 * Links one indepProdInstId inside a relocation batch (migrateProjBatchId) to an old and a new
 * resource assignment. Each assignment is carried twice, as an id and as a full ResAssignDto. The
 * id and the object are separate fields with separate setters, so setting newResAssignDto does not
 * change newResAssignId, and either one may be null while the other is set.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.ResAssignDto;

import java.io.Serializable;

public class MigrateStorageBaseDto implements Serializable{
	
		private Long id;
		
		private Long indepProdInstId;
		
		private Long migrateProjBatchId;
		
		private Long oldResAssignId;
		
		private Long newResAssignId;
		
		/**
		 * Stores the ResAssignDto reference passed in, not a copy, so later changes made to that
		 * object through another reference show up here as well.
		 */
		private ResAssignDto newResAssignDto;
		
		private ResAssignDto oldResAssignDto;
		
		public void setId(Long value){
			this.id = value;
		}
		public Long getId(){
			return this.id;
		}
		public void setIndepProdInstId(Long value){
			this.indepProdInstId = value;
		}
		public Long getIndepProdInstId(){
			return this.indepProdInstId;
		}
		public void setMigrateProjBatchId(Long value){
			this.migrateProjBatchId = value;
		}
		public Long getMigrateProjBatchId(){
			return this.migrateProjBatchId;
		}
		public void setOldResAssignId(Long value){
			this.oldResAssignId = value;
		}
		public Long getOldResAssignId(){
			return this.oldResAssignId;
		}
		public void setNewResAssignId(Long value){
			this.newResAssignId = value;
		}
		public Long getNewResAssignId(){
			return this.newResAssignId;
		}
		/**
		 * @param newResAssignDto the newResAssignDto to set
		 */
		public void setNewResAssignDto(ResAssignDto newResAssignDto) {
			this.newResAssignDto = newResAssignDto;
		}
		/**
		 * @return the newResAssignDto
		 */
		public ResAssignDto getNewResAssignDto() {
			return newResAssignDto;
		}
		/**
		 * @param oldResAssignDto the oldResAssignDto to set
		 */
		public void setOldResAssignDto(ResAssignDto oldResAssignDto) {
			this.oldResAssignDto = oldResAssignDto;
		}
		/**
		 * @return the oldResAssignDto
		 */
		public ResAssignDto getOldResAssignDto() {
			return oldResAssignDto;
		}
		
}
