/*
 * Reacts to entity change and deletion events by finding the first export provider that accepts
 * the event's source entity, then asking HistoryCleanupService to store or delete that entity's
 * search content. Both listeners are asynchronous and, as transactional event listeners, fire only
 * once the publishing transaction reaches their phase (after commit by default). Only the first
 * matching provider in list order is used, and an entity no provider supports is ignored without
 * logging.
 */
package ru.elrinex.middleware.services.search.elastic;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.event.ElasticIndexUpdateEvent;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelDeleted;
import ru.elrinex.middleware.event.epg.EpgEventChanged;
import ru.elrinex.middleware.event.epg.EpgEventDeleted;
import ru.elrinex.middleware.event.vod.VodContentChanged;
import ru.elrinex.middleware.event.vod.VodContentDeleted;
import ru.elrinex.middleware.event.vod.VodContentGroupChanged;
import ru.elrinex.middleware.event.vod.VodContentGroupDeleted;
import ru.elrinex.middleware.model.EnabledEntity;
import ru.elrinex.middleware.services.cleanup.HistoryCleanupService;
import ru.elrinex.middleware.services.search.export.provider.EntityExportProvider;

@Component
public class ElasticEntityPostProcessor
{
	private static final Logger logger = LogManager.getLogger();
	/**
	 * All EntityExportProvider beans; list order decides which provider wins when several support
	 * the same entity.
	 */
	private final List<EntityExportProvider> entityExportProviders;
	private final HistoryCleanupService historyCleanupService;

	@Autowired
	public ElasticEntityPostProcessor(
			List<EntityExportProvider> entityExportProviders,
			HistoryCleanupService historyCleanupService
	)
	{
		this.entityExportProviders = entityExportProviders;
		this.historyCleanupService = historyCleanupService;
	}

	/**
	 * Handles only the four change event classes; the source entity goes through process, which
	 * can still end in a delete when the entity is disabled.
	 */
	@Async
	@TransactionalEventListener(classes = {UpdateCacheOnChannelChanged.class, EpgEventChanged.class, VodContentChanged.class, VodContentGroupChanged.class})
	public void onEntityUpdate(ElasticIndexUpdateEvent event)
	{
		process(event.getSource());
	}

	/**
	 * Unlike the update path there is no enabled check: the matching provider's document is
	 * removed whatever the entity's state.
	 */
	@Async
	@TransactionalEventListener(classes = {UpdateCacheOnChannelDeleted.class, EpgEventDeleted.class, VodContentDeleted.class, VodContentGroupDeleted.class})
	public void onEntityDelete(ElasticIndexUpdateEvent event)
	{
		Object entity = event.getSource();

		for (EntityExportProvider entityExportProvider : entityExportProviders)
		{
			if (entityExportProvider.isSupported(entity))
			{
				historyCleanupService.deleteContent(entityExportProvider.getDocument(entity));
				break;
			}
		}
	}

	/**
	 * A disabled EnabledEntity has its document deleted instead of stored; otherwise every
	 * SearchContent the provider returns is stored one by one, and an empty list stores nothing.
	 */
	private void process(Object entity)
	{
		for (EntityExportProvider entityExportProvider : entityExportProviders)
		{
			if (entityExportProvider.isSupported(entity))
			{
				// Disabled entities are removed from the index instead of being stored
				if (entity instanceof EnabledEntity && !((EnabledEntity)entity).isEnabled())
				{
					historyCleanupService.deleteContent(entityExportProvider.getDocument(entity));
					break;
				}

				List<SearchContent> searchContentList = entityExportProvider.process(entity);
				for (SearchContent searchContent : searchContentList)
				{
					historyCleanupService.storeContent(searchContent);
				}

				// Stops after the first supporting provider so later providers that also support
				// the entity are never asked.
				break;
			}
		}
	}
}
