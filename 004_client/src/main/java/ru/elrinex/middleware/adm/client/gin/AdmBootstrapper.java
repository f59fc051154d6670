/*
 * Runs once when GWTP starts, before any place is shown: it asks SecurityManager to restore the
 * server session and reveals the place in the URL only after the answer comes back, whatever it
 * is, so presenters start with the login state already known.
 */
package ru.elrinex.middleware.adm.client.gin;

import com.google.inject.Inject;
import com.gwtplatform.mvp.client.Bootstrapper;
import com.gwtplatform.mvp.client.proxy.PlaceManager;

import ru.elrinex.middleware.adm.client.security.SecurityManager;

/**
 * Takes up the server session (if the admin is still logged in) before the first place is shown; otherwise the
 * application shows the login popup.
 */
public class AdmBootstrapper implements Bootstrapper {

    private final PlaceManager placeManager;
    private final SecurityManager securityManager;

    @Inject
    AdmBootstrapper(PlaceManager placeManager, SecurityManager securityManager) {
        this.placeManager = placeManager;
        this.securityManager = securityManager;
    }

    @Override
    public void onBootstrap() {
        securityManager.restoreSession(new SecurityManager.Callback() {
            @Override
            public void onSuccess() {
                placeManager.revealCurrentPlace();
            }

            @Override
            public void onFailure(String errorDetails) {
                placeManager.revealCurrentPlace();
            }
        });
    }
}
