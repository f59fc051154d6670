/*
 * Presenter for the "config_items" place, shown in the application's main slot, that lets an
 * administrator edit the allowed configuration items. When bound, it fetches the items through the
 * config item REST resource and calls renderConfigItems, which adds one labelled field per item to
 * the view container and fills currentConfigItems. Each field's change handler writes into the DTO
 * held in that map. Save sends those DTOs and redraws the form from the list the server returns.
 */
package ru.elrinex.middleware.adm.client.application.place.config_items;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.Field;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ApplicationPresenter;
import ru.elrinex.middleware.adm.client.application.ui.Defaults;
import ru.elrinex.middleware.api.admin.dto.ConfigItemDto;
import ru.elrinex.middleware.api.admin.resource.ConfigItemResource;

public class ConfigItemsPresenter
	extends Presenter<ConfigItemsPresenter.MyView, ConfigItemsPresenter.MyProxy>
	implements ConfigItemsUiHandlers
{
	
	@ProxyStandard
	@NameToken("config_items")
	interface MyProxy extends ProxyPlace<ConfigItemsPresenter>
	{
	}
	
	interface MyView extends View, HasUiHandlers<ConfigItemsUiHandlers>
	{
	}
	
	private ResourceDelegate<ConfigItemResource> configItemResourceDelegate;
	private ConfigItemsView view;
	private AdmMessages messages;
	
	/**
	 * Items from the last render, keyed by name; a later duplicate name replaces an earlier one,
	 * so the form gets one field per name. Field handlers change these DTOs in place, and save
	 * sends exactly these objects.
	 */
	private Map<String, ConfigItemDto> currentConfigItems = new HashMap<>();
	
	@Inject
	ConfigItemsPresenter(
	    EventBus eventBus,
	    MyView view,
	    MyProxy proxy,
	    AdmMessages messages,
	    ResourceDelegate<ConfigItemResource> configItemResourceDelegate
	)
	{
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.configItemResourceDelegate = configItemResourceDelegate;
		// The cast requires the injected view to be a ConfigItemsView, since the presenter reaches
		// its saveButton and container fields directly.
		this.view = (ConfigItemsView)view;
		this.messages = messages;
		
		getView().setUiHandlers(this);
		
	}
	
	@Override
	public void save()
	{
		// Every current item is sent, changed or not. On success the form is rebuilt from the
		// returned list. On failure an alert shows and the edited values stay in the map, so the
		// user can press save again.
		configItemResourceDelegate.withCallback(
		    new AsyncCallback<List<ConfigItemDto>>()
		    {
			    
			    @Override
			    public void onFailure(Throwable caught)
			    {
				    new AlertMessageBox(messages.error(), messages.saveFailed()).show();
			    }
			    
			    @Override
			    public void onSuccess(List<ConfigItemDto> configItems)
			    {
				    renderConfigItems(configItems);
			    }
			    
		    }
		).saveAllowed(new ArrayList<>(currentConfigItems.values()));
	}
	
	@Override
	protected void onBind()
	{
		super.onBind();
		configItemResourceDelegate.withCallback(
		    new AsyncCallback<List<ConfigItemDto>>()
		    {
			    
			    @Override
			    public void onFailure(Throwable caught)
			    {
				    
			    }
			    
			    @Override
			    public void onSuccess(List<ConfigItemDto> configItems)
			    {
				    renderConfigItems(configItems);
			    }
			    
		    }
		).getAllowed();
		
		// registerHandler ties the registration to the presenter's lifecycle, so it is removed
		// when the presenter is unbound.
		registerHandler(view.saveButton.addSelectHandler(event -> save()));
	}
	
	private void renderConfigItems(List<ConfigItemDto> configItems)
	{
		// A null list leaves both the form and the map as they were; an empty list clears both.
		if (configItems == null) return;
		
		// Clearing first stops a redraw after save from showing the fields twice, and stops names
		// the server no longer returns from being sent again.
		view.container.clear();
		currentConfigItems.clear();
		
		for (ConfigItemDto configItemDto : configItems)
			currentConfigItems.put(configItemDto.getName(), configItemDto);
		
		List<ConfigItemDto> values = new ArrayList<>(currentConfigItems.values());
		// Comparing the enum uses its declaration order, so fields are grouped by type. The sort
		// is stable, so items of the same type keep the map's iteration order.
		values.sort(Comparator.comparing(ConfigItemDto::getValueType));
		
		for (ConfigItemDto configItem : values) {
			String configItemValue = configItem.getValue();
			ConfigItemDto.Type configItemValueType = configItem.getValueType();
			
			Field field;
			// Items of any other type get no field and never appear, yet stay in the map and are
			// saved unchanged.
			if (configItemValueType.equals(ConfigItemDto.Type.INTEGER)) {
				field = new IntegerSpinnerField();
				// An INTEGER item must carry decimal text such as "42"; parseInt throws on null or
				// any other text.
				field.setValue(Integer.parseInt(configItemValue));
			} else if (configItemValueType.equals(ConfigItemDto.Type.BOOLEAN)) {
				field = new CheckBox();
				// The server stores a flag as "1" or "0" and also reads "true" as set; anything
				// else, including null, shows as unchecked.
				field.setValue("1".equals(configItemValue) || Boolean.parseBoolean(configItemValue));
			} else if (configItemValueType.equals(ConfigItemDto.Type.STRING)) {
				field = new TextField();
				field.setValue(configItemValue);
			} else continue;
			
			// The name is stored on the widget so that the handler, which receives only the event,
			// can find this item's entry in the map.
			field.setData("name", configItem.getName());
			registerHandler(
			    field.addValueChangeHandler(event -> {
				    String name = (String)((Field)event.getSource()).getData("name");
				    // Writes "true"/"false" for a checkbox and digits for a spinner. A cleared
				    // spinner keeps its previous value; a cleared text field stores an empty string.
				    Object value = event.getValue();
				    if (value == null && event.getSource() instanceof IntegerSpinnerField) return;
				    currentConfigItems.get(name).setValue(value == null ? "" : String.valueOf(value));
			    })
			);
			
			FieldLabel fieldLabel = new FieldLabel(field);
			fieldLabel.setLabelWidth(Defaults.FORM_LABEL_WIDTH);
			fieldLabel.setText(messages.configLabel(configItem.getName()));
			view.container.add(fieldLabel);
		}
	}
}
