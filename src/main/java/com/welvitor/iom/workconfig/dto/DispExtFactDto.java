package com.welvitor.iom.workconfig.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable bean; the custom writeObject and readObject below only delegate to default
 * serialization, so all four fields go over the stream.
 */
public class DispExtFactDto  implements Serializable {

		private String factorType;
		
		private String operId;
		
		private Long businessObjId;
		
		private String elementValueScript;
		
		/**
		 * Only builds an instance and drops it; nothing else in this class depends on it.
		 */
		public static void main(String []args){
			
			new DispExtFactDto();
			
		}

		/**
		 * Uses the default field layout; anything written here must be read back in the same order
		 * in readObject.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException{
			
			out.defaultWriteObject();
			
		}
		
		/**
		 * Must mirror writeObject exactly, or deserializing an object written by it fails.
		 */
		private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException{
			
			in.defaultReadObject();
			
		}

		/**
		 * @return the factorType
		 */
		public String getFactorType() {
			return factorType;
		}

		/**
		 * @param factorType the factorType to set
		 */
		public void setFactorType(String factorType) {
			this.factorType = factorType;
		}

		/**
		 * @return the operId
		 */
		public String getOperId() {
			return operId;
		}

		/**
		 * @param operId the operId to set
		 */
		public void setOperId(String operId) {
			this.operId = operId;
		}

		/**
		 * @return the businessObjId
		 */
		public Long getBusinessObjId() {
			return businessObjId;
		}

		/**
		 * @param businessObjId the businessObjId to set
		 */
		public void setBusinessObjId(Long businessObjId) {
			this.businessObjId = businessObjId;
		}

		/**
		 * @return the elementValueScript
		 */
		public String getElementValueScript() {
			return elementValueScript;
		}

		/**
		 * @param elementValueScript the elementValueScript to set
		 */
		public void setElementValueScript(String elementValueScript) {
			this.elementValueScript = elementValueScript;
		}
		
		

}
