// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.dispatch.rest;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Callback of a REST call made through a GWTP ResourceDelegate ({@code withCallback(new RestCallback<..>() {..})}).
 */
public abstract class RestCallback<T> implements AsyncCallback<T> {
}
