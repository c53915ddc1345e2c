/*
 * Configuration for a DOCUMENT_PROPERTY_SETTER step: a document key plus three Bindings, for owner
 * id, owner name and status, each pairing a path with a value. Step.setDocumentPropertySetter
 * stores it and Step.getDocumentPropertySetter reads it back.
 */
package com.drabevo.vsuite.flow.model.flow;

public class DocumentPropertySetter {
	private String documentKey;
	private Binding ownerId;
	private Binding ownerName;
	private Binding status;

	public String getDocumentKey() {
		return this.documentKey;
	}

	public void setDocumentKey(String documentKey) {
		this.documentKey = documentKey;
	}

	public Binding getOwnerId() {
		return this.ownerId;
	}

	public void setOwnerId(Binding ownerId) {
		this.ownerId = ownerId;
	}

	public Binding getOwnerName() {
		return this.ownerName;
	}

	public void setOwnerName(Binding ownerName) {
		this.ownerName = ownerName;
	}

	public Binding getStatus() {
		return this.status;
	}

	public void setStatus(Binding status) {
		this.status = status;
	}
}
