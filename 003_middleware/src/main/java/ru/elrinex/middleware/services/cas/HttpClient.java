/*
 * Sends one signed GET to a CAS server and reports the HTTP status it answers with. The URL is the
 * server's remote address with pathInfo appended as is, and X-Signature carries the MD5 hex of
 * pathInfo plus the auth key, the same value CasManagementService.getSignature computes.
 */
package ru.elrinex.middleware.services.cas;

import java.io.IOException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.util.DigestUtils;

import ru.elrinex.middleware.model.CasServer;

public class HttpClient {
    private final static Logger logger = LogManager.getLogger();

    public HttpStatus sendRequestToCasServer(CasServer casServer, String pathInfo) {
        // A fresh default client is created for each call and closed by try-with-resources, so no
        // connection state is kept between requests.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            final String url = casServer.getRemoteAddress();
            final String key = casServer.getAuthKey();
            final String getUrl = url + pathInfo;
            HttpGet httpGet = new HttpGet(getUrl);
            httpGet.setHeader(CasManagementService.X_SIGNATURE_HEADER_NAME, DigestUtils.md5DigestAsHex((pathInfo + key).getBytes()));
            HttpResponse rs = httpClient.execute(httpGet);
            int statusCode = rs.getStatusLine().getStatusCode();
            logger.debug("Status code for {}: {}", casServer, statusCode);
            return HttpStatus.valueOf(statusCode);
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        // Reached only after an IOException, so a 418 result may mean either a transport failure
        // or a real 418 reply.
        return HttpStatus.I_AM_A_TEAPOT;
    }
}
