/*
 * Exposes admin CRUD for MediaServer records at MediaServerResource.PATH, all through
 * AbstractCrudController over Integer ids. It overrides no hooks, so saving or deleting a media
 * server runs only the base behaviour.
 */
package ru.elrinex.middleware.api.admin.controller.media;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.repository.media.MediaServerRepository;

@RestController
@RequestMapping(MediaServerResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class MediaServerController extends AbstractCrudController<MediaServer, Integer, MediaServerRepository>
        implements MediaServerResource {

    @Autowired
    public MediaServerController(MediaServerRepository repository) {
        // Only the base class receives the repository.
        super(repository);
    }
}
