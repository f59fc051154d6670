/*
 * Declares the application's executors, task scheduler, cache manager and search cache key
 * generator as Spring beans. Each executor is built by the shared executor helper from one group
 * of values in ExecutorServiceProperties: core size, max size, keep-alive and thread prefix. The
 * VNC pool then drops its queue. @EnableAsync, @EnableScheduling and @EnableCaching switch on the
 * features these beans serve. The entity cache chooses between in-memory and Redis storage once,
 * when its bean is created.
 */
package ru.elrinex.middleware;

import java.util.Arrays;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

import ru.elrinex.middleware.services.StatusService;
import ru.elrinex.middleware.util.cache.CacheManager;

/**
 * The thread pools the services name (sized by ExecutorServiceProperties), the task scheduler of
 * the periodic jobs, the entity cache and the key generator of the search cache.
 */
@Configuration
@EnableAsync
@EnableScheduling
@EnableCaching
public class ServiceConfiguration {

    private final ExecutorServiceProperties properties;

    public ServiceConfiguration(ExecutorServiceProperties properties) {
        this.properties = properties;
    }

    /**
     * The default pool of @Async methods that name none.
     */
    @Bean
    public ThreadPoolTaskExecutor taskExecutor() {
        // Spring's async support falls back to the bean named taskExecutor when several executors
        // exist, so renaming this method changes which pool unnamed @Async methods use.
        return executor(properties.getApplicationCorePoolSize(), properties.getApplicationMaxPoolSize(),
                properties.getApplicationThreadTimeout(), properties.APP_THREAD_PREFIX);
    }

    @Bean
    public ThreadPoolTaskExecutor epgImportTaskExecutor() {
        return executor(properties.getEpgImportCorePoolSize(), properties.getEpgImportMaxPoolSize(),
                properties.getEpgImportThreadTimeout(), properties.EPG_IMPORT_THREAD_PREFIX);
    }

    @Bean
    public ThreadPoolTaskExecutor epgImageUploadExecutor() {
        return executor(properties.getEpgImageCorePoolSize(), properties.getEpgImageMaxPoolSize(),
                properties.getEpgImageThreadTimeout(), properties.EPG_IMAGE_UPLOAD_THREAD_PREFIX);
    }

    /**
     * A remote screen session holds a thread while it waits for its box and while it relays, so
     * nothing waits in a queue: each new task gets a thread while the max allows.
     */
    @Bean
    public ThreadPoolTaskExecutor vncTaskExecutor() {
        ThreadPoolTaskExecutor executor = executor(properties.getVncCorePoolSize(), properties.getVncMaxPoolSize(),
                properties.getVncThreadTimeout(), properties.VNC_THREAD_PREFIX);
        // With capacity 0 the executor hands tasks over without queuing them, so a task that
        // arrives when every thread up to the max is busy is rejected; e.g. with max 4, a fifth
        // concurrent session fails with a TaskRejectedException.
        executor.setQueueCapacity(0);
        return executor;
    }

    /**
     * Runs the @Scheduled jobs.
     */
    @Bean
    public ThreadPoolTaskScheduler taskScheduler() {
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        // The pool size caps how many @Scheduled jobs run at once; a job that falls due while
        // every thread is busy waits for a free one.
        scheduler.setPoolSize(properties.getGeneralTaskPoolSize());
        scheduler.setThreadNamePrefix(properties.TASK_SCHEDULER_THREAD_PREFIX);
        return scheduler;
    }

    /**
     * Tasks beyond the busy core threads wait in the (unbounded) queue; threads above the core
     * size stop after being idle for the timeout (seconds).
     */
    private ThreadPoolTaskExecutor executor(int corePoolSize, int maxPoolSize, int timeout, String threadPrefix) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(corePoolSize);
        executor.setMaxPoolSize(maxPoolSize);
        // Keep-alive applies only to threads above the core size, because core thread timeout is
        // not enabled here.
        executor.setKeepAliveSeconds(timeout);
        executor.setThreadNamePrefix(threadPrefix);
        // The pool is not started here; Spring initialises it through afterPropertiesSet once it
        // is a bean, and shuts it down with the context.
        return executor;
    }

    /**
     * Search results are cached by all arguments of the search.
     */
    @Bean
    public KeyGenerator searchResponseKeyGenerator() {
        // The key is the method name followed by deepToString of the arguments, so search("tv", 2)
        // gives "search[tv, 2]". The target object is not part of the key, and arguments with the
        // same toString share an entry.
        return (target, method, params) -> method.getName() + Arrays.deepToString(params);
    }

    /**
     * The regions of the entity cache: in memory, or in Redis when StatusService says so.
     */
    @Bean("ehCache")
    public CacheManager ehCache(StatusService statusService, ObjectProvider<RedisConnectionFactory> redisConnectionFactory,
                                ApplicationConfigProperties applicationConfigProperties) {
        // The choice is made once, when the bean is created; a later change in StatusService does
        // not replace this manager.
        if (!statusService.isRedisEnabled()) {
            return CacheManager.inMemory();
        }
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        // getObject throws when no RedisConnectionFactory bean exists, so Redis must be configured
        // whenever StatusService reports it enabled.
        redisTemplate.setConnectionFactory(redisConnectionFactory.getObject());
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        // Keys and hash keys are stored as strings and hash values in Java serialisation, so
        // cached objects must be Serializable; plain values use the template's default JDK
        // serializer.
        redisTemplate.setHashValueSerializer(new JdkSerializationRedisSerializer());
        // The template is not a bean, so Spring never calls afterPropertiesSet on it; it is called
        // here to fill in the default serializers and check that a connection factory is set.
        redisTemplate.afterPropertiesSet();
        return CacheManager.redis(redisTemplate, applicationConfigProperties.getRedisNamespace());
    }
}
