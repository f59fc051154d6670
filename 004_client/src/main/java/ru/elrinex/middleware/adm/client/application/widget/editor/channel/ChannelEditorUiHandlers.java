package ru.elrinex.middleware.adm.client.application.widget.editor.channel;

import com.gwtplatform.mvp.client.UiHandlers;

import ru.elrinex.middleware.model.Channel;

/**
 * Calls from the channel editor view to its presenter, for the logo and time-shift settings.
 */
interface ChannelEditorUiHandlers extends UiHandlers {
	void loadLogoImage();
	void uploadLogoImageFromUrl(String url);
	void clearTempLogoImage();
	void removeLogoImage();
	/**
	 * responseString may be null; then the image is shown without its size.
	 */
	void logoImageUploaded(String responseString);
	String getLogoUploadFormPath();
	String getLogoUploadTempPath();
	void loadDefaultTimeShiftDepth(Channel channel);

	void startEpgSourceImport(Integer epgSourceId);
}
