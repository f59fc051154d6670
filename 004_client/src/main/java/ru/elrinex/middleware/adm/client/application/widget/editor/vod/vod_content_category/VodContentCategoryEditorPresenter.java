/*
 * Edits one VodContentCategory and handles its logo through a temporary server image named by a
 * key built from a timestamp. edit resets the key and the upload flag and shows any stored logo. A
 * form or URL upload puts the image under the temp key and sets the flag. On save, a flagged temp
 * image is first stored through ImageResource, set as the logo, and only then is the entity saved
 * and the temp image cleared. Removing the logo or detaching the view also clears a pending temp
 * image. The entity, the timestamp and the flag are shared by all of these steps.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_category;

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
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentCategoryProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentCategoryResource;
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.VodContentCategory;

public class VodContentCategoryEditorPresenter
        extends AbstractEditorPresenter<VodContentCategory, Integer, VodContentCategoryResource>
        implements VodContentCategoryEditorUiHandlers {

    /**
     * Kept as the concrete view type so saveEntity can read its messages field.
     */
    private VodContentCategoryEditorView view;
    private RestParams restParams;
    /**
     * The entity last passed to edit; the logo methods read and change it, so edit must run before
     * any of them.
     */
    private VodContentCategory entity;
    private JacksonMapperProvider jacksonMapperProvider;
    private ResourceDelegate<ImageResource> imageResourceDelegate;
    private static final Logger logger = Logger.getLogger( VodContentCategoryEditorPresenter.class.getName() );
    /**
     * Captured at construction and renewed on each edit, so every upload, preview, clear and save
     * for one category uses the same temp key.
     */
    private long currentTimeMillis = System.currentTimeMillis();
    /**
     * Set once an upload finishes by either path and reset on edit or when the temp image is
     * cleared. It decides whether save stores the temp image first and whether clear does anything.
     */
    private boolean isTempLogoImageLoaded = false;

    @Inject
    public VodContentCategoryEditorPresenter(
            EventBus eventBus,
            VodContentCategoryEditorView view,
            ResourceDelegate<VodContentCategoryResource> resourceDelegate,
            VodContentCategoryProperties properties,
            ResourceDelegate<ImageResource> imageResourceDelegate,
            RestParams restParams,
            JacksonMapperProvider jacksonMapperProvider)
    {
        super(eventBus, view, VodContentCategory.class, resourceDelegate, properties);
        this.view = view;
        this.view.setUiHandlers(this);
        this.restParams = restParams;
        this.jacksonMapperProvider = jacksonMapperProvider;
        this.imageResourceDelegate = imageResourceDelegate;
    }

    @Override
    public void edit(VodContentCategory entity) {
        super.edit(entity);
        this.entity = entity;
        currentTimeMillis = System.currentTimeMillis();
        isTempLogoImageLoaded = false;
        loadLogoImage();
    }

    /**
     * For example, a currentTimeMillis of 42 gives the key tmp_channel_logo_42.
     */
    private String getCurrentLogoTmpKey() {
        return  "tmp_channel_logo_" + currentTimeMillis;
    }

    @Override
    public void loadLogoImage() {
        Image currentLogo = entity.getLogo();
        // A logo is shown only for a category with an id; for a new category the image and bar are
        // hidden, even if a logo object is set.
        if (currentLogo!=null && entity.getId()!=null) {
            // The URL is the REST base path plus the resource path of the stored image id.
            view.setLogoImageUrl(restParams.getPath() + imageResourceDelegate.getResource().getImageByIdPath(currentLogo.getId()));
            view.updateLogoStatusBar(currentLogo.getWidth(), currentLogo.getHeight(), currentLogo.getSize());
            view.showLogoImage();
        } else {
            view.hideLogoImage();
            view.hideLogoStatusBar();
        }
    }

    @Override
    public String getLogoUploadFormPath() {
        // The form posts under the same current key that getLogoUploadTempPath reads from, so the
        // preview finds the uploaded file.
        return restParams.getPath() + imageResourceDelegate.getResource().getImageUploadFormPath(getCurrentLogoTmpKey());
    }

    @Override
    public String getLogoUploadTempPath() {
        return restParams.getPath() + imageResourceDelegate.getResource().getImageByTempKeyPath(getCurrentLogoTmpKey());
    }

    @Override
    public void removeLogoImage() {
        // The logo is nulled on the entity and passed to editPhantom, then any pending temp image
        // is cleared; null dimensions hide the status bar.
        entity.setLogo(null);
        super.editPhantom(entity);
        clearTempLogoImage();
        view.hideLogoImage();
        view.updateLogoStatusBar(null, null, null);
    }

    @Override
    public void logoImageUploaded(String responseString) {
        GWT.log("Temp image uploaded");
        // The bar is hidden first and shown again only if a response parses. A null response
        // leaves it hidden, but the preview still loads from the temp path and the flag is still
        // set.
        view.updateLogoStatusBar(null, null, null);
        if (responseString == null) {
            logger.log( Level.WARNING, "Seems that form submission result does not work in debug mode or different domain");
        } else {
            // The JSON text is read into UploadImageResponse by the mapper looked up under that
            // class name.
            UploadImageResponse response = (UploadImageResponse) jacksonMapperProvider.getMapper(UploadImageResponse.class.getName()).read(responseString);
            view.updateLogoStatusBar(response.getWidth(), response.getHeight(), response.getSize());
        }
        view.setLogoImageUrl(getLogoUploadTempPath());
        view.onPostUploadLogoImage();
        isTempLogoImageLoaded = true;
    }

    @Override
    public void uploadLogoImageFromUrl(String url) {
        view.onPreUploadLogoImage();
        // On success the preview points to the temp path and the flag is set. On failure only the
        // mask is lifted and the image shown again, and the flag keeps its old value.
        imageResourceDelegate.withCallback(new RestCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse result) {
                view.setLogoImageUrl(getLogoUploadTempPath());
                view.onPostUploadLogoImage();
                isTempLogoImageLoaded = true;
            }

            @Override
            public void onFailure(Throwable caught) {
                view.onPostUploadLogoImage();
            }
        }).uploadTempImageFromUrl(getCurrentLogoTmpKey(), url);
    }

    @Override
    public void clearTempLogoImage() {
        // Only an upload made under the current key is cleared. Dropping the flag stops a second
        // clear request for the same key.
        if (isTempLogoImageLoaded) {
            imageResourceDelegate.withoutCallback().clearTempImage(getCurrentLogoTmpKey());
            isTempLogoImageLoaded = false;
        } else
            return;
    }

    @Override
    public void saveEntity(VodContentCategory entity) {
        // With a pending upload the temp image is stored first and the resulting Image becomes the
        // logo before the base save. On failure the entity is not saved, an alert shows, and the
        // flag stays set, so the next save tries the store again.
        if (isTempLogoImageLoaded) {
            imageResourceDelegate.withCallback(new AsyncCallback<Image>() {
                @Override
                public void onFailure(Throwable caught) {
                    logger.log(Level.SEVERE, "Failed to store logo image", caught);
                    new AlertMessageBox(view.messages.error(), view.messages.saveFailed()).show();
                }

                @Override
                public void onSuccess(Image result) {
                    entity.setLogo(result);
                    // The qualified super call reaches the base save from inside the callback
                    // instead of re-entering this override.
                    VodContentCategoryEditorPresenter.super.saveEntity(entity);
                    clearTempLogoImage();
                }
            }).save(getCurrentLogoTmpKey());
        } else {
            super.saveEntity(entity);
        }
    }

    /**
     * Logo preview operations that the presenter calls on its view.
     */
    public interface MyView extends View, HasUiHandlers<VodContentCategoryEditorUiHandlers> {
        public void setLogoImageUrl(String url);
        public void hideLogoStatusBar();
        public void showLogoStatusBar();
        public void hideLogoImage();
        public void showLogoImage();
        public void onPreUploadLogoImage();
        public void onPostUploadLogoImage();
        public void updateLogoStatusBar(Integer width, Integer height, Integer size);
    }
}
