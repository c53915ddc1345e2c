/*
 * Implements each ApiMapper conversion: every method returns null for null input and otherwise
 * copies selected fields into a new target. Only the listed fields cross over, so data the target
 * does not receive is dropped. The newer-format setting path copies the key and app ID, then calls
 * the inherited afterMap hook for the value.
 */
package com.drabevo.vsuite.android.core.model;

import com.drabevo.vsuite.android.core.api.dto.ApplicationMenuDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationSettingDto;
import com.drabevo.vsuite.android.core.api.dto.CustomerRecordDto;
import com.drabevo.vsuite.android.core.api.dto.CustomerStatusDto;
import com.drabevo.vsuite.android.core.api.dto.DocumentDto;
import com.drabevo.vsuite.android.core.api.dto.FutureKeyDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationSettingNgDto;
import com.drabevo.vsuite.android.core.model.entity.ApplicationMenu;
import com.drabevo.vsuite.android.core.model.entity.ApplicationSetting;
import com.drabevo.vsuite.android.core.model.entity.CustomerStatus;
import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.model.entity.FutureKey;
import com.drabevo.vsuite.android.core.model.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ApiMapperImpl extends ApiMapper {

    public ApplicationSetting map(ApplicationSettingDto dto) {
        if (dto == null) {
            return null;
        }

        ApplicationSetting table = new ApplicationSetting();

        // The setting key becomes the entity ID, so DaoImpl stores each setting under its key
        // instead of generating a random UUID.
        table.setId(dto.getKey());
        table.setCreated(dto.getCreated());
        table.setUpdated(dto.getUpdated());
        table.setValue(dto.getValue());

        return table;
    }

    public CustomerStatus map(CustomerStatusDto dto) {
        if (dto == null) {
            return null;
        }

        CustomerStatus table = new CustomerStatus();

        table.setRegistered(dto.isRegistered());

        return table;
    }

    public ApplicationSettingDto map(ApplicationSetting data) {
        if (data == null) {
            return null;
        }

        ApplicationSettingDto dto = new ApplicationSettingDto();

        // Both key and ID take the entity ID, matching the reverse mapping where the key became
        // the ID, so a setting read back keeps its original key.
        dto.setKey(data.getId());
        dto.setCreated(data.getCreated());
        dto.setId(data.getId());
        dto.setUpdated(data.getUpdated());
        dto.setValue(data.getValue());

        return dto;
    }

    public ApplicationMenu map(ApplicationMenuDto dto) {
        if (dto == null) {
            return null;
        }

        ApplicationMenu table = new ApplicationMenu();

        table.setCreated(dto.getCreated());
        table.setId(dto.getId());
        table.setUpdated(dto.getUpdated());
        table.setData(dto.getData());

        return table;
    }

    /**
     * Copies only the name, number, salutation and status flags; no ID is set, so saving through
     * DaoImpl.replace assigns a random UUID.
     */
    public User map(CustomerRecordDto dto) {
        if (dto == null) {
            return null;
        }

        User table = new User();

        table.setFirstName(dto.getFirstName());
        table.setLastName(dto.getLastName());
        table.setMsisdn(dto.getMsisdn());
        table.setSalutation(dto.getSalutation());
        table.setActive(dto.isActive());
        table.setDeviceDetailsRegistered(dto.isDeviceDetailsRegistered());

        return table;
    }

    /**
     * Copies index and key; FutureKeyDaoImpl.getByIndex relies on the index copied here.
     */
    public FutureKey map(FutureKeyDto dto) {
        if (dto == null) {
            return null;
        }

        FutureKey table = new FutureKey();

        table.setIndex(dto.getIndex());
        table.setKey(dto.getKey());

        return table;
    }

    /**
     * Status is not copied, so a freshly mapped Document stays out of DocumentDaoImpl.getPending
     * until a status is set.
     */
    public Document map(DocumentDto dto) {
        if (dto == null) {
            return null;
        }

        Document table = new Document();

        table.setDisplayName(dto.getDisplayName());
        table.setOwnerId(dto.getOwnerId());
        table.setType(dto.getType());

        return table;
    }

    /**
     * Maps each element in order through the single-setting overload; null elements become null
     * entries rather than being skipped.
     */
    public List<ApplicationSettingDto> map(List<ApplicationSettingNgDto> settings) {
        if (settings == null) {
            return null;
        }

        List<ApplicationSettingDto> result = new ArrayList<>();
        for (ApplicationSettingNgDto applicationSettingNgDto : settings) {
            result.add(map(applicationSettingNgDto));
        }

        return result;
    }

    public ApplicationSettingDto map(ApplicationSettingNgDto dto) {
        if (dto == null) {
            return null;
        }

        ApplicationSettingDto applicationSettingDto = new ApplicationSettingDto();

        // Only the app ID and key are copied directly; the ID and timestamps stay unset, and
        // afterMap fills the value when one is present.
        applicationSettingDto.setAppId(dto.getApplicationId());
        applicationSettingDto.setKey(dto.getKey());
        afterMap(applicationSettingDto, dto);

        return applicationSettingDto;
    }
}
