/*
 * Drives the box API under /tvipapi/json/ and the admin REST API through TestRestTemplate, and
 * checks the search results a registered box gets from a search host on port 9200. Each test
 * instance draws its own eight-character id and suffixes every name it creates with it, so one
 * test's records stay out of another's queries. Every test calls subscriber, which stores the
 * box's headers in device; call, search and uris all send those headers, so they work only after
 * subscriber. Results change asynchronously to the changes, so they are polled with await rather
 * than asserted once.
 */
package ru.elrinex.middleware.services.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.TestEntities;
import ru.elrinex.middleware.epg.EpgMapperService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.services.search.elastic.IndexService;

/**
 * A set-top box searches what the operator adds to its catalogue, in a real Elasticsearch.
 */
class SearchTest extends IntegrationTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private ProviderResolverService providerResolverService;
    @Autowired
    private IndexService indexService;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private EpgMapperService epgMapperService;

    /**
     * The id is the first eight characters of a random UUID, all lower-case hex, so lower-casing a
     * name leaves the suffix intact. For id 1a2b3c4d, Aurora1a2b3c4d is searched as
     * aurora1a2b3c4d.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    /**
     * Null until subscriber runs. After that it holds the Host, device identity and auth-token
     * headers that every box call sends.
     */
    private HttpHeaders device;
    /**
     * Set inside subscriber's transaction. It is read later to check the account's stored search
     * queries and to attach further tariffs.
     */
    private Integer accountId;

    @BeforeAll
    static void elasticsearch() throws Exception {
        ElasticsearchHostProcess.start(9200);
    }

    @Test
    void addedChannelAndFilmAreFoundADeletedChannelNoLongerAndTheChosenResultGoesToTheHistory() throws Exception {
        // the context may have started before the host did
        indexService.init();
        ChannelTag tag = subscriber();
        // A first forced search for a term nothing matches, made before any content is added.
        // search asserts that it answers 200.
        search("nothing" + id);

        String session = adminSession();
        // Created through the admin API, unlike channel(), which persists directly. The new
        // channel's id is read from the response body.
        int channelId = admin(session, HttpMethod.POST, "/admin/rest/channel", Map.of("displayName", "Aurora" + id,
                "textName", "aurora_" + id, "enabled", true, "tags", List.of(Map.of("id", tag.getId())))).path("id").asInt();
        // the VoD admin controller is not in the build yet: saved as it saves, its interceptor publishes the changes
        int filmId = transactionTemplate.execute(status -> {
            VodContent film = new VodContent();
            film.setName("Borealis" + id);
            film.setEnabled(true);
            entityManager.persist(film);
            return film.getId();
        });
        // The query is the lower-cased name, while the channel was saved capitalised, so a pass
        // also shows that matching ignores case.
        await(() -> uris("aurora" + id).contains("tv/?channel=" + channelId));
        await(() -> uris("borealis" + id).contains("vod/?movie=" + filmId));
        // The film is changed on the managed entity without calling persist. The change is flushed
        // when the transaction commits, and the search must then find the film under its new name.
        transactionTemplate.executeWithoutResult(status -> entityManager.find(VodContent.class, filmId).setName("Cassiopeia" + id));
        await(() -> uris("cassiopeia" + id).contains("vod/?movie=" + filmId));

        admin(session, HttpMethod.DELETE, "/admin/rest/channel/" + channelId, null);
        await(() -> uris("aurora" + id).isEmpty());

        // Reports a chosen result. The account's stored query must be the name lower-cased and cut
        // before the parenthesised part, not the typed query: with id 1a2b3c4d, Borealis1a2b3c4d
        // (2021) is stored as borealis1a2b3c4d.
        JsonNode chosen = call(HttpMethod.POST, "search.json", Map.of("name", "Borealis" + id + " (2021)", "query", "bore"));
        assertEquals(200, chosen.path("code").asInt(), chosen.toString());
        // Comparing whole lists checks that the account has exactly one stored row, as well as its
        // value.
        assertEquals(List.of("borealis" + id), jdbcTemplate.queryForList(
                "select value from account_search_query where account_id = ?", String.class, accountId));
        // The quotes around the value make contains match a whole JSON string in guess_list, not
        // part of a longer entry.
        await(() -> search("bor").path("guess_list").toString().contains("\"borealis" + id + "\""));
    }

    @Test
    void anAdministratorsReExportFindsWhatChangedWithoutItsEvent() throws Exception {
        indexService.init();
        ChannelTag tag = subscriber();
        // Persisted directly, outside the admin API, so the search right after must not find it
        // until the re-export has run.
        Channel channel = transactionTemplate.execute(status -> channel(tag, "Dorado"));
        search("nothing" + id);
        assertTrue(uris("dorado" + id).isEmpty());

        // Uses basic authentication as admin. The JSON answer names the method that ran, which
        // must be RE_EXPORT.
        JsonNode reexport = JSON.readTree(rest.withBasicAuth("admin", "admin").getForObject("/reexport", String.class));
        assertEquals("RE_EXPORT", reexport.path("method").asText(), reexport.toString());
        await(() -> uris("dorado" + id).contains("tv/?channel=" + channel.getId()));
    }

    @Test
    void aChannelAddedToATariffWhoseChannelsABoxHasLoadedIsFound() throws Exception {
        indexService.init();
        ChannelTag tag = subscriber();
        // The box loads its channel list before the new channel exists, so the channel is added to
        // a tariff the box has already loaded.
        assertEquals(200, call(HttpMethod.GET, "channels.json", null).path("code").asInt());
        int channelId = admin(adminSession(), HttpMethod.POST, "/admin/rest/channel", Map.of("displayName", "Eridanus" + id,
                "textName", "eridanus_" + id, "enabled", true, "tags", List.of(Map.of("id", tag.getId())))).path("id").asInt();
        await(() -> uris("eridanus" + id).contains("tv/?channel=" + channelId));
    }

    @Test
    void aNewCombinationOfTariffsFindsTheChannelsOfItsTariffs() throws Exception {
        indexService.init();
        subscriber();
        search("nothing" + id);
        // One transaction adds a second tag, a second subscription of the same account to it, and
        // a channel of that tag, none of it through the admin API.
        Channel channel = transactionTemplate.execute(status -> {
            Account account = entityManager.find(Account.class, accountId);
            ChannelTag tag = new ChannelTag();
            tag.setName("second-" + id);
            entityManager.persist(tag);
            TestEntities.subscribe(entityManager, "second-" + id, account.getProvider(), account, tag);
            return channel(tag, "Fornax");
        });
        await(() -> uris("fornax" + id).contains("tv/?channel=" + channel.getId()));
    }

    @Test
    void aBoxWithATariffOfItsOwnBesideItsAccountsFindsTheChannelsOfBoth() throws Exception {
        indexService.init();
        ChannelTag tag = subscriber();
        // This channel exists before the box's first search, and it must be found before the
        // device's own tariff is added.
        Channel accountChannel = transactionTemplate.execute(status -> channel(tag, "Octans"));
        search("nothing" + id);
        await(() -> uris("octans" + id).contains("tv/?channel=" + accountChannel.getId()));
        Channel deviceChannel = transactionTemplate.execute(status -> {
            ChannelTag own = new ChannelTag();
            own.setName("own-" + id);
            entityManager.persist(own);
            DeviceSubscription subscription = new DeviceSubscription();
            // Looks up the device registered by subscriber, whose device-uid header was
            // search-<id>. getSingleResult throws if there is no such device or more than one.
            subscription.setDevice(entityManager.createQuery("from Device where uniqueId = :uid", Device.class)
                    .setParameter("uid", "search-" + id).getSingleResult());
            TestEntities.subscribe(entityManager, "own-" + id, entityManager.find(Account.class, accountId).getProvider(), own,
                    subscription);
            return channel(own, "Pavo");
        });
        // Both results must hold in the same poll, so the device's tariff must add its channel
        // without losing the account's.
        await(() -> uris("pavo" + id).contains("tv/?channel=" + deviceChannel.getId())
                && uris("octans" + id).contains("tv/?channel=" + accountChannel.getId()));
    }

    @Test
    void aSearchWithoutForceFindsWhatWasAddedAfterTheSameSearch() throws Exception {
        indexService.init();
        ChannelTag tag = subscriber();
        // Searches without force=true. The items array is returned as JSON text, which is [] when
        // there are no hits.
        Callable<String> plain = () -> call(HttpMethod.GET, "search.json?query=gemini" + id, null).path("result").path("items").toString();
        // Runs the identical query once before the channel exists, so the later polls repeat a
        // search that has already been made.
        assertEquals("[]", plain.call());
        int channelId = admin(adminSession(), HttpMethod.POST, "/admin/rest/channel", Map.of("displayName", "Gemini" + id,
                "textName", "gemini_" + id, "enabled", true, "tags", List.of(Map.of("id", tag.getId())))).path("id").asInt();
        await(() -> plain.call().contains("tv/?channel=" + channelId));
    }

    @Test
    void programmesTheEpgImportMergesAreFoundAndThoseItReplacesNoLonger() throws Exception {
        indexService.init();
        ChannelTag tag = subscriber();
        search("nothing" + id);
        Channel channel = transactionTemplate.execute(status -> channel(tag, "Hercules"));
        // There are no existing programmes to replace. The returned event's id is part of the
        // expected URI, after epg_item.
        EpgEvent old = merge(channel, List.of(), "Lyra");
        await(() -> uris("lyra" + id).contains("tv/?channel=" + channel.getId() + "&epg_item=" + old.getId()));
        merge(channel, List.of(old), "Mensa");
        // In the same poll there must be exactly one hit for the new title and none for the
        // replaced one.
        await(() -> uris("mensa" + id).size() == 1 && uris("lyra" + id).isEmpty());
    }

    @Test
    void programmesOfADeletedChannelAreNoLongerFound() throws Exception {
        indexService.init();
        ChannelTag tag = subscriber();
        search("nothing" + id);
        Channel channel = transactionTemplate.execute(status -> channel(tag, "Indus"));
        merge(channel, List.of(), "Norma");
        await(() -> uris("norma" + id).size() == 1);
        // Only the channel is deleted, and its programme must drop out of the results with it.
        admin(adminSession(), HttpMethod.DELETE, "/admin/rest/channel/" + channel.getId(), null);
        await(() -> uris("norma" + id).isEmpty());
    }

    /**
     * An enabled channel of the tag, saved without the events of the admin API.
     */
    private Channel channel(ChannelTag tag, String name) {
        // Must run inside a transaction, because it persists. The tag is looked up again by id so
        // that this persistence context manages the instance added to the channel, since the
        // caller's tag may come from an earlier, finished transaction.
        Channel created = new Channel();
        created.setDisplayName(name + id);
        created.setTextName(name.toLowerCase() + "_" + id);
        created.setEnabled(true);
        created.getTags().add(entityManager.find(ChannelTag.class, tag.getId()));
        entityManager.persist(created);
        return created;
    }

    /**
     * Merges a programme of the channel an hour from now in place of the existing ones, as the EPG import does.
     */
    private EpgEvent merge(Channel channel, List<EpgEvent> existing, String title) {
        // The programme starts 3,600,000 ms (one hour) and stops 7,200,000 ms (two hours) after
        // now, each from its own clock read. The programme's own start and stop are passed as the
        // window to replace.
        EpgEvent programme = new EpgEvent();
        programme.setChannel(channel);
        programme.setTitle(title + id);
        programme.setStart(new Date(System.currentTimeMillis() + 3_600_000L));
        programme.setStop(new Date(System.currentTimeMillis() + 7_200_000L));
        epgMapperService.replaceEpgForChannel(channel, programme.getStart(), programme.getStop(), existing, List.of(programme));
        return programme;
    }

    /**
     * Logs in with the clear-text admin password and keeps only the part of the first Set-Cookie
     * header before its first semicolon. For example, SID=abc; Path=/; HttpOnly gives SID=abc.
     */
    private String adminSession() {
        return rest.postForEntity("/admin/rest/system/login", Map.of("login", "admin", "password", "admin", "type", "CLEAR_TEXT"),
                String.class).getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
    }

    /**
     * Sends the session cookie and fails the test on any status other than 2xx. An empty body, as
     * a DELETE may return, is parsed as {}, so callers can still call path on the result.
     */
    private JsonNode admin(String session, HttpMethod method, String path, Object body) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.COOKIE, session);
        ResponseEntity<String> response = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
        assertTrue(response.getStatusCode().is2xxSuccessful(), response.toString());
        return JSON.readTree(response.getBody() == null ? "{}" : response.getBody());
    }

    /**
     * A box registered to an account whose tariff gives the returned tag's channels.
     */
    private ChannelTag subscriber() throws Exception {
        // The domain is both stored as the provider's domain and sent as the box's Host header.
        String domain = "search-" + id + ".example";
        ChannelTag tag = transactionTemplate.execute(status -> {
            Provider provider = new Provider();
            provider.setProviderName("search-" + id);
            provider.setEnabled(true);
            entityManager.persist(provider);
            ProviderDomain providerDomain = new ProviderDomain();
            providerDomain.setDomain(domain);
            providerDomain.setProvider(provider);
            entityManager.persist(providerDomain);
            Account account = new Account();
            account.setLogin("search-" + id);
            account.setFullname("search-" + id);
            // Only the MD5 hex of the PIN is stored. Registration below sends the plain pin-<id>
            // as the password, which must match it.
            account.setPinMd5(DigestUtils.md5Hex("pin-" + id));
            account.setProvider(provider);
            account.setEnabled(true);
            entityManager.persist(account);
            accountId = account.getId();
            ChannelTag channelTag = new ChannelTag();
            channelTag.setName("search-" + id);
            entityManager.persist(channelTag);
            TestEntities.subscribe(entityManager, "search-" + id, provider, account, channelTag);
            return channelTag;
        });
        // Called after the transaction has committed, so whatever it loads includes the new
        // provider and domain.
        providerResolverService.reload();
        device = new HttpHeaders();
        device.set(HttpHeaders.HOST, domain);
        device.set("device-uid", "search-" + id);
        device.set("mac-address", "search-" + id);
        device.set("device-type", "S605");
        // Registration needs the device headers set above. The token in its result is then sent on
        // every later call.
        JsonNode registered = call(HttpMethod.POST, "register.json", Map.of("login", "search-" + id, "password", "pin-" + id));
        assertEquals(200, registered.path("code").asInt(), registered.toString());
        device.set("auth-token", registered.path("result").path("token").asText());
        return tag;
    }

    private JsonNode search(String query) throws Exception {
        JsonNode found = call(HttpMethod.GET, "search.json?force=true&query=" + query, null);
        assertEquals(200, found.path("code").asInt(), found.toString());
        return found.path("result");
    }

    /**
     * Collects each item's uri in result order. An item without a uri contributes an empty string,
     * and a result with no items gives an empty list.
     */
    private List<String> uris(String query) throws Exception {
        List<String> uris = new ArrayList<>();
        search(query).path("items").forEach(item -> uris.add(item.path("uri").asText()));
        return uris;
    }

    /**
     * Setting the content type on the shared device headers replaces the value rather than adding
     * another, so repeated calls do not pile it up. A null body is sent as no body.
     */
    private JsonNode call(HttpMethod method, String path, Object body) throws Exception {
        device.setContentType(MediaType.APPLICATION_JSON);
        return JSON.readTree(rest.exchange("/tvipapi/json/" + path, method, new HttpEntity<>(body, device), String.class).getBody());
    }

    /**
     * Polls every 200 ms for up to 20 s. A condition that is already true returns without
     * sleeping, and an exception thrown by the condition fails the test at once instead of being
     * retried.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
    }
}
