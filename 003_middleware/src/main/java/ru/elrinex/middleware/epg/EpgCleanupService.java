/*
 * Deletes stale EPG data and images that nothing references. The time-based methods count rows
 * whose stop time is before a cutoff, delete them only when the count is positive, and return that
 * count. Source channels are dropped once they link to no channel and hold no source events, so
 * running removeOutdatedEpgSourceEvents first can make more channels eligible. Images are dropped
 * only when no event screenshot, channel logo or VOD content points at them. The class-level
 * @Transactional runs each public call in one transaction through the Spring proxy.
 */
package ru.elrinex.middleware.epg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.EpgSourceChannelRepository;
import ru.elrinex.middleware.repository.EpgSourceEventRepository;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.spring.data.domain.OLPageRequest;

@Service
@Transactional
public class EpgCleanupService {

	private static final Logger logger = LoggerFactory.getLogger(EpgCleanupService.class);

	/**
	 * Set once by the constructor and only read afterwards.
	 */
	private ImageRepository imageRepository;
	private ChannelRepository channelRepository;
	private EpgEventRepository epgEventRepository;
	private EpgSourceChannelRepository epgSourceChannelRepository;
	private EpgSourceEventRepository epgSourceEventRepository;
	private VodContentRepository vodContentRepository;

	@Autowired
	public EpgCleanupService(
		ChannelRepository channelRepository,
		EpgEventRepository epgEventRepository,
		EpgSourceChannelRepository epgSourceChannelRepository,
		EpgSourceEventRepository epgSourceEventRepository,
		ImageRepository imageRepository,
		VodContentRepository vodContentRepository
	) {
		this.channelRepository = channelRepository;
		this.epgEventRepository = epgEventRepository;
		this.epgSourceChannelRepository = epgSourceChannelRepository;
		this.epgSourceEventRepository = epgSourceEventRepository;
		this.imageRepository = imageRepository;
		this.vodContentRepository = vodContentRepository;
	}

	/**
	 * The count and the delete are separate queries; the result is the count, not the rows the
	 * delete affected. For example, 5 source events stopping before the cutoff give 5, and a
	 * result of 0 means no delete query ran.
	 */
	public long removeOutdatedEpgSourceEvents(Date earlyDate) {
		long epgSourceEventsSize = epgSourceEventRepository.countByStopBefore(earlyDate);
		if (epgSourceEventsSize > 0) {
			logger.debug("Deleting {} outdated EPG source events before {}", epgSourceEventsSize, earlyDate);
			epgSourceEventRepository.deleteAllByStopBefore(earlyDate);
		}
		return epgSourceEventsSize;
	}

	/**
	 * Loads every source channel into memory and keeps those whose channel list and event list are
	 * both empty.
	 */
	public int removeOutdatedEpgSourceChannels() {
		List<EpgSourceChannel> epgSourceChannelsToBeDeleted = new ArrayList<>();
		epgSourceChannelRepository.findAll().forEach(epgSourceChannel -> {
			if (epgSourceChannel.getChannels().isEmpty() && epgSourceChannel.getEpgSourceEvents().isEmpty()) {
				epgSourceChannelsToBeDeleted.add(epgSourceChannel);
			}
		});
		int channelsQty = epgSourceChannelsToBeDeleted.size();
		if (channelsQty > 0) {
			logger.info("Deleting {} outdated EPG source channels", channelsQty);
			// Removes the selected rows with one batch statement rather than deleting them entity
			// by entity.
			epgSourceChannelRepository.deleteInBatch(epgSourceChannelsToBeDeleted);
		}
		return channelsQty;
	}

	/**
	 * Works across all channels; use the overload that takes a channel to limit the cleanup to one
	 * channel.
	 */
	public long removeOldOutdatedEpgEvents(Date earlyDate) {
		long epgSourceEventsSize = epgEventRepository.countByStopBefore(earlyDate);
		if (epgSourceEventsSize > 0) {
			logger.debug("Deleting {} outdated EPG events before {}", epgSourceEventsSize, earlyDate);
			epgEventRepository.deleteAllByStopBefore(earlyDate);
		}
		return epgSourceEventsSize;
	}

	/**
	 * Only events of the given channel are counted and deleted; other channels' events are left
	 * alone.
	 */
	public long removeOutdatedEpgEvents(Date earlyDate, Channel channel) {
		long epgSourceEventsSize = epgEventRepository.countByStopBeforeAndChannel(earlyDate, channel);
		if (epgSourceEventsSize > 0) {
			logger.debug("Deleting {} outdated EPG events before {} for channel {}", epgSourceEventsSize, earlyDate, channel);
			epgEventRepository.deleteAllByStopBeforeAndChannel(earlyDate, channel);
		}
		return epgSourceEventsSize;
	}

	/**
	 * Checks one page of images, from offset up to limit rows, so a full cleanup needs repeated
	 * calls with advancing offsets.
	 */
	public int removeOutdatedImages(int offset, int limit) {
		List<Image> imagesToBeDeleted = new ArrayList<>();
		// Images smaller than this threshold are never loaded, so they are never deleted here.
		int minSize = 1000;
		List<Image> images = imageRepository.findBySizeGreaterThanEqual(minSize, new OLPageRequest(offset, limit, null));
		for (Image image: images) {
			List<EpgEvent> epgEvents = epgEventRepository.findByScreenshot(image);
			// All four checks must pass: no event screenshot, no channel logo, no VOD image, and
			// the image still present by id.
			if (
				epgEvents.isEmpty() &&
				channelRepository.findByLogo(image) == null &&
				vodContentRepository.findByImage(image) == null &&
				imageRepository.findOne(image.getId()) != null
			) {
				imagesToBeDeleted.add(image);
			}
		}
		int size = imagesToBeDeleted.size();
		if (size > 0) {
			logger.debug("Deleting {} unused images", size);
			imageRepository.delete(imagesToBeDeleted);
		}
		return size;
	}

	/**
	 * Skips an image while any event still uses it as a screenshot, or when its id is no longer
	 * found. Channel logos and VOD references are not checked here, unlike in
	 * removeOutdatedImages.
	 */
	public void deleteImages(List<Image> images) {
		int imagesListSize = images.size();
		logger.debug("Deleting {} images for events", imagesListSize);
		images.forEach(image -> {
			List<EpgEvent> epgEvents = epgEventRepository.findByScreenshot(image);
			if (epgEvents.isEmpty()) {
				Integer imageId = image.getId();
				Image existingImage = imageRepository.findOne(imageId);
				if (existingImage != null) {
					imageRepository.delete(imageId);
				}
			}
		});
		// Logs the size of the input list, which counts skipped images too.
		logger.debug("Deleted {} images for events", imagesListSize);
	}

}
