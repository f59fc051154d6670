package ru.elrinex.middleware.adm.client.application.ui.callback;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.shared.ListStore;

import java.util.List;

public class AddAllAsyncCallback<T> implements AsyncCallback<List<T>>
{
	private final ListStore<T> listStore;
	
	/**
	 * Создает экземпляр в результат любого запроса кладет в указанный
	 * список объектов ListStore.
	 *
	 * @param listStore список, куда кладется результат
	 */
	public AddAllAsyncCallback(ListStore<T> listStore)
	{
		this.listStore = listStore;
	}
	
	@Override
	public void onFailure(Throwable caught)
	{
		/* do nothing */
	}
	
	@Override
	public void onSuccess(List<T> result)
	{
		// Appends to the store without clearing it first, so reusing one callback for several
		// requests accumulates rows.
		listStore.addAll(result);
	}
}
