/*
 * Builds one XML service-order package for a customer and a batch of orders, stores it, and starts
 * a workflow for each stored order. orderAccept first gets one order code per order through
 * OrderSubmitClient. It then joins the header, the Customer block, the Public block and one
 * service-order element per order. A placeholder in the package Id and in the Public block is
 * replaced with one package-level code from OrderOperDAO. The text goes to OrderInterface.writeXML
 * in one user transaction, the order IDs are read back through RequireOrderManager, and a second
 * transaction starts the flow instances for those IDs.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.WebJNDINames;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.custorder.client.OrderSubmitClient;
import com.welvitor.iom.custorder.dao.orderoper.OrderOperDAO;
import com.welvitor.iom.custorder.dao.orderoper.OrderOperDAOFactory;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderInterface;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.orderaccept.dto.OrderInfoDto;
import com.welvitor.iom.orderaccept.dto.OrderToXMLDto;
import com.welvitor.iom.orderaccept.dto.ProdAttrDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.DeviceDto;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.util.Date;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

/**
 * Holds no instance state. The only shared state is the static device-ID counter, so a new
 * instance can be created for each call.
 */
public class CreateXML {

	private static Logger log = Logger.getLogger(CreateXML.class.getName());

	/**
	 * Returns the service order IDs read back after the XML is stored. The codes written into each
	 * OrderInfoDto must be set before any XML is built, because serviceOrderXmlCreate reads them.
	 * The returned array comes from selectServiceOrderIds, so its length is set by that call, not
	 * by orderTo.
	 */
	public Long[] orderAccept(OrderToXMLDto[] orderTo, CustDto custDto,
			LoginDto staffDto) throws UOSException, Exception {

		// 在写入服务订单表之前，先取得服务订单编码
		try {
			OrderSubmitClient requireOrder = new OrderSubmitClient();
			// One code is requested per order, in the staff member's area. The staff area ID is
			// parsed with new Long, so it must be numeric, e.g. "102". Codes are matched to orders
			// by index, so order i gets serviceOrders[i].getCrmSoId().
			ServiceOrderDto[] serviceOrders = requireOrder
					.generatServiceOrderCode(new Long(orderTo.length),
							new Long(staffDto.getAreaId()));
			for (int i = 0; i < orderTo.length; i++) {
				// This changes the caller's DTOs. The code set here later fills CUST_ORDER_ID,
				// CRM_SO_ID and CRM_ORDER_GROUP_ID of the same order.
				orderTo[i].getOrderInfoDto().setOrderCode(
						serviceOrders[i].getCrmSoId());
			}
		} catch (UOSException ue) {
			throw ue;
		} catch (NamingException ne) {
			throw ne;
		}

		String out = "";
		out = out + "<?xml version='1.0' encoding='GB2312'?>";
		// 拼接根标签<ServiceOrderPackage>
		out = out
				+ "<ServiceOrderPackage><Id>theStringWillBeReplaced</Id>";
		// The blocks are appended in a fixed order: Customer, Public, then the service orders. The
		// service-order builder also closes the ServiceOrderPackage root opened above, so it has
		// to come last.
		String custXmlCreate = custXmlCreate(custDto);
		out = out + custXmlCreate;

		String orderPublicXmlCreate = orderPublicXmlCreate(orderTo, custDto);
		out = out + orderPublicXmlCreate;

		String serviceOrderXmlCreate = serviceOrderXmlCreate(orderTo, custDto);
		out = out + serviceOrderXmlCreate;
		String inCode = "";
		// The package code comes from a different source than the per-order codes above: one code
		// is issued for the whole package and fills both placeholders.
		OrderOperDAO orderOperDao = OrderOperDAOFactory.getDAO();
		OrderInterface orderInterface = new OrderInterface();
		RequireOrderManager requireOrderManager = new RequireOrderManager();
		try {
			// 从OrderOperDAO对象里获取服务订单表中新订单的ID。
			inCode = orderOperDao.generatServiceOrderCode(new Long(staffDto
					.getAreaId()));
		} catch (UOSException e) {
			throw e;
		}
		// 解码。
		String deCodeString = StringUtils.decodeString(out);
		// 把里面的所有 theStringWillBeReplaced 替换成上面这个新的服务订单ＩＤ号。
		deCodeString = deCodeString.replaceAll("theStringWillBeReplaced",
				inCode);
		// 把上面的数据存放到字节数组里面。
		byte content[] = deCodeString.getBytes();
		// 申明一个字符串数组存放订单组里面的所有 订单ＩＤ 。
		String inId[] = new String[orderTo.length];
		// outId is replaced by the array that selectServiceOrderIds returns. inId keeps the string
		// form of each ID for startFlowInstance.
		Long outId[] = new Long[orderTo.length];

		// Both transactions come from the same JNDI context. The first stores the XML and reads
		// the IDs back. The second starts the workflows, so a failure in the second leaves the
		// stored orders committed.
		Context context = WebJNDINames.singleton().getInitialContext();
		UserTransaction ut1;
		ut1 = (UserTransaction) context
				.lookup(JNDINames.USERTRANSACTION_COMP_NAME);
		try {
			ut1.begin();
			// The result of writeXML is turned into a string and used as the order group key when
			// the service order IDs are read back.
			String orderGroup = orderInterface.writeXML(content, staffDto
					.getStaffId(), "").toString();
			// 调用selectServiceOrderIds方法，返回ＩＤ数组。
			outId = requireOrderManager.selectServiceOrderIds(orderGroup,
					staffDto);
			// The IDs are converted inside the first transaction, so inId is ready before the
			// second one begins.
			for (int i = 0; i < outId.length; i++) {
				inId[i] = outId[i].toString();
			}
			ut1.commit();
		} catch (UOSException uOSException) {
			// Rollback errors are swallowed here, so the caller gets the original UOSException
			// rather than a rollback failure.
			try {
				ut1.rollback();
			} catch (SystemException systemException) {
			} catch (SecurityException securityException) {
			} catch (IllegalStateException illegalStateException) {
			}
			throw uOSException;
		} catch (Exception exception) {
			// Unlike the UOSException branch, a failure of this rollback replaces the original
			// exception.
			ut1.rollback();
			throw exception;
		}

		UserTransaction ut2;
		ut2 = (UserTransaction) context
				.lookup(JNDINames.USERTRANSACTION_COMP_NAME);
		try {
			ut2.begin();
			// This step is reached only after the first commit has succeeded, because any
			// exception above leaves the method.
			requireOrderManager.startFlowInstance(inId, staffDto);
			ut2.commit();
		} catch (UOSException uOSException) {
			try {
				ut2.rollback();
			} catch (SystemException systemException) {
			} catch (SecurityException securityException) {
			} catch (IllegalStateException illegalStateException) {
			}
			throw uOSException;
		} catch (Exception exception) {
			ut2.rollback();
			throw exception;
		}

		// The returned IDs are the ones read back in the first transaction, whatever happened to
		// the workflows.
		return outId;

	}

