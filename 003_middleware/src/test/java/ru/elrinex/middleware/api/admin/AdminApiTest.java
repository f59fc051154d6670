/*
 * Exercises the admin REST endpoints over HTTP with helpers from AdminApiTestBase: admin(...)
 * creates an admin, session(...) and login(...) sign in, and call(...) sends a request with an
 * optional cookie. A test signs in first and then passes the returned cookie to each later call.
 * Tariffs and tags are seeded straight through repositories, and the same repositories confirm
 * what the server stored after it refused a change.
 */
package ru.elrinex.middleware.api.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.repository.TarifRepository;
import ru.elrinex.middleware.repository.TarifTagRepository;

/**
 * The admin REST API over HTTP: session login, generic CRUD and the provider limits of tariffs.
 */
class AdminApiTest extends AdminApiTestBase {

    /**
     * Used only for seeding and for checks that go around the API.
     */
    @Autowired
    private TarifTagRepository tarifTagRepository;
    @Autowired
    private TarifRepository tarifRepository;

    @Test
    void logsInWithGoodCredentialsOnly() {
        // A null second argument gives a global admin, as the server_info check below shows with
        // global = true.
        Admin admin = admin("login", null);

        // A wrong password is reported in the body, with success false and a message, and no
        // status is asserted.
        Map<?, ?> bad = login(admin.getLogin(), "wrong").getBody();
        assertEquals(false, bad.get("success"));
        assertNotNull(bad.get("message"));

        ResponseEntity<Map> good = login(admin.getLogin(), PASSWORD);
        assertEquals(true, good.getBody().get("success"));
        assertEquals(admin.getAdminFullname(), good.getBody().get("adminName"));

        // Keeps only the name=value pair of the cookie so it can be sent back, for example
        // "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc".
        String session = good.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
        Map<?, ?> info = call(session, HttpMethod.GET, "/admin/rest/system/server_info", null, Map.class).getBody();
        assertEquals(admin.getAdminFullname(), info.get("fullname"));
        assertEquals(true, info.get("global"));

        // Without a cookie the request gets 403, and after logout the same cookie also gets 403,
        // so logout ends the session.
        assertEquals(HttpStatus.FORBIDDEN, call(null, HttpMethod.GET, "/admin/rest/admin", null, Map.class).getStatusCode());
        call(session, HttpMethod.GET, "/admin/rest/system/logout", null, Boolean.class);
        assertEquals(HttpStatus.FORBIDDEN, call(session, HttpMethod.GET, "/admin/rest/admin", null, Map.class).getStatusCode());
    }

    @Test
    void errorAnswerCarriesNoExceptionDetailsWhileDebugAnswersAreOff() {
        // Reading channel 0 is expected to fail on the server, and the 500 answer must have an
        // empty body.
        ResponseEntity<String> response = call(session(admin("error", null)), HttpMethod.GET, "/admin/rest/channel/0", null,
                String.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, response.getStatusCode());
        assertNull(response.getBody());
    }

    @Test
    void loginInASessionAlreadyOpenGivesItANewId() {
        Admin admin = admin("renew", null);
        // The auth call without a cookie opens a session and reports its id, which is then sent as
        // the JSESSIONID cookie of the login.
        Object before = call(null, HttpMethod.GET, "/admin/rest/system/auth", null, Map.class).getBody().get("sessionId");

        Map<?, ?> after = call("JSESSIONID=" + before, HttpMethod.POST, "/admin/rest/system/login",
                Map.of("login", admin.getLogin(), "password", PASSWORD, "type", "CLEAR_TEXT"), Map.class).getBody();
        assertEquals(true, after.get("success"));
        // A successful login changes the id of the session it ran in.
        assertNotEquals(before, after.get("sessionId"));
    }

