-- Accounts of the provider per tariff at the start and at the end of the month beginning firstDayOfMonth.
SELECT t.tarif_name,
       COUNT(DISTINCT dat.account_id) FILTER (WHERE dat.created = :firstDayOfMonth) AS accounts_at_start,
       COUNT(DISTINCT dat.account_id) FILTER (WHERE dat.created > :firstDayOfMonth) AS accounts_at_end
FROM dwh_account_tariff dat
         JOIN tarif t ON t.id = dat.tarif_id
WHERE dat.provider_id = :providerId
  AND ((dat.created = :firstDayOfMonth AND dat.calculated = dat.created)
    OR (dat.created = :firstDayOfMonth + INTERVAL '1 month' AND dat.calculated < dat.created))
GROUP BY t.tarif_name
ORDER BY t.tarif_name
