/*
 * Carries one EPG source's import progress: its id, whether an import is running, the percent done
 * and an optional process status.
 */
package ru.elrinex.middleware.api.admin.dto;

public class EpgSourceImportStatus {
    public Integer epgSourceId;
    public Boolean running;
    public Integer percentCompleted;
    public EpgProcessStatus status;

    public EpgSourceImportStatus() {
    }

    public EpgSourceImportStatus(Integer epgSourceId, Boolean running, Integer percentCompleted) {
        this.epgSourceId = epgSourceId;
        this.running = running;
        this.percentCompleted = percentCompleted;
    }

    public EpgSourceImportStatus(Integer epgSourceId, Boolean running, Integer percentCompleted, EpgProcessStatus status) {
        // Chains to the three-argument constructor, so status is the only field set here; that
        // constructor leaves status null.
        this(epgSourceId, running, percentCompleted);
        this.status = status;
    }
}
