/*
 * Gathers thread-pool settings for several executors: fixed thread name prefixes, plus a core
 * size, max size and timeout per pool, each injected from a thread.* property, and two single pool
 * sizes. Other beans read them to size and name their pools; StompWebSocketConfig, for one, takes
 * the web socket pool size and the heartbeat prefix to build its heartbeat scheduler. Getters and
 * setters are plain field access with no checks, so a zero, a negative number or a core size above
 * the max is passed on unchanged.
 */
package ru.elrinex.middleware;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties
public class ExecutorServiceProperties {
    /**
     * The prefixes are package-private constants, so classes in this package read them as fields.
     * A Spring task scheduler appends a running number, so the heartbeat pool's threads come out
     * as heartbeat-scheduler-1, heartbeat-scheduler-2 and so on.
     */
    final String APP_THREAD_PREFIX = "app-";
    final String TASK_SCHEDULER_THREAD_PREFIX = "task-scheduler-";
    final String HEARTBEAT_SCHEDULER_THREAD_PREFIX = "heartbeat-scheduler-";
    final String EPG_IMPORT_THREAD_PREFIX = "epg-import-";
    final String EPG_IMAGE_UPLOAD_THREAD_PREFIX = "epg-image-upload-";
    final String VNC_THREAD_PREFIX = "vnc-";
    /**
     * None of the thread.* placeholders has a default, so each property must be present and hold
     * an integer for this bean to be created.
     */
    @Value("${thread.general.core-pool}")
    private int applicationCorePoolSize;
    @Value("${thread.general.max-pool}")
    private int applicationMaxPoolSize;
    @Value("${thread.general.timeout}")
    private int applicationThreadTimeout;
    @Value("${thread.epg.core-pool}")
    private int epgImportCorePoolSize;
    @Value("${thread.epg.max-pool}")
    private int epgImportMaxPoolSize;
    @Value("${thread.epg.timeout}")
    private int epgImportThreadTimeout;
    @Value("${thread.vnc.core-pool}")
    private int vncCorePoolSize;
    @Value("${thread.vnc.max-pool}")
    private int vncMaxPoolSize;
    @Value("${thread.vnc.timeout}")
    private int vncThreadTimeout;
    /**
     * The image-upload pool's settings sit under thread.epg.image, nested below the import pool's
     * thread.epg keys, yet they are kept as separate values.
     */
    @Value("${thread.epg.image.core-pool}")
    private int epgImageCorePoolSize;
    @Value("${thread.epg.image.max-pool}")
    private int epgImageMaxPoolSize;
    @Value("${thread.epg.image.timeout}")
    private int epgImageThreadTimeout;
    /**
     * This is a single size rather than a core/max pair; it becomes the pool size of the web
     * socket heartbeat scheduler.
     */
    @Value("${thread.web.socket.pool.size}")
    private int webSocketPoolSize;
    @Value("${thread.general.task.pool.size}")
    private int generalTaskPoolSize;

    public int getApplicationCorePoolSize() {
        return applicationCorePoolSize;
    }

    /**
     * Setters only change what later getter calls return; nothing in this class resizes a pool
     * already built from the earlier value.
     */
    public void setApplicationCorePoolSize(int applicationCorePoolSize) {
        this.applicationCorePoolSize = applicationCorePoolSize;
    }

    public int getApplicationMaxPoolSize() {
        return applicationMaxPoolSize;
    }

    public void setApplicationMaxPoolSize(int applicationMaxPoolSize) {
        this.applicationMaxPoolSize = applicationMaxPoolSize;
    }

    public int getApplicationThreadTimeout() {
        return applicationThreadTimeout;
    }

    public void setApplicationThreadTimeout(int applicationThreadTimeout) {
        this.applicationThreadTimeout = applicationThreadTimeout;
    }

    public int getEpgImportCorePoolSize() {
        return epgImportCorePoolSize;
    }

    public void setEpgImportCorePoolSize(int epgImportCorePoolSize) {
        this.epgImportCorePoolSize = epgImportCorePoolSize;
    }

    public int getEpgImportMaxPoolSize() {
        return epgImportMaxPoolSize;
    }

    public void setEpgImportMaxPoolSize(int epgImportMaxPoolSize) {
        this.epgImportMaxPoolSize = epgImportMaxPoolSize;
    }

    public int getEpgImportThreadTimeout() {
        return epgImportThreadTimeout;
    }

    public void setEpgImportThreadTimeout(int epgImportThreadTimeout) {
        this.epgImportThreadTimeout = epgImportThreadTimeout;
    }

    public int getWebSocketPoolSize() {
        return webSocketPoolSize;
    }

    public void setWebSocketPoolSize(int webSocketPoolSize) {
        this.webSocketPoolSize = webSocketPoolSize;
    }

    public int getGeneralTaskPoolSize() {
        return generalTaskPoolSize;
    }

    public void setGeneralTaskPoolSize(int generalTaskPoolSize) {
        this.generalTaskPoolSize = generalTaskPoolSize;
    }

    public int getVncCorePoolSize() {
        return vncCorePoolSize;
    }

    public void setVncCorePoolSize(int vncCorePoolSize) {
        this.vncCorePoolSize = vncCorePoolSize;
    }

    public int getVncMaxPoolSize() {
        return vncMaxPoolSize;
    }

    public void setVncMaxPoolSize(int vncMaxPoolSize) {
        this.vncMaxPoolSize = vncMaxPoolSize;
    }

    public int getVncThreadTimeout() {
        return vncThreadTimeout;
    }

    public void setVncThreadTimeout(int vncThreadTimeout) {
        this.vncThreadTimeout = vncThreadTimeout;
    }

    public int getEpgImageCorePoolSize() {
        return epgImageCorePoolSize;
    }

    public void setEpgImageCorePoolSize(int epgImageCorePoolSize) {
        this.epgImageCorePoolSize = epgImageCorePoolSize;
    }

    public int getEpgImageMaxPoolSize() {
        return epgImageMaxPoolSize;
    }

    public void setEpgImageMaxPoolSize(int epgImageMaxPoolSize) {
        this.epgImageMaxPoolSize = epgImageMaxPoolSize;
    }

    public int getEpgImageThreadTimeout() {
        return epgImageThreadTimeout;
    }

    public void setEpgImageThreadTimeout(int epgImageThreadTimeout) {
        this.epgImageThreadTimeout = epgImageThreadTimeout;
    }
}
