/*
 * Exposes Person records over REST through AbstractCrudController and adds one GET endpoint. That
 * endpoint asks VodService for a person by external id and returns the result without storing it.
 * Detailed responses use the Person.FullView view class, and the import endpoint is marked for
 * detailed serialization too.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.PersonResource;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.repository.vod.PersonRepository;
import ru.elrinex.middleware.services.vod.VodService;

@RestController
@RequestMapping(PersonResource.PATH)
@JsonViewCrudInfo(detailedClass = Person.FullView.class)
public class PersonController extends AbstractCrudController<Person, Integer, PersonRepository>
        implements PersonResource {

    /**
     * This VodService is used only by the import endpoint; the base class does the CRUD work on
     * the repository.
     */
    private final VodService tmdbVodService;

    @Autowired
    public PersonController(PersonRepository repository, VodService tmdbVodService) {
        super(repository);
        this.tmdbVodService = tmdbVodService;
    }

    /**
     * The person found by the external (IMDB) id, not saved; null when none is found.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = GET_IMPORT_DATA, method = RequestMethod.GET)
    public Person getImportData(@PathVariable(EXTERNAL_ID_PARAM_NAME) String externalId) {
        // The path variable is passed on unchanged, and nothing is written to the repository here.
        return tmdbVodService.getPersonByImdbId(externalId);
    }
}
