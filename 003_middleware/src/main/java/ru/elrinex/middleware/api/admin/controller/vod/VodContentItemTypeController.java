/*
 * Exposes VodContentItemType records over REST at VodContentItemTypeResource.PATH through
 * AbstractCrudController. The base class holds all the list, read, save and delete handling, and
 * nothing is overridden here.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentItemTypeResource;
import ru.elrinex.middleware.model.vod.VodContentItemType;
import ru.elrinex.middleware.repository.vod.VodContentItemTypeRepository;

@RestController
@RequestMapping(VodContentItemTypeResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class VodContentItemTypeController extends AbstractCrudController<VodContentItemType, Integer, VodContentItemTypeRepository>
        implements VodContentItemTypeResource {

    /**
     * Spring supplies the VodContentItemType repository, and the base class keeps it.
     */
    @Autowired
    public VodContentItemTypeController(VodContentItemTypeRepository repository) {
        super(repository);
    }
}