	/**
	 * Builds the Customer element with its nested PM_LINKMAN. Each null customer field becomes an
	 * empty element such as <EMAIL />. A null SEX becomes F, and a null linkman name falls back to
	 * the customer name.
	 */
	private String custXmlCreate(CustDto custDto) throws UOSException {
		String out = "";
		// 拼接客户主标签“ <Customer> ”;
		out = out + "<Customer>";
		// 拼接客户ＩＤ
		if (custDto.getCustCode() != null) {
			// CRM_CUST_ID and CUST_CODE both take the customer code.
			out = out + "<CRM_CUST_ID>" + xmlValue(custDto.getCustCode()) + "</CRM_CUST_ID>";
		} else {
			out = out + "<CRM_CUST_ID />";
		}
		// 拼接客户编码
		if (custDto.getCustCode() != null) {
			out = out + "<CUST_CODE>" + xmlValue(custDto.getCustCode()) + "</CUST_CODE>";
		} else {
			out = out + "<CUST_CODE />";
		}
		// 拼接客户名称
		if (custDto.getCustName() != null) {
			out = out + "<CUST_NAME>" + xmlValue(custDto.getCustName()) + "</CUST_NAME>";
		} else {
			out = out + "<CUST_NAME />";
		}
		// 拼接客户等级
		if (custDto.getCustGradeId() != null) {
			out = out + "<CUST_GRADE_ID>" + xmlValue(custDto.getCustGradeId())
					+ "</CUST_GRADE_ID>";
		} else {
			out = out + "<CUST_GRADE_ID />";
		}
		// 拼接客户类型
		if (custDto.getCustType() != null) {
			out = out + "<CUST_TYPE>" + xmlValue(custDto.getCustType()) + "</CUST_TYPE>";
		} else {
			out = out + "<CUST_TYPE />";
		}
		// 拼接客户Email地址
		if (custDto.getEmail() != null) {
			out = out + "<EMAIL>" + xmlValue(custDto.getEmail()) + "</EMAIL>";
		} else {
			out = out + "<EMAIL />";
		}
		// 拼接客户通联邮政编码
		if (custDto.getZipcode() != null) {
			out = out + "<ZIPCODE>" + xmlValue(custDto.getZipcode()) + "</ZIPCODE>";
		} else {
			out = out + "<ZIPCODE />";
		}
		// 拼接客户联系地址
		if (custDto.getAddress() != null) {
			out = out + "<ADDRESS>" + xmlValue(custDto.getAddress()) + "</ADDRESS>";
		} else {
			out = out + "<ADDRESS />";
		}
		// 拼接客户所在区域
		if (custDto.getAreaId() != null) {
			out = out + "<AREA_ID>" + xmlValue(custDto.getAreaId()) + "</AREA_ID>";
		} else {
			out = out + "<AREA_ID />";
		}
		// 拼接联系人
		out = out + "<PM_LINKMAN>";
		// Only element 0 of the linkman array is read, so the customer must carry at least one
		// linkman before this point.
		if (custDto.getLinkmanDtos()[0].getSex() != null) {
			out = out + "<SEX>" + xmlValue(custDto.getLinkmanDtos()[0].getSex())
					+ "</SEX>";
		} else {
			out = out + "<SEX>F</SEX>";
		}
		// 拼接联系人姓名
		if (custDto.getLinkmanDtos()[0].getLinkmanName() != null) {
			out = out
					+ "<LINKMAN_NAME>"
					+ xmlValue(custDto.getLinkmanDtos()[0].getLinkmanName())
					+ "</LINKMAN_NAME>";
		} else {
			// A missing linkman name falls back to the customer name. If that is null too,
			// xmlValue writes an empty value.
			out = out + "<LINKMAN_NAME>" + xmlValue(custDto.getCustName())
					+ "</LINKMAN_NAME>";
		}
		// 拼接联系人办公电话
		if (custDto.getLinkmanDtos()[0].getOfficePhone() != null) {
			out = out + "<OFFICE_PHONE>"
					+ xmlValue(custDto.getLinkmanDtos()[0].getOfficePhone())
					+ "</OFFICE_PHONE>";
		} else {
			out = out + "<OFFICE_PHONE />";
		}
		// 拼接联系人住宅电话
		if (custDto.getLinkmanDtos()[0].getHomePhone() != null) {
			out = out + "<HOME_PHONE>"
					+ xmlValue(custDto.getLinkmanDtos()[0].getHomePhone())
					+ "</HOME_PHONE>";
		} else {
			out = out + "<HOME_PHONE />";
		}
		// 拼接联系人移动电话
		if (custDto.getLinkmanDtos()[0].getMobilePhone() != null) {
			out = out + "<MOBILE_PHONE>"
					+ xmlValue(custDto.getLinkmanDtos()[0].getMobilePhone())
					+ "</MOBILE_PHONE>";
		} else {
			out = out + "<MOBILE_PHONE />";
		}
		// 闭合联系人标签；
		out = out + "</PM_LINKMAN>";
		// 闭合客户主标签“ </Customer> ”;
		out = out + "</Customer>";
		return out;
	}

