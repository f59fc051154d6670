/*
 * Tests video-on-demand end to end: content and people are imported from TMDB through the admin
 * API, tagged there, then listed and opened through the device JSON API. adminApi and the
 * three-argument device wrap the two HTTP interfaces and parse their JSON bodies. The no-argument
 * device builds a provider domain and an account, reloads provider resolution, and registers a
 * device. It returns the headers, including the auth token, that every later device call needs. A
 * TMDB key is configured before each test so the imports can run.
 */
package ru.elrinex.middleware.api.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.ProviderDomainRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.middleware.services.provider.ProviderResolverService;

/**
 * VoD: content imported from TMDB (the stand-in) through the admin API, tagged there, then listed and opened by a device.
 */
class VodTest extends AdminApiTestBase {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private ConfigurationService configurationService;
    @Autowired
    private VodContentRepository vodContentRepository;
    @Autowired
    private AccountRepository accountRepository;
    @Autowired
    private ProviderDomainRepository providerDomainRepository;
    @Autowired
    private ProviderResolverService providerResolverService;

    @BeforeEach
    void tmdbKey() {
        // Every test starts with a TMDB API key configured; the import calls depend on it.
        configurationService.setTmdbApiKey("test-key");
    }

    private JsonNode adminApi(String session, HttpMethod method, String path, Object body) throws Exception {
        String text = call(session, method, "/admin/rest/" + path, body, String.class).getBody();
        // An empty body gives null, which the unknown-id test asserts on.
        return text == null ? null : JSON.readTree(text);
    }

    /** A device of an enabled account of its own provider, registered; its headers. */
    private HttpHeaders device() throws Exception {
        // nanoTime keeps the domain, login and device ids of each call apart from earlier ones.
        String id = String.valueOf(System.nanoTime());
        Provider provider = provider("vod");
        ProviderDomain domain = new ProviderDomain();
        domain.setDomain("vod-" + id + ".example");
        domain.setProvider(provider);
        providerDomainRepository.save(domain);
        Account account = new Account();
        account.setLogin("vod-" + id);
        account.setFullname("Viewer " + id);
        account.setPinMd5(DigestUtils.md5Hex("pin"));
        account.setProvider(provider);
        account.setEnabled(true);
        accountRepository.save(account);
        // Provider resolution is reloaded so the new domain maps to its provider before the device
        // registers through it.
        providerResolverService.reload();

        HttpHeaders headers = new HttpHeaders();
        // The Host header selects the provider by its domain.
        headers.set(HttpHeaders.HOST, domain.getDomain());
        headers.set("device-uid", "vod-" + id);
        headers.set("mac-address", "vod-" + id);
        headers.set("device-type", "S605");
        // Registers with the account login and the plain pin, whose MD5 hex is stored on the
        // account.
        JsonNode registered = device(headers, "register.json", Map.of("login", account.getLogin(), "password", "pin"));
        // The device API reports its status in the JSON body's code; the body is the failure
        // message.
        assertEquals(200, registered.path("code").asInt(), registered.toString());
        headers.set("auth-token", registered.path("result").path("token").asText());
        return headers;
    }

    private JsonNode device(HttpHeaders headers, String path, Object body) throws Exception {
        // A request with no body is sent as GET and any other as POST, with the device headers on
        // both.
        return JSON.readTree(rest.exchange("/tvipapi/json/" + path, body == null ? HttpMethod.GET : HttpMethod.POST,
                new HttpEntity<>(body, headers), String.class).getBody());
    }

