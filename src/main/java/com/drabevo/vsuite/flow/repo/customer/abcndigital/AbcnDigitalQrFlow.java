/*
 * Shows one read-only screen with the agent's QR code and agent code, both read from the
 * AGENT_DATA application setting. It sends no request and ends with an exit button.
 */
package com.drabevo.vsuite.flow.repo.customer.abcndigital;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

public class AbcnDigitalQrFlow extends FlowBuilder {

    public AbcnDigitalQrFlow() {
        // The form title is bound to agentName in the same setting, so all three shown values come
        // from one stored record.
        this.title("Código do Comerciante")
                .icon("icon_qr")
                .steps(
                        form()
                                .title(binding("db.applicationSetting[AGENT_DATA].value.agentName"))
                                .fields(
                                        field("QR Código").type("QR_CODE").binding("db.applicationSetting[AGENT_DATA].value.qrData").readOnly(),
                                        field("Agente Código").type("TEXT").binding("db.applicationSetting[AGENT_DATA].value.agentCode").readOnly()
                                )
                                .buttons(exitButton("Saída"))
                );
    }

}
