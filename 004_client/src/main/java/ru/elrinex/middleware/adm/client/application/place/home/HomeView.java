/*
 * Renders viewer statistics as a column chart inside a titled panel. The constructor builds a
 * store keyed by each stat's id, then a left numeric axis of viewer counts starting at zero, a
 * bottom axis of channel names, and one column series. The store and chart are built once;
 * afterwards only redrawChart changes them.
 */
package ru.elrinex.middleware.adm.client.application.place.home;

import com.google.gwt.editor.client.Editor.Path;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewImpl;
import com.sencha.gxt.chart.client.chart.Chart;
import com.sencha.gxt.chart.client.chart.Chart.Position;
import com.sencha.gxt.chart.client.chart.axis.CategoryAxis;
import com.sencha.gxt.chart.client.chart.axis.NumericAxis;
import com.sencha.gxt.chart.client.chart.series.BarSeries;
import com.sencha.gxt.chart.client.draw.RGB;
import com.sencha.gxt.chart.client.draw.sprite.TextSprite;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;
import com.sencha.gxt.widget.core.client.ContentPanel;

import java.util.List;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;

/**
 * Bar chart of the most watched channels: one bar per channel with its number of viewers.
 */
public class HomeView extends ViewImpl implements HomePresenter.MyView {

    /**
     * GWT generates the implementation, and each method reads the ChannelsViewStat property of the
     * same name.
     */
    interface ChannelsViewStatProperties extends PropertyAccess<ChannelsViewStat> {
        /**
         * Keys each row by the id property rather than by a property called key.
         */
        @Path("id")
        ModelKeyProvider<ChannelsViewStat> key();

        ValueProvider<ChannelsViewStat, String> channelName();

        ValueProvider<ChannelsViewStat, Integer> viewersQty();
    }

    private final ListStore<ChannelsViewStat> store;
    private final Chart<ChannelsViewStat> chart = new Chart<>();

    @Inject
    HomeView(AdmMessages messages, ChannelsViewStatProperties properties) {
        store = new ListStore<>(properties.key());
        chart.setStore(store);
        chart.setShadowChart(false);

        NumericAxis<ChannelsViewStat> viewersAxis = new NumericAxis<>();
        viewersAxis.setPosition(Position.LEFT);
        viewersAxis.addField(properties.viewersQty());
        // Pins the axis at zero so that bar heights stay proportional to viewer counts, instead of
        // starting near the smallest value.
        viewersAxis.setMinimum(0);
        viewersAxis.setDisplayGrid(true);
        viewersAxis.setTitleConfig(new TextSprite(messages.home_viewers()));
        chart.addAxis(viewersAxis);

        CategoryAxis<ChannelsViewStat, String> channelAxis = new CategoryAxis<>();
        channelAxis.setPosition(Position.BOTTOM);
        // One category per channel name, taken from each row in store order.
        channelAxis.setField(properties.channelName());
        chart.addAxis(channelAxis);

        BarSeries<ChannelsViewStat> bars = new BarSeries<>();
        // Column mode draws vertical bars; false would lay the bars out horizontally.
        bars.setColumn(true);
        // Must match the numeric axis position so that the bars scale against the viewers axis.
        bars.setYAxisPosition(Position.LEFT);
        bars.addYField(properties.viewersQty());
        bars.addColor(new RGB(94, 140, 196));
        chart.addSeries(bars);

        ContentPanel panel = new ContentPanel();
        panel.setHeadingText(messages.home_topChannels());
        panel.setWidget(chart);
        initWidget(panel);
    }

    public void redrawChart(List<ChannelsViewStat> stats) {
        // replaceAll drops the old rows before adding the new ones, so channels missing from stats
        // disappear, and an empty list leaves an empty chart.
        store.replaceAll(stats);
        chart.redrawChart();
    }
}
