/*
 * Actions the editor view calls on its presenter: loading, uploading, clearing and removing the
 * cover image, building the upload and preview paths, and editing a group.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_group;

import com.gwtplatform.mvp.client.UiHandlers;

import ru.elrinex.middleware.model.vod.VodContentGroup;

interface VodContentGroupEditorUiHandlers extends UiHandlers
{
    void loadCoverImage();
    void uploadCoverImageFromUrl(String url);
    void clearTempCoverImage();
    void removeCoverImage();
    void coverImageUploaded(String responseString);
    String getCoverUploadFormPath();
    String getCoverUploadTempPath();
    void edit(VodContentGroup entity);

}
