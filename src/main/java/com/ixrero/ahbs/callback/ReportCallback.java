/*
 * Receives the outcome of one report query as a single response object.
 */
package com.ixrero.ahbs.callback;

import com.ixrero.ahbs.model.ServiceResponse;

public interface ReportCallback {
    void onResult(ServiceResponse result);
}
