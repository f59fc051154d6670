/*
 * Passes the whole DownloadClientItem to a grid column as its value, so a cell such as
 * DownloadClientItemCell can read both its text and its URL.
 */
package ru.elrinex.middleware.adm.client.application.ui.cell;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.middleware.model.report.DownloadClientItem;

public class DownloadClientItemValueProvider
	implements ValueProvider<DownloadClientItem, DownloadClientItem>
{
	@Override
	public DownloadClientItem getValue(DownloadClientItem downloadClientItem)
	{
		return downloadClientItem;
	}
	
	@Override
	public void setValue(DownloadClientItem downloadClientItem, DownloadClientItem value)
	{
	
	}
	
	@Override
	public String getPath()
	{
		return null;
	}
}
