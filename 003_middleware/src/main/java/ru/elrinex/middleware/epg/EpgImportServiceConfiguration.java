/*
 * Registers one named async task executor and turns on Spring's @Async support, so async work can
 * pick this executor by EXECUTOR_BEAN_NAME.
 */
package ru.elrinex.middleware.epg;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.AsyncListenableTaskExecutor;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class EpgImportServiceConfiguration {
    public static final String EXECUTOR_BEAN_NAME = "epg_import_service_executor";
    public static final String EXECUTOR_THREAD_PREFIX = "epg-exec-";

    @Bean(EXECUTOR_BEAN_NAME)
    @Qualifier(EXECUTOR_BEAN_NAME)
    public AsyncListenableTaskExecutor executor() {
        // SimpleAsyncTaskExecutor starts a new thread for each task, with no pool or cap, and
        // names each thread epg-exec- plus a counter.
        return new SimpleAsyncTaskExecutor(EXECUTOR_THREAD_PREFIX);
    }
}
