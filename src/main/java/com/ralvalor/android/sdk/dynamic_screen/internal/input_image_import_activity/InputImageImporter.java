package com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity;

import android.content.Context;
import android.content.Intent;

import app.imageimport.ImageImportMetadata;
import input.InputInternalManager;

/**
 * Opens {@link InputImageImportActivity} for an image slot; the image the user picks is stored
 * under the slot's id in the {@link InputInternalManager} the pages read.
 */
public class InputImageImporter implements InputImageImportActivityManager {

    /**
     * The importer that started the import screen, which reports back to it.
     */
    private static InputImageImporter current;

    private final Context context;
    private final InputInternalManager inputInternalManager;

    public InputImageImporter(Context context, InputInternalManager inputInternalManager) {
        this.context = context.getApplicationContext();
        this.inputInternalManager = inputInternalManager;
    }

    @Override
    public void importImage(ImageImportMetadata metadata) {
        current = this;
        Intent intent = InputImageImportActivity.createIntent(context, metadata);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void onImageImported(String inputImageId, String imagePath) {
        if (current != null) {
            current.inputInternalManager.setInputImage(inputImageId, imagePath);
        }
    }
}
