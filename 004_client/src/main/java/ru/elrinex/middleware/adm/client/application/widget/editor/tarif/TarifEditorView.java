/*
 * Edits a Tarif through a GWT editor driver that binds Tarif properties to the UiBinder fields of
 * this view. Several form widgets and the channel grid presenter's view are injected and handed to
 * UiBinder as provided fields. When an entity is opened, the allowed-additional-tarif list is
 * narrowed to the tarif's provider and the channel grid is pointed at the tarif. The tarifs layout
 * is enabled only when the tarif's tag is main, and a new tag selection in the combo re-evaluates
 * that.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.tarif;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ChannelTagDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.TarifDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.TarifTagComboBox;
import ru.elrinex.middleware.adm.client.application.widget.grid.TarifChannelGridPresenter;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;

public class TarifEditorView extends AbstractEditorView<Tarif,Integer> {

    /**
     * Generated driver that copies Tarif properties to and from the fields of this view by
     * matching their names; it is initialized at the end of the constructor.
     */
    interface Driver extends SimpleBeanEditorDriver<Tarif, TarifEditorView> {}
    interface Binder extends UiBinder<Widget, TarifEditorView> {}

    /**
     * Kept so that each call to edit can retarget the grid at the tarif being edited; its view is
     * shown through channelView.
     */
    TarifChannelGridPresenter channelGridPresenter;

    /**
     * Provided fields are read from this object during createAndBindUi, so each one must already
     * be assigned before binding runs.
     */
    @UiField(provided = true)
    ProviderComboBox provider;
    @UiField(provided = true)
    TarifTagComboBox tag;
    @UiField
    TextField name;
    @UiField
    CheckBox publicTarif;
    @UiField
    CheckBox showOnWww;
    @UiField(provided = true)
    ChannelTagDualListField channelTags;
    @UiField(provided = true)
    TarifDualListField allowedAdditionalTarifs;
    @UiField
    CheckBox enabled;
    /**
     * The grid presenter's view, cast to its View type, so that UiBinder can place the grid inside
     * the form.
     */
    @UiField(provided = true)
    @JsonIgnore
    TarifChannelGridPresenter.View channelView;

    /**
     * Enabled or disabled as a whole by enabledTarifsTab, according to whether the tag is main.
     */
    @UiField
    @JsonIgnore
    VerticalLayoutContainer tarifsLayout;

    /**
     * Supplies the window heading texts.
     */
    protected AdmMessages messages;

    @Inject
    TarifEditorView(Binder binder,
                    EventBus eventBus,
                    Driver driver,
                    ProviderComboBox providerComboBox,
                    TarifTagComboBox tarifTagComboBox,
                    TarifDualListField tarifDualListField,
                    ChannelTagDualListField channelTagDualListField,
                    AdmMessages messages,
                    TarifChannelGridPresenter channelGridPresenter) {
        // All provided fields are set before createAndBindUi, because binding with a null provided
        // field would fail.
        super(eventBus, driver);
        this.provider = providerComboBox;
        this.tag = tarifTagComboBox;
        this.channelTags = channelTagDualListField;
        this.allowedAdditionalTarifs = tarifDualListField;
        this.messages = messages;
        this.channelGridPresenter = channelGridPresenter;
        this.channelView = (TarifChannelGridPresenter.View) this.channelGridPresenter.getView();

        // Builds the widget tree and fills the non-provided @UiField members from the template.
        initWidget(binder.createAndBindUi(this));
        // Runs after binding so that the driver finds every sub-editor field already created.
        driver.initialize(this);

    }

    /**
     * Method injection runs after the constructor, so allowedAdditionalTarifs is already assigned;
     * this only sets the label of its target list.
     */
    @Inject
    public void setMessages(AdmMessages messages){
        this.allowedAdditionalTarifs.setToLabelText(messages.compatibleWith());
    }

    @Override
    public void edit(Tarif entity) {
        // The base class first loads the entity into the fields; the adjustments below then work
        // on the loaded state.
        super.edit(entity);

        // при редактировании необходимо отфильтровать комбобокс с тарифами только по выбранному
        // оператору
        Provider provider = entity.getProvider();
        // A tarif without a provider gets no filtering here.
        if(provider!=null){
            allowedAdditionalTarifs.filterForProvider(provider);
        }

        // Sets the tarif as the grid's parent entity, then filters the grid's rows by that tarif.
        channelGridPresenter.setParentEntity(entity);
        channelGridPresenter.filterGridByParentEntity(entity);

        // включаем или отключаем вкладку настроек в зависимости от тега тарифа
        TarifTag tag = entity.getTag();
        // A missing tag is treated like a non-main tag, so the tarifs layout is disabled.
        if(tag!=null){
            enabledTarifsTab(tag.isMain());
        } else {
            enabledTarifsTab(false);
        }
    }

    @Override
    public String getWindowHeading(Tarif entity) {
        // A null id marks an unsaved entity; a saved tarif named "Basic" gets the tarif message
        // followed by ": Basic".
        if(entity.getId()==null){
            return messages.newTarif();
        } else {
            return messages.tarif() + ": " + entity.getName();
        }
    }

    /**
     * Bound to the selection event of the tag combo; it reads isMain from the selected item.
     */
    @UiHandler("tag")
    void onChangeTarifTag(SelectionEvent<TarifTag> event){
        enabledTarifsTab(event.getSelectedItem().isMain());

    }

    private void enabledTarifsTab(boolean enabled){
        tarifsLayout.setEnabled(enabled);
    }

}
