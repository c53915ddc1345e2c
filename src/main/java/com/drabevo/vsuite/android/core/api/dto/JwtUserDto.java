/*
 * Carries only the participant id of the user claim; other claim properties are skipped.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user claim of the JWT payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JwtUserDto {

    private String participantId;

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }
}
