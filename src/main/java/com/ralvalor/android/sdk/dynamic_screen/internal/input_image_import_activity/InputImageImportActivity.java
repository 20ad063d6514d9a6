/*
 * Runs a pick-and-store round trip for one image slot: createIntent packs the slot's metadata as a
 * JSON string extra, and onCreate unpacks it and opens the system content picker. onActivityResult
 * then shrinks the chosen image to the slot's maximum size, writes it as a JPEG in the app's
 * private files and passes the file path to InputImageImporter.onImageImported. The activity shows
 * nothing and finishes after any result, whether picked, cancelled or failed.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.imageimport.ImageImportMetadata;

/**
 * Screen without UI of its own: asks the system for an image, fits it into the slot's maximum
 * size, saves it in the app's files and hands its path to {@link InputImageImporter}.
 */
public class InputImageImportActivity extends Activity {

    private static final String EXTRA_METADATA = "input_image_import_activity.extra.metadata";
    private static final int REQUEST_PICK_IMAGE = 1;

    private ImageImportMetadata metadata;

    static Intent createIntent(Context context, ImageImportMetadata metadata) {
        return new Intent(context, InputImageImportActivity.class)
                .putExtra(EXTRA_METADATA, ImageImportMetadata.toJson(metadata).toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Parsed on every creation, including recreation, because the result handler needs the
            // slot id and sizes; malformed JSON ends the activity with an IllegalStateException.
            metadata = ImageImportMetadata.fromJson(new JSONObject(getIntent().getStringExtra(EXTRA_METADATA)));
        } catch (JSONException e) {
            throw new IllegalStateException("Bad image import metadata", e);
        }
        // Only a first creation opens the picker; a recreated activity waits for the result of the
        // picker already shown instead of stacking a second one.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = saveFitted(data.getData());
                InputImageImporter.onImageImported(metadata.getInputImageId(), file.getAbsolutePath());
            } catch (IOException e) {
                // A failed decode or write is only logged and the importer is not called, so the
                // slot's stored image is left as it was.
                Log.e("InputImageImport", "Image import failed", e);
            }
        }
        finish();
    }

    private File saveFitted(Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        // The factor is capped at 1 so images are only shrunk, never enlarged; for a 4000x3000
        // image and a 1000x1000 maximum it is min(1, 0.25, 0.333) = 0.25, giving 1000x750.
        float scale = Math.min(1f, Math.min(
                metadata.getImageMaxWidth() / (float) bitmap.getWidth(),
                metadata.getImageMaxHeight() / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File dir = new File(getFilesDir(), "input_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // Named by slot id, so a new import for the same slot overwrites the previous file.
        File file = new File(dir, metadata.getInputImageId() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
