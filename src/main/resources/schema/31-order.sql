-- Rows the order jobs need beyond 30-order.sql.

-- The handling assist order type (OrderDomain.ASSIST_ORDER_TYPE_DEAL) of the cut-over handling
-- sub-flow (MigrateOrderManager.statrSubFlowInstance), joined when its work order is made.
MERGE INTO OM_ASSIST_ORDER_TYPE (ASSIST_ORDER_TYPE, ASSIST_ORDER_TYPE_NAME) KEY (ASSIST_ORDER_TYPE) VALUES
	('10D', 'Handling order');


-- Named services of Crm2IomInterface.IOMQryTacheLimit. The CRM names a product (PM_PRODUCT.CRM_PROD_ID) and
-- an action (PM_EVENT.CRM_ID, its SERVICE_ID); the IOM service is the PM_SERVICE_WITH_PRODUCT of the two.
-- The limit is the UOS_TACHE_LIMIT of the tache in the channel's area whose rule names that service and
-- order priority.
MERGE INTO SERVICE_BEAN (SERVICE_ID, SERVICE_CATG_ID, SERVICE_TYPE, SERVICE_NAME, COMMENTS, STATE, STATE_DATE)
	KEY (SERVICE_ID) VALUES (3101, 10, 'B02', 'qryServiceByCrmPIdAndSId', 'The service of a CRM product and action', '10A', CURRENT_TIMESTAMP);
MERGE INTO QUERY_BEAN (SERVICE_ID, QUERY_SQL, COMMENTS)
	KEY (SERVICE_ID) VALUES (3101, 'SELECT PSP.ID FROM PM_SERVICE_WITH_PRODUCT PSP JOIN PM_PRODUCT PP ON PP.ID = PSP.PRO_ID JOIN PM_EVENT PE ON PE.ID = PSP.EVT_ID WHERE PP.CRM_PROD_ID = :INDEP_PROD_ID AND PE.CRM_ID = :SERVICE_ID', 'The service of a CRM product and action');
MERGE INTO SERVICE_BEAN (SERVICE_ID, SERVICE_CATG_ID, SERVICE_TYPE, SERVICE_NAME, COMMENTS, STATE, STATE_DATE)
	KEY (SERVICE_ID) VALUES (3102, 10, 'B02', 'qryOrderTacheLimitRule', 'The limit of a tache in an area for a service and order priority', '10A', CURRENT_TIMESTAMP);
MERGE INTO QUERY_BEAN (SERVICE_ID, QUERY_SQL, COMMENTS)
	KEY (SERVICE_ID) VALUES (3102, 'SELECT UTL.LIMIT_VALUE, UTL.TIME_UNIT FROM UOS_TACHE_LIMIT UTL JOIN UOS_TACHE_LIMIT_RULE UTLR ON UTLR.TACHE_LIMIT_ID = UTL.ID WHERE UTL.TACHE_ID = :TACHE_ID AND UTL.AREA_ID = :CHANNEL_REGION_ID AND UTLR.SERVICE_ID = :SERVICE_ID AND UTLR.ORDER_PRIORITY = :ORDER_PRIORITY', 'The limit of a tache in an area for a service and order priority');

-- The customer type and grade that a service order of a CRM order package names (CUST_TYPE and
-- CUST_GRADE_ID of its OM_SERVICE_ORDER, PUB and 1 as CreateXML writes them; the CUSTOMER element's
-- CUST_TYPE is found by CRM_CUST_TYPE), which OrderQueryDAOImpl.queryServiceOrderInfo inner-joins
-- when OrderManager.finishServiceOrder archives a finished order; its service order type 10N is in
-- 30-order.sql.
MERGE INTO PM_CUST_TYPE (CUST_TYPE, CRM_CUST_TYPE, CUST_TYPE_NAME) KEY (CUST_TYPE) VALUES ('PUB', 'PUB', 'Public customer');
MERGE INTO PM_CUST_GRADE (ID, GRADE_NAME) KEY (ID) VALUES (1, 'Normal');

-- The handling of a change order (OrderManager.createFlowInstance) of the seeded service 7001 whose CRM
-- package gives return reason 7170: RET, the old order is called back along the reason's return route
-- and the change order gets a flow of its own (no start tache: that is read only where the flow is reused,
-- CMB).
MERGE INTO UOS_MODORD_PROC_CFG (ID, SERVICE_ID, RETURN_REASON_ID, PROCESS_TYPE, TACHE_ID) KEY (ID) VALUES
	(7170, 7001, 7170, 'RET', NULL);

-- The settings rows that the start loads (StaticDataServlet) and the order and work-order jobs read by
-- name. UPDATEORDER Y locks an order's row before it is changed (OrderDAOImpl.updateOrder);
-- RES_BUSINESS_OBJ names the business object that releases the resources of an abolished order
-- (OrderManager); TACHE_CODE_XMAP lists the tache codes that get a project manager's record
-- (WorkOrderEngine). No resource system or project manager's tache is set here.
MERGE INTO UOS_CONFIG (NAME, "VALUE", COMMENTS)
	KEY (NAME) VALUES ('UPDATEORDER', 'N', 'Y: lock the order row before it is changed');
MERGE INTO UOS_CONFIG (NAME, "VALUE", COMMENTS)
	KEY (NAME) VALUES ('RES_BUSINESS_OBJ', NULL, 'Business object releasing the resources of an abolished order');
MERGE INTO UOS_CONFIG (NAME, "VALUE", COMMENTS)
	KEY (NAME) VALUES ('TACHE_CODE_XMAP', NULL, 'Tache codes (comma-separated) whose work orders get a project manager''s record');
