/*
 * Image bundle of the admin client; GWT's ClientBundle generator builds it at compile time, so
 * code gets icons as ImageResource values rather than loading files at runtime.
 */
package ru.elrinex.middleware.adm.client.resources.icon;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Icons of the admin client; each method reads the PNG of its own name beside this interface.
 */
public interface AdmIconResources extends ClientBundle {

    /**
     * A method without its PNG stops the GWT compile, so renaming a method means renaming its file
     * too; the list is kept alphabetical.
     */
    ImageResource actor();
    ImageResource add();
    ImageResource administrator();
    ImageResource age();
    ImageResource casServer();
    ImageResource category();
    ImageResource channels();
    ImageResource clients();
    ImageResource command();
    ImageResource contract();
    ImageResource copyright();
    ImageResource device();
    ImageResource devices();
    ImageResource disconnected();
    ImageResource domain();
    ImageResource epg();
    ImageResource favorite();
    ImageResource lock();
    ImageResource movie();
    ImageResource movieProjector();
    ImageResource network();
    ImageResource pack();
    ImageResource pallet();
    ImageResource provider();
    ImageResource quality();
    ImageResource remoteControl();
    ImageResource reportCard();
    ImageResource retroTv();
    ImageResource settings();
    ImageResource tv();
    ImageResource verticalSettingsMixer();
    ImageResource vodTag();
}
