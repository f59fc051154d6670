/*
 * Exercises the admin resources over HTTP and, for image work, through the beans themselves. A
 * table-driven CRUD round trip covers many generic paths. One test each then covers a special
 * rule: pin hashing, device limits, ordered saves, delete cascades, the config dirty state and the
 * channel cache. Several server effects run on a thread pool, so tests poll for them or wait for
 * the executor to drain before asserting. Rows get unique names from nanoTime because the database
 * is shared.
 */
package ru.elrinex.middleware.api.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.util.LinkedMultiValueMap;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.FavoriteGroup;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.dvrserver.DvrServerFlussonic;
import ru.elrinex.middleware.model.media.HttpMediaServer;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.DeviceAccountBindingHistoryRepository;
import ru.elrinex.middleware.repository.FavoriteGroupRepository;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.util.image.ImageMode;
import ru.elrinex.middleware.util.image.ImageUtils;
import ru.elrinex.support.utils.TvipUtils;

/**
 * The admin resources of the client's screens: CRUD through the generic paths, and the rules of their own methods.
 */
class AdminResourcesTest extends AdminApiTestBase {

    @Autowired
    private AccountRepository accountRepository;
    @Autowired
    private FavoriteGroupRepository favoriteGroupRepository;
    @Autowired
    private ConfigurationService configurationService;
    @Autowired
    private DeviceAccountBindingHistoryRepository bindingHistoryRepository;
    /**
     * awaitListeners() polls this executor's task counts to know when queued work has finished.
     */
    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;
    /**
     * Read after apply_config to see the channel names the cache holds.
     */
    @Autowired
    private ChannelCacheRepository channelCacheRepository;
    @Autowired
    private ImageRepository imageRepository;
    @Autowired
    private FileStorageService fileStorageService;
    @Autowired
    private ImageUtils imageUtils;

