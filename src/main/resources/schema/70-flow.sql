-- The flow of the seeded service, as the workflow designer leaves it in the database: a service with
-- the product and event that a CRM order package names, bound in area 1 to a process definition of
-- three taches, each tache dispatched to organisation 1, a return from the second tache to the
-- first, and a synchronisation rule. Runs after every table exists.

-- The service 7001: the CRM names the product (PM_PRODUCT.CRM_PROD_ID) and the event
-- (PM_EVENT.CRM_ID) of an order; the service is the PM_SERVICE_WITH_PRODUCT row of the two (its ID is
-- the service's). The event code P0001 is a new installation (OrderArchive).
MERGE INTO PM_SERVICE (ID, CODE, NAME, STATE) KEY (ID) VALUES (7001, 'S7001', 'Line installation', '10A');
MERGE INTO PM_PRODUCT (ID, NAME, CODE, CRM_PROD_ID, STATE) KEY (ID) VALUES
	(7001, 'Telephone line', 'P7001', 'CRM-P7001', '10A');
MERGE INTO PM_EVENT (ID, NAME, CODE, CRM_ID, STATE) KEY (ID) VALUES (7001, 'New installation', 'P0001', 'CRM-E7001', '10A');
MERGE INTO PM_SERVICE_WITH_PRODUCT (ID, PRO_ID, EVT_ID) KEY (ID, PRO_ID, EVT_ID) VALUES (7001, 7001, 7001);
-- Archiving a finished order of the event takes the new product instance (state I) to active (A).
MERGE INTO PM_PROD_INST_STATE_CONF (ID, SRC_PROD_INST_STATE, DEST_PROD_INTS_STATE) KEY (ID, SRC_PROD_INST_STATE) VALUES (7001, 'I', 'A');

-- The process package of the service in area 1 and its definition 7100.
MERGE INTO UOS_PACKAGE (PACKAGEID, NAME, STATE) KEY (PACKAGEID) VALUES (7000, 'Line installation', '10A');
MERGE INTO UOS_PACKAGE_APPLY_RULE (ID, PACKAGEID, SERVICE_ID, AREA_ID, STATE) KEY (ID) VALUES (7000, 7000, 7001, 1, '10A');
MERGE INTO UOS_PROCESSDEFINE (PACKAGEDEFINEID, PACKAGEID, NAME, STATE) KEY (PACKAGEDEFINEID) VALUES
	(7100, 7000, 'Line installation', '10A');

-- The operation type of the taches, their catalogue, the taches and their released definitions; the
-- Installation tache is the booked one (IS_PRECONTRACT 1: its work orders carry the booked date).
MERGE INTO UOS_OPER_TYPE (ID, OPERTYPE_NAME, OPER_FLAG) KEY (ID) VALUES (7150, 'Handle', 1);
MERGE INTO UOS_TACHE_CATALOG (ID, TACHE_CATALOG_NAME, PATH_CODE, PATH_NAME, STATE) KEY (ID) VALUES
	(7140, 'Line installation', '7140', 'Line installation', '10A');
MERGE INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, TACHE_CATALOG_ID, STATE) KEY (ID) VALUES (7101, 'T7101', 'Order check', 7140, '10A');
MERGE INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, TACHE_CATALOG_ID, STATE) KEY (ID) VALUES (7102, 'T7102', 'Installation', 7140, '10A');
MERGE INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, TACHE_CATALOG_ID, STATE) KEY (ID) VALUES (7103, 'T7103', 'Completion check', 7140, '10A');
MERGE INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION, IS_PRECONTRACT) KEY (ID) VALUES
	(7201, 7101, 'Order check', 7150, '10A', '1', '0');
MERGE INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION, IS_PRECONTRACT) KEY (ID) VALUES
	(7202, 7102, 'Installation', 7150, '10A', '1', '1');
MERGE INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, OPER_TYPE_ID, RELEASE_STATE, EDITION, IS_PRECONTRACT) KEY (ID) VALUES
	(7203, 7103, 'Completion check', 7150, '10A', '1', '0');

-- The activities of definition 7100 (the ID is the activity id), in the order of the flow.
MERGE INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) KEY (ID) VALUES (7111, 7100, 7101, 1);
MERGE INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) KEY (ID) VALUES (7112, 7100, 7102, 2);
MERGE INTO UOS_PROCESSDEFINE_APPEND (ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX) KEY (ID) VALUES (7113, 7100, 7103, 3);