    @Test
    void importedContentIsListedByTagAndOpenedByADevice() throws Exception {
        String session = session(admin("vod", null));
        // Imports two ids in one call; the admin API answers true.
        assertTrue(adminApi(session, HttpMethod.GET, "vod_content/import_data/list?external_id=tt0000101&external_id=tt0000202", null).asBoolean());

        Integer filmId = vodContentRepository.findByImdbId("tt0000101").getId();
        JsonNode film = adminApi(session, HttpMethod.GET, "vod_content/" + filmId, null);
        assertEquals("Тестовый фильм", film.path("name").asText(), film.toString());
        assertEquals(1999, film.path("year").asInt());
        assertEquals(139, film.path("duration").asInt());
        // A width of 20 shows the poster image was fetched and read, not just linked.
        assertEquals(20, film.path("image").path("width").asInt(), "poster downloaded");
        Set<String> team = new TreeSet<>();
        film.path("personLinks").forEach(link -> team.add(link.path("person").path("fullname").asText()));
        assertEquals(Set.of("Anna Actor", "Boris Actor", "Clara Director"), team);
        // the series is a TV show at TMDB; its actor is the person the film brought
        JsonNode series = adminApi(session, HttpMethod.GET, "vod_content?filter=originalName;=;The Test Series", null).path("data").get(0);
        assertEquals("Тестовый сериал", series.path("name").asText(), series.toString());
        assertEquals(2011, series.path("year").asInt());
        // Boris Actor exists once, so the series import reused the person the film import created.
        assertEquals(1, adminApi(session, HttpMethod.GET, "person?filter=fullname;=;Boris Actor", null).path("data").size());

        JsonNode tag = adminApi(session, HttpMethod.POST, "tag", Map.of("name", "drama" + System.nanoTime()));
        String tagListName = "genres" + System.nanoTime();
        adminApi(session, HttpMethod.POST, "tag_list", Map.of("name", tagListName, "tags", List.of(Map.of("id", tag.path("id").asInt()))));
        // The full film as read is posted back with a tags list, so saving it keeps its other
        // fields.
        Map<String, Object> tagged = JSON.convertValue(film, Map.class);
        tagged.put("tags", List.of(Map.of("id", tag.path("id").asInt())));
        adminApi(session, HttpMethod.POST, "vod_content", tagged);

        HttpHeaders box = device();
        // The device reads the tag list by its name and finds the tag created above.
        JsonNode tags = device(box, "vod/tag_list/" + tagListName + ".json", null);
        assertEquals(tag.path("id").asInt(), tags.path("result").path("tags").get(0).path("id").asInt(), tags.toString());
        // Filtering by the new tag gives exactly one item, the film.
        JsonNode list = device(box, "vod/content_list.json?tags=" + tag.path("id").asInt(), null);
        assertEquals(1, list.path("result").path("total").asInt(), list.toString());
        JsonNode entry = list.path("result").path("content").get(0);
        assertEquals(filmId.intValue(), entry.path("id").asInt());
        // The poster path is an absolute http URL for the device.
        assertTrue(entry.path("poster_path").asText().startsWith("http://"), entry.toString());

        JsonNode content = device(box, "vod/content/" + filmId + ".json", null).path("result").path("content");
        assertEquals("The Test Film", content.path("original_title").asText(), content.toString());
        assertEquals(139, content.path("duration_min").asInt());
        assertEquals(tag.path("id").asInt(), content.path("tags_id").get(0).asInt());
        assertEquals(3, content.path("team").size());
        // The search text matches the series, giving exactly one result.
        assertEquals(1, device(box, "vod/content_list.json?search=test series", null).path("result").path("total").asInt());
    }

    @Test
    void aTvShowImportedAgainIsUpdatedInPlace() throws Exception {
        String session = session(admin("vod", null));
        adminApi(session, HttpMethod.GET, "vod_content/import_data/list?external_id=tt0000202", null);
        long count = vodContentRepository.count();
        // A second import of the same id leaves the row count unchanged, so the show is updated
        // rather than added.
        adminApi(session, HttpMethod.GET, "vod_content/import_data/list?external_id=tt0000202", null);
        assertEquals(count, vodContentRepository.count());
    }

    @Test
    void unknownIdsAreReportedAsNotFound() throws Exception {
        String session = session(admin("vod", null));
        // An unknown id gives an empty response and stores nothing.
        assertNull(adminApi(session, HttpMethod.GET, "vod_content/import_data?external_id=tt9999999", null));
        assertNull(vodContentRepository.findByImdbId("tt9999999"));

        HttpHeaders box = device();
        // Integer.MAX_VALUE is used as an id no content has; the device API answers 404 in the
        // body code.
        JsonNode missing = device(box, "vod/content/" + Integer.MAX_VALUE + ".json", null);
        assertEquals(404, missing.path("code").asInt(), missing.toString());
        assertEquals(404, device(box, "vod/tag_list/none" + System.nanoTime() + ".json", null).path("code").asInt());
        // An unknown tag in the content filter gives an empty list, not a 404.
        JsonNode untagged = device(box, "vod/content_list.json?tags=" + Integer.MAX_VALUE, null);
        assertEquals(0, untagged.path("result").path("total").asInt(), untagged.toString());
    }

    @Test
    void personDataIsLookedUpByImdbId() throws Exception {
        // A person is looked up by id alone, without a content import; tmdbId is expected to be
        // 301.
        JsonNode person = adminApi(session(admin("vod", null)), HttpMethod.GET, "person/import_data/nm0000301", null);
        assertNotNull(person);
        assertEquals("Anna Actor", person.path("fullname").asText(), person.toString());
        assertEquals(301, person.path("tmdbId").asInt());
    }
}
