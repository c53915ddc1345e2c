/*
 * Talks to the authentication server for PIN login, refresh-token renewal, device verification and
 * initial PIN setup, and mirrors each outcome into the local single-row stores for customer
 * status, device and token. Each call builds a request DTO from the app id, instance id and grant
 * type, sends it through the Retrofit Contract, and passes the reply through handle with the
 * throw-on-404 option. Verification takes two steps: initiateDeviceVerification, then
 * completeDeviceVerification, which saves a pending credential-reset OTP on the customer status
 * that a successful setInitialPin later clears. Login stores the JWT before it asks for a refresh
 * token, and checkRefreshToken uses that refresh token to log in again once the JWT's expiry has
 * passed.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.FutureKeyDto;
import com.drabevo.vsuite.android.core.api.dto.JwtBodyDto;
import com.drabevo.vsuite.android.core.api.dto.SetPinResponseDto;
import com.drabevo.vsuite.android.core.api.dto.TokenResponseDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationInstanceRequestDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationInstanceResponseDto;
import com.drabevo.vsuite.android.core.api.dto.ng.LoginDto;
import com.drabevo.vsuite.android.core.api.dto.ng.RefreshTokenDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ResetCredentialDto;
import com.drabevo.vsuite.android.core.exception.AccountLockedException;
import com.drabevo.vsuite.android.core.exception.InvalidPinException;
import com.drabevo.vsuite.android.core.exception.LoginAttemptsExceededException;
import com.drabevo.vsuite.android.core.exception.UnknownSystemException;
import com.drabevo.vsuite.android.core.model.domain.CompleteVerificationResponse;
import com.drabevo.vsuite.android.core.model.domain.InitiateVerificationResponse;
import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;
import com.drabevo.vsuite.android.core.model.entity.Device;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.DeviceUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.drabevo.vsuite.flow.util.Util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class AuthNgApiImpl extends NgApi implements AuthApi {

	/**
	 * Built once when the class loads, from the inherited builder, and shared by every instance.
	 */
	private static Contract contract = builder.build().create(Contract.class);

    /**
     * Response code that initiateDeviceVerification accepts as success alongside "000".
     */
    public static final String NOT_VERIFIED = "912";

	/**
	 * Reads only the locally stored record: msisdn is ignored and no request is sent, so the
	 * result is null until some call has saved a status.
	 */
	@Override
	public CustomerStatus getCustomerStatus(String msisdn) {

		//fetch customer status local to device
		return customerStatusDao.getSingle();
	}

	/**
	 * Sends the new encrypted PIN together with the reset OTP id and value. A "000" reply marks
	 * the customer registered and clears the pending initial-PIN OTP fields that
	 * completeDeviceVerification saved. Any other reply is returned as it came, with a generic
	 * message filled in when the server gave no description.
	 */
	@Override
	public SetPinResponseDto setInitialPin(String msisdn, int dukpt, String encryptedPin, String otpId, String otpValue) {

		ResetCredentialDto request = new ResetCredentialDto();
		request.setApplicationId(getAppId());
		request.setApplicationInstanceId(getApplicationInstanceId());
		request.setCredentialResetOtpId(otpId);
		// The key serial number sent is one less than the dukpt argument, so dukpt 5 goes out as
		// "4".
		request.setDukptKsn(String.valueOf(dukpt - 1));
		request.setGrantType(getGrantType());
		request.setUsername(msisdn);
		request.setNewEncryptedPassword(encryptedPin);
		request.setTokenValue(otpValue);

		ResetCredentialDto response = handle(contract.resetPassword(request), ResetCredentialDto.class, OPTION_THROW_ON_404);
		SetPinResponseDto result = new SetPinResponseDto();
		result.setRspCode(response.getResponseCode());
		result.setDescription(response.getResponseDescription());

		if ("000".equalsIgnoreCase(response.getResponseCode())) {
			CustomerStatus customerStatus = customerStatusDao.getSingle();
			if (customerStatus == null) {
				customerStatus = new CustomerStatus();
			}

			customerStatus.setRegistered(true);
			customerStatus.setMsisdn(msisdn);
			customerStatus.setInitialPinOtpId(null);
			customerStatus.setInitialPinOtpReference(null);
			customerStatus.setPendingInitialPinOtpValue(false);

			customerStatusDao.replace(customerStatus);
		} else if (result.getDescription() == null) {

			result.setDescription(ResourceUtil.getString(R.string.user_unhandled_exception));
		}

		return result;
	}

	/**
	 * Logs in with a stored refresh token instead of a PIN. The response code is not checked: a
	 * reply without a JWT leaves the stored token unchanged, and a reply with one replaces it.
	 */
	protected void loginWithRefreshToken(String msisdn, String refreshToken) {

		LoginDto request = getLoginDto(msisdn, deviceDao.getSingle());
		request.setRefreshToken(refreshToken);

		LoginDto response = handle(contract.login(request), LoginDto.class, OPTION_THROW_ON_404);
		handleLoginResponse(response);
	}

	/**
	 * A declined reply never returns normally, because handleLoginDeclinedResponse throws on every
	 * path.
	 */
	@Override
	public void login(String msisdn, String encryptedPin) {

        LoginDto request = getLoginDto(msisdn, deviceDao.getSingle());
        request.setEncryptedPassword(encryptedPin);

		LoginDto response = handle(contract.login(request), LoginDto.class, OPTION_THROW_ON_404);
		if (!"000".equalsIgnoreCase(response.getResponseCode())) {
            handleLoginDeclinedResponse(response);
            return;
        }

		// Must run before getRefreshToken, which reads the stored token and does nothing when none
		// exists.
		handleLoginResponse(response);
		getRefreshToken();
	}

	/**
	 * Asks for a refresh token using the current bearer token and adds it to the stored token row.
	 * Nothing is saved when there is no stored token or when the reply has no refresh token.
	 */
	private void getRefreshToken() {

		Token token = tokenDao.getSingle();
		if (token == null) {
			return;
		}

		RefreshTokenDto response = handle(contract.requestRefreshToken(getBearerToken(), getGrantType()), RefreshTokenDto.class, OPTION_THROW_ON_404);
		if (response.getRefreshToken() == null) {
			return;
		}

		token.setRefreshToken(response.getRefreshToken());
		tokenDao.replace(token);
	}

	private LoginDto getLoginDto(String msisdn, Device device) {
		LoginDto result = new LoginDto();
		result.setApplicationId(getAppId());
		result.setApplicationInstanceId(getApplicationInstanceId());
		// Sends the device's current key index minus one, as setInitialPin does with its dukpt
		// argument, so index 1 goes out as "0".
		result.setDukptKsn(String.valueOf(device.getCurrentKeyIndex() - 1));
		result.setGrantType(getGrantType());
		result.setUsername(msisdn);
		return result;
	}

	/**
	 * Stores the JWT with a lifetime taken from its own claims but measured from the device clock.
	 */
	private void handleLoginResponse(LoginDto response) {

		if (response.getJwtToken() == null) {
			return;
		}

		JwtBodyDto jwtBody = JsonUtil.parseToken(response.getJwtToken());

		long issuedAt = jwtBody.getIssueTimestamp();
		// Example: iat 1000 and exp 4600 give a lifetime of 3600 seconds. If the device clock
		// reads 2000, issuedAt is 2000 and expiresAt is 5600, whatever time the server's clock
		// showed.
		long expirySeconds = jwtBody.getExpiryTimestamp() - issuedAt;
		long now = DateUtil.epochSecs();

		Token token = tokenDao.getSingle();
		if (token == null) {
			token = new Token();
		}

		token.setIssuedAt(DateUtil.from(now));
		token.setExpirySeconds(expirySeconds);
		// The token's owner comes from the JWT subject, not from the msisdn the caller logged in
		// with.
		token.setMsisdn(jwtBody.getSub());
		token.setExpiresAt(DateUtil.from(now + token.getExpirySeconds()));
		token.setToken(response.getJwtToken());
		tokenDao.replace(token);
	}

	/**
	 * Turns a declined login into an exception, checked in this order: locked account, attempts
	 * exceeded, then a wrong PIN carrying the remaining attempts. A reply with none of these flags
	 * ends in UnknownSystemException, so every path throws.
	 */
	private TokenResponseDto handleLoginDeclinedResponse(LoginDto response) {

		if (response.getUserLocked() != null && response.getUserLocked()) {
			throw new AccountLockedException();
		}

		if (response.getAttemptsExceeded() != null && response.getAttemptsExceeded()) {
			throw new LoginAttemptsExceededException();
		}

		if (response.getRemainingAttempts() != null) {
			throw new InvalidPinException(response.getRemainingAttempts());
		}

		throw new UnknownSystemException();
	}

	/**
	 * Asks the server to start verifying this app instance for the given number. "000" and
	 * NOT_VERIFIED both count as success: the OTP id and display reference go into the result and
	 * onto the stored device, and the result code is rewritten to "000". Any other code marks the
	 * customer as not registered. The customer status is saved with the msisdn in both cases.
	 */
	@Override
	public InitiateVerificationResponse initiateDeviceVerification(String msisdn) {

 		ApplicationInstanceRequestDto request = new ApplicationInstanceRequestDto();
		populateApplicationInstanceRequest(request);
		request.setUsername(msisdn);

		ApplicationInstanceResponseDto response = handle(contract.initiateApplicationVerification(request.getApplicationId(), request.getInstanceId(), request), ApplicationInstanceResponseDto.class, OPTION_THROW_ON_404);
		InitiateVerificationResponse result = new InitiateVerificationResponse();
		result.setResponseCode(response.getResponseCode());
		result.setDescription(response.getResponseDescription());

		if ("000".equalsIgnoreCase(response.getResponseCode()) || NOT_VERIFIED.equalsIgnoreCase(response.getResponseCode())) {

            result.setOtpId(response.getVerificationOtp().getId());
            result.setOtpReference(response.getVerificationOtp().getDisplayReference());
        }

		CustomerStatus customerStatus = customerStatusDao.getSingle();
		if (customerStatus == null) {
			customerStatus = new CustomerStatus();
		}

		customerStatus.setMsisdn(msisdn);

		if ("000".equalsIgnoreCase(response.getResponseCode()) || NOT_VERIFIED.equalsIgnoreCase(response.getResponseCode())) {

		    result.setResponseCode("000");
			customerStatus.setRegistered(true);

			Device device = deviceDao.getSingle();
			if (device == null) {
				// A successful reply with no stored device fails here, before the customer status
				// is saved.
				throw new UnknownSystemException();
			}

			device.setVerificationOtpId(response.getVerificationOtp().getId());
			device.setVerificationOtpReference(response.getVerificationOtp().getDisplayReference());
			deviceDao.replace(device);
		} else {

            customerStatus.setRegistered(false);
        }

		customerStatusDao.replace(customerStatus);

		return result;
	}

	/**
	 * Sends the OTP id and value the user entered. When the reply carries a credential-reset OTP,
	 * it is saved on the customer status as pending so that an initial PIN can be set next;
	 * otherwise those fields are cleared.
	 */
	@Override
	public CompleteVerificationResponse completeDeviceVerification(String msisdn, String id, String value) {

		ApplicationInstanceRequestDto request = new ApplicationInstanceRequestDto();
		populateApplicationInstanceRequest(request);
		request.setUsername(msisdn);
		request.setTokenId(id);
		request.setTokenValue(value);

		ApplicationInstanceResponseDto response = handle(contract.completeApplicationVerification(request.getApplicationId(), request.getInstanceId(), request), ApplicationInstanceResponseDto.class, OPTION_THROW_ON_404);

        // Codes "001" and "002" count as success only when a credential-reset OTP came back. This
        // match is case-sensitive, unlike the "000" check below.
        if (Arrays.asList("001","002").contains(response.getResponseCode()) && response.getCredentialResetOtp() != null)
            response.setResponseCode("000");

		if ("000".equalsIgnoreCase(response.getResponseCode())) {

            CustomerStatus customerStatus = customerStatusDao.getSingle();
            if (customerStatus == null) {
                customerStatus = new CustomerStatus();
            }

            customerStatus.setRegistered(true);
            customerStatus.setMsisdn(msisdn);

            if (response.getCredentialResetOtp() != null) {

                customerStatus.setInitialPinOtpReference(response.getCredentialResetOtp().getDisplayReference());
                customerStatus.setInitialPinOtpId(response.getCredentialResetOtp().getId());
                customerStatus.setPendingInitialPinOtpValue(true);
            } else {

                customerStatus.setInitialPinOtpId(null);
                customerStatus.setInitialPinOtpReference(null);
                customerStatus.setPendingInitialPinOtpValue(false);
            }

            customerStatusDao.replace(customerStatus);
        }

        CompleteVerificationResponse result = new CompleteVerificationResponse();
        result.setOtpId(response.getVerificationOtp().getId());
        result.setOtpReference(response.getVerificationOtp().getDisplayReference());
        result.setResponseCode(response.getResponseCode());
        result.setDescription(response.getResponseDescription());

        // Crypto data arrives as generic JSON maps, and each one is converted to a FutureKeyDto in
        // the order the server sent them.
        List<LinkedHashMap<String, Object>> futureKeyMap = (List<LinkedHashMap<String, Object>>) response.getCryptoData();
        if (futureKeyMap != null) {

            List<FutureKeyDto> futureKeys = new LinkedList<>();
            for (LinkedHashMap<String, Object> entry: futureKeyMap) {
                FutureKeyDto dto = Util.fromMap(entry, FutureKeyDto.class);
                // Indexes are raised by one on receipt, so a key that arrives with index 0 is kept
                // as 1.
                dto.setIndex(dto.getIndex() + 1);
                futureKeys.add(dto
                );
            }

            result.setFutureKeys(futureKeys);
        }

        if (response.getCredentialResetOtp() != null)
            result.setCredentialResetOtpId(response.getCredentialResetOtp().getId());

		return result;
	}

	/**
	 * Fills in the app id, name, version, grant type and instance id, then lets DeviceUtil add its
	 * own fields to the same request.
	 */
	private void populateApplicationInstanceRequest(ApplicationInstanceRequestDto request) {

		request.setApplicationId(getAppId());
		request.setApplicationName(getAppAuthName());
		request.setVersion(CoreApplication.getVersionName());
		request.setGrantType(getGrantType());
		request.setInstanceId(getApplicationInstanceId());
		DeviceUtil.populateApplicationInstanceRequest(request);
	}

	/**
	 * Logs in again with the refresh token only when a stored JWT and a refresh token both exist
	 * and the JWT's exp claim is strictly earlier than the device's current time. An expired token
	 * without a refresh token is left as it is. This compares against the server-issued exp
	 * directly, not against the stored expiresAt.
	 */
	public void checkRefreshToken() {

		Token token = tokenDao.getSingle();

		if (token == null || token.getToken() == null || token.getRefreshToken() == null)
			return;

		JwtBodyDto jwtBody = JsonUtil.parseToken(token.getToken());

		long now = DateUtil.epochSecs();
		long expiry = jwtBody.getExpiryTimestamp();

		if (now > expiry)
			loginWithRefreshToken(jwtBody.getSub(), token.getRefreshToken());
	}

	/**
	 * Retrofit endpoints, relative to the builder's base URL. Only requestRefreshToken sends an
	 * Authorization header; the others carry their identity in the body or the path.
	 */
	private interface Contract {

		@POST("public/authentication/login")
		Call<LoginDto> login(
				@Body LoginDto request);

		@GET("authentication/refreshToken")
		Call<RefreshTokenDto> requestRefreshToken(
				@Header("Authorization") String authorization,
				@Query("grantType") String grantType);

		@POST("public/authentication/resetPassword")
		Call<ResetCredentialDto> resetPassword(
				@Body ResetCredentialDto request);

		/**
		 * Initiate and complete share one path and differ only in using POST or PUT.
		 */
		@POST("public/applications/{appId}/instances/{instanceId}/verification")
		Call<ApplicationInstanceResponseDto> initiateApplicationVerification(
				@Path("appId") String applicationId,
				@Path("instanceId") String applicationInstanceId,
				@Body ApplicationInstanceRequestDto request);

		@PUT("public/applications/{appId}/instances/{instanceId}/verification")
		Call<ApplicationInstanceResponseDto> completeApplicationVerification(
				@Path("appId") String applicationId,
				@Path("instanceId") String applicationInstanceId,
				@Body ApplicationInstanceRequestDto request);
	}
}
