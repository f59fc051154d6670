/*
 * Exposes Tag records over REST through AbstractCrudController. It maps the inherited
 * saveOrderedList to a POST at TagResource.SAVE_ORDERED, which returns the saved list. @Orderable
 * names "position" as the property that holds each tag's place in the order.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.Orderable;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.TagResource;
import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.repository.vod.TagRepository;

@RestController
@RequestMapping(TagResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
@Orderable(positionPropertyName = "position")
public class TagController extends AbstractCrudController<Tag, Integer, TagRepository>
        implements TagResource {

    @Autowired
    public TagController(TagRepository repository) {
        super(repository);
    }

    /**
     * The override only attaches the request mapping and list serialization; the saving itself
     * stays in super.saveOrderedList.
     */
    @Override
    @RequestMapping(path = TagResource.SAVE_ORDERED, method = RequestMethod.POST)
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    public List<Tag> saveOrderedList(@RequestBody List<Tag> entities) {
        // The list from the request body is passed through to the base implementation in its
        // posted order.
        return super.saveOrderedList(entities);
    }
}
