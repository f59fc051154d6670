/*
 * Exercises the provider REST API over basic auth. Before each test two providers with random keys
 * and a tariff tag owned by the first are inserted with SQL. Tests create accounts, subscriptions,
 * devices and commands through the API as the first provider and read them back through the list
 * endpoints. They also check that the second provider is refused, that a global admin may act for
 * any provider, that a tariff with no provider cannot be edited, and that message commands keep
 * the post time sent to them.
 */
package ru.elrinex.middleware.api.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.util.DateFormats;

class ProviderApiTest extends IntegrationTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Id of the provider whose key the provider client uses; created accounts name it as their
     * provider.
     */
    private int providerId;
    private TestRestTemplate provider;
    private TestRestTemplate otherProvider;
    /**
     * Tariff tag owned by providerId; insertTarif attaches every tariff to it.
     */
    private int tagId;

    /**
     * Runs before every test, so each test gets fresh providers with new keys and never sees
     * another test's accounts.
     */
    @BeforeEach
    void createProviders() {
        String key = UUID.randomUUID().toString();
        providerId = insertProvider("billing " + key, key);
        // The login is "billing" and the password is the provider's authkey, which is also part of
        // its name.
        provider = rest.withBasicAuth("billing", key);
        String otherKey = UUID.randomUUID().toString();
        insertProvider("other " + otherKey, otherKey);
        otherProvider = rest.withBasicAuth("other", otherKey);
        // RETURNING id hands back the generated key in the same statement; the tag is both enabled
        // and main.
        tagId = jdbc.queryForObject("INSERT INTO tarif_tag (enabled, main, name, position, provider_id)"
                + " VALUES (true, true, 'tag', 0, ?) RETURNING id", Integer.class, providerId);
    }

    /**
     * All flags are false except enabled, so neither provider gets device subscription, quick
     * bind, strict security, Flussonic auth or provider changes.
     */
    private int insertProvider(String name, String key) {
        return jdbc.queryForObject("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind, authkey,"
                + " enable_strict_security, enabled, flussonic_auth_enabled, provider_change_allowed, provider_name)"
                + " VALUES (false, false, ?, false, true, false, false, ?) RETURNING id", Integer.class, key, name);
    }

    /**
     * Passing null stores a tariff with no provider, which globalTariffCannotBeChanged uses; the
     * name is always 'tariff', which that test checks is unchanged.
     */
    private int insertTarif(Integer tarifProviderId) {
        return jdbc.queryForObject("INSERT INTO tarif (enabled, tarif_name, public, show_on_www, provider_id, tag_id)"
                + " VALUES (true, 'tariff', false, false, ?, ?) RETURNING id", Integer.class, tarifProviderId, tagId);
    }

    /**
     * Posts the DTO as the first provider, fails with the response body if the status is not 200,
     * and returns the "id" from the JSON answer; a missing id would fail when unboxed to int.
     */
    private int create(String path, Map<String, Object> dto) {
        ResponseEntity<Map> response = provider.postForEntity("/api/provider/" + path, dto, Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode(), String.valueOf(response.getBody()));
        return (Integer) response.getBody().get("id");
    }

    /**
     * List endpoints wrap their rows in a "data" array; each row comes back as a map with
     * snake_case keys.
     */
    private List<Map<String, Object>> list(String pathAndQuery) {
        ResponseEntity<Map> response = provider.getForEntity("/api/provider/" + pathAndQuery, Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode(), String.valueOf(response.getBody()));
        return (List<Map<String, Object>>) response.getBody().get("data");
    }

    @Test
    void billingFlow() {
        int tarifId = insertTarif(providerId);
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId, "enabled", true));
        // The start carries a +03:00 offset, so the API has to parse an ISO date with a zone.
        int subscriptionId = create("account_subscriptions", Map.of("account", accountId, "tarif", tarifId,
                "start", "2024-01-01T00:00:00+03:00"));
        // "S" plus 12 hex digits of a UUID with the hyphens removed, giving a unique id that fresh
        // in each run.
        String uniqueId = "S" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        int deviceId = create("devices", Map.of("unique_id", uniqueId, "account", accountId, "mac", "00:11:22:33:44:55"));

        List<Map<String, Object>> subscriptions = list("account_subscriptions?account=" + accountId);
        assertEquals(1, subscriptions.size());
        assertEquals(subscriptionId, subscriptions.get(0).get("id"));
        assertEquals(tarifId, subscriptions.get(0).get("tarif"));

        // The device list is filtered by account, sorted by mac descending, and embeds the account
        // as account_dto.
        List<Map<String, Object>> devices = list("devices?account=" + accountId + "&sort=-mac&include=account_dto");
        assertEquals(1, devices.size());
        assertEquals(deviceId, devices.get(0).get("id"));
        // The device DTO named no provider, yet the listing reports the caller's provider.
        assertEquals(providerId, devices.get(0).get("provider"));
        assertEquals("Subscriber", ((Map<?, ?>) devices.get(0).get("account_dto")).get("fullname"));
        // A unique id that matches no device gives an empty list, not an error.
        assertEquals(0, list("devices?unique_id=" + uniqueId + "x").size());
    }

    @Test
    void anotherProvidersAccountIsRefused() {
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId));

        // Reading or deleting another provider's account is refused with 403 rather than reported
        // as missing.
        assertEquals(HttpStatus.FORBIDDEN,
                otherProvider.getForEntity("/api/provider/accounts/" + accountId, String.class).getStatusCode());
        assertEquals(HttpStatus.FORBIDDEN,
                otherProvider.exchange("/api/provider/accounts/" + accountId, org.springframework.http.HttpMethod.DELETE,
                        null, String.class).getStatusCode());
        // A known login with the wrong key fails authentication with 401, not 403.
        assertEquals(HttpStatus.UNAUTHORIZED,
                rest.withBasicAuth("billing", "wrong key").getForEntity("/api/provider/accounts", String.class).getStatusCode());
    }

    @Test
    void globalAdminActsForEveryProvider() {
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId));
        String login = "admin-" + UUID.randomUUID();
        // The password hash is made by md5() in the database, so the stored md5pw matches "secret"
        // without hashing in Java.
        jdbc.update("INSERT INTO admin (active, global, login, md5pw) VALUES (true, true, ?, md5(?))", login, "secret");
        TestRestTemplate admin = rest.withBasicAuth(login, "secret");

        assertEquals(HttpStatus.OK, admin.getForEntity("/api/provider/accounts/" + accountId, String.class).getStatusCode());
        Map<?, ?> info = admin.getForObject("/api/provider/providers/info", Map.class);
        assertEquals(login, info.get("userName"));
        // A global admin is reported with its own login and isLocal false.
        assertEquals(false, info.get("isLocal"));
    }

    @Test
    void globalTariffCannotBeChanged() {
        int globalTarifId = insertTarif(null);

        // Posting with an existing id is an update attempt on the global tariff.
        ResponseEntity<String> response = provider.postForEntity("/api/provider/tarifs", Map.of("id", globalTarifId,
                "tarif_name", "changed", "provider", providerId, "tarif_tag", tagId, "enabled", true), String.class);

        assertEquals(HttpStatus.FORBIDDEN, response.getStatusCode());
        // Reading the row back shows the refusal wrote nothing: the name is still the one
        // insertTarif gave.
        assertEquals("tariff", jdbc.queryForObject("SELECT tarif_name FROM tarif WHERE id = ?", String.class, globalTarifId));
    }

    @Test
    void messageCommandReachesTheDeviceCommandList() {
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId));
        int deviceId = create("devices", Map.of("unique_id", "S" + UUID.randomUUID().toString().substring(0, 12),
                "account", accountId));

        // The endpoint takes a list of message commands and answers with a bare Boolean.
        ResponseEntity<Boolean> sent = provider.postForEntity("/api/provider/commands/create_message_commands",
                List.of(Map.of("command", "message", "device", deviceId, "type", "notify", "title", "Payment",
                        "text", "Please pay", "delay", 10)), Boolean.class);
        assertEquals(Boolean.TRUE, sent.getBody());

        List<Map<String, Object>> commands = list("commands?device=" + deviceId);
        assertEquals(1, commands.size());
        assertEquals("Payment", commands.get(0).get("title"));
        assertEquals(deviceId, commands.get(0).get("device"));
    }

    @Test
    void messageCommandKeepsItsPostTime() {
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId));
        int deviceId = create("devices", Map.of("unique_id", "S" + UUID.randomUUID().toString().substring(0, 12),
                "account", accountId));
        // Now plus one hour in whole seconds: 1700000000123 ms becomes 1700000000, then
        // 1700003600, then 1700003600000, so the string read back can equal this one exactly.
        String postTime = new SimpleDateFormat(DateFormats.DATE_FORMAT).format(new Date((System.currentTimeMillis() / 1000 + 3600) * 1000));

        provider.postForEntity("/api/provider/commands/create_message_commands",
                List.of(Map.of("command", "message", "device", deviceId, "title", "Payment", "post_time", postTime)), Boolean.class);

        // The stored post time must come back in the same format and value, not replaced by the
        // time of the request.
        assertEquals(postTime, list("commands?device=" + deviceId).get(0).get("post_time"));
    }

    @Test
    void messageToAnotherProvidersDeviceIsRefused() {
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId));
        int deviceId = create("devices", Map.of("unique_id", "S" + UUID.randomUUID().toString().substring(0, 12),
                "account", accountId));

        ResponseEntity<String> sent = otherProvider.postForEntity("/api/provider/commands/create_message_commands",
                List.of(Map.of("command", "message", "device", deviceId, "title", "Payment")), String.class);

        assertEquals(HttpStatus.FORBIDDEN, sent.getStatusCode());
        // Beyond the 403, no command row may exist for the device.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM command WHERE device_id = ?", Integer.class, deviceId));
    }

    @Test
    void commandListCarriesEveryCommandOfTheDevice() throws Exception {
        int accountId = create("accounts", Map.of("fullname", "Subscriber", "provider", providerId));
        int deviceId = create("devices", Map.of("unique_id", "S" + UUID.randomUUID().toString().substring(0, 12),
                "account", accountId));
        // The current time cut to whole seconds, so the text compared later is exactly what was
        // sent.
        String postTime = new SimpleDateFormat(DateFormats.DATE_FORMAT).format(new Date(System.currentTimeMillis() / 1000 * 1000));
        // Sends two commands to a list of device ids; the commands may be written after the
        // response returns.
        provider.postForEntity("/api/provider/commands/send/device", Map.of("ids", List.of(deviceId), "commands",
                List.of(Map.of("command", "message", "title", "Payment", "post_time", postTime),
                        Map.of("command", "reinit", "post_time", postTime))), Boolean.class);
        // Polls up to 100 times at 100 ms, about 10 seconds, until both commands are stored;
        // running out only stops the wait, and the asserts below then fail.
        for (int i = 0; i < 100 && jdbc.queryForObject("SELECT count(*) FROM command WHERE device_id = ?", Integer.class, deviceId) < 2; i++) {
            Thread.sleep(100);
        }

        // Commands are keyed by their name; toMap throws on a duplicate, so two commands with the
        // same name would fail the test.
        Map<Object, Map<String, Object>> commands = list("commands?device=" + deviceId).stream()
                .collect(Collectors.toMap(command -> command.get("command"), command -> command));
        assertEquals(Set.of("message", "reinit"), commands.keySet());
        assertEquals(postTime, commands.get("message").get("post_time"));
    }
}
