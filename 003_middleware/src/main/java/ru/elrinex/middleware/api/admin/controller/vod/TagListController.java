/*
 * Exposes TagList records over REST at TagListResource.PATH through AbstractCrudController, which
 * does all the request handling. No hooks or extra endpoints are added here.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.TagListResource;
import ru.elrinex.middleware.model.vod.TagList;
import ru.elrinex.middleware.repository.vod.TagListRepository;

@RestController
@RequestMapping(TagListResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class TagListController extends AbstractCrudController<TagList, Integer, TagListRepository>
        implements TagListResource {

    /**
     * Spring supplies the TagList repository, and the base class keeps it.
     */
    @Autowired
    public TagListController(TagListRepository repository) {
        super(repository);
    }
}
