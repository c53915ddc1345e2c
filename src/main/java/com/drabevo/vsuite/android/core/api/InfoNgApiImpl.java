package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.ApplicationMenuDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationSettingsResponseDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationDataDto;
import com.drabevo.vsuite.android.core.api.dto.ng.ApplicationSettingNgDto;
import com.drabevo.vsuite.android.core.api.dto.ng.DatumNames;
import com.drabevo.vsuite.android.core.util.ApplicationDataUtil;
import com.drabevo.vsuite.android.core.util.StringUtil;

import java.util.Collections;
import java.util.List;

/**
 * Application settings and the menu from the application data of the newer backend. A null
 * result means there is nothing new.
 */
public class InfoNgApiImpl extends Api implements InfoApi {

	/**
	 * Built once when the class loads, so later changes to builder do not reach this contract.
	 */
	static ApplicationDataContract contract = builder.build().create(ApplicationDataContract.class);

	/**
	 * The APP_SETTINGS entries, each value as JSON text; null when there are none.
	 */
	@Override
	public ApplicationSettingsResponseDto getApplicationSettings() {

		ApplicationDataDto response = getApplicationData(DatumNames.APP_SETTINGS, null);
		if (response == null) {
			return null;
		}

		List<ApplicationSettingNgDto> settings = ApplicationDataUtil.getEntityDataAsList(response, DatumNames.APP_SETTINGS, ApplicationSettingNgDto.class);
		// An empty list and a missing response both give null, so callers cannot tell them apart.
		if (settings.isEmpty()) {
			return null;
		}

		ApplicationSettingsResponseDto result = new ApplicationSettingsResponseDto();
		result.setApplicationSettings(apiMapper.map(settings));
		return result;
	}

	/**
	 * The MAIN_MENU_FLOW menu, or null when there is none or its data has the given checksum. The
	 * checksum is sent as the datum data, so the server can leave an unchanged menu out.
	 */
	@Override
	public ApplicationMenuDto getApplicationMenu(String checksum) {

		ApplicationDataDto response = getApplicationData(DatumNames.MAIN_MENU_FLOW, checksum);
		if (response == null) {
			return null;
		}

		ApplicationMenuDto menu = ApplicationDataUtil.getEntityData(response, DatumNames.MAIN_MENU_FLOW, ApplicationMenuDto.class);
		// Hashing the received data catches an unchanged menu even if the server sends it anyway.
		// Letter case of the checksum does not matter, and a null checksum never matches.
		if (menu == null || menu.getData() == null || StringUtil.getMd5(menu.getData()).equalsIgnoreCase(checksum)) {
			return null;
		}

		return menu;
	}

	/**
	 * Asks for one datum; null on a 404.
	 */
	private ApplicationDataDto getApplicationData(String name, Object data) {

		ApplicationDataDto request = ApplicationDataUtil.createApplicationDataDto(getAppId(), getApplicationInstanceId(), Collections.singletonList(name));
		// The request holds exactly one entity, the named one, so index 0 is that entity; data may
		// be null.
		request.getEntities().get(0).setData(data);

		return handle(contract.processSecuredDataUpdate(request, getBearerToken()), ApplicationDataDto.class);
	}
}
