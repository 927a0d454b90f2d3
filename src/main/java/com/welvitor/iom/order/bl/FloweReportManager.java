/*
 * Reads the alert configuration stored for a flow instance and sends that instance's error message
 * to the configured recipients by SMS or mail. It also passes inserts, lookups and deletes of
 * configuration rows and their detail rows to the DAO from UosFloweRepDAOFactory, fetched on each
 * call. Each configuration row carries a hint type and an array of detail rows whose values act as
 * recipients. reportFlow depends on selectUosFloweRepDtoByPid having attached those detail rows
 * first. The class keeps no state besides its logger.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dao.uosflowerep.UosFloweRepDAO;
import com.welvitor.iom.order.dao.uosflowerep.UosFloweRepDAOFactory;
import com.welvitor.iom.order.dto.UosFloweRepDto;
import com.welvitor.iom.order.dto.UosRepDto;
import com.welvitor.iom.workorder.bl.MailAlertPlatform;
import com.welvitor.iom.workorder.bl.SmsAlertPlatform;
import com.welvitor.iom.workorder.dto.SendMailDto;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class FloweReportManager {
    private static Logger logger = Logger.getLogger(FloweReportManager.class);

    /**
     * Sends one alert per configuration row, each to that row's distinct non-null detail values.
     * Any exception, such as a failed lookup or a null hint type, is printed and swallowed.
     * Callers never see a failure, and rows after the failing one are not processed.
     */
    public void reportFlow(Long orderId) {
        try {

            UosFloweRepDto[] floweRepDto = this.selectUosFloweRepDtoByPid(orderId); // 根据流程实例id查询出表中的所有通知人委派人等以及同通知人方式

            String errorMsg = UosFloweRepDAOFactory.getDAO().selectUosError(orderId); // 根据流程实例id查询出表中的错误信息
            // The SMS text carries this fixed prefix before the error message, while the mail body
            // set at setBodyPart gets the bare error message.
            StringBuffer sb = new StringBuffer();
            sb.append("定单调度异常-").append(errorMsg);
            for (int i = 0; i < floweRepDto.length; i++) {
                UosRepDto[] uosRepDto = floweRepDto[i].getRepDtos();
                String hintType = floweRepDto[i].getHintType();
                // A fresh set for each row removes duplicates and drops nulls, so two detail rows
                // holding the same value give one recipient. The order of the resulting array is
                // not defined.
                Set<String> valueSet = new HashSet<String>();
                for (int j = 0; j < uosRepDto.length; j++) {
                    if (uosRepDto[j].getRepValue() != null) {
                        valueSet.add(uosRepDto[j].getRepValue());
                    }
                }

                // The hint type is compared case-sensitively, and a row whose type matches none of
                // the three branches sends nothing.
                if (hintType.equals("SMS")) {
                    logger.info("--- SMS 方式通知 请项目现场实现-----");
                    SmsAlertPlatform sms = new SmsAlertPlatform();
                    sms.sendSms(valueSet.toArray(new String[0]), sb.toString());
                } else if (hintType.equals("EMA")) {
                    logger.info("--- EMA 方式通知 请配置好邮件服务器-----");
                    MailAlertPlatform map = new MailAlertPlatform();
                    map.initMail("", "", "", true);
                    SendMailDto mailDto = new SendMailDto();
                    mailDto.setUser("服务开通");// 设置接收邮件的用户名
                    mailDto.setBccTo(null);// 密送人列表
                    mailDto.setTo(valueSet.toArray(new String[0]));// 收件人列表
                    mailDto.setCcTo(null);// 抄送人列表
                    mailDto.setSubject("服务开通定单调度异常通知");// 设置邮件主题
                    mailDto.setSendDate(new Date());// 设置发送邮件时间
                    mailDto.setFrom("webmaster@mail.example");// 设置邮件来源地址
                    mailDto.setBodyPart(errorMsg);// 设置邮件消息体
                    map.sendMail(mailDto);
                } else if (hintType.equals("VOI")) {
                    logger.info("--- EMA 方式通知 未实现-----");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入到开通异常信息表中
     * 
     * @param dto
     * @return
     */
    public Long insertUosFloweRep(UosFloweRepDto dto) throws SQLException, DAOSysException, UOSException, java.sql.SQLException {
        return UosFloweRepDAOFactory.getDAO().insertUosFloweRep(dto);
    }

    /**
     * 通过流程实例ID信息
     * 
     * @param pid
     * @return
     * @throws SQLException
     */
    public UosFloweRepDto[] selectUosFloweRepDtoByPid(Long pid) throws SQLException {
        UosFloweRepDAO uosFloweRepDAO = UosFloweRepDAOFactory.getDAO();
        UosFloweRepDto[] uosfloweDto = uosFloweRepDAO.selectUosFloweRepDtoByPid(pid);

        for (int i = 0; i < uosfloweDto.length; i++) {
            UosFloweRepDto dto = uosfloweDto[i];
            // Each configuration row's id keys its detail rows, so N configuration rows cost N+1
            // DAO queries in total.
            dto.setRepDtos(uosFloweRepDAO.selectUosRepDtoByRepId(dto.getId()));

        }
        return uosfloweDto;
    }

    /**
     * 通过包信息编码
     * 
     * @param pid
     * @return
     * @throws SQLException
     */
    public UosFloweRepDto[] selectUosFloweRepDtoByPackageId(String pid) throws SQLException {
        // Unlike selectUosFloweRepDtoByPid, this method attaches no detail rows itself, so
        // getRepDtos on the result holds only what the DAO put there.
        return UosFloweRepDAOFactory.getDAO().selectUosFloweRepDtoByPackageId(pid);
    }

    /**
     * 开通错误代码信息
     * 
     * @param rid
     * @return
     * @throws SQLException
     */
    public UosRepDto[] selectUosRepDtoByRepId(long rid) throws SQLException {
        return UosFloweRepDAOFactory.getDAO().selectUosRepDtoByRepId(rid);
    }

    /**
     * 插入到标准服务 异常信息表中
     * 
     * @param dto
     * @return
     */
    public Long insertUosRepDtoByRepId(UosRepDto dto) throws SQLException, DAOSysException, UOSException, java.sql.SQLException {
        return UosFloweRepDAOFactory.getDAO().insertUosRepDtoByRepId(dto);
    }

    /**
     * 通过流程信息配置删除
     * 
     * @param id
     * @throws SQLException
     */
    public void deleteUosFloweRepDtoById(long id) throws SQLException {
        UosFloweRepDAO uosFloweRepDAO = UosFloweRepDAOFactory.getDAO();
        // The detail rows keyed by this configuration id are deleted first and the configuration
        // row second. A failure between the two leaves the parent row in place rather than detail
        // rows without a parent.
        uosFloweRepDAO.deleteUosRepDtoByRepId(id);
        uosFloweRepDAO.deleteUosFloweRepDtoById(id);
    }

    /**
     * 通过标准服务ID信息配置删除
     * 
     * @param id
     * @throws SQLException
     */
    public void deleteUosRepDtoById(long id) throws SQLException {
        UosFloweRepDAO uosFloweRepDAO = UosFloweRepDAOFactory.getDAO();
        // Removes a single detail row by its own id and leaves its configuration row untouched.
        uosFloweRepDAO.deleteUosRepDtoById(id);

    }
}
