/*
 * Answers three XML request/response operations: a time-limit rule lookup (IOMQryTacheLimit) and
 * two pre-archive operations (IOMCheckPreDate, IOMUpdatePreDate). Each one parses the request with
 * transXML2Obj into one flat HashMap keyed by PARAM_CODE, checks its required codes, writes FLAG
 * and ERR_MSG (and any result values) back into that same map, and renders it with transObj2XML.
 * The reply echoes every name in IN_PARAM_LIST as a PARAMETER_INFO element and every name in
 * OUT_PARAM_LIST as a RESULT_INFO element, so a result value appears only if the caller lists it.
 * The time-limit lookup calls named queries through iomCQS and reads an id from the
 * SoSlaDAOFactory DAO. The two pre-archive operations pass the whole map to that DAO and render
 * the map it returns.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.order.dao.sosla.SoSlaDAOFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * The methods never change any instance field. The only fields are the query client and sample XML
 * strings, so each call's outcome lives only in its local map.
 */
public class Crm2IomInterface {

     /**
      * Client for the named queries. IOMQryTacheLimit is its only caller here: it passes the query
      * name, a Param array and a null third argument, and reads columns from row 0 of the
      * QueryResult.
      */
     private IomCommonServiceClient  iomCQS =new IomCommonServiceClient();
    
    // 错误标志,错误信息
    private static final String g_s_flag_no_found = "-2";
    private static final String g_s_msg_no_found = "未找到该业务时限规则信息";

    /**
     * Flag -2 marks a missing or empty required code. Messages start with the text below, and the
     * missing code names follow it. transObj2XML also writes this flag when the map has no output
     * list.
     */
    private static final String g_s_flag_in_param_err = "-2";
    private static final String g_s_msg_in_param_err = "输入参数有误";

    /**
     * Flag -1 is put into the map when the whole request string is null or empty, before any
     * parsing is tried.
     */
    private static final String g_s_flag_in_xml_err = "-1";
    private static final String g_s_msg_in_xml_err = "输入的XML为空,或者为错误的格式";
    /**
     * Flag -3 is chosen when the service lookup leaves the internal service id empty. That happens
     * whether the query returned an empty value or threw.
     */
    private static final String g_s_flag_no_found_service = "-3";
    private static final String g_s_msg_no_found_service = "根据产品和动作查询不到对应的服务";
    /**
     * Flag -4 is chosen when the DAO's getExtTacheId returns an empty string. The limit-rule query
     * is then skipped.
     */
    public static final String g_s_flag_no_found_tacheid = "-4";
    public static final String g_s_msg_no_found_tacheid = "外线环节未配置,请在IOM配置外线环节编码";
    // 成功标志,成功信息
    private static final String g_s_flag_success = "1";
    /**
     * This flag and message are written only when the limit-rule query yields a non-empty
     * LIMIT_VALUE.
     */
    private static final String g_s_msg_success = "已经成功取到该业务时限规则信息";

    // 根结点
    private static final String g_s_root_name = "PRECONTRACT_EJB_PARAM";
    /**
     * Requests are read from PARAMETER_INFO elements. Replies repeat the inputs as PARAMETER_INFO
     * and add the outputs as RESULT_INFO.
     */
    private static final String g_s_param_node = "PARAMETER_INFO";
    private static final String g_s_result_node = "RESULT_INFO";
    /**
     * These two element names are also used as map keys. Under them the map holds the raw, unsplit
     * comma-separated lists taken from the request.
     */
    private static final String g_s_in_param_list = "IN_PARAM_LIST";
    private static final String g_s_out_param_list = "OUT_PARAM_LIST";

    // 默认的输出参数错误参数名称
    private static final String g_s_flag_default_out_item = "FLAG";
    /**
     * FLAG and ERR_MSG sit in the same map as the request's own parameter codes. A request
     * parameter coded FLAG or ERR_MSG is therefore overwritten by the outcome, and both appear in
     * the reply only when OUT_PARAM_LIST names them.
     */
    private static final String g_s_msg_default_out_item = "ERR_MSG";

    /**
     *
     *  CRM业务时限查询
     *
     */
    String pa_query_tache_limit =
        "<PRECONTRACT_EJB_PARAM>"
            + "<IN_PARAM_LIST>INDEP_PROD_ID,SERVICE_ID,ORDER_PRIORITY,CHANNEL_REGION_ID</IN_PARAM_LIST>"
            + "<OUT_PARAM_LIST>FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT</OUT_PARAM_LIST>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>INDEP_PROD_ID</PARAM_CODE>"
            + "<PARAM_VALUE>110001</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>SERVICE_ID</PARAM_CODE>"
            + "<PARAM_VALUE>A01</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>ORDER_PRIORITY</PARAM_CODE>"
            + "<PARAM_VALUE>A</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>CHANNEL_REGION_ID</PARAM_CODE>"
            + "<PARAM_VALUE>232</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<RESULT_INFO><PARAM_CODE>FLAG</PARAM_CODE>"
            + "<PARAM_VALUE>1</PARAM_VALUE>"
            + "</RESULT_INFO>"
            + "<RESULT_INFO><PARAM_CODE>ERR_MSG</PARAM_CODE>"
            + "<PARAM_VALUE>SUCCESSFUL</PARAM_VALUE>"
            + "</RESULT_INFO>"
            + "<RESULT_INFO><PARAM_CODE>LIMIT_VALUE</PARAM_CODE>"
            + "<PARAM_VALUE>3</PARAM_VALUE>"
            + "</RESULT_INFO>"
            + "<RESULT_INFO><PARAM_CODE>TIME_UNIT</PARAM_CODE>"
            + "<PARAM_VALUE>DAY</PARAM_VALUE>"
            + "</RESULT_INFO>"
            + "</PRECONTRACT_EJB_PARAM>";

