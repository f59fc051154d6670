/*
 * For each selected EPG source, hands the given call a resource delegate bound to a fresh
 * callback, together with the source's id, so one class serves both starting and cancelling the
 * import. Only a successful call makes the grid presenter refresh its import statuses; a failure
 * leaves the grid as it was.
 */
package ru.elrinex.middleware.adm.client.action.grid;

import java.util.function.BiConsumer;

import ru.elrinex.gxt.client.action.grid.GridEntityAction;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.middleware.adm.client.application.widget.editor.epg_source.EpgSourceEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.EpgSourceGridPresenter;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.model.EpgSource;

/**
 * Starts or cancels (by the given call) the EPG import of each selected source. The grid shows the progress on its
 * next status poll.
 */
public class EpgImportGridAction extends GridEntityAction<EpgSource, Integer, EpgSourceResource, EpgSourceEditorPresenter> {

    /**
     * Receives the delegate, already carrying its callback, and the id of the source to act on.
     */
    private final BiConsumer<EpgSourceResource, Integer> call;

    public EpgImportGridAction(EpgSourceGridPresenter gridPresenter, GMessages messages, String textName,
                               BiConsumer<EpgSourceResource, Integer> call) {
        super(gridPresenter, messages, textName);
        this.call = call;
    }

    @Override
    public void execute() {
        for (EpgSource epgSource : gridPresenter.getSelected()) {
            // Each selected row gets one request and one callback, so three rows can refresh the
            // statuses three times, and an empty selection sends nothing.
            call.accept(gridPresenter.getResourceDelegate()
                    .withCallback(new RestCallback<Void>() {
                        @Override
                        public void onFailure(Throwable caught) {
                        }

                        // The cast relies on the EpgSourceGridPresenter that the constructor took.
                        @Override
                        public void onSuccess(Void result) {
                            ((EpgSourceGridPresenter) gridPresenter).refreshImportStatuses();
                        }
                    }), epgSource.getId());
        }
    }
}