    @Test
    void createsReadsUpdatesListsAndDeletesEntities() {
        String session = session(admin("crud", null));
        // provider_domain needs a provider reference, given as an id-only object.
        Map<String, Object> provider = Map.of("id", provider("crud").getId());
        // resource, the field changed, the other fields
        List<Object[]> resources = List.of(
                new Object[]{"account_tag", "name", Map.of()},
                new Object[]{"cas_type", "name", Map.of("caption", "CAS")},
                new Object[]{"channel_type", "name", Map.of()},
                new Object[]{"device_tag", "name", Map.of()},
                new Object[]{"language", "code", Map.of()},
                new Object[]{"right_holder", "rightholderName", Map.of()},
                new Object[]{"person_role", "name", Map.of()},
                new Object[]{"tag_list", "name", Map.of()},
                new Object[]{"provider_domain", "domain", Map.of("provider", provider)},
                new Object[]{"media_server", "name", Map.of("@class", HttpMediaServer.class.getName(),
                        "httpType", "http", "hostName", "media.test")},
                new Object[]{"dvr_server", "name", Map.of("@class", DvrServerFlussonic.class.getName(),
                        "baseUrl", "http://dvr.test/")});
        for (Object[] resource : resources) {
            String path = "/admin/rest/" + resource[0];
            String field = (String) resource[1];
            // Copied into a HashMap because Map.of is immutable and the loop puts values into it.
            Map<String, Object> body = new HashMap<>((Map<String, Object>) resource[2]);
            // The nanoTime value makes the filter below match only this row.
            body.put(field, "new" + System.nanoTime());
            Integer id = (Integer) call(session, HttpMethod.POST, path, body, Map.class).getBody().get("id");
            // Reading back must return the value just saved; the path serves as the assertion
            // message, naming the resource that failed.
            assertEquals(body.get(field), call(session, HttpMethod.GET, path + "/" + id, null, Map.class).getBody().get(field), path);

            String changed = "changed" + System.nanoTime();
            // Adding the id turns the same POST into an update of this row.
            body.put("id", id);
            body.put(field, changed);
            call(session, HttpMethod.POST, path, body, Map.class);
            // Example: field name with value changed123 gives filter=name;=;changed123, which must
            // list exactly this id.
            Map<?, ?> page = call(session, HttpMethod.GET, path + "?filter=" + field + ";=;" + changed, null, Map.class).getBody();
            assertEquals(List.of(id), ((List<Map<?, ?>>) page.get("data")).stream().map(row -> row.get("id"))
                    .collect(Collectors.toList()), path);
            // a listed entity keeps its type, which the client needs to read it
            assertEquals(body.get("@class"), ((List<Map<?, ?>>) page.get("data")).get(0).get("@class"), path);

            call(session, HttpMethod.DELETE, path + "/" + id, null, Void.class);
            // The tests take a 500 on read as the sign that the row is gone.
            assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                    call(session, HttpMethod.GET, path + "/" + id, null, Map.class).getStatusCode(), path);
        }
    }

    @Test
    void deletesADeviceThatWasBoundToAnAccount() throws InterruptedException {
        String session = session(admin("bound", null));
        // The account and the device belong to one new provider, passed as id-only objects.
        Map<String, Object> provider = Map.of("id", provider("bound").getId());
        Integer account = (Integer) call(session, HttpMethod.POST, "/admin/rest/account",
                Map.of("login", "bound" + System.nanoTime(), "fullname", "Bound", "provider", provider), Map.class)
                .getBody().get("id");
        // Masks nanoTime to its low 48 bits and prints them as 12 zero-padded hex digits; for
        // example, 0x0000abcdef12 gives 0000abcdef12.
        String uniqueId = String.format("%012x", System.nanoTime() & 0xffffffffffffL);
        Integer device = (Integer) call(session, HttpMethod.POST, "/admin/rest/device", Map.of("uniqueId", uniqueId,
                "provider", provider, "account", Map.of("id", account)), Map.class).getBody().get("id");
        // Binding history is written asynchronously, so this polls up to 100 times at 100 ms,
        // about 10 seconds, for the row to appear before deleting.
        for (int i = 0; i < 100 && bindingHistoryRepository.findAll().stream()
                .noneMatch(binding -> binding.getDevice().getId().equals(device)); i++) {
            Thread.sleep(100);
        }

        // The delete must succeed even though a history row refers to the device.
        assertEquals(HttpStatus.OK, call(session, HttpMethod.DELETE, "/admin/rest/device/" + device, null, Void.class)
                .getStatusCode());
        // The history rows of that device must be removed with it.
        assertTrue(bindingHistoryRepository.findAll().stream().noneMatch(binding -> binding.getDevice().getId().equals(device)));
    }

    @Test
    void deviceAddedByTheUniqueIdOfAnUnattachedOneKeepsTheTagsChosen() {
        String session = session(admin("tagged", null));
        Map<?, ?> tag = call(session, HttpMethod.POST, "/admin/rest/device_tag", Map.of("name", "tagged" + System.nanoTime()),
                Map.class).getBody();
        String uniqueId = String.format("%012x", System.nanoTime() & 0xffffffffffffL);
        // First creates a device with only its unique id, with no provider or account.
        call(session, HttpMethod.POST, "/admin/rest/device", Map.of("uniqueId", uniqueId), Map.class);

        Provider provider = provider("tagged");
        // The second POST reuses that unique id with a provider, an account and tags; the tags
        // sent here must survive.
        Integer device = (Integer) call(session, HttpMethod.POST, "/admin/rest/device", Map.of("uniqueId", uniqueId,
                "provider", Map.of("id", provider.getId()), "account", Map.of("id", account(provider).getId()),
                "deviceTags", List.of(Map.of("id", tag.get("id"), "name", tag.get("name")))), Map.class).getBody().get("id");
        // The tag ids read back must be exactly the one chosen.
        assertEquals(List.of(tag.get("id")), ((List<Map<?, ?>>) call(session, HttpMethod.GET, "/admin/rest/device/" + device,
                null, Map.class).getBody().get("deviceTags")).stream().map(row -> row.get("id")).collect(Collectors.toList()));
    }

    @Test
    void deletesByIdListAsTheClientDoes() {
        String session = session(admin("bulk", null));
        // The channel tag is made through the API and the group through the repository; both are
        // deleted by list.
        Integer tag = (Integer) call(session, HttpMethod.POST, "/admin/rest/channel_tag",
                Map.of("name", "bulk" + System.nanoTime()), Map.class).getBody().get("id");
        // The favorite group is made through the repository at position 100.
        Integer group = favoriteGroup("bulk", 100).getId();
        // Sends DELETE with the id list as the body, the form the client uses for bulk deletes.
        assertEquals(HttpStatus.OK, call(session, HttpMethod.DELETE, "/admin/rest/channel_tag", List.of(tag), Void.class)
                .getStatusCode());
        assertEquals(HttpStatus.OK, call(session, HttpMethod.DELETE, "/admin/rest/favorite_group", List.of(group),
                Void.class).getStatusCode());
    }

    @Test
    void storesThePinAsMd5AndKeepsItWhenNoneIsGiven() {
        String session = session(admin("pin", null));
        Provider provider = provider("pin");
        Map<String, Object> account = new HashMap<>(Map.of("login", "pin" + System.nanoTime(), "fullname", "Pin",
                "provider", Map.of("id", provider.getId())));
        // The password endpoint creates the account and sets its pin, stored as the MD5 of the
        // text.
        Integer id = (Integer) call(session, HttpMethod.POST, "/admin/rest/account/password",
                Map.of("account", account, "pin", "1234"), Map.class).getBody().get("id");
        assertEquals(TvipUtils.md5("1234"), accountRepository.findOne(id).getPinMd5());

        account.put("id", id);
        account.put("fullname", "Changed");
        // A plain save without a pin changes only the fullname.
        call(session, HttpMethod.POST, "/admin/rest/account", account, Map.class);
        // An empty pin keeps the stored hash: after these two saves the fullname is Changed and
        // the pin hash still matches 1234.
        call(session, HttpMethod.POST, "/admin/rest/account/password", Map.of("account", account, "pin", ""), Map.class);
        Account saved = accountRepository.findOne(id);
        assertEquals("Changed", saved.getFullname());
        assertEquals(TvipUtils.md5("1234"), saved.getPinMd5());

        // A non-empty pin replaces the hash.
        call(session, HttpMethod.POST, "/admin/rest/account/password", Map.of("account", account, "pin", "5678"), Map.class);
        assertEquals(TvipUtils.md5("5678"), accountRepository.findOne(id).getPinMd5());
    }

    @Test
    void defaultDeviceLimitIsTheProvidersElseTheGlobalOne() {
        String session = session(admin("limit", null));
        Provider limited = provider("limited");
        // The provider limit of 7 must be returned as the body text "7".
        limited.setDeviceCountPerAccountLimit(7);
        limited = providerRepository.save(limited);
        assertEquals("7", call(session, HttpMethod.GET, "/admin/rest/account/" + account(limited).getId()
                + "/defaultDeviceAccountLimit", null, String.class).getBody());
        // A provider without its own limit falls back to the configured global default.
        assertEquals(String.valueOf(configurationService.getDefaultDeviceCountPerAccountLimit()),
                call(session, HttpMethod.GET, "/admin/rest/account/" + account(provider("unlimited")).getId()
                        + "/defaultDeviceAccountLimit", null, String.class).getBody());
    }

    @Test
    void orderedSaveRenumbersFavoriteGroupsAndRefusesDuplicatePositions() {
        String session = session(admin("order", null));
        FavoriteGroup a = favoriteGroup("a", 1);
        FavoriteGroup b = favoriteGroup("b", 2);
        FavoriteGroup c = favoriteGroup("c", 3);
        String path = "/admin/rest/favorite_group/all/ordered";

        // Sets c=1, a=2 and b=3; positions read back in the order a, b, c give [2, 3, 1].
        call(session, HttpMethod.POST, path, List.of(Map.of("id", c.getId(), "position", 1),
                Map.of("id", a.getId(), "position", 2), Map.of("id", b.getId(), "position", 3)), List.class);
        assertEquals(List.of(2, 3, 1), positions(a, b, c));

        // Two groups at position 5 are refused with 500.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(session, HttpMethod.POST, path,
                List.of(Map.of("id", a.getId(), "position", 5), Map.of("id", b.getId(), "position", 5)), Map.class)
                .getStatusCode());
        // The unchanged positions show that the refused batch wrote none of its rows.
        assertEquals(List.of(2, 3, 1), positions(a, b, c));
    }

    @Test
    void channelTagChangeMarksTheConfigDirtyUntilApplied() throws InterruptedException {
        String session = session(admin("tags", null));
        // Creating a channel tag is enough to mark the config dirty.
        call(session, HttpMethod.POST, "/admin/rest/channel_tag", Map.of("name", "news"), Map.class);
        // The dirty flag is set asynchronously, so this polls for up to about 10 seconds.
        for (int i = 0; i < 100 && !dirty(session); i++) {
            Thread.sleep(100);
        }
        assertTrue(dirty(session));

        Integer version = configurationService.getChannelListVersion();
        // Applying clears the dirty flag and raises the channel list version by exactly one, for
        // example from 41 to 42.
        call(session, HttpMethod.GET, "/admin/rest/channel_tag/apply_config", null, Void.class);
        assertFalse(dirty(session));
        assertEquals(version + 1, configurationService.getChannelListVersion());
    }

    @Test
    void deletesSelectedChannelsThatHaveTags() {
        String session = session(admin("chdel", null));
        Object tagId = call(session, HttpMethod.POST, "/admin/rest/channel_tag", Map.of("name", "deltag"), Map.class)
                .getBody().get("id");
        // The channel carries a tag, which must not block the list delete.
        Integer id = (Integer) call(session, HttpMethod.POST, "/admin/rest/channel", Map.of("displayName", "Del",
                "textName", "del", "tags", List.of(Map.of("id", tagId))), Map.class).getBody().get("id");

        assertEquals(HttpStatus.OK, call(session, HttpMethod.DELETE, "/admin/rest/channel", List.of(id), Void.class)
                .getStatusCode());
        // A 500 on read confirms the channel is gone.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR,
                call(session, HttpMethod.GET, "/admin/rest/channel/" + id, null, Map.class).getStatusCode());
    }

    @Test
    void channelCacheTakesTheLastStateOfAChannelChangedTwiceBeforeApplying() throws InterruptedException {
        String session = session(admin("rename", null));
        // The response body is the saved channel, including its id and its assigned displayNumber.
        Map<String, Object> channel = call(session, HttpMethod.POST, "/admin/rest/channel",
                Map.of("displayName", "Old", "textName", "rename" + System.nanoTime()), Map.class).getBody();
        channel.put("displayName", "New");
        // The body now holds the id, so this POST is an update of the same channel.
        call(session, HttpMethod.POST, "/admin/rest/channel", channel, Map.class);
        // the listeners have queued both changes before they are applied
        awaitListeners();
        call(session, HttpMethod.GET, "/admin/rest/channel/apply_config", null, Void.class);
        // The cache name is the displayNumber, a space, then the displayName: number 42 gives "42
        // New", which proves the later change won.
        assertEquals(channel.get("displayNumber") + " New", channelCacheRepository.getChannelName((Integer) channel.get("id")));
    }

    @Test
    void aChannelDeletedBeforeApplyingStaysOutOfTheCache() throws InterruptedException {
        String session = session(admin("gone", null));
        Integer id = (Integer) call(session, HttpMethod.POST, "/admin/rest/channel",
                Map.of("displayName", "Gone", "textName", "gone" + System.nanoTime()), Map.class).getBody().get("id");
        // Waits for the creation's queued work before deleting, so that both changes are pending
        // when applied.
        awaitListeners();
        call(session, HttpMethod.DELETE, "/admin/rest/channel", List.of(id), Void.class);
        awaitListeners();
        call(session, HttpMethod.GET, "/admin/rest/channel/apply_config", null, Void.class);
        // The cache returns an empty string for a channel it does not hold.
        assertEquals("", channelCacheRepository.getChannelName(id));
    }

    @Test
    void aChannelMovedToTheEndByAnotherChannelsNumberGetsItsNewNumberInTheCache() throws InterruptedException {
        String session = session(admin("move", null));
        // Two new channels are created, and each is given its own number on creation.
        Map<String, Object> moved = call(session, HttpMethod.POST, "/admin/rest/channel",
                Map.of("displayName", "Moved", "textName", "moved" + System.nanoTime()), Map.class).getBody();
        Map<String, Object> taking = call(session, HttpMethod.POST, "/admin/rest/channel",
                Map.of("displayName", "Taking", "textName", "taking" + System.nanoTime()), Map.class).getBody();
        // Example: moved got 50 and taking got 51; asking for 50 makes taking displace moved.
        taking.put("displayNumber", moved.get("displayNumber"));
        call(session, HttpMethod.POST, "/admin/rest/channel", taking, Map.class);
        awaitListeners();
        call(session, HttpMethod.GET, "/admin/rest/channel/apply_config", null, Void.class);
        // The moved channel's number is read back from the API after applying.
        Object number = call(session, HttpMethod.GET, "/admin/rest/channel/" + moved.get("id"), null, Map.class).getBody()
                .get("displayNumber");
        assertNotEquals(moved.get("displayNumber"), number);
        // The cache must show that new number together with the name.
        assertEquals(number + " Moved", channelCacheRepository.getChannelName((Integer) moved.get("id")));
    }

    @Test
    void theImageUploadReplyMayBeReadInAFrameOfTheClient() {
        String session = session(admin("upload", null));
        // Multipart upload of a test PNG under the temporary key logo.
        ResponseEntity<String> reply = call(session, HttpMethod.POST, "/admin/rest/image/upload_image?tmpKey=logo",
                new LinkedMultiValueMap<>(Map.of("file", List.of(new ClassPathResource("tmdb/t/p/original/poster-101.png")))),
                String.class);
        // a frame of the client shows it as it is
        assertEquals("SAMEORIGIN", reply.getHeaders().getFirst("X-Frame-Options"));
        // The body is JSON text served as HTML, giving dimensions of 20 by 30 and the size figure
        // returned for this file.
        assertTrue(reply.getHeaders().getContentType().isCompatibleWith(MediaType.TEXT_HTML));
        assertEquals("{\"width\":20,\"height\":30,\"size\":87}", reply.getBody());
    }

    @Test
    void anImageResizedTwiceForTheAdminIsStoredOnce() throws IOException {
        Image image = new Image();
        // Stores the file bytes and creates an Image row pointing at them, rather than going
        // through the upload endpoint.
        image.setFileId(fileStorageService.store(new ClassPathResource("tmdb/t/p/original/poster-101.png").getInputStream().readAllBytes()));
        // The dimensions are set by hand to match the 20 by 30 file.
        image.setWidth(20);
        image.setHeight(30);
        image = imageRepository.save(image);
        // 10 by 15 is exactly half of 20 by 30, so the kept aspect ratio fits with no free space;
        // this mode is built with addToCache true.
        Long first = imageUtils.convert(image, new Dimension(10, 15), ImageMode.KEEP_ASPECT_NO_MATCH_SIZE).getFileId();
        // The same file id on the second call shows the first result was reused, not stored again.
        assertEquals(first, imageUtils.convert(image, new Dimension(10, 15), ImageMode.KEEP_ASPECT_NO_MATCH_SIZE).getFileId());
    }

    @Test
    void listsEveryChannelNumberCellWithoutALimit() {
        String session = session(admin("cells", null));
        // limit=0 asks for no limit, so every row must come back.
        Map<?, ?> page = call(session, HttpMethod.GET, "/admin/rest/channel/channel_number_grid?offset=0&limit=0", null,
                Map.class).getBody();
        // A data size equal to totalLength proves nothing was cut off.
        assertEquals(((Number) page.get("totalLength")).intValue(), ((List<?>) page.get("data")).size());
    }

    @Test
    void newChannelGivenATakenDisplayNumberMovesTheChannelHoldingIt() {
        String session = session(admin("taken", null));
        Map<?, ?> first = call(session, HttpMethod.POST, "/admin/rest/channel", Map.of("displayName", "Taken",
                "textName", "taken" + System.nanoTime()), Map.class).getBody();
        Object number = first.get("displayNumber");

        // The second channel asks for the number the first one holds.
        ResponseEntity<Map> second = call(session, HttpMethod.POST, "/admin/rest/channel", Map.of("displayName", "Taker",
                "textName", "taker" + System.nanoTime(), "displayNumber", number), Map.class);
        // The save succeeds with 200 instead of a conflict, and the new channel gets that number.
        assertEquals(HttpStatus.OK, second.getStatusCode());
        assertEquals(number, second.getBody().get("displayNumber"));
        // The first channel has been given another number.
        assertNotEquals(number, call(session, HttpMethod.GET, "/admin/rest/channel/" + first.get("id"), null, Map.class)
                .getBody().get("displayNumber"));
    }

    @Test
    void boxesOfADisabledProviderAreRefusedOnTheDomainJustAddedToIt() {
        Provider provider = provider("off");
        // The provider is disabled before its domain is added.
        provider.setEnabled(false);
        providerRepository.save(provider);
        // The nanoTime in the domain ensures no earlier row has it.
        String domain = "off" + System.nanoTime() + ".example";
        call(session(admin("off", null)), HttpMethod.POST, "/admin/rest/provider_domain",
                Map.of("domain", domain, "provider", Map.of("id", provider.getId())), Map.class);
        HttpHeaders headers = new HttpHeaders();
        // The request arrives on the new domain through the Host header, with a device-uid header
        // set.
        headers.set(HttpHeaders.HOST, domain);
        headers.set("device-uid", domain);
        // The provisioning request answers 401 for a provider that is disabled.
        assertEquals(HttpStatus.UNAUTHORIZED, rest.exchange("/prov/tvip_provision.xml", HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getStatusCode());
    }

    private boolean dirty(String session) {
        // Unboxes the Boolean body, so an empty reply would throw NullPointerException.
        return call(session, HttpMethod.GET, "/admin/rest/channel_tag/check_config_dirty", null, Boolean.class).getBody();
    }

    private Account account(Provider provider) {
        Account account = new Account();
        // Unique login; every account made here belongs to the given provider.
        account.setLogin("limit" + System.nanoTime());
        account.setFullname("Limit");
        account.setProvider(provider);
        return accountRepository.save(account);
    }

    private FavoriteGroup favoriteGroup(String name, int position) {
        // The favorite group is saved straight to the repository at the given position.
        FavoriteGroup favoriteGroup = new FavoriteGroup();
        favoriteGroup.setName(name);
        favoriteGroup.setPosition(position);
        return favoriteGroupRepository.save(favoriteGroup);
    }

    private List<Integer> positions(FavoriteGroup... favoriteGroups) {
        // Positions are reread from the repository, in argument order.
        return Arrays.stream(favoriteGroups).map(group -> favoriteGroupRepository.findOne(group.getId()).getPosition())
                .collect(Collectors.toList());
    }

    private void awaitListeners() throws InterruptedException {
        // Waits while the executor has more tasks than completed ones, for at most 50 rounds of
        // 100 ms, about 5 seconds. After that it returns without failing and leaves the assertions
        // to decide.
        for (int i = 0; i < 50 && taskExecutor.getThreadPoolExecutor().getTaskCount()
                > taskExecutor.getThreadPoolExecutor().getCompletedTaskCount(); i++) {
            Thread.sleep(100);
        }
    }
}
