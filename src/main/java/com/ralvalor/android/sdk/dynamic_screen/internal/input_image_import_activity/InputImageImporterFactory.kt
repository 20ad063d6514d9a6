package com.ralvalor.android.sdk.dynamic_screen.internal.input_image_import_activity

import app.torrelio.TorreLio

/**
 * TorreLio's image importer: the SDK's context and its input store.
 */
class InputImageImporterFactory {

    fun create(): InputImageImporter =
        InputImageImporter(TorreLio.sharedContext(), TorreLio.sharedImageCatalog())
}
