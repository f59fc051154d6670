/*
 * Resolves the channels a device or a tariff-set hash may see, reading from an entity cache and
 * asking the cache manager to refill entries it finds missing. The main getChannels works out the
 * tariff hash, reads the tariff ids stored under it, and on a miss refreshes according to the
 * authorized and free-channel flags. It then walks each tariff to its channel tags and each tag to
 * its channels. Results are merged through sets and sorted by display number. Further methods
 * format a cached channel's name and find every cached tariff hash that includes a given channel.
 */
package ru.elrinex.middleware.repository.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.ChannelTagCachedDto;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.sorter.ChannelCacheDtoComparatorByDisplayNumber;
import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@Component
public class ChannelCacheRepository {
	private static final Logger logger = LogManager.getLogger();
	/**
	 * One comparator instance shared by all calls for the final sort by display number.
	 */
	private static final ChannelCacheDtoComparatorByDisplayNumber CHANNEL_COMPARATOR = new ChannelCacheDtoComparatorByDisplayNumber();

	private final EntityCacheKeyGenerator entityCacheKeyGenerator;
	private final EntityCacheStorage entityCacheStorage;
	private final EntityCacheManager entityCacheManager;
	private final TariffCacheRepository tariffCacheRepository;

	@Autowired
	public ChannelCacheRepository(EntityCacheStorage entityCacheStorage,
	                              EntityCacheKeyGenerator entityCacheKeyGenerator,
	                              EntityCacheManager entityCacheManager,
	                              TariffCacheRepository tariffCacheRepository) {
		this.entityCacheStorage = entityCacheStorage;
		this.entityCacheKeyGenerator = entityCacheKeyGenerator;
		this.entityCacheManager = entityCacheManager;
		this.tariffCacheRepository = tariffCacheRepository;
	}

	/**
	 * Tariff-hash-only form: it runs as authorized without free channels, and with no device, a
	 * miss leads only to a second cache read.
	 */
	public List<ChannelCachedDto> getChannels(String tariffsHash) {
		return getChannels(tariffsHash, null, true, false);
	}

	public List<ChannelCachedDto> getChannels(String tariffsHash, boolean authorized, boolean freeChannelsAllowed) {
		return getChannels(tariffsHash, null, authorized, freeChannelsAllowed);
	}

	/**
	 * Device form: the hash is derived from the device as an authorized client without free
	 * channels.
	 */
	public List<ChannelCachedDto> getChannels(Device device) {
		return getChannels(null, device, true, false);
	}

	public List<ChannelCachedDto> getChannels(Device device, boolean authorized, boolean freeChannelsAllowed) {
		return getChannels(null, device, authorized, freeChannelsAllowed);
	}

	/**
	 * Returns an empty list when there is neither a hash nor a device to resolve one from.
	 */
	public List<ChannelCachedDto> getChannels(String tariffsHash, Device device, boolean authorized, boolean freeChannelsAllowed) {
		if (tariffsHash == null && device == null) {
			return new ArrayList<>();
		}

		// An explicit hash takes precedence; the device is then used only in the refresh step.
		if (tariffsHash == null) {
			tariffsHash = tariffCacheRepository.getTariffsHash(device, authorized, freeChannelsAllowed);
		}

		List<Integer> tariffIds = entityCacheStorage.getTariffs(tariffsHash);

		// On a miss, the authorized branch refreshes the device's own subscriptions and then its
		// account's. The free branch refreshes the provider free channels and then the device's
		// provider. If the caller is not authorized and free channels are disallowed, nothing is
		// refreshed. The re-read only succeeds if the refresh stored tariffs under this same hash.
		if (tariffIds == null) {
			if (authorized) {
				if (device != null) {
					entityCacheManager.refreshTariffsCacheByDeviceSubscriptions(device);

					Account account = device.getAccount();
					if (account != null) {
						entityCacheManager.refreshTariffsCacheByAccountSubscriptions(account);
					}
				}
				tariffIds = entityCacheStorage.getTariffs(tariffsHash);
			} else if (freeChannelsAllowed) {
				entityCacheManager.refreshTariffsCacheByProviderFreeChannels();

				Provider provider = device != null ? device.getProvider() : null;
				if (provider != null) {
					entityCacheManager.refreshTariffsCacheByProviders(Collections.singletonList(provider));
				}
				tariffIds = entityCacheStorage.getTariffs(tariffsHash);
			}
		}

		// A still-missing hash is logged and yields an empty list, never null.
		if (tariffIds == null) {
			logger.error("Tariffs not found for {}, Tariffs hash {}.", device, tariffsHash);
			return new ArrayList<>();
		}

		List<ChannelCachedDto> cachedChannels = getChannels(tariffIds);
		// The sort is needed because merging through HashSets discards order.
		cachedChannels.sort(CHANNEL_COMPARATOR);

		return cachedChannels;
	}

