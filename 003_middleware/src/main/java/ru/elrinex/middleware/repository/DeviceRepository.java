/*
 * Spring Data repository for Device rows. It combines derived queries (by unique id, auth key,
 * provider, device type, account, id lists and a last-online cutoff) with native SQL over the
 * device and device_subscription tables. The native queries cover active subscriptions,
 * websocket-connection flags, unattached devices and tariff membership. Date parameters named
 * seconds are cutoff instants, not second counts.
 */
package ru.elrinex.middleware.repository;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;

public interface DeviceRepository extends BaseRepository<Device, Integer> {
	Device findByUniqueId(String uniqueId);

	Device findByAuthkey(String authkey);

	/**
	 * Returns devices whose lastOnline is at or after the given instant; a cutoff of now minus
	 * five minutes yields devices seen in the last five minutes.
	 */
	List<Device> findByLastOnlineGreaterThanEqual(Date seconds);

	List<Device> findByDeviceTypeAndLastOnlineGreaterThanEqual(DeviceType deviceType, Date seconds);

	List<Device> findAllByProvider(Provider provider);

	List<Device> findAllByDeviceType_Id(Integer deviceTypeId);

	List<Device> findAllByProvider_Id(Integer providerId);

	List<Device> findAllByAccount_Id(Integer accountId);

	/**
	 * This and the other In-queries below take lists of ids; DeviceCacheRepository picks one of
	 * four of them according to a recipient type string.
	 */
	List<Device> findAllByDeviceType_IdIn(List<Integer> deviceTypeIds);

	List<Device> findAllByProvider_IdIn(List<Integer> providerIds);

	List<Device> findAllByAccount_IdIn(List<Integer> accountIds);

	List<Device> findAllByIdIn(List<Integer> deviceIds);

	List<Device> findByProviderAndLastOnlineGreaterThanEqual(Provider provider, Date seconds);

	Integer countAllByProvider(Provider provider);

	Integer countByProviderAndLastOnlineGreaterThanEqual(Provider provider, Date seconds);

	/**
	 * A subscription is active when it started at or before the database's current time and either
	 * has no stop or stops at or after now. There is no DISTINCT, so a device with two active rows
	 * appears twice.
	 */
	@Query(value = "SELECT ds.device_id FROM device_subscription ds WHERE ds.start <= current_timestamp AND (ds.stop >= current_timestamp OR ds.stop IS NULL)", nativeQuery = true)
	List<Integer> findAllActiveForNow();

	@Query(value = "SELECT d.id FROM device d WHERE d.ws_connected IS TRUE", nativeQuery = true)
	List<Integer> findAllWsConnected();

	/**
	 * Modifying queries need a transaction, and the annotation here supplies one. The update count
	 * is discarded because the method returns void.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE device SET ws_connected = FALSE WHERE ws_connected IS TRUE", nativeQuery = true)
	void disableAllWSConnected();

	/**
	 * A device counts as unattached when its account_id is null.
	 */
	@Query(value = "SELECT d.unique_id FROM device d WHERE d.account_id IS NULL", nativeQuery = true)
	List<String> findAllUnattachedUniqueIds();

	@Query(value = "SELECT d.id FROM device d", nativeQuery = true)
	List<Integer> findAllDevices();

	// Tariff

	@Query(value = "select d.unique_id from device d where d.account_id in (select account_id from account_subscription where tarif_id = :tariffId) or d.id in (select device_id from device_subscription where tarif_id = :tariffId)", nativeQuery = true)
	List<String> findDeviceUniqueIdsByTarifId(@Param("tariffId") Integer tariffId);

	/**
	 * A device belongs to a tariff through its account's subscription or through its own device
	 * subscription, and both subqueries bind the same tariffId. This variant maps whole rows to
	 * Device, while the one above returns only unique ids.
	 */
	@Query(value = "select d.* from device d where d.account_id in (select account_id from account_subscription where tarif_id = :tariffId) or d.id in (select device_id from device_subscription where tarif_id = :tariffId)", nativeQuery = true)
	List<Device> findDevicesByTarifId(@Param("tariffId") Integer tariffId);
}
