-- Starting state of every account not yet audited, as of the start of the data warehouse.
INSERT INTO dwh_account_audit (account_id, enable, event, created)
SELECT a.id, a.enabled, 'CREATE', :date
FROM account a
WHERE NOT EXISTS(SELECT 1 FROM dwh_account_audit aa WHERE aa.account_id = a.id)
