/*
 * Edits a VOD content group and runs its cover image through a temporary upload slot on the
 * server. The view reports each finished upload, whether by file form or by URL, and the presenter
 * then marks a temporary image as loaded. On save, that image is first stored through the image
 * resource, attached as the poster, and only then is the group saved. Every upload, preview, save
 * and clear call uses one key built from a timestamp taken when the presenter is created. edit or
 * editPhantom must run before any cover method, because they set the entity those methods read.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_group;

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
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentGroupProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentGroupResource;
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.VodContentGroup;

public class VodContentGroupEditorPresenter extends AbstractEditorPresenter<VodContentGroup, Integer, VodContentGroupResource>
        implements VodContentGroupEditorUiHandlers
{
    private static final Logger logger = Logger.getLogger(VodContentGroupEditorPresenter.class.getName());
    private VodContentGroupEditorView view;
    private RestParams restParams;
    /**
     * The group last passed to edit or editPhantom; loadCoverImage and removeCoverImage read and
     * change its poster, so calling them before either edit method dereferences null.
     */
    private VodContentGroup entity;
    private JacksonMapperProvider jacksonMapperProvider;
    /**
     * Captured once per presenter instance, so every group this presenter edits reuses the same
     * temporary image key.
     */
    private long currentTimeMillis = System.currentTimeMillis();
    /**
     * Set once a temporary cover upload has finished and reset when another group is shown. It
     * decides whether saving first persists that image and whether clearing contacts the server.
     */
    private boolean isTempImageLoaded = false;
    private ResourceDelegate<VodContentGroupResource> resourceDelegate;
    private ResourceDelegate<ImageResource> imageResourceDelegate;

    @Inject
    public VodContentGroupEditorPresenter(EventBus eventBus, VodContentGroupEditorView view,
                              ResourceDelegate<VodContentGroupResource> resourceDelegate,
                              VodContentGroupProperties properties, RestParams restParams,
                              ResourceDelegate<ImageResource> imageResourceDelegate,
                                          JacksonMapperProvider jacksonMapperProvider){
        super(eventBus, view, VodContentGroup.class, resourceDelegate, properties);
        this.view = view;
        this.view.setUiHandlers(this);
        this.restParams = restParams;
        this.imageResourceDelegate = imageResourceDelegate;
        this.jacksonMapperProvider = jacksonMapperProvider;
        this.resourceDelegate = resourceDelegate;
    }

    @Override
    public void saveEntity(final VodContentGroup entity)
    {
        // Positions follow the grid store's current order: the item at store index 0 gets position
        // 0, and so on; an item missing from the store gets -1 from indexOf.
        entity.getItems()
                .forEach(item -> item.setPosition(view.getItemPosition(item)));

        if (!isTempImageLoaded) {
            super.saveEntity(entity);
        } else {
            // The image stored under the current temp key comes back as an Image and becomes the
            // poster before the group is saved, so the saved group points at the stored image. On
            // failure only an alert is shown, the group is not saved and the flag stays true, so
            // the next save tries the image again.
            imageResourceDelegate
                    .withCallback(new AsyncCallback<Image>() {
                @Override
                public void onSuccess(Image result) {
                    entity.setPoster(result);
                    // The server dropped the temp image when it stored it.
                    isTempImageLoaded = false;
                    // The qualified form is needed inside the anonymous callback to reach the base
                    // editor's saveEntity rather than this override.
                    VodContentGroupEditorPresenter.super.saveEntity(entity);
                }

                @Override
                public void onFailure(Throwable caught) {
                    logger.log(Level.SEVERE, "Failed to save cover image", caught);
                    new AlertMessageBox(view.messages.error(), view.messages.saveFailed()).show();
                }
            })
            .save(getCurrentLogoTmpKey())
            ;
        }
    }

    @Override
    public void edit(VodContentGroup entity) {
        super.edit(entity);
        this.entity = entity;
        // This only resets the flag; no clear request is sent here.
        isTempImageLoaded = false;
        loadCoverImage();
    }

    @Override
    public void editPhantom(VodContentGroup entity) {
        super.editPhantom(entity);
        this.entity = entity;
        isTempImageLoaded = false;
        loadCoverImage();
    }

    /**
     * With currentTimeMillis 12345 this yields "tmp_vod_content_group_cover_image_12345".
     */
    private String getCurrentLogoTmpKey() {
        return "tmp_vod_content_group_cover_image_" + currentTimeMillis;
    }

    @Override
    public void loadCoverImage() {
        Image currentCover = entity.getPoster();

        // A stored poster is shown only for a group that already has an id; its URL is the REST
        // base path plus the image-by-id path. Otherwise both the image and the size bar are
        // hidden.
        if (currentCover != null && entity.getId() != null) {
            view.setCoverImageUrl(restParams.getPath() + imageResourceDelegate.getResource().getImageByIdPath(currentCover.getId()));
            view.updateCoverStatusBar(currentCover.getWidth(), currentCover.getHeight(), currentCover.getSize());
            view.showCoverImage();
        } else {
            view.hideCoverImage();
            view.hideCoverStatusBar();
        }
    }

    @Override
    public String getCoverUploadFormPath() {
        // The view sets this as the upload form's action just before each submit.
        return restParams.getPath() + imageResourceDelegate.getResource().getImageUploadFormPath(getCurrentLogoTmpKey());
    }

    @Override
    public String getCoverUploadTempPath() {
        // Served preview of the uploaded temporary image, used after both form and URL uploads.
        return restParams.getPath() + imageResourceDelegate.getResource().getImageByTempKeyPath(getCurrentLogoTmpKey());
    }

    @Override
    public void removeCoverImage() {
        entity.setPoster(null);
        // This calls the base editPhantom rather than the override, so the entity field, temp flag
        // and cover reload handled there are left alone; any temporary upload is then cleared on
        // the server.
        super.editPhantom(entity);
        clearTempCoverImage();
        view.hideCoverImage();
        view.updateCoverStatusBar(null, null, null);
    }

    @Override
    public void coverImageUploaded(String responseString) {
        GWT.log("Temp image uploaded");
        // The bar stays hidden unless the response can be parsed and supplies width, height and
        // size.
        view.updateCoverStatusBar(null, null, null);

        // A null result still sets the preview and the flag; only the size info is missing.
        if (responseString == null) {
            logger.log(Level.WARNING, "Seems that form submission result does not work in debug mode or different domain");
        } else {
            UploadImageResponse response = (UploadImageResponse)jacksonMapperProvider.getMapper(UploadImageResponse.class.getName()).read(responseString);
            view.updateCoverStatusBar(response.getWidth(), response.getHeight(), response.getSize());
        }

        view.setCoverImageUrl(getCoverUploadTempPath());
        view.onPostUploadCoverImage();
        isTempImageLoaded = true;
    }

    @Override
    public void uploadCoverImageFromUrl(String url) {
        // The view masks itself here; onPostUploadCoverImage on both success and failure removes
        // the mask. A failed upload leaves the flag unchanged and the status bar untouched.
        view.onPreUploadCoverImage();

        imageResourceDelegate
                .withCallback(new RestCallback<UploadImageResponse>(){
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
                })
                .uploadTempImageFromUrl(getCurrentLogoTmpKey(), url);
    }

    @Override
    public void clearTempCoverImage() {
        // Does nothing unless a temporary upload finished. The flag is cleared before the request,
        // so repeated calls, such as removal followed by detach, send at most one clear. The
        // request has no callback, so its outcome is not observed.
        if (!isTempImageLoaded) return;
        isTempImageLoaded = false;
        imageResourceDelegate
                .withoutCallback()
                .clearTempImage(getCurrentLogoTmpKey());
    }


    /**
     * Operations the presenter drives on its view for cover preview, size info and the upload
     * mask.
     */
    public interface MyView extends View, HasUiHandlers<VodContentGroupEditorUiHandlers> {
        void setCoverImageUrl(String url);
        void hideCoverStatusBar();
        void showCoverStatusBar();
        void hideCoverImage();
        void showCoverImage();
        void onPreUploadCoverImage();
        void onPostUploadCoverImage();
        void updateCoverStatusBar(Integer width, Integer height, Integer size);
    }
}
