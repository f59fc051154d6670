/*
 * Queries VNC session history, mostly restricted to sessions still marked opened.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.VncSessionHistory;

public interface VncSessionHistoryRepository extends BaseRepository<VncSessionHistory, Integer> {

    /**
     * Expects at most one open session per port; a second open row for the same port makes the
     * lookup fail.
     */
    VncSessionHistory findByPortAndOpenedTrue(int port);

    List<VncSessionHistory> findAllByAdminAndOpenedTrue(Admin admin);

    List<VncSessionHistory> findAllByOpenedTrue();

}
