package com.welvitor.iom.order.bl;

import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dto.MigrateASliceDto;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.order.dto.print.ResObjectDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.zterc.uos.util.xml.XMLDom4jUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 资源XML加载：把资源系统返回的资源XML（PM_RES_ASSIGN.RES_CONTENT）转成展示用的XML串、
 * 打印用的资源单（ResDto）或割接用的A长数据（MigrateASliceDto）。
 * <p>
 * The old format has a root with a param element (exchange, is_trunk) and result elements. Each
 * result holds obj_info elements whose object element carries type_id, type_desc, object_id,
 * object_desc, dire_id, orientation and other_attr, and may hold lower-level object elements. When
 * the next obj_info starts with the same object as the one before, only its lower-level objects
 * are new. The new format holds a Data element and is read through
 * OrderInterface.getResObjectFromXml. Resource types are told apart by the codes in
 * OrderInterfaceDomain.
 */
public class ResXMLLoad {

	private static Logger log = Logger.getLogger(ResXMLLoad.class.getName());

	/** Content of PM_RES_ASSIGN is stored in GBK. */
	private static final String ENCODING = "GBK";

	/**
	 * The tier index picks the name, so 0 is First and 4 is Fifth. setTier builds setter names
	 * from it: index 1 with CblCableB gives setSecondCblCableB. Only five tiers exist; later ones
	 * are dropped.
	 */
	private static final String[] TIERS = { "First", "Second", "Third", "Fourth", "Fifth" };

	/** Name of each resource type code in OrderInterfaceDomain mapped to the code. */
	private static HashMap resTypeMap;

	/**
	 * One resource object of the XML, with the type of the object it hangs under (null on the top
	 * level) and its level (1 on the top level).
	 */
	private static class ResItem {
		ResObjectDto res;
		String upResTypeId;
		int level;

		ResItem(ResObjectDto res, String upResTypeId, int level) {
			this.res = res;
			this.upResTypeId = upResTypeId;
			this.level = level;
		}
	}

	/**
	 * 资源内容转化为展示用的XML（旧版格式）。
	 * @param resource 资源XML文档
	 * @param resAssignScope 资源分配范围；调用方都传 OrderInterfaceDomain.QUERY_ALL_RES_ASSIGN，即全部资源
	 * @return Resource element: the exchange, then one Res element per resource object
	 */
	public String loadResource(Document resource, String resAssignScope) {
		Element root = resource.getRootElement();
		String exchange = null;
		Element param = root.element("param");
		if (param != null) {
			exchange = param.elementText("exchange");
		}
		// The old format has no exchange name and no numbers, hence the null and the empty list.
		return toXML(exchange, null, readOldVer(root), new ArrayList());
	}

	/**
	 * 资源内容转化为展示用的XML（新版格式，含Data节点）。
	 * @param resource 资源XML文档
	 * @param resAssignScope 资源分配范围；调用方都传 OrderInterfaceDomain.QUERY_ALL_RES_ASSIGN，即全部资源
	 * @return Resource element: the exchange, one Nbr element per number, one Res element per line
	 *         resource
	 */
	public String loadResourceNewVer(Document resource, String resAssignScope) {
		// The map must hold accessDto, nbrRes and lineRes; they are used without null checks.
		Map resObjectMap = new OrderInterface().getResObjectFromXml(resource);
		AccessDto accessDto = (AccessDto) resObjectMap.get("accessDto");
		return toXML(accessDto.getExchId(), accessDto.getExchName(), readNewVer(resObjectMap),
				(List) resObjectMap.get("nbrRes"));
	}

	/**
	 * 加载资源分配的资源单。
	 * @param resAssignId 资源分配ID
	 * @return the resource sheet, or null when the assignment has no content
	 */
	public ResDto loadResourcePackage(Long resAssignId) throws OrderManagerException {
		try {
			Document resource = readResContent(resAssignId);
			if (resource == null) {
				return null;
			}
			ResDto resDto = new ResDto();
			List items;
			// A Data element under the root marks the new format; anything else is read as the old
			// one.
			if (resource.getRootElement().element("Data") != null) {
				Map resObjectMap = new OrderInterface().getResObjectFromXml(resource);
				resDto.setAccessDto((AccessDto) resObjectMap.get("accessDto"));
				List nbrs = (List) resObjectMap.get("nbrRes");
				resDto.setNbrDto((NbrDto[]) nbrs.toArray(new NbrDto[nbrs.size()]));
				items = readNewVer(resObjectMap);
			} else {
				Element param = resource.getRootElement().element("param");
				if (param != null) {
					AccessDto accessDto = new AccessDto();
					accessDto.setExchId(param.elementText("exchange"));
					resDto.setAccessDto(accessDto);
				}
				items = readOldVer(resource.getRootElement());
			}
			// Objects go to the sheet in document order, each passed with the map of type codes by
			// constant name.
			for (int i = 0; i < items.size(); i++) {
				resDto.setResObjects(((ResItem) items.get(i)).res, getResTypeMap());
			}
			return resDto;
		} catch (OrderManagerException e) {
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new OrderManagerException(OrderManagerError.RES_QRY_ERROR, e);
		}
	}

