-- Rows the order jobs need beyond 30-order.sql.

-- The handling assist order type (OrderDomain.ASSIST_ORDER_TYPE_DEAL) of the cut-over handling
-- sub-flow (MigrateOrderManager.statrSubFlowInstance), joined when its work order is made.
MERGE INTO OM_ASSIST_ORDER_TYPE (ASSIST_ORDER_TYPE, ASSIST_ORDER_TYPE_NAME) KEY (ASSIST_ORDER_TYPE) VALUES
	('10D', 'Handling order');

