/*
 * Builds and reads ApplicationDataDto objects, whose entities are named DatumDto entries.
 * createApplicationDataDto makes one data-less datum per name. The getters find a datum by name,
 * ignoring case, and turn its raw map data into typed objects through JsonUtil.fromMap.
 */
package com.drabevo.vsuite.android.core.util;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationDataDto;
import com.drabevo.vsuite.android.core.api.dto.ng.DatumDto;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.common.base.Preconditions;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ApplicationDataUtil {
    /**
     * Entries keep the order of the names, and created and updated start at DateUtil.MIN.
     * Duplicate names give duplicate entries, and getDatum only ever returns the first of them.
     */
    public static ApplicationDataDto createApplicationDataDto(String applicationId, String instanceId, List<String> dtoDatumNames) {
        ApplicationDataDto applicationDataDto = new ApplicationDataDto();
        applicationDataDto.setApplicationId(applicationId);
        applicationDataDto.setInstanceId(instanceId);

        applicationDataDto.setEntities(new LinkedList<DatumDto>());

        for (String dtoDatumName : dtoDatumNames) {
            DatumDto datumDto = new DatumDto();

            datumDto.setCreated(DateUtil.MIN);
            datumDto.setUpdated(DateUtil.MIN);

            datumDto.setName(dtoDatumName);

            applicationDataDto.getEntities().add(datumDto);
        }

        return applicationDataDto;
    }

    /**
     * The datum's data must be a List whose items are LinkedHashMaps, or a ClassCastException is
     * thrown. A missing datum or null or empty data gives an empty list. An item that converts to
     * null fails checkNotNull with the localized unhandled-error message.
     */
    public static <T> List<T> getEntityDataAsList(ApplicationDataDto applicationDataDto, String name, Class<T> clz) {
        DatumDto datum = getDatum(applicationDataDto, name);
        List<T> result = new LinkedList<>();

        if (datum == null) {
            return result;
        }

        List datumDtoData = (List) datum.getData();

        if (CollectionUtils.isEmpty(datumDtoData)) {
            return result;
        }

        for (Object item : datumDtoData) {
            LinkedHashMap itemMap = (LinkedHashMap) item;

            T entityData = JsonUtil.fromMap(itemMap, clz);

            Preconditions.checkNotNull(entityData, ResourceUtil.getString(R.string.user_unhandled_exception));

            result.add(entityData);
        }

        return result;
    }

    /**
     * Returns null when the datum or its data is missing. The data must be a single LinkedHashMap,
     * and a null conversion result fails checkNotNull.
     */
    public static <T> T getEntityData(ApplicationDataDto applicationDataDto, String name, Class<T> clz) {
        DatumDto datum = getDatum(applicationDataDto, name);

        if (datum == null) {
            return null;
        }

        LinkedHashMap entityData = (LinkedHashMap) datum.getData();

        if (entityData == null) {
            return null;
        }

        return Preconditions.checkNotNull(JsonUtil.fromMap(entityData, clz), ResourceUtil.getString(R.string.user_unhandled_exception));
    }

    /**
     * Matches the first entity whose name equals the given name ignoring case, so "Customer" finds
     * "customer". A null name throws NullPointerException when entities exist.
     */
    public static DatumDto getDatum(ApplicationDataDto applicationDataDto, String name) {
        if (CollectionUtils.isEmpty(applicationDataDto.getEntities())) {
            return null;
        }

        for (DatumDto datum : applicationDataDto.getEntities()) {
            if (name.equalsIgnoreCase(datum.getName())) {
                return datum;
            }
        }

        return null;
    }
}
