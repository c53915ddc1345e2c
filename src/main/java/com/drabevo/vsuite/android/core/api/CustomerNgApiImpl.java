/*
 * Builds the customer record from one secured application-data request that asks for the user
 * profile, accounts and cards together, then copies the fields the app needs into a
 * CustomerRecordDto. Device registration sends nothing anywhere.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.AccountDto;
import com.drabevo.vsuite.android.core.api.dto.BankingDomainCardDto;
import com.drabevo.vsuite.android.core.api.dto.CustomerRecordDto;
import com.drabevo.vsuite.android.core.api.dto.DeviceDetailsDto;
import com.drabevo.vsuite.android.core.api.dto.UserDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationDataDto;
import com.drabevo.vsuite.android.core.exception.UnknownSystemException;
import com.drabevo.vsuite.android.core.util.ApplicationDataUtil;

import java.util.Arrays;
import java.util.List;

public class CustomerNgApiImpl extends Api implements CustomerApi {

    static ApplicationDataContract contract = builder.build().create(ApplicationDataContract.class);

    @Override
    public CustomerRecordDto getCustomer() {

        ApplicationDataDto applicationData = ApplicationDataUtil.createApplicationDataDto(getAppId(), getApplicationInstanceId(), Arrays.asList("USER_PROFILE", "USER_ACCOUNTS", "USER_CARDS"));
        ApplicationDataDto response = handle(contract.processSecuredDataUpdate(applicationData, getBearerToken()), ApplicationDataDto.class);

        UserDto user = ApplicationDataUtil.getEntityData(response, "USER_PROFILE", UserDto.class);
        List<AccountDto> accounts = ApplicationDataUtil.getEntityDataAsList(response, "USER_ACCOUNTS", AccountDto.class);
        List<BankingDomainCardDto> cards = ApplicationDataUtil.getEntityDataAsList(response, "USER_CARDS", BankingDomainCardDto.class);

        // A missing profile or contact detail fails the whole call, while missing accounts or
        // cards are passed on as they were returned.
        if (user == null || user.getContactDetail() == null)
            throw new UnknownSystemException();

        CustomerRecordDto result = new CustomerRecordDto();
        result.setFirstName(user.getFirstName());
        result.setLastName(user.getLastName());
        // Active is the inverse of the locked flag, and device details are always reported as
        // registered, which matches registerDeviceDetails making no request.
        result.setActive(!user.isLocked());
        result.setDeviceDetailsRegistered(true);
        result.setMsisdn(user.getContactDetail().getMobileNumber());
        result.setLinkedAccounts(accounts);
        result.setLinkedCards(cards);

        return result;
    }

    /**
     * Returns the given request unchanged, without any network call.
     */
    @Override
    public DeviceDetailsDto registerDeviceDetails(DeviceDetailsDto request) {
        return request;
    }
}
