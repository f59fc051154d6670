/*
 * Lists the callbacks the view makes on its presenter for the logo and boot logo panels: loading
 * stored images, uploading to a temp slot by file form or URL, clearing or removing, and building
 * the form and preview paths.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.provisoning_scheme;

import com.gwtplatform.mvp.client.UiHandlers;

interface ProvisioningSchemeEditorUiHandlers
        extends UiHandlers {

    void loadLogoImage();

    void uploadLogoImageFromUrl(String url);

    void clearTempLogoImage();

    void removeLogoImage();

    void logoImageUploaded(String responseString);

    String getLogoUploadFormPath();

    String getLogoUploadTempPath();


    void loadBootLogoImage();

    void uploadBootLogoImageFromUrl(String url);

    void clearTempBootLogoImage();

    void removeBootLogoImage();

    void bootLogoImageUploaded(String responseString);

    String getBootLogoUploadFormPath();

    String getBootLogoUploadTempPath();
}
