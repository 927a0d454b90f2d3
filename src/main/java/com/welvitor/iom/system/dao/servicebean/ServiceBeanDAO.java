package com.welvitor.iom.system.dao.servicebean;

import com.welvitor.iom.system.dto.ServiceBeanDto;

import java.sql.SQLException;

/**
 * Data access for SERVICE_BEAN rows and their links to business objects in PB_SERVICE_BEAN_RELA.
 * Deleting a bean only marks it with state 10X and leaves the row in place. Name checks count only
 * beans in state 10A.
 */
public interface ServiceBeanDAO {
	/**
	 * -- 插入
	 * 
	 * @param serviceBean
	 * @return
	 * @throws SQLException
	 */
	public ServiceBeanDto insertServiceBeanDto(ServiceBeanDto serviceBean)
			throws SQLException;

	/**
	 * -- 修改
	 * 
	 * @param serviceId
	 * @param serviceName
	 * @return
	 * @throws SQLException
	 */
	public int updateServiceName(long serviceId, String serviceName)
			throws SQLException;

	/**
	 * -- 关联
	 * 
	 * @param businessObjId
	 * @param serviceBeanId
	 * @throws SQLException
	 */
	public void buildPbServiceBeanRela(long businessObjId, long serviceBeanId)
			throws SQLException;

	/**
	 * -- 获得最大id
	 * 
	 * @return
	 * @throws SQLException
	 */
	public long getMaxServiceId() throws SQLException;

	/**
	 * -- 判断名是否存在
	 * 
	 * @param serviceId
	 * @param serviceName
	 * @return
	 * @throws SQLException
	 */
	public boolean isExistServiceName(long serviceId, String serviceName)
			throws SQLException;

	/**
	 * -- 删除
	 * 
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delServiceBean(long serviceId) throws SQLException;

	/**
	 * -- 删除关联
	 * 
	 * @param businessObjId
	 * @param serviceId
	 * @return
	 * @throws SQLException
	 */
	public int delServiceBeanRela(long businessObjId, long serviceId)
			throws SQLException;
}
