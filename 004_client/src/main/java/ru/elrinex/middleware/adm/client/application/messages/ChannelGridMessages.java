package ru.elrinex.middleware.adm.client.application.messages;

import ru.elrinex.middleware.adm.client.application.AdmMessages;

/**
 * Texts of the channel grids. Any key not given in its own properties file falls back to
 * AdmMessages.
 */
public interface ChannelGridMessages extends AdmMessages {
}
