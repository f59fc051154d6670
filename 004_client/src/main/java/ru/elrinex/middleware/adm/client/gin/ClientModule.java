package ru.elrinex.middleware.adm.client.gin;

import com.google.inject.Singleton;
import com.gwtplatform.dispatch.rest.client.RestApplicationPath;
import com.gwtplatform.dispatch.rest.client.gin.RestDispatchAsyncModule;
import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;
import com.gwtplatform.mvp.client.gin.DefaultModule;

import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ApplicationModule;

/**
 * Gin root module of the admin client (named in Adm.gwt.xml beside PlaceModule): GWTP defaults with the home place,
 * the REST dispatch and the application module.
 */
public class ClientModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        install(new DefaultModule.Builder()
                .defaultPlace("home")
                .errorPlace("home")
                .unauthorizedPlace("home")
                .build());
        install(new RestDispatchAsyncModule.Builder().build());
        // The resources carry absolute paths (/admin/rest/...): they are called on the server the page came from.
        bindConstant().annotatedWith(RestApplicationPath.class).to("");

        bind(AdmMessages.class).in(Singleton.class);
        bind(GMessages.class).to(AdmMessages.class);

        install(new ApplicationModule());
    }
}
