package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A card linked to the customer. No card field is read by the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankingDomainCardDto {
}
