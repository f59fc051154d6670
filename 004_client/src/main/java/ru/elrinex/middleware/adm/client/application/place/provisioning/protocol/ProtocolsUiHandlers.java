/*
 * Empty contract for calls from the protocols view back to its presenter.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.protocol;

import com.gwtplatform.mvp.client.UiHandlers;

interface ProtocolsUiHandlers extends UiHandlers {
}
