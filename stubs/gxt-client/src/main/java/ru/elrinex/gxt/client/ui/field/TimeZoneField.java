// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.field;

import com.google.inject.Inject;
import java.util.Arrays;

import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

/**
 * Text field of a time zone id with a list of common zones to pick from; any other id may be typed.
 */
public class TimeZoneField extends StringComboBox {

    private static final String[] ZONES = {"UTC", "Europe/London", "Europe/Berlin", "Europe/Kiev", "Europe/Minsk",
            "Europe/Moscow", "Europe/Samara", "Asia/Yekaterinburg", "Asia/Omsk", "Asia/Novosibirsk", "Asia/Krasnoyarsk",
            "Asia/Irkutsk", "Asia/Yakutsk", "Asia/Vladivostok", "Asia/Magadan", "Asia/Kamchatka", "Asia/Almaty",
            "Asia/Tashkent", "Asia/Tbilisi", "Asia/Yerevan", "Asia/Baku"};

    @Inject
    public TimeZoneField() {
        super(Arrays.asList(ZONES));
        setForceSelection(false);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
    }
}
