-- Devices of the provider (of all providers when providerId is null) per device type.
SELECT dt.device_type,
       COUNT(d.id) AS devices
FROM device d
         LEFT JOIN device_type dt ON dt.id = d.device_type_id
WHERE CAST(:providerId AS int4) IS NULL OR d.provider_id = :providerId
GROUP BY dt.device_type
ORDER BY devices DESC, dt.device_type
