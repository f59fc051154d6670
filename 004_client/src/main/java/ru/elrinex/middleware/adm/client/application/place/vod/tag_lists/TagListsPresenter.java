/*
 * Builds the VOD tag lists page. The tag_lists token reveals this presenter in the application's
 * main slot, and when bound it places the injected tag list grid presenter into its own single
 * slot.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.tag_lists;

import com.google.gwt.event.shared.GwtEvent;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;

import ru.elrinex.middleware.adm.client.application.ApplicationPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.vod.TagListGridPresenter;

public class TagListsPresenter extends Presenter<TagListsPresenter.MyView, TagListsPresenter.MyProxy>
        implements TagListsUiHandlers {

    /**
     * Single slot for the tag list grid, filled in onBind.
     */
    public static final SingleSlot<TagListGridPresenter> SLOT_TAG_LIST = new SingleSlot<>();

    @ProxyStandard
    @NameToken("tag_lists")
    interface MyProxy extends ProxyPlace<TagListsPresenter> {
    }

    interface MyView extends View, HasUiHandlers<TagListsUiHandlers> {
    }

    /** Внедряемый презентер грида списков тегов */
    TagListGridPresenter presenter;

    @Inject
    TagListsPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final TagListGridPresenter tagListGridPresenter) {
        // The raw cast selects the reveal-type constructor, so showing this page puts it in the
        // application's main slot.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = tagListGridPresenter;
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Runs once at bind time, before the first reveal, so the grid is already in the page
        // whenever it is shown.
        setInSlot(SLOT_TAG_LIST, presenter);
    }
}
