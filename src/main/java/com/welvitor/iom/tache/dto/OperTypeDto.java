/*
 * Serializable value object for an operation type: its id, name, flag and the id of its reverse
 * operation type. equals, hashCode and toString all use the same four fields, so two instances
 * with equal field values behave alike as map keys or set members.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;

public class OperTypeDto implements Serializable{
	private Long id; //主键
	private String opertypeName;//操作名称
	private String operFlag;//操作标识
	private Long reverseOperType;//反向操作标识
	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id 要设置的 id。
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return Returns the opertypeName.
	 */
	public String getOpertypeName() {
		return opertypeName;
	}
	/**
	 * @param opertypeName 要设置的 opertypeName。
	 */
	public void setOpertypeName(String opertypeName) {
		this.opertypeName = opertypeName;
	}
	/**
	 * @return Returns the operFlag.
	 */
	public String getOperFlag() {
		return operFlag;
	}
	/**
	 * @param operFlag 要设置的 operFlag。
	 */
	public void setOperFlag(String operFlag) {
		this.operFlag = operFlag;
	}
	/**
	 * @return Returns the reverseOperType.
	 */
	public Long getReverseOperType() {
		return reverseOperType;
	}
	/**
	 * @param reverseOperType 要设置的 reverseOperType。
	 */
	public void setReverseOperType(Long reverseOperType) {
		this.reverseOperType = reverseOperType;
	}
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o){
		
		 // The identity check short-circuits. The instanceof test then rejects null and accepts
		 // subclasses.
		 if( this == o ){
             return true;
         }
         if( !( o instanceof OperTypeDto ) ){
             return false;
         }
         
         OperTypeDto pv = ( OperTypeDto ) o;
         
         // Each field is compared null-safely: two nulls match, but a null and a value do not.
         if( !( pv.id == null ? this.id == null : pv.id.equals( this.id ) ) ){
	         return false;
	     }
	     if( !( pv.opertypeName == null ? this.opertypeName == null : pv.opertypeName.equals( this.opertypeName ) ) ){
	         return false;
	     }
	     if( !( pv.operFlag == null ? this.operFlag == null : pv.operFlag.equals( this.operFlag ) ) ){
	         return false;
	     }         
	     if( !( pv.reverseOperType == null ? this.reverseOperType == null : pv.reverseOperType.equals( this.reverseOperType ) ) ){
	         return false;
	     }    
         return true;
	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		 // Combines the same four fields as equals with the 17/37 scheme, counting null as 0, so
		 // equal objects hash alike. With every field null the steps give 17, 629, 23273, 861101
		 // and finally 31860737.
		 int result = 17;    
	     result = 37*result + (id == null ? 0 : id.hashCode());
	     result = 37*result + (opertypeName == null ? 0 : opertypeName.hashCode());
	     result = 37*result + (operFlag == null ? 0 : operFlag.hashCode());
	     result = 37*result + (reverseOperType == null ? 0 : reverseOperType.hashCode());
		 return result;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
	      // Joins the fields with ", ", and a null field prints as "null", for example "5, null,
	      // A, null".
	      StringBuffer str = new StringBuffer( "" );
	      str.append( id ).append( ", " );
	      str.append( opertypeName ).append( ", " );
	      str.append( operFlag ).append( ", " );
	      str.append( reverseOperType );
	      return str.toString();
	}
}
