/*
 * Provides admin CRUD over remote-screen session history records, plus endpoints that close
 * sessions and list the ports of the current admin's open sessions. Closing first asks the
 * transmission service to close the sockets on the session's port. Only when that reports false
 * and the record is still open is the session closed through VncSessionService. Both delete
 * endpoints close a session before removing its record.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.VncSessionHistoryResource;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.VncSessionHistory;
import ru.elrinex.middleware.repository.VncSessionHistoryRepository;
import ru.elrinex.middleware.security.AdminAuthenticationResolver;
import ru.elrinex.middleware.services.vnc.VncSessionService;
import ru.elrinex.middleware.services.vnc.VncTransmissionService;

@RestController
@RequestMapping("/admin/rest/remote_screen_session_history")
@JsonViewCrudInfo(detailedClass = VncSessionHistory.FullView.class)
public class VncSessionHistoryController extends AbstractCrudController<VncSessionHistory, Integer, VncSessionHistoryRepository> implements VncSessionHistoryResource {

    private final VncSessionService vncSessionService;

    private final VncTransmissionService vncTransmissionService;

    @Autowired
    public VncSessionHistoryController(VncSessionHistoryRepository repository,
                                       VncTransmissionService vncTransmissionService,
                                       VncSessionService vncSessionService) {
        super(repository);
        this.vncSessionService = vncSessionService;
        this.vncTransmissionService = vncTransmissionService;
    }

    @RequestMapping(value = "/close_session", method = RequestMethod.POST)
    public boolean closeSession(@RequestBody List<Integer> vncSessionHistoryIds) {
        // A session that box and viewer have not both joined has no transmission whose end would
        // close it: its listener and its history are closed here.
        vncSessionHistoryIds.forEach(id -> repository.findById(id).ifPresent(vncSessionHistory -> {
            // closeSockets runs for every found record. When it returns true, the record is left
            // for the transmission's end to close.
            if (!vncTransmissionService.closeSockets(vncSessionHistory.getPort()) && vncSessionHistory.isOpened()) {
                vncSessionService.closeSession(vncSessionHistory);
            }
        }));
        // Always returns true, including for ids that match no record.
        return true;
    }

    @RequestMapping(value = "/active_ports", method = RequestMethod.GET)
    public List<Integer> activePorts() {
        Admin admin = AdminAuthenticationResolver.getAdmin();
        // Only sessions whose admin is the current admin and whose opened flag is true are listed,
        // and only their ports are returned.
        return repository.findAllByAdminAndOpenedTrue(admin).stream()
                .map(VncSessionHistory::getPort)
                .collect(Collectors.toList());
    }

    /**
     * Переопределяем метод удаления записи, чтобы завершить сессию перед её удалением
     */
    @Override
    @RequestMapping(path = "/{id}", method = RequestMethod.DELETE)
    public void delete(@PathVariable("id") Integer id) {
        // closeSession always returns true, so the inherited delete always follows the close
        // attempt.
        boolean closed = closeSession(Collections.singletonList(id));
        if (closed) {
            super.delete(id);
        }
    }

    /**
     * Переопределяем метод удаления нескольких записей, чтобы завершить сессии перед их удалением
     */
    @Override
    @RequestMapping(path = "", method = RequestMethod.DELETE)
    public void delete(@RequestBody List<Integer> entityIds) {
        // Each id goes through the single-id delete, so every session is closed and deleted on its
        // own in list order.
        entityIds.forEach(this::delete);
    }

}
