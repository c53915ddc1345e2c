/*
 * Declares conversions between API transfer objects and stored entities and leaves the per-type
 * work to a subclass. A shared helper maps whole lists through any single-item mapper. When a
 * newer-format setting becomes the older setting DTO, a hook turns the setting's raw value into
 * JSON text.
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
import com.drabevo.vsuite.android.core.util.JsonUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Maps between API DTOs and the locally stored entities.
 */
public abstract class ApiMapper {

    /**
     * Returns null, not an empty list, for a null input; an empty input yields an empty list. Each
     * element passes through the mapper in order, so null elements reach the mapper too.
     */
    public <T, F> List<T> map(List<F> fromDTOs, GenericMapper<T, F> mapper) {
        List<T> toData = new LinkedList<T>();
        if (fromDTOs == null) {
            return null;
        }
        for (F fromDTO : fromDTOs) {
            toData.add(mapper.map(fromDTO));
        }
        return toData;
    }

    /**
     * Runs after the key and app ID are copied. A null value leaves the target value untouched;
     * any other value is serialised with JsonUtil, so the setting DTO holds JSON text.
     */
    public void afterMap(ApplicationSettingDto target, ApplicationSettingNgDto source) {
        if (source.getValue() != null) {
            target.setValue(JsonUtil.toJson(source.getValue()));
        }
    }

    public abstract User map(CustomerRecordDto dto);

    public abstract FutureKey map(FutureKeyDto dto);

    public abstract Document map(DocumentDto dto);

    public abstract CustomerStatus map(CustomerStatusDto dto);

    public abstract ApplicationSetting map(ApplicationSettingDto dto);

    public abstract ApplicationSettingDto map(ApplicationSetting data);

    public abstract ApplicationMenu map(ApplicationMenuDto dto);

    public abstract ApplicationSettingDto map(ApplicationSettingNgDto dto);

    public abstract List<ApplicationSettingDto> map(List<ApplicationSettingNgDto> settings);

    public interface GenericMapper<T, F> {
        T map(F fromDTO);
    }

}
