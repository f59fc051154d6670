/*
 * Attaches screenshot images to EPG events on the "epgImageUploadExecutor" pool. For each event
 * with a screenshot URL, uploadImages downloads and saves the image once per distinct URL, and
 * reuses the stored image for later events with that URL. It saves the updated events in one
 * batch, then reloads the cached EPG of each affected channel. The URL index lives only for one
 * call, so nothing is shared between calls.
 */
package ru.elrinex.middleware.epg;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.repository.cache.EpgEventCacheRepository;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.image.ImageInSessionUtils;

@Component
public class EpgImageProcessor {
    private final static Logger logger = LogManager.getLogger();

    private final DateProvider dateProvider;
    private final EpgEventRepository epgEventRepository;
    private final ImageRepository imageRepository;
    private final ImageInSessionUtils imageInSessionUtils;
    private final EpgEventCacheRepository epgEventCacheRepository;

    public EpgImageProcessor(DateProvider dateProvider,
                             EpgEventRepository epgEventRepository,
                             ImageRepository imageRepository,
                             ImageInSessionUtils imageInSessionUtils,
                             EpgEventCacheRepository epgEventCacheRepository) {
        this.dateProvider = dateProvider;
        this.epgEventRepository = epgEventRepository;
        this.imageRepository = imageRepository;
        this.imageInSessionUtils = imageInSessionUtils;
        this.epgEventCacheRepository = epgEventCacheRepository;
    }

    /**
     * Runs on the named executor, so the caller returns at once and does not wait for the
     * downloads or the database writes.
     */
    @Async("epgImageUploadExecutor")
    public void uploadImages(final List<EpgEvent> epgEvents) {
        List<EpgEvent> epgEventsForUpdate = new ArrayList<>();
        // Maps a screenshot URL to the id of the image already saved in this call. For example,
        // three events with one URL give one upload, a count of 1 and three updated events.
        Map<String, Integer> imagesIndex = new HashMap<>();

        Integer count = 0;
        Date startDate = dateProvider.getNow();
        final long startTime = System.currentTimeMillis();
        for (EpgEvent epgEvent : epgEvents) {
            String screenShotUrl = epgEvent.getScreenShotUrl();
            if (screenShotUrl == null) {
                continue;
            }
            // If the URL is indexed but findById finds nothing, the code falls through, downloads
            // the image again and overwrites the index entry.
            Integer imageId = imagesIndex.get(screenShotUrl);
            if (imageId != null) {
                Optional<Image> screenshot = imageRepository.findById(imageId);
                if (screenshot.isPresent()) {
                    epgEvent.setScreenshot(screenshot.get());
                    epgEventsForUpdate.add(epgEvent);
                    continue;
                }
            }
            // A null result means the download failed, and the event is left out of the update
            // list.
            Image screenShot = imageInSessionUtils.uploadTempImageFromUrl(screenShotUrl);
            if (screenShot != null) {
                screenShot = imageRepository.save(screenShot);
                imagesIndex.put(screenShotUrl, screenShot.getId());
                epgEvent.setScreenshot(screenShot);
                epgEventsForUpdate.add(epgEvent);
                // Counts fresh uploads only; events that reuse an indexed image are not counted.
                count++;
            } else {
                logger.warn("EPG screenshot was not downloaded from {}", screenShotUrl);
            }
        }
        // Timing is logged only when something was uploaded. Integer division truncates the
        // seconds, so 2500 ms is logged as 2.
        if (count > 0) {
            logger.info("Uploading screenshots has been started at {}.", startDate);
            final long endTime = System.currentTimeMillis();
            logger.info("Uploading {} screenshots has been completed at {} and taken {} seconds.",
                    count,
                    dateProvider.getNow(),
                    (endTime - startTime) / 1000);
        }

        int epgEventsForUpdateSize = epgEventsForUpdate.size();
        if (epgEventsForUpdateSize > 0) {
            logger.info("Preparing update of {} EPG events.", epgEventsForUpdateSize);
            epgEventRepository.saveAll(epgEventsForUpdate);
            logger.info("{} EPG events have been updated with screenshots.", epgEventsForUpdateSize);
            // The merge filled the channel's cached days before the screenshots were stored, so the
            // days it fills, yesterday to six days ahead, are loaded again.
            epgEventsForUpdate.stream().map(epgEvent -> epgEvent.getChannel().getId()).distinct().forEach(channelId -> {
                // Makes eight calls per channel, and distinct() refreshes a channel with several
                // updated events only once.
                for (int day = -1; day < 7; day++) {
                    epgEventCacheRepository.updateCachedEpg(channelId, day);
                }
            });
        }
    }
}
