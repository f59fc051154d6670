package ru.elrinex.middleware.adm.client.application.util;

import com.google.inject.Inject;

import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.command.GetLogsCommand;
import ru.elrinex.middleware.model.command.GetScreenshotCommand;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;

/**
 * Registers, once at start-up (an eager singleton of AccountsModule), how to make the entities the
 * account, admin, device and device type grids add and the commands the command menu creates.
 */
public class SubscriberEntityClasses {

    @Inject
    SubscriberEntityClasses(EntityClassFactory entityClassFactory) {
        entityClassFactory
                .register(Account.class, Account::new)
                .register(Admin.class, Admin::new)
                .register(Device.class, Device::new)
                .register(DeviceType.class, DeviceType::new)
                .register(MessageCommand.class, MessageCommand::new)
                .register(RefreshChannelListCommand.class, RefreshChannelListCommand::new)
                .register(ReloadCommand.class, ReloadCommand::new)
                .register(StartApplicationCommand.class, StartApplicationCommand::new)
                .register(StartVncReverseCommand.class, StartVncReverseCommand::new)
                .register(RestartCommand.class, RestartCommand::new)
                .register(SwitchToChannelCommand.class, SwitchToChannelCommand::new)
                .register(GetLogsCommand.class, GetLogsCommand::new)
                .register(GetScreenshotCommand.class, GetScreenshotCommand::new);
    }
}
