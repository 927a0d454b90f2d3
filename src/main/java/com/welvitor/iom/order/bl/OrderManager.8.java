package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.areamanager.AreaManager;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.flow.bl.SynRuleException;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAO;
import com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.UosSynOrdRelaDto;
import com.welvitor.iom.order.dto.UosSynRuleInstDto;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderManager {

	
	private static LoginDto loginDto=null;

	/**
	 * Rebuilds the sync rule instances and order relations for the given orders. The existing
	 * relations and rule instances are deleted first, then rebuilt from the enabled rules. Every
	 * master order found for a rule is paired with every slave order found for it. Fewer than two
	 * orders leaves the stored data untouched.
	 */
	public void buildUosSynRela(Collection procInsts) throws SQLException,
			UOSException {

		if (procInsts == null || procInsts.size() < 2)
			return;

		Map tacheActivityMap = new HashMap();
		Map processNameMap = new HashMap();
		String[] procIds = (String[]) procInsts.toArray(new String[0]);

		// 先删除关系
		OrderDAOFactory.getDAO().deleteUosSynOrdRela((String[]) procInsts.toArray(new String[0]));

		UosSynRuleDAO synDAO = UosSynRuleDAOFactory.getDAO();
		OrderInterfaceDAO orderDao = OrderInterfaceDAOFactory.getDAO();
		ProcessDefinitionRepository repository = ProcessDefinitionRepository.singleton();

		// 删除规则实例
		synDAO.deleteUosSynInst(procIds);

		// 根据订单ID查询启用的同步规则
		SynRuleDto[] synRules = OrderManagerDAOFactory.getDAO()
				.getEnabledUosSynRuleByOrderIds(procIds);
		if (synRules == null || synRules.length == 0)
			return;

		// 首先一次性取出相关工单的processDefineId
		String[] definiteIds = orderDao.getProcessDefineIdsByOrderIds(procIds);

		// Each process definition is loaded once here so the nested loops below can look it up
		// from the maps. A definition id the repository cannot resolve makes proc null, which
		// throws here.
		for (int i = 0; i < definiteIds.length; i++) {

			WorkflowProcess proc = repository
					.findProcessDefinitionById(definiteIds[i]);
			

			tacheActivityMap.put(definiteIds[i].toString(), proc.getActivities());
			processNameMap.put(definiteIds[i].toString(), proc.getName());
		}

		// 遍历每一个需要处理的规则将其主从信息一次性保存
		for (int i = 0; i < synRules.length; i++) {

			Long mainServiceId = synRules[i].getMainServiceId();
			Long servId = synRules[i].getServiceId();
			Long mainTacheId = synRules[i].getMainTacheId();
			Long shardTacheId = synRules[i].getTacheId();
			String synType = synRules[i].getSynType();

			// 尽量减少循环，一次性取出procIds中相关主从服务订单
			String[] masterIns = orderDao.getProcessInstanceIdsByserviceId(
					mainServiceId.toString(), procIds);
			String[] slaveIns = orderDao.getProcessInstanceIdsByserviceId(servId
					.toString(), procIds);

			for (int m = 0; m < masterIns.length; m++) {
				for (int s = 0; s < slaveIns.length; s++) {

					// Each entry from getProcessInstanceIdsByserviceId is read as
					// "instanceId|defineId". An entry without "|" makes indexOf return -1 and
					// substring throw.
					String masterInsId = masterIns[m].substring(0, masterIns[m]
							.indexOf("|"));
					String masterDefineId = masterIns[m].substring(masterIns[m]
							.indexOf("|") + 1);
					String slaveInsId = slaveIns[s].substring(0, slaveIns[s]
							.indexOf("|"));
					String slaveDefineId = slaveIns[s].substring(slaveIns[s]
							.indexOf("|") + 1);

					// The activity lists are keyed by process definition id. A definition id
					// missing from the map gives getActivity a null list.
					Activity mActivity = getActivity(mainTacheId,
							(List) tacheActivityMap.get(masterDefineId));
					Activity sActivity = getActivity(shardTacheId,
							(List) tacheActivityMap.get(slaveDefineId));

					// A pair is skipped unless both the master tache and the slave tache occur in
					// their process definitions. In that case no rule instance is created and no
					// sequence value is used.
					if (mActivity == null || sActivity == null) {
						continue;
					}

					UosSynRuleInstDto synInstDto = new UosSynRuleInstDto();
					Date nowDate = new Date();

					synInstDto.setSynRuleId(synRules[i].getId());
					synInstDto.setState("10A"); // 有效
					synInstDto.setCreateDate(nowDate);
					synInstDto.setStateDate(nowDate);
					synInstDto.setSynType(synRules[i].getSynType());

					// UOS_SYN_ORD_RELA
					UosSynOrdRelaDto mainTacheRelaDto = new UosSynOrdRelaDto();
					UosSynOrdRelaDto tacheRelaDto = new UosSynOrdRelaDto();

					mainTacheRelaDto.setTacheId(mainTacheId);
					mainTacheRelaDto.setFlag(1L);// 主环节
					mainTacheRelaDto.setActivityId(mActivity.getId());
					mainTacheRelaDto.setActivityName(mActivity.getName());
					mainTacheRelaDto.setPid(new Long(masterInsId));

					mainTacheRelaDto.setProcessName((String) processNameMap
							.get(masterDefineId));

					tacheRelaDto.setTacheId(shardTacheId);
					// The slave side is flagged 1 only when synType is "001", the same value that
					// buildUosSynInstRela treats as full sync. Any other type, or null, gives 0.
					tacheRelaDto
							.setFlag(synType != null
									&& synType
											.equals("001") ? 1L
									: 0L);
					tacheRelaDto.setActivityId(sActivity.getId());
					tacheRelaDto.setActivityName(sActivity.getName());
					tacheRelaDto.setPid(new Long(slaveInsId));

					tacheRelaDto.setProcessName((String) processNameMap
							.get(slaveDefineId));

					if (mainTacheRelaDto != null && tacheRelaDto != null) {
						// 保存到数据库中
						long ruleInstId = SequenceGenerator.getSequenceValue(
								"UOS_SYN_RULE_INST", 9);

						synInstDto.setId(ruleInstId);
						synDAO.insertUOS_SYN_RULE_INST(synInstDto);

						mainTacheRelaDto.setRuleInstId(ruleInstId);
						tacheRelaDto.setRuleInstId(ruleInstId);

						mainTacheRelaDto.setState("10A");
						mainTacheRelaDto.setCreateDate(nowDate);
						tacheRelaDto.setState("10A");
						tacheRelaDto.setCreateDate(nowDate);

						// The rule instance is inserted before its two relation rows, so the
						// relation rows always refer to an instance id that has already been
						// written.
						synDAO.insertUOS_SYN_ORD_RELA(mainTacheRelaDto);
						synDAO.insertUOS_SYN_ORD_RELA(tacheRelaDto);
					}
				}
			}
		}
		tacheActivityMap.clear();
		processNameMap.clear();

		tacheActivityMap = null;
		processNameMap = null;

	}

	/**
	 * 建立同步规则的订单实例关系主从信息！
	 * 
	 * @param procInsts
	 *            需建立关系的订单ID集合！
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void buildUosSynInstRela(Collection procInsts) throws SQLException,
			UOSException {
		// With fewer than two orders there is no pair to relate, so nothing is deleted either.
		if (procInsts == null || procInsts.size() < 2)
			return;

		// 先删除关系
		OrderDAOFactory.getDAO().deleteUosSynOrdRela((String[]) procInsts.toArray(new String[0]));

		WorkOrderManagerDAO ordManDAO = WorkOrderManagerDAOFactory.getDAO();
		UosSynRuleDAO synDAO = UosSynRuleDAOFactory.getDAO();
		OrderDto order = null;
		Long serviceId;
		Iterator it = procInsts.iterator();
		String[] procInsIds = (String[]) procInsts.toArray(new String[0]);
		String[] serviceIds = new String[procInsts.size()];

		// 删除规则实例
		synDAO.deleteUosSynInst(procInsIds);

		int n = 0;
		while (it.hasNext()) {
			// Each element must be a String holding a numeric order id. An order whose service id
			// is null throws in toString below.
			order = ordManDAO.queryOrderInfoByKey(new Long((String) it.next()));
			serviceId = order.getServiceId();

			serviceIds[n++] = serviceId.toString();
		}

		// 根据serviceIds查询出同步规则
		SynRuleDto[] rules = synDAO.qrySynRuleByServiceIds(serviceIds);

		// Only taches named by some rule for these services are kept. This prunes the activity
		// cross product further down.
		Set tacheIds = new HashSet();
		// 收集本次业务涉及的主从环节
		for (int i = 0; i < rules.length; i++) {
			SynRuleDto rule = rules[i];
			Long mainTacheId = rule.getMainTacheId();
			Long tacheId = rule.getTacheId();

			tacheIds.add(mainTacheId.toString());
			tacheIds.add(tacheId.toString());
		}

		// Each unordered pair is visited once, since j starts at i + 1. The direction is fixed
		// later by whether order i holds the master or the slave side of the rule. Duplicate ids
		// in the collection are skipped by the equality check.
		for (int i = 0; i < procInsIds.length; i++) {
			Long procInsId1 = new Long(procInsIds[i]);
			for (int j = i + 1; j < procInsIds.length; j++) {
				Long procInsId2 = new Long(procInsIds[j]);
				if (!(procInsId1.longValue() == procInsId2.longValue())) {

					// Relations are built only for pairs that getGroupServiceOrderDto links into a
					// group. Unlinked pairs produce nothing.
					GroupServiceOrderDto groupServiceOrderDto = synDAO
							.getGroupServiceOrderDto(procInsId1, procInsId2);
					if (groupServiceOrderDto != null) {
						Long groupId = groupServiceOrderDto.getId();

						OrderDto procInst1 = ordManDAO
								.queryOrderInfoByKey(procInsId1);
						Long servId1 = procInst1.getServiceId();
						Long areaId = procInst1.getAreaId();
						Long pid1 = procInst1.getProcessinstanceid();

						String definiteId1 = synDAO.getProcessDefinitionId(procInst1
								.getProcessinstanceid());
						ProcessDefinitionRepository repository = ProcessDefinitionRepository.singleton();
						WorkflowProcess proc1 = repository.findProcessDefinitionById(definiteId1);

						OrderDto procInst2 = ordManDAO
								.queryOrderInfoByKey(procInsId2);
						Long servId2 = procInst2.getServiceId();
						Long pid2 = procInst2.getProcessinstanceid();

						String definiteId2 = synDAO.getProcessDefinitionId(procInst2
								.getProcessinstanceid());

						WorkflowProcess proc2 = repository.findProcessDefinitionById(definiteId2);

						String pe_name1 = proc1.getName();
						String pe_name2 = proc2.getName();
						List activities_1 = proc1.getActivities();
						List activities_2 = proc2.getActivities();

						for (int ii = 0; ii < activities_1.size(); ii++) {
							Activity activity1 = (Activity) activities_1.get(ii);
							String exTacheId1 = activity1.getExTacheId();
							String activityId1 = activity1.getId();
							String activityName1 = activity1.getName();

							for (int jj = 0; jj < activities_2.size(); jj++) {
								Activity activity2 = (Activity) activities_2.get(jj);
								String exTacheId2 = activity2.getExTacheId();
								String activityId2 = activity2.getId();
								String activityName2 = activity2.getName();

								if (exTacheId1 != null && exTacheId2 != null) {
									// 只处理与业务定制的环节相关的环节编号
									if (tacheIds.contains(exTacheId1)
											&& tacheIds.contains(exTacheId2)) {
										// The rule is looked up for every activity pair whose
										// taches are both in tacheIds. It climbs the area
										// hierarchy of the first order when no rule is defined at
										// its own area.
										SynRuleDto rule = qrySynRule(new Long(
												exTacheId1).longValue(), new Long(
												exTacheId2).longValue(), servId1,
												servId2, areaId);

										if (rule != null && rule.getId() != null) {
											UosSynRuleInstDto synInstDto = new UosSynRuleInstDto();
											String synType = rule.getSynType();
											Date now = new Date();

											synInstDto.setAreaId(areaId);
											synInstDto.setGroupId(groupId);
											synInstDto.setSynRuleId(rule.getId());

											synInstDto.setState("10A"); // 有效
											synInstDto.setCreateDate(now);
											synInstDto.setStateDate(now);
											synInstDto.setSynType(rule.getSynType());

											// UOS_SYN_ORD_RELA
											// 添加主从信息时，需要找出true的主从信息
											UosSynOrdRelaDto mainTacheRelaDto = null;
											UosSynOrdRelaDto tacheRelaDto = null;
											// For "001" both rows get flag 1, and the first
											// order's activity is always stored as the main row.
											// Other types store flag 1 only on the side that
											// matches the rule's main tache and service. In that
											// case the rows may be written with the first order on
											// the slave side.
											if (synType
													.equals("001"))// 全同步
											{
												if ((rule.getMainTacheId()
														.longValue() == new Long(
														exTacheId1).longValue() && rule
														.getMainServiceId()
														.longValue() == servId1
														.longValue())
														|| (rule
																.getTacheId()
																.longValue() == new Long(
																exTacheId1)
																.longValue() && rule
																.getServiceId()
																.longValue() == servId1
																.longValue())) {
													mainTacheRelaDto = new UosSynOrdRelaDto();
													tacheRelaDto = new UosSynOrdRelaDto();

													mainTacheRelaDto
															.setTacheId(new Long(
																	exTacheId1));
													mainTacheRelaDto.setFlag(1L);// 主环节
													mainTacheRelaDto
															.setActivityId(activityId1);
													mainTacheRelaDto
															.setActivityName(activityName1);
													mainTacheRelaDto.setPid(pid1);
													mainTacheRelaDto
															.setProcessName(pe_name1);

													tacheRelaDto.setTacheId(new Long(
															exTacheId2));
													tacheRelaDto.setFlag(1L);
													tacheRelaDto
															.setActivityId(activityId2);
													tacheRelaDto
															.setActivityName(activityName2);
													tacheRelaDto.setPid(pid2);
													tacheRelaDto
															.setProcessName(pe_name2);
												}
											} else {
												if (rule.getMainTacheId()
														.longValue() == new Long(
														exTacheId1).longValue()
														&& rule.getMainServiceId()
																.longValue() == servId1
																.longValue()) {
													mainTacheRelaDto = new UosSynOrdRelaDto();
													tacheRelaDto = new UosSynOrdRelaDto();

													mainTacheRelaDto.setTacheId(rule
															.getMainTacheId());
													mainTacheRelaDto.setFlag(1L);// 主环节
													mainTacheRelaDto
															.setActivityId(activityId1);
													mainTacheRelaDto
															.setActivityName(activityName1);
													mainTacheRelaDto.setPid(pid1);
													mainTacheRelaDto
															.setProcessName(pe_name1);

													tacheRelaDto.setTacheId(rule
															.getTacheId());
													tacheRelaDto.setFlag(0L);
													tacheRelaDto
															.setActivityId(activityId2);
													tacheRelaDto
															.setActivityName(activityName2);
													tacheRelaDto.setPid(pid2);
													tacheRelaDto
															.setProcessName(pe_name2);
												} else if (rule.getTacheId()
														.longValue() == new Long(
														exTacheId1).longValue()
														&& rule.getServiceId()
																.longValue() == servId1
																.longValue()) {
													mainTacheRelaDto = new UosSynOrdRelaDto();
													tacheRelaDto = new UosSynOrdRelaDto();

													mainTacheRelaDto.setTacheId(rule
															.getTacheId());
													mainTacheRelaDto.setFlag(0L);
													mainTacheRelaDto
															.setActivityId(activityId1);
													mainTacheRelaDto
															.setActivityName(activityName1);
													mainTacheRelaDto.setPid(pid1);
													mainTacheRelaDto
															.setProcessName(pe_name1);

													tacheRelaDto.setTacheId(rule
															.getMainTacheId());
													tacheRelaDto.setFlag(1L);
													tacheRelaDto
															.setActivityId(activityId2);
													tacheRelaDto
															.setActivityName(activityName2);
													tacheRelaDto.setPid(pid2);
													tacheRelaDto
															.setProcessName(pe_name2);
												}
											}

											// Both DTOs are null when neither side of the rule
											// matches order 1's tache and service. Nothing is
											// inserted then, and no sequence value is drawn.
											if (mainTacheRelaDto != null
													&& tacheRelaDto != null) {
												// 保存到数据库中
												long ruleInstId = SequenceGenerator
														.getSequenceValue(
																"UOS_SYN_RULE_INST",
																9);

												synInstDto.setId(ruleInstId);
												synDAO
														.insertUOS_SYN_RULE_INST(synInstDto);

												mainTacheRelaDto
														.setRuleInstId(ruleInstId);
												tacheRelaDto
														.setRuleInstId(ruleInstId);

												mainTacheRelaDto
														.setState("10A");
												mainTacheRelaDto.setCreateDate(now);
												tacheRelaDto
														.setState("10A");
												tacheRelaDto.setCreateDate(now);

												synDAO
														.insertUOS_SYN_ORD_RELA(mainTacheRelaDto);
												synDAO.insertUOS_SYN_ORD_RELA(tacheRelaDto);
											}
										}
									}
								}
							}
						}
					} // end if
				} // end if
			} // end for
		} // end for
	}

	/**
	 * 根据归属区域，逐级向上，查询出所有规则
	 * 
	 * @param mastertache
	 *            主环节编号
	 * @param tache
	 *            分支环节编号
	 * @param masterservice
	 *            主服务编号
	 * @param service
	 *            分服务编号
	 * @param areaId
	 *            地区编号
	 * @return 同步规则
	 * @throws SynRuleException
	 * @throws SystemException
	 * @throws UOSException
	 */
	public SynRuleDto qrySynRule(long mastertache, long tache, long masterservice,
			long service, long areaId) throws SynRuleException, SystemException,
			UOSException {

		// Resolves a sync rule, starting at areaId and walking up the area path until a rule with
		// an id is found. If none is found, the last lookup result is returned, which may be null
		// or have no id.
		SynRuleDto synRule = new SynRuleDto();
		UosSynRuleDAO ruleDAO = UosSynRuleDAOFactory.getDAO();
		try {
			synRule = ruleDAO.qrySynRule(mastertache, tache, masterservice, service,
					areaId);
			if (synRule != null && synRule.getId() != null) {
				return synRule;
			} else {

				AreaManager annexAreadict = new AreaManager();

				// The path code is read as dot-separated area ids ending with this area. The
				// parent is the segment before the last dot. For example, "1.25.301" at area 301
				// retries with 25, then with 1, and stops at "1" because it has no dot.
				String pathId = annexAreadict.findByKey((int) areaId).getPathCode();
				int k = pathId.lastIndexOf(".");
				Long AreaId = new Long(0);

				if (k != -1) {
					pathId = pathId.substring(0, k);
					String str = pathId.substring(pathId.lastIndexOf(".") + 1);
					// Each parent segment must parse as a number. Because the area path ends at a
					// root, the recursion stops when no dot is left.
					areaId = new Long(str).longValue();

					return qrySynRule(mastertache, tache, masterservice, service,
							areaId);
				}
				return synRule;
			}

		} catch (OAASException e) {
			throw new SystemException(e.getMessage());
		} catch (SQLException e) {
			throw new SystemException(e.getMessage());
		}

	}

	/**
	 * 根据当前订单ID获取上一次变更信息！
	 * 
	 * @param procInstId
	 * @return
	 * @throws SQLException
	 * @throws SystemException
	 */
	public OrderChangeRelaDto qryOrderChangeRelaDtoByCurrentId(long procInstId)
			throws SQLException, SystemException {
		try {
			return OrderManagerDAOFactory.getDAO().qryOrderChangeRelaDtoByCurrentId(procInstId);
		} catch (SQLException e) {

			throw new SystemException(e);
		}

	}
	public void test_pausePostponeOrder(Long orderId) throws OrderManagerException,UOSException{
		// The test_ helpers below pass the static loginDto. It is initialized to null and nothing
		// in this class assigns it.
		pausePostponeOrder(orderId,null,this.loginDto);
	}
	
	public void test_withdrawOrder(Long orderId, String note) throws OrderManagerException, UOSException {
		OrderInterface oif = new OrderInterface();
		if (oif.isCancelOrder(orderId, "-1")) {
			this.withdrawOrder(orderId, note, this.loginDto);
		}
	}
	public void test_waitOrder(Long orderId,Long waitTypeId, Long waitReasonId) throws OrderManagerException,UOSException{
		this.waitOrder(orderId, waitTypeId, waitReasonId, null,null, this.loginDto);
	}
	public void test_auditBackPauseOrder(Long orderId,String opinion) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		id[0]=orderId;
		this.auditBackPauseOrder(id, opinion, null, this.loginDto);
	}
	
	public void test_auditPauseWaitOrder(Long orderId,String opinion) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		id[0]=orderId;
		
		this.auditPauseWaitOrder(id, opinion, null,this.loginDto);
	}
	public void test_activePauseWaitOrder(Long orderId,Boolean isLowerCost) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		Boolean isc[]=new Boolean[1];
		isc[0]=isLowerCost;
		id[0]=orderId;
		this.activePauseWaitOrder(id, isc, this.loginDto);
	}
	
	public void test_activePausePostponeOrder(Long orderId) throws OrderManagerException,UOSException{
		Long id[]=new Long[1];
		
		id[0]=orderId;
		this.activePausePostponeOrder(id, null, this.loginDto);
	}
	public void test_backPauseOrder(Long orderId, Long backLinkReasonId, Long backLinkWayId) throws OrderManagerException, UOSException {
		this.backPauseOrder(orderId, backLinkReasonId, backLinkWayId, null, new Date(), this.loginDto);
	}
	
	public void test_startFlow(Long orderId) throws OrderManagerException,UOSException{
		this.createFlowInstance(orderId, null, this.loginDto);
		this.startFlowInstance(orderId, this.loginDto);
	}

	public void test_rollbackProcessInstance(Long orderId,String approveNumber,String note) throws UOSException,SQLException{
		WorkOrderManagerDAO workOrderDAO=WorkOrderManagerDAOFactory.getDAO();
		
		
		UOSFlowClient client=new UOSFlowClient();
	
		// This builds a fixed login with staff, org and position "-1" to connect the flow client.
		// The password is never set, so whatever LoginDto returns by default is passed on.
		LoginDto ld=new LoginDto();
		ld.setStaffId("-1");
		ld.setStaffName("admin");
		ld.setOrgId("-1");
		ld.setPositionId("-1");
		
		client.connect(new WMConnectInfo(ld.getStaffId(),ld.getPassword(),ld.getPositionId(),ld.getOrgId()));
		OrderDto order =workOrderDAO.queryOrderInfoByKey(orderId);
		client.rollbackProcessInstance(order.getProcessinstanceid().toString(),approveNumber,note);
		
	}
	public void test_finish_work_order(Long serOrdId) throws SQLException ,WorkOrderException,UOSException{
		
		WorkOrderQueryDAO workOrderQueryDAO =  WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		
		LoginDto ld=new LoginDto();
		ld.setStaffId("-1");
		ld.setStaffName("admin");
		ld.setOrgId("-1");
		ld.setPositionId("-1");
		WorkOrderDto returnWorkOrderDto[] = workOrderDAO.qryReturnWorkOrderDtoByOrderId(serOrdId);
		
		
		
		// When return work orders exist, only those are finished. Otherwise every work order of
		// the service order is finished, each with the same fixed codes.
		if(returnWorkOrderDto.length>0){
			for(int i=0;i<returnWorkOrderDto.length;i++){
				
				workOrderManager.finishWorkOrderByCond(new Long[]{returnWorkOrderDto[i].getId()},"-1","-1","STA",null,new Date(),null,null,null,ld,null);
			}
		}else{
			WorkOrderDto wkdtos[]=workOrderQueryDAO.qryWorkorder(serOrdId);
			for(int i=0;i<wkdtos.length;i++){
				
				workOrderManager.finishWorkOrderByCond(new Long[]{wkdtos[i].getId()},"-1","-1","STA",null,new Date(),null,null,null,ld,null);
			}
		}
		

	}
	public void test_return_work_order(Long serOrdId,Long reason) throws SQLException,WorkOrderException,UOSException{
	
		WorkOrderQueryDAO workOrderQueryDAO =  WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		
		
		Long backworkorderid =null;
		LoginDto ld=new LoginDto();
		ld.setStaffId("-1");
		ld.setStaffName("admin");
		ld.setOrgId("-1");
		ld.setPositionId("-1");
		WorkOrderDto returnWorkOrderDto[] = workOrderDAO.qryReturnWorkOrderDtoByOrderId(serOrdId);
		
		// A service order that has return work orders cannot be returned. This throws before any
		// work order is touched.
		if(returnWorkOrderDto.length>0){
			throw new WorkOrderException("有追单，不能退单");
		}
		WorkOrderDto wkdtos[]=workOrderQueryDAO.qryWorkorder(serOrdId);
		// The first work order in state 10I, 10D, 10L or 10G is the one returned. If none matches,
		// backworkorderid stays null and is still passed to returnWorkOrder.
		for(int i=0;i<wkdtos.length;i++){
			
			if(wkdtos[i].getWorkOrderState().equals("10I")||wkdtos[i].getWorkOrderState().equals("10D")||wkdtos[i].getWorkOrderState().equals("10L")||wkdtos[i].getWorkOrderState().equals("10G"))
			{
				backworkorderid=wkdtos[i].getId();
				break;
			}
				
		}
		workOrderManager.returnWorkOrder(new Long[]{backworkorderid},reason,null,ld);
		

	}
	public Boolean test_isCanbeChange(Long serOrdId) throws SQLException ,WorkOrderException,UOSException{
			OrderInterface oif = new OrderInterface();
			
			return (oif.isChangeOrder(serOrdId, "-1", "-1"));
	}
}
