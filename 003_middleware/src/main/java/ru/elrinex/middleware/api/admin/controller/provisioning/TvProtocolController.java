/*
 * Exposes TvProtocol records over REST at TvProtocolResource.PATH by passing the repository to
 * AbstractCrudController. The base class holds all the request handling, and nothing here
 * overrides or extends it.
 */
package ru.elrinex.middleware.api.admin.controller.provisioning;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.provisioning.TvProtocolResource;
import ru.elrinex.middleware.model.provisioning.TvProtocol;
import ru.elrinex.middleware.repository.provisioning.TvProtocolRepository;

@RestController
@RequestMapping(TvProtocolResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class TvProtocolController extends AbstractCrudController<TvProtocol, Integer, TvProtocolRepository>
        implements TvProtocolResource {

    /**
     * Spring supplies the TvProtocol repository, and the base class keeps it for every operation.
     */
    @Autowired
    public TvProtocolController(TvProtocolRepository repository) {
        super(repository);
    }
}
