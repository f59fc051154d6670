/*
 * Builds the grid of media type selection rules: an id, six columns holding referenced objects or
 * enum values, and a priority. Object-valued columns keep their typed value providers and are
 * turned into text by SafeStringCell with a method reference or lambda, so the column data stays
 * the entity itself. Only id and priority, the two Integer columns, are kept in fields, exposed by
 * getters and given numeric filters. The other column configs are local variables used once to set
 * their cells.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.media;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaTypeSelectionRuleProperties;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

/**
 * Grid of media type selection rules. The referenced entities are shown by name; an empty cell
 * means the rule matches any value.
 */
public class MediaTypeSelectionRuleGrid extends ImprovedGrid<MediaTypeSelectionRule> {
    private ColumnConfig<MediaTypeSelectionRule, Integer> idColumnConfig;
    private ColumnConfig<MediaTypeSelectionRule, Integer> priorityColumnConfig;

    @Inject
    public MediaTypeSelectionRuleGrid(AdmMessages messages, MediaTypeSelectionRuleProperties properties) {
        super(properties.key());

        Builder<MediaTypeSelectionRule> builder = new Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // Owner and provider both hold a Provider and render it with getProviderName, so the two
        // columns share the same display logic and differ only in which rule property feeds them.
        ColumnConfig<MediaTypeSelectionRule, Provider> owner = builder.addColumn(messages.mediaRule_owner(), 150, properties.owner());
        owner.setCell(new SafeStringCell<>(Provider::getProviderName));
        ColumnConfig<MediaTypeSelectionRule, Provider> provider = builder.addColumn(messages.provider(), 150, properties.provider());
        provider.setCell(new SafeStringCell<>(Provider::getProviderName));
        ColumnConfig<MediaTypeSelectionRule, DeviceType> deviceType = builder.addColumn(messages.deviceType(), 120, properties.deviceType());
        deviceType.setCell(new SafeStringCell<>(DeviceType::getDeviceType));
        ColumnConfig<MediaTypeSelectionRule, ProviderNetwork> providerNetwork = builder.addColumn(messages.mediaRule_providerNetwork(), 120, properties.providerNetwork());
        providerNetwork.setCell(new SafeStringCell<>(ProviderNetwork::getNetwork));
        ColumnConfig<MediaTypeSelectionRule, CasConfig> casConfig = builder.addColumn(messages.casConfig(), 120, properties.casConfig());
        casConfig.setCell(new SafeStringCell<>(CasConfig::getName));
        ColumnConfig<MediaTypeSelectionRule, MediaServer.MediaType> mediaType = builder.addColumn(messages.mediaRule_mediaType(), 120, properties.mediaType());
        // mediaType and dvrMediaType share one conversion: the enum's toString() goes to
        // media_mediaStreamTypeOfEnum and the message text is shown.
        mediaType.setCell(new SafeStringCell<>(type -> messages.media_mediaStreamTypeOfEnum(type.toString())));
        ColumnConfig<MediaTypeSelectionRule, MediaServer.MediaType> dvrMediaType = builder.addColumn(messages.mediaRule_dvrMediaType(), 120, properties.dvrMediaType());
        dvrMediaType.setCell(new SafeStringCell<>(type -> messages.media_mediaStreamTypeOfEnum(type.toString())));
        // Priority is an Integer column and is kept in a field because a filter and a getter use
        // it after this point.
        priorityColumnConfig = builder.addColumn(messages.mediaRule_priority(), 80, properties.priority());

        // Filters are created only for the two Integer columns; the object-valued columns get
        // none.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new NumericFilter<>(priorityColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));

        // No auto-expand column is set before apply, unlike the other grids in this package.
        builder.apply(this);
    }

    public ColumnConfig<MediaTypeSelectionRule, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<MediaTypeSelectionRule, Integer> getPriorityColumnConfig() {
        return priorityColumnConfig;
    }
}
