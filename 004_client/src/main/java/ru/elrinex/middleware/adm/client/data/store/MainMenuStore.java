/*
 * Builds the admin console's fixed navigation tree once, at construction. The tree holds a home
 * link at the root, followed by eight folders, each holding link items that carry two strings, a
 * localized caption and an icon. Nodes are keyed through BaseMenuItemProperties.key(), so keys
 * must be unique across the whole tree. Each folder's children are collected first; the folder is
 * then added as a root and its children attached under it. The order of the add calls fixes the
 * order shown.
 */
package ru.elrinex.middleware.adm.client.data.store;

import com.google.inject.Inject;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.TreeStore;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.model.menu.BaseMenuItem;
import ru.elrinex.middleware.adm.client.data.model.menu.BaseMenuItemProperties;
import ru.elrinex.middleware.adm.client.data.model.menu.FolderMenuItem;
import ru.elrinex.middleware.adm.client.data.model.menu.LinkMenuItem;
import ru.elrinex.middleware.adm.client.resources.icon.AdmIconResources;

public class MainMenuStore extends TreeStore<BaseMenuItem> {

    @Inject
    public MainMenuStore(BaseMenuItemProperties baseMenuItemProperties,
                         AdmMessages messages,
                         AdmIconResources resources) {
        // TreeStore looks models up by this key, so two items with the same key anywhere in the
        // tree would clash.
        super(baseMenuItemProperties.key());
        // Items built from here on live only in folder objects; nothing appears in the store until
        // the add calls at the end.
        FolderMenuItem accountsAndDevices = new FolderMenuItem("accounts_and_devices_folder",
                messages.mainMenu_accountsAndDevicesFolder(),
                resources.clients());
        // addChild order is kept in the folder's child list, and that list is later passed to the
        // store as is, so it sets the display order within the folder.
        accountsAndDevices.addChild(new LinkMenuItem("accounts", "accounts",
                messages.mainMenu_accounts(),
                resources.administrator()));
        accountsAndDevices.addChild(new LinkMenuItem("account_tags", "account_tags",
                messages.mainMenu_accountTags(),
                resources.vodTag()));
        accountsAndDevices.addChild(new LinkMenuItem("devices", "devices",
                messages.mainMenu_devices(),
                resources.device()));
        accountsAndDevices.addChild(new LinkMenuItem("device_tags", "device_tags",
                messages.mainMenu_deviceTags(),
                resources.vodTag()));
        FolderMenuItem channelsFolder = new FolderMenuItem("channels_folder",
                messages.mainMenu_channelsFolder(),
                resources.channels());
        channelsFolder.addChild(new LinkMenuItem("channels", "channels",
                messages.mainMenu_channels(),
                resources.tv()));
        channelsFolder.addChild(new LinkMenuItem("channel_types", "channel_types",
                messages.mainMenu_channelTypes(),
                resources.quality()));
        channelsFolder.addChild(new LinkMenuItem("channel_tags", "channel_tags",
                messages.mainMenu_channelTags(),
                resources.vodTag()));
        channelsFolder.addChild(new LinkMenuItem("favorite_groups", "favorite_groups",
                messages.mainMenu_favoriteGroups(),
                resources.favorite()));
        channelsFolder.addChild(new LinkMenuItem("device_stat_channel", "device_stat_channel",
                messages.mainMenu_channelStatistics(),
                resources.pack()));
        FolderMenuItem tarifsFolder = new FolderMenuItem("tarifs_folder",
                messages.mainMenu_tarifsFolder(),
                resources.pack());
        tarifsFolder.addChild(new LinkMenuItem("tarifs", "tarifs",
                messages.mainMenu_tarifs(),
                resources.pack()));
        tarifsFolder.addChild(new LinkMenuItem("tarif_tags", "tarif_tags",
                messages.mainMenu_tarifTags(),
                resources.pallet()));
        FolderMenuItem epgFolder = new FolderMenuItem("epg_folder",
                messages.mainMenu_epgFolder(),
                resources.epg());
        epgFolder.addChild(new LinkMenuItem("epg_events", "epg_events",
                messages.mainMenu_epgEvents(),
                resources.epg()));
        epgFolder.addChild(new LinkMenuItem("epg_sources", "epg_sources",
                messages.mainMenu_epgSources(),
                resources.epg()));
        FolderMenuItem settingsFolder = new FolderMenuItem("settings_folder",
                messages.mainMenu_settingsFolder(),
                resources.verticalSettingsMixer());
        settingsFolder.addChild(new LinkMenuItem("admins", "admins",
                messages.mainMenu_admins(),
                resources.administrator()));
        settingsFolder.addChild(new LinkMenuItem("age_groups", "age_groups",
                messages.mainMenu_ageGroups(),
                resources.age()));
        settingsFolder.addChild(new LinkMenuItem("device_types", "device_types",
                messages.mainMenu_deviceTypes(),
                resources.devices()));
        settingsFolder.addChild(new LinkMenuItem("providers", "providers",
                messages.mainMenu_providers(),
                resources.provider()));
        settingsFolder.addChild(new LinkMenuItem("provider_networks", "provider_networks",
                messages.mainMenu_providerNetworks(),
                resources.network()));
        settingsFolder.addChild(new LinkMenuItem("provider_domains", "provider_domains",
                messages.mainMenu_providerDomains(),
                resources.domain()));
        settingsFolder.addChild(new LinkMenuItem("right_holders", "right_holders",
                messages.mainMenu_rightHolders(),
                resources.copyright()));
        settingsFolder.addChild(new LinkMenuItem("right_holder_contracts", "right_holder_contracts",
                messages.mainMenu_rightHolderContracts(),
                resources.contract()));
        settingsFolder.addChild(new LinkMenuItem("config_items", "config_items",
                messages.mainMenu_configItems(),
                resources.settings()));
        settingsFolder.addChild(new LinkMenuItem("remote_vnc_sessions", "remote_vnc_sessions",
                messages.mainMenu_remoteVncSessions(),
                resources.remoteControl()));
        settingsFolder.addChild(new LinkMenuItem("cas_configs", "cas_configs",
                messages.mainMenu_casConfigs(),
                resources.lock()));
        settingsFolder.addChild(new LinkMenuItem("cas_servers", "cas_servers",
                messages.mainMenu_casServers(),
                resources.casServer()));
        FolderMenuItem vodFolder = new FolderMenuItem("vod_folder",
                messages.mainMenu_vodFolder(),
                resources.movie());
        // Unlike most entries, the two strings differ here ("vod_content" and "vod_contents").
        // They are separate values, so neither can be derived from the other.
        vodFolder.addChild(new LinkMenuItem("vod_content", "vod_contents",
                messages.mainMenu_vodContent(),
                resources.movieProjector()));
        vodFolder.addChild(new LinkMenuItem("vod_content_categories", "vod_content_categories",
                messages.mainMenu_VodContentCategories(),
                resources.category()));
        vodFolder.addChild(new LinkMenuItem("tags", "tags",
                messages.mainMenu_tags(),
                resources.vodTag()));
        vodFolder.addChild(new LinkMenuItem("tag_lists", "tag_lists",
                messages.mainMenu_tagLists(),
                resources.reportCard()));
        vodFolder.addChild(new LinkMenuItem("persons", "persons",
                messages.mainMenu_persons(),
                resources.actor()));
        vodFolder.addChild(new LinkMenuItem("person_roles", "person_roles",
                messages.mainMenu_personRoles(),
                resources.actor()));
        FolderMenuItem provisioningFolder = new FolderMenuItem("provisioning_folder",
                messages.mainMenu_provisioning(),
                resources.vodTag());
        // Here the two strings differ in more than a suffix ("provisioning_profiles" and
        // "provisioning_schemes").
        provisioningFolder.addChild(new LinkMenuItem("provisioning_profiles", "provisioning_schemes",
                messages.mainMenu_provisioningProfiles(),
                resources.domain()));
        provisioningFolder.addChild(new LinkMenuItem("provisioning_color_schemes", "provisioning_color_schemes",
                messages.mainMenu_provisioningColorSchemes(),
                resources.vodTag()));
        FolderMenuItem mediaFolder = new FolderMenuItem("media_folder",
                messages.mainMenu_media(),
                resources.quality());
        mediaFolder.addChild(new LinkMenuItem("media", "media",
                messages.mainMenu_mediaList(),
                resources.domain()));
        // The strings differ by a trailing "s", as in the rule link below.
        mediaFolder.addChild(new LinkMenuItem("media_server", "media_servers",
                messages.mainMenu_mediaServers(),
                resources.pallet()));
        mediaFolder.addChild(new LinkMenuItem("media_type_selection_rule", "media_type_selection_rules",
                messages.mainMenu_mediaRules(),
                resources.contract()));


        //Заполнение хранилища
        add(new LinkMenuItem("home", "home", messages.mainMenu_home(), resources.retroTv()));
        // The folder must already be in the store before children can be attached under it, which
        // is why each folder's own add comes before the child add.
        add(accountsAndDevices);
        // FolderMenuItem has no store reference, so addChild only filled its own list; this call
        // is what places those items in the tree beneath the folder.
        add(accountsAndDevices, accountsAndDevices.getChildren());
        add(channelsFolder);
        add(channelsFolder, channelsFolder.getChildren());
        add(tarifsFolder);
        add(tarifsFolder, tarifsFolder.getChildren());
        add(epgFolder);
        add(epgFolder, epgFolder.getChildren());
        add(settingsFolder);
        add(settingsFolder, settingsFolder.getChildren());
        add(vodFolder);
        add(vodFolder, vodFolder.getChildren());
        add(provisioningFolder);
        add(provisioningFolder, provisioningFolder.getChildren());
        add(mediaFolder);
        // The media folder is added last, so it appears last among the roots.
        add(mediaFolder, mediaFolder.getChildren());
    }

    /**
     * Returns the provider given in the constructor, BaseMenuItemProperties.key(), unchanged.
     */
    @Override
    public ModelKeyProvider<? super BaseMenuItem> getKeyProvider() {
        return super.getKeyProvider();
    }
}
