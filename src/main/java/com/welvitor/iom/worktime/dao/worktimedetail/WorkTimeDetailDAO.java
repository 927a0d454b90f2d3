package com.welvitor.iom.worktime.dao.worktimedetail;

import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.worktime.dto.WorkTimeDetailDto;

import java.sql.SQLException;

/**
 * 
 * 类描述：工作表基础信息DAO接口<br>
 *
 */
public interface WorkTimeDetailDAO {


    /**
     * 
     * 方法描述：添加一个Work Time Detail对象<br>
     * 返回值：WorkTimeDetailDto Dto对象 <br>
     * 异常说明：sql错误，对象错误<br>
     *
     *
     * @param dto 参数描述：Dto对象
     * @return 返回值：WorkTimeDetailDto
     * @throws SQLException 异常说明
     * @throws RequiredException 异常说明
     */
    public WorkTimeDetailDto addWorkTimeDetail(WorkTimeDetailDto dto)
        throws SQLException, RequiredException;

    /**
     * 
     * 方法描述：更新一个WorkTimeDetail对象<br>
     * 返回值：WorkTimeDetailDto Dto对象 <br>
     * 异常说明：sql错误，对象错误<br>
     *
     *
     * @param dto 参数描述：WorkTimeDetailDto
     * @return 返回值：WorkTimeDetailDto
     * @throws SQLException 异常说明
     * @throws RequiredException 异常说明
     */
    public WorkTimeDetailDto updateWorkTimeDetail(WorkTimeDetailDto dto)
        throws SQLException, RequiredException;

    /**
     * 
     * 方法描述：用主键删除WorkTimeDetailDto对象<br>
     * 返回值：void <br>
     * 异常说明：sql错误<br>
     *
     *
     * @param dtoKey 参数描述：主键值
     * @throws SQLException 异常说明
     */
    public void deleteWorkTimeDetail(Long dtoKey)
        throws SQLException;


    /**
     * 
     * 方法描述：根据主键查询<br>
     * 返回值：WorkTimeDetailDto <br>
     *
     *
     * @param dtoKey 参数描述：主键
     * @return 返回值：WorkTimeDetailDto
     * @throws SQLException 异常说明
     */
    public WorkTimeDetailDto findByKey(Long dtoKey)
        throws SQLException;

}
