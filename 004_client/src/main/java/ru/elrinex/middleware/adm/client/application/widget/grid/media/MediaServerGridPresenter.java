/*
 * Lists media servers in a grid and opens the editor that matches each server's concrete class.
 * The constructor maps the HTTP, Flussonic and multicast server classes to their editor providers.
 * Before the inherited add or edit logic runs, addEntity and editEntity swap the inherited
 * editorProvider for the one registered for the entity's class. onBind turns each add-menu choice
 * into a new instance of that class, which is then opened through addEntity. The nested View puts
 * the add button, with its type menu, at the front of the toolbar.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.media;

import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.menu.Item;
import com.sencha.gxt.widget.core.client.toolbar.FillToolItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.form.MediaServerMenu;
import ru.elrinex.middleware.adm.client.application.ui.grid.media.MediaServerGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.MediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.flussonic_media_server.FlussonicMediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.http_media_server.HttpMediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.multicast_media_server.MulticastMediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.adm.client.resources.icon.AdmIconResources;
import ru.elrinex.middleware.api.admin.resource.media.MediaServerResource;
import ru.elrinex.middleware.model.media.FlussonicMediaServer;
import ru.elrinex.middleware.model.media.HttpMediaServer;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MulticastMediaServer;

public class MediaServerGridPresenter extends AbstractGridPresenter<MediaServer, Integer, MediaServerResource, MediaServerEditorPresenter> {

    /**
     * The editor of each server class.
     */
    private final Map<Class<? extends MediaServer>, Provider<? extends MediaServerEditorPresenter>> editorProviders = new HashMap<>();

    /**
     * Guice supplies one provider per editor type, and the constructor keys each provider by the
     * exact model class it edits.
     */
    @Inject
    public MediaServerGridPresenter(EventBus eventBus, View view, ResourceDelegate<MediaServerResource> resourceDelegate, MediaServerProperties mediaServerProperties,
                                    Provider<HttpMediaServerEditorPresenter> httpEditorProvider,
                                    Provider<FlussonicMediaServerEditorPresenter> flussonicEditorProvider,
                                    Provider<MulticastMediaServerEditorPresenter> multicastEditorProvider) {
        super(eventBus, view, MediaServer.class, resourceDelegate, mediaServerProperties);
        editorProviders.put(HttpMediaServer.class, httpEditorProvider);
        editorProviders.put(FlussonicMediaServer.class, flussonicEditorProvider);
        editorProviders.put(MulticastMediaServer.class, multicastEditorProvider);
    }

    /**
     * Opens the editor of the server's class.
     */
    @Override
    public MediaServerEditorPresenter addEntity(MediaServer entity) {
        // This must run before super.addEntity, because the superclass opens whatever
        // editorProvider holds at that moment.
        useEditorOf(entity);
        return super.addEntity(entity);
    }

    @Override
    public MediaServerEditorPresenter editEntity(MediaServer entity) {
        // This applies the same per-class swap as addEntity, so editing a server never reuses the
        // editor chosen for the previously opened one.
        useEditorOf(entity);
        return super.editEntity(entity);
    }

    /**
     * The lookup uses the exact runtime class, so only HttpMediaServer, FlussonicMediaServer and
     * MulticastMediaServer instances find an entry. The cast narrows the wildcard provider to the
     * field's Provider<MediaServerEditorPresenter> type.
     */
    @SuppressWarnings("unchecked")
    private void useEditorOf(MediaServer entity) {
        editorProvider = (Provider<MediaServerEditorPresenter>) editorProviders.get(entity.getClass());
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The keys of the menu's item map decide which server types get a handler, so there is one
        // registration per menu entry.
        Set<Class<? extends MediaServer>> mediaServerClasses = ((View) getView()).getMediaServerMenu().getMenuItems().keySet();
        for (Class<? extends MediaServer> mediaServerClass : mediaServerClasses) {
            // Each lambda captures its own mediaServerClass. Choosing the Flussonic entry
            // therefore creates a FlussonicMediaServer, whatever entries were registered before
            // it.
            registerHandler(((View) getView()).addSelectionHandler(selectionEvent -> {
                // The call goes through the overridden addEntity, so the new instance opens in its
                // class-specific editor.
                MediaServerEditorPresenter mediaServerEditor = addEntity(entityClassFactory.create(mediaServerClass));
            }, mediaServerClass));
        }
    }

    static class View extends AbstractGridView<MediaServer, Integer, MediaServerGrid> {

        TextButton addButton;
        MediaServerGrid mediaServerGrid;
        MediaServerMenu mediaServerMenu;

        @Inject
        public View(final MediaServerGrid mediaServerGrid, TextButton textButton, MediaServerMenu mediaServerMenu) {
            super(mediaServerGrid);
            this.addButton = textButton;
            this.mediaServerMenu = mediaServerMenu;
            this.mediaServerMenu.addPresentMenuItems();
            this.mediaServerGrid = mediaServerGrid;
            // Clearing removes the superclass's default toolbar order. The inherited delete button
            // and quick search field are then re-added after the add button, with the fill item
            // pushing the search field to the right edge.
            topToolBar.clear();
            topToolBar.add(addButton);
            topToolBar.add(deleteButton);
            topToolBar.add(new FillToolItem());
            topToolBar.add(quickSearchField);
            // Attaching the menu makes the add button open the list of server types instead of
            // creating an entity directly.
            addButton.setMenu(mediaServerMenu);
        }

        /**
         * Guice calls this method injection after the constructor has run, so addButton is already
         * assigned here.
         */
        @Inject
        public void setAdmIconResources(AdmIconResources admIconResources) {
            addButton.setIcon(admIconResources.add());
            // The icons are blank placeholders, so the button also carries its text.
            addButton.setText(messages.grid_add());
        }

        public MediaServerMenu getMediaServerMenu() {
            return mediaServerMenu;
        }

        /**
         * This passes the class through to the menu, which ties the handler to that class's item
         * alone.
         */
        public HandlerRegistration addSelectionHandler(SelectionHandler<Item> selectionHandler, Class<? extends MediaServer> mediaServerClass) {
            return mediaServerMenu.addSelectionHandler(selectionHandler, mediaServerClass);
        }
    }
}
