/*
 * Keeps search content in step with database changes by reacting to Hibernate post-insert,
 * post-update and post-delete events. The injected export providers are tried in list order, and
 * only the first whose isSupported check passes handles the entity. On insert or update, that
 * provider turns the entity into search content to store, or the entity's document is deleted if
 * it is disabled. On delete, the document is removed. Deleted images that no provider claims also
 * have their stored file removed.
 */
package ru.elrinex.middleware.services.search;

import java.util.List;

import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.model.EnabledEntity;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.services.cleanup.HistoryCleanupService;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.services.search.export.EntityExportProvider;

@Component
public class HibernatePostEventListener implements PostUpdateEventListener, PostInsertEventListener, PostDeleteEventListener {

    private final List<EntityExportProvider> entityExportProviders;
    private final HistoryCleanupService historyCleanupService;
    private final FileStorageService fileStorageService;

    @Autowired
    public HibernatePostEventListener(List<EntityExportProvider> entityExportProviders,
                                      HistoryCleanupService historyCleanupService,
                                      FileStorageService fileStorageService) {
        this.entityExportProviders = entityExportProviders;
        this.historyCleanupService = historyCleanupService;
        this.fileStorageService = fileStorageService;
    }

    @Override
    public void onPostInsert(PostInsertEvent postInsertEvent) {
        final Object entity = postInsertEvent.getEntity();
        process(entity);
    }

    @Override
    public void onPostUpdate(PostUpdateEvent postUpdateEvent) {
        final Object entity = postUpdateEvent.getEntity();
        process(entity);
    }

    /**
     * Shared by insert and update. The first matching provider wins and the loop ends: with
     * providers [A, B] both supporting an entity, only A runs. Entities no provider supports are
     * ignored.
     */
    private void process(Object entity) {
        for (EntityExportProvider entityExportProvider : entityExportProviders) {
            if (entityExportProvider.isSupported(entity)) {
                // A disabled entity has its document deleted instead of exported, so an update
                // that turns it off removes its content. Entities not implementing EnabledEntity
                // are always exported.
                if (entity instanceof EnabledEntity && !((EnabledEntity) entity).isEnabled()) {
                    historyCleanupService.deleteContent(entityExportProvider.getDocument(entity));
                    return;
                }

                // One entity may yield several SearchContent items, each stored separately; an
                // empty list stores nothing.
                final List<SearchContent> searchContentList = entityExportProvider.process(entity);
                for (SearchContent searchContent : searchContentList) {
                    historyCleanupService.storeContent(searchContent);
                }
                return;
            }
        }
    }

    @Override
    public void onPostDelete(PostDeleteEvent postDeleteEvent) {
        final Object entity = postDeleteEvent.getEntity();
        // Entities claimed by a provider return here, so the file cleanup below runs only for
        // Image entities that no provider supports.
        for (EntityExportProvider entityExportProvider : entityExportProviders) {
            if (entityExportProvider.isSupported(entity)) {
                historyCleanupService.deleteContent(entityExportProvider.getDocument(entity));
                return;
            }
        }

        if (entity instanceof Image) {
            final Image image = (Image) entity;
            final Long fileId = image.getFileId();
            // An image without a file id has nothing in file storage to delete.
            if (fileId != null) {
                fileStorageService.delete(fileId);
            }
        }
    }

    /**
     * False tells Hibernate not to schedule these listeners for after-transaction processing, so
     * they run as the statements execute, inside the transaction.
     */
    @Override
    public boolean requiresPostCommitHanding(EntityPersister entityPersister) {
        return false;
    }
}
