/*
 * Presents a VNC session history record and adds a close-session action to the base editor
 * presenter. On bind it listens to the close button of the view. A click sends the current
 * record's id to the resource's closeSession call. On success the record is reloaded by id, so the
 * view reflects the new state; on failure nothing happens.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vnc_session_history;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.Arrays;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.VncSessionHistoryProperties;
import ru.elrinex.middleware.api.admin.resource.VncSessionHistoryResource;
import ru.elrinex.middleware.model.VncSessionHistory;

public class VncSessionHistoryEditorPresenter extends AbstractEditorPresenter<VncSessionHistory, Integer, VncSessionHistoryResource> {
    /**
     * Separate delegate that is used only for the closeSession request; the base class receives
     * the other one.
     */
    private ResourceDelegate<VncSessionHistoryResource> vncSessionHistoryResourceDelegate;
    private VncSessionHistoryEditorView view;

    @Inject
    public VncSessionHistoryEditorPresenter(EventBus eventBus, VncSessionHistoryEditorView view,
                                            ResourceDelegate<VncSessionHistoryResource> resourceDelegate, VncSessionHistoryProperties vncSessionHistoryProperties,
                                            ResourceDelegate<VncSessionHistoryResource> vncSessionHistoryResourceDelegate) {
        super(eventBus, view, VncSessionHistory.class, resourceDelegate, vncSessionHistoryProperties);
        this.view = view;
        this.vncSessionHistoryResourceDelegate = vncSessionHistoryResourceDelegate;
    }
    @Override
    protected void onBind() {
        // The base class registers its own handlers first.
        super.onBind();
        // registerHandler ties the removal of this click handler to the presenter's unbind.
        registerHandler(view.getCloseSession().addSelectHandler(selectEvent -> {
            vncSessionHistoryResourceDelegate.withCallback(new RestCallback<Boolean>() {
                public void onFailure(Throwable caught) {
                }

                // Reloading goes through edit on the view, which hides the close button once the
                // record is no longer opened.
                @Override
                public void onSuccess(Boolean result) {
                    editWithId(view.getVncSessionHistoryId());
                }
            }).closeSession(Arrays.asList(new Integer[]{view.getVncSessionHistoryId()}));
        }));
    }
}