	/**
	 * Builds one OM_SERVICE_ORDER per order, in input order, each with party, event, SLA,
	 * attribute, access and device children, and then closes the package root. Attributes are
	 * built by letting each append close the previous quoted value, which is why most strings
	 * start with a quote. An append that drops that quote yields malformed XML.
	 */
	private String serviceOrderXmlCreate(OrderToXMLDto[] orderTo,
			CustDto custDto) throws UOSException {
		String out = "";
		for (int i = 0; i < orderTo.length; i++) {
			out = out
					+ "<OM_SERVICE_ORDER CUST_ORDER_ID='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getOrderCode());
			out = out + "' INDEP_PROD_ID='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getProductCode());
			// 客户联系人
			out = out + "' CONTACT=''";
			// 装机联系人
			out = out + " Z_CONTACT=''";
			// 接入号码
			out = out + " ACC_NBR='" + xmlValue(orderTo[i].getOrderInfoDto().getAccNbr());
			// SO_TYPE, NEED_CHARGE_FLAG, ACTIVE_DATE and CRM_ORDER_TYPE are written with the same
			// constant values for every order.
			out = out + "' SO_TYPE='10N";
			out = out + "' CUST_TYPE='" + xmlValue(custDto.getCustType());
			out = out + "' CUST_GRADE_ID='" + xmlValue(custDto.getCustGradeId());
			// The order code set in orderAccept fills CUST_ORDER_ID, CRM_SO_ID and
			// CRM_ORDER_GROUP_ID alike.
			out = out + "' CRM_SO_ID='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getOrderCode());
			out = out + "' NEED_CHARGE_FLAG='1";
			out = out + "' ACTIVE_DATE='2005-11-11";
			out = out + "' CRM_ORDER_GROUP_ID='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getOrderCode());
			out = out + "' CRM_ORDER_PRIORITY='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getOrderPriority());
			out = out + "' CRM_ORDER_TYPE='10N";
			out = out + "' AREA_ID='" + xmlValue(orderTo[i].getOrderInfoDto().getAreaId());
			out = out + "' ORDER_TITLE='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getOrderTitle());
			out = out
					+ "' ACCEPT_DATE='"
					+ DateUtilities.getInstance().format(
							orderTo[i].getOrderInfoDto().getAcceptDate());
			// The product instance IDs and MAIN_SERVICE_ORDER_ID are left empty. The tag ends with
			// '>' so that the party, event and SLA children nest inside it.
			out = out + "' INDEP_PROD_INST_ID='";
			out = out + "' PRIMARY_PROD_INST_ID='";
			out = out + "' MAIN_SERVICE_ORDER_ID=''>";
			out = out + "<OM_SO_PARTY PARTY_ID='" + xmlValue(custDto.getCustCode());
			out = out + "' ROLE_TYPE='1";
			out = out + "' PARTY_TYPE='CUS";
			out = out + "' PARTY_NAME='" + xmlValue(custDto.getCustName()) + "'>";
			out = out + "</OM_SO_PARTY>";
			out = out
					+ "<OM_INDEP_PROD_ORDER_EVT EVT_WITH_PROD_ID='"
					+ xmlValue(orderTo[i].getOrderInfoDto().getEvtWithProdCode())
					+ "'></OM_INDEP_PROD_ORDER_EVT>";
			out = out + "<OM_SO_SLA SERVICE_GRADE=''";
			out = out + " NETWORK_GRADE=''";
			// Each null SLA field writes its attribute name with an empty value, and the next
			// append's leading quote closes it. E.g. grade 1 with a null priority yields
			// MAINTENANCE_GRADE='1' ORDER_PRIORITY='' BESP_DATE='...'.
			if (orderTo[i].getOrderInfoDto().getMaintenanceGrade() != null) {
				out = out
						+ " MAINTENANCE_GRADE='"
						+ xmlValue(orderTo[i].getOrderInfoDto().getMaintenanceGrade());
			} else {
				out = out + " MAINTENANCE_GRADE='";
			}
			if (orderTo[i].getOrderInfoDto().getOrderPriority() != null) {
				out = out
						+ "' ORDER_PRIORITY='"
						+ xmlValue(orderTo[i].getOrderInfoDto().getOrderPriority());
			} else {
				out = out + "' ORDER_PRIORITY='";
			}
			if (orderTo[i].getOrderInfoDto().getBespDate() != null) {
				out = out
						+ "' BESP_DATE='"
						+ DateUtilities.getInstance().format(
								orderTo[i].getOrderInfoDto().getBespDate());
			} else {
				out = out + "' BESP_DATE='";
			}
			// This quote closes BESP_DATE. The attributes after it carry their own quotes.
			out = out + "' ACTIVE_LIMIT=''";
			out = out + " TIME_UNIT=''";
			if (orderTo[i].getOrderInfoDto().getSlaComment() != null) {
				out = out
						+ " SLA_CONTENT='"
						+ xmlValue(orderTo[i].getOrderInfoDto().getSlaComment())
						+ "'></OM_SO_SLA>";
			} else {
				out = out + " SLA_CONTENT=''></OM_SO_SLA>";
			}
			// Writes one attribute element per ProdAttrDto, each with ACT_TYPE ADD and empty old
			// values. An empty array writes none, but the array itself must be set.
			for (int j = 0; j < orderTo[i].getProdAttrDtos().length; j++) {
				out = out + "<OM_INDEP_PROD_ORDER_ATTR INDEP_PROD_ID='"
						+ xmlValue(orderTo[i].getOrderInfoDto().getProductCode());
				out = out
						+ "' CHARACTER_ID='"
						+ xmlValue(orderTo[i].getProdAttrDtos()[j].getAttrId());
				if (orderTo[i].getProdAttrDtos()[j].getValue() != null) {
					out = out
							+ "' CHARACTER_VALUE='"
							+ xmlValue(orderTo[i].getProdAttrDtos()[j].getValue());
				} else {
					out = out + "' CHARACTER_VALUE='";
				}
				out = out
						+ "' CHARACTER_NAME='"
						+ xmlValue(orderTo[i].getProdAttrDtos()[j].getAttrName());
				out = out + "' OLD_CHARACTER_VALUE='' OLD_CHARACTER_NAME='' ";
				out = out + "ACT_TYPE='ADD'></OM_INDEP_PROD_ORDER_ATTR>";
			}
			// OM_SO_ACCESS holds the A-side access for every order, built from getAAccessDto, so
			// that DTO must be set. The Z-side is added only when present.
			out = out + "<OM_SO_ACCESS>";
			// SERVICE_AREA_ID and SERVICE_AREA_NAME come from the customer, while AREA_ID further
			// on comes from the access record itself.
			out = out + "<PM_ACCESS SERVICE_AREA_ID='" + xmlValue(custDto.getAreaId());
			if (custDto.getAreaName() != null) {
				out = out + "' SERVICE_AREA_NAME='" + xmlValue(custDto.getAreaName());
			} else {
				out = out + "' SERVICE_AREA_NAME='";
			}
			// ADDR_ID and EXCH_ID are written empty; only the address and exchange names are
			// filled.
			out = out + "' ADDR_ID='";
			out = out
					+ "' ADDR_NAME='" + xmlValue(orderTo[i].getAAccessDto().getAddrName());
			out = out + "' EXCH_ID='";
			out = out
					+ "' EXCH_NAME='" + xmlValue(orderTo[i].getAAccessDto().getExchName());
			if (orderTo[i].getAAccessDto().getRefTelNbr() != null) {
				out = out + "' REF_TEL_NBR='"
						+ xmlValue(orderTo[i].getAAccessDto().getRefTelNbr());
			} else {
				out = out + "' REF_TEL_NBR='";
			}
			if (orderTo[i].getAAccessDto().getRefAddrId() != null) {
				out = out + "' REF_ADDR_ID='"
						+ xmlValue(orderTo[i].getAAccessDto().getRefAddrId());
			} else {
				out = out + "' REF_ADDR_ID='";
			}
			out = out + "' AREA_ID='" + xmlValue(orderTo[i].getAAccessDto().getAreaId());
			// One timestamp is shared by both access records' CREATED_DATE.
			Date date = new Date();
			out = out + "' CREATED_DATE='"
					+ DateUtilities.getInstance().format(date);
			out = out + "'></PM_ACCESS>";
			if (orderTo[i].getZAccessDto() != null) {
				out = out + "<PM_ACCESS SERVICE_AREA_ID='" + xmlValue(custDto.getAreaId());
				if (custDto.getAreaName() != null) {
					out = out + "' SERVICE_AREA_NAME='" + xmlValue(custDto.getAreaName());
				} else {
					out = out + "' SERVICE_AREA_NAME='";
				}
				out = out + "' ADDR_ID='";
				out = out + "' ADDR_NAME='"
						+ xmlValue(orderTo[i].getZAccessDto().getAddrName());
				out = out + "' EXCH_ID='";
				out = out + "' EXCH_NAME='"
						+ xmlValue(orderTo[i].getZAccessDto().getExchName());
				if (orderTo[i].getZAccessDto().getRefTelNbr() != null) {
					out = out + "' REF_TEL_NBR='"
							+ xmlValue(orderTo[i].getZAccessDto().getRefTelNbr());
				} else {
					out = out + "' REF_TEL_NBR='";
				}
				if (orderTo[i].getZAccessDto().getRefAddrId() != null) {
					out = out + "' REF_ADDR_ID='"
							+ xmlValue(orderTo[i].getZAccessDto().getRefAddrId());
				} else {
					out = out + "' REF_ADDR_ID='";
				}
				out = out + "' AREA_ID='" + xmlValue(orderTo[i].getZAccessDto().getAreaId());
				out = out + "' CREATED_DATE='"
						+ DateUtilities.getInstance().format(date);
				// ZAccess='1' is what marks the Z-side record; the A-side record carries no such
				// attribute.
				out = out + "' ZAccess='1'";
				out = out + "></PM_ACCESS>";
			}
			out = out + "</OM_SO_ACCESS>";
			if (orderTo[i].getADeviceDto() != null) {
				// OM_SO_DEVICE is opened here when an A device exists, or in the Z device block
				// when there is no A device.
				out = out + "<OM_SO_DEVICE ACT_TYPE='ADD'>";
				out = out + "<PM_DEVICE DEVICE_NAME='"
						+ xmlValue(orderTo[i].getADeviceDto().getDeviceName());
				out = out + "' SERIAL_NBR=''";
				out = out
						+ " MODEL_NO='" + xmlValue(orderTo[i].getADeviceDto().getModelNo());
				out = out + "' PROPERTY_RIGHT=''";
				out = out + " MAINTENANCE_TYPE=''";
				out = out + " INSTAFF_COMMENTS=''";
				out = out + " SUPPLIER=''";
				// CRM_DEVICE_ID is the current time in milliseconds, e.g. 1131667200000, raised past
				// the last issued ID when needed. It is not escaped because it is a number.
				out = out + " CRM_DEVICE_ID='" + nextDeviceId();
				out = out + "'></PM_DEVICE>";
			}
			// Both device blocks must stay in step with the closing check below.
			if (orderTo[i].getZDeviceDto() != null) {
				// The wrapper is opened here only if the A block did not open it, so exactly one
				// OM_SO_DEVICE is opened when either device exists.
				if (orderTo[i].getADeviceDto() == null) {
					out = out + "<OM_SO_DEVICE ACT_TYPE='ADD'>";
				}
				out = out + "<PM_DEVICE DEVICE_NAME='"
						+ xmlValue(orderTo[i].getZDeviceDto().getDeviceName());
				out = out + "' SERIAL_NBR=''";
				out = out
						+ " MODEL_NO='" + xmlValue(orderTo[i].getZDeviceDto().getModelNo());
				out = out + "' PROPERTY_RIGHT=''";
				out = out + " MAINTENANCE_TYPE=''";
				out = out + " INSTAFF_COMMENTS=''";
				out = out + " SUPPLIER=''";
				// The Z device takes its own device ID, distinct from the A device ID.
				out = out + " CRM_DEVICE_ID='" + nextDeviceId() + "'";
				out = out + " ZDevice='1'";
				out = out + "></PM_DEVICE>";
			}
			// This closes the wrapper under the same condition either block used to open it. With
			// no device at all, no OM_SO_DEVICE element is written.
			if ((orderTo[i].getADeviceDto() != null)
					|| (orderTo[i].getZDeviceDto() != null)) {
				out = out + "</OM_SO_DEVICE>";
			}
			out = out + "</OM_SERVICE_ORDER>";
		}
		// The root element closes here. The spaces around the tag lie outside any element.
		out = out + " </ServiceOrderPackage> ";
		return out;
	}

