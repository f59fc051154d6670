/*
 * Grid cell that renders a DownloadClientItem as a link opening in a new window, with the item's
 * text as both label and tooltip.
 */
package ru.elrinex.middleware.adm.client.application.ui.cell;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.ui.Anchor;

import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.model.report.DownloadClientItem;

public class DownloadClientItemCell extends AbstractCell<DownloadClientItem>
{
	private final RestParams restParams;
	
	public DownloadClientItemCell(RestParams restParams)
	{
		super();
		this.restParams = restParams;
	}
	
	
	@Override
	public void render(
		Context context,
		DownloadClientItem downloadClientItem,
		SafeHtmlBuilder sb
	)
	{
		Anchor anchor = new Anchor();
		// Plain concatenation: a path "/api" and URL "/file" give "/api/file", so one of the two
		// must supply the slash.
		anchor.setHref(restParams.getPath() + downloadClientItem.getDownloadUrl());
		anchor.setText(downloadClientItem.getText());
		anchor.setTarget("_blank");
		anchor.setTitle(downloadClientItem.getText());
		
		// The Anchor only builds the markup; its HTML is appended as a constant, and the builder
		// does not escape it again.
		sb.appendHtmlConstant(anchor.getElement().getString());
	}
}
