package ru.elrinex.middleware.adm.client.application.place.right_holder_contracts;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Declares no actions. It exists so the view and presenter have a handler type to share.
 */
interface RightHolderContractUiHandlers extends UiHandlers {
}
