// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.form.image;

import com.google.gwt.dom.client.ImageElement;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.form.AdapterField;
import com.sencha.gxt.widget.core.client.form.FileUploadField;
import com.sencha.gxt.widget.core.client.form.FormPanel;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractImageResource;
import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;

/**
 * Image of an entity field: a preview, a file upload, an upload from a URL and a remove button. An uploaded image is
 * kept in the server session under a temporary key; the value is then an ImageEntity with that key (and no id), which
 * the server stores when the entity is saved. The value is null after remove.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ImageField extends AdapterField<ImageEntity> {

    private static int keyCounter;

    private final GMessages messages;
    private final Image preview = new Image();
    private final Label status = new Label();
    private final FormPanel uploadForm = new FormPanel();
    private final FileUploadField fileField = new FileUploadField();
    private final TextField urlField = new TextField();

    private ResourceDelegate<? extends AbstractImageResource> imageResourceDelegate;
    private String serverHost = "";
    private ImageEntity value;
    private String tempKey;

    @Inject
    public ImageField(GMessages messages) {
        super(new FlowPanel());
        this.messages = messages;
        FlowPanel panel = (FlowPanel) getWidget();

        preview.getElement().getStyle().setProperty("maxWidth", "200px");
        preview.getElement().getStyle().setProperty("maxHeight", "150px");
        preview.addLoadHandler(event -> {
            ImageElement image = ImageElement.as(preview.getElement());
            status.setText(image.getPropertyInt("naturalWidth") + " x " + image.getPropertyInt("naturalHeight"));
        });
        panel.add(preview);
        panel.add(status);

        fileField.setName("file");
        uploadForm.setEncoding(FormPanel.Encoding.MULTIPART);
        uploadForm.setMethod(FormPanel.Method.POST);
        uploadForm.setWidget(fileField);
        fileField.addChangeHandler(event -> {
            String key = newTempKey();
            uploadForm.setAction(serverHost + imageResourceDelegate.getResource().getImageUploadFormPath(key));
            uploadForm.submit();
        });
        uploadForm.addSubmitCompleteHandler(event -> showTempImage());
        panel.add(uploadForm);

        urlField.setEmptyText(messages.image_url());
        panel.add(urlField);
        TextButton fromUrl = new TextButton(messages.image_uploadFromUrl());
        fromUrl.addSelectHandler(event -> uploadFromUrl());
        panel.add(fromUrl);
        TextButton remove = new TextButton(messages.image_remove());
        remove.addSelectHandler(event -> setCurrent(null));
        panel.add(remove);
        showImage();
    }

    public void setImageResourceDelegate(ResourceDelegate<? extends AbstractImageResource> imageResourceDelegate) {
        this.imageResourceDelegate = imageResourceDelegate;
    }

    /**
     * Prefix of the image URLs (the server's origin, or "").
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost == null ? "" : serverHost;
    }

    @Override
    public ImageEntity getValue() {
        return value;
    }

    @Override
    public void setValue(ImageEntity value) {
        clearTempImage();
        this.value = value;
        showImage();
    }

    private void setCurrent(ImageEntity current) {
        clearTempImage();
        this.value = current;
        showImage();
    }

    private String newTempKey() {
        clearTempImage();
        keyCounter++;
        tempKey = "tmp_image_" + System.currentTimeMillis() + "_" + keyCounter;
        return tempKey;
    }

    private void uploadFromUrl() {
        String url = urlField.getCurrentValue();
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        String key = newTempKey();
        ((AbstractImageResource) imageResourceDelegate.withCallback(new RestCallback<UploadImageResponse>() {
            @Override
            public void onSuccess(UploadImageResponse result) {
                urlField.clear();
                showTempImage();
            }

            @Override
            public void onFailure(Throwable caught) {
                status.setText(messages.error());
            }
        })).uploadTempImageFromUrl(key, url.trim());
    }

    private void showTempImage() {
        final String key = tempKey;
        value = new ImageEntity() {
            @Override
            public Integer getId() {
                return null;
            }

            @Override
            public String getSessionTmpKey() {
                return key;
            }
        };
        preview.setUrl(serverHost + imageResourceDelegate.getResource().getImageByTempKeyPath(key)
                + "&t=" + System.currentTimeMillis());
        preview.setVisible(true);
    }

    private void showImage() {
        status.setText("");
        if (value != null && value.getId() != null && imageResourceDelegate != null) {
            preview.setUrl(serverHost + imageResourceDelegate.getResource().getImageByIdPath(value.getId()));
            preview.setVisible(true);
        } else if (value != null && value.getSessionTmpKey() != null && imageResourceDelegate != null) {
            preview.setUrl(serverHost + imageResourceDelegate.getResource().getImageByTempKeyPath(value.getSessionTmpKey()));
            preview.setVisible(true);
        } else {
            preview.setVisible(false);
        }
    }

    /**
     * Drops the temporary image uploaded before (it was replaced, removed, or the field shows another value).
     */
    private void clearTempImage() {
        if (tempKey != null && imageResourceDelegate != null) {
            ((AbstractImageResource) imageResourceDelegate.withoutCallback()).clearTempImage(tempKey);
        }
        tempKey = null;
    }
}
