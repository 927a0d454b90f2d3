/*
 * Chooses the staff a work item is dispatched to, and stores the rules, formulas, formula details
 * and conditions that drive that choice. A rule is found for an organization, or for a job's
 * organization, either directly or by inheritance from an ancestor. The rule's formulas are then
 * applied in order, each calling a configured business object through BusiObjIntf and, for
 * condition type 10M, comparing values through evalCondition, so the candidate list narrows step
 * by step. The remaining methods stamp ids from SequenceGenerator, dates and state, then delegate
 * to the DAO from WorkConfigDispatchQueryDAOFactory; the only shared state is two static array
 * classes cached by loadClass.
 */
package com.welvitor.iom.workconfig.bl;

import bsh.EvalError;
import bsh.Interpreter;

import com.zterc.uos.BusiObjIntf;
import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.service.jobmanager.JobManager;
import com.zterc.uos.oaas.service.staffmanager.StaffManager;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.xml.XMLDocException;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.dao.workconfigdispatchquery.WorkConfigDispatchQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigdispatchquery.WorkConfigDispatchQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.CondTypeDto;
import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRetFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.DispatchStaffDto;
import com.welvitor.iom.workconfig.dto.StaffInfoDto;
import com.welvitor.iom.workconfig.dto.StaffSkillDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Has no instance fields. Each method fetches its DAO from the factory when called, and the
 * matching methods build their own interpreter and business-object interfaces, so calls share only
 * the static fields at the end of the class.
 */
public class WorkConfigDispatchQuery{
	/**
	 * Static so that the static evalCondition can log unsupported operators and unparsable numbers
	 * through the same logger as the instance methods.
	 */
	private static Logger log = Logger
			.getLogger(WorkConfigDispatchQuery.class.getName());

