-- Channel views of the provider's devices (of all providers when providerId is null) with a session started in [dateStart, dateEnd); all channels when channelIds is null.
SELECT c.id AS channel_id,
       c.display_name,
       COUNT(dsc.id) AS views,
       COUNT(DISTINCT dsc.device_id) AS devices,
       COALESCE(SUM(EXTRACT(EPOCH FROM (dsc.session_end - dsc.session_start))), 0)::int8 AS duration_seconds
FROM device_stat_channel dsc
         JOIN device d ON d.id = dsc.device_id
         JOIN channel c ON c.id = dsc.channel_id
WHERE (CAST(:providerId AS int4) IS NULL OR d.provider_id = :providerId)
  AND (COALESCE(:channelIds) IS NULL OR dsc.channel_id IN (:channelIds))
  AND dsc.session_start >= :dateStart
  AND dsc.session_start < :dateEnd
GROUP BY c.id, c.display_name
ORDER BY views DESC, c.id
