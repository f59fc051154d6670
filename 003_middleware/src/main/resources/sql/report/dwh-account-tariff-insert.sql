-- Tariffs of the enabled accounts at calculateDateTime, kept under the month firstDateTimeOfMonth, and the
-- rights holders whose channels those tariffs carry.
WITH account_tariff AS (
    INSERT INTO dwh_account_tariff (created, calculated, account_id, provider_id, tarif_id)
        SELECT DISTINCT :firstDateTimeOfMonth, :calculateDateTime, a.id, a.provider_id, s.tarif_id
        FROM account_subscription s
                 JOIN account a ON a.id = s.account_id
        WHERE a.enabled
          AND s.start <= :calculateDateTime
          AND (s.stop IS NULL OR s.stop > :calculateDateTime)
        RETURNING created, calculated, account_id, provider_id, tarif_id)
INSERT INTO dwh_right_holder_account (created, calculated, account_id, channel_provider_id, right_holder_id)
SELECT DISTINCT t.created, t.calculated, t.account_id, t.provider_id, rc.rightholder_id
FROM account_tariff t
         JOIN tarif_channel_tag tct ON tct.tarif_id = t.tarif_id
         JOIN channel_tag_channel ctc ON ctc.channel_tag_id = tct.channel_tag_id
         JOIN channel c ON c.id = ctc.channel_id
         JOIN right_holder_contract rc ON rc.id = c.rightholder_contract_id
