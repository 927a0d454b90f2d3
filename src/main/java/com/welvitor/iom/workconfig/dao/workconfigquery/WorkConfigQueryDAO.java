package com.welvitor.iom.workconfig.dao.workconfigquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.oaas.vo.Organization;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.workconfig.dto.CommunityDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.MessageQueueDto;
import com.welvitor.iom.workconfig.dto.UOSSpecialtyDto;

import java.sql.SQLException;

/**
 * 查询工单执行需要的配置信息的DAO接口
 */
public interface WorkConfigQueryDAO
{
    /**
     * 查询工单自动派单配置信息
     * 
     * @param dispatchRuleDto
     *            条件信息:areaId，buziType/subOprMode，dispatchElementType
     * @return 派单规则对象
     * @throws SQLException
     *             数据操作异常
     */
    public DispatchRuleDto queryDispatchRule(DispatchRuleDto dispatchRuleDto)
            throws SQLException;

    /**
     * 查询工单自动派单工单地点映射的上级配置信息
     * 
     * @param dispatchRuleDto
     *            条件信息:areaId，buziType/subOprMode，dispatchElementType
     * @return 派单规则对象
     * @throws SQLException
     *             数据操作异常
     */
    public DispatchRuleDto queryUpDispatchRule(DispatchRuleDto dispatchRuleDto)
            throws SQLException;

    /**
     * 按业务ID查询自身的派单规则
     * 
     * @param buziId
     *            业务ID
     * @return 派单规则对象
     * @throws SQLException
     *             数据操作异常
     */
    public DispatchRuleDto querySelfDispatchRule(Long buziId)
            throws SQLException;

    /**
     * 查询派单规则映射
     * 
     * @param areaId
     *            地点ID
     * @param buziSubType
     *            业务子类型
     * @param dispMode
     *            派单方式
     * @return 派单规则对象
     * @throws SQLException
     *             数据操作异常
     * @throws UOSException
     *             UOS异常
     */
    public DispatchRuleDto queryDispatchRuleMap(Long areaId,
            String buziSubType, String dispMode) throws SQLException,
            UOSException;

    /**
     * 按地点查询上级派单规则映射
     * 
     * @param buziId
     *            业务ID
     * @param areaId
     *            地点ID
     * @param dispElementType
     *            业务环节类型
     * @return 派单规则对象
     * @throws SQLException
     *             数据操作异常
     */
    public DispatchRuleDto queryUpDispatchRuleMapByArea(Long buziId,
            Long areaId, String dispElementType) throws SQLException;

    /**
     * 查询自动派单规则
     * 
     * @param areaId
     *            地点ID
     * @param dispatchElementType
     *            业务环节类型
     * @return 派单规则对象
     * @throws SQLException
     *             数据操作异常
     */
    public DispatchRuleDto queryAutoDispatchRule(Long areaId,
            String dispatchElementType) throws SQLException;
    
    /**
     * 查询地点基础信息
     * 
     * @param buziId
     *            业务ID
     * @return String
     * @throws SQLException
     *             数据操作异常
     */
    public String queryAreaInfo(Long buziId) throws SQLException;
    
    /**
     * 查询组织信息
     * @param staffId 员工ID
     * @return Organization
     * @throws SQLException 数据库异常
     */
    public Organization queryOrgByStaffId(Long staffId) throws SQLException;
    
    /**
     * 按工单ID查询需求单信息
     * @param orderId 工单ID
     * @return RequireOrderDto
     * @throws SQLException 数据库异常
     */
    public RequireOrderDto queryRequireOrderByOrderId(Long orderId) throws SQLException;

    /**
     * 按业务环节类型，获取业务子类型编号
     * 
     * @param dispatchElementType
     *            业务环节类型
     * @return Long 子类型编号
     * @throws SQLException
     *             数据库操作异常
     */
    public Long queryBuziIdByDispElementType(String dispatchElementType)
            throws SQLException;

    /**
     * 查询人员专业信息
     * 
     * @return UOSSpecialtyDto[]
     * @throws SQLException
     *             数据库操作异常
     */
    public UOSSpecialtyDto[] qrySpecialtyList() throws SQLException;

    /**
     * 查询小区列表信息
     * 
     * @param areaId
     *            地点ID
     * @param keyword
     *            关键字
     * @return CommunityDto[]
     * @throws SQLException
     *             数据库操作异常
     */
    public CommunityDto[] qryCommunityList(Long areaId, String keyword)
            throws SQLException;

    /**
     * 查询设备信息
     * 
     * @param buziId
     *            业务ID
     * @param deviceType
     *            设备类型
     * @param deviceCode
     *            设备编码
     * @return DeviceInfoDto[]
     * @throws SQLException
     *             数据库操作异常
     */
    public DeviceInfoDto[] queryDeviceList(Long buziId, String deviceType,
            String deviceCode) throws SQLException;

    /**
     * 查询环节的消息队列配置信息
     * 
     * @param queueName
     *            消息队列的唯一标识名称
     * @return 消息队列配置信息对象
     * @throws SQLException
     *             数据库操作异常
     */
    public MessageQueueDto queryMessageQueue(String queueName)
            throws SQLException;
    
    /**
     * 查询流程对应地点
     * @param orderId 工单
     * @return 地点id
     * @throws SQLException 数据库操作异常
     */
    public Long querySoAreaId(Long orderId) throws SQLException;
    
    /**
     * 查询工单下的所有的发单组织
     * @param orderId 工单
     * @return String[]
     * @throws SQLException 数据库操作异常
     */
    public String[] queryStaffOrgIdByOrderId(Long orderId) throws SQLException;
    
    /**
     * 查询上级地点
     * @param areaId 地点ID
     * @return 上级地点id
     * @throws SQLException 数据库操作异常
     */
    public Long queryParentIdByAreaId(Long areaId) throws SQLException;
}