	/**
	 * 定单ID与工单ID不能同时为空。
	 */
	public void isMissingOrder(Long orderId, Long workOrderId) throws OrderManagerException {
		if (orderId == null && workOrderId == null) {
			throw new OrderManagerException(OrderManagerError.ORDER_ID_MISS_ERROR);
		}
	}

	/**
	 * 解析一个资源串为A长数据。
	 * <p>
	 * Equipment and ports fill the fields of their type. A port or equipment on the user side
	 * (orientation USER_DIRECTION) fills the user-side fields. The n-th cable and the n-th pair fill
	 * the n-th tier (first to fifth), on the user side their B fields. The n-th connect box fills
	 * the up name of the n-th tier and the n-th joint box its down name; an object under the box
	 * fills the port. Every field takes the object id, its Desc field the object description.
	 * @param resContent 资源XML串
	 */
	public MigrateASliceDto loadResXML(String resContent) throws OrderManagerException {
		MigrateASliceDto slice = new MigrateASliceDto();
		try {
			Document resource = XMLDom4jUtils.fromXML(resContent, ENCODING);
			List items;
			if (resource.getRootElement().element("Data") != null) {
				Map resObjectMap = new OrderInterface().getResObjectFromXml(resource);
				AccessDto accessDto = (AccessDto) resObjectMap.get("accessDto");
				slice.setRmeDirection(accessDto.getExchId());
				slice.setRmeDirectionDesc(accessDto.getExchName());
				List nbrs = (List) resObjectMap.get("nbrRes");
				for (int i = 0; i < nbrs.size(); i++) {
					NbrDto nbr = (NbrDto) nbrs.get(i);
					setNbr(slice, nbr.getAccAccNbrType(), nbr.getAccNbr());
				}
				items = readNewVer(resObjectMap);
			} else {
				Element param = resource.getRootElement().element("param");
				if (param != null) {
					slice.setRmeDirection(param.elementText("exchange"));
					slice.setRmeDirectionDesc(param.elementText("exchange"));
				}
				items = readOldVer(resource.getRootElement());
			}
			// Index 0 counts network-side objects and index 1 user-side ones, so each side has its
			// own tier sequence. For example, network cable, user cable, network cable fill First,
			// First B, then Second.
			int[] cables = new int[2];
			int[] pairs = new int[2];
			// An object under a box writes the port of the most recent box, at counter - 1. Before
			// any box that is -1, which setTier ignores.
			int upBoxes = 0;
			int downBoxes = 0;
			for (int i = 0; i < items.size(); i++) {
				ResItem item = (ResItem) items.get(i);
				ResObjectDto res = item.res;
				String type = res.getResTypeId();
				String id = res.getResInstance();
				String desc = res.getResCode();
				// An empty orientation counts as the network side.
				int side = OrderInterfaceDomain.USER_DIRECTION.equals(res.getResDect()) ? 1 : 0;
				String b = side == 1 ? "B" : "";
				// Every item is offered to setNbr. Only number types write, and they use the
				// description as the number.
				setNbr(slice, type, desc);
				// Own-type tests come before the parent-type tests, so a box under a box counts as
				// a box. RME_EQP only matches on the user side; otherwise it falls through to the
				// parent-type tests.
				if (OrderInterfaceDomain.RME_DSLAM_EQP.equals(type)) {
					slice.setRmeDslamEqp(id);
					slice.setRmeDslamEqpDesc(desc);
				} else if (OrderInterfaceDomain.RME_EXC_EQP.equals(type)) {
					slice.setRmeExcEqp(id);
					slice.setRmeExcEqpDesc(desc);
				} else if (OrderInterfaceDomain.RME_CUST_PORT.equals(type)) {
					slice.setRmeCustPort(id);
					slice.setRmeCustPortDesc(desc);
				} else if (OrderInterfaceDomain.RME_SHELF.equals(type)) {
					slice.setRmeSwitchModule(id);
					slice.setRmeSwitchModuleDesc(desc);
				} else if (OrderInterfaceDomain.RME_DSLAM_PORT.equals(type)) {
					slice.setAdslRmePort(id);
					slice.setAdslRmePortDesc(desc);
				} else if (OrderInterfaceDomain.RME_EQP.equals(type) && side == 1) {
					slice.setUserRmeDirection(id);
					slice.setUserRmeDirectionDesc(desc);
				} else if (OrderInterfaceDomain.RME_PORT.equals(type)) {
					if (side == 1) {
						slice.setUserRmePort(id);
						slice.setUserRmePortDesc(desc);
					} else {
						slice.setRmePort(id);
						slice.setRmePortDesc(desc);
					}
				} else if (OrderInterfaceDomain.CBL_CABLE.equals(type)) {
					// Post-increment, so the first cable of a side lands on tier 0.
					setTier(slice, cables[side]++, "CblCable" + b, id, desc);
				} else if (OrderInterfaceDomain.CBL_PAIR.equals(type)) {
					setTier(slice, pairs[side]++, "CblPair" + b, id, desc);
				} else if (OrderInterfaceDomain.CBL_CONNECT_BOX.equals(type)) {
					setTier(slice, upBoxes++, "UpName", id, desc);
				} else if (OrderInterfaceDomain.CBL_JNT_BOX.equals(type)) {
					setTier(slice, downBoxes++, "DownName", id, desc);
				} else if (OrderInterfaceDomain.CBL_CONNECT_BOX.equals(item.upResTypeId)) {
					setTier(slice, upBoxes - 1, "UpPort", id, desc);
				} else if (OrderInterfaceDomain.CBL_JNT_BOX.equals(item.upResTypeId)) {
					setTier(slice, downBoxes - 1, "DownPort", id, desc);
				}
			}
		} catch (Exception e) {
			// The partly filled slice is discarded; the caller gets only the exception.
			log.error(e.getMessage());
			throw new OrderManagerException(OrderManagerError.RES_QRY_ERROR, e);
		}
		return slice;
	}

