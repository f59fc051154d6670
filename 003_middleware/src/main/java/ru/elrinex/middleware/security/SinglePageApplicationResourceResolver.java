/*
 * Resolves static resources for a single-page web application, answering any path that maps to no
 * readable resource with the index file instead. Paths are looked up under basePath, relative
 * either to a fixed location given at construction or, when that is null, to the location Spring
 * passes in on each lookup.
 */
package ru.elrinex.middleware.security;

import java.io.IOException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.web.servlet.resource.PathResourceResolver;

public class SinglePageApplicationResourceResolver extends PathResourceResolver {
    private static Logger logger = LogManager.getLogger();

    private Resource location;
    private String indexFilePath;
    private String basePath;

    public SinglePageApplicationResourceResolver(String basePath) {
        // The one-argument form defaults the index to index.html and leaves location null, so
        // every lookup uses the location supplied by the caller.
        this(basePath, "index.html", null);
    }

    public SinglePageApplicationResourceResolver(String basePath, Resource location) {
        this(basePath, "index.html", location);
    }

    public SinglePageApplicationResourceResolver(String basePath, String indexFilePath, Resource location) {
        this.basePath = basePath;
        this.indexFilePath = indexFilePath;
        this.location = location;
    }

    @Override
    protected Resource getResource(String resourcePath, Resource location) {
        Resource actualLocation;
        if (this.location != null) {
            actualLocation = this.location;
        } else {
            actualLocation = location;
        }

        Resource resource = getRelativeResource(resourcePath, actualLocation);
        if (resource != null && resource.exists() && resource.isReadable()) {
            return resource;
        }

        // Fall back to the index file if nothing was found
        resource = getRelativeResource(indexFilePath, actualLocation);
        if (resource != null && resource.exists() && resource.isReadable()) {
            return resource;
        }

        // Null tells the resource chain that nothing was found, which happens only when neither
        // the requested path nor the index file exists and is readable.
        return null;
    }

    private Resource getRelativeResource(String resourcePath, Resource actualLocation) {
        try {
            // Example: basePath "app" and resourcePath "js/main.js" give "app/js/main.js" relative
            // to the chosen location.
            return actualLocation.createRelative(basePath + "/" + resourcePath);
        } catch (IOException e) {
            // An IOException becomes null, which getResource treats as not found, so it moves on
            // to the index fallback or returns null.
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        }
    }
}
