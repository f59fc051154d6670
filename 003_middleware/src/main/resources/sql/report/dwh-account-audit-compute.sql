-- State of each account at the date, from its last audit event before it; deleted accounts are left out.
INSERT INTO dwh_account_audit (account_id, enable, event, created)
SELECT l.account_id, l.enable, 'COMPUTED', :date
FROM (SELECT DISTINCT ON (aa.account_id) aa.account_id, aa.enable, aa.event
      FROM dwh_account_audit aa
      WHERE aa.created < :date
      ORDER BY aa.account_id, aa.created DESC, aa.id DESC) l
WHERE l.event <> 'DELETE'
