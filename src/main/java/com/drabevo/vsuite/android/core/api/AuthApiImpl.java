/*
 * AuthApi implemented over a Retrofit Contract that the static block builds from the Gson-based
 * legacy builder. Each method fills a request DTO with the app id, device id and mobile number,
 * sends it through handle with OPTION_THROW_ON_404 so a 404 becomes ApiException, and copies the
 * response fields into domain objects. Customer status is cached in customerStatusDao and reused
 * while it is complete; login replaces the stored token. loginAttempts counts PIN rejections per
 * instance and decides between invalid-PIN, attempts-exceeded and account-locked exceptions.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.CustomerStatusDto;
import com.drabevo.vsuite.android.core.api.dto.MsisdnValidationTokenResponseDto;
import com.drabevo.vsuite.android.core.api.dto.SetPinRequestDto;
import com.drabevo.vsuite.android.core.api.dto.SetPinResponseDto;
import com.drabevo.vsuite.android.core.api.dto.TokenResponseDto;
import com.drabevo.vsuite.android.core.api.dto.ValidationRequestDto;
import com.drabevo.vsuite.android.core.api.dto.ValidationResponseDto;
import com.drabevo.vsuite.android.core.exception.AccountLockedException;
import com.drabevo.vsuite.android.core.exception.ApiException;
import com.drabevo.vsuite.android.core.exception.InvalidPinException;
import com.drabevo.vsuite.android.core.exception.LoginAttemptsExceededException;
import com.drabevo.vsuite.android.core.model.domain.CompleteVerificationResponse;
import com.drabevo.vsuite.android.core.model.domain.InitiateVerificationResponse;
import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.util.CryptoUtil;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AuthApiImpl extends Api implements AuthApi {
    /**
     * Shared by all instances and built once when the class is initialised.
     */
    static Contract contract;
    /**
     * Increased only on "Invalid PIN" rejections; no method here resets it.
     */
    private int loginAttempts = 0;

    public int getLoginAttempts() {
        return loginAttempts;
    }

    public int getMaxLoginAttempts() {
        return ResourceUtil.getInteger(R.integer.max_login_attempts);
    }

    @Override
    public CustomerStatus getCustomerStatus(String msisdn) {
        CustomerStatus customerStatus = customerStatusDao.getSingle();
        if (customerStatus != null && !customerStatus.isPendingInitialPinOtpValue() && customerStatus.getInitialPinOtpId() != null) {
            return customerStatus;
        }
        String currentOtp = null;
        if (customerStatus != null) {
            currentOtp = customerStatus.getInitialPinOtpValue();
            // Cleared before the request, so if the fetch throws, the cache is left empty.
            customerStatusDao.clear();
        }
        customerStatus = apiMapper.map(
                this.handle(
                        AuthApiImpl.contract.getCustomerStatus(
                                getAppId(),
                                getDeviceId(),
                                msisdn
                        ),
                CustomerStatusDto.class,
                Api.OPTION_THROW_ON_404
        ));
        // Puts back the OTP value that the previously stored status held, or null if nothing was
        // stored.
        customerStatus.setInitialPinOtpValue(currentOtp);
        customerStatus.setMsisdn(msisdn);
        customerStatusDao.replace(customerStatus);
        return customerStatus;
    }

    @Override
    public SetPinResponseDto setInitialPin(final String msisdn, final int keyIndex, final String pinBlock,
                                           String initialPinOtpId, final String initialPinOtpValue) {
        // First confirms registration with the OTP value as the token. Any response code other
        // than "000" returns right away as a SetPinResponseDto carrying that code and description,
        // and the PIN is not sent.
        ValidationResponseDto response = this.handle(AuthApiImpl.contract.completeRegistration(new
                ValidationRequestDto() {
                    {
                        setAppId(AuthApiImpl.this.getAppId());
                        setDeviceId(AuthApiImpl.this.getDeviceId());
                        setMsisdn(msisdn);
                        setToken(initialPinOtpValue);
                    }
                }), ValidationResponseDto.class, Api.OPTION_THROW_ON_404);

        if (!"000".equals(response.getResponseCode())) {
            SetPinResponseDto setPinResponseDto = new SetPinResponseDto();
            setPinResponseDto.setRspCode(response.getResponseCode());
            setPinResponseDto.setDescription(response.getDescription());
            return setPinResponseDto;
        }

        return this.handle(AuthApiImpl.contract.setInitialPin(new SetPinRequestDto() {
            {
                setAppId(AuthApiImpl.this.getAppId());
                setDeviceId(AuthApiImpl.this.getDeviceId());
                setEncryptedPin(pinBlock);
                // The key index is sent in the ksnIndex field.
                setKsnIndex(keyIndex);
                setMsisdn(msisdn);
                // The OTP code returned by the registration step, not the caller's OTP value,
                // authorises the PIN request.
                setToken(response.getOtpCode());
            }
        }), SetPinResponseDto.class, Api.OPTION_THROW_ON_404);
    }


    @Override
    public void login(final String phoneNumber, final String pinBlock) {
        try {
            // The key serial number from CryptoUtil goes in dukpt_ksn, the phone number in
            // username and the PIN block in password; a 404 is raised so that it reaches the
            // declined-response handler.
            TokenResponseDto response = handle(AuthApiImpl.contract.requestToken(CryptoUtil.getKsn(),
                    getGrantType(), getAppId(), phoneNumber, pinBlock), TokenResponseDto.class, OPTION_THROW_ON_404);
            // Reached only after a successful response, so a failed login leaves the previously
            // stored token in place.
            tokenDao.clear();
            handleLoginResponse(response);
        } catch (ApiException e) {
            handleLoginDeclinedResponse(e);
        }
    }

    /**
     * Only errors whose display text is "Invalid PIN" count. The counter is increased before the
     * check: with a limit of 3, the third such error throws LoginAttemptsExceededException, which
     * takes precedence over the "005" locked code. Earlier errors throw InvalidPinException with
     * the remaining count, for example 3 - 1 = 2 after the first. Any other error is rethrown
     * unchanged.
     */
    private void handleLoginDeclinedResponse(ApiException response) {
        if ("Invalid PIN".equals(response.getErrorDisplay())) {
            if (++loginAttempts >= getMaxLoginAttempts()) {
                throw new LoginAttemptsExceededException();
            } else if ("005".equals(response.getApiErrorCode())){
                throw new AccountLockedException();
            }
            throw new InvalidPinException(getMaxLoginAttempts() - getLoginAttempts());
        }
        throw response;
    }

    private void handleLoginResponse(TokenResponseDto response) {
        Token token = new Token();

        // Expiry is measured from the device clock when the response arrives: issued at epoch
        // second 1000 with expiresIn 300 gives an expiry of 1300.
        long issuedAt = DateUtil.epochSecs();
        token.setIssuedAt(DateUtil.from(issuedAt));
        token.setExpirySeconds(response.getExpiresIn());
        token.setExpiresAt(DateUtil.from(issuedAt + token.getExpirySeconds()));
        token.setToken(response.getTokenKey());
        tokenDao.replace(token);
    }

    @Override
    public InitiateVerificationResponse initiateDeviceVerification(String msisdn) {
        ValidationRequestDto requestDto = new ValidationRequestDto();
        requestDto.setAppId(getAppId());
        requestDto.setDeviceId(getDeviceId());
        requestDto.setMsisdn(msisdn);
        ValidationResponseDto responseDto = this.handle(AuthApiImpl.contract.requestMsisdnValidation(requestDto),
                ValidationResponseDto.class, OPTION_THROW_ON_404);

        InitiateVerificationResponse response = new InitiateVerificationResponse();
        response.setResponseCode(responseDto.getResponseCode());
        response.setDescription(responseDto.getDescription());
        // The response's otpCode is exposed to callers as the OTP id.
        response.setOtpId(responseDto.getOtpCode());
        response.setOtpReference(responseDto.getOtpReference());
        return response;
    }

    @Override
    public CompleteVerificationResponse completeDeviceVerification(final String msisdn, final String otpId, final String code) {
        ValidationRequestDto requestDto = new ValidationRequestDto();
        requestDto.setAppId(getAppId());
        requestDto.setDeviceId(getDeviceId());
        requestDto.setMsisdn(msisdn);
        // The user-entered code travels as the token; the result carries the response code, the
        // description and the future keys.
        requestDto.setToken(code);
        MsisdnValidationTokenResponseDto responseDto = this.handle(AuthApiImpl.contract.validateMsisdnToken(requestDto),
                MsisdnValidationTokenResponseDto.class, Api.OPTION_THROW_ON_404);
        CompleteVerificationResponse response = new CompleteVerificationResponse();
        response.setResponseCode(responseDto.getResponseCode());
        response.setDescription(responseDto.getDescription());
        response.setFutureKeys(responseDto.getFutureKeys());
        return response;
    }

    /**
     * Paths are relative to the back_end_url base, and replies are decoded with the Gson converter
     * of the legacy builder.
     */
    public interface Contract {
        @GET("auth/customerStatus")
        Call<CustomerStatusDto> getCustomerStatus(
                @Query("appId") String appId,
                @Query("deviceId") String deviceId,
                @Query("msisdn") String msisdn);

        @POST("auth/completeRegistration")
        Call<ValidationResponseDto> completeRegistration(@Body ValidationRequestDto requestDto);

        @POST("auth/validateMsisdnToken")
        Call<MsisdnValidationTokenResponseDto> validateMsisdnToken(@Body ValidationRequestDto requestDto);

        @POST("auth/setInitialPin")
        Call<SetPinResponseDto> setInitialPin(@Body SetPinRequestDto requestDto);

        /**
         * Token request sent as form fields rather than JSON.
         */
        @FormUrlEncoded
        @Headers("Accept-Encoding: gzip,deflate")
        @POST("token")
        Call<TokenResponseDto> requestToken(
                @Field("dukpt_ksn") String ksn,
                @Field("grant_type") String grantType,
                @Field("client_id") String clientId,
                @Field("username") String username,
                @Field("password") String password);

        @POST("auth/requestMsisdnValidation")
        Call<ValidationResponseDto> requestMsisdnValidation(@Body ValidationRequestDto requestDto);
    }

    static {
        // Api's static block, as the superclass initialiser, has already run, so legacyBuilder is
        // set by the time this builds the contract.
        contract = legacyBuilder.build().create(Contract.class);
    }
}
