/*
 * A user warning whose message is always the generic unhandled-exception text read from resources.
 */
package com.drabevo.vsuite.android.core.exception;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.util.ResourceUtil;

public class UnknownSystemException extends UserWarningException {

    public UnknownSystemException() {
        super(ResourceUtil.getString(R.string.user_unhandled_exception));
    }
}
