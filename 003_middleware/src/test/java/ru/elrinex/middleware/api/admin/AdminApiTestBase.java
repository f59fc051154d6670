/*
 * Shared helpers for admin API tests. They create admins and providers through repositories, log
 * in with the clear-text password to get a session cookie, and then send requests that carry that
 * cookie.
 */
package ru.elrinex.middleware.api.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.support.utils.TvipUtils;

/**
 * Admin REST API over HTTP: administrators and providers to log in with, the session login and calls in a session.
 */
abstract class AdminApiTestBase extends IntegrationTest {

    /**
     * Every admin() gets this password, which login() and session() send in clear text.
     */
    protected static final String PASSWORD = "secret";

    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    protected AdminRepository adminRepository;
    @Autowired
    protected ProviderRepository providerRepository;

    protected Admin admin(String name, Provider provider) {
        Admin admin = new Admin();
        // The nanoTime suffix keeps logins unique across tests that share one database.
        admin.setLogin(name + System.nanoTime());
        admin.setAdminFullname("Admin " + name);
        // The password is stored as an MD5 hash, while login sends the clear text with type
        // CLEAR_TEXT.
        admin.setMd5pw(TvipUtils.md5(PASSWORD));
        // An admin is global exactly when no provider is given.
        admin.setGlobal(provider == null);
        admin.setProvider(provider);
        return adminRepository.save(admin);
    }

    protected ResponseEntity<Map> login(String login, String password) {
        return rest.postForEntity("/admin/rest/system/login",
                Map.of("login", login, "password", password, "type", "CLEAR_TEXT"), Map.class);
    }

    protected String session(Admin admin) {
        ResponseEntity<Map> response = login(admin.getLogin(), PASSWORD);
        // Fails the test at once if the login was refused, instead of failing later on a null
        // cookie.
        assertEquals(true, response.getBody().get("success"));
        // Returns only the name=value pair of the first Set-Cookie header.
        return response.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
    }

    protected <T> ResponseEntity<T> call(String session, HttpMethod method, String url, Object body, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        // A null session sends no cookie, which is how anonymous calls are made.
        if (session != null) {
            headers.add(HttpHeaders.COOKIE, session);
        }
        // TestRestTemplate returns error statuses as responses instead of throwing, so tests can
        // assert 403 or 500.
        return rest.exchange(url, method, new HttpEntity<>(body, headers), type);
    }

    protected Provider provider(String name) {
        Provider provider = new Provider();
        provider.setProviderName(name + System.nanoTime());
        return providerRepository.save(provider);
    }
}