	/** Access numbers and physical numbers of the slice. */
	private void setNbr(MigrateASliceDto slice, String type, String nbr) {
		if (OrderInterfaceDomain.ACC_NBR.equals(type)
				|| OrderInterfaceDomain.ACCESS_RES_NBR.equals(type)) {
			slice.setAccNbr(nbr);
		} else if (OrderInterfaceDomain.PHY_NBR.equals(type)) {
			slice.setPhyNbr(nbr);
		}
	}

	/** Sets field and field + "Desc" of the tier with the given index; past the fifth tier nothing. */
	private void setTier(MigrateASliceDto slice, int tier, String field, String id, String desc)
			throws Exception {
		// A negative index means a port before any box, and 5 or more means past the fifth tier.
		// Both are skipped silently.
		if (tier < 0 || tier >= TIERS.length) {
			return;
		}
		String name = "set" + TIERS[tier] + field;
		// Setters are found by name, e.g. tier 0 with UpPort gives setFirstUpPort and
		// setFirstUpPortDesc. Renaming a MigrateASliceDto setter fails only at run time, with
		// NoSuchMethodException.
		MigrateASliceDto.class.getMethod(name, new Class[] { String.class }).invoke(slice,
				new Object[] { id });
		MigrateASliceDto.class.getMethod(name + "Desc", new Class[] { String.class }).invoke(
				slice, new Object[] { desc });
	}

