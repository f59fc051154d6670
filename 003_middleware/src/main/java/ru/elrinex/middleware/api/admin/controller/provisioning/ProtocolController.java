/*
 * REST controller that serves Protocol entities under /admin/rest/protocol, with its handlers
 * inherited from AbstractCrudController. The annotation names Protocol.FullView as its
 * detailedClass. The controller keeps no state of its own beyond what it passes to the superclass.
 */
package ru.elrinex.middleware.api.admin.controller.provisioning;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProtocolResource;
import ru.elrinex.middleware.model.provisioning.Protocol;
import ru.elrinex.middleware.repository.provisioning.ProtocolRepository;

@RestController
@RequestMapping({"/admin/rest/protocol"})
@JsonViewCrudInfo(detailedClass = Protocol.FullView.class)
public class ProtocolController extends AbstractCrudController<Protocol, Integer, ProtocolRepository> implements ProtocolResource {
    // The repository is injected here and handed to the superclass, whose type parameters tie it
    // to Protocol entities with Integer keys.
    @Autowired
    public ProtocolController(final ProtocolRepository repository) {
        super(repository);
    }
}
