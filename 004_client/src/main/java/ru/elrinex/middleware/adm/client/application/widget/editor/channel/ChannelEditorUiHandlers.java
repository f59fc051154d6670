package ru.elrinex.middleware.adm.client.application.widget.editor.channel;

import com.gwtplatform.mvp.client.UiHandlers;

import ru.elrinex.middleware.model.Channel;

/**
 * Calls from the channel editor view to its presenter, for the time-shift default, the next free
 * channel number and the EPG import.
 */
interface ChannelEditorUiHandlers extends UiHandlers {
	void loadDefaultTimeShiftDepth(Channel channel);

	void startEpgSourceImport(Integer epgSourceId);

	void getNextChannelNumber();
}
