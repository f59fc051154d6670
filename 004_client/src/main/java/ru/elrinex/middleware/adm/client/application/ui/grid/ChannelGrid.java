/*
 * Builds the administration grid of channels. The constructor hands each Channel accessor to an
 * ImprovedGrid builder to make thirteen columns, puts custom cells on the logo, EPG source and
 * scramble columns, registers filters on ten of the columns, and applies the builder to this grid
 * last. Two columns read nested values through a pair of accessors: the type's name and the age
 * group's caption. Each ColumnConfig created this way is kept in a field and exposed by a getter,
 * so other code works with the grid's actual columns.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.cell.BooleanCell;
import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.cell.ImageCell;
import ru.elrinex.middleware.adm.client.data.properties.AgeGroupProperties;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTypeProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.Image;

/**
 * Grid of channels
 */
public class ChannelGrid extends ImprovedGrid<Channel> {


    /**
     * Each column config is stored once in the constructor, and the filters below reuse its value
     * provider, so each filter reads exactly the value its column shows.
     */
    private ColumnConfig<Channel, Integer> idColumnConfig;
    private ColumnConfig<Channel, Image> logoColumnConfig;
    private ColumnConfig<Channel, String> typeNameColumnConfig;
    private ColumnConfig<Channel, String> textNameColumnConfig;
    private ColumnConfig<Channel, EpgSourceChannel> epgSourceColumnConfig;
    private ColumnConfig<Channel, String> rightHolderContractNumberColumnConfig;
    private ColumnConfig<Channel, String> displayNameColumnConfig;
    private ColumnConfig<Channel, Boolean> enabledColumnConfig;
    private ColumnConfig<Channel, Integer> displayNumberColumnConfig;
    private ColumnConfig<Channel, String> ageGroupColumnConfig;
    private ColumnConfig<Channel, Boolean> needScrambleColumnConfig;
    private ColumnConfig<Channel, Integer> timeShiftDepthColumnConfig;
    private ColumnConfig<Channel, String> urlColumnConfig;

    /**
     * Used only to build the logo column's ImageCell in the constructor.
     */
    private ResourceDelegate<ImageResource> imageResourceDelegate;