-- Each tache's work orders in area 1 go to organisation 1 (the map's RULE_ID is the area).
MERGE INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) KEY (ID) VALUES
	(7301, 7101, 1, 'ARE', '1', '10A');
MERGE INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) KEY (ID) VALUES
	(7302, 7102, 1, 'ARE', '1', '10A');
MERGE INTO WO_DISPATCH_RULE (ID, TACHE_ID, AREA_ID, DISPATCH_ELEMENT_TYPE, ENDTOEND_FLAG, STATE) KEY (ID) VALUES
	(7303, 7103, 1, 'ARE', '1', '10A');
MERGE INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID) KEY (ID) VALUES
	(7301, 1, 'ARE', 'ORG', 1, 'Head office', 1);
MERGE INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID) KEY (ID) VALUES
	(7302, 1, 'ARE', 'ORG', 1, 'Head office', 1);
MERGE INTO WO_DISPATCH_RULE_MAP (ID, RULE_ID, DISPATCH_ELEMENT_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME, ORG_ID) KEY (ID) VALUES
	(7303, 1, 'ARE', 'ORG', 1, 'Head office', 1);

-- The return from the installation back to the order check: the reason, the tache's use of it
-- (no audit needed) and the definition's return route from activity 7112 to 7111 for it.
MERGE INTO UOS_RETURN_REASON (ID, RETURN_REASON_NAME, REASON_TYPE, REASON_CODE, STATE) KEY (ID) VALUES
	(7170, 'Wrong address', '10R', 'R7170', '10A');
MERGE INTO UOS_TACHE_RETURN_REASON (TACHE_ID, RETURN_REASON_ID, AREA_ID, AUDIT_FLAG) KEY (TACHE_ID, RETURN_REASON_ID) VALUES
	(7102, 7170, 1, '0');
MERGE INTO UOS_PROCESSDEFINE_EXCEPTION (ID, PACKAGEDEFINEID, STARTACTIVITYID, ENDACTIVITYID, REASONID, REASONNAME) KEY (ID) VALUES
	(7170, 7100, '7112', '7111', '7170', 'Wrong address');

-- The synchronisation rule of the service's orders in a product group: a member waits at the
-- installation until the other members have reached it (type 001, master and slave), in area 1
-- (UOS_SYN_APPLY_AREA.ID is the area), with its message.
MERGE INTO UOS_SYN_TYPE (SYN_TYPE, SYN_TYPE_NAME) KEY (SYN_TYPE) VALUES ('001', 'Master and slave');
MERGE INTO PM_PROD_GROUP_TYPE (PROD_GROUP_TYPE, PROD_GROUP_TYPE_NAME) KEY (PROD_GROUP_TYPE) VALUES ('10L', 'Line group');
MERGE INTO UOS_MESSAGE (SYN_MESSAGE, SYN_MESSAGE_NAME) KEY (SYN_MESSAGE) VALUES ('7500', 'Group members installed together');
MERGE INTO UOS_SYN_RULE (ID, AREA_ID, SYN_TYPE, SYN_MESSAGE, MAIN_SERVICE_ID, MAIN_TACHE_ID, SERVICE_ID, TACHE_ID,
	PROD_GROUP_TYPE, STATE, CREATE_DATE, STATE_DATE) KEY (ID) VALUES
	(7500, 1, '001', '7500', 7001, 7102, 7001, 7102, '10L', '10A', CURRENT_DATE, CURRENT_DATE);
MERGE INTO UOS_SYN_APPLY_AREA (ID, SYN_RULE_ID) KEY (ID, SYN_RULE_ID) VALUES (1, 7500);

-- The migration of a cut-over project (service GJGC, which runs on this flow too: 50-product.sql):
-- at the project order's Order check (7101, the migration tache) the service's product 7001 is
-- migrated by a work order at its own orders' Installation (7102)
-- (MigrateWorkOrderManager.createMigrateWorkOrder).
MERGE INTO OM_MIGRATE_ASSIGN_CONF (MIGRATE_TACHCE_ID, PRODUCT_ID, SERVICE_ORDER_TACHE_ID) KEY (MIGRATE_TACHCE_ID, PRODUCT_ID) VALUES
	(7101, 7001, 7102);