	/**
	 * Resolves the rule with qryDispatchOnOrg, loads its formulas and takes the organization's
	 * staff as candidates, or the job's staff when orgId is null. It then narrows the candidates
	 * formula by formula. The result carries the chosen Staff records, or null staffs when none
	 * remain, plus a clone of every formula reached, each clone holding only the detail that
	 * matched. SQLException and UOSException from the lookups become WorkConfigException with code
	 * WORK_CONFIG_ERROR_0001, while failures inside individual business-object calls are only
	 * logged.
	 */
	public DispatchStaffDto qryDispatch(Long orgId, Long busiObjId, Long dispatchType, Long cond1, Long cond2) throws WorkConfigException,
	CloneNotSupportedException ,NumberFormatException
	{
		DispatchStaffDto dispatchStaffDto = new DispatchStaffDto();
		DispatchDto dispatchDto = null;
		// Collects the formula clones in the order they are reached. Every return path converts it
		// to an array, so an early return still reports the formulas applied so far.
		List forumulaList = new ArrayList();
		DispatchFormulaDto[] dispatchFormularDtos = null;
		Staff[] staffs = null;
		int i =0;
		String condBusiObjVal ="";
		int tmpResult=0;
		List staffList = new ArrayList();
		List tmpstaffList = null;

		// One interpreter serves every comparison in this call. evalCondition overwrites its left
		// and right variables before each evaluation, so no value carries over from one comparison
		// to the next.
		Interpreter bsh = new Interpreter();
		// busiObjIntf runs the staff-info or skill business object of 10M formulas.
		// condBusiObjIntf fetches the condition value and runs the Staff-filtering object of the
		// other condition types.
		BusiObjIntf busiObjIntf = new BusiObjIntf();
		BusiObjIntf condBusiObjIntf = new BusiObjIntf();
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
				.getDAO();
		try
		{
			//查询组织对应的派发规则
			dispatchDto = qryDispatchOnOrg(orgId,busiObjId,dispatchType);
			// A null rule means there is nothing to match: staffs stays null and the formula array
			// is empty.
			if(dispatchDto==null)
			{
				//没有组织维度上的规则则不需要匹配人员了，直接返回空人员
				dispatchStaffDto.setStaffs(null);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}

			//查询规则对应的所有公式
			dispatchFormularDtos = dao.queryDispatchFormulars(dispatchDto.getId());

			StaffManager manager = new StaffManager();

			// orgId wins over busiObjId when both are set. When both are null, qryDispatchOnOrg
			// has already returned null, so this point is not reached.
			if(orgId!=null)
			{
			  //取得组织下所有的人员
			  staffs = manager.findAllByOrg(orgId.intValue());
			}
			else if(busiObjId!=null)
			{
			    staffs = manager.findStaffsByJob(busiObjId.intValue());
			}

			// The manager returned no staff for the organization or job, so no formula is applied.
			if(staffs==null)
			{
				dispatchStaffDto.setStaffs(null);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}

			//将人员放入一个list中
			staffList = new ArrayList(Arrays.asList(staffs));

			// Groups the Staff records by staff id, because one person can arrive as several
			// records, which also carry a job id. Formulas narrow a list of records, and the final
			// steps expand each survivor back to all of that person's records through this map.
			// Example: records A/job1, A/job2 and B/job1 give {A: [A/job1, A/job2], B: [B/job1]}.
			// The candidates were first copied into an ArrayList because the formulas clear and
			// refill it.
			HashMap map = new HashMap();
			Iterator itEx = staffList.iterator();
			while(itEx.hasNext())
			{
				Staff staff = (Staff)itEx.next();
				List tmpList = (List)map.get(new Long(staff.getStaffId()));
				if(tmpList==null)
				{
					tmpList = new ArrayList();
				}
				tmpList.add(staff);
				map.put(new Long(staff.getStaffId()),tmpList);
			}

			//如果组织维度上没有配置公式，则不需要匹配人员，直接返回空人员
			if(dispatchFormularDtos.length==0)
			{
				// A rule without formulas selects nobody here rather than everyone, unlike
				// matchDispatchStaff, whose loop is simply skipped in that case.
				dispatchStaffDto.setStaffs(null);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}
			// Formulas are applied in the order the DAO returns them, and each one sees the
			// candidates left by the previous ones.
			for(i=0;i<dispatchFormularDtos.length;i++)
			{
				// This check runs before the formula is cloned, so a formula skipped this way does
				// not appear in the returned formula list. When exactly one record remains and the
				// formula is optional (isMust 0), all records of that person are returned.
				if(staffList.size()==1&&dispatchFormularDtos[i].getIsMust().equalsIgnoreCase("0"))
				{
					//人员已确定,而且为非必要可选 则直接退出
					List tmpList =(List)map.get(new Long(((Staff)staffList.get(0)).getStaffId()));
					dispatchStaffDto.setStaffs((Staff[])tmpList.toArray(new Staff[0]));
					dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
					return dispatchStaffDto;
				}

				// The clone is returned to the caller with its details cleared. Only the detail
				// that matches is put back at the matching step, so the caller learns which detail
				// decided the formula. A CloneNotSupportedException from clone propagates out of
				// the method.
				DispatchFormulaDto tmpDipForDto = (DispatchFormulaDto)dispatchFormularDtos[i].clone();
				tmpDipForDto.setDispatchFormulaDetailDtos(null);
				forumulaList.add(tmpDipForDto);


				//保留上几级人员转换
				tmpstaffList= new ArrayList();
				// Snapshot of the candidates before this formula. An optional formula that leaves
				// nobody restores it, so the next formula starts from this list.
				tmpstaffList.addAll(staffList);

				// operator and paramVal are filled only by a matching 10M detail, and a paramVal
				// still null means no detail matched. Condition type 10M compares a looked-up
				// value with the formula's details to pick the test applied to each candidate. Any
				// other type hands the candidates to a business object that returns the filtered
				// Staff array.
				String operator = "";
				String paramVal = null;
				String busObjVal = null;

				Object retList =null;
				Staff[] returnStaff = null;
				Staff returnSt = null;

				//判断公式条件类型，来采用不同的匹配
				if(dispatchFormularDtos[i].getCondType().equalsIgnoreCase("10M"))
				{
					//根据前台传入的值和业务对象id找到条件所对应的值。
					Object[] arg = {cond1,cond2};
					// The argument types come from the runtime classes, so the business object is
					// looked up by a signature of two Longs. Both cond values must be non-null to
					// get past this line.
					Class[] types = {cond1.getClass(),cond2.getClass()};
					try
					{
						//通过UOS回去条件所对应的值。
						busObjVal = (String) condBusiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId2(),types,arg);
					}
					catch (UOSException e)
					{
						// The failure is only logged. busObjVal stays null, no detail can match,
						// and the isMust checks below decide what happens next.
						log.error(e.getError().getErrorMessage() + e.getError().getErrorResolve() + e.getMessage());
					}

					// Details are tried in order, and the first whose operator2/paramValue2 test
					// holds against busObjVal wins. Its operator1/paramValue1 become the test that
					// every candidate's info must pass.
					if(busObjVal!=null&&dispatchFormularDtos[i].getDispatchFormulaDetailDtos()!=null&&dispatchFormularDtos[i].getDispatchFormulaDetailDtos().length>0)
					{
						for(int j=0;j<dispatchFormularDtos[i].getDispatchFormulaDetailDtos().length;j++)
						{
							DispatchFormulaDetailDto dipForDo = dispatchFormularDtos[i].getDispatchFormulaDetailDtos()[j];
							// Whether paramValue2 parses as a Float alone decides between numeric
							// and string comparison; busObjVal is not checked, and if it is not
							// numeric, evalCondition returns false. Example: paramValue2 5,
							// operator2 > and busObjVal 7 evaluate 7.0 > 5.0, which is true.
							boolean isNumberBusObjVal = true;
							try
							{
								Float.valueOf(dipForDo.getParamValue2());
								isNumberBusObjVal = true;
							}
							catch(Exception e)
							{
								isNumberBusObjVal = false;
							}
							try
							{
								if(isNumberBusObjVal)
								{
									if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), true))
									{
										operator = dipForDo.getOperator1().trim();
										paramVal = dipForDo.getParamValue1().trim();
										// Records the winning detail on the returned clone. The
										// break keeps later details from overriding it.
										tmpDipForDto.setDispatchFormulaDetailDtos(new DispatchFormulaDetailDto[]{dipForDo});
										break;
									}
								}
								else
								{
									//非数值时用compareToIgnoreCase获得两个字符串的比较结果
									if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), false))
									{
										operator = dipForDo.getOperator1().trim();
										paramVal = dipForDo.getParamValue1().trim();
										tmpDipForDto.setDispatchFormulaDetailDtos(new DispatchFormulaDetailDto[]{dipForDo});
										break;
									}
								}
							}
							catch (EvalError e)
							{
								// An evaluation error on one detail is logged, and the next detail
								// is still tried.
								log.error(e.getMessage());
							}

						}
					}

					//判断是否必要执行该规则
					if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("1")&&paramVal==null)
					{
					  //对于某些必要执行的派发规则无条件执行时，则返回无人员可选且无任务
					  dispatchStaffDto.setStaffs(null);
					  // A mandatory formula (isMust 1) with no matching detail stops the whole
					  // match. The returned formulas include this formula's clone, with no detail
					  // on it.
					  dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
					  return dispatchStaffDto;
					}
					//非必要执行且参数值为空的情况不进行执行
					else if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("0")&&paramVal==null)
					{
						// An optional formula with no matching detail leaves the candidates
						// untouched. Its clone stays in the formula list without a detail.
						continue;
					}
					else
					{
						//把当前备选人员传给业务对象进行筛选
						Object[] param = {staffList.toArray(new Staff[0])};
						// The single argument is the Staff array, and its runtime class Staff[] is
						// the signature used to find the business object's method.
						Class[] classType = {param[0].getClass()};
						try
						{
							//通过UOS获取筛选结果
							retList = busiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId(),classType,param);
						}
						catch (UOSException e)
						{
							// As above, the failure is only logged. retList stays null, and the
							// next step clears the candidates.
							log.error(e.getError().getErrorMessage() + e.getError().getErrorResolve() + e.getMessage());
						}
						if(retList==null)
						{
							// A null result removes every candidate; whether that ends the match
							// depends on isMust below.
							staffList.clear();
						}
						else
						{
							//重新筛选
							staffList.clear();
							// The two array classes are resolved once by name and cached in the
							// static fields. isInstance then tells which of the two result shapes
							// the business object returned.
							Class staffInfoDtoArray = staffInfoDtoArrayClass == null ? (staffInfoDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffInfoDto;")) : staffInfoDtoArrayClass;
							Class staffSkillDtoArray = staffSkillDtoArrayClass == null ? (staffSkillDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffSkillDto;")) : staffSkillDtoArrayClass;
							StaffInfoDto[] returnInfoList = null;
							StaffSkillDto[] returnSkillInfoList = null;
							// A null returnSkillInfoList selects the staff-info path below; a
							// skill array selects the skill path.
							if(staffInfoDtoArray.isInstance(retList))
							{
							    returnInfoList = (StaffInfoDto[])retList;
							}
							if(staffSkillDtoArray.isInstance(retList))
							{
								returnSkillInfoList = (StaffSkillDto[])retList;
							}

							// Staff-info path: each entry's info is tested against
							// operator1/paramValue1 from the winning detail, and each passing
							// entry's staff id is reloaded through the manager and added. Example:
							// operator >=, paramVal 3 and info 4 compare 4.0 >= 3.0 and keep the
							// person, while info abc fails the numeric parse and is dropped.
							if(returnSkillInfoList==null)
							{
							  for(int k=0;k<returnInfoList .length;k++)
							  {
									boolean isNumber = true;
									try
									{
									    Float.valueOf(paramVal);
									    isNumber = true;
									}
									catch(Exception e)
									{
									    isNumber = false;
									}
									try
									{
									  if (evalCondition(bsh, returnInfoList[k].getInfo(), operator, paramVal, isNumber))
									  {
										  // The record added is the one findByKey returns, not one
										  // of the input records. The map is consulted later only
										  // through its staff id.
										  staffList.add(manager.findByKey(returnInfoList[k].getStaffId().intValue()));
									  }
									}
									catch (EvalError e)
									{
										log.error(e.getMessage());
									}
							  }
							}
							else
							{
								//当业务对象返回的时技能时
								List tmpSkillStaffList= new ArrayList();
								// Skill path: a person is kept when the uppercased paramVal occurs
								// anywhere in their getSkillAl string, so paramVal ab keeps the
								// skill string XABY. The skill string itself is not case-folded.
								for(int k=0;k<returnSkillInfoList.length;k++)
								{
								    if(returnSkillInfoList[k].getSkillAl().contains(paramVal.toUpperCase()))
								    {
								        tmpSkillStaffList.add(returnSkillInfoList[k].getStaffId());
								    }
								}
								// Collected ids are reloaded one by one and appended in the order
								// the business object listed them, so a person listed twice is
								// added twice.
								if(tmpSkillStaffList.size()>0)
								{
									for(int k=0;k<tmpSkillStaffList.size();k++)
									{
										staffList.add(manager.findByKey(((Long)tmpSkillStaffList.get(k)).intValue()));
									}
								}
							}
						}
					}

				}
				else
				{
					//把当前备选人员传给业务对象进行筛选
					Object[] param = {staffList.toArray(new Staff[0])};
					// Other condition types: the business object receives the current candidates
					// as a Staff array, and the Staff array it returns becomes the new candidate
					// list.
					Class[] classType = {param[0].getClass()};
					try
					{
						//通过UOS获取筛选后的人员
						returnStaff = (Staff[])condBusiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId(),classType,param);
					}
					catch (UOSException e)
					{
						// Only logged. returnStaff stays null, so the list is emptied below.
						log.error(e.getError().getErrorMessage() + e.getError().getErrorResolve() + e.getMessage());
					}
					//重新筛选
					staffList.clear();
					// A null or empty array leaves no candidates.
					if(returnStaff!=null&&returnStaff .length>0)
					{
						for(int k=0;k<returnStaff.length;k++)
						{
							staffList.add(returnStaff[k]);
						}
					}


				}

				//如果为必要公式，但是进行分派操作后无备选人员了，则对条件直接返回无备选人员且无任务
				if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("1")&&staffList.size()==0)
				{
				   // A mandatory formula that leaves nobody ends the match with null staffs, even
				   // if earlier formulas had candidates.
				   dispatchStaffDto.setStaffs(null);
				   dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				   return dispatchStaffDto;
				}
				else
				{
					// Only optional formulas end early or fall back. With one record left, that
					// person's records are returned; with none left, the snapshot is restored. A
					// mandatory formula that leaves several candidates, or an optional one that
					// leaves two or more, passes them on to the next formula.
					if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("0")&&staffList.size()<=1)
					{
						//由于只存在一个备选人员，则以这个人员为准
					   if(staffList.size()==1)
					   {
						   // Returns every record of the surviving person from the map, not only
						   // the record that survived.
						   List tmpList = (List)map.get(new Long(((Staff)staffList.get(0)).getStaffId()));
						   dispatchStaffDto.setStaffs((Staff[])tmpList.toArray(new Staff[0]));
						   dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
						   return dispatchStaffDto;
					   }
						//当前公式分派后无备选人员了，则取上一级备选人员派发
					   else if(staffList.size()<1)
					   {
						   // Restores the pre-formula candidates, so an optional formula that
						   // filters out everyone has no effect on the result.
						   staffList.addAll(tmpstaffList);
					   }
					}
				}
			}

			//如果最终经过过滤后备选人员数为0，则最终无备选人员
			if(staffList.size()==0)
			{
				// An empty list after the last formula yields null staffs, together with the
				// formulas reached.
				dispatchStaffDto.setStaffs(null);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}

			//如果最终经过过滤后备选人员数不为0且允许随机派发，则从派发人员中随机指定一个人给前台
			if(staffList.size()>0 && dispatchDto.getIsRandom().equalsIgnoreCase("1"))
			{
				//从人员中随机抽出一个
				Staff[] staff = new Staff[1];
				// When the rule's isRandom is 1, one person is drawn from the candidate list, and
				// then one of that person's records is drawn from the map. A person listed more
				// often is more likely to be drawn. Example: with candidates [A, B] and two
				// records for A, A is drawn half the time and each A record a quarter of the time.
				Random ran = new Random();
				List list1 = (List)map.get(new Long(((Staff)staffList.get(ran.nextInt(staffList.size()))).getStaffId()));
				staff[0] = (Staff)list1.get(ran.nextInt(list1.size()));
				dispatchStaffDto.setStaffs(staff);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}
			else
			{
			   // Otherwise each candidate is expanded to all of that person's records. A person
			   // listed twice contributes their records twice; this happens when the starting list
			   // held two of their records and no formula changed it. matchSelfDispatchStaff skips
			   // such adjacent repeats.
			   List retstaffList = new ArrayList();
			   for(int l=0;l<staffList.size();l++)
			   {
					 List list = (List)map.get(new Long(((Staff)staffList.get(l)).getStaffId()));
					 retstaffList.addAll(list);
			   }
			   dispatchStaffDto.setStaffs(((Staff[])retstaffList.toArray(new Staff[0])));
			   dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
			}

		}
		catch (SQLException e)
		{
			// Only exceptions not caught inside the formula loop reach these handlers, such as
			// those from the rule and formula queries and from the staff manager.
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}
		catch (UOSException e)
		{
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}

		// Reached only from the non-random expansion, which fills the result without returning.
		return dispatchStaffDto;

	}

	/**
	 * Finds the rule that applies to an organization for the given dispatch type, or to a job
	 * through the job's organization. A rule stored on the organization itself is always taken.
	 * Otherwise ancestors are searched, and a rule found there counts only when its isInhert is 1.
	 * Returns null when neither id is given, when the job is missing or when no usable rule
	 * exists. A SQLException becomes WorkConfigException.
	 */
	public DispatchDto qryDispatchOnOrg(Long orgId, Long busObjId, Long dispatchType) throws UOSException
	{
		DispatchDto dispatchDto = null;
		int i=0;
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
		.getDAO();
		try
		{
			if(orgId!=null)
			{
			  dispatchDto = dao.queryDispatchInfo(orgId,dispatchType);
			  if(dispatchDto==null)
			  {
				  //当前组织没不规则则查找上级组织是否继承下来
				  String strOrgPath = dao.queryOrgInfo(orgId);
				  // The organization path is read as ids joined by dots or commas. Dots become
				  // commas so that one split handles both.
				  if (strOrgPath!=null)
				  {
				   strOrgPath = strOrgPath.replace('.',',');
				   String[] strs = strOrgPath.split(",");
				   if(strs!=null&&strs.length>1)
				   {
					  // The last element is taken to be the organization itself and is skipped,
					  // and the walk goes from the nearest ancestor to the root. Example: path
					  // 1.20.300 gives [1, 20, 300], so org 20 is queried first and then org 1,
					  // and the first rule with isInhert 1 stops the walk.
					  for (int j=strs.length-2;j>=0;j--)
					  {
						dispatchDto = dao.queryDispatchInfo(new Long(strs[j]),dispatchType);
						//算法从左到右，按倒序方式逐级向上寻找是否继承上级规则
						if(dispatchDto!=null&&dispatchDto.getIsInhert().equalsIgnoreCase("1"))
						{
							// i marks that a usable rule was found. A rule fetched from an
							// ancestor without the inheritance flag leaves it at 0 and is
							// discarded below.
							i=1;
							break;
						}
					  }
				   }
				  }
			  }
			  else
			  {
				  i=1;
			  }
			  // Clears dispatchDto when nothing was found, or when the walk ended on an ancestor
			  // rule that may not be inherited.
			  if(dispatchDto==null||i==0)
			  {
				  dispatchDto = null;
			  }
			}
			else if(busObjId!=null)
			{
				//当从岗位维度进行查找规则时
				//查到岗位后，根据岗位对应的组织ID进行查找
				Job job = new JobManager().findByKey(busObjId.intValue());
				// The job branch looks the job up first, and a missing job means no rule. It then
				// repeats the same direct-then-ancestor search on the job's organization.
				if(job==null)
				{
				  dispatchDto=null;
				  return null;
				}
				dispatchDto = dao.queryDispatchInfo(new Long(job.getOrgId()),dispatchType);
				if(dispatchDto==null)
				{
					String strOrgPath = dao.queryOrgInfo(new Long(job.getOrgId()));
					 if (strOrgPath!=null)
					 {
					   strOrgPath = strOrgPath.replace('.',',');
					   String[] strs = strOrgPath.split(",");
					   if(strs!=null&&strs.length>1)
					   {
						  for (int j=strs.length-2;j>=0;j--)
						  {
							dispatchDto = dao.queryDispatchInfo(new Long(strs[j]),dispatchType);
							//算法从左到右，按倒序方式逐级向上寻找是否继承上级规则
							if(dispatchDto!=null&&dispatchDto.getIsInhert().equalsIgnoreCase("1"))
							{
								i=1;
								break;
							}
						  }
					   }
					 }
				}
				else
				{
					i=1;
				}
				if(dispatchDto==null||i==0)
				{
					dispatchDto = null;
					return null;
				}

			}
			else
			{
				// Neither orgId nor busObjId was given, so there is no rule.
				return null;
			}
		}
		catch (SQLException e)
		{
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}
		return dispatchDto;
	}
	/**
	 * Resolves a rule for orgId with the same direct-then-ancestor search as qryDispatchOnOrg and
	 * returns that rule's formulas. Returns null when no usable rule is found. A SQLException
	 * becomes WorkConfigException.
	 */
	public DispatchFormulaDto[]  qryDispatchFormularList(Long orgId, Long busObjId, Long dispatchType, Long cond1, Long cond2) throws NumberFormatException,WorkConfigException
	{

		DispatchDto dispatchDto = null;
		DispatchFormulaDto[] dispatchFormulaDtos = null;
		int i=0;
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
		.getDAO();
		try
		{
			dispatchDto = dao.queryDispatchInfo(orgId,dispatchType);
			if(dispatchDto==null)
			{
			  //当前组织没不规则则查找上级组织是否继承下来
			  String strOrgPath = dao.queryOrgInfo(orgId);
			  if (strOrgPath!=null)
			  {
			   strOrgPath = strOrgPath.replace('.',',');
			   String[] strs = strOrgPath.split(",");
			   if(strs!=null&&strs.length>1)
			   {
				  // Same ancestor walk as qryDispatchOnOrg: nearest ancestor first, stopping at
				  // the first inheritable rule.
				  for (int j=strs.length-2;j>=0;j--)
				  {
					dispatchDto = dao.queryDispatchInfo(new Long(strs[j]),dispatchType);
					//算法从左到右，按倒序方式逐级向上寻找是否继承上级规则
					if(dispatchDto!=null&&dispatchDto.getIsInhert().equalsIgnoreCase("1"))
					{
						i=1;
						break;
					}
				  }
			   }
			  }
			}
			else
			{
			  i=1;
			}
			// A missing or non-inheritable rule gives null rather than an empty array.
			if(dispatchDto==null||i==0)
			{
		      return null;
			}
			else
			{
				dispatchFormulaDtos = dao.queryDispatchFormulars(dispatchDto.getId());
				return dispatchFormulaDtos;
			}
		}
		catch(SQLException e)
		{
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}
	}

	/**
	 * Applies the formulas of the rule from dao.queryDispatchInfo(orgId) to the caller's staff
	 * records and returns the chosen records, or null when none remain. The ancestor walk of
	 * qryDispatchOnOrg is not used here. Unlike qryDispatch, business-object failures are not
	 * caught per formula, so they leave through the outer handler as WorkConfigException, and no
	 * formula list is kept.
	 */
	public Staff[] matchDispatchStaff(Long orgId, Long cond1, Long cond2, Staff staff[]) throws WorkConfigException,CloneNotSupportedException ,NumberFormatException
	{

			DispatchDto dispatchDto = null;
			DispatchFormulaDto[] dispatchFormularDtos = null;
			Staff[] staffs = null;
			int i =0;
			Object retList =null;

			String condBusiObjVal ="";
			int tmpResult=0;
			List staffList = new ArrayList();
			List tmpstaffList = null;

			Interpreter bsh = new Interpreter();
			BusiObjIntf busiObjIntf = new BusiObjIntf();
			BusiObjIntf condBusiObjIntf = new BusiObjIntf();
			WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
					.getDAO();
			try
			{
				//查询组织对应的派发规则
				dispatchDto = dao.queryDispatchInfo(orgId);
				if(dispatchDto==null)
				{
					//没有组织维度上的规则则不需要匹配人员了，直接返回null
					return null;
				}

				//查询规则对应的所有公式
				dispatchFormularDtos = dao.queryDispatchFormulars(dispatchDto.getId());

				StaffManager manager = new StaffManager();

				//取得传入的所有人员
				staffList = new ArrayList(Arrays.asList(staff));

				// Same person-to-records map as in qryDispatch; the final expansion and the random
				// pick both go through it.
				HashMap map = new HashMap();
				Iterator itEx = staffList.iterator();
				while(itEx.hasNext())
				{
					Staff staffTemp = (Staff)itEx.next();
					List tmpList = (List)map.get(new Long(staffTemp.getStaffId()));
					if(tmpList==null)
					{
						tmpList = new ArrayList();
					}
					tmpList.add(staffTemp);
					map.put(new Long(staffTemp.getStaffId()),tmpList);
				}


				// There is no start-of-loop shortcut here: every formula is evaluated even when
				// one candidate is left. A rule without formulas returns all input records, or one
				// of them at random.
				for(i=0;i<dispatchFormularDtos.length;i++)
				{
					//保留上几级人员转换
					tmpstaffList= new ArrayList();
					tmpstaffList.addAll(staffList);

					String operator = "";
					String paramVal = null;
					String busObjVal  = null;

					//判断公式条件类型，来采用不同的匹配
					if(dispatchFormularDtos[i].getCondType().equalsIgnoreCase("10M"))
					{
						//根据前台传入的值和业务对象id找到条件所对应的值。
						Object[] arg = {cond1,cond2};
						// Both cond values must be non-null. An exception from the call below is
						// not caught here and aborts the whole match.
						Class[] types = {cond1.getClass(),cond2.getClass()};
						//通过UOS回去条件所对应的值。
						busObjVal = (String) condBusiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId2(),types,arg);

						// The first matching detail wins, as in qryDispatch, but nothing records
						// which detail matched.
						if(busObjVal!=null&&dispatchFormularDtos[i].getDispatchFormulaDetailDtos()!=null&&dispatchFormularDtos[i].getDispatchFormulaDetailDtos().length>0)
						{
							for(int j=0;j<dispatchFormularDtos[i].getDispatchFormulaDetailDtos().length;j++)
							{
								DispatchFormulaDetailDto dipForDo = dispatchFormularDtos[i].getDispatchFormulaDetailDtos()[j];
								boolean isNumberBusObjVal = true;
								try
								{
									Float.valueOf(dipForDo.getParamValue2());
									isNumberBusObjVal = true;
								}
								catch(Exception e)
								{
									isNumberBusObjVal = false;
								}
								try
								{
									if(isNumberBusObjVal)
									{
										if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), true))
										{
											operator = dipForDo.getOperator1().trim();
											paramVal = dipForDo.getParamValue1().trim();
											break;
										}
									}
									else
									{
										//非数值时用compareToIgnoreCase获得两个字符串的比较结果
										if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), false))
										{
											operator = dipForDo.getOperator1().trim();
											paramVal = dipForDo.getParamValue1().trim();
											break;
										}
									}

								}
								catch (EvalError e)
								{
									// Logged, and the next detail is tried.
									log.error(e.getMessage());
								}

							}
						}
						//判断是否必要执行该规则
						if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("1")&&paramVal==null)
						{
							//返回无人员可选且无任务
						  return null;
						}
						//非必要执行且参数值为空的情况不进行执行
						else if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("0")&&paramVal==null)
						{
							// An optional formula without a matching detail is skipped and the
							// candidates stay unchanged. A mandatory one has already returned null
							// just above.
							continue;
						}
						else
						{
							//把当前备选人员传给业务对象进行筛选
							Object[] param = {staffList.toArray(new Staff[0])};
							// Staff[] signature, as in qryDispatch; a thrown UOSException
							// propagates.
							Class[] classType = {param[0].getClass()};
							//通过UOS获取筛选结果
							retList = busiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId(),classType,param);
							if(retList==null)
							{
								// A null result leaves no candidates after this formula.
								staffList.clear();
							}
							else
							{
								//重新筛选
								staffList.clear();
								// The shared cached array classes decide between the staff-info
								// and skill result shapes.
								Class staffInfoDtoArray = staffInfoDtoArrayClass == null ? (staffInfoDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffInfoDto;")) : staffInfoDtoArrayClass;
								Class staffSkillDtoArray = staffSkillDtoArrayClass == null ? (staffSkillDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffSkillDto;")) : staffSkillDtoArrayClass;

							      StaffInfoDto[] returnInfoList = null;
							      StaffSkillDto[] returnSkillInfoList = null;
							      if(staffInfoDtoArray.isInstance(retList))
								  {
								      returnInfoList = (StaffInfoDto[])retList;
								  }
								 if(staffSkillDtoArray.isInstance(retList))
								 {
									returnSkillInfoList = (StaffSkillDto[])retList;
								 }
							     if(returnSkillInfoList==null)
							     {
								    for(int k=0;k<returnInfoList .length;k++)
								    {
										boolean isNumber = true;
										try
										{
											Float.valueOf(paramVal);
											isNumber = true;
										}
										catch(Exception e)
										{
											isNumber = false;
										}
										try
										{
										  // Keeps staff whose info passes operator1/paramValue1;
										  // passing ids are reloaded through findByKey.
										  if (evalCondition(bsh, returnInfoList[k].getInfo(), operator, paramVal, isNumber))
										  {
											  staffList.add(manager.findByKey(returnInfoList[k].getStaffId().intValue()));
										  }
										}
										catch (EvalError e)
										{
											log.error(e.getMessage());
										}
								    }
							     }
							     else
							     {
							    	//当业务对象返回的时技能时
								    List tmpSkillStaffList= new ArrayList();
								    for(int k=0;k<returnSkillInfoList.length;k++)
								    {
									    // Substring test of the uppercased paramVal against the
									    // skill string.
									    if(returnSkillInfoList[k].getSkillAl().contains(paramVal.toUpperCase()))
									    {
									        tmpSkillStaffList.add(returnSkillInfoList[k].getStaffId());
									    }
								    }
									if(tmpSkillStaffList.size()>0)
									{
										for(int k=0;k<tmpSkillStaffList.size();k++)
										{
											staffList.add(manager.findByKey(((Long)tmpSkillStaffList.get(k)).intValue()));
										}
									}
							     }
							}
						}
					}
					else
					{
						//把当前备选人员传给业务对象进行筛选
						Object[] param = {staffList.toArray(new Staff[0])};
						// The business object filters the Staff array directly, and its result
						// replaces the candidates.
						Class[] classType = {param[0].getClass()};
						//通过UOS获取筛选后的人员
						staffs = (Staff[])condBusiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId(),classType,param);
						//重新筛选
						staffList.clear();
						if(staffs!=null&&staffs .length>0)
						{
							for(int k=0;k<staffs.length;k++)
							{
								staffList.add(staffs[k]);
							}
						}
					}

					//如果为必要公式，但是进行分派操作后无备选人员了，则对条件直接返回无备选人员且无任务
					if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("1")&&staffList.size()==0)
					{
						// A mandatory formula left nobody. Returns null, the same value returned
						// when no rule exists.
						return null;
					}
					else
					{
						// Optional formula: one record left returns that person's records, and
						// none left restores the snapshot.
						if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("0")&&staffList.size()<=1)
						{
							//由于只存在一个备选人员，则以这个人员为准
						   if(staffList.size()==1)
						   {
							   List tmpList = (List)map.get(new Long(((Staff)staffList.get(0)).getStaffId()));
							   return (Staff[])tmpList.toArray(new Staff[0]);
						   }
							//当前公式分派后无备选人员了，则取上一级备选人员派发
						   else if(staffList.size()<1)
						   {
							   staffList.addAll(tmpstaffList);
						   }
						}
					}
				}

				//如果最终经过过滤后备选人员数为0，则最终无备选人员
				if(staffList.size()==0)
				{
					// No candidates are left at the end, so the result is null.
					return null;
				}

				//如果最终经过过滤后备选人员数不为0且允许随机派发，则从派发人员中随机指定一个人给前台
				if(staffList.size()>0 && dispatchDto.getIsRandom().equalsIgnoreCase("1"))
				{
					//从人员中随机抽出一个
					Staff[] returnstaff = new Staff[1];
					// With isRandom 1, a random person is drawn and then a random record of that
					// person, as in qryDispatch.
					Random ran = new Random();
					List list1 = (List)map.get(new Long(((Staff)staffList.get(ran.nextInt(staffList.size()))).getStaffId()));
					returnstaff[0] = (Staff)list1.get(ran.nextInt(list1.size()));
					return returnstaff;
				}
				else
				{
					// All records of each candidate, in candidate order; a person listed twice
					// appears twice.
					List retstaffList = new ArrayList();
				    for(int l=0;l<staffList.size();l++)
				    {
						 List list = (List)map.get(new Long(((Staff)staffList.get(l)).getStaffId()));
						 retstaffList.addAll(list);
				    }				    
				    return (Staff[])retstaffList.toArray(new Staff[0]);
				}

			}
			catch (SQLException e)
			{
				// SQL and business-object errors become WorkConfigException with code
				// WORK_CONFIG_ERROR_0001.
				log.error(e.getMessage());
				WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
				throw new WorkConfigException(error,e);
			}
			catch (UOSException e)
			{
				log.error(e.getMessage());
				WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
				throw new WorkConfigException(error,e);
			}
	}

	//增加派发信息
	public DispatchFormulaDto[] insertDispatchInfo(Long orgId,DispatchDto dis, DispatchFormulaDto[] forusDto) throws UOSException,WorkConfigException,SQLException
	{
		DispatchDto  resultdis = null;
		DispatchFormulaDto[] resultfor= null;
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();

		// Nothing is written when either argument is null. Otherwise the rule is saved first, then
		// each formula with the rule's new id, then each formula's details with that formula's id,
		// so every child row gets its parent key.
		if(dis==null||forusDto==null)
		{
			return null;
		}
		//增加规则维度
		
			dis.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH",9)));
			// The rule gets a sequence id, creation and state dates, and state 10A before
			// addDispatch2 stores it with orgId. The id of the returned rule becomes each
			// formula's dispatchId.
			dis.setCreateDate(new Date());
			dis.setState("10A");
			dis.setStateDate(new Date());
			resultdis = dao.addDispatch2(orgId,dis);

		//增加公式维度
		if(forusDto!=null)
		{
			resultfor = forusDto;
			// Formulas are stamped the same way and saved one by one. The input array itself is
			// returned, with its formula objects updated in place.
			for(int i=0;i<forusDto.length;i++)
			{
		    	//处理公式
		        DispatchFormulaDto disfor = forusDto[i];
		        disfor.setDispatchId(resultdis.getId());
		        disfor.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH_FORMULA",9)));
		        disfor.setCreateDate(new Date());
		        disfor.setState("10A");
		        disfor.setStateDate(new Date());
		        DispatchFormulaDto resfor = dao.addDispatchFormular(disfor);
				//增加公式明细维度
		        if(resfor.getDispatchFormulaDetailDtos()!=null)
		        {
					for(int j=0;j<resfor.getDispatchFormulaDetailDtos().length;j++)
					{
						//处理公式明细
						DispatchFormulaDetailDto disdetons = resfor.getDispatchFormulaDetailDtos()[j];
						// The detail gets its parent formula id here. addDispatchFormulaDetail
						// then draws its own sequence id and rebuilds condName before saving.
						// condName joins both halves: for example, >= with 3 and == with A give
						// >=3 / ==A.
						disdetons.setDispatchFormulaId(resfor.getId());
						disdetons.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH_FORMULA_DETAIL",9)));
						disdetons.setCondName(disdetons.getOperator1()+disdetons.getParamValue1()+" / "+disdetons.getOperator2()+disdetons.getParamValue2());
						DispatchFormulaDetailDto resdisdeton = addDispatchFormulaDetail(disdetons);
						// Stores the saved detail back into the details array of the formula
						// returned by the DAO.
						resfor.getDispatchFormulaDetailDtos()[j] = resdisdeton;
					}
		        }
			}
		}
		return resultfor;
	}

	//删除规则信息
	public void delDispatchInfo(Long id) throws UOSException,SQLException
	{

		//删除公式维度
		DispatchFormulaDto[] disfors = queryDispatchFormulars(id);
	   // Deletes children before parents: each formula's details, then the formula, and finally
	   // the rule itself, so no detail or formula is left pointing at a removed parent.
	   for(int i=0;i<disfors.length;i++)
	   {
		   //删除公式明细维度
		   DispatchFormulaDetailDto[] disdetons = disfors[i].getDispatchFormulaDetailDtos();
		   if(disdetons!=null)
		   {
			   for(int j=0;j<disdetons.length;j++)
			   {
				   delDispatchForumulaDetail(disdetons[j].getId());
			   }
		   }
		   //删除公式
		   delDispatchForumula(disfors[i].getId());
	   }
		//删除规则维度
		delDispatch(id);

	}

	/**
	 * Runs the same formula pipeline as qryDispatch, but on formulas, staff and an isRandom flag
	 * supplied by the caller, with no rule lookup. Null staff or null formulas return a
	 * DispatchStaffDto whose fields were never set. Only UOSException is handled at this level;
	 * business-object failures inside the loop are logged per formula.
	 */
	public DispatchStaffDto matchSelfDispatchStaff(String isRandom,DispatchFormulaDto[] dispatchFormulaDtos,
			Long cond1, Long cond2,
			Staff[] staff) throws UOSException,CloneNotSupportedException
	{
		DispatchStaffDto dispatchStaffDto = new DispatchStaffDto();
		List forumulaList = new ArrayList();
		DispatchDto dispatchDto = null;
		DispatchFormulaDto[] dispatchFormularDtos = null;
		Staff[] staffs = null;
		int i =0;

		String condBusiObjVal ="";
		int tmpResult=0;
		List staffList = new ArrayList();
		List tmpstaffList = null;

		Interpreter bsh = new Interpreter();
		BusiObjIntf busiObjIntf = new BusiObjIntf();
		BusiObjIntf condBusiObjIntf = new BusiObjIntf();

		try
		{
			// Returned as built, with neither staffs nor formulas set, unlike the other early
			// exits, which set an empty formula array.
			if(staff==null||dispatchFormulaDtos==null)
			{
				//没有传入人员或公式则不需要匹配人员了，直接返回
				return dispatchStaffDto;
			}

			dispatchFormularDtos = dispatchFormulaDtos;

			StaffManager manager = new StaffManager();

			//取得传入的所有人员
			staffList = new ArrayList(Arrays.asList(staff));

			// Person-to-records map, as in qryDispatch.
			HashMap map = new HashMap();
			Iterator itEx = staffList.iterator();
			while(itEx.hasNext())
			{
				Staff staffTemp = (Staff)itEx.next();
                List tmpList = (List)map.get(new Long(staffTemp.getStaffId()));
                if(tmpList==null)
                {
                	tmpList = new ArrayList();
                }
                tmpList.add(staffTemp);
                map.put(new Long(staffTemp.getStaffId()),tmpList);
			}

			//如果没有公式，则不需要匹配人员，直接返回空人员
			if(dispatchFormularDtos.length==0)
			{
				// An empty formula array selects nobody.
				dispatchStaffDto.setStaffs(null);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}
			for(i=0;i<dispatchFormularDtos.length;i++)
			{
				// With one record left and an optional formula, that person's records are returned
				// without cloning this formula into the list.
				if(staffList.size()==1&&dispatchFormularDtos[i].getIsMust().equalsIgnoreCase("0"))
				{
					//人员已确定,而且为非必要可选 则直接退出
					List tmpList = (List)map.get(new Long(((Staff)staffList.get(0)).getStaffId()));					
					dispatchStaffDto.setStaffs((Staff[])tmpList.toArray(new Staff[0]));
					dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
					return dispatchStaffDto;
				}
				// The clone has its details cleared and later receives only the matching detail.
				DispatchFormulaDto tmpDipForDto = (DispatchFormulaDto)dispatchFormularDtos[i].clone();
				tmpDipForDto.setDispatchFormulaDetailDtos(null);
				forumulaList.add(tmpDipForDto);

				//保留上几级人员转换
				tmpstaffList= new ArrayList();
				// Snapshot for the optional-formula fallback.
				tmpstaffList.addAll(staffList);

				String operator = "";
				String paramVal = null;
				String busObjVal  = null;

				Object retList =null;
				Staff[] returnStaff = null;
				//判断公式条件类型，来采用不同的匹配
				if(dispatchFormularDtos[i].getCondType().equalsIgnoreCase("10M"))
				{
					//根据前台传入的值和业务对象id找到条件所对应的值。
					Object[] arg = {cond1,cond2};
					// Two-Long signature; both cond values must be non-null.
					Class[] types = {cond1.getClass(),cond2.getClass()};
					try
					{
						//通过UOS回去条件所对应的值。
						busObjVal = (String) condBusiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId2(),types,arg);
					}
					catch (UOSException e)
					{
						// Logged. busObjVal stays null, so no detail matches.
						log.error(e.getError().getErrorMessage() + e.getError().getErrorResolve() + e.getMessage());
					}

					if(busObjVal!=null&&dispatchFormularDtos[i].getDispatchFormulaDetailDtos()!=null&&dispatchFormularDtos[i].getDispatchFormulaDetailDtos().length>0)
					{
						for(int j=0;j<dispatchFormularDtos[i].getDispatchFormulaDetailDtos().length;j++)
						{
							DispatchFormulaDetailDto dipForDo = dispatchFormularDtos[i].getDispatchFormulaDetailDtos()[j];
									boolean isNumberBusObjVal = true;
									try
									{
										// The Float parse of paramValue2 alone picks numeric or
										// case-insensitive string comparison.
										Float.valueOf(dipForDo.getParamValue2());
										isNumberBusObjVal = true;
									}
									catch(Exception e)
									{
										isNumberBusObjVal = false;
									}

									try
									{
										if (isNumberBusObjVal)
										{
											if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), true))
											{
												operator = dipForDo.getOperator1().trim();
												paramVal = dipForDo.getParamValue1().trim();
												// Keeps the matched detail on the returned clone.
												tmpDipForDto.setDispatchFormulaDetailDtos(new DispatchFormulaDetailDto[]{dipForDo});
												break;
											}
										}
										else
										{
											//非数值时用compareToIgnoreCase获得两个字符串的比较结果
										    if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), false))
										    {
											    operator = dipForDo.getOperator1().trim();
											    paramVal = dipForDo.getParamValue1().trim();
											    tmpDipForDto.setDispatchFormulaDetailDtos(new DispatchFormulaDetailDto[]{dipForDo});
											    break;
										    }
										}
									}
									catch (EvalError e)
									{
										// Logged, and the loop moves on to the next detail.
										log.error(e.getMessage());
									}

						}
					}

					//判断是否必要执行该规则
					if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("1")&&paramVal==null)
					{
						//返回无人员可选且无任务
					  	dispatchStaffDto.setStaffs(null);
					  	// A mandatory formula without a matching detail gives null staffs and the
					  	// formulas reached so far.
					  	dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
					  	return dispatchStaffDto;
					}
					//非必要执行且参数值为空的情况不进行执行
					else if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("0")&&paramVal==null)
					{
						// Optional and unmatched, so the formula is skipped.
						continue;
					}
					else
					{
						//把当前备选人员传给业务对象进行筛选
						Object[] param = {staffList.toArray(new Staff[0])};
						// Staff[] signature for the filtering business object.
						Class[] classType = {param[0].getClass()};
						try
						{
							//通过UOS获取筛选结果
							retList = busiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId(),classType,param);
						}
						catch (UOSException e)
						{
							log.error(e.getError().getErrorMessage() + e.getError().getErrorResolve() + e.getMessage());
						}
						if (retList==null)
						{
							// A null result, which also follows a logged failure, empties the
							// candidates.
							staffList.clear();
						}
						else
						{
							//重新筛选
							staffList.clear();
							// The cached array classes tell staff-info results from skill results.
							Class staffInfoDtoArray = staffInfoDtoArrayClass == null ? (staffInfoDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffInfoDto;")) : staffInfoDtoArrayClass;
							Class staffSkillDtoArray = staffSkillDtoArrayClass == null ? (staffSkillDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffSkillDto;")) : staffSkillDtoArrayClass;
				            StaffInfoDto[] returnInfoList = null;
				            StaffSkillDto[] returnSkillInfoList = null;
							if(staffInfoDtoArray.isInstance(retList))
							{
								returnInfoList = (StaffInfoDto[])retList;
							}
							if(staffSkillDtoArray.isInstance(retList))
							{
								returnSkillInfoList = (StaffSkillDto[])retList;
							}

							if(returnSkillInfoList==null)
							{
								// Applies the info test with operator1/paramValue1; survivors are
								// reloaded by staff id.
								for (int k=0;k<returnInfoList.length;k++)
								{
									boolean isNumber = true;
									try
									{
										Float.valueOf(paramVal);
										isNumber = true;
									}
									catch(Exception e)
									{
										isNumber = false;
									}

									try
									{
										if (evalCondition(bsh, returnInfoList[k].getInfo(), operator, paramVal, isNumber))
										{
											staffList.add(manager.findByKey(returnInfoList[k].getStaffId().intValue()));
										}
									}
									catch (EvalError e)
									{
										log.error(e.getMessage());
									}


								}
							}
							else
							{
								// Substring skill match on the uppercased paramVal.
								List tmpSkillStaffList= new ArrayList();
								for(int k=0;k<returnSkillInfoList.length;k++)
								{
								    if(returnSkillInfoList[k].getSkillAl().contains(paramVal.toUpperCase()))
								    {
								        tmpSkillStaffList.add(returnSkillInfoList[k].getStaffId());
								    }
								}
								if(tmpSkillStaffList.size()>0)
								{
									for(int k=0;k<tmpSkillStaffList.size();k++)
									{
										staffList.add(manager.findByKey(((Long)tmpSkillStaffList.get(k)).intValue()));
									}
								}
							}

						}
					}

				}
				else
				{
					//把当前备选人员传给业务对象进行筛选
					Object[] param = {staffList.toArray(new Staff[0])};
					// Other condition types: the business object returns the filtered Staff array.
					Class[] classType = {param[0].getClass()};
					try
					{
						//通过UOS获取筛选后的人员
						returnStaff = (Staff[])condBusiObjIntf.execute(dispatchFormularDtos[i].getBusinessObjId(),classType,param);
					}
					catch (UOSException e)
					{
						// Logged. returnStaff stays null and the list is emptied.
						log.error(e.getError().getErrorMessage() + e.getError().getErrorResolve() + e.getMessage());
					}
					//重新筛选
					staffList.clear();
					if(returnStaff!=null&&returnStaff .length>0)
					{
						for(int k=0;k<returnStaff.length;k++)
						{
							staffList.add(returnStaff[k]);
						}
					}

				}

				//如果为必要公式，但是进行分派操作后无备选人员了，则对条件直接返回无备选人员且无任务
				if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("1")&&staffList.size()==0)
				{
				   // A mandatory formula left nobody, so the match stops with null staffs.
				   dispatchStaffDto.setStaffs(null);
				   dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				   return dispatchStaffDto;
				}
				else
				{
					// Optional formula: one record left returns that person's records, and none
					// left restores the snapshot.
					if(dispatchFormularDtos[i].getIsMust().trim().equalsIgnoreCase("0")&&staffList.size()<=1)
					{
						//由于只存在一个备选人员，则以这个人员为准
					   if(staffList.size()==1)
					   {
						   List tmpList = (List)map.get(new Long(((Staff)staffList.get(0)).getStaffId()));
						   dispatchStaffDto.setStaffs((Staff[])tmpList.toArray(new Staff[0]));
						   dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
						   return dispatchStaffDto;
					   }
						//当前公式分派后无备选人员了，则取上一级备选人员派发
					   else if(staffList.size()<1)
					   {
						   staffList.addAll(tmpstaffList);
					   }
					}
				}
			}

			//如果最终经过过滤后备选人员数为0，则最终无备选人员
			if(staffList.size()==0)
			{
				// Nothing is left after all formulas.
				dispatchStaffDto.setStaffs(null);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}

			//如果最终经过过滤后备选人员数不为0且允许随机派发，则从派发人员中随机指定一个人给前台
			if(staffList.size()>0 && isRandom.equalsIgnoreCase("1"))
			{
				//从人员中随机抽出一个
				Staff[] returnstaff = new Staff[1];
				// Draws a random person, then a random record of that person. Here isRandom comes
				// from the caller instead of a stored rule.
				Random ran = new Random();
				List list1 = (List)map.get(new Long(((Staff)staffList.get(ran.nextInt(staffList.size()))).getStaffId()));
				returnstaff[0] = (Staff)list1.get(ran.nextInt(list1.size()));
				dispatchStaffDto.setStaffs(returnstaff);
				dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
				return dispatchStaffDto;
			}
			else
			{
			   List retstaffList = new ArrayList();
			   // Skips a candidate whose staff id and job id both equal those of the previous
			   // candidate, so adjacent repeats are expanded only once. Example: [A/j1, A/j1,
			   // B/j2] adds A's records and B's records once each. [A/j1, B/j2, A/j1] still adds
			   // A's records twice, since only the neighbour is compared.
			   long oldstaffid = -1;
			   long oldjobid = -1;
			   for(int l=0;l<staffList.size();l++)
			   {
			   	 //跳过与上一个相同人员、相同岗位的记录
			   	 if(!(oldstaffid == ((Staff)staffList.get(l)).getStaffId() && oldjobid == ((Staff)staffList.get(l)).getJobId()))
			   	 {
			   	 	 List list = (List)map.get(new Long(((Staff)staffList.get(l)).getStaffId()));
					 retstaffList.addAll(list);
					 oldstaffid =((Staff)staffList.get(l)).getStaffId();
					 oldjobid =((Staff)staffList.get(l)).getJobId();
					}
			   }
			   dispatchStaffDto.setStaffs((Staff[])retstaffList.toArray(new Staff[0]));
			   dispatchStaffDto.setDispatchFormulas((DispatchFormulaDto[])forumulaList.toArray(new DispatchFormulaDto[0]));
			}

		}
		catch (UOSException e)
		{
			// Only UOSException can reach here, since this method issues no SQL.
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}

		return dispatchStaffDto;

	}
	/**
	 * Applies one formula, found by id, to the caller's staff and returns the chosen records or
	 * null. The owning rule is read only for its isRandom flag. There is no mandatory or optional
	 * handling: a 10M formula with no matching detail returns null, and a filter that leaves
	 * nobody also returns null. Business-object failures are not caught locally and end up as
	 * WorkConfigException.
	 */
	public Staff[] matchDispatchFormulaStaff(Long ids, Long cond1, Long cond2, Staff staff[]) throws WorkConfigException
	{
			DispatchFormulaDto dispatchFormularDto = null;
			Object retList =null;

			String condBusiObjVal ="";
			int tmpResult=0;

			Interpreter bsh = new Interpreter();
			Staff[] staffs = null;
			int i =0;
			BusiObjIntf busiObjIntf = new BusiObjIntf();
			BusiObjIntf condBusiObjIntf = new BusiObjIntf();
			WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
					.getDAO();
			try
			{

				//查找公式信息
				dispatchFormularDto = dao.queryDispatchFormular(ids);
				if(dispatchFormularDto==null)
				{
					return null;
				}

				//查找公式所属的规则基本信息
				DispatchDto dispatchDto = dao.queryDispatchInfo(dispatchFormularDto.getDispatchId());
				// A formula whose rule is missing yields null, even if some staff would match.
				if(dispatchDto==null)
				{
					return null;
				}


				//取得人员
				List staffList = new ArrayList(Arrays.asList(staff));

				String operator = "";
				String paramVal = null;
				String busObjVal  = null;

				StaffManager manager = new StaffManager();
				// Person-to-records map, used only by the non-random expansion.
				HashMap map = new HashMap();
				Iterator itEx = staffList.iterator();
				while(itEx.hasNext())
				{
					Staff staffTemp = (Staff)itEx.next();
					List tmpList = (List)map.get(new Long(staffTemp.getStaffId()));
					if(tmpList==null)
					{
						tmpList = new ArrayList();
					}
					tmpList.add(staffTemp);
					map.put(new Long(staffTemp.getStaffId()),tmpList);
				}


				//判断公式条件类型，来采用不同的匹配
				if(dispatchFormularDto.getCondType().equalsIgnoreCase("10M"))
				{
					//根据前台传入的值和业务对象id找到条件所对应的值。
					Object[] arg = {cond1,cond2};
					// Two-Long signature; cond1 and cond2 must be non-null.
					Class[] types = {cond1.getClass(),cond2.getClass()};

					//通过UOS回去条件所对应的值。
					busObjVal = (String) condBusiObjIntf.execute(dispatchFormularDto.getBusinessObjId2(),types,arg);

					// The first detail whose operator2/paramValue2 test holds against busObjVal
					// supplies the staff test.
					if(busObjVal!=null&&dispatchFormularDto.getDispatchFormulaDetailDtos()!=null&&dispatchFormularDto.getDispatchFormulaDetailDtos().length>0)
					{
						for(int j=0;j<dispatchFormularDto.getDispatchFormulaDetailDtos().length;j++)
						{
							DispatchFormulaDetailDto dipForDo = dispatchFormularDto.getDispatchFormulaDetailDtos()[j];
							boolean isNumberBusObjVal = true;
							try
							{
								Float.valueOf(dipForDo.getParamValue2());
								isNumberBusObjVal = true;
							}
							catch(Exception e)
							{
								isNumberBusObjVal = false;
							}
							try
							{
								if(isNumberBusObjVal)
								{
									if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), true))
									{
										operator = dipForDo.getOperator1().trim();
										paramVal = dipForDo.getParamValue1().trim();
										break;
									}
								}
								else
								{
									//非数值时用compareToIgnoreCase获得两个字符串的比较结果
									if (evalCondition(bsh, busObjVal, dipForDo.getOperator2(), dipForDo.getParamValue2(), false))
									{
										operator = dipForDo.getOperator1().trim();
										paramVal = dipForDo.getParamValue1().trim();
										break;
									}
								}

							}
							catch (EvalError e)
							{
								// Logged, and the next detail is tried.
								log.error(e.getMessage());
							}

						}
					}

					//没有匹配的公式明细
					if(paramVal==null)
					{
						//返回无人员可选且无任务
						return null;
					}
					else
					{
						//把当前备选人员传给业务对象进行筛选
						Object[] param = {staffList.toArray(new Staff[0])};
						// Staff[] signature; the result is a staff-info array or a skill array.
						Class[] classType = {param[0].getClass()};
						//通过UOS获取筛选结果
						retList = busiObjIntf.execute(dispatchFormularDto.getBusinessObjId(),classType,param);
						if(retList==null)
						{
							// A null result leaves nobody, so the method returns null below.
							staffList.clear();
						}
						else
						{
							//重新筛选
							staffList.clear();
							// The cached array classes select the result path.
							Class staffInfoDtoArray = staffInfoDtoArrayClass == null ? (staffInfoDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffInfoDto;")) : staffInfoDtoArrayClass;
							Class staffSkillDtoArray = staffSkillDtoArrayClass == null ? (staffSkillDtoArrayClass = loadClass("[Lcom.welvitor.iom.workconfig.dto.StaffSkillDto;")) : staffSkillDtoArrayClass;
						    StaffInfoDto[] returnInfoList = null;
						    StaffSkillDto[] returnSkillInfoList = null;
							if(staffInfoDtoArray.isInstance(retList))
							{
						    	returnInfoList = (StaffInfoDto[])retList;
							}
							if(staffSkillDtoArray.isInstance(retList))
							{
								returnSkillInfoList = (StaffSkillDto[])retList;
							}


							if(returnSkillInfoList==null)
							{
								// Applies the info test to each entry; passing ids are reloaded
								// through findByKey.
								for (int k=0;k<returnInfoList.length;k++)
								{
									boolean isNumber = true;
									try
									{
										Float.valueOf(paramVal);
									    isNumber = true;
									}
									catch(Exception e)
									{
										isNumber = false;
									}

									try
									{
										if (evalCondition(bsh, returnInfoList[k].getInfo(), operator, paramVal, isNumber))
										{
											staffList.add(manager.findByKey(returnInfoList[k].getStaffId().intValue()));
										}
									}
									catch (EvalError e)
									{
										log.error(e.getMessage());
									}

								}
							}
							else
							{
								// Keeps the ids whose skill string contains the uppercased
								// paramVal.
								List tmpSkillStaffList= new ArrayList();
								for(int k=0;k<returnSkillInfoList.length;k++)
								{
								    if(returnSkillInfoList[k].getSkillAl().contains(paramVal.toUpperCase()))
								    {
								        tmpSkillStaffList.add(returnSkillInfoList[k].getStaffId());
								    }
								}
								if(tmpSkillStaffList.size()>0)
								{
									for(int k=0;k<tmpSkillStaffList.size();k++)
									{
										staffList.add(manager.findByKey(((Long)tmpSkillStaffList.get(k)).intValue()));
									}
								}
							}

						}
					}
				}
				else
				{
					//把当前备选人员传给业务对象进行筛选
					Object[] param = {staffList.toArray(new Staff[0])};
					// Other condition types: the returned Staff array replaces the candidates.
					Class[] classType = {param[0].getClass()};
					//通过UOS获取筛选后的人员
					staffs = (Staff[])condBusiObjIntf.execute(dispatchFormularDto.getBusinessObjId(),classType,param);
					//重新筛选
					staffList.clear();
					if(staffs!=null&&staffs .length>0)
					{
						for(int k=0;k<staffs.length;k++)
						{
							staffList.add(staffs[k]);
						}
					}
				}


				//如果最终经过过滤后备选人员数为0，则最终无备选人员
				if(staffList.size()==0)
				{
					// No candidates, so the result is null.
					return null;
				}

				//如果最终经过过滤后备选人员数不为0且允许随机派发，则从派发人员中随机指定一个人给前台
				if(staffList.size()>0 && dispatchDto.getIsRandom().equalsIgnoreCase("1"))
				{
					//从人员中随机抽出一个
					Staff[] returnstaff = new Staff[1];
					// Picks at random straight from the candidate list, without the map step of
					// the other methods, so exactly the drawn record is returned.
					Random ran = new Random();
					returnstaff[0] = (Staff)staffList.get(ran.nextInt(staffList.size()));
					return returnstaff;
				}
				else
				{
				    // Expands each candidate to all of that person's records.
				    List retstaffList = new ArrayList();
				    for(int l=0;l<staffList.size();l++)
				    {
						 List list = (List)map.get(new Long(((Staff)staffList.get(l)).getStaffId()));
						 retstaffList.addAll(list);
				    }				    
				    return (Staff[])retstaffList.toArray(new Staff[0]);
				}

			}
			catch (SQLException e)
			{
				log.error(e.getMessage());
				WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
				throw new WorkConfigException(error,e);
			}
			catch (UOSException e)
			{
				log.error(e.getMessage());
				WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
				throw new WorkConfigException(error,e);
			}
	}

	/**
	 * Calls the business object whose id is passed as dispatchFormulaDetialId, with cond1 and
	 * cond2, and returns its String result; the two-Long signature requires both to be non-null. A
	 * failure becomes WorkConfigException, and a result that is not a String fails the cast with
	 * ClassCastException.
	 */
	public String getCondBusiObjVal(Long dispatchFormulaDetialId,Long cond1,Long cond2) throws WorkConfigException{
		BusiObjIntf busiObjIntf = new BusiObjIntf();
		String returnObject ="";

		//根据前台传入的值和业务对象id找到条件所对应的值。
		Object[] param = {cond1,cond2};
		Class[] classType = { cond1.getClass(),cond2.getClass()};
		//通过UOS回去条件所对应的值。
		try
		{
		returnObject = (String) busiObjIntf.execute(dispatchFormulaDetialId,classType,param);
		}
		catch (UOSException e)
		{
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}
		return returnObject;
	}

	/**
	 * Loads the formula whose id is passed as dispatchFormulaDetialId and returns its first detail
	 * whose operator2/paramValue2 test holds for row. Returns null when the formula is missing,
	 * when its condition type is not 10M or when no detail matches. A SQLException becomes
	 * WorkConfigException.
	 */
	public DispatchFormulaDetailDto getFormularDetail(String row,Long dispatchFormulaDetialId) throws WorkConfigException{

		String operator = "";
		String paramVal = null;
		Interpreter bsh = new Interpreter();
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		try
		{
	    	//查找公式
	        DispatchFormulaDto forumula = dao.queryDispatchFormular(dispatchFormulaDetialId);
			if(forumula==null)
			{
				return null;
			}
			//判断matchType
			if(forumula.getCondType().equalsIgnoreCase("10M"))
			{
				DispatchFormulaDetailDto dipForDo = null;

				// A 10M formula reaching this loop must carry a non-null details array.
				for(int j=0;j<forumula.getDispatchFormulaDetailDtos().length;j++)
                {
                    dipForDo = forumula.getDispatchFormulaDetailDtos()[j];
                    // As elsewhere, paramValue2 alone decides between numeric and string
                    // comparison. Example: row 12, operator2 < and paramValue2 10 compare 12.0 <
                    // 10.0, which is false, so the loop moves on.
                    boolean isNumberBusObjVal = true;
                    try
                    {
                        Float.valueOf(dipForDo.getParamValue2());
                        isNumberBusObjVal = true;
                    }
                    catch(Exception e)
                    {
                        isNumberBusObjVal = false;
                    }
                    try
                    {
                        if(isNumberBusObjVal)
                        {
                            if (evalCondition(bsh, row, dipForDo.getOperator2(), dipForDo.getParamValue2(), true))
                            {
            	                operator = dipForDo.getOperator1().trim();
            	                paramVal = dipForDo.getParamValue1().trim();
            	                break;
                            }
                        }
                        else
                        {
                            //非数值时用compareToIgnoreCase获得两个字符串的比较结果
                            if (evalCondition(bsh, row, dipForDo.getOperator2(), dipForDo.getParamValue2(), false))
                            {
                                operator = dipForDo.getOperator1().trim();
                                paramVal = dipForDo.getParamValue1().trim();
                                break;
                            }
                        }

                    }
                    catch (EvalError e)
                    {
                        log.error(e.getMessage());
                    }

                }
				// paramVal serves only as a found flag. After the break, dipForDo still holds the
				// matching detail.
				if(paramVal==null)
				{
					//没有匹配的公式明细
					return null;
				}
				else
				{
					return dipForDo;
				}
			}
			else
			{
				// Other condition types have no details to match.
				return null;
			}

		}
		catch (SQLException e)
		{
			log.error(e.getMessage());
			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(error,e);
		}
	}

	/**
	 * Paged query passed straight to the DAO.
	 */
	public DispatchRetFormulaDto queryDispatchInfos(String orgId,
			String taskType,int currentPage,int num) throws java.sql.SQLException,DAOSysException, RequiredException, com.zterc.uos.exception.SystemException  {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		return dao.queryDispatchInfos(orgId,taskType,currentPage,num);
	}

	/**
	 * Stamps a sequence id, creation and state dates, and state 10A, stores the rule, and returns
	 * the same object with those values set.
	 */
	public DispatchDto addDispatch(DispatchDto dispatch) throws java.sql.SQLException,WorkConfigException,UOSException {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		dispatch.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH",9)));
		dispatch.setCreateDate(new Date());
		dispatch.setState("10A");
		dispatch.setStateDate(new Date());

	    dao.addDispatch(dispatch);
	    return dispatch;
	}

	/**
	 * Only the state date is refreshed before the DAO updates the rule.
	 */
	public DispatchDto modDispatch(DispatchDto dispatch) throws java.sql.SQLException {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		dispatch.setStateDate(new Date());
		return  dao.modDispatch(dispatch);
	}
    
    /**
     * A SQLException is rethrown as SystemException; a WorkConfigException from the DAO passes
     * through unchanged.
     */
    public void delDispatch(Long id) throws UOSException ,WorkConfigException{
	try {
	    WorkConfigDispatchQueryDAOFactory.getDAO().delDispatch(id);
	}
	catch (java.sql.SQLException e) {
	    throw new com.zterc.uos.exception.SystemException(e);
	}
        catch (com.welvitor.iom.workconfig.bl.WorkConfigException e)
        {
            throw(e);
        }
    }
	/**
	 * Delegates to the DAO with the rule id and organization id.
	 */
	public TacheDto[] queryTaches(Long dispatchId,Long orgId)
			throws java.sql.SQLException {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
				.getDAO();
		return dao.queryTaches(dispatchId,orgId);
	}

	/**
	 * Delegates tache configuration for the rule to the DAO and returns its result.
	 */
	public Long[] confDispatchTache(Long idTemp,
			Long dispatchId, Long[] tacheLongs)
			throws java.sql.SQLException {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
				.getDAO();
		return dao.confDispatchTache(idTemp,dispatchId, tacheLongs);
	}
	/**
	 * Delegates removal of the rule's tache link to the DAO.
	 */
	public void delDispatchTache(Long idTemp, Long dispatchId) throws SQLException {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
				.getDAO();
		dao.delDispatchTache(idTemp,dispatchId);
	}

	//查询派发信息的所有公式
	public DispatchFormulaDto[] queryDispatchFormulars(Long dispatchId)
			throws java.sql.SQLException {
		// Callers such as delDispatchInfo and the matching methods read each formula's details
		// from this result.
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
		.getDAO();
		return dao.queryDispatchFormulars(dispatchId);
	}
	//在派发信息中创建新公式
	public DispatchFormulaDto addDispatchFormular(DispatchFormulaDto dto)
			throws java.sql.SQLException,UOSException {
		// Stamps id, dates and state 10A as addDispatch does, and passes back the formula the DAO
		// returns.
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
		.getDAO();

		dto.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH_FORMULA",9)));
		dto.setCreateDate(new Date());
		dto.setState("10A");
		dto.setStateDate(new Date());

		return dao.addDispatchFormular(dto);
	}

	public DispatchFormulaDto modDispatchFormular(DispatchFormulaDto dispatchFormulaDto) throws SQLException {
	    WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
	    .getDAO();
	    // Refreshes the state date only.
	    dispatchFormulaDto.setStateDate(new Date());
	    return dao.modDispatchFormular(dispatchFormulaDto);
    }

    public void delDispatchForumula(Long formulaId) throws SQLException,WorkConfigException {

		// Removes a single formula; delDispatchInfo deletes the formula's details before calling
		// this.
		WorkConfigDispatchQueryDAOFactory.getDAO().delDispatchForumula(formulaId);
	}

    public DispatchFormulaDetailDto addDispatchFormulaDetail(DispatchFormulaDetailDto dispatchFormulaDetailDto)
            throws SQLException,UOSException
    {
            WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
            // Draws a new sequence id even when one is already set, as happens from
            // insertDispatchInfo. condName is rebuilt from both operator/value pairs.
            dispatchFormulaDetailDto.setId(new Long(SequenceGenerator.getSequenceValue("WO_DISPATCH_FORMULA_DETAIL",9)));

            //设置condName
            dispatchFormulaDetailDto.setCondName(dispatchFormulaDetailDto.getOperator1()+dispatchFormulaDetailDto.getParamValue1()+" / "+dispatchFormulaDetailDto.getOperator2()+dispatchFormulaDetailDto.getParamValue2());
            return dao.addDispatchFormulaDetail(dispatchFormulaDetailDto);
    }

    public DispatchFormulaDetailDto modDispatchFormulaDetail(DispatchFormulaDetailDto dispatchFormulaDetailDto) throws SQLException {
            WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
            // Rebuilds condName so that it follows edited operators and values; the id is kept.
            dispatchFormulaDetailDto.setCondName(dispatchFormulaDetailDto.getOperator1()+dispatchFormulaDetailDto.getParamValue1()+" / "+dispatchFormulaDetailDto.getOperator2()+dispatchFormulaDetailDto.getParamValue2());
            return dao.modDispatchFormulaDetail(dispatchFormulaDetailDto);
    }

    public void delDispatchForumulaDetail(Long id) throws SQLException
    {
            // Deletes one detail by id.
            WorkConfigDispatchQueryDAOFactory.getDAO().delDispatchForumulaDetail(id);
    }

    public DispatchConditionDto addDispatchCondition(DispatchConditionDto dispatchConditionDto) throws SQLException,UOSException
    {
            WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
            // Conditions get an id from their own sequence, but no state or dates.
            dispatchConditionDto.setId(new Long(SequenceGenerator.getSequenceValue("WO_CONDITION",9)));
            return dao.addDispatchCondition(dispatchConditionDto);
    }

    public DispatchConditionDto modDispatchCondition(DispatchConditionDto dispatchConditionDto) throws SQLException
    {
            // Passes the condition straight to the DAO for update.
            return WorkConfigDispatchQueryDAOFactory.getDAO().modDispatchCondition(dispatchConditionDto);
    }

    public void delDispatchCondition(Long id) throws SQLException,UOSException
    {
            // Deletes one condition by id through the DAO.
            WorkConfigDispatchQueryDAOFactory.getDAO().delDispatchCondition(id);
    }

    public DispatchConditionDto[] queryDispatchCondition() throws SQLException
    {
            // Returns every condition the DAO lists.
            return WorkConfigDispatchQueryDAOFactory.getDAO().queryDispatchCondition();
    }
        
	public String queryDispFormulaWithXML(Long dispatchId) throws java.sql.SQLException,XMLDocException
	{
            WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
            // Returns the rule's formulas as XML text built by the DAO.
            return dao.queryDispFormulaWithXML(dispatchId);
	}
	public CondTypeDto[] queryCondTypes() throws SQLException {
            // Returns the condition types the DAO lists.
            return WorkConfigDispatchQueryDAOFactory.getDAO().queryCondTypes();
	}

	public BusinessObjDto[] querybizObj(String keyword) throws SQLException {
            WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
            // Keyword search for business objects, passed to the DAO.
            return dao.querybizObj(keyword);
	}

	/**
	 *新增人员匹配规则
	 */
	public int addDispatchRules(DispatchRuleDto dto, Long[] factors) throws UOSException {
            // ruleId stays -1 only if the DAO itself returns that value, since a SQLException
            // leaves as SystemException instead.
            int ruleId=-1;
            try{
                WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
                dto.setCreateDate(new Date());
                dto.setState("10A");
                dto.setStateDate(new Date());
                ruleId=dao.addDispatchRules(dto,factors);
            }catch(SQLException e){
                throw new com.zterc.uos.exception.SystemException(e);
            }
            return  ruleId;
	}


	/**
	 * 更新人员匹配规则
	 */
	public DispatchRuleDto updateDispatchRules(DispatchRuleDto ruleDto, Long[] factorIds) throws UOSException {
            //更新人员匹配规则
            try{
                // The state date is refreshed before the update; a SQLException becomes
                // SystemException.
                ruleDto.setStateDate(new Date());
	        return WorkConfigDispatchQueryDAOFactory.getDAO().updateDispatchRules(ruleDto,factorIds);
            }catch(SQLException e){
                throw new com.zterc.uos.exception.SystemException(e);
            }
	}

	public int deleteDispatchRule(Long id) throws UOSException
	{
            int result=0;
            try{
                // Deletes the rule, then its factor links by the same id. The returned count comes
                // from the rule delete.
                WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
                result = dao.deleteDispatchRule(id);
                //还需要删除同时删除其挂接子规则
                dao.deleteDispRuleFactor(id);

            }catch(SQLException e){
                throw new com.zterc.uos.exception.SystemException(e);
            }
            return result;
	}

	//判断公式名是否在一个情况下已存在
	public boolean isExistdispatchFormular(DispatchFormulaDto dto,Long dispatchId) throws SQLException
	{
		// A non-null dispatchId marks an add: any formula of that rule with the same condName,
		// ignoring case, counts as a clash. A null dispatchId marks an edit: the rule comes from
		// dto, and the formula with dto's own id is ignored, so saving a formula under its
		// unchanged name is not a clash.
		boolean isExit=false;
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
		.getDAO();
		DispatchFormulaDto[] dtos=null;

		//判断新増的情况
		if(dispatchId!=null)
		{
		   dtos = dao.queryDispatchFormulars(dispatchId);
		}
		else
		{
		   dtos = dao.queryDispatchFormulars(dto.getDispatchId());
		}

		// A null formula array means no clash.
		if(dtos!=null)
		{
		   for(int i=0;i<dtos.length;i++)
		   {
			 if(dispatchId!=null)
			 {
				 if(dto.getCondName().equalsIgnoreCase(dtos[i].getCondName()))
				 {
					isExit=true;
					break;
				 }
			 }
			 else
			 {
				 //修改的情况
			     if(dto.getCondName().equalsIgnoreCase(dtos[i].getCondName()) && !Objects.equals(dto.getId(),dtos[i].getId()))
			     {
				   isExit=true;
				   break;
			     }
			 }

		   }
		}
		return isExit;
	}


	/**
	 * Array class of StaffInfoDto, loaded on first use by the matching methods and reused
	 * afterwards.
	 */
	private static Class staffInfoDtoArrayClass;

	/**
	 * Array class of StaffSkillDto, cached the same way.
	 */
	private static Class staffSkillDtoArrayClass;

	/**
	 * Calls Class.forName with an array descriptor name. A missing class turns into
	 * NoClassDefFoundError carrying the cause, an Error that callers need not declare.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException exception)
		{
		    throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(exception);
		}
	}

	/**
	 * Compares left and right with one of six operators through BeanShell. Numeric mode parses
	 * both sides as double. String mode evaluates left.compareToIgnoreCase(right) against 0, so <
	 * means left sorts first when case is ignored. Unsupported operators and unparsable numbers
	 * are logged and give false rather than an exception, while an EvalError from the interpreter
	 * is left to the caller.
	 */
	private static boolean evalCondition(Interpreter bsh, Object left, String operator, Object right, boolean numeric) throws EvalError
	{
		String op = operator == null ? "" : operator.trim();
		// Only these six operators are accepted, so no other text is joined into the evaluated
		// expression. For example, => or an empty operator returns false.
		if(!Arrays.asList(new String[]{">", ">=", "<", "<=", "==", "!="}).contains(op))
		{
			log.error("unsupported operator: " + operator);
			return false;
		}
		if(numeric)
		{
			try
			{
				// String.valueOf turns a null side into the text null, which fails parsing and
				// gives false. Example: left 7, right 5 and op >= evaluate 7.0 >= 5.0, which is
				// true.
				bsh.set("left", Double.parseDouble(String.valueOf(left)));
				bsh.set("right", Double.parseDouble(String.valueOf(right)));
			}
			catch(NumberFormatException e)
			{
				log.error(e.getMessage());
				return false;
			}
			return ((Boolean)bsh.eval("left " + op + " right")).booleanValue();
		}
		//非数值时用compareToIgnoreCase获得两个字符串的比较结果，再将比较结果按运算符与0比较
		bsh.set("left", String.valueOf(left));
		bsh.set("right", String.valueOf(right));
		// Example: left abc, right ABD and op < give a negative comparison result, and negative <
		// 0 is true. A null side is compared as the text null.
		return ((Boolean)bsh.eval("left.compareToIgnoreCase(right) " + op + " 0")).booleanValue();
	}
}