	/**
	 * Builds the Public block with the package-code placeholder, which orderAccept replaces later.
	 * The order count is written twice, e.g. two orders give CUST_SO_NUM 2 and CURRENT_SO_NUM 2.
	 * The customer's contract code fills AGREEMENT_CODE when present.
	 */
	private String orderPublicXmlCreate(OrderToXMLDto[] orderTo, CustDto custDto)
			throws UOSException {
		String out = "";
		out = out
				+ "<Public><CUST_ORDER_CODE>theStringWillBeReplaced</CUST_ORDER_CODE>";
		out = out + "<CUST_SO_NUM>" + orderTo.length + "</CUST_SO_NUM>";
		if (custDto.getContCode() != null) {
			out = out + "<AGREEMENT_CODE>" + xmlValue(custDto.getContCode())
					+ "</AGREEMENT_CODE>";
		} else {
			out = out + "<AGREEMENT_CODE />";
		}
		out = out + "<CURRENT_SO_NUM>" + orderTo.length + "</CURRENT_SO_NUM>";
		out = out + "</Public>";
		return out;
	}

	/**
	 * Escapes the five XML special characters for use in both text and single-quoted attributes,
	 * e.g. O'Neil becomes O&apos;Neil. A null value becomes an empty string.
	 */
	private static String xmlValue(Object value) {
		// String.valueOf lets Long and other non-string fields through, e.g. a grade ID of 1
		// becomes "1".
		String text = (value == null) ? "" : String.valueOf(value);
		// The buffer starts at the input length and grows as escapes are added.
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&apos;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * The last device ID handed out, shared by all instances. It is read and written only inside
	 * the synchronized nextDeviceId.
	 */
	private static long lastDeviceId = 0;

	/**
	 * Returns the current time in milliseconds, or the last ID plus one if the time would not be
	 * greater, so IDs strictly increase even within one millisecond. E.g. two calls at time 1000
	 * return 1000 and then 1001. A third call at time 1001 finds 1001 <= 1001 and returns 1002.
	 */
	private static synchronized long nextDeviceId() {
		long id = System.currentTimeMillis();
		if (id <= lastDeviceId) {
			id = lastDeviceId + 1;
		}
		lastDeviceId = id;
		return id;
	}

	/**
	 * Runs one sample order end to end. It points the JNDI properties at a local file, builds a
	 * customer, one order and a staff login, and calls orderAccept.
	 */
	public static void main(String[] args) throws UOSException, Exception {
		System.getProperties()
				.setProperty("com.zterc.uos.jndipropertiesfile", "E:\\mywork\\OSS\\source\\IOMProj\\IOMProjWeb\\WEB-INF\\jndi.properties");
		// 建立订单数组
		OrderToXMLDto[] orderTo = new OrderToXMLDto[1];
		// 建立一个客户对象
		CustDto custDto = new CustDto();
		// 建立一个登录信息对象
		LoginDto loginDto = new LoginDto();
		// custXmlCreate reads element 0 of this array, so the sample must supply one linkman.
		LinkmanDto[] innerLinkDto = new LinkmanDto[1];
		LinkmanDto linkDto = new LinkmanDto();
		linkDto.setLinkmanName("李四");
		linkDto.setSex("F");
		innerLinkDto[0] = linkDto;

		custDto.setCustCode("XJ01041011");
		custDto.setCustName("test1");
		custDto.setCustType("PUB");
		custDto.setCustGradeId(new Long(1));
		custDto.setAreaId(new Long(103));
		custDto.setLinkmanDtos(innerLinkDto);

		OrderInfoDto orderInfoDto = new OrderInfoDto();
		orderInfoDto.setAcceptDate(new Date());
		orderInfoDto.setProductCode("010001");
		orderInfoDto.setAccNbr("1234567");
		orderInfoDto.setOrderPriority("001");
		orderInfoDto.setBespDate(new Date());
		orderInfoDto.setAreaId(new Long(103));
		orderInfoDto.setEvtWithProdCode("P0001");
		orderInfoDto.setMaintenanceGrade("1");
		orderInfoDto.setSlaComment("fdsfsdf");
		ProdAttrDto[] prodAttrDto = new ProdAttrDto[1];
		ProdAttrDto prod = new ProdAttrDto();
		prod.setAttrId(new Long(60));
		prod.setAttrName("固网预付费");
		// An empty value is not null, so CHARACTER_VALUE goes through xmlValue and is written as
		// an empty string.
		prod.setValue("");
		prodAttrDto[0] = prod;
		DeviceDto device = new DeviceDto();
		device.setDeviceName("来电显示电话");
		device.setModelNo("002");
		AccessDto access = new AccessDto();
		access.setAddrName("示例区示例花园");
		access.setExchName("乌鲁木齐市局");
		access.setAreaId(new Long(103));
		OrderToXMLDto orderToXmlDto = new OrderToXMLDto();
		orderToXmlDto.setAAccessDto(access);
		// No Z access or Z device is set, so the output holds one PM_ACCESS and one PM_DEVICE
		// inside OM_SO_DEVICE.
		orderToXmlDto.setADeviceDto(device);
		orderToXmlDto.setProdAttrDtos(prodAttrDto);
		orderToXmlDto.setOrderInfoDto(orderInfoDto);
		orderTo[0] = orderToXmlDto;
		// This area ID is a string because orderAccept parses it with new Long. It is the area
		// used to issue the order and package codes.
		loginDto.setAreaId("102");
		loginDto.setOrgId("100");
		loginDto.setPositionId("2");
		loginDto.setStaffId("16");
		loginDto.setStaffName("王小明");
		loginDto.setUserName("testuser");
		new CreateXML().orderAccept(orderTo, custDto, loginDto);
	}
}
