package ru.elrinex.middleware.adm.client.application.place.epg_source_channels;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Declares no actions. It exists so the view and presenter have a handler type to share.
 */
interface EpgSourceChannelsUiHandlers extends UiHandlers
{
}