	/** Reads the content of a resource assignment; null when it has none. */
	private Document readResContent(Long resAssignId) throws Exception {
		// Null or zero-length content means there is nothing to parse.
		byte[] resCont = OrderInterfaceDAOFactory.getDAO().readResContentbyte(resAssignId);
		if (resCont == null || resCont.length == 0) {
			return null;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(resCont);
		try {
			return XMLDom4jUtils.fromXML(is, ENCODING);
		} finally {
			// Closed in finally, so it is released even when parsing throws.
			is.close();
		}
	}

	/** The resource objects of the old format, in document order. */
	private List readOldVer(Element root) {
		List items = new ArrayList();
		Iterator results = root.elementIterator("result");
		while (results.hasNext()) {
			// Reset for each result, so a repeat is only detected against the previous obj_info of
			// the same result.
			String lastObjectId = null;
			Iterator infos = ((Element) results.next()).elementIterator("obj_info");
			while (infos.hasNext()) {
				Element object = ((Element) infos.next()).element("object");
				if (object == null) {
					continue;
				}
				String objectId = object.attributeValue("object_id");
				// A repeated top object adds only its children, at level 2, so it appears once. A
				// null object_id never counts as a repeat.
				if (objectId != null && objectId.equals(lastObjectId)) {
					addChildren(object, 2, items);
				} else {
					addObject(object, null, 1, items);
				}
				// Updated on repeats too, so a run of equal ids keeps matching.
				lastObjectId = objectId;
			}
		}
		return items;
	}

	private void addObject(Element object, String upResTypeId, int level, List items) {
		ResObjectDto res = new ResObjectDto();
		res.setResTypeId(object.attributeValue("type_id"));
		res.setResTypeName(object.attributeValue("type_desc"));
		res.setResInstance(object.attributeValue("object_id"));
		res.setResCode(object.attributeValue("object_desc"));
		res.setResDect(orientation(object.attributeValue("orientation")));
		res.setDireId(object.attributeValue("dire_id"));
		res.setOtherAttr(object.attributeValue("other_attr"));
		// An object without type_id is left out, but its children are still added, one level
		// deeper, with a null up type.
		if (res.getResTypeId() != null) {
			items.add(new ResItem(res, upResTypeId, level));
		}
		addChildren(object, level + 1, items);
	}

	private void addChildren(Element object, int level, List items) {
		Iterator children = object.elementIterator("object");
		while (children.hasNext()) {
			// Children take the parent's type as their up type; loadResXML uses it to find ports
			// under boxes.
			addObject((Element) children.next(), object.attributeValue("type_id"), level, items);
		}
	}

	/** The line resources of the new format, as read by OrderInterface.getResObjectFromXml. */
	private List readNewVer(Map resObjectMap) {
		List items = new ArrayList();
		List lineRes = (List) resObjectMap.get("lineRes");
		for (int i = 0; i < lineRes.size(); i++) {
			ResSvcDetailDto detail = (ResSvcDetailDto) lineRes.get(i);
			// Detail rows without a type are skipped entirely.
			if (detail.getResTypeId() == null) {
				continue;
			}
			ResObjectDto res = new ResObjectDto();
			res.setResTypeId(detail.getResTypeId().toString());
			res.setResTypeName(detail.getResTypeName());
			res.setResInstance(detail.getDevCode());
			res.setResCode(detail.getDevDesc());
			res.setResDect(orientation(detail.getResOrient()));
			res.setOtherAttr(detail.getExtendA());
			String upResTypeId = detail.getUpResTypeId() == null ? null : detail.getUpResTypeId()
					.toString();
			// The new format knows only two levels: child or top.
			items.add(new ResItem(res, upResTypeId, detail.isChild() ? 2 : 1));
		}
		return items;
	}

	/**
	 * ResDto compares the orientation of sided resources with equals; a resource without one is
	 * on neither side.
	 */
	private String orientation(String orientation) {
		return orientation == null ? "" : orientation;
	}

	private String toXML(String exchId, String exchName, List items, List nbrs) {
		Element root = DocumentHelper.createElement("Resource");
		// The Exchange element appears only when an id is known; the name is optional.
		if (exchId != null) {
			Element exchange = root.addElement("Exchange");
			exchange.addAttribute("Id", exchId);
			if (exchName != null) {
				exchange.addAttribute("Name", exchName);
			}
		}
		for (int i = 0; i < nbrs.size(); i++) {
			NbrDto nbr = (NbrDto) nbrs.get(i);
			Element e = root.addElement("Nbr");
			addAttribute(e, "TypeId", nbr.getAccAccNbrType());
			addAttribute(e, "Id", nbr.getAccNbrId());
			addAttribute(e, "AccNbr", nbr.getAccNbr());
		}
		for (int i = 0; i < items.size(); i++) {
			ResItem item = (ResItem) items.get(i);
			Element e = root.addElement("Res");
			// Level is always written; every other attribute only when it is non-empty.
			e.addAttribute("Level", String.valueOf(item.level));
			addAttribute(e, "TypeId", item.res.getResTypeId());
			addAttribute(e, "TypeName", item.res.getResTypeName());
			addAttribute(e, "Id", item.res.getResInstance());
			addAttribute(e, "Desc", item.res.getResCode());
			addAttribute(e, "Orientation", item.res.getResDect());
			addAttribute(e, "OtherAttr", item.res.getOtherAttr());
		}
		return root.asXML();
	}

	private void addAttribute(Element e, String name, String value) {
		// Null and empty values both leave the attribute out.
		if (value != null && value.length() > 0) {
			e.addAttribute(name, value);
		}
	}

	/** The resource type codes of OrderInterfaceDomain by their constant names. */
	private static synchronized HashMap getResTypeMap() throws IllegalAccessException {
		// Synchronized and assigned only once fully built, so it is built once and no caller sees
		// a half-filled map.
		if (resTypeMap == null) {
			HashMap map = new HashMap();
			Field[] fields = OrderInterfaceDomain.class.getFields();
			for (int i = 0; i < fields.length; i++) {
				if (Modifier.isStatic(fields[i].getModifiers())
						&& fields[i].getType() == String.class) {
					// Every public static String field is taken, inherited ones included, keyed by
					// field name. get(null) works because the field is static.
					map.put(fields[i].getName(), fields[i].get(null));
				}
			}
			resTypeMap = map;
		}
		return resTypeMap;
	}
}
