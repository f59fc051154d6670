/*
 * Lists the calls the VOD content view makes on its presenter: cover image loading, uploading,
 * clearing and removal, the upload paths, group editing, and data import by an external id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content;

import com.gwtplatform.mvp.client.UiHandlers;

import ru.elrinex.middleware.model.vod.VodContentGroup;

interface VodContentEditorUiHandlers extends UiHandlers {
    void loadCoverImage();

    void uploadCoverImageFromUrl(String url);

    void clearTempCoverImage();

    void removeCoverImage();

    void coverImageUploaded(String resultString);

    String getCoverUploadFormPath();

    String getCoverUploadTempPath();

    void onEditVodContentGroup(VodContentGroup vodContentGroup);

    void onAddVodContentGroup();

    void getImportData(String kinopoiskId);
}
