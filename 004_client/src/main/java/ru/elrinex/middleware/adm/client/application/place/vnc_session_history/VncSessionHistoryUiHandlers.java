/*
 * Empty handler interface that lets the view and presenter use the GWTP UiHandlers wiring.
 */
package ru.elrinex.middleware.adm.client.application.place.vnc_session_history;

import com.gwtplatform.mvp.client.UiHandlers;

interface VncSessionHistoryUiHandlers extends UiHandlers
{
}
