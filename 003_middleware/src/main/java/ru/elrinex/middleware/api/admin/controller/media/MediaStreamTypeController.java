/*
 * Exposes MediaStreamType records over REST at MediaStreamTypeResource.PATH by handing the
 * repository to AbstractCrudController, which does all the request handling. The class adds no
 * endpoints or hooks of its own.
 */
package ru.elrinex.middleware.api.admin.controller.media;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.media.MediaStreamTypeResource;
import ru.elrinex.middleware.model.media.MediaStreamType;
import ru.elrinex.middleware.repository.media.MediaStreamTypeRepository;

@RestController
@RequestMapping(MediaStreamTypeResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class MediaStreamTypeController extends AbstractCrudController<MediaStreamType, Integer, MediaStreamTypeRepository>
        implements MediaStreamTypeResource {

    /**
     * Spring injects the repository, and the base class keeps it for every CRUD operation this
     * controller serves.
     */
    @Autowired
    public MediaStreamTypeController(MediaStreamTypeRepository repository) {
        super(repository);
    }
}
