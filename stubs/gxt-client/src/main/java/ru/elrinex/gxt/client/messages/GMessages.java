// Stand-in for the maker's GXT client library (ru.elrinex.gxt.client.messages.GMessages): the library's own texts.
package ru.elrinex.gxt.client.messages;

import com.google.gwt.i18n.client.Messages;

public interface GMessages extends Messages {
}
