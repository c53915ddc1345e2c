/*
 * Abstract base for back-end clients that shares one HTTP stack and one response-handling policy.
 * A static block builds a single OkHttpClient with logging and header interceptors, and two
 * Retrofit builders on the same base URL: a legacy one using Gson and one using Jackson, both
 * trying the empty-body converter first. Subclasses create Retrofit contracts from these builders
 * and pass each Call to handle, which turns the HTTP status into a body, a null or an exception.
 * Each instance injects its DAOs from IocUtil when constructed, and the header interceptor reads
 * from CoreApplication on every request.
 */
package com.drabevo.vsuite.android.core.api;

import android.text.TextUtils;
import android.util.Log;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.ErrorDto;
import com.drabevo.vsuite.android.core.api.dto.ErrorResponseDto;
import com.drabevo.vsuite.android.core.api.dto.PagedContent;
import com.drabevo.vsuite.android.core.exception.ApiException;
import com.drabevo.vsuite.android.core.exception.ConnectException;
import com.drabevo.vsuite.android.core.exception.NotAuthenticatedException;
import com.drabevo.vsuite.android.core.exception.UnknownSystemException;
import com.drabevo.vsuite.android.core.model.ApiMapper;
import com.drabevo.vsuite.android.core.model.dao.CustomerStatusDao;
import com.drabevo.vsuite.android.core.model.dao.DeviceDao;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.entity.Device;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.util.DeviceUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public abstract class Api {
    /**
     * Bit flag for the options argument of handle; it is tested with a bitwise AND, so it can be
     * OR'ed with other flags.
     */
    protected static final int OPTION_THROW_ON_404 = 0x1;
    private static String TAG = "Api";
    private static HttpLoggingInterceptor loggingInterceptor;
    protected static OkHttpClient client;
    protected static Retrofit.Builder legacyBuilder;
    protected static Retrofit.Builder builder;
    /**
     * Resolved from IocUtil when each subclass instance is constructed, so the container has to be
     * initialised first.
     */
    protected CustomerStatusDao customerStatusDao = IocUtil.inject(CustomerStatusDao.class);
    protected ApiMapper apiMapper = IocUtil.inject(ApiMapper.class);
    protected DeviceDao deviceDao = IocUtil.inject(DeviceDao.class);
    protected TokenDao tokenDao = IocUtil.inject(TokenDao.class);

    static {
        // Only request lines and status codes are logged so PIN blocks and tokens stay out of the log
        loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Adds the app name and version to every outgoing request; header() replaces any existing
        // header with the same name, and the method and body are copied unchanged.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("V-ApplicationName", CoreApplication.getApplicationName())
                        .header("V-ApplicationVersion", CoreApplication.getVersionName())
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
        // The read timeout resource is in milliseconds. The logging interceptor is added first, so
        // it sees each request before the V- headers are added.
        client = new OkHttpClient.Builder()
                .readTimeout(ResourceUtil.getInteger(R.integer.http_read_timeout), TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
        // NullOnEmptyConverterFactory is registered ahead of the JSON converter, so it is asked
        // first and hands non-empty bodies on to the converter after it; dates are parsed with the
        // fixed pattern given here.
        legacyBuilder = new Retrofit.Builder()
                .baseUrl(ResourceUtil.getString(R.string.back_end_url))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()))
                .client(client);
        // Same URL, client and empty-body handling as the legacy builder, but with JSON mapped by
        // the shared Jackson ObjectMapper.
        builder = new Retrofit.Builder()
                .baseUrl(ResourceUtil.getString(R.string.back_end_url))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(JacksonConverterFactory.create(JsonUtil.getJacksonObjectMapper()))
                .client(client);
    }

    /**
     * Throws UnknownSystemException when no device row has been stored yet.
     */
    protected String getApplicationInstanceId() {
        Device device = deviceDao.getSingle();
        if (device == null) {
            throw new UnknownSystemException();
        }
        return device.getApplicationInstanceId();
    }

    /**
     * Fetches a page and converts only its first element; Gson leaves untyped list items as
     * LinkedHashMaps, so each one is mapped into clazz through JsonUtil. Returns null for a null
     * body (including a 404 when the flag is not set) or an empty content list; with three items,
     * only item 0 is returned.
     */
    protected <T> T handleFirst(Call<PagedContent> task, Class<T> clazz, int options) {
        PagedContent response = handle(task, PagedContent.class, options);
        if (response == null || response.getContent() == null || response.getContent().size() < 1) {
            return null;
        }
        return JsonUtil.fromMap((LinkedHashMap) response.getContent().get(0), clazz);
    }

    protected String getAppAuthName() {
        return ResourceUtil.getString(R.string.app_auth_name);
    }

    protected String getAppId() {
        return ResourceUtil.getString(R.string.app_id);
    }

    /**
     * Throws NotAuthenticatedException when no token is stored; otherwise yields "Bearer "
     * followed by the stored token.
     */
    protected String getBearerToken() {
        Token token = tokenDao.getSingle();
        if (token == null) {
            throw new NotAuthenticatedException();
        }
        return "Bearer " + token.getToken();
    }

    protected String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    /**
     * With options 0, a 404 yields null instead of an exception.
     */
    public <T> T handle(Call<T> task, Class<T> clazz) {
        return this.handle(task, clazz, 0);
    }

    /**
     * Logs, then wraps the exception in a RuntimeException; this method never returns normally.
     */
    protected void handle(Exception e) {
        Log.e(TAG, "Exception occurred while communicating with the back end", e);
        throw new RuntimeException(e);
    }

    /**
     * Runs the call synchronously, so it must not run on the main thread. A transport IOException
     * becomes ConnectException, and only 200 and 404 are handled without error: any other status,
     * 201 and 204 included, reaches the error branch and throws ApiException.
     */
    public <T> T handle(Call<T> task, Class<T> clazz, int options) {
        retrofit2.Response<T> response;
        try {
            response = task.execute();
        } catch (IOException e) {
            throw new ConnectException(e);
        }
        switch (response.code()) {
            case 200:
                // Callers that expect no payload pass void.class and get null whatever the body
                // holds.
                return clazz == void.class ? null : response.body();
            case 404:
                if ((options & OPTION_THROW_ON_404) > 0) {
                    throw new ApiException(404);
                }
                return null;
            default:
                String errorBody;
                try {
                    // A failure while reading the error body is reported as a connection problem.
                    errorBody = response.errorBody().string();
                } catch (IOException e) {
                    throw new ConnectException(e);
                }
                ErrorResponseDto description;
                if (!TextUtils.isEmpty(errorBody)) {
                    try {
                        // Tries the current error format first; if both its description and
                        // display text come back empty, the body is parsed again as the older
                        // ErrorDto and its two messages are copied over. Any parse failure is
                        // wrapped as ApiException without the HTTP status.
                        description = JsonUtil.fromJson(errorBody, ErrorResponseDto.class);
                        if (TextUtils.isEmpty(description.getDescription()) && TextUtils.isEmpty(description.getErrorDisplay())) {
                            // ErrorResponseDto object mapping failed,
                            // we try older error format
                            ErrorDto errorResponse = JsonUtil.fromJson(errorBody, ErrorDto.class);
                            description.setDescription(errorResponse.getErrorMessage());
                            description.setErrorDisplay(errorResponse.getDisplayMessage());
                        }
                    } catch (Exception e) {
                        throw new ApiException(e);
                    }
                } else {
                    // An empty error body gets a generic message with the status appended, for
                    // example the unhandled-exception text followed by " 500", plus a user-facing
                    // text.
                    description = new ErrorResponseDto(ResourceUtil.getString(R.string.system_unhandled_exception) + " " + response.code(),
                            ResourceUtil.getString(R.string.user_unhandled_exception));
                }
                throw new ApiException(description, response.code());
        }
    }

    /**
     * Grant type that subclasses send with their token requests.
     */
    protected String getGrantType() {
        return "pinblock_resource_owner";
    }

    /**
     * Lets an endpoint that answers with no content produce null, instead of handing an empty
     * stream to the JSON converter it wraps.
     */
    public static class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // Only an explicit length of 0 counts as empty; an unknown length (-1), as
                    // with chunked bodies, still goes to the delegate.
                    return body.contentLength() == 0L ? null : delegate.convert(body);
                }
            };
        }
    }
}