	/**
	 * Unions the channels of every tariff, so a channel in two tariffs appears once, based on
	 * ChannelCachedDto equality. Order is arbitrary until the caller sorts.
	 */
	private List<ChannelCachedDto> getChannels(List<Integer> tariffIds) {
		Set<ChannelCachedDto> channels = new HashSet<>();

		for (Integer tariffId : tariffIds) {
			channels.addAll(getChannels(tariffId));
		}

		return new ArrayList<>(channels);
	}

	/**
	 * Two cached levels, tariff to channel tags and then tag to channels. At each level a miss
	 * triggers one refresh and one re-read, and a key still missing is skipped rather than
	 * failing. The tag set removes duplicate tags before their channels are fetched.
	 */
	private List<ChannelCachedDto> getChannels(Integer tariffId) {
		Set<ChannelCachedDto> channels = new HashSet<>();
		Set<ChannelTagCachedDto> channelTags = new HashSet<>();

		//Get channelTags by tariff
		String tariffKey = entityCacheKeyGenerator.generateTariffKey(tariffId);
		List<ChannelTagCachedDto> cachedChannelTags = entityCacheStorage.getChannelTags(tariffKey);
		if (cachedChannelTags == null) {
			entityCacheManager.refreshChannelTagsByTariffId(tariffId);
			cachedChannelTags = entityCacheStorage.getChannelTags(tariffKey);
		}
		if (cachedChannelTags != null) {
			channelTags.addAll(cachedChannelTags);
		}

		//Get channels by channel tag ids.
		for (ChannelTagCachedDto channelTag : channelTags) {
			Integer channelTagId = channelTag.getId();

			String channelTagKey = entityCacheKeyGenerator.generateChannelTagKey(channelTagId);
			List<ChannelCachedDto> cachedChannels = entityCacheStorage.getChannels(channelTagKey);

			if (cachedChannels == null) {
				entityCacheManager.refreshChannelsCacheByChannelTagId(channelTagId);

				cachedChannels = entityCacheStorage.getChannels(channelTagKey);
			}
			if (cachedChannels != null) {
				channels.addAll(cachedChannels);
			}
		}

		return new ArrayList<>(channels);
	}

	/**
	 * Formats the name as display number, a space, then display name, for example "5 News". A miss
	 * returns an empty string without refreshing the cache.
	 */
	public String getChannelName(Integer channelId) {

		ChannelCachedDto channel = entityCacheStorage.getChannel(entityCacheKeyGenerator.generateChannelKey(channelId));
		if (channel != null) {
			return channel.getDisplayNumber() + " " + channel.getDisplayName();
		}
		logger.error("{} not found in cache for top 10.", channelId);
		return "";
	}

	/**
	 * Iterates over a copy of the cached hash set and rebuilds each hash's channel list, stopping
	 * at the first match per hash. The cost grows with every hash and every channel in the cache.
	 */
	public Collection<String> getTariffHashListByChannelId(int channelId) {
		Collection<String> result = new HashSet<>();
		Set<String> tariffsHashes = new HashSet<>(entityCacheStorage.getTariffsHashes());
		for (String tariffsHash : tariffsHashes) {
			List<Integer> tariffIds = entityCacheStorage.getTariffs(tariffsHash);
			List<ChannelCachedDto> tariffChannels = getChannels(tariffIds);
			for (ChannelCachedDto tariffChannel : tariffChannels) {
				// The int channelId is boxed for equals, so channels are matched by value.
				if (tariffChannel.getId().equals(channelId)) {
					result.add(tariffsHash);
					break;
				}
			}
		}
		return result;
	}
}
