/*
 * Shows a read-only screen with the agent's QR code and agent code, titled with the agent name.
 * All three values are read from the AGENT_DATA application setting. No request is built, and the
 * only button exits.
 */
package com.drabevo.vsuite.flow.repo.customer.bancosol;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

/**
 * Show QR Flow
 */
public class BancoQrFlow extends FlowBuilder {

    /**
     * The title, QR data and agent code all bind into the same
     * db.applicationSetting[AGENT_DATA].value object, so a change to that setting's shape affects
     * all three together.
     */
    public BancoQrFlow() {
        title("Código do Comerciante")
                .icon("icon_qr")
                .steps(
                        // Step 0: Show QR code
                        form()
                                .title(binding("db.applicationSetting[AGENT_DATA].value.agentName"))
                                .fields(
                                        field("QR Código")
                                                .type("QR_CODE")
                                                .binding("db.applicationSetting[AGENT_DATA].value.qrData")
                                                .readOnly(),
                                        field("Agente Código")
                                                .type("TEXT")
                                                .binding("db.applicationSetting[AGENT_DATA].value.agentCode")
                                                .readOnly()
                                )
                                .buttons(
                                        exitButton("Saída")
                                )
                );
    }
}
