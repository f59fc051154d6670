/*
 * Presenter for editing a VOD Person, and the view's UI handler. The constructor registers itself
 * with the view and hands the view an image resource delegate and the server path from RestParams.
 * Saving first copies the photo held by the view onto the entity, then runs the base save.
 * getImportData asks the server for a person by external id and masks the view while it waits. It
 * then either loads the result into the form or shows a not-found notification.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.person;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.View;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.util.MessageBoxFactory;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.api.admin.resource.vod.PersonResource;
import ru.elrinex.middleware.model.vod.Person;

public class PersonEditorPresenter extends AbstractEditorPresenter<Person, Integer, PersonResource> implements PersonEditorUiHandlers {
    /**
     * View contract: a GWTP View that accepts PersonEditorUiHandlers.
     */
    public interface MyView extends View, HasUiHandlers<PersonEditorUiHandlers> {

    }

    private ResourceDelegate<PersonResource> resourceDelegate;
    private PersonEditorView view;
    private AdmMessages messages;
    private MessageBoxFactory messageBoxFactory;

    @Inject
    public PersonEditorPresenter(EventBus eventBus,
                                 PersonEditorView view,
                                 ResourceDelegate<PersonResource> resourceDelegate,
                                 AdmMessages messages,
                                 RestParams restParams,
                                 ResourceDelegate<ImageResource> imageResourceDelegate,
                                 MessageBoxFactory messageBoxFactory,
                                 PersonProperties properties){
        super(eventBus, view, Person.class, resourceDelegate, properties);
        this.view = view;
        // Makes view callbacks, such as the import request, reach this presenter.
        this.view.setUiHandlers(this);
        this.resourceDelegate = resourceDelegate;
        this.messages = messages;
        this.messageBoxFactory = messageBoxFactory;

        this.view.setImageResourceDelegate(imageResourceDelegate);
        // The view receives the path from RestParams as its server host.
        this.view.setServerHost(restParams.getPath());

    }

    @Override
    public void saveEntity(Person entity) {
        // The photo is taken from the view and overwrites any photo already on the entity before
        // the base save sends it.
        entity.setPhoto(this.view.getPhoto());

        super.saveEntity(entity);
    }

    @Override
    public void getImportData(String externalId) {
        // An empty id makes no request; a null id would throw here.
        if(!externalId.isEmpty()){
            // Both callbacks unmask the view, so the mask is lifted whether the request succeeds
            // or fails.
            view.mask(messages.import_process());
            resourceDelegate.withCallback(new RestCallback<Person>() {
                @Override
                public void onFailure(Throwable throwable) {
                    view.unmask();

                }

                @Override
                public void onSuccess(Person person) {
                    // A null body counts as "not found": the form is left unchanged and only a
                    // notification appears.
                    if(null!=person){
                        // Loads the imported person into the form, replacing what was shown,
                        // through the view's edit.
                        view.edit(person);
                    } else {
                        messageBoxFactory.notification(messages.vodContentEditor_personNotFoundOnTmdb()).show();
                    }
                    view.unmask();
                }
            }).getImportData(externalId);
        }
    }
}
