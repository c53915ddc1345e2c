/*
 * Reports a failed connection: the cause's message goes into the description, while the user sees
 * the connect-failure text.
 */
package com.drabevo.vsuite.android.core.exception;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.util.ResourceUtil;

public class ConnectException extends ApiException {
    public ConnectException(Exception e) {
        super(ResourceUtil.getString(R.string.user_connect_exception), e);
    }
}
