/*
 * Manages the provisioning scheme editor's two images, a logo and a boot logo, on top of the
 * generic entity editor. Each image first goes to a temporary server slot, either through the view
 * posting a file form to a path built here or through a URL fetch by the image resource. A flag
 * per image records that its slot holds data. On save the filled slots become stored images one
 * after another, logo first and then boot logo, and only then is the scheme itself saved. edit
 * must run before the load and remove handlers, since they read the entity it keeps.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.provisoning_scheme;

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
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;
import ru.elrinex.middleware.adm.client.data.properties.provisioning.ProvisioningSchemeProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProvisioningSchemeResource;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

public class ProvisioningSchemeEditorPresenter
        extends AbstractEditorPresenter<ProvisioningScheme, Integer, ProvisioningSchemeResource>
        implements ProvisioningSchemeEditorUiHandlers {

    /**
     * The presenter drives its view through this contract, with one matching set of calls for the
     * logo and one for the boot logo.
     */
    public interface MyView extends View, HasUiHandlers<ProvisioningSchemeEditorUiHandlers> {

        void setLogoImageUrl(String value);

        void hideLogoStatusBar();

        void showLogoStatusBar();

        void hideLogoImage();

        void showLogoImage();

        void onPreUploadLogoImage();

        void onPostUploadLogoImage();

        void updateLogoStatusBar(Integer width, Integer height, Integer size);

        void setBootLogoImageUrl(String value);

        void hideBootLogoStatusBar();

        void showBootLogoStatusBar();

        void hideBootLogoImage();

        void showBootLogoImage();

        void onPreUploadBootLogoImage();

        void onPostUploadBootLogoImage();

        void updateBootLogoStatusBar(Integer width, Integer height, Integer size);
    }

    private static final Logger logger = Logger.getLogger(ProvisioningSchemeEditorPresenter.class.getName());

    /**
     * Held as the concrete view rather than MyView so the save error paths can read its messages
     * field, which is protected and reachable from this package.
     */
    private ProvisioningSchemeEditorView view;
    private RestParams restParams;
    private JacksonMapperProvider jacksonMapperProvider;
    private ResourceDelegate<ImageResource> imageResourceDelegate;

    /**
     * Fixed when the presenter is built, so each temp key, and with it each upload and preview
     * path, stays the same for this presenter's lifetime; the two keys differ only by prefix.
     */
    private long currentTimeMillis = System.currentTimeMillis();
    /**
     * True once a temp logo upload succeeded, until it is stored on save, cleared or removed;
     * saveEntity and clearTempLogoImage branch on it.
     */
    private boolean isTempLogoImageLoaded = false;
    private boolean isTempBootLogoImageLoaded = false;


    /**
     * Set by edit and read by the load and remove handlers; saveEntity works on its own parameter
     * instead.
     */
    private ProvisioningScheme entity;

    @Inject
    public ProvisioningSchemeEditorPresenter(EventBus eventBus,
                                             ProvisioningSchemeEditorView view,
                                             ResourceDelegate<ProvisioningSchemeResource> resourceDelegate,
                                             ProvisioningSchemeProperties properties,
                                             ResourceDelegate<ImageResource> imageResourceDelegate,
                                             RestParams restParams,
                                             JacksonMapperProvider jacksonMapperProvider) {
        super(eventBus, view, ProvisioningScheme.class, resourceDelegate, properties);
        this.view = view;
        // Registers this presenter so the view's widget handlers reach the upload, remove and path
        // methods below.
        this.view.setUiHandlers(this);
        this.restParams = restParams;
        this.jacksonMapperProvider = jacksonMapperProvider;

        this.imageResourceDelegate = imageResourceDelegate;
    }

    @Override
    public void edit(ProvisioningScheme entity) {
        // The base editor is set up first, then the entity is kept so both load calls can read its
        // images.
        super.edit(entity);
        this.entity = entity;
        loadLogoImage();
        loadBootLogoImage();
    }

    @Override
    public void saveEntity(ProvisioningScheme entity) {
        if (isTempLogoImageLoaded) {
            // Turns the temp upload into a stored Image. On success the image is attached to the
            // entity, the temp copy is cleared and saving goes on with the boot logo.
            imageResourceDelegate.withCallback(new AsyncCallback<Image>() {
                @Override
                public void onSuccess(Image result) {
                    entity.setLogo(result);
                    clearTempLogoImage();
                    saveEntity(entity);
                }

                @Override
                public void onFailure(Throwable caught) {
                    logger.log(Level.SEVERE, "Could not store the logo image, the scheme was not saved", caught);
                    new AlertMessageBox(view.messages.error(), view.messages.saveFailed()).show();
                }
            }).save(getCurrentLogoTmpKey());
            return;
        }

        // Reached once no temp logo remains, either at once or through the recursive call from the
        // logo callback. A failure leaves this flag set, so the next save retries just this step
        // while the already stored logo stays on the entity.
        if (isTempBootLogoImageLoaded) {
            imageResourceDelegate.withCallback(new AsyncCallback<Image>() {
                @Override
                public void onSuccess(Image result) {
                    entity.setBootlogo(result);
                    clearTempBootLogoImage();
                    saveEntity(entity);
                }

                @Override
                public void onFailure(Throwable caught) {
                    logger.log(Level.SEVERE, "Could not store the boot logo image, the scheme was not saved", caught);
                    new AlertMessageBox(view.messages.error(), view.messages.saveFailed()).show();
                }
            }).save(getCurrentBootLogoTmpKey());
            return;
        }

        // The scheme itself is saved once, after both temp images became stored images.
        super.saveEntity(entity);
    }

    /**
     * Example: with currentTimeMillis 1000 this gives tmp_provisioning_logo_1000, the key used to
     * upload, preview, store and clear the temp logo.
     */
    private String getCurrentLogoTmpKey() {
        return "tmp_provisioning_logo_" + currentTimeMillis;
    }

    @Override
    public void loadLogoImage() {
        Image currentLogo = entity.getLogo();

        // A stored logo is shown only for an entity that has both an id and a logo; otherwise the
        // image and status bar are hidden.
        if (currentLogo != null && entity.getId() != null) {
            // The preview URL is the REST base path followed by the resource's by-id path for the
            // stored image.
            view.setLogoImageUrl(restParams.getPath() + imageResourceDelegate.getResource()
                    .getImageByIdPath(currentLogo.getId()));
            view.updateLogoStatusBar(currentLogo.getWidth(), currentLogo.getHeight(), currentLogo.getSize());
            view.showLogoImage();
        } else {
            view.hideLogoImage();
            view.hideLogoStatusBar();
        }
    }

    @Override
    public void uploadLogoImageFromUrl(String url) {
        // Masks the view; whichever callback runs ends with onPostUploadLogoImage, which unmasks
        // it.
        view.onPreUploadLogoImage();
        imageResourceDelegate.withCallback(new RestCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse result) {
                view.setLogoImageUrl(getLogoUploadTempPath());
                view.onPostUploadLogoImage();
                // Only a successful fetch marks the slot as filled; on failure the flag keeps its
                // previous value.
                isTempLogoImageLoaded = true;
            }

            @Override
            public void onFailure(Throwable caught) {
                view.onPostUploadLogoImage();
                // TODO: Add notifications
            }
        }).uploadTempImageFromUrl(getCurrentLogoTmpKey(), url);
    }

    @Override
    public void clearTempLogoImage() {
        // No server call is made when no temp logo exists, so removing or detaching without an
        // upload sends nothing.
        if (!isTempLogoImageLoaded) {
            return;
        }
        // Sent without a callback, and the flag is reset right away whatever the server answers.
        imageResourceDelegate.withoutCallback().clearTempImage(getCurrentLogoTmpKey());
        isTempLogoImageLoaded = false;
    }

    @Override
    public void removeLogoImage() {
        // The logo is dropped from the entity before editPhantom sees it, and the temp slot is
        // cleared so a later save cannot attach the pending upload again.
        entity.setLogo(null);
        editPhantom(entity);
        clearTempLogoImage();
        view.hideLogoImage();
        view.updateLogoStatusBar(null, null, null);
    }

    @Override
    public void logoImageUploaded(String responseString) {
        // Resets the status bar first so sizes from an earlier image do not remain when the
        // response is missing.
        view.updateLogoStatusBar(null, null, null);
        if (responseString == null) {
            // A missing result still counts as a finished upload below; only the size information
            // is lost.
            logger.log(Level.WARNING, "Seems that form submission result does not work in debug mode or different domain");
        } else {
            // The form result is JSON text, read through the Jackson mapper for
            // UploadImageResponse.
            UploadImageResponse response = (UploadImageResponse) jacksonMapperProvider.
                    getMapper(UploadImageResponse.class.getName()).
                    read(responseString);
            view.updateLogoStatusBar(response.getWidth(), response.getHeight(), response.getSize());
        }
        view.setLogoImageUrl(getLogoUploadTempPath());
        view.onPostUploadLogoImage();
        isTempLogoImageLoaded = true;

    }

    @Override
    public String getLogoUploadFormPath() {
        // Action for the view's file form: the REST base path plus the upload path for the current
        // temp logo key.
        return restParams.getPath() + imageResourceDelegate.getResource().getImageUploadFormPath(getCurrentLogoTmpKey());
    }

    @Override
    public String getLogoUploadTempPath() {
        return restParams.getPath() + imageResourceDelegate.getResource().getImageByTempKeyPath(getCurrentLogoTmpKey());
    }

    // BOOT LOGO BEGIN
    private String getCurrentBootLogoTmpKey() {
        // Same suffix as the logo key; with currentTimeMillis 1000 this gives
        // tmp_provisioning_bootlogo_1000.
        return "tmp_provisioning_bootlogo_" + currentTimeMillis;
    }

    @Override
    public void loadBootLogoImage() {
        // Same rule as loadLogoImage: shown only for an entity with an id and a boot logo.
        Image currentLogo = entity.getBootlogo();

        if (currentLogo != null && entity.getId() != null) {
            view.setBootLogoImageUrl(restParams.getPath() + imageResourceDelegate.getResource()
                    .getImageByIdPath(currentLogo.getId()));
            view.updateBootLogoStatusBar(currentLogo.getWidth(), currentLogo.getHeight(), currentLogo.getSize());
            view.showBootLogoImage();
        } else {
            view.hideBootLogoImage();
            view.hideBootLogoStatusBar();
        }
    }

    @Override
    public void uploadBootLogoImageFromUrl(String url) {
        view.onPreUploadBootLogoImage();
        imageResourceDelegate.withCallback(new RestCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse result) {
                view.setBootLogoImageUrl(getBootLogoUploadTempPath());
                view.onPostUploadBootLogoImage();
                isTempBootLogoImageLoaded = true;
            }

            @Override
            public void onFailure(Throwable caught) {
                view.onPostUploadBootLogoImage();
                // TODO: Add notifications
            }
        }).uploadTempImageFromUrl(getCurrentBootLogoTmpKey(), url);
    }

    @Override
    public void clearTempBootLogoImage() {
        // Same guard as clearTempLogoImage: no request unless a temp boot logo exists, and the
        // flag is reset without waiting for the server.
        if (!isTempBootLogoImageLoaded) {
            return;
        }
        imageResourceDelegate.withoutCallback().clearTempImage(getCurrentBootLogoTmpKey());
        isTempBootLogoImageLoaded = false;
    }

    @Override
    public void removeBootLogoImage() {
        // As with the logo, clearing the temp slot keeps a later save from restoring the removed
        // boot logo.
        entity.setBootlogo(null);
        editPhantom(entity);
        clearTempBootLogoImage();
        view.hideBootLogoImage();
        view.updateBootLogoStatusBar(null, null, null);
    }

    @Override
    public void bootLogoImageUploaded(String responseString) {
        // Same flow as logoImageUploaded, for the boot logo form and its temp slot.
        view.updateBootLogoStatusBar(null, null, null);
        if (responseString == null) {
            logger.log(Level.WARNING, "Seems that form submission result does not work in debug mode or different domain");
        } else {
            UploadImageResponse response = (UploadImageResponse) jacksonMapperProvider.
                    getMapper(UploadImageResponse.class.getName()).
                    read(responseString);
            view.updateBootLogoStatusBar(response.getWidth(), response.getHeight(), response.getSize());
        }
        view.setBootLogoImageUrl(getBootLogoUploadTempPath());
        view.onPostUploadBootLogoImage();
        isTempBootLogoImageLoaded = true;

    }

    @Override
    public String getBootLogoUploadFormPath() {
        // Boot logo counterparts of the logo form action and temp preview paths, keyed by the boot
        // logo temp key.
        return restParams.getPath() + imageResourceDelegate.getResource().getImageUploadFormPath(getCurrentBootLogoTmpKey());
    }

    @Override
    public String getBootLogoUploadTempPath() {
        return restParams.getPath() + imageResourceDelegate.getResource().getImageByTempKeyPath(getCurrentBootLogoTmpKey());
    }
    // BOOT LOGO END
}
