/*
 * Holds shared form sizes; the private constructor prevents instances.
 */
package ru.elrinex.middleware.adm.client.application.ui;

/**
 * Sizes shared by the forms, in pixels.
 */
public final class Defaults {

    public static final int FORM_LABEL_WIDTH = 150;

    public static final int FORM_MARGIN = 10;

    private Defaults() {
    }
}
