/*
 * Declares typed accessors for Protocol's key, type and server values and a type label, plus a
 * renderer that shows a protocol as "type (server)". The abstract methods follow the GXT
 * PropertyAccess pattern and are resolved by property name. labelRenderer is a default method with
 * its own code.
 */
package ru.elrinex.middleware.adm.client.data.properties.provisioning;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import java.io.Serializable;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.provisioning.Protocol;

public interface ProtocolProperties extends ImprovedPropertyAccess<Protocol, Integer> {
    ValueProvider<Protocol, String> type();

    ValueProvider<Protocol, String> server();

    /**
     * Editor.Path points the label at the type property, since the method name typeLabel is not
     * itself a property.
     */
    @Editor.Path("type")
    LabelProvider<Protocol> typeLabel();

    default SafeHtmlRenderer<Protocol> labelRenderer() {
        return new SafeHtmlRenderer<Protocol>() {
            // The lambda captures object itself, so a null object fails only when the SafeHtml is
            // read. A null type or server shows as "null", as in "null (x)". The intersection cast
            // makes the lambda serializable.
            @Override
            public SafeHtml render(Protocol object) {
                // Escaping runs when the SafeHtml is read, on the type and server values at that
                // moment; type "a<b" with server "x" gives "a&lt;b (x)".
                return (SafeHtml & Serializable) () -> SafeHtmlUtils
                        .htmlEscape(object.getType() + " (" + object.getServer() + ")");
            }

            @Override
            public void render(Protocol object, SafeHtmlBuilder builder) {
                // Appends the already escaped result of the one-argument render, so both render
                // paths give the same markup.
                builder.append(render(object));
            }
        };
    }
}
