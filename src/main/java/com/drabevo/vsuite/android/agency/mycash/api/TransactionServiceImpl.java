/*
 * Loads the current user's transactions from the remote API through a Retrofit contract and turns
 * the generic page into a page of TransactionDto objects. getTransactions takes the bearer token
 * and the stored user's msisdn, asks for the newest created first, and passes the call to the
 * inherited handle method. handlePagedContent then converts each raw item.
 */
package com.drabevo.vsuite.android.agency.mycash.api;

import com.drabevo.vsuite.android.core.api.TransactionApiImpl;
import com.drabevo.vsuite.android.core.api.dto.PagedContent;
import com.drabevo.vsuite.android.core.api.dto.TransactionDto;
import com.drabevo.vsuite.android.core.exception.NotAuthenticatedException;
import com.drabevo.vsuite.android.core.model.dao.UserDao;
import com.drabevo.vsuite.android.core.model.entity.User;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public class TransactionServiceImpl extends TransactionApiImpl implements TransactionService {
    /**
     * Built once per class from the inherited Retrofit builder and shared by every instance.
     */
    static Contract contract = builder.build().create(Contract.class);
    protected UserDao userDao = IocUtil.inject(UserDao.class);


    @Override
    public PagedContent getTransactions() {
        Call<PagedContent> call = contract
                .getTransactions(getBearerToken(), getUser().getMsisdn(), "created;DESC");
        return handlePagedContent(call, TransactionDto.class, OPTION_THROW_ON_404);
    }

    protected <T> PagedContent handlePagedContent(Call<PagedContent> call, Class<T> type, int options) {
        PagedContent pagedContent = handle(call, PagedContent.class, options);
        // A null result from handle is passed straight through rather than becoming an empty page.
        if (pagedContent == null) return null;
        PagedContent typedContent = new PagedContent();
        for (Object item : pagedContent) {
            // Each item arrives as an untyped map from JSON; the cast fails with
            // ClassCastException if it is anything else.
            typedContent.add(JsonUtil.fromMap((LinkedHashMap<String, Object>) item, type));
        }
        return typedContent;
    }

    protected User getUser() {
        User user = userDao.getSingle();
        // No stored user means no session, so the request is stopped before it is sent.
        if (user == null) {
            throw new NotAuthenticatedException();
        }
        return user;
    }

    public interface Contract {

        @GET("transaction")
        Call<PagedContent> getTransactions(@Header("Authorization") String token,
                                           @Query("msisdn") String msisdn,
                                           @Query("orderBy") String orderBy
        );

    }
}
