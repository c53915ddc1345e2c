/*
 * Sends an arbitrary map as a request to a given server path.
 */
package com.drabevo.vsuite.android.core.api;

import java.util.LinkedHashMap;

public interface GenericApi {

	LinkedHashMap sendRequest(LinkedHashMap request, String url);
}
