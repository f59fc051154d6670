/*
 * Exposes media records over the admin REST path through the generic CRUD controller, and
 * overrides only saving so that each incoming media object is first checked by the media facade's
 * validator. A valid entity is stored by the inherited save, while an invalid one aborts the
 * request with an exception carrying the validator's error text.
 */
package ru.elrinex.middleware.api.admin.controller.media;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.media.MediaResource;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.repository.media.MediaRepository;
import ru.elrinex.middleware.services.media.MediaFacade;
import ru.elrinex.middleware.services.media.validator.ValidationResult;

/**
 * Saved entities are returned in the detailed view, which the class-level JSON view setting maps
 * to Media.FullView.
 */
@RestController
@RequestMapping("/admin/rest/media")
@JsonViewCrudInfo(detailedClass = Media.FullView.class)
public class MediaController extends AbstractCrudController<Media, Integer, MediaRepository> implements MediaResource{

    private final MediaFacade mediaFacade;

    @Autowired
    public MediaController(MediaRepository repository, MediaFacade mediaFacade) {
        super(repository);
        this.mediaFacade = mediaFacade;
    }

    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    public Media save(@RequestBody Media entity) {
        // Validation runs before anything reaches the repository, so a rejected entity is never
        // persisted.
        ValidationResult validationResult = mediaFacade.validate(entity);
        if (validationResult.isValid()) {
            return super.save(entity);
        } else {
            // The validator's error text becomes the exception message, so the caller sees why the
            // media was refused.
            throw new IllegalArgumentException(validationResult.getErrorText());
        }
    }
}
