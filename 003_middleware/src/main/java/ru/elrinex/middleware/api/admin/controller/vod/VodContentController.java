/*
 * Admin REST endpoints for VoD content, built on the generic CRUD controller for VodContent.
 * Saving first persists every person and role named in the content's person links, then saves the
 * content itself. The import endpoints hand an external id to VodService to get a
 * VodContentImportResult. The list import also looks up any existing content by IMDB id, stores
 * the fetched image, and sends the result through the same save path.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.VodContentImportResult;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentResource;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.repository.vod.PersonRepository;
import ru.elrinex.middleware.repository.vod.PersonRoleRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.middleware.services.vod.VodService;
import ru.elrinex.middleware.util.image.ImageUtils;

@RestController
@RequestMapping("/admin/rest/vod_content")
@JsonViewCrudInfo(detailedClass = VodContent.FullView.class)
public class VodContentController extends AbstractCrudController<VodContent, Integer, VodContentRepository>
        implements VodContentResource {

    private static final Logger logger = LogManager.getLogger();
    /**
     * Import service that both import endpoints delegate to for building VodContentImportResult
     * objects.
     */
    private final VodService tmdbVodService;
    private final PersonRoleRepository personRoleRepository;
    private final PersonRepository personRepository;
    private final ImageRepository imageRepository;
    private final ImageUtils imageUtils;

    @Autowired
    public VodContentController(VodContentRepository repository, PersonRoleRepository personRoleRepository,
                                PersonRepository personRepository, ImageRepository imageRepository,
                                ImageUtils imageUtils, VodService tmdbVodService) {
        super(repository);
        this.tmdbVodService = tmdbVodService;
        this.personRoleRepository = personRoleRepository;
        this.personRepository = personRepository;
        this.imageRepository = imageRepository;
        this.imageUtils = imageUtils;
    }

    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = "", method = RequestMethod.POST)
    public VodContent save(@RequestBody VodContent entity) {
        // These per-request lists let repeated persons or roles in one request share a single
        // saved instance. Matching uses equalsByIdAndImdbId and equalsByIdAndName rather than
        // equals.
        List<Person> attachedPersons = new ArrayList<>();
        List<PersonRole> attachedPersonRoles = new ArrayList<>();
        for (VodContentPersonLink link : entity.getPersonLinks()) {
            Person person = link.getPerson();
            Person attachedPerson = attachedPersons.stream()
                    .filter(linkedPerson -> linkedPerson.equalsByIdAndImdbId(person))
                    .findFirst().orElse(null);
            if (attachedPerson == null) {
                // Only the first occurrence is saved. For example, with three links where links
                // one and three name the same person (same id and IMDB id), save runs twice and
                // link three reuses the instance saved for link one.
                attachedPerson = personRepository.save(person);
                attachedPersons.add(attachedPerson);
            }
            // The link is pointed at the instance returned by save, so the later content save
            // refers to the stored person rather than the copy from the request body.
            link.setPerson(attachedPerson);
            PersonRole personRole = link.getRole();
            PersonRole attachedPersonRole = attachedPersonRoles.stream()
                    .filter(role -> role.equalsByIdAndName(personRole))
                    .findFirst().orElse(null);
            if (attachedPersonRole == null) {
                // Roles follow the same rule as persons: one save per distinct id and name pair
                // within this request.
                attachedPersonRole = personRoleRepository.save(personRole);
                attachedPersonRoles.add(attachedPersonRole);
            }
            link.setRole(attachedPersonRole);
        }
        // This must run after the loop, so the content is stored with links that already point at
        // saved persons and roles.
        return super.save(entity);
    }

    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = "/import_data")
    public VodContentImportResult getImportData(
            @RequestParam(name = "vod_content_id", required = false) Integer vodContentId,
            @RequestParam(name = "external_id") String externalId) {
        // vodContentId is optional and is passed to the service as null when absent.
        return tmdbVodService.getVodContentImportResult(vodContentId, externalId);
    }

    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = "/import_data/list")
    public boolean importDataByListId(@RequestParam(name = "external_id") List<String> externalIds) {
        // Each id is processed on its own in request order. An exception thrown for one id
        // propagates and stops the remaining ids.
        for (String externalId : externalIds) {
            Integer vodContentId = null;
            // The external id is treated as an IMDB id. A match supplies the existing content id
            // to the service; otherwise null is passed.
            VodContent vodContentByImdbId = repository.findByImdbId(externalId);
            if (vodContentByImdbId != null) {
                vodContentId = vodContentByImdbId.getId();
                logger.info("{} found for IMDB id {}", vodContentId, externalId);
            }
            VodContentImportResult vodContentImportResult = tmdbVodService.getVodContentImportResult(vodContentId, externalId);
            if (vodContentImportResult != null) {
                logger.info("Imported for VoD id {} and external id {}", vodContentId, externalId);
                VodContent vodContent = vodContentImportResult.getVodContent();
                if (vodContent != null) {
                    logger.info("VoD content generated for VoD id {} and external id {}", vodContentId, externalId);
                    String imagePath = vodContentImportResult.getImagePath();
                    // An image is read only for a non-empty path. If readImage returns null, the
                    // content is saved without setting an image.
                    if (imagePath != null && StringUtils.isNotEmpty(imagePath)) {
                        logger.info("Image path {} for VoD id {} and external id {}", imagePath, vodContentId, externalId);
                        Image image = imageUtils.readImage(imagePath);
                        if (image != null) {
                            image = imageRepository.save(image);
                            logger.info("Image saved by {} for VoD id {} and external id {}", imagePath, vodContentId, externalId);
                            vodContent.setImage(image);
                        }
                    }
                    // This calls the overridden save above, so imported persons and roles are
                    // stored before the content.
                    save(vodContent);
                    logger.info("Imported VoD content saved for external id {}", externalId);
                }
            }
        }
        // Returns true whenever the loop completes. Ids with no import result or no generated
        // content are skipped, with only log output.
        return true;
    }

}
