/*
 * Captures a handwritten signature from a SignaturePad. The capture click writes the bitmap as a
 * PNG to the file path of the URI the caller passed in MediaStore.EXTRA_OUTPUT, then returns that
 * URI with RESULT_OK. Cancel returns RESULT_CANCELED with no data.
 */
package com.drabevo.vsuite.android.core.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.drabevo.vsuite.android.core.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignatureActivity extends CoreActivity {

	public void onCancelClick(final View view){
		setResult(RESULT_CANCELED);
		finish();
	}


	/**
	 * The caller must supply EXTRA_OUTPUT as a URI with a file path. PNG is lossless, so the
	 * quality value of 80 has no effect on the output.
	 */
	public void onCaptureClick(final View view) throws IOException {
		final Bitmap signatureBitmap = ((SignaturePad) findViewById(R.id.signature_pad)).getSignatureBitmap();
		final Uri mediaStoreUri = (Uri) getIntent().getExtras().get(MediaStore.EXTRA_OUTPUT);

		final File signatureImageFile = new File(mediaStoreUri.getPath());
		final OutputStream outputStream = new FileOutputStream(signatureImageFile);
		signatureBitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
		outputStream.close();

		final Intent result = new Intent();
		result.setData(mediaStoreUri);

		setResult(Activity.RESULT_OK, result);

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_signature);
	}

	@Override
	protected boolean isSecureActivity() {
		return false;
	}
}
