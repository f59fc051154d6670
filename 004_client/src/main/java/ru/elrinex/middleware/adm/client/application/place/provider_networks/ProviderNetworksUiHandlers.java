package ru.elrinex.middleware.adm.client.application.place.provider_networks;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Declares no actions. It exists so the view and presenter have a handler type to share.
 */
interface ProviderNetworksUiHandlers extends UiHandlers
{
}
