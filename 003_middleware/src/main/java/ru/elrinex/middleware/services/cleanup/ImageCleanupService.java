/*
 * Deletes stored images that nothing refers to. The scheduled removeOutdatedImages takes the ids
 * of images with size of at least 1000. It keeps only those that no EPG event uses as a screenshot
 * and no channel, VOD content, VOD category or VOD group uses as a logo, image or poster, then
 * deletes them one at a time. deleteImages checks a caller-supplied id list only against EPG event
 * screenshots. Both paths end in the private delete, which removes the entity and publishes
 * ImageDeleted for that image.
 */
package ru.elrinex.middleware.services.cleanup;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.event.image.ImageDeleted;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.repository.vod.VodContentCategoryRepository;
import ru.elrinex.middleware.repository.vod.VodContentGroupRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;

/**
 * Image cleaner service
 */
@Service
@Transactional
public class ImageCleanupService {
    private static final Logger logger = LogManager.getLogger();

    private final EpgEventRepository epgEventRepository;
    private final ImageRepository imageRepository;
    private final ChannelRepository channelRepository;
    private final VodContentRepository vodContentRepository;
    private final VodContentCategoryRepository vodContentCategoryRepository;
    private final VodContentGroupRepository vodContentGroupRepository;
    private final ApplicationEventPublisher eventPublisher;

    @Autowired
    public ImageCleanupService(ChannelRepository channelRepository, EpgEventRepository epgEventRepository, ImageRepository imageRepository, VodContentRepository vodContentRepository, VodContentCategoryRepository vodContentCategoryRepository, VodContentGroupRepository vodContentGroupRepository,
                               ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
        this.channelRepository = channelRepository;
        this.epgEventRepository = epgEventRepository;
        this.imageRepository = imageRepository;
        this.vodContentRepository = vodContentRepository;
        this.vodContentCategoryRepository = vodContentCategoryRepository;
        this.vodContentGroupRepository = vodContentGroupRepository;
    }

    /**
     * Removing unlinked images
     * @return number of removed images
     */
    @Scheduled(cron = "${scheduler.cleanup.cron}")
    public int removeOutdatedImages() {
        List<Integer> imagesToBeDeleted = new ArrayList<>();

        // Изображения меньше этого размера не проверяются
        int minSize = 1000;

        // Only images with size of 1000 or more are candidates; for example, an image of size 999
        // is never examined or removed by this method.
        List<Integer> imageIds = imageRepository.findBySizeGreaterThanEqual(minSize);
        for (Integer imageId : imageIds) {
            List<EpgEvent> epgEvents = epgEventRepository.findByScreenshot_Id(imageId);
            // The checks short-circuit from left to right, so the later lookups and the final
            // exists call run only for ids that passed every earlier check. The existence check
            // keeps ids that are already gone out of the list.
            if (epgEvents.isEmpty() && channelRepository.findByLogo_Id(imageId) == null
                    && vodContentRepository.findByImage_Id(imageId) == null
                    && vodContentCategoryRepository.findByLogo_Id(imageId) == null
                    && vodContentGroupRepository.findByPoster_Id(imageId) == null && imageRepository.exists(imageId)) {
                imagesToBeDeleted.add(imageId);
            }
        }

        // The returned number is the count of ids selected. delete skips any id it can no longer
        // find, so the rows actually removed can be fewer.
        int size = imagesToBeDeleted.size();
        if (size > 0) {
            logger.info("Deleting {} unused images", size);
            imagesToBeDeleted.forEach(this::delete);
            logger.info("Deleted {} unused images", size);
        }
        return size;
    }

    /**
     * Channel logos and VOD images, posters and logos are not checked on this path; an image is
     * deleted when no EPG event uses it as a screenshot and it still exists.
     */
    public void deleteImages(List<Integer> imageIds) {
        int imagesListSize = imageIds.size();
        // An empty list does nothing and logs nothing. The logged count is the size of the list,
        // including ids that were skipped.
        if (imagesListSize > 0) {
            logger.info("Deleting {} images for events", imagesListSize);
            for(Integer imageId : imageIds) {
                List<EpgEvent> epgEvents = epgEventRepository.findByScreenshot_Id(imageId);
                if (epgEvents.isEmpty() && imageRepository.exists(imageId)) {
                    delete(imageId);
                }
            }
            logger.info("Deleted {} images for events", imagesListSize);
        }


    }

    /**
     * The stored file of the image is deleted once this deletion is committed (FileStorageService).
     */
    private void delete(Integer imageId) {
        // The image is loaded again so the published event carries the entity itself; for an
        // absent id, nothing is deleted and no event is sent.
        imageRepository.findById(imageId).ifPresent(image -> {
            imageRepository.delete(image);
            eventPublisher.publishEvent(new ImageDeleted(image));
        });
    }
}