    /**
       *
       * IOM查询业务时限
       * @param IQryTacheLimit.xml
       * inXML-
      <PRECONTRACT_EJB_PARAM>
          <IN_PARAM_LIST>INDEP_PROD_ID,SERVICE_ID,ORDER_PRIORITY,CHANNEL_REGION_ID</IN_PARAM_LIST>
          <OUT_PARAM_LIST>FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT</OUT_PARAM_LIST>
          <PARAMETER_INFO>
              <PARAM_CODE>INDEP_PROD_ID</PARAM_CODE>
              <PARAM_VALUE>110001</PARAM_VALUE>
          </PARAMETER_INFO>
          <PARAMETER_INFO>
              <PARAM_CODE>SERVICE_ID</PARAM_CODE>
              <PARAM_VALUE>A01</PARAM_VALUE>
          </PARAMETER_INFO>
          <PARAMETER_INFO>
              <PARAM_CODE>ORDER_PRIORITY</PARAM_CODE>
              <PARAM_VALUE>A</PARAM_VALUE>
          </PARAMETER_INFO>
          <PARAMETER_INFO>
              <PARAM_CODE>CHANNEL_REGION_ID</PARAM_CODE>
              <PARAM_VALUE>232</PARAM_VALUE>
          </PARAMETER_INFO>
      </PRECONTRACT_EJB_PARAM>

       *
       * @return
       * outXML -
       *<PRECONTRACT_EJB_PARAM>
       *      <IN_PARAM_LIST>
       *              INDEP_PROD_ID,SERVICE_ID,ORDER_PRIORITY,CHANNEL_REGION_ID
       *      </IN_PARAM_LIST>
       *      <OUT_PARAM_LIST>
       *              FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT
       *      </OUT_PARAM_LIST>
       *      <PARAMETER_INFO>
       *          <PARAM_CODE>
       *              INDEP_PROD_ID
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              110001
       *          </PARAM_VALUE>
       *      </PARAMETER_INFO>
       *      <PARAMETER_INFO>
       *          <PARAM_CODE>
       *              SERVICE_ID
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              A01
       *          </PARAM_VALUE>
       *      </PARAMETER_INFO>
       *      <PARAMETER_INFO>
       *          <PARAM_CODE>
       *              ORDER_PRIORITY
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              A
       *          </PARAM_VALUE>
       *      </PARAMETER_INFO>
       *      <PARAMETER_INFO>
       *          <PARAM_CODE>
       *              CHANNEL_REGION_ID
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              232
       *          </PARAM_VALUE>
       *      </PARAMETER_INFO>
       *      <RESULT_INFO>
       *          <PARAM_CODE>
       *              FLAG
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              1
       *          </PARAM_VALUE>
       *      </RESULT_INFO>
       *      <RESULT_INFO>
       *          <PARAM_CODE>
       *              ERR_MSG
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              已经成功取到该业务时限规则信息
       *          </PARAM_VALUE>
       *      </RESULT_INFO>
       *      <RESULT_INFO>
       *          <PARAM_CODE>
       *              LIMIT_VALUE
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              3
       *          </PARAM_VALUE>
       *      </RESULT_INFO>
       *      <RESULT_INFO>
       *          <PARAM_CODE>
       *              TIME_UNIT
       *          </PARAM_CODE>
       *          <PARAM_VALUE>
       *              DAY
       *          </PARAM_VALUE>
       *      </RESULT_INFO>
       *  </PRECONTRACT_EJB_PARAM>
       */

