/*
 * Exposes EPG sources over REST under /admin/rest/epg_source: stored CRUD comes from
 * AbstractCrudController, and this class adds a protocol check on save, a list of supported types,
 * per-source import status, and manual start and stop of imports. Protocol lookup and the type
 * list come from the protocol factory. Imports are launched and stopped through the import
 * service. Progress and the break flag are kept by the process manager, keyed by source id.
 * Status, start and stop all load the source by id first and answer EntityNotFoundException when
 * it is absent.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.shared.dispatch.rest.exception.EntityNotFoundException;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.EpgSourceImportStatus;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.epg.EpgImportService;
import ru.elrinex.middleware.epg.EpgProcessManager;
import ru.elrinex.middleware.epg.protocol.EpgSourceProtocolFactory;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.repository.EpgSourceRepository;

@RestController
@RequestMapping("/admin/rest/epg_source")
@JsonViewCrudInfo(detailedClass = EpgSource.FullView.class)
public class EpgSourceController extends AbstractCrudController<EpgSource, Integer, EpgSourceRepository> implements EpgSourceResource {

    private final EpgImportService epgImportService;
    private final EpgProcessManager epgProcessManager;
    private final EpgSourceProtocolFactory epgSourceProtocolFactory;

    @Autowired
    public EpgSourceController(EpgSourceRepository repository,
                               EpgImportService epgImportService,
                               EpgSourceProtocolFactory epgSourceProtocolFactory, EpgProcessManager epgProcessManager) {
        super(repository);
        this.epgImportService = epgImportService;
        this.epgSourceProtocolFactory = epgSourceProtocolFactory;
        this.epgProcessManager = epgProcessManager;
    }

    @Override
    public EpgSource save(@RequestBody EpgSource entity) {
        // A source of a type no protocol serves is refused before it is stored: every import of
        // all sources would stop at it.
        if (epgSourceProtocolFactory.getProtocol(entity) == null) {
            throw new IllegalArgumentException("Protocol \"" + entity.getEpgSourceType() + "\" not found");
        }
        // Read from the request body before super.save. A new active source is started at once
        // without forcing (false), and an edited source is never started here.
        boolean isNew = entity.getId() == null;
        EpgSource es = super.save(entity);
        // При сохранении нового источника и если он активен, то запускаем его.
        if (isNew && es.isActive()) {
            epgImportService.runEpgSource(es, false);
        }
        return es;
    }

    @RequestMapping(path = "types", method = RequestMethod.GET)
    public List<String> getAllSupportedTypes() {
        // These are the type names that save accepts, since save rejects any entity for which the
        // factory finds no protocol.
        return epgSourceProtocolFactory.getProtocolTypes();
    }

    @RequestMapping(path = "/status", method = RequestMethod.GET)
    public List<EpgSourceImportStatus> getAllSourcesStatus() {
        final List<EpgSourceImportStatus> ret = new ArrayList<>();
        // Gives one status per stored source, in the order findAll yields them, each looked up by
        // its id. With no sources stored, the list is empty.
        final Iterable<EpgSource> epgSources = this.repository.findAll();
        for (EpgSource epgSource : epgSources) {
            ret.add(epgProcessManager.getCurrentPercent(epgSource.getId()));
        }
        return ret;
    }

    @RequestMapping(path = "/{id}/status", method = RequestMethod.GET)
    public EpgSourceImportStatus getSourceStatus(@PathVariable("id") Integer id) {
        final EpgSource epgSource = this.repository.findOne(id);
        if (epgSource == null) {
            throw new EntityNotFoundException(EpgSource.class, id);
        }
        return epgProcessManager.getCurrentPercent(epgSource.getId());
    }

    @RequestMapping(path = "/{id}/start", method = RequestMethod.GET)
    public void startImport(@PathVariable("id") Integer id, @RequestParam(value = "force", required = false) Boolean force) {
        final EpgSource epgSource = this.repository.findOne(id);
        if (epgSource == null) {
            throw new EntityNotFoundException(EpgSource.class, id);
        }
        // An absent force parameter arrives as null and is treated as false, so the Boolean is
        // never unboxed while null.
        epgImportService.runEpgSource(epgSource, force != null ? force : false);
    }

    @RequestMapping(path = "/{id}/stop", method = RequestMethod.GET)
    public void stopImport(@PathVariable("id") Integer id) {
        final EpgSource epgSource = this.repository.findOne(id);
        if (epgSource == null) {
            throw new EntityNotFoundException(EpgSource.class, id);
        }
        // The process manager's break flag for this id is raised before the import service is
        // asked to stop the source.
        epgProcessManager.setForceBreak(epgSource.getId(), true);
        epgImportService.stopImportSource(epgSource);
    }
}
