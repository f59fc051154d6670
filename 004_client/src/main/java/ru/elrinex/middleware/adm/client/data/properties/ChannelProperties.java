/*
 * Declares GXT property accessors for Channel that grids, editors and combo boxes use to read and
 * write channel fields. The abstract methods are generated from the matching Channel getters and
 * setters. Annotated methods bind key and label providers to a chosen property path instead of the
 * method name. The default methods build derived values by hand: a number-and-name label, a
 * time-shift depth that falls back to the DVR server's default, and a read-only contract caption.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;

import java.util.List;

import ru.elrinex.gxt.client.data.HasEnabledProperties;
import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.ChannelType;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.RightHolderContract;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

public interface ChannelProperties extends ImprovedPropertyAccess<Channel, Integer>, HasEnabledProperties<Channel> {
    ValueProvider<Channel, ChannelType> type();

    ValueProvider<Channel, String> textName();

    ValueProvider<Channel, String> displayName();

    ValueProvider<Channel, Boolean> enabled();

    ValueProvider<Channel, String> channelComment();

    ValueProvider<Channel, Integer> displayNumber();

    ValueProvider<Channel, String> channelDescription();

    ValueProvider<Channel, String> channelWebsite();

    ValueProvider<Channel, Boolean> needScramble();

    ValueProvider<Channel, String> url();

    ValueProvider<Channel, AgeGroup> ageGroup();

    ValueProvider<Channel, RightHolderContract> rightholderContract();

    ValueProvider<Channel, EpgSourceChannel> epgSourceChannel();

    ValueProvider<Channel, String> aspectRatio();

    ValueProvider<Channel, DvrServer> dvrServer();

    ValueProvider<Channel, Boolean> timeshiftEnabled();

    ValueProvider<Channel, Boolean> recordEnabled();

    ValueProvider<Channel, CasConfig> timeShiftCasConfig();

    ValueProvider<Channel, CasConfig> casConfig();

    ValueProvider<Channel, Image> logo();

    ValueProvider<Channel, List<ChannelTag>> tags();

    /**
     * The path reaches through the tags collection to each tag's id, giving a provider typed as a
     * single Integer.
     */
    @Editor.Path("tags.id")
    ValueProvider<Channel, Integer> tagIds();

    /**
     * Keys channels by displayNumber instead of the Integer id from ImprovedPropertyAccess, so a
     * store built with this provider identifies channels by their display number.
     */
    @Editor.Path("displayNumber")
    ModelKeyProvider<Channel> keyDisplayNumber();

    @Editor.Path("displayName")
    LabelProvider<Channel> displayNameLabel();

    /**
     * An empty path ties the label to the whole channel rather than to one property, since it
     * reads two fields.
     */
    @Editor.Path("")
    default LabelProvider<Channel> displayNameDisplayNumberLabel() {
        return item -> {
            // With no display name only the number is shown, e.g. 5 gives "5"; with the name
            // "News" it gives "5 - News".
            if(item.getDisplayName() == null) return String.valueOf(item.getDisplayNumber());
            return item.getDisplayNumber() + " - " + item.getDisplayName();
        };
    }

    default ValueProvider<Channel, Integer> timeShiftDepth() {
        return new ValueProvider<Channel, Integer>() {
            @Override
            public Integer getValue(Channel object) {
                // A channel with no depth of its own shows its DVR server's default; with neither
                // a depth nor a server the value is null. The setter writes only to the channel,
                // so editing never changes the server default.
                if(object.getTimeShiftDepth() == null && object.getDvrServer() != null) {
                    return object.getDvrServer().getDefaultTimeShiftDepthSeconds();
                }
                return object.getTimeShiftDepth();
            }

            @Override
            public void setValue(Channel object, Integer value) {
                object.setTimeShiftDepth(value);
            }

            @Override
            public String getPath() {
                return "timeShiftDepth";
            }
        };
    }

    /**
     * Display-only caption: setValue ignores its input, and the path names the contract number. A
     * contract "A-12" whose rightholder is named "Studio" gives "A-12(Studio)"; no contract gives
     * null.
     */
    default ValueProvider<Channel, String> rightholderContractNumber() {
        return new ValueProvider<Channel, String>() {
            @Override
            public String getValue(Channel object) {
                if(object.getRightholderContract() != null) {
                    return object.getRightholderContract().getContractNumber() + "(" + object.getRightholderContract().getRightholder().getRightholderName() + ")";
                }
                return null;
            }

            @Override
            public void setValue(Channel object, String value) {

            }

            @Override
            public String getPath() {
                return "rightholderContract.contractNumber";
            }
        };
    }

}
