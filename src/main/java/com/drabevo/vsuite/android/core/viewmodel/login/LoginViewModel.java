/*
 * Drives login and device enrolment for the user whose msisdn and pin are bound to the two
 * observable fields. The DAOs hold the state it reads and writes: the saved user, the device with
 * its key index, the future keys, the customer status, settings and menu. It first checks that
 * local data belongs to the entered msisdn and that keys exist. It then picks the next key index,
 * encrypts the pin with that key and calls the auth API, and afterwards refreshes settings,
 * customer info and menu and registers device details. When Util.simulate() is true, most network
 * calls are skipped or replaced with fixed data.
 */
package com.drabevo.vsuite.android.core.viewmodel.login;

import android.os.Build;
import android.text.TextUtils;

import androidx.databinding.ObservableField;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.AccountDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationMenuDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationSettingDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationSettingsResponseDto;
import com.drabevo.vsuite.android.core.api.dto.CustomerRecordDto;
import com.drabevo.vsuite.android.core.api.dto.DeviceDetailsDto;
import com.drabevo.vsuite.android.core.api.dto.FutureKeyDto;
import com.drabevo.vsuite.android.core.api.dto.SetPinResponseDto;
import com.drabevo.vsuite.android.core.exception.CustomerNotRegisteredException;
import com.drabevo.vsuite.android.core.exception.CustomerPendingInitialPinException;
import com.drabevo.vsuite.android.core.exception.CustomerPendingRegistrationException;
import com.drabevo.vsuite.android.core.exception.MissingPinException;
import com.drabevo.vsuite.android.core.exception.NoFutureKeysException;
import com.drabevo.vsuite.android.core.exception.UnknownSystemException;
import com.drabevo.vsuite.android.core.exception.UserWarningException;
import com.drabevo.vsuite.android.core.model.ApiMapper;
import com.drabevo.vsuite.android.core.model.dao.ApplicationMenuDao;
import com.drabevo.vsuite.android.core.model.domain.CompleteVerificationResponse;
import com.drabevo.vsuite.android.core.model.domain.InitiateVerificationResponse;
import com.drabevo.vsuite.android.core.model.entity.ApplicationMenu;
import com.drabevo.vsuite.android.core.model.entity.ApplicationSetting;
import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;
import com.drabevo.vsuite.android.core.model.entity.Device;
import com.drabevo.vsuite.android.core.model.entity.FutureKey;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.model.entity.User;
import com.drabevo.vsuite.android.core.util.CryptoUtil;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.drabevo.vsuite.android.core.util.StringUtil;
import com.drabevo.vsuite.android.core.util.Util;
import com.drabevo.vsuite.android.core.util.ValidationUtil;
import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginViewModel extends CoreViewModel {
    public final ObservableField<String> msisdn = new ObservableField<>();
    public final ObservableField<String> pin = new ObservableField<>();
    private ApiMapper apiMapper = IocUtil.inject(ApiMapper.class);
    private ApplicationMenuDao applicationMenuDao = IocUtil.inject(ApplicationMenuDao.class);

    /**
     * Prefills the msisdn field from the stored user, if there is one, and makes sure a device
     * record exists.
     */
    public LoginViewModel() {
        // Populate msisdn field with saved user's msisdn
        User user = userDao.getSingle();

        if(user != null) {
            String userMsisdn = user.getMsisdn();

            if(!TextUtils.isEmpty(userMsisdn)) {
                msisdn.set(userMsisdn);
            }
        }

        initDevice();
    }

    public void initDevice() {
        Device device = deviceDao.getSingle();

        // A device is created only when none is stored, so the random application instance id
        // stays the same across logins until the device record is cleared.
        if(device == null) {
            device = new Device();
            device.setApplicationInstanceId(UUID.randomUUID().toString());

            deviceDao.replace(device);
        }
    }

    /**
     * Saves the value typed into the pin field as the initial-pin OTP value and clears the pending
     * flag, which lets validateCustomerStatus pass that check. validateSavedUser runs first, so a
     * different msisdn wipes the previous user's data before the status is written.
     */
    public void storeRegistrationOtpValue() {
        if(Util.simulate()) {
            return;
        }

        validateSavedUser();
        CustomerStatus customerStatus = customerStatusDao.getSingle();
        customerStatus.setInitialPinOtpValue(pin.get());
        customerStatus.setPendingInitialPinOtpValue(false);
        customerStatusDao.replace(customerStatus);
    }

    /**
     * Builds a map from setting key to entity. The LinkedHashMap keeps the server's order, and a
     * repeated key replaces the earlier value while keeping the first position. In simulation, or
     * when the response or its list is null, the list stays empty, so only the entries added by
     * onPersistApplicationSettings are stored.
     */
    protected void fetchApplicationSettings() {
        List<ApplicationSettingDto> applicationSettingDtos = new LinkedList<>();
        Map<String, ApplicationSetting> applicationSettingDictionary;

        if(!Util.simulate()) {
            ApplicationSettingsResponseDto applicationSettingsResponseDto = getInfoApi().getApplicationSettings();

            if(applicationSettingsResponseDto != null && applicationSettingsResponseDto.getApplicationSettings() != null) {
                applicationSettingDtos = applicationSettingsResponseDto.getApplicationSettings();
            }
        }

        applicationSettingDictionary = new LinkedHashMap<>();

        for(ApplicationSettingDto applicationSettingDto : applicationSettingDtos) {
            applicationSettingDictionary.put(applicationSettingDto.getKey(),
                    apiMapper.map(applicationSettingDto));
        }

        // Subclasses can add or change entries here before they are written.
        onPersistApplicationSettings(applicationSettingDictionary);

        applicationSettingDao.replace(applicationSettingDictionary.values().toArray(new ApplicationSetting[0]));
    }

    private void fetchApplicationMenu() {
        if(Util.simulate()) {
            return;
        }

        ApplicationMenu applicationMenu = applicationMenuDao.getSingle();
        // Sends the MD5 of the stored menu data, or an empty string when no menu is stored. The
        // stored menu is replaced only when the API returns a menu; a null result keeps the local
        // copy.
        String localMd5 = applicationMenu != null ? StringUtil.getMd5(applicationMenu.getData()) : "";
        ApplicationMenuDto applicationMenuDto = getInfoApi().getApplicationMenu(localMd5);

        if(applicationMenuDto != null) {
            applicationMenuDao.clear();
            applicationMenuDao.replace(apiMapper.map(applicationMenuDto));
        }
    }

    /**
     * Replaces the single stored user with the customer record, either from the API or, in
     * simulation, a fixed record with one linked account.
     */
    public void fetchCustomerInfo() {
        CustomerRecordDto customerRecordDto;

        if(Util.simulate()) {
            customerRecordDto = new CustomerRecordDto() {{
                setActive(true);
                setDeviceDetailsRegistered(true);
                setFirstName("Jane");
                setLastName("Sample");
                setLinkedAccounts(new LinkedList<AccountDto>() {{
                    add(new AccountDto() {{
                        setAlias("My spending account");
                        setCurrencyCode("USD");
                        setToken("7a1277f2-6c27-4ce3-8164-987a7f595d2e");
                        setType("00");
                    }});
                }});
                setMsisdn("263770000000");
            }};
        } else {
            customerRecordDto = getCustomerApi().getCustomer();
        }

        userDao.clear(); // Replace the previously stored user
        User user = apiMapper.map(customerRecordDto);
        userDao.replace(user);
    }

    /**
     * Returns null without any API call when no msisdn has been entered.
     */
    public CustomerStatus fetchCustomerStatus() {
        if(TextUtils.isEmpty(this.msisdn.get())) {
            return null;
        }

        return getAuthApi().getCustomerStatus(this.msisdn.get());
    }

    /**
     * Completes device verification with the OTP id saved on the device. Any response code other
     * than "000" (compared ignoring case) becomes a user warning carrying the server's
     * description. On that code the old keys are cleared and each returned key is stored.
     */
    public void fetchKeys(String otpValue) {
        CompleteVerificationResponse verificationResponse;

        this.validateOtp(otpValue);

        Device device = this.deviceDao.getSingle();

        if(device == null) {
            throw new UnknownSystemException();
        }

        verificationResponse = getAuthApi().completeDeviceVerification(msisdn.get(),
                device.getVerificationOtpId(), otpValue);

        if(!"000".equalsIgnoreCase(verificationResponse.getResponseCode())) {
            throw new UserWarningException(verificationResponse.getDescription());
        }

        this.futureKeyDao.clear();

        for(FutureKeyDto futureKeyDto : verificationResponse.getFutureKeys()) {
            FutureKey futureKey = apiMapper.map(futureKeyDto);
            this.futureKeyDao.replace(futureKey);
        }
    }

    public CustomerStatus getCustomerStatus() {
        return this.customerStatusDao.getSingle();
    }

    /**
     * Uses the key at the device's current index, so callers must advance the index first. The pin
     * block is built from msisdn and pin, then 3DES-encrypted with that key and returned as hex.
     */
    protected String getEncryptedPin() {
        FutureKey key = this.futureKeyDao.getByIndex(this.deviceDao.getSingle().getCurrentKeyIndex());
        String pinBlock = CryptoUtil.constructPinBlock(this.msisdn.get(), this.pin.get());

        return CryptoUtil.encrypt3DesHex(key.getKey(), pinBlock);
    }

    /**
     * Moves the key index forward, wrapping at the key count. For example, with 3 keys an index of
     * 1 becomes 2, and 3 resets to 0 then becomes 1. Any index at or above the count wraps to 1,
     * so the value written lies between 1 and the count.
     */
    private void incrementDeviceKeyIndex() {
        Device device = this.deviceDao.getSingle();
        int currentKeyIndex = device.getCurrentKeyIndex();

        if(currentKeyIndex >= this.futureKeyDao.count()) {
            currentKeyIndex = 0;
        }

        currentKeyIndex++;
        device.setCurrentKeyIndex(currentKeyIndex);

        this.deviceDao.replace(device);
    }

    /**
     * True only when a status is stored and it was saved for the msisdn currently entered.
     */
    public boolean isCustomerStatusValid() {
        CustomerStatus customerStatus = getCustomerStatus();

        return customerStatus != null && TextUtils.equals(customerStatus.getMsisdn(), msisdn.get());
    }

    /**
     * In simulation this stores a local token that expires 500 seconds after it is issued, with no
     * server call. Otherwise the checks run in a fixed order before anything is sent. Any failed
     * check throws, so the key index is not advanced and the login call is never made.
     */
    public void login() throws UserWarningException {
        if(Util.simulate()) {
            this.tokenDao.clear(); // Remove old token
            Token token = new Token();
            long now = DateUtil.epochSecs();
            token.setIssuedAt(DateUtil.from(now));
            token.setExpirySeconds(500L);
            token.setExpiresAt(DateUtil.from(now + token.getExpirySeconds()));
            token.setToken("simulate");

            this.tokenDao.replace(token);
            Util.sleep(100); // Simulate some delay
        } else {
            this.validateSavedUser();
            this.validateFutureKeys();
            this.fetchCustomerStatus();
            this.validateCustomerStatus();
            this.validateMsisdn();

            if(TextUtils.isEmpty(pin.get())) {
                throw new MissingPinException();
            }

            // Must come before getEncryptedPin so the pin is encrypted with the newly selected
            // key.
            this.incrementDeviceKeyIndex(); // Each login must use a new key index
            this.getAuthApi().login(msisdn.get(), this.getEncryptedPin());
        }

        // These follow login in both modes. In simulation fetchApplicationMenu returns at once and
        // registerDeviceDetails sends nothing.
        this.fetchApplicationSettings(); // Make sure application settings are up to date
        this.fetchCustomerInfo();
        this.fetchApplicationMenu();
        this.registerDeviceDetails();
    }

    /**
     * Adds a default OTP_SMS_REGEX pattern, matching a standalone run of six digits, only when the
     * server did not supply one.
     */
    protected void onPersistApplicationSettings(Map<String, ApplicationSetting> settings) {
        // Always store OTP_SMS regular expression value
        if(!settings.containsKey("OTP_SMS_REGEX")) {
            settings.put("OTP_SMS_REGEX", new ApplicationSetting() {{
                setId("OTP_SMS_REGEX");
                setValue("\\b\\d{6}\\b");
            }});
        }
    }

    /**
     * Fills in manufacturer, model and OS release from android.os.Build. In simulation the
     * filled-in DTO is returned without being sent.
     */
    protected DeviceDetailsDto registerDeviceDetails() {
        DeviceDetailsDto deviceDetailsDto = new DeviceDetailsDto();
        deviceDetailsDto.setManufacturer(Build.MANUFACTURER);
        deviceDetailsDto.setModel(Build.MODEL);
        deviceDetailsDto.setOs("Android");
        deviceDetailsDto.setOsVersion(Build.VERSION.RELEASE);

        if(Util.simulate()) {
            return deviceDetailsDto;
        }

        return getCustomerApi().registerDeviceDetails(deviceDetailsDto);
    }

    public InitiateVerificationResponse initiateDeviceVerification() {
        return getAuthApi().initiateDeviceVerification(msisdn.get());
    }

    /**
     * Returns null in simulation. Otherwise it needs stored keys and a stored initial-pin OTP
     * value, and advances the key index so the index sent matches the key used to encrypt the pin.
     */
    public SetPinResponseDto setInitialPin() {
        SetPinResponseDto setPinResponseDto;

        if(Util.simulate()) {
            return null;
        }

        this.validateFutureKeys();
        this.incrementDeviceKeyIndex();
        Device device = this.deviceDao.getSingle();

        if(device == null) {
            throw new UnknownSystemException();
        }

        CustomerStatus customerStatus = this.customerStatusDao.getSingle();

        if(customerStatus == null || TextUtils.isEmpty(customerStatus.getInitialPinOtpValue())) {
            throw new UnknownSystemException();
        }

        setPinResponseDto = getAuthApi().setInitialPin(this.msisdn.get(),
                device.getCurrentKeyIndex(),
                this.getEncryptedPin(),
                customerStatus.getInitialPinOtpId(),
                customerStatus.getInitialPinOtpValue());

        // On "000" the OTP id, reference and value are cleared, so validateCustomerStatus stops
        // throwing the pending-initial-pin exception on later logins.
        if("000".equals(setPinResponseDto.getRspCode())) {
            customerStatus.setInitialPinOtpId(null);
            customerStatus.setInitialPinOtpReference(null);
            customerStatus.setInitialPinOtpValue(null);
            this.customerStatusDao.replace(customerStatus);
        }

        return setPinResponseDto;
    }

    /**
     * Checks run in order and the first failure wins. A missing status, an unregistered customer,
     * a pending OTP value and a still-present initial-pin OTP id each throw a different exception.
     */
    private void validateCustomerStatus() {
        CustomerStatus customerStatus = this.customerStatusDao.getSingle();

        if(customerStatus == null) {
            throw new UnknownSystemException();
        } else if(!customerStatus.isRegistered()) {
            throw new CustomerNotRegisteredException();
        } else if(customerStatus.isPendingInitialPinOtpValue()) {
            throw new CustomerPendingRegistrationException();
        } else if(customerStatus.getInitialPinOtpId() != null) {
            throw new CustomerPendingInitialPinException();
        }
    }

    private void validateFutureKeys() {
        long keysCount = this.futureKeyDao.count();

        if(keysCount == 0) {
            throw new NoFutureKeysException();
        }
    }

    protected void validateMsisdn() throws UserWarningException {
        // Passes the msisdn and its configured minimum length to ValidationUtil.digitsOnly; a
        // false result throws a user warning.
        if(!ValidationUtil.digitsOnly(this.msisdn.get(), ResourceUtil.getInteger(R.integer.msisdn_min_length))) {
            throw new UserWarningException(ResourceUtil.getString(R.string.warning_message_invalid_msdisdn));
        }
    }

    /**
     * Only the length is checked, against the configured OTP minimum.
     */
    private void validateOtp(String otp) {
        if(otp.length() < ResourceUtil.getInteger(R.integer.otp_min_length)) {
            throw new UserWarningException(ResourceUtil.getString(R.string.otp_length_warn));
        }
    }

    public void validatePin() {
        if(!ValidationUtil.digitsOnly(this.pin.get(), ResourceUtil.getInteger(R.integer.pin_length))) {
            throw new UserWarningException(ResourceUtil.getString(R.string.warning_message_invalid_pin));
        }
    }

    /**
     * When the stored user's msisdn differs from the entered one, that user's data, keys, device
     * and menu are cleared. A new device is then created with a fresh instance id. When no user is
     * stored, nothing is cleared.
     */
    private void validateSavedUser() {
        User user = this.userDao.getSingle();

        if(user != null && !user.getMsisdn().equals(this.msisdn.get())) {
            // New user, clear appropriate values locally
            this.userDao.clear();
            this.futureKeyDao.clear();
            this.deviceDao.clear();
            this.applicationMenuDao.clear();
            this.initDevice();
        }
    }

    /**
     * Wipes every local store this class uses, then recreates the device so a device record still
     * exists afterwards.
     */
    public void clearCustomerStatus() {
        this.customerStatusDao.clear();
        this.deviceDao.clear();
        this.userDao.clear();
        this.futureKeyDao.clear();
        this.applicationMenuDao.clear();
        this.initDevice();
    }

    public Device getDevice() {
        return this.deviceDao.getSingle();
    }
}
