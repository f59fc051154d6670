-- Accounts per provider that receive the rights holder's channels at the start and at the end of the month
-- beginning firstDayOfMonth.
SELECT p.provider_name,
       COUNT(DISTINCT dra.account_id) FILTER (WHERE dra.created = :firstDayOfMonth) AS accounts_at_start,
       COUNT(DISTINCT dra.account_id) FILTER (WHERE dra.created > :firstDayOfMonth) AS accounts_at_end
FROM dwh_right_holder_account dra
         JOIN provider p ON p.id = dra.channel_provider_id
WHERE dra.right_holder_id = :rightHolderId
  AND ((dra.created = :firstDayOfMonth AND dra.calculated = dra.created)
    OR (dra.created = :firstDayOfMonth + INTERVAL '1 month' AND dra.calculated < dra.created))
GROUP BY p.provider_name
ORDER BY p.provider_name