    @Test
    void managesAdminsWithPagingSortingAndFilter() {
        String session = session(admin("crud", null));
        // The nanoTime prefix keeps these logins apart from other rows in the shared database, so
        // the like filter matches exactly these three.
        String prefix = "crud" + System.nanoTime();
        for (String name : new String[]{"a", "b", "c"}) {
            Map<?, ?> saved = call(session, HttpMethod.POST, "/admin/rest/admin",
                    Map.of("login", prefix + name, "adminFullname", name, "active", true), Map.class).getBody();
            assertNotNull(saved.get("id"));
        }

        // Sorting uses field;DIRECTION and filtering uses field;operator;value, with % as a
        // wildcard. With limit 2, totalLength still counts all 3 matches and DESC returns c before
        // b.
        Map<?, ?> page = call(session, HttpMethod.GET, "/admin/rest/admin?offset=0&limit=2&sort=login;DESC&filter=login;like;"
                + prefix + "%", null, Map.class).getBody();
        assertEquals(3, page.get("totalLength"));
        List<Map<?, ?>> data = (List<Map<?, ?>>) page.get("data");
        assertEquals(List.of(prefix + "c", prefix + "b"), data.stream().map(row -> row.get("login")).collect(Collectors.toList()));

        // This is the id of prefix+"c", the first row in descending order.
        Integer id = (Integer) data.get(0).get("id");
        // The password endpoint takes the full admin plus a new password, so it also stores the
        // new full name.
        call(session, HttpMethod.POST, "/admin/rest/admin/password",
                Map.of("admin", Map.of("id", id, "login", prefix + "c", "adminFullname", "changed", "active", true),
                        "password", "new-password"), Map.class);
        assertEquals("changed", call(session, HttpMethod.GET, "/admin/rest/admin/" + id, null, Map.class).getBody().get("adminFullname"));
        assertEquals(true, login(prefix + "c", "new-password").getBody().get("success"));

        // The first delete removes one admin by path. The second deletes the remaining ids, which
        // are sent as a list in the body.
        call(session, HttpMethod.DELETE, "/admin/rest/admin/" + id, null, Void.class);
        List<Integer> rest = ((List<Map<?, ?>>) call(session, HttpMethod.GET, "/admin/rest/admin?filter=login;like;" + prefix + "%",
                null, Map.class).getBody().get("data")).stream().map(row -> (Integer) row.get("id")).collect(Collectors.toList());
        assertEquals(2, rest.size());
        call(session, HttpMethod.DELETE, "/admin/rest/admin", rest, Void.class);
        assertTrue(rest.stream().noneMatch(adminRepository::existsById));
    }

    @Test
    void providerAdminSeesItsProviderTariffsAndCannotChangeGlobalOnes() {
        // Three tariffs share one tag: one with no provider (global), one for the admin's provider
        // and one for another provider.
        Provider own = provider("own");
        Provider other = provider("other");
        TarifTag tag = new TarifTag();
        tag.setName("tag");
        tag = tarifTagRepository.save(tag);
        Tarif global = tarif("global", null, tag);
        Tarif owned = tarif("owned", own, tag);
        Tarif foreign = tarif("foreign", other, tag);
        String session = session(admin("provider", own));

        // The unfiltered listing for a provider admin holds its own and the global tariff but not
        // the other provider's.
        List<Integer> visible = ((List<Map<?, ?>>) call(session, HttpMethod.GET, "/admin/rest/tarif", null, Map.class)
                .getBody().get("data")).stream().map(row -> (Integer) row.get("id")).collect(Collectors.toList());
        assertTrue(visible.contains(owned.getId()));
        assertTrue(visible.contains(global.getId()));
        assertFalse(visible.contains(foreign.getId()));
        // The shorthand -id sorts by descending id, and the tag filter leaves 2 of the 3 tagged
        // tariffs. The owned tariff is expected first, as it has the higher id.
        Map<?, ?> page = call(session, HttpMethod.GET, "/admin/rest/tarif?limit=2&sort=-id&filter=tag.id;=;" + tag.getId(),
                null, Map.class).getBody();
        assertEquals(2, page.get("totalLength"));
        assertEquals(List.of(owned.getId(), global.getId()), ((List<Map<?, ?>>) page.get("data")).stream()
                .map(row -> row.get("id")).collect(Collectors.toList()));

        // A provider admin changing a global tariff gets 500, and deleting it also gets 500.
        Map<String, Object> change = Map.of("id", global.getId(), "name", "changed", "tag", Map.of("id", tag.getId()),
                "enabled", true);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                call(session, HttpMethod.POST, "/admin/rest/tarif", change, Map.class).getStatusCode());
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                call(session, HttpMethod.DELETE, "/admin/rest/tarif/" + global.getId(), null, Map.class).getStatusCode());
        // The stored name is still "global", so the refused update left no partial write.
        assertEquals("global", tarifRepository.findOne(global.getId()).getName());
    }

    @Test
    void globalAdminFilteringTariffsByProviderSeesThatProviderAndGlobalOnes() {
        Provider own = provider("own");
        TarifTag tag = new TarifTag();
        tag.setName("tag");
        tag = tarifTagRepository.save(tag);
        Tarif global = tarif("global", null, tag);
        Tarif owned = tarif("owned", own, tag);
        Tarif foreign = tarif("foreign", provider("other"), tag);

        // For a global admin, filtering on a provider returns that provider's tariffs together
        // with the global ones. containsAll is used because other tests' tariffs may match too.
        List<Integer> visible = ((List<Map<?, ?>>) call(session(admin("global", null)), HttpMethod.GET,
                "/admin/rest/tarif?filter=provider.id;=;" + own.getId(), null, Map.class).getBody().get("data")).stream()
                .map(row -> (Integer) row.get("id")).collect(Collectors.toList());
        assertTrue(visible.containsAll(List.of(owned.getId(), global.getId())));
        assertFalse(visible.contains(foreign.getId()));
    }

    /**
     * Saves through the repository and skips the API's provider checks, and a null provider makes
     * the tariff global.
     */
    private Tarif tarif(String name, Provider provider, TarifTag tag) {
        Tarif tarif = new Tarif();
        tarif.setName(name);
        tarif.setProvider(provider);
        tarif.setTag(tag);
        return tarifRepository.save(tarif);
    }
}
