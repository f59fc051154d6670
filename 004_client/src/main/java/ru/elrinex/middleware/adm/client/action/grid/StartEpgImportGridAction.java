package ru.elrinex.middleware.adm.client.action.grid;

import ru.elrinex.gxt.client.action.grid.GridEntityAction;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.middleware.adm.client.application.widget.editor.epg_source.EpgSourceEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.EpgSourceGridPresenter;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.model.EpgSource;

/**
 * Starts the EPG import of each selected source (not forced: unchanged channels are left as they are). The grid shows the progress on its next status poll.
 */
public class StartEpgImportGridAction extends GridEntityAction<EpgSource, Integer, EpgSourceResource, EpgSourceEditorPresenter> {

    public StartEpgImportGridAction(EpgSourceGridPresenter gridPresenter, GMessages messages, String textName) {
        super(gridPresenter, messages, textName);
    }

    @Override
    public void execute() {
        for (EpgSource epgSource : gridPresenter.getSelected()) {
            gridPresenter.getResourceDelegate()
                    .withCallback(new RestCallback<Void>() {
                        @Override
                        public void onFailure(Throwable caught) {
                        }

                        @Override
                        public void onSuccess(Void result) {
                            ((EpgSourceGridPresenter) gridPresenter).refreshImportStatuses();
                        }
                    })
                    .startImport(epgSource.getId(), false);
        }
    }
}
