/*
 * Fetches the application settings and the application menu; the menu request carries a checksum
 * supplied by the caller.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.ApplicationMenuDto;
import com.drabevo.vsuite.android.core.api.dto.ApplicationSettingsResponseDto;

public interface InfoApi {

	ApplicationSettingsResponseDto getApplicationSettings();

	ApplicationMenuDto getApplicationMenu(String checksum);
}
