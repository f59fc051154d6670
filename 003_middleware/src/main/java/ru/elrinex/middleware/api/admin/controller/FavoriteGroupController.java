/*
 * Serves admin CRUD for FavoriteGroup records, ordered by their position property, and publishes
 * cache events for each change. The reorder endpoint runs the base ordered save and then the save
 * hook for every returned group. Deletion loads a group's channels beforehand so the deleted event
 * can carry their ids.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.Orderable;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.FavoriteGroupResource;
import ru.elrinex.middleware.event.channel.UpdateCacheOnFavoriteGroupChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnFavoriteGroupDeleted;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.FavoriteGroup;
import ru.elrinex.middleware.repository.FavoriteGroupRepository;

@RestController
@RequestMapping(FavoriteGroupResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
@Orderable(positionPropertyName = "position")
public class FavoriteGroupController extends AbstractCrudController<FavoriteGroup, Integer, FavoriteGroupRepository>
        implements FavoriteGroupResource {

    @Autowired
    public FavoriteGroupController(FavoriteGroupRepository repository) {
        super(repository);
    }

    @Override
    @RequestMapping(path = SAVE_ORDERED, method = RequestMethod.POST)
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    public List<FavoriteGroup> saveOrderedList(@RequestBody List<FavoriteGroup> entities) {
        List<FavoriteGroup> ordered = super.saveOrderedList(entities);
        // Each group in the returned list then gets afterSave, so reordering three groups
        // publishes three UpdateCacheOnFavoriteGroupChanged events.
        ordered.forEach(this::afterSave);
        return ordered;
    }

    @Override
    protected void afterSave(FavoriteGroup favoriteGroup) {
        publishEvent(new UpdateCacheOnFavoriteGroupChanged(favoriteGroup));
    }

    @Override
    protected void beforeDelete(FavoriteGroup favoriteGroup) {
        // The count is thrown away; reading it loads the channels while the group still exists,
        // which afterDelete relies on.
        favoriteGroup.getChannels().size();
    }

    @Override
    protected void afterDelete(FavoriteGroup favoriteGroup) {
        // Only channel ids go into the event: a group with channels 4 and 9 yields the list [4,
        // 9], in the collection's order.
        publishEvent(new UpdateCacheOnFavoriteGroupDeleted(favoriteGroup,
                favoriteGroup.getChannels().stream().map(Channel::getId).collect(Collectors.toList())));
    }
}
