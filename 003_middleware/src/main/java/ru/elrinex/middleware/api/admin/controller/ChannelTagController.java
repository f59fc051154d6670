/*
 * Serves admin CRUD for ChannelTag records and adds two GET endpoints that report and apply a
 * pending channel-tag configuration. The save and delete hooks publish cache events. Because
 * listeners read a tag's tariffs away from the request, the tariffs are loaded before the entity
 * is handed off, and on delete they are copied into a list that travels with the event.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.ChannelTagResource;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelTagChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelTagDeleted;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.repository.ChannelTagRepository;
import ru.elrinex.middleware.services.ChannelManagementService;

@RestController
@RequestMapping(ChannelTagResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class ChannelTagController extends AbstractCrudController<ChannelTag, Integer, ChannelTagRepository>
        implements ChannelTagResource {

    /**
     * Supplies the configuration state that checkConfigChanged returns.
     */
    private final ConfigurationService configurationService;
    private final ChannelManagementService channelManagementService;

    @Autowired
    public ChannelTagController(ChannelTagRepository repository, ConfigurationService configurationService,
                                ChannelManagementService channelManagementService) {
        super(repository);
        this.configurationService = configurationService;
        this.channelManagementService = channelManagementService;
    }

    @Override
    @RequestMapping(path = CHECK_CONFIG_DIRTY, method = RequestMethod.GET)
    public Boolean checkConfigChanged() {
        // Returns the channel-tag configuration state kept by ConfigurationService; this
        // controller keeps none of its own.
        return configurationService.getChannelTagConfigState();
    }

    @Override
    @RequestMapping(path = APPLY_CONFIG, method = RequestMethod.GET)
    public void applyConfig() {
        // Delegates wholly to ChannelManagementService, and the response body is empty.
        channelManagementService.checkAndNotifyOnChannelTagsChanged();
    }

    @Override
    protected void afterSave(ChannelTag channelTag) {
        // the listener reads the tariffs on its own thread
        channelTag.getTarifs().size();
        publishEvent(new UpdateCacheOnChannelTagChanged(channelTag));
    }

    @Override
    protected void beforeDelete(ChannelTag channelTag) {
        // The size() result is discarded; the call only makes the tariffs be read while the tag
        // still exists, so that afterDelete can copy them.
        channelTag.getTarifs().size();
    }

    @Override
    protected void afterDelete(ChannelTag channelTag) {
        // Copying into a new ArrayList gives the event its own list, independent of the deleted
        // tag's collection.
        publishEvent(new UpdateCacheOnChannelTagDeleted(channelTag, new ArrayList<>(channelTag.getTarifs())));
    }
}