    public String IOMQryTacheLimit(String xml)throws UOSException {
        // Starts as an empty map so the empty-request branch has a place to put FLAG and ERR_MSG.
        // When text is present, the parsed request replaces it.
        HashMap inHash = new HashMap();
        String s_crm_so_id = "";
        String s_crm_so_code = "";
        String m_msg = "";
        String limit_value = "";
        String time_unit = "";
        // flag becomes 1 when any of the four required codes is missing, and it gates both
        // lookups. The outcome code itself is carried by FLAG in the map.
        int flag = 0;
        try {

            //参数校验
            if (xml == null || "".equals(xml)) {
                // Null and empty input are both treated as bad XML, and parsing is not attempted.
                String ls_flag_xml_err = g_s_flag_in_xml_err;
                String ls_msg_xml_err = g_s_msg_in_xml_err;
                inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                inHash.put(g_s_msg_default_out_item, ls_msg_xml_err);
            }else {
                // Every PARAM_CODE becomes a key, and the four codes read below must be present
                // and non-empty. Values are not trimmed, so a value made only of spaces passes
                // these checks.
                inHash = transXML2Obj(xml);
                String indepProdId = (String)inHash.get("INDEP_PROD_ID");
                String serviceId = (String)inHash.get("SERVICE_ID");
                String orderPriority = (String)inHash.get("ORDER_PRIORITY");
                String channelReginId = (String)inHash.get("CHANNEL_REGION_ID");

                // Each failed check sets FLAG to -2 and rebuilds ERR_MSG. The first missing code
                // gets the base text plus a colon, and later ones are appended after a comma.
                // Example with SERVICE_ID and ORDER_PRIORITY both empty: ERR_MSG becomes the base
                // text followed by ':SERVICE_ID 为空,ORDER_PRIORITY 为空'. All four checks run, so
                // every missing code is listed, in this fixed order.
                if (serviceId==null || "".equals(serviceId)) {
                    flag =1;
                    String ls_flag_xml_err = g_s_flag_in_param_err;
                    String ls_msg_xml_err = g_s_msg_in_param_err+":SERVICE_ID 为空";
                    m_msg = ls_msg_xml_err;
                    inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                    inHash.put(g_s_msg_default_out_item, ls_msg_xml_err);
                }
                // From here on, an empty m_msg decides whether to start the message or append to
                // it. The SERVICE_ID check above always starts it, because it runs first.
                if (indepProdId==null || "".equals(indepProdId)) {
                    flag =1;
                    String ls_flag_xml_err = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":INDEP_PROD_ID 为空";
                    }else{
                        m_msg = m_msg + ",INDEP_PROD_ID 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                }
                if (orderPriority==null || "".equals(orderPriority)) {
                    flag =1;
                    String ls_flag_xml_err = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":ORDER_PRIORITY 为空";
                    }else{
                        m_msg = m_msg + ",ORDER_PRIORITY 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                }
                if (channelReginId==null || "".equals(channelReginId)) {
                    flag =1;
                    String ls_flag_xml_err = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":CHANNEL_REGION_ID 为空";
                    }else{
                        m_msg = m_msg + ",CHANNEL_REGION_ID 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                }

                // The lookups run only when all four codes were supplied. Otherwise the map goes
                // straight to rendering with the -2 result.
                if (flag==0) {
                    // servicId receives the internal service id found for the request's SERVICE_ID
                    // and INDEP_PROD_ID. tacheID stays empty unless that lookup gives a non-empty
                    // id.
                    String servicId = "";
                    String tacheID = "";
                    try {
                        ArrayList iqpList = new ArrayList();
                        iqpList.clear();

                        // The service lookup is keyed by SERVICE_ID and INDEP_PROD_ID.
                        // ORDER_PRIORITY and CHANNEL_REGION_ID are kept for the rule query.
                        Param.addParam(iqpList, "SERVICE_ID", serviceId);
                        Param.addParam(iqpList, "INDEP_PROD_ID", indepProdId);

                        Param[] iqpArray = (Param[])iqpList.toArray(new Param[0]);
                        QueryResult qr = iomCQS.queryService("qryServiceByCrmPIdAndSId",iqpArray, null);

                        // Only the ID column of the first row is used. If the query call throws,
                        // the catch below leaves servicId as the empty string.
                        servicId = qr.getString(0,"ID");

                    } catch (Exception e) {
                        // a failed lookup leaves servicId empty
                    }
                    // An empty id ends the lookup with flag -3, and getExtTacheId is not called.
                    if ("".equals(servicId)) {
                        String ls_flag_no_found_service = g_s_flag_no_found_service;
                        String ls_msg_no_found_service = g_s_msg_no_found_service;
                        inHash.put(g_s_flag_default_out_item, ls_flag_no_found_service);
                        inHash.put(g_s_msg_default_out_item, ls_msg_no_found_service);
                    } else {
                        // The tache id comes from the SoSlaDAOFactory DAO, not from the request.
                        // An SQLException thrown here is not caught locally; it reaches the outer
                        // catch and is rethrown wrapped in SystemException.
                        tacheID = SoSlaDAOFactory.getDAO().getExtTacheId();

                        if("".equals(tacheID))
                        {
	                        String ls_flag_no_found_tacheid = g_s_flag_no_found_tacheid;
	                        String ls_msg_no_found_tacheid = g_s_msg_no_found_tacheid;
	                        inHash.put(g_s_flag_default_out_item, ls_flag_no_found_tacheid);
	                        inHash.put(g_s_msg_default_out_item, ls_msg_no_found_tacheid);
                        }
                    }
                    // The rule query needs both ids. When either is empty, the -3 or -4 result set
                    // above is final, and LIMIT_VALUE and TIME_UNIT are never put into the map.
                    if(!"".equals(servicId)&&!"".equals(tacheID))
                    {
	                    try {
	                        ArrayList qpList = new ArrayList();
	                        Param.clear(qpList);
	                        // The rule query uses the internal servicId, not the request's
	                        // SERVICE_ID, together with the request's priority and region and the
	                        // tache id from the DAO.
	                        Param.addParam(qpList, "SERVICE_ID", servicId);
	                        Param.addParam(qpList, "ORDER_PRIORITY", orderPriority);
	                        Param.addParam(qpList, "CHANNEL_REGION_ID", channelReginId);
	                        Param.addParam(qpList, "TACHE_ID", tacheID);
	                        QueryResult qr = iomCQS.queryService("qryOrderTacheLimitRule", Param.toArray(qpList), null);
	                        // Only row 0 is read. Any exception leaves limit_value and time_unit
	                        // at their empty defaults, which is then reported below as not found
	                        // with flag -2.
	                        limit_value = qr.getString(0, "LIMIT_VALUE");
	                        time_unit = qr.getString(0, "TIME_UNIT");
	                      } 
	                      catch(Exception e) {
	                          // a failed lookup is reported as "not found" below
	                      } 
	                    // A non-empty LIMIT_VALUE alone decides success. TIME_UNIT is not checked,
	                    // so it may be empty in a successful reply.
	                    if(limit_value!=null && !"".equals(limit_value)){
	                        String ls_flag_success = g_s_flag_success;
	                        String ls_msg_success = g_s_msg_success;
	                        inHash.put(g_s_flag_default_out_item, ls_flag_success);
	                        inHash.put(g_s_msg_default_out_item, ls_msg_success);
	                    }else{
	                        String ls_flag_no_found = g_s_flag_no_found;
	                        String ls_msg_no_found = g_s_msg_no_found;
	                        inHash.put(g_s_flag_default_out_item, ls_flag_no_found);
	                        inHash.put(g_s_msg_default_out_item, ls_msg_no_found);
	                    }
	                    // Both values are put into the map even when empty. They reach the reply
	                    // only if the request's OUT_PARAM_LIST names them, as in the sample list
	                    // FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT.
	                    inHash.put("LIMIT_VALUE", limit_value);
	                    inHash.put("TIME_UNIT", time_unit);
                    }
                }
            }
            //得到返回值
            String outXML = transObj2XML(inHash);
            // Every path ends here with a rendered reply, including failed checks and failed
            // lookups. Only exceptions leave without one: SQLException wrapped in SystemException,
            // and UOSException rethrown unchanged.
            return outXML;
        } catch(SQLException e) {throw new SystemException(e);
        } catch(UOSException e) {throw e;
        }
    }

    /**
       *
       *  CRM提交一个服务订单包
       *
       */
    String pa_check_xml =
        "<SERVICE_ORDER_PACKAGE>"
            + "<IN_PARAM_LIST>CRM_SO_ID,CRM_SO_CODE</IN_PARAM_LIST>"
            + "<OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>CRM_SO_ID</PARAM_CODE>"
            + "<PARAM_VALUE>5566</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>CRM_SO_CODE</PARAM_CODE>"
            + "<PARAM_VALUE>1111</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "</SERVICE_ORDER_PACKAGE>";



    /**
     *
     * IOM校验预归档
     * @param IOMCheckPreDate.xml
     * inXML   -
    <SERVICE_ORDER_PACKAGE>
        <IN_PARAM_LIST>CRM_SO_ID,CRM_SO_CODE</IN_PARAM_LIST>
        <OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>
        <PARAMETER_INFO>
            <PARAM_CODE>CRM_SO_ID</PARAM_CODE>
            <PARAM_VALUE>5566</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>CRM_SO_CODE</PARAM_CODE>
            <PARAM_VALUE>1111</PARAM_VALUE>
        </PARAMETER_INFO>
    </SERVICE_ORDER_PACKAGE>

     * @return
     * outXML   -
     *  <PRECONTRACT_EJB_PARAM>
     *      <IN_PARAM_LIST>
     *              CRM_SO_ID,CRM_SO_CODE
     *      </IN_PARAM_LIST>
     *      <OUT_PARAM_LIST>
     *              FLAG,ERR_MSG
     *      </OUT_PARAM_LIST>
     *      <PARAMETER_INFO>
     *          <PARAM_CODE>
     *              CRM_SO_ID
     *          </PARAM_CODE>
     *          <PARAM_VALUE>
     *              5566
     *          </PARAM_VALUE>
     *      </PARAMETER_INFO>
     *      <PARAMETER_INFO>
     *          <PARAM_CODE>
     *              CRM_SO_CODE
     *          </PARAM_CODE>
     *          <PARAM_VALUE>
     *              1111
     *          </PARAM_VALUE>
     *      </PARAMETER_INFO>
     *      <RESULT_INFO>
     *          <PARAM_CODE>
     *              FLAG
     *          </PARAM_CODE>
     *          <PARAM_VALUE>
     *              1
     *          </PARAM_VALUE>
     *      </RESULT_INFO>
     *      <RESULT_INFO>
     *          <PARAM_CODE>
     *              ERR_MSG
     *          </PARAM_CODE>
     *          <PARAM_VALUE>
     *              正确信息
     *          </PARAM_VALUE>
     *      </RESULT_INFO>
     *  </PRECONTRACT_EJB_PARAM>
     */
    public String IOMCheckPreDate(String xml) throws Exception {
        // Empty starting map, replaced by the parsed request when text is present.
        HashMap inHash = new HashMap();
        String m_msg = "";
        try {
            //参数校验
            if (xml == null || "".equals(xml)) {
                String ls_flag_xml_err = g_s_flag_in_xml_err;
                String ls_msg_xml_err = g_s_msg_in_xml_err;
                inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                inHash.put(g_s_msg_default_out_item, ls_msg_xml_err);
            }else {
                // The request root may be SERVICE_ORDER_PACKAGE, as in pa_check_xml, because
                // parsing does not look at the root name. The reply root is always
                // PRECONTRACT_EJB_PARAM.
                inHash = transXML2Obj(xml);
                    String m_crm_so_id = (String)inHash.get("CRM_SO_ID");
                // Only CRM_SO_ID is required here. CRM_SO_CODE and any other codes are passed to
                // the DAO unchecked.
                if (m_crm_so_id==null || "".equals(m_crm_so_id)) {
                    String ls_flag_xml_err = g_s_flag_in_param_err;
                    // The code name is appended directly after the base message text.
                    String ls_msg_xml_err = g_s_msg_in_param_err+"CRM_SO_ID 为空";
                    inHash.put(g_s_flag_default_out_item, ls_flag_xml_err);
                    inHash.put(g_s_msg_default_out_item, ls_msg_xml_err);
                }else{
                    // The DAO receives the whole parsed map and returns the map that gets
                    // rendered. transObj2XML reads both lists, FLAG and ERR_MSG from that returned
                    // map. If OUT_PARAM_LIST is absent from it, the fixed parameter-error pair is
                    // written instead.
                    inHash = SoSlaDAOFactory.getDAO().IOMCheckPreDate(inHash);
                }
            }
            //得到返回值
            String outXML = transObj2XML(inHash);
            return outXML;
        } catch (Exception e) {
        throw e;
        } finally {
            }
    }

    /**
     * Sample request in the layout IOMUpdatePreDate takes. Traced through its checks, it has no
     * DATE_CHANGE_FLAG entry, so it yields FLAG -2 with an ERR_MSG naming DATE_CHANGE_FLAG, and
     * the DAO is not called.
     */
    String pa_update_xml =
        "<PRECONTRACT_EJB_PARAM>"
            + "<IN_PARAM_LIST>SYSFLAG,EESP_DATE,OPER_TYPE,STAFF_ID,BESP_DATE,OPER_ID,OPER_NAME,STAFF_NAME,SERVICE_ORDER_ID</IN_PARAM_LIST>"
            + "<OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>SYSFLAG</PARAM_CODE>"
            + "<PARAM_VALUE>1</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>EESP_DATE</PARAM_CODE>"
            + "<PARAM_VALUE>2007-07-04 18:30:00</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>OPER_TYPE</PARAM_CODE>"
            + "<PARAM_VALUE>000</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>STAFF_ID</PARAM_CODE>"
            + "<PARAM_VALUE>43</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>BESP_DATE</PARAM_CODE>"
            + "<PARAM_VALUE>2007-07-04 17:30:00</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>OPER_ID</PARAM_CODE>"
            + "<PARAM_VALUE>-1</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>OPER_NAME</PARAM_CODE>"
            + "<PARAM_VALUE>-1</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>STAFF_NAME</PARAM_CODE>"
            + "<PARAM_VALUE>并行用工卿</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "<PARAMETER_INFO>"
            + "<PARAM_CODE>SERVICE_ORDER_ID</PARAM_CODE>"
            + "<PARAM_VALUE>100029624537</PARAM_VALUE>"
            + "</PARAMETER_INFO>"
            + "</PRECONTRACT_EJB_PARAM>";

    /**
     *
     * IOM预归档
     * @param IOMUpdatePreDate.xml
     * inXML   -
        <PRECONTRACT_EJB_PARAM>
        <IN_PARAM_LIST>SYSFLAG,EESP_DATE,OPER_TYPE,STAFF_ID,BESP_DATE,OPER_ID,OPER_NAME,STAFF_NAME,SERVICE_ORDER_ID</IN_PARAM_LIST>
        <OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>
        <PARAMETER_INFO>
            <PARAM_CODE>SYSFLAG</PARAM_CODE>
            <PARAM_VALUE>1</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>EESP_DATE</PARAM_CODE>
            <PARAM_VALUE>2007-07-04 18:30:00</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>OPER_TYPE</PARAM_CODE>
            <PARAM_VALUE>000</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>STAFF_ID</PARAM_CODE>
            <PARAM_VALUE>43</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>BESP_DATE</PARAM_CODE>
            <PARAM_VALUE>2007-07-04 17:30:00</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>OPER_ID</PARAM_CODE>
            <PARAM_VALUE>-1</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>OPER_NAME</PARAM_CODE>
            <PARAM_VALUE>-1</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>STAFF_NAME</PARAM_CODE>
            <PARAM_VALUE>并行用工卿</PARAM_VALUE>
        </PARAMETER_INFO>
        <PARAMETER_INFO>
            <PARAM_CODE>SERVICE_ORDER_ID</PARAM_CODE>
            <PARAM_VALUE>100029624537</PARAM_VALUE>
        </PARAMETER_INFO>
    </PRECONTRACT_EJB_PARAM>

     * @return
     * outXML   -
     *<PRECONTRACT_EJB_PARAM>
     *    <IN_PARAM_LIST>
     *            SYSFLAG,EESP_DATE,OPER_TYPE,STAFF_ID,BESP_DATE
     *            ,OPER_ID,OPER_NAME,STAFF_NAME,SERVICE_ORDER_ID
     *    </IN_PARAM_LIST>
     *    <OUT_PARAM_LIST>
     *            FLAG,ERR_MSG
     *    </OUT_PARAM_LIST>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            SYSFLAG
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            1
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            EESP_DATE
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            2007-07-04 18:30:00
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            OPER_TYPE
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            000
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            STAFF_ID
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            43
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            BESP_DATE
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            2007-07-04 17:30:00
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            OPER_ID
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            -1
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            OPER_NAME
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            -1
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            STAFF_NAME
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            并行用工卿
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *    <PARAMETER_INFO>
     *        <PARAM_CODE>
     *            SERVICE_ORDER_ID
     *        </PARAM_CODE>
     *        <PARAM_VALUE>
     *            100029624537
     *        </PARAM_VALUE>
     *    </PARAMETER_INFO>
     *     <RESULT_INFO>
     *         <PARAM_CODE>
     *            FLAG
     *         </PARAM_CODE>
     *         <PARAM_VALUE>
     *            1
     *         </PARAM_VALUE>
     *     </RESULT_INFO>
     *     <RESULT_INFO>
     *         <PARAM_CODE>
     *            ERR_MSG
     *         </PARAM_CODE>
     *         <PARAM_VALUE>
     *            正确信息
     *         </PARAM_VALUE>
     *     </RESULT_INFO>
     * </PRECONTRACT_EJB_PARAM>
     */
    public String IOMUpdatePreDate(String xml) throws Exception {
        HashMap inHash = new HashMap();
        String m_msg = "";
        String retXML ="";
        // flag becomes 1 on any missing required code and blocks the DAO call.
        int flag = 0;
        try {

            //参数校验
            if (xml == null || "".equals(xml)) {
                String flagXMLErr = g_s_flag_in_xml_err;
                String msgXMLErr = g_s_msg_in_xml_err;
                inHash.put(g_s_flag_default_out_item, flagXMLErr);
                inHash.put(g_s_msg_default_out_item, msgXMLErr);
            }else {
                inHash = transXML2Obj(xml);

                // Six codes are required: SERVICE_ORDER_ID, BESP_DATE, EESP_DATE, OPER_TYPE,
                // OPER_ID and DATE_CHANGE_FLAG. Other codes, such as STAFF_ID or SYSFLAG, go to
                // the DAO unchecked.
                String serviceOrderId = (String)inHash.get("SERVICE_ORDER_ID");
                String bespDate = (String)inHash.get("BESP_DATE");
                String eespDate = (String)inHash.get("EESP_DATE");
                String operType = (String)inHash.get("OPER_TYPE");
                String operId = (String)inHash.get("OPER_ID");
                String dateChangeFlag = (String)inHash.get("DATE_CHANGE_FLAG");

                if (serviceOrderId==null || "".equals(serviceOrderId)) {
                    String flagXMLErr = g_s_flag_in_param_err;
                    String msgXMLErr = g_s_msg_in_param_err+":SERVICE_ORDER_ID 为空";
                    m_msg = msgXMLErr;
                    inHash.put(g_s_flag_default_out_item, flagXMLErr);
                    inHash.put(g_s_msg_default_out_item, msgXMLErr);
                    flag = 1;
                }
                // After the first failure, each further missing code appends the base message
                // again, then a comma and the code name. Example with SERVICE_ORDER_ID and
                // BESP_DATE missing: base text + ':SERVICE_ORDER_ID 为空' + base text + ',BESP_DATE
                // 为空'. The EESP_DATE, OPER_TYPE and OPER_ID variants put a space after their
                // comma.
                if (bespDate==null || "".equals(bespDate)) {
                    String flagXMLErr = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":BESP_DATE 为空";
                    }else{
                        m_msg = m_msg+ g_s_msg_in_param_err+",BESP_DATE 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, flagXMLErr);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                    flag = 1;
                }
                if (eespDate==null || "".equals(eespDate)) {
                    String flagXMLErr = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":EESP_DATE 为空";
                    }else{
                        m_msg = m_msg+ g_s_msg_in_param_err+", EESP_DATE 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, flagXMLErr);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                    flag = 1;
                }
                if (operType==null || "".equals(operType)) {
                    String flagXMLErr = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":OPER_TYPE 为空";
                    }else{
                        m_msg = m_msg+ g_s_msg_in_param_err+", OPER_TYPE 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, flagXMLErr);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                    flag = 1;
                }
                if (operId==null || "".equals(operId)) {
                    String flagXMLErr = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":OPER_ID 为空";
                    }else{
                        m_msg = m_msg+ g_s_msg_in_param_err+", OPER_ID 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, flagXMLErr);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                    flag = 1;
                }
                if (dateChangeFlag==null || "".equals(dateChangeFlag)) {
                    String flagXMLErr = g_s_flag_in_param_err;
                    if ("".equals(m_msg)) {
                        m_msg = g_s_msg_in_param_err+":DATE_CHANGE_FLAG 为空";
                    }else{
                        m_msg = m_msg+ g_s_msg_in_param_err+",DATE_CHANGE_FLAG 为空";
                    }
                    inHash.put(g_s_flag_default_out_item, flagXMLErr);
                    inHash.put(g_s_msg_default_out_item, m_msg);
                    flag = 1;
                }
                // Only a request with all six codes reaches the DAO. Its returned map replaces
                // inHash, so the reply shows whatever FLAG and ERR_MSG the DAO set, under the same
                // OUT_PARAM_LIST rule as IOMCheckPreDate.
                if (flag==0){
                    inHash = SoSlaDAOFactory.getDAO().IOMUpdatePreDate(inHash);
                }
            }

            //得到返回值
            String strXML = transObj2XML(inHash);
            retXML = strXML;
            return retXML;
        } catch (Exception e) {
        throw e;
        } finally {
        }
    }

    /**
     * 将XML字符串解析成HashMap
     * @param xml 输入的XML串
     * @return 参数编码到参数值的HASHMAP,另含输入/输出参数列表
     */
    public HashMap transXML2Obj(String xml)throws XMLDocException
    {
        // One flat map holds each PARAM_CODE with its PARAM_VALUE. It also holds the raw
        // IN_PARAM_LIST and OUT_PARAM_LIST strings under those element names.
        HashMap hashMap = new HashMap();

        try{

            // The text is parsed through XMLDom4jUtils with GBK given as the encoding name. The
            // root element's name is never checked.
            Document doc = XMLDom4jUtils.fromXML(xml, "GBK");
            Element root = doc.getRootElement();
            // IN_PARAM_LIST is read as one string. The map keeps this unsplit text, and
            // transObj2XML splits it again when writing the reply.
            Node nodeInputList = root.selectSingleNode(g_s_in_param_list);
            String inputListString = nodeInputList.getStringValue();
            String[] inputList = inputListString.split(",");

            // A bare element name selects the PARAMETER_INFO children of the root. RESULT_INFO
            // elements present in a request are not read.
            List nodes = root.selectNodes(g_s_param_node);
            int nodelength = nodes.size();
            Element parameterNode = null;

            for(int i = 0;i < nodelength; i++)
            {
                Node node = (Node)nodes.get(i);
                // Anything that is not an Element is skipped.
                if(!(node instanceof Element))
                    continue;

                parameterNode = (Element)node;

                // getStringValue returns the element's full text, so values keep any surrounding
                // whitespace. A repeated PARAM_CODE keeps its last value, because HashMap.put
                // replaces the earlier entry.
                String s_param_code = parameterNode.element("PARAM_CODE").getStringValue();
                String s_param_value = parameterNode.element("PARAM_VALUE").getStringValue();
                hashMap.put(s_param_code,s_param_value);

            }
            // Both list strings are stored after the loop. A PARAM_CODE named IN_PARAM_LIST or
            // OUT_PARAM_LIST is therefore overwritten by the list text.
            Node node = root.selectSingleNode(g_s_out_param_list);
            String outlist = node.getStringValue();
            hashMap.put(g_s_out_param_list,outlist);
            hashMap.put(g_s_in_param_list,inputListString);
        }
        catch(XMLDocException D){
            throw D;
        }

        return hashMap;

    }

    /**
    * 将Hash变成XML字符串
    * @param hashMap ---- 输入的HASHMAP
    * @return 输出的XML串
    * @throws XMLDocException
    */

    public String transObj2XML(HashMap hashMap) throws XMLDocException
    {
        String str_xml = "";

        try{

            // The reply document is built from scratch; nothing from the request's XML is reused.
            Document doc = XMLDom4jUtils.createDocument();

            // The reply root is always PRECONTRACT_EJB_PARAM, whatever root the request had.
            String ls_root_name = g_s_root_name;
            String ls_in_param_list = (String)hashMap.get(g_s_in_param_list);
            String ls_out_param_list = (String)hashMap.get(g_s_out_param_list);


            QName rootName = new QName(ls_root_name);
            Element root = doc.addElement(rootName);

            // A non-empty OUT_PARAM_LIST decides which of the two reply shapes is built.
            if(ls_out_param_list!=null && !"".equals(ls_out_param_list)){
                String[] inArray = ls_in_param_list.split(",");
                String[] outArray = ls_out_param_list.split(",");

                // Both raw list strings are copied into the reply before the per-name elements,
                // keeping the request's order: inputs first, then outputs.
                XMLDom4jUtils.appendChild(root,g_s_in_param_list,ls_in_param_list);

                XMLDom4jUtils.appendChild(root,g_s_out_param_list,ls_out_param_list);

                // Each comma-separated input name becomes a PARAMETER_INFO holding its value from
                // the map. Names are not trimmed, so the list 'A, B' looks up the key ' B' with
                // its leading space.
                for(int i=0; i<inArray.length; i++){
                    Element node = null;

                    node  = XMLDom4jUtils.appendChild(root,g_s_param_node);
                    XMLDom4jUtils.appendChild(node,"PARAM_CODE",inArray[i]);
                    XMLDom4jUtils.appendChild(node,"PARAM_VALUE",(String)hashMap.get(inArray[i]));
                }

                // Each output name becomes a RESULT_INFO, in list order. Example:
                // FLAG,ERR_MSG,LIMIT_VALUE,TIME_UNIT gives four RESULT_INFO elements. A name with
                // no entry in the map is passed to appendChild with a null value.
                for(int i=0; i<outArray.length; i++){
                    Element node = null;
                    node = XMLDom4jUtils.appendChild(root,g_s_result_node);
                    XMLDom4jUtils.appendChild(node,"PARAM_CODE",outArray[i]);
                    XMLDom4jUtils.appendChild(node,"PARAM_VALUE",(String)hashMap.get(outArray[i]));
                }
            }else{
                // Without an output list there are no names to echo, so a fixed pair is written.
                // FLAG gets the parameter-error flag -2 and ERR_MSG the literal parameter-error
                // text. Any FLAG and ERR_MSG already in the map are not read, and this is the
                // branch taken for a null or empty request.
                Element node = XMLDom4jUtils.appendChild(root,g_s_result_node);
                XMLDom4jUtils.appendChild(node,"PARAM_CODE",g_s_flag_default_out_item);
                XMLDom4jUtils.appendChild(node,"PARAM_VALUE",g_s_flag_in_param_err);

                Element node2 = XMLDom4jUtils.appendChild(root,g_s_result_node);
                XMLDom4jUtils.appendChild(node2,"PARAM_CODE",g_s_msg_default_out_item);
                XMLDom4jUtils.appendChild(node2,"PARAM_VALUE","输入参数有误");

            }
            // asXML serializes the whole built document into the returned string.
            str_xml = doc.asXML();

        }
        catch(XMLDocException e){throw e;}

        return str_xml;
    }

        /**
         * Runs IOMCheckPreDate with an empty string, which exercises the empty-request path, and
         * prints the reply.
         */
        public static void main(String[] args) throws Exception
    {
        Crm2IomInterface cii = new Crm2IomInterface();
     
        String pa_check_xml =
            "<SERVICE_ORDER_PACKAGE>"
                + "<IN_PARAM_LIST>CRM_SO_ID,CRM_SO_CODE</IN_PARAM_LIST>"
                + "<OUT_PARAM_LIST>FLAG,ERR_MSG</OUT_PARAM_LIST>"
                + "<PARAMETER_INFO>"
                + "<PARAM_CODE>CRM_SO_ID</PARAM_CODE>"
                + "<PARAM_VALUE>5566</PARAM_VALUE>"
                + "</PARAMETER_INFO>"
                + "<PARAMETER_INFO>"
                + "<PARAM_CODE>CRM_SO_CODE</PARAM_CODE>"
                + "<PARAM_VALUE>1111</PARAM_VALUE>"
                + "</PARAMETER_INFO>"
                + "</SERVICE_ORDER_PACKAGE>";


        HashMap hash = new HashMap();
        String inXML = "";
        hash.put("ROOT_NAME","SERVICE_PACKAGE");

        // Traced through the code, this prints a reply whose only content is FLAG -2 and the
        // parameter-error text, produced by transObj2XML's fallback branch.
        String returnXML = cii.IOMCheckPreDate(inXML);
        System.out.println("returnXML:"+returnXML);
    }

}
