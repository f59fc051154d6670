/*
 * Logo actions that the category editor view passes to its presenter: loading, uploading by form
 * or URL, clearing, removing, and the upload and temp paths.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_category;

import com.gwtplatform.mvp.client.UiHandlers;

interface VodContentCategoryEditorUiHandlers extends UiHandlers {
    void loadLogoImage();

    void uploadLogoImageFromUrl(String url);

    void clearTempLogoImage();

    void removeLogoImage();

    void logoImageUploaded(String responseString);

    String getLogoUploadFormPath();

    String getLogoUploadTempPath();
}
