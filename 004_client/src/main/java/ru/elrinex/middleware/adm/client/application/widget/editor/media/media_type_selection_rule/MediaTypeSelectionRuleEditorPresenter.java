/*
 * Presenter for editing a media type selection rule. It keeps the provider and provider-network
 * combo boxes filtered to the rule's owner provider. The filters are set again whenever an entity
 * is loaded, the owner is picked from the list, or the owner field loses focus. Loading and saving
 * go through the base presenter, using the injected resource delegate and properties.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_type_selection_rule;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaTypeSelectionRuleProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaTypeSelectionRuleResource;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

public class MediaTypeSelectionRuleEditorPresenter extends
        AbstractEditorPresenter<MediaTypeSelectionRule, Integer, MediaTypeSelectionRuleResource> {

    private MediaTypeSelectionRuleEditorView view;

    @Inject
    public MediaTypeSelectionRuleEditorPresenter(EventBus eventBus,
                                                 MediaTypeSelectionRuleEditorView view,
                                                 ResourceDelegate<MediaTypeSelectionRuleResource> resourceDelegate,
                                                 MediaTypeSelectionRuleProperties properties) {
        super(eventBus, view, MediaTypeSelectionRule.class, resourceDelegate, properties);
        // Keeps the concrete view type so the presenter can reach its package-visible combo
        // fields.
        this.view = view;
    }

    @Override
    public void edit(MediaTypeSelectionRule baseModelData) {
        // The base edit runs first so the form is loaded before the owner-based filters are
        // applied to it.
        super.edit(baseModelData);
        setProviderFilters(baseModelData.getOwner());
    }

    @Override
    protected void onBind() {
        super.onBind();
        // A selection event carries the newly picked owner, so the filters follow it right away.
        registerHandler(this.view.ownerProvider.addSelectionHandler(selectionEvent -> {
            Provider owner = selectionEvent.getSelectedItem();
            setProviderFilters(owner);
        }));
        // On blur the presenter reads the field's current value instead of an event item, so the
        // filters match what the field holds when focus leaves it.
        registerHandler(this.view.ownerProvider.addBlurHandler(selectionEvent -> {
            Provider owner = this.view.ownerProvider.getValue();
            setProviderFilters(owner);
        }));
    }

    /**
     * With a non-null owner, both combos are restricted to that provider. With a null owner, both
     * filters are removed.
     */
    private void setProviderFilters(Provider owner) {
        if (owner != null) {
            view.providerNetwork.setFilterForProvider(owner);
            view.provider.setFilterForProvider(owner);
        } else {
            view.providerNetwork.deleteFilterForProvider();
            view.provider.deleteFilterForProvider();

        }
        // Only the provider combo's loader is reloaded here, so its list reflects the filter just
        // set or removed.
        view.provider.getLoader().load();
    }
}
