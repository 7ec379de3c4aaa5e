/*
 * Receives the outcome of one logon attempt as a single response object.
 */
package com.ixrero.ahbs.callback;

import com.ixrero.ahbs.model.LoginResponse;

public interface LogonCallback {

    void onResult(LoginResponse result);


}
