/*
 * Closes the VNC sessions selected in the session history grid by sending all their ids in one
 * request. On success it fires a remote entity-modified event for the grid, and an empty selection
 * sends nothing.
 */
package ru.elrinex.middleware.adm.client.action.grid;

import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.List;
import java.util.stream.Collectors;

import ru.elrinex.gxt.client.action.grid.GridEntityAction;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.middleware.adm.client.application.widget.editor.vnc_session_history.VncSessionHistoryEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.VncSessionHistoryGridPresenter;
import ru.elrinex.middleware.api.admin.resource.VncSessionHistoryResource;
import ru.elrinex.middleware.model.VncSessionHistory;

public class CloseVncConnectionAction extends GridEntityAction<VncSessionHistory, Integer, VncSessionHistoryResource, VncSessionHistoryEditorPresenter> {

    private final ResourceDelegate<VncSessionHistoryResource> vncSessionHistoryResourceDelegate;

    public CloseVncConnectionAction(VncSessionHistoryGridPresenter gridPresenter,
                                    ResourceDelegate<VncSessionHistoryResource> vncSessionHistoryResourceDelegate, GMessages messages, String textName)
    {
        super(gridPresenter, messages, textName);
        this.vncSessionHistoryResourceDelegate = vncSessionHistoryResourceDelegate;
    }

    @Override
    public void execute() {
        List<VncSessionHistory> entries = gridPresenter.getSelected();

        if (!entries.isEmpty()) {
            vncSessionHistoryResourceDelegate
                    .withCallback(new RestCallback<Boolean>() {
                        // Failures are swallowed: no message is shown and no event is fired, so
                        // the grid is not told of any change.
                        @Override
                        public void onFailure(Throwable caught) {
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            // The event names no single entity, so one event covers every session
                            // closed by this request.
                            EntityModifiedEvent.fireRemote(
                                    gridPresenter, EntityModifiedEvent.Action.UPDATED, null);
                        }
                    })
                    .closeSession(entries.stream().map(VncSessionHistory::getId).collect(Collectors.toList()));
        }
    }
}
