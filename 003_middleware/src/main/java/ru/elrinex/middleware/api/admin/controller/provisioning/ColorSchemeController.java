/*
 * Exposes ColorScheme records over REST at ColorSchemeResource.PATH through
 * AbstractCrudController. The base class holds all the list, read, save and delete handling, and
 * this class adds nothing beyond wiring in the repository.
 */
package ru.elrinex.middleware.api.admin.controller.provisioning;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.provisioning.ColorSchemeResource;
import ru.elrinex.middleware.model.provisioning.ColorScheme;
import ru.elrinex.middleware.repository.provisioning.ColorSchemeRepository;

@RestController
@RequestMapping(ColorSchemeResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class ColorSchemeController extends AbstractCrudController<ColorScheme, Integer, ColorSchemeRepository>
        implements ColorSchemeResource {

    /**
     * Spring supplies the ColorScheme repository, and the base class keeps it for every operation.
     */
    @Autowired
    public ColorSchemeController(ColorSchemeRepository repository) {
        super(repository);
    }
}
