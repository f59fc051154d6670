/*
 * Shows MainMenuStore as a GXT tree, labelled by item text and drawn with each item's icon.
 * Selecting a link item forwards its token to the presenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.mainmenu;

import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.tree.Tree;

import ru.elrinex.middleware.adm.client.data.model.menu.BaseMenuItem;
import ru.elrinex.middleware.adm.client.data.model.menu.BaseMenuItemProperties;
import ru.elrinex.middleware.adm.client.data.model.menu.LinkMenuItem;
import ru.elrinex.middleware.adm.client.data.store.MainMenuStore;

public class MainMenuView extends ViewWithUiHandlers<MainMenuUiHandlers> implements MainMenuPresenter.MyView {

    @Inject
    MainMenuView(MainMenuStore store, BaseMenuItemProperties properties) {
        // properties.text() supplies each node's label.
        Tree<BaseMenuItem, String> tree = new Tree<>(store, properties.text());
        tree.setIconProvider(BaseMenuItem::getIcon);
        tree.getSelectionModel().addSelectionHandler(event -> {
            BaseMenuItem item = event.getSelectedItem();
            // Folders and any other non-link items can be selected without causing navigation.
            if (item instanceof LinkMenuItem) {
                getUiHandlers().onLinkSelected(((LinkMenuItem) item).getToken());
            }
        });
        initWidget(tree);
    }
}
