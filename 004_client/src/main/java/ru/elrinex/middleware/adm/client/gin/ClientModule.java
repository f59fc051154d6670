/*
 * Gin wiring of the admin client. configure installs the GWTP place defaults and the REST dispatch
 * through which resource delegates such as SecurityManager's reach the server, binds the message
 * bundle and adds the application module; the provider method builds the one EntityClassFactory
 * that every injection point shares. Gin reads this module once when it builds the injector, so a
 * binding added or changed here affects the whole client.
 */
package ru.elrinex.middleware.adm.client.gin;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.gwtplatform.dispatch.rest.client.RestApplicationPath;
import com.gwtplatform.dispatch.rest.client.gin.RestDispatchAsyncModule;
import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;
import com.gwtplatform.mvp.client.gin.DefaultModule;

import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ApplicationModule;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.AccountTag;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.ChannelType;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.DeviceTag;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.FavoriteGroup;
import ru.elrinex.middleware.model.InputUrl;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.model.RightHolder;
import ru.elrinex.middleware.model.RightHolderContract;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.model.VncSessionHistory;
import ru.elrinex.middleware.model.command.GetLogsCommand;
import ru.elrinex.middleware.model.command.GetScreenshotCommand;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;
import ru.elrinex.middleware.model.dvrserver.DvrServerFlussonic;
import ru.elrinex.middleware.model.media.FlussonicMediaServer;
import ru.elrinex.middleware.model.media.HttpMediaServer;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.model.media.MulticastMediaServer;
import ru.elrinex.middleware.model.provisioning.ColorScheme;
import ru.elrinex.middleware.model.provisioning.Protocol;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.TagList;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentCategory;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.model.vod.VodContentItem;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;

/**
 * Gin root module of the admin client (named in Adm.gwt.xml beside PlaceModule): GWTP defaults with the home place,
 * the REST dispatch and the application module.
 */
public class ClientModule extends AbstractPresenterModule {

    /**
     * Each install and bind here is read once by Gin; binding the same type twice, here or in an
     * installed module, makes the injector fail to build.
     */
    @Override
    protected void configure() {
        // All three GWTP fallbacks point to the home token: an empty history token opens the
        // default place, a token no presenter knows opens the error place, and a place whose
        // gatekeeper refuses access opens the unauthorized place, so in each case the admin lands
        // on home instead of a blank page.
        install(new DefaultModule.Builder()
                .defaultPlace("home")
                .errorPlace("home")
                .unauthorizedPlace("home")
                .build());
        // The REST dispatch with its default settings; without it the ResourceDelegate that
        // SecurityManager injects would have no implementation to bind to.
        install(new RestDispatchAsyncModule.Builder().build());
        // The resources carry absolute paths (/admin/rest/...): they are called on the server the page came from.
        bindConstant().annotatedWith(RestApplicationPath.class).to("");

        // One AdmMessages for the whole client; without Singleton every injection would create a
        // fresh bundle.
        bind(AdmMessages.class).in(Singleton.class);
        // Code that asks for the library type GMessages gets that same AdmMessages instance,
        // because the linked binding follows the singleton scope declared for AdmMessages on the
        // line before.
        bind(GMessages.class).to(AdmMessages.class);

        // Brings in the presenters and views; Gin merges its bindings with those above, so the
        // order of the installs does not matter.
        install(new ApplicationModule());
    }

    /**
     * The classes that grids, row editors and the command and media server menus create (GWT has no reflection).
     */
    @Provides
    @Singleton
    EntityClassFactory entityClassFactory() {
        // Each register pairs a class with a constructor reference, which stands in for the
        // reflection GWT lacks, and returns the factory so the calls chain; the result of the last
        // call is what Gin stores. A model class missing from this chain gives the grids, row
        // editors and menus nothing to create it with, so a new entity type these widgets make
        // needs its own line here. Because of Singleton this chain runs once, and all injection
        // points see the same registrations.
        return new EntityClassFactory()
                .register(Account.class, Account::new)
                .register(AccountSubscription.class, AccountSubscription::new)
                .register(AccountTag.class, AccountTag::new)
                .register(Admin.class, Admin::new)
                .register(AgeGroup.class, AgeGroup::new)
                .register(CasConfig.class, CasConfig::new)
                .register(CasServer.class, CasServer::new)
                .register(Channel.class, Channel::new)
                .register(ChannelTag.class, ChannelTag::new)
                .register(ChannelType.class, ChannelType::new)
                .register(Device.class, Device::new)
                .register(DeviceSubscription.class, DeviceSubscription::new)
                .register(DeviceTag.class, DeviceTag::new)
                .register(DeviceType.class, DeviceType::new)
                .register(EpgEvent.class, EpgEvent::new)
                .register(EpgSource.class, EpgSource::new)
                .register(EpgSourceChannel.class, EpgSourceChannel::new)
                .register(FavoriteGroup.class, FavoriteGroup::new)
                .register(InputUrl.class, InputUrl::new)
                .register(Provider.class, Provider::new)
                .register(ProviderDomain.class, ProviderDomain::new)
                .register(ProviderFreeChannel.class, ProviderFreeChannel::new)
                .register(ProviderNetwork.class, ProviderNetwork::new)
                .register(RightHolder.class, RightHolder::new)
                .register(RightHolderContract.class, RightHolderContract::new)
                .register(Tarif.class, Tarif::new)
                .register(TarifTag.class, TarifTag::new)
                .register(VncSessionHistory.class, VncSessionHistory::new)
                .register(GetLogsCommand.class, GetLogsCommand::new)
                .register(GetScreenshotCommand.class, GetScreenshotCommand::new)
                .register(MessageCommand.class, MessageCommand::new)
                .register(RefreshChannelListCommand.class, RefreshChannelListCommand::new)
                .register(ReloadCommand.class, ReloadCommand::new)
                .register(RestartCommand.class, RestartCommand::new)
                .register(StartApplicationCommand.class, StartApplicationCommand::new)
                .register(StartVncReverseCommand.class, StartVncReverseCommand::new)
                .register(SwitchToChannelCommand.class, SwitchToChannelCommand::new)
                .register(DvrServerFlussonic.class, DvrServerFlussonic::new)
                .register(FlussonicMediaServer.class, FlussonicMediaServer::new)
                .register(HttpMediaServer.class, HttpMediaServer::new)
                .register(Media.class, Media::new)
                .register(MulticastMediaServer.class, MulticastMediaServer::new)
                .register(MediaTypeSelectionRule.class, MediaTypeSelectionRule::new)
                .register(ColorScheme.class, ColorScheme::new)
                .register(Protocol.class, Protocol::new)
                .register(ProvisioningScheme.class, ProvisioningScheme::new)
                .register(Person.class, Person::new)
                .register(PersonRole.class, PersonRole::new)
                .register(Tag.class, Tag::new)
                .register(TagList.class, TagList::new)
                .register(VodContent.class, VodContent::new)
                .register(VodContentCategory.class, VodContentCategory::new)
                .register(VodContentGroup.class, VodContentGroup::new)
                .register(VodContentItem.class, VodContentItem::new)
                .register(VodContentPersonLink.class, VodContentPersonLink::new);
    }
}
