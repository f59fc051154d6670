/*
 * Presents the VOD content editor: it loads content into the base editor, manages an uploadable
 * cover image and opens a popup editor for the content's groups. A cover is uploaded from a file
 * form or a URL to the server under a temporary key, shown from a temp path, and only stored for
 * real when the content is saved; saving then attaches the stored Image before the base save runs.
 * Calls depend on edit having run first, since the cover, removal and import methods read the
 * entity it stores. Groups saved in their own editor come back through EntityModifiedEvent and
 * refresh the view's tree.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.client.serialization.JacksonMapperProvider;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.View;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_group.VodContentGroupEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.dto.VodContentImportResult;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentResource;
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentGroup;

public class VodContentEditorPresenter
        extends AbstractEditorPresenter<VodContent, Integer, VodContentResource>
        implements VodContentEditorUiHandlers
{
    public interface MyView extends View, HasUiHandlers<VodContentEditorUiHandlers> {
        void setCoverImageUrl(String url);

        void hideCoverStatusBar();

        void showCoverStatusBar();

        void hideCoverImage();

        void showCoverImage();

        void onPreUploadCoverImage();

        void onPostUploadCoverImage();

        void updateCoverStatusBar(Integer width, Integer height, Integer size);
    }

    private static final Logger logger = Logger.getLogger(VodContentEditorPresenter.class.getName());

    /**
     * Held as the concrete view so the presenter can reach its fields directly: groups, the import
     * fields and messages.
     */
    private VodContentEditorView view;
    private RestParams restParams;

    /**
     * Set by edit; loadCoverImage, removeCoverImage and getImportData dereference it, so they
     * require a prior edit.
     */
    private VodContent entity;
    private JacksonMapperProvider jacksonMapperProvider;
    private ResourceDelegate<ImageResource> imageResourceDelegate;

    /**
     * Taken once at construction, so every upload, display, clear and save in this presenter's
     * life shares one temp key; with 1000 the key is "tmp_vod_content_cover_image_1000".
     */
    private long currentTimeMillis = System.currentTimeMillis();
    /**
     * True only between a successful temp upload and either clearTempCoverImage or the server
     * storing the image on save; it decides whether saveEntity must first persist the cover.
     */
    private boolean isTempImageLoaded = false;

    private VodContentGroupEditorPresenter vodContentGroupEditorPresenter;

    private ResourceDelegate<VodContentResource> resourceDelegate;

    @Inject
    public VodContentEditorPresenter(
            EventBus eventBus,
            VodContentEditorView view,
            ResourceDelegate<VodContentResource> resourceDelegate,
            VodContentProperties properties,
            RestParams restParams,
            ResourceDelegate<ImageResource> imageResourceDelegate,
            JacksonMapperProvider jacksonMapperProvider,
            VodContentGroupEditorPresenter vodContentGroupEditorPresenter
    ) {
        super(eventBus, view, VodContent.class, resourceDelegate, properties);
        this.view = view;

        // Registers this presenter as the view's handler, so view buttons reach the cover, group
        // and import methods here.
        this.view.setUiHandlers(this);

        this.restParams = restParams;

        this.imageResourceDelegate = imageResourceDelegate;
        this.jacksonMapperProvider = jacksonMapperProvider;

        this.vodContentGroupEditorPresenter = vodContentGroupEditorPresenter;
        this.resourceDelegate = resourceDelegate;

        setReloadQuietly(true);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // A group saved in its own editor is put into (or refreshed in) the groups tree of this
        // content.
        addRegisteredHandler(EntityModifiedEvent.getType(), event -> {
            if (event.getEntity() instanceof VodContentGroup) {
                view.groups.addOrUpdate((VodContentGroup) event.getEntity());
            }
        });
    }

    @Override
    public void edit(VodContent value) {
        super.edit(value);
        this.entity = value;

        // Runs after the entity is stored, because loadCoverImage reads it.
        loadCoverImage();
    }

    private String getCurrentLogoTmpKey() {
        return "tmp_vod_content_cover_image_" + currentTimeMillis;
    }

    @Override
    public void loadCoverImage() {
        Image currentCover = entity.getImage();

        // An unsaved entity hides the cover even if it carries an image, since the displayed URL
        // is built from the stored image id.
        if (currentCover == null || entity.getId() == null) {
            view.hideCoverImage();
            view.hideCoverStatusBar();
        } else {
            // The URL joins the REST base path with the resource's path for the image id, and the
            // status bar then shows its width, height and size.
            view.setCoverImageUrl(restParams.getPath() + imageResourceDelegate.getResource().getImageByIdPath(currentCover.getId()));
            view.updateCoverStatusBar(currentCover.getWidth(), currentCover.getHeight(), currentCover.getSize());
            view.showCoverImage();
        }
    }

    @Override
    public String getCoverUploadFormPath() {
        return restParams.getPath() + imageResourceDelegate.getResource().getImageUploadFormPath(getCurrentLogoTmpKey());
    }

    @Override
    public String getCoverUploadTempPath() {
        return restParams.getPath() + imageResourceDelegate.getResource().getImageByTempKeyPath(getCurrentLogoTmpKey());
    }

    @Override
    public void onEditVodContentGroup(VodContentGroup vodContentGroup) {
        // The group presenter is bound before it is put into the popup slot and handed the group
        // to edit.
        vodContentGroupEditorPresenter.bind();
        addToPopupSlot(vodContentGroupEditorPresenter);

        vodContentGroupEditorPresenter.editPhantom(vodContentGroup);
    }

    @Override
    public void onAddVodContentGroup() {
        // Flushes the form so the new group points at the content as currently edited, including
        // unsaved changes.
        VodContent thisVodContent = getView().driverFlushEntity();

        VodContentGroup vodContentGroup = new VodContentGroup();
        vodContentGroup.setVodContent(thisVodContent);

        onEditVodContentGroup(vodContentGroup);
    }

    @Override
    public void removeCoverImage() {
        entity.setImage(null);
        // Reloads the entity through editPhantom so the editor reflects the removed image; any
        // pending temp upload is then discarded on the server.
        super.editPhantom(entity);

        clearTempCoverImage();
        view.hideCoverImage();
        view.updateCoverStatusBar(null, null, null);
    }

    @Override
    public void coverImageUploaded(String resultString) {
        GWT.log("Temp image uploaded");

        // Cleared first, so if the result cannot be read the status bar stays blank rather than
        // showing the previous cover's figures.
        view.updateCoverStatusBar(null, null, null);

        if (resultString == null) {
            logger.log(Level.WARNING, "Seems that form submission result does not work in debug mode or different domain");
        } else {
            // The form result arrives as a JSON string and is decoded with the Jackson mapper
            // registered for UploadImageResponse.
            UploadImageResponse response = (UploadImageResponse) jacksonMapperProvider.getMapper(UploadImageResponse.class.getName()).read(resultString);
            view.updateCoverStatusBar(response.getWidth(), response.getHeight(), response.getSize());
        }

        // The preview now points at the temp key, not a stored image id, because the upload is not
        // yet saved.
        view.setCoverImageUrl(getCoverUploadTempPath());
        view.onPostUploadCoverImage();

        isTempImageLoaded = true;
    }

    @Override
    public void uploadCoverImageFromUrl(String url) {
        view.onPreUploadCoverImage();
        // On failure the view still gets onPostUploadCoverImage, so its upload state ends, but the
        // flag stays unchanged and no preview is set.
        imageResourceDelegate.withCallback(new RestCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse result) {
                view.setCoverImageUrl(getCoverUploadTempPath());
                view.onPostUploadCoverImage();

                isTempImageLoaded = true;
            }

            @Override
            public void onFailure(Throwable caught) {
                view.onPostUploadCoverImage();
            }
        }).uploadTempImageFromUrl(getCurrentLogoTmpKey(), url);
    }

    @Override
    public void clearTempCoverImage() {
        // Without a temp upload there is nothing on the server to clear, so no request is sent.
        if (!isTempImageLoaded) {
            return;
        }

        // Sent without a callback; the flag is reset at once regardless of the server's answer.
        imageResourceDelegate.withoutCallback().clearTempImage(getCurrentLogoTmpKey());
        isTempImageLoaded = false;
    }

    @Override
    public void saveEntity(VodContent entity) {
        VodContentEditorView coreView = (VodContentEditorView) getView();

        // Item positions come from their order in the view, so a reordering on screen is saved
        // even if the items' own data did not change.
        entity.getItems().forEach(item -> item.setPosition(coreView.getItemPosition(item)));

        // Without a new cover, the base save runs immediately and the entity's current image stays
        // as it is.
        if (!isTempImageLoaded) {
            super.saveEntity(entity);
            return;
        }

        // The temp image is first stored under the shared key; only with the returned Image set on
        // the entity does the base save run, so the content never saves pointing at a temp key.
        imageResourceDelegate.withCallback(new AsyncCallback<Image>() {
            @Override
            public void onSuccess(Image result) {
                entity.setImage(result);
                // The server dropped the temp image when it stored it.
                isTempImageLoaded = false;
                VodContentEditorPresenter.super.saveEntity(entity);
            }

            @Override
            public void onFailure(Throwable caught) {
                logger.log(Level.SEVERE, "Cover image could not be saved", caught);
                // On failure the content itself is not saved and the flag stays true, so a later
                // save retries the cover.
                new AlertMessageBox(view.messages.error(), view.messages.saveFailed()).show();
            }
        }).save(getCurrentLogoTmpKey());
    }

    @Override
    public void getImportData(String imdbId) {
        // An empty id sends no request.
        if (!imdbId.isEmpty()) {
            VodContentResource resource = this.resourceDelegate.withCallback(new RestCallback<VodContentImportResult>() {

                @Override
                public void onFailure(Throwable throwable) {

                }

                @Override
                public void onSuccess(VodContentImportResult importResult) {
                    // The imported data only fills the form fields; nothing is saved until the
                    // user saves the entity.
                    VodContent vodContent = importResult.getVodContent();
                    view.imdbId.setValue(vodContent.getImdbId().toString());
                    view.name.setValue(vodContent.getName());
                    view.originalName.setValue(vodContent.getOriginalName());
                    view.description.setValue(vodContent.getDescription());
                    view.year.setValue(vodContent.getYear());
                }
            });

            // The current entity id goes with the request and may be null for unsaved content.
            resource.getImportData(entity.getId(), imdbId);
        }
    }
}
