package com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity;

import app.imageimport.ImageImportMetadata;

/**
 * Starts the import of a user image into an input image slot of the dynamic pages.
 */
public interface InputImageImportActivityManager {

    void importImage(ImageImportMetadata metadata);
}
