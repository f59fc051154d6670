/*
 * Bundles the injection modules of each admin-console section, plus the login widget, into one
 * presenter module, so installing it brings in all of their bindings at once. configure only calls
 * install, once per sub-module, and the sub-modules do the actual binding.
 */
package ru.elrinex.middleware.adm.client.application.place;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

import ru.elrinex.middleware.adm.client.application.place.account_tag.AccountTagsModule;
import ru.elrinex.middleware.adm.client.application.place.accounts.AccountsModule;
import ru.elrinex.middleware.adm.client.application.place.admins.AdminsModule;
import ru.elrinex.middleware.adm.client.application.place.age_groups.AgeGroupsModule;
import ru.elrinex.middleware.adm.client.application.place.cas_configs.CasConfigModule;
import ru.elrinex.middleware.adm.client.application.place.cas_servers.CasServerModule;
import ru.elrinex.middleware.adm.client.application.place.channel_tags.ChannelTagsModule;
import ru.elrinex.middleware.adm.client.application.place.channel_types.ChannelTypesModule;
import ru.elrinex.middleware.adm.client.application.place.channels.ChannelsModule;
import ru.elrinex.middleware.adm.client.application.place.config_items.ConfigItemsModule;
import ru.elrinex.middleware.adm.client.application.place.device_stat_channel.DeviceStatChannelModule;
import ru.elrinex.middleware.adm.client.application.place.device_tag.DeviceTagsModule;
import ru.elrinex.middleware.adm.client.application.place.device_types.DeviceTypesModule;
import ru.elrinex.middleware.adm.client.application.place.devices.DevicesModule;
import ru.elrinex.middleware.adm.client.application.place.dvr_servers.DvrServersModule;
import ru.elrinex.middleware.adm.client.application.place.epg_events.EpgEventsModule;
import ru.elrinex.middleware.adm.client.application.place.epg_source_channels.EpgSourceChannelsModule;
import ru.elrinex.middleware.adm.client.application.place.epg_sources.EpgSourcesModule;
import ru.elrinex.middleware.adm.client.application.place.favorite_groups.FavoriteGroupsModule;
import ru.elrinex.middleware.adm.client.application.place.home.HomeModule;
import ru.elrinex.middleware.adm.client.application.place.media.media.MediaModule;
import ru.elrinex.middleware.adm.client.application.place.media.media_servers.MediaServersModule;
import ru.elrinex.middleware.adm.client.application.place.media.media_type_selection_rules.MediaTypeSelectionRulesModule;
import ru.elrinex.middleware.adm.client.application.place.provider_domains.ProviderDomainsModule;
import ru.elrinex.middleware.adm.client.application.place.provider_networks.ProviderNetworksModule;
import ru.elrinex.middleware.adm.client.application.place.providers.ProvidersModule;
import ru.elrinex.middleware.adm.client.application.place.provisioning.color_scheme.ColorSchemesModule;
import ru.elrinex.middleware.adm.client.application.place.provisioning.protocol.ProtocolsModule;
import ru.elrinex.middleware.adm.client.application.place.provisioning.provisoning_scheme.ProvisioningSchemesModule;
import ru.elrinex.middleware.adm.client.application.place.right_holder_contracts.RightHolderContractModule;
import ru.elrinex.middleware.adm.client.application.place.right_holders.RightHolderModule;
import ru.elrinex.middleware.adm.client.application.place.tarif_tags.TarifTagsModule;
import ru.elrinex.middleware.adm.client.application.place.tarifs.TarifsModule;
import ru.elrinex.middleware.adm.client.application.place.vnc_session_history.VncSessionHistoryModule;
import ru.elrinex.middleware.adm.client.application.place.vod.person_role.PersonRolesModule;
import ru.elrinex.middleware.adm.client.application.place.vod.persons.PersonsModule;
import ru.elrinex.middleware.adm.client.application.place.vod.tag_lists.TagListsModule;
import ru.elrinex.middleware.adm.client.application.place.vod.tags.TagsModule;
import ru.elrinex.middleware.adm.client.application.place.vod.vod_content_categories.VodContentCategoriesModule;
import ru.elrinex.middleware.adm.client.application.place.vod.vod_contents.VodContentsModule;
import ru.elrinex.middleware.adm.client.application.widget.login.LoginModule;

public class PlaceModule extends AbstractPresenterModule {

	/**
	 * A section whose module is not installed here gets none of its bindings from this module, so
	 * each new section needs its own line. The injector rejects one key bound by two different
	 * sub-modules, so a new module must not rebind something an existing one already covers.
	 */
	@Override
	protected void configure() {
        // The order of install calls does not change which bindings exist, and the sections are
        // grouped rather than sorted.
        install(new ChannelTypesModule());
        // The login module comes from the widget package rather than the place package, yet is
        // installed alongside the places.
        install(new LoginModule());
        install(new HomeModule());
        // Channel, account and device sections, followed by channel tags and favourite groups.
        install(new ChannelsModule());
        install(new AccountsModule());
        install(new DevicesModule());
        install(new ChannelTagsModule());
        install(new FavoriteGroupsModule());
        // Tariff sections and the two EPG sections for events and source channels.
        install(new TarifsModule());
        install(new TarifTagsModule());
        install(new EpgEventsModule());
        install(new EpgSourceChannelsModule());
        // Administrator, age group and device type sections.
        install(new AdminsModule());
        install(new AgeGroupsModule());
        install(new DeviceTypesModule());
        // Provider section with its network and domain sections, then right holders and their
        // contracts.
        install(new ProvidersModule());
        install(new ProviderNetworksModule());
        install(new ProviderDomainsModule());
        install(new RightHolderModule());
        install(new RightHolderContractModule());
        // Configuration items, VNC session history and the two CAS sections for configs and
        // servers.
        install(new ConfigItemsModule());
        install(new VncSessionHistoryModule());
        install(new CasConfigModule());
        install(new CasServerModule());
        // EPG sources and DVR servers, installed apart from the EPG sections above.
        install(new EpgSourcesModule());
        install(new DvrServersModule());
        // VOD sections: persons, person roles, tags, tag lists, contents and content categories,
        // all from the vod package.
        install(new PersonsModule());
        install(new PersonRolesModule());
        install(new TagsModule());
        install(new TagListsModule());
        install(new VodContentsModule());
        install(new VodContentCategoriesModule());
        // Account and device tag sections, installed apart from the channel and tariff tag
        // modules.
        install(new AccountTagsModule());
        install(new DeviceTagsModule());
        // Provisioning sections for provisioning schemes, colour schemes and protocols.
        install(new ProvisioningSchemesModule());
        install(new ColorSchemesModule());
        install(new ProtocolsModule());
        // Device channel statistics section.
        install(new DeviceStatChannelModule());
        // Media sections: media items, media servers and media type selection rules, all from the
        // media package.
        install(new MediaModule());
        install(new MediaServersModule());
        install(new MediaTypeSelectionRulesModule());
	}

}
