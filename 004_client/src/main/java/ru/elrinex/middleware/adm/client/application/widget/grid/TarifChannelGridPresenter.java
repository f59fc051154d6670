/*
 * Shows the channels that belong to one tariff, as a read-only grid sorted by display number. The
 * add and delete buttons are removed, the context menu is left empty, and several columns are made
 * unsortable or hidden for good. Filtering relies on filterGridByParentEntity: it swaps in a
 * before-load handler that adds one tag filter per tariff channel tag, and then reloads. The grid
 * also reloads on the main-viewport event, and the presenter is registered for entity-modified
 * events.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.UiHandlers;

import java.util.List;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.event.ShowMainViewportEvent;
import ru.elrinex.gxt.client.resources.icon.IconResources;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridViewWithUiHandlers;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.messages.ChannelGridMessages;
import ru.elrinex.middleware.adm.client.application.ui.grid.ChannelGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.channel.ChannelEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Tarif;

public class TarifChannelGridPresenter
        extends AbstractGridPresenter<Channel, Integer, ChannelResource, ChannelEditorPresenter>
        implements UiHandlers {

    /**
     * Holds the current tariff's before-load handler, so choosing a new tariff replaces the filter
     * rather than stacking a second one.
     */
    private HandlerRegistration filteredBeforeLoadHandler;

    private View view;

    private ChannelProperties properties;

    /**
     * The channel grid's view with the add and delete buttons taken off its toolbar, so this grid
     * cannot create or delete channels.
     */
    public static class View
        extends AbstractGridViewWithUiHandlers<Channel, Integer, ChannelGrid, UiHandlers> {

        protected AdmMessages messages = GWT.create(ChannelGridMessages.class);

        ChannelGrid grid;

        @Inject
        public View(ChannelGrid grid, ChannelProperties properties,
                    AdmMessages messages,
                    IconResources iconResources) {
            super(grid, properties.displayNumber());
            super.setMessages(messages);

            this.grid = grid;
            topToolBar.remove(deleteButton);
            topToolBar.remove(addButton);
        }

        public ChannelGrid getGrid() {
            return grid;
        }
    }

    @Inject
    public TarifChannelGridPresenter(EventBus eventBus,
                                     View view,
                                     ResourceDelegate<ChannelResource> resourceDelegate,
                                     ChannelProperties properties,
                                     ChannelGridMessages channelGridMessages) {
        super(eventBus, view, Channel.class, resourceDelegate, properties);
        this.view = view;
        this.properties = properties;
        super.setMessages(channelGridMessages);
        view.setUiHandlers(this);
        view.setDefaultOrderEnabled(false);
    }

    @Override
    protected void onBind() {
        // super.onBind is not called; instead the stored handlerRegistrations are tied to this
        // presenter, and the event subscriptions below are added directly.
        handlerRegistrations.forEach(this::registerHandler);
        addRegisteredHandler(ShowMainViewportEvent.getType(),
                (ShowMainViewportEvent.ShowMainViewportHandler) event -> reloadData());
        addRegisteredHandler(EntityModifiedEvent.getType(), this);
        // Column settings are applied at bind time, before the grid is filtered and loaded.
        configureGridColumns();
    }

    /**
     * Epg source, logo and type name columns cannot be sorted. Text name, age group, URL,
     * time-shift depth and need-scramble columns start hidden and cannot be shown again from the
     * column menu. The rights-holder contract number column stays visible and cannot be hidden.
     */
    private void configureGridColumns() {
        ChannelGrid grid = view.getGrid();
        grid.getEpgSourceColumnConfig().setSortable(false);
        grid.getLogoColumnConfig().setSortable(false);
        grid.getTypeNameColumnConfig().setSortable(false);
        grid.getTextNameColumnConfig().setHidden(true);
        grid.getTextNameColumnConfig().setHideable(false);
        grid.getAgeGroupColumnConfig().setHidden(true);
        grid.getAgeGroupColumnConfig().setHideable(false);
        grid.getUrlColumnConfig().setHidden(true);
        grid.getUrlColumnConfig().setHideable(false);
        grid.getTimeShiftDepthColumnConfig().setHidden(true);
        grid.getTimeShiftDepthColumnConfig().setHideable(false);
        grid.getNeedScrambleColumnConfig().setHidden(true);
        grid.getNeedScrambleColumnConfig().setHideable(false);
        grid.getRightHolderContractNumberColumnConfig().setHideable(false);
    }

    @Override
    protected void makeContextMenu() {
    }

    @Override
    protected void preLoad() {
        /*
        the load sequence provides by addBeforeLoadHandler at filterGridByParentEntity
         */
    }

    public void filterGridByParentEntity(Tarif parentEntity) {
        // The earlier tariff's handler is removed first, so only the latest tariff's filter is
        // applied on load.
        if (filteredBeforeLoadHandler != null) {
            filteredBeforeLoadHandler.removeHandler();
        }
        filteredBeforeLoadHandler = view.getGrid().getLoader()
                .addBeforeLoadHandler(event -> {
                    // Tags are read from the captured tariff on each load, so a reload reflects
                    // its tag list at that moment. With tags 3 and 7 two filters are added, tagIds
                    // in "3" and tagIds in "7"; a null or empty list still adds one filter with
                    // the value "0" instead of loading unfiltered.
                    List<ChannelTag> channelTags = parentEntity.getChannelTags();
                    String channelTagProperty = properties.tagIds().getPath();
                    if (channelTags == null || channelTags.isEmpty()) {
                        ((LoadConfig) event.getLoadConfig()).getFilters().add(
                                FilterConfigFactory.createFilterConfig(channelTagProperty, "in", "0"));
                    } else {
                        channelTags.forEach(channelTag -> ((LoadConfig) event.getLoadConfig()).getFilters().add(
                                FilterConfigFactory.createFilterConfig(channelTagProperty, "in", String.valueOf(channelTag.getId()))));
                    }
                });
        // Also tied to the presenter's lifecycle through registerHandler, in addition to being
        // kept in the field for later replacement.
        registerHandler(filteredBeforeLoadHandler);
        // Reloads straight away so the new tariff's filter takes effect.
        reloadData();
    }
}
