// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.messages;

import com.google.gwt.i18n.client.Messages;

/**
 * The library's own texts. The client's messages interface extends it and is passed where GMessages is expected.
 */
public interface GMessages extends Messages {

    @DefaultMessage("Add")
    String grid_add();

    @DefaultMessage("Edit")
    String grid_edit();

    @DefaultMessage("Delete")
    String grid_delete();

    @DefaultMessage("Refresh")
    String grid_refresh();

    @DefaultMessage("Quick search")
    String grid_quickSearch();

    @DefaultMessage("Confirm")
    String grid_deleteConfirmTitle();

    @DefaultMessage("Delete the {0} selected row(s)?")
    String grid_deleteConfirmMessage(int count);

    @DefaultMessage("Save")
    String editor_save();

    @DefaultMessage("Save and close")
    String editor_saveAndClose();

    @DefaultMessage("Close")
    String editor_close();

    @DefaultMessage("New entry")
    String editor_newEntry();

    @DefaultMessage("Please correct the marked fields")
    String editor_hasErrors();

    @DefaultMessage("Error")
    String error();

    @DefaultMessage("Loading...")
    String loadingMaskText();

    @DefaultMessage("Saving...")
    String savingMaskText();

    @DefaultMessage("Add row")
    String rowEditing_add();

    @DefaultMessage("Delete row")
    String rowEditing_delete();

    @DefaultMessage("Upload file")
    String image_upload();

    @DefaultMessage("Upload from URL")
    String image_uploadFromUrl();

    @DefaultMessage("Image URL")
    String image_url();

    @DefaultMessage("Remove")
    String image_remove();

    @DefaultMessage("{0} x {1}, {2} bytes")
    String image_info(Integer width, Integer height, Long size);

    @DefaultMessage("dd.MM.yyyy HH:mm:ss")
    String dateTime_dateTimeFormat();

    @DefaultMessage("The end must be after the start")
    String validator_twoDatesCompare();

    @DefaultMessage("Available")
    String dualList_from();

    @DefaultMessage("Selected")
    String dualList_to();
}