    @Inject
    public ChannelGrid(
            AdmMessages messages,
            ChannelProperties channelProperties,
            ChannelTypeProperties channelTypeProperties,
            ResourceDelegate<ImageResource> imageResourceDelegate,
            AgeGroupProperties ageGroupProperties,
            RestParams restParams
    ) {
        super(channelProperties.key());
        this.imageResourceDelegate = imageResourceDelegate;

        // The builder is bound to this grid here and applied to it at the end of the constructor,
        // so every column and filter is added between those two steps.
        ImprovedGrid.Builder<Channel> builder = new ImprovedGrid.Builder<>(this);
        idColumnConfig = builder.addIdColumn(channelProperties.id());
        displayNumberColumnConfig = builder.addColumn(messages.number(), 25, channelProperties.displayNumber());
        displayNameColumnConfig = builder.addColumn(messages.name(), 100, channelProperties.displayName());
        logoColumnConfig = builder.addColumn(messages.logo(), 20, channelProperties.logo());
        // The logo column keeps its Image value but draws it with an ImageCell, which is given the
        // image REST delegate, the REST parameters and 40 twice.
        logoColumnConfig.setCell(new ImageCell(this.imageResourceDelegate, restParams, 40, 40));
        textNameColumnConfig = builder.addColumn(messages.channel_systemName(), 100, channelProperties.textName());
        // This overload takes two accessors, the channel's type and then that type's name, so the
        // column holds a String and can take a string filter.
        typeNameColumnConfig = builder.addColumn(messages.type(), 25, channelProperties.type(), channelTypeProperties.name());
        // Same two-accessor pattern: the age group, then its caption.
        ageGroupColumnConfig = builder.addColumn(messages.ageGroup(), 30, channelProperties.ageGroup(), ageGroupProperties.caption());
        epgSourceColumnConfig = builder.addColumn(messages.channel_epgSource(), 100, channelProperties.epgSourceChannel());
        // The cell text joins the source channel name and its EPG source's name with a dash, so a
        // channel named News from a source named Main shows as "News - Main".
        epgSourceColumnConfig.setCell(new SafeStringCell<>(
                (EpgSourceChannel c) -> c.getSourceChannelName() + " - " + c.getSource().getEpgSourceName()));    // Задаем ячейку для отображения как безопасного текста
        // Enabled uses the builder's dedicated enabled-column method, while the scramble flag
        // below is a plain column that is given a BooleanCell explicitly.
        enabledColumnConfig = builder.addEnabledColumn(messages.enabled(), 25, channelProperties.enabled());
        needScrambleColumnConfig = builder.addColumn(messages.channel_encrypt(), 25, channelProperties.needScramble());
        needScrambleColumnConfig.setCell(new BooleanCell());
        timeShiftDepthColumnConfig = builder.addColumn(messages.channel_timeShiftDepth(), 40, channelProperties.timeShiftDepth());
        urlColumnConfig = builder.addColumn(messages.url(), 100, channelProperties.url());
        rightHolderContractNumberColumnConfig = builder.addColumn(messages.contract(), 100, channelProperties.rightholderContractNumber());
        // The contract number column starts hidden but still gets a string filter below.
        rightHolderContractNumberColumnConfig.setHidden(true);
        builder.setAutoExpandColumn(channelProperties.displayName());

        // Задаем фильтры
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        // The type and age group filters match the nested name and caption strings that the column
        // providers return, not the type or group objects.
        builder.addFilter(new StringFilter<>(typeNameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(textNameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(displayNameColumnConfig.getValueProvider()));
        // Both boolean flags get a BooleanFilter, while the logo, EPG source and time-shift depth
        // columns get no filter at all.
        builder.addFilter(new BooleanFilter<>(enabledColumnConfig.getValueProvider()));
        builder.addFilter(new BooleanFilter<>(needScrambleColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(ageGroupColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(rightHolderContractNumberColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(urlColumnConfig.getValueProvider()));
        // The display number is an Integer, so its NumericFilter needs the integer editor to match
        // the generic type.
        builder.addFilter(new NumericFilter<>(displayNumberColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.setAutoExpandColumn(channelProperties.displayName());

        // Runs last, after every column and filter has been given to the builder.
        builder.apply(this);
    }

    /**
     * The getters return the instances stored above, so a caller that hides or reconfigures one
     * changes this grid's column.
     */
    public ColumnConfig<Channel, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Channel, Image> getLogoColumnConfig() {
        return logoColumnConfig;
    }

    public ColumnConfig<Channel, String> getTypeNameColumnConfig() {
        return typeNameColumnConfig;
    }

    public ColumnConfig<Channel, String> getTextNameColumnConfig() {
        return textNameColumnConfig;
    }

    public ColumnConfig<Channel, String> getRightHolderContractNumberColumnConfig() {
        return rightHolderContractNumberColumnConfig;
    }

    public ColumnConfig<Channel, String> getDisplayNameColumnConfig() {
        return displayNameColumnConfig;
    }

    public ColumnConfig<Channel, Boolean> getEnabledColumnConfig() {
        return enabledColumnConfig;
    }

    public ColumnConfig<Channel, EpgSourceChannel> getEpgSourceColumnConfig() {
        return epgSourceColumnConfig;
    }

    public ColumnConfig<Channel, Integer> getDisplayNumberColumnConfig() {
        return displayNumberColumnConfig;
    }

    public ColumnConfig<Channel, String> getAgeGroupColumnConfig() {
        return ageGroupColumnConfig;
    }

    public ColumnConfig<Channel, Boolean> getNeedScrambleColumnConfig() {
        return needScrambleColumnConfig;
    }

    public ColumnConfig<Channel, Integer> getTimeShiftDepthColumnConfig() {
        return timeShiftDepthColumnConfig;
    }

    public ColumnConfig<Channel, String> getUrlColumnConfig() {
        return urlColumnConfig;
    }

}
