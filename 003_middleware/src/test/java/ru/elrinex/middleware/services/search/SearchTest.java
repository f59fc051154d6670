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
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelDeleted;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;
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
    private ApplicationEventPublisher eventPublisher;
    @Autowired
    private ProviderResolverService providerResolverService;
    @Autowired
    private IndexService indexService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final String id = UUID.randomUUID().toString().substring(0, 8);
    private HttpHeaders device;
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
        search("nothing" + id);

        Channel channel = channel("Aurora", tag, true);
        VodContent film = transactionTemplate.execute(status -> {
            VodContent created = new VodContent();
            created.setName("Borealis" + id);
            created.setEnabled(true);
            entityManager.persist(created);
            return created;
        });
        await(() -> uris("aurora" + id).contains("tv/?channel=" + channel.getId()));
        await(() -> uris("borealis" + id).contains("vod/?movie=" + film.getId()));
        transactionTemplate.executeWithoutResult(status -> entityManager.find(VodContent.class, film.getId()).setName("Cassiopeia" + id));
        await(() -> uris("cassiopeia" + id).contains("vod/?movie=" + film.getId()));

        transactionTemplate.executeWithoutResult(status -> {
            Channel deleted = entityManager.find(Channel.class, channel.getId());
            List<ChannelTag> tags = new ArrayList<>(deleted.getTags());
            entityManager.remove(deleted);
            eventPublisher.publishEvent(new UpdateCacheOnChannelDeleted(deleted, tags));
        });
        await(() -> uris("aurora" + id).isEmpty());

        JsonNode chosen = call(HttpMethod.POST, "search.json", Map.of("name", "Borealis" + id + " (2021)", "query", "bore"));
        assertEquals(200, chosen.path("code").asInt(), chosen.toString());
        assertEquals(List.of("borealis" + id), jdbcTemplate.queryForList(
                "select value from account_search_query where account_id = ?", String.class, accountId));
        await(() -> search("bor").path("guess_list").toString().contains("\"borealis" + id + "\""));
    }

    @Test
    void aReExportFindsWhatChangedWithoutItsEvent() throws Exception {
        indexService.init();
        Channel channel = channel("Dorado", subscriber(), false);
        search("nothing" + id);
        assertTrue(uris("dorado" + id).isEmpty());

        indexService.rebuildIndexes();
        await(() -> uris("dorado" + id).contains("tv/?channel=" + channel.getId()));
    }

    private Channel channel(String name, ChannelTag tag, boolean withEvent) {
        return transactionTemplate.execute(status -> {
            Channel created = new Channel();
            created.setDisplayName(name + id);
            created.setTextName(name + "_" + id);
            created.setEnabled(true);
            created.getTags().add(entityManager.find(ChannelTag.class, tag.getId()));
            entityManager.persist(created);
            if (withEvent) {
                eventPublisher.publishEvent(new UpdateCacheOnChannelChanged(created));
            }
            return created;
        });
    }

    /**
     * A box registered to an account whose tariff gives the returned tag's channels.
     */
    private ChannelTag subscriber() throws Exception {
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
            account.setPinMd5(DigestUtils.md5Hex("pin-" + id));
            account.setProvider(provider);
            account.setEnabled(true);
            entityManager.persist(account);
            accountId = account.getId();
            ChannelTag channelTag = new ChannelTag();
            channelTag.setName("search-" + id);
            entityManager.persist(channelTag);
            TarifTag tarifTag = new TarifTag();
            tarifTag.setName("search-" + id);
            tarifTag.setProvider(provider);
            entityManager.persist(tarifTag);
            Tarif tarif = new Tarif();
            tarif.setName("search-" + id);
            tarif.setTag(tarifTag);
            tarif.setProvider(provider);
            tarif.setEnabled(true);
            tarif.getChannelTags().add(channelTag);
            entityManager.persist(tarif);
            AccountSubscription subscription = new AccountSubscription();
            subscription.setAccount(account);
            subscription.setTarif(tarif);
            subscription.setStart(new Date(System.currentTimeMillis() - 86_400_000L));
            entityManager.persist(subscription);
            return channelTag;
        });
        providerResolverService.reload();
        device = new HttpHeaders();
        device.set(HttpHeaders.HOST, domain);
        device.set("device-uid", "search-" + id);
        device.set("mac-address", "search-" + id);
        device.set("device-type", "S605");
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

    private List<String> uris(String query) throws Exception {
        List<String> uris = new ArrayList<>();
        search(query).path("items").forEach(item -> uris.add(item.path("uri").asText()));
        return uris;
    }

    private JsonNode call(HttpMethod method, String path, Object body) throws Exception {
        device.setContentType(MediaType.APPLICATION_JSON);
        return JSON.readTree(rest.exchange("/tvipapi/json/" + path, method, new HttpEntity<>(body, device), String.class).getBody());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
    }
}
