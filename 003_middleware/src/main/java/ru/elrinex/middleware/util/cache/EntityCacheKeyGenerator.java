/*
 * Builds string cache keys by filling fixed format strings with the values that identify an
 * entity. Equal inputs therefore give equal keys, and each entity kind has its own prefix. Most
 * keys embed ids, dimensions or epoch milliseconds directly. The two subscription keys instead
 * embed an MD5 digest of a sorted id list from getListHash. The four list keys are constants that
 * take no arguments.
 */
package ru.elrinex.middleware.util.cache;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.util.DigitalContentType;
import ru.elrinex.middleware.util.image.ImageMode;

@Component
public class EntityCacheKeyGenerator {

    /**
     * Values fill in this order: id, width, height, image type, then the mode's code. For example,
     * id 7 at 200x100 with type png gives "IMG 7 x 200 x 100 x png x " followed by the code.
     */
    private static final String IMAGE_KEY_FORMAT = "IMG %d x %d x %d x %s x %s";
    private static final String EPG_KEY_FORMAT = "EPG %d x %d";
    /**
     * This shares the "EPG " prefix with the full EPG key but takes a string hash instead of a
     * numeric id.
     */
    private static final String SHORT_EPG_KEY_FORMAT = "EPG %s x %d";
    private static final String CHANNEL_KEY_FORMAT = "CHANNEL %d";
    private static final String CHANNEL_TAG_KEY_FORMAT = "CHANNEL TAG %d";
    private static final String CONFIG_ITEM_KEY_FORMAT = "CONFIG ITEM %s";
    private static final String TARIFF_KEY_FORMAT = "TARIFF %d";
    private static final String PROVIDER_FREE_CHANNEL_KEY_FORMAT = "PROVIDER FREE CHANNEL %d %d";
    private static final String PROVIDER_FREE_TARIFF_KEY_FORMAT = "PROVIDER FREE %d";
    private static final String ACCOUNT_SUBSCRIPTIONS_KEY_FORMAT = "ACCOUNT SUBSCRIPTIONS %s";
    private static final String DEVICE_SUBSCRIPTIONS_KEY_FORMAT = "DEVICE SUBSCRIPTIONS %s";
    private static final String DEVICE_INFO_KEY_FORMAT = "DEVICE INFO %s";
    /**
     * The content type is printed through its string form, and a null Integer in any %d slot is
     * printed as "null" rather than failing.
     */
    private static final String CHANNEL_MEDIA_DATA_KEY_FORMAT = "MEDIA DATA %d x %s x %d x %d";

    /**
     * Each of these keys names one cached whole collection, so it needs no parameters.
     */
    private static final String AGE_GROUPS_LIST_KEY_FORMAT = "AGE GROUPS";
    private static final String AGE_GROUPS_DTO_LIST_KEY_FORMAT = "AGE GROUPS DTO";
    private static final String CAS_CONFIGS_DTO_LIST_KEY_FORMAT = "CAS CONFIGS DTO";
    private static final String MEDIA_TYPE_SELECTION_RULES_KEY_FORMAT = "MEDIA TYPE SELECTION RULES";

    public String generateImageKey(int id, Dimension dimension, String imageType, ImageMode imageMode) {
        // The dimension and image mode must be non-null, since their fields and method are read
        // directly.
        return String.format(IMAGE_KEY_FORMAT, id, dimension.width, dimension.height, imageType, imageMode.getCode());
    }

    public String generateEpgKey(int id, Date date) {
        // Keying on getTime makes the key exact to the millisecond, so two times on the same day
        // give different keys.
        return String.format(EPG_KEY_FORMAT, id, date.getTime());
    }

    public String generateShortEpgKey(String hash, Date date) {
        return String.format(SHORT_EPG_KEY_FORMAT, hash, date.getTime());
    }

    public String generateChannelKey(Integer id) {
        return String.format(CHANNEL_KEY_FORMAT, id);
    }

    public String generateChannelTagKey(Integer id) {
        return String.format(CHANNEL_TAG_KEY_FORMAT, id);
    }

    public String generateConfigItemKey(String name) {
        return String.format(CONFIG_ITEM_KEY_FORMAT, name);
    }

    public String generateTariffKey(Integer id) {
        return String.format(TARIFF_KEY_FORMAT, id);
    }

    public String generateDeviceInfoKey(String uniqueId) {
        return String.format(DEVICE_INFO_KEY_FORMAT, uniqueId);
    }

    public String generateChannelMediaDataKey(Integer channelId, DigitalContentType type, Integer mediaId, Integer mediaServerId) {
        return String.format(CHANNEL_MEDIA_DATA_KEY_FORMAT, channelId, type, mediaId, mediaServerId);
    }

    public String generateProviderFreeChannelKey(Integer providerId, Integer deviceTypeId) {
        return String.format(PROVIDER_FREE_CHANNEL_KEY_FORMAT, providerId, deviceTypeId);
    }

    public String generateProviderFreeTariffKey(Integer providerId) {
        return String.format(PROVIDER_FREE_TARIFF_KEY_FORMAT, providerId);
    }

    public String generateAccountSubscriptionsKey(List<Integer> ids) {
        // A null or empty list makes getListHash return null, which %s prints, giving "ACCOUNT
        // SUBSCRIPTIONS null".
        return String.format(ACCOUNT_SUBSCRIPTIONS_KEY_FORMAT, this.getListHash(ids));
    }

    public String generateDeviceSubscriptionsKey(List<Integer> ids) {
        return String.format(DEVICE_SUBSCRIPTIONS_KEY_FORMAT, this.getListHash(ids));
    }

    public String generateAgeGroupsKey() {
        return AGE_GROUPS_LIST_KEY_FORMAT;
    }

    public String generateDtoAgeGroupsKey() {
        return AGE_GROUPS_DTO_LIST_KEY_FORMAT;
    }

    public String generateDtoCasConfigsKey() {
        return CAS_CONFIGS_DTO_LIST_KEY_FORMAT;
    }

    public String generateMediaTypeSelectionRulesKey() {
        return MEDIA_TYPE_SELECTION_RULES_KEY_FORMAT;
    }

    /**
     * Returns the lowercase hex MD5 of the ids joined with trailing semicolons, or null for a null
     * or empty list. Sorting first makes the hash independent of input order, but the caller's
     * list must support sort.
     */
    public String getListHash(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) return null;

        // Sorts the given list in place before hashing
        ids.sort(Integer::compareTo);

        StringBuilder sb = new StringBuilder();
        // For example, [3, 1, 2] is sorted to [1, 2, 3] and becomes "1;2;3;" before hashing.
        ids.forEach(integer -> sb.append(integer).append(";"));
        return DigestUtils.md5Hex(sb.toString());
    }
}
