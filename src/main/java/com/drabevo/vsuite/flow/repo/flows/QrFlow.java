/*
 * Shows one read-only form whose title is the agentName from the AGENT_DATA application setting.
 * Its fields show the QR data as a QR code and the agent code, and its only button exits. No
 * request is sent.
 */
package com.drabevo.vsuite.flow.repo.flows;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class QrFlow extends FlowBuilder {

    public QrFlow() {
        // The title goes through binding(...), while both fields pass the database path as a plain
        // string, and readOnly stops the fields from being edited.
        title("Merchant Qr Code")
                .icon("icon_qr")
                .steps(
                        form()
                                .title(binding("db.applicationSetting[AGENT_DATA].value.agentName"))
                                .fields(
                                        field("QR Code")
                                                .type("QR_CODE")
                                                .binding("db.applicationSetting[AGENT_DATA].value.qrData")
                                                .readOnly(),
                                        field("Agent Code")
                                                .type("TEXT")
                                                .binding("db.applicationSetting[AGENT_DATA].value.agentCode")
                                                .readOnly()
                                )
                                .buttons(exitButton())
                );
    }
}
