package com.welvitor.iom.workconfig.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable bean describing a factor type, with three business-object slots (plain, rev and
 * serv) and the class and method used to run it.
 */
public class DispFactorTypeDto implements Serializable {

		//以下部分是调度公式用到的js脚本执行，而非正常调度公式类型（地区，网格，单位，组织，角色）用得js
	
		private String factorType;
		
		private String factorTypeName;
		
		//表示业务对象，工单、派单
		private Long businessObjId;
		
		private String businessObjName;
		
		private String elementValueScript;
		
		/**
		 * The rev fields mirror businessObjId, businessObjName and elementValueScript as a second
		 * set; each is stored on its own with no link enforced.
		 */
		private Long revBusinessObjId;
		
		private String revBusinessObjName;
		
		private String revElementValueScript;
		
		//服务对象,服务客户
		private Long servBusinessObjId;
		
		private String servBusinessObjName;
		
		//后台方法（服务）所在类的全路径(最底层)
		private String className;
		
		//底层调用的方法名
		private String methodName;
		
		
		/**
		 * Delegates to default serialization, so className and methodName are written with the
		 * rest.
		 */
		private void writeObject(ObjectOutputStream out) throws IOException{
			
			out.defaultWriteObject();
			
		}
		
		/**
		 * Has to stay symmetric with writeObject; changing one without the other breaks reading
		 * stored streams.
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
		 * @return the factorTypeName
		 */
		public String getFactorTypeName() {
			return factorTypeName;
		}

		/**
		 * @param factorTypeName the factorTypeName to set
		 */
		public void setFactorTypeName(String factorTypeName) {
			this.factorTypeName = factorTypeName;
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

		/**
		 * @return the revBusinessObjId
		 */
		public Long getRevBusinessObjId() {
			return revBusinessObjId;
		}

		/**
		 * @param revBusinessObjId the revBusinessObjId to set
		 */
		public void setRevBusinessObjId(Long revBusinessObjId) {
			this.revBusinessObjId = revBusinessObjId;
		}

		/**
		 * @return the revElementValueScript
		 */
		public String getRevElementValueScript() {
			return revElementValueScript;
		}

		/**
		 * @return the servBusinessObjName
		 */
		public String getServBusinessObjName() {
			return servBusinessObjName;
		}

		/**
		 * @return the servBusinessObjId
		 */
		public Long getServBusinessObjId() {
			return servBusinessObjId;
		}

		/**
		 * @return the revBusinessObjName
		 */
		public String getRevBusinessObjName() {
			return revBusinessObjName;
		}

		/**
		 * @return the businessObjName
		 */
		public String getBusinessObjName() {
			return businessObjName;
		}

		/**
		 * @return the methodName
		 */
		public String getMethodName() {
			return methodName;
		}

		/**
		 * @return the className
		 */
		public String getClassName() {
			return className;
		}

		/**
		 * @param revElementValueScript the revElementValueScript to set
		 */
		public void setRevElementValueScript(String revElementValueScript) {
			this.revElementValueScript = revElementValueScript;
		}

		/**
		 * @param servBusinessObjName the servBusinessObjName to set
		 */
		public void setServBusinessObjName(String servBusinessObjName) {
			this.servBusinessObjName = servBusinessObjName;
		}

		/**
		 * @param servBusinessObjId the servBusinessObjId to set
		 */
		public void setServBusinessObjId(Long servBusinessObjId) {
			this.servBusinessObjId = servBusinessObjId;
		}

		/**
		 * @param revBusinessObjName the revBusinessObjName to set
		 */
		public void setRevBusinessObjName(String revBusinessObjName) {
			this.revBusinessObjName = revBusinessObjName;
		}

		/**
		 * @param businessObjName the businessObjName to set
		 */
		public void setBusinessObjName(String businessObjName) {
			this.businessObjName = businessObjName;
		}

		/**
		 * @param methodName the methodName to set
		 */
		public void setMethodName(String methodName) {
			this.methodName = methodName;
		}

		/**
		 * @param className the className to set
		 */
		public void setClassName(String className) {
			this.className = className;
		}
		
		
		
}
