package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.util.IocUtil;

/**
 * Base for clients of the newer back end.
 */
public abstract class NgApi extends Api {

    /**
     * The registered AuthApi as AuthNgApiImpl, since checkRefreshToken is not on AuthApi. Null
     * until the AuthApi is registered.
     */
    protected AuthNgApiImpl getAuthApi() {
        // The cast throws ClassCastException if some other AuthApi implementation is registered.
        return (AuthNgApiImpl) IocUtil.inject(AuthApi.class);
    }
}
