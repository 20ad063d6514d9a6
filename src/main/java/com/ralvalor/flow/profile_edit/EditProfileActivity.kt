/*
 * Lets the user edit a profile name and picture by forwarding every click, text change, back press
 * and picked image to an EditProfilePresenter, which calls back through an anonymous ProfileScreen
 * to update the views. The screen, the presenter and the Glide request are built lazily on first
 * use and kept for the activity's lifetime, so edit state survives stop/start pairs. Picking an
 * image leaves through startActivityForResult and returns in onActivityResult as a Uri handed to
 * the presenter. A confirmation overlay fades in and out through one tracked animator.
 */
package com.ralvalor.flow.profile_edit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp

import contract.ProfilePresenter
import contract.ProfileScreen
import views.ViewLookup

import java.io.File

/**
 * Views come from ViewLookup, and the presenter is attached in onStart and detached in onStop,
 * so screen callbacks only reach this activity while it is started.
 */
class EditProfileActivity : AppCompatActivity() {

    private val nameLayout by ViewLookup.lazyView<TextInputLayout>(this, R.id.profile_edit_name_edit_layout)
    private val nameInput by ViewLookup.lazyView<TextInputEditText>(this, R.id.profile_edit_name_edit_text)
    private val pictureView by ViewLookup.lazyView<ImageView>(this, R.id.profile_edit_user_picture)
    private val saveButton by ViewLookup.lazyView<TextView>(this, R.id.profile_edit_save_button)
    private val firstLetterView by ViewLookup.lazyView<TextView>(this, R.id.profile_edit_user_name_first_letter)
    private val exitConfirmationView by ViewLookup.lazyView<View>(this, R.id.profile_edit_exit_confirmation_view)

    /**
     * One screen instance, so attachView and detachView always receive the same object.
     */
    private val screen by lazy { createScreen() }
    /**
     * Built on first access, normally in onStart; the presenter's constructor reads the stored
     * name at that moment.
     */
    private val presenter by lazy { createPresenter() }
    /**
     * A shared template: each load call on it starts a separate request with these options.
     */
    private val avatarRequest by lazy { createAvatarRequest() }

    /**
     * The fade in flight, kept so a new fade can cancel it before starting.
     */
    private var currentAnimator: Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_edit_activity)

        // The picture container and its label both route to the presenter, which answers with
        // pickImage.
        findViewById<View>(R.id.profile_edit_user_picture_container)
            .setOnClickListener { presenter.onPictureClicked() }
        findViewById<View>(R.id.profile_edit_user_picture_label)
            .setOnClickListener { presenter.onPictureClicked() }

        // Tapping the overlay background dismisses it the same way Cancel does.
        exitConfirmationView.setOnClickListener { presenter.onExitViewClicked() }
        findViewById<View>(R.id.profile_edit_exit_confirmation_view_cancel)
            .setOnClickListener { presenter.onExitCancelClicked() }
        findViewById<View>(R.id.profile_edit_exit_confirmation_view_exit)
            .setOnClickListener { presenter.onExitConfirmed() }

        // Fires for programmatic setText too, so the presenter recomputes preview, validation and
        // save state when showInitialData fills the field.
        nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                presenter.onNameChanged()
            }
        })
        saveButton.setOnClickListener {
            presenter.onSaveClicked()
        }
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow takes the same path as the back key, so unsaved edits can raise
            // the exit confirmation.
            android.R.id.home -> {
                presenter.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(screen)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView(screen)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result of this activity's own pick request reaches the presenter;
        // cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_CODE && data != null) {
            presenter.onImagePicked(data.data!!)
        }
    }

    /**
     * super is not called: the presenter either dismisses the overlay, closes via finish, or shows
     * the confirmation.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.profile_edit_toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Clearing the title leaves only the up arrow on the toolbar.
        supportActionBar!!.title = null
    }

    private fun createScreen() = object : ProfileScreen {
        override fun showInitialData(name: String?, picturePath: String?) {
            nameInput.setText(name)
            // Margins are zeroed only when there is a picture, matching what showImage does.
            picturePath?.let {
                val params = pictureView.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(0, 0, 0, 0)
                loadPicture(it)
            }
        }

        override fun setNameMaxLength(maxLength: Int) {
            // counterMaxLength only drives the counter and does not cut input, so typing past 30
            // characters (the presenter's limit) shows the max error and disables save.
            nameLayout.counterMaxLength = maxLength
        }

        override fun showNameMaxError(maxLength: Int) {
            nameLayout.error = getString(
                R.string.profile__edit__fullname_remaining_character_error_max,
                maxLength
            )
        }

        override fun clearNameError() {
            nameLayout.error = null
            // Restores the counter colour after showNameMinError turned it red.
            nameLayout.counterTextColor =
                ContextCompat.getColorStateList(
                    baseContext,
                    R.color.internal_design_system_white_50_alpha
                )
        }

        override fun showNameMinError() {
            nameLayout.error = getString(R.string.profile__edit__fullname_remaining_character_error_min)
            nameLayout.counterTextColor = ContextCompat.getColorStateList(
                baseContext,
                R.color.internal_design_system_red_light
            )
        }

        // The presenter passes just the first character, and null when a picture exists or the
        // name is blank, which brings the picture view back.
        override fun showNamePreview(name: String?) {
            if (name != null) {
                firstLetterView.text = name
                firstLetterView.visibility = View.VISIBLE
                pictureView.visibility = View.GONE
            } else {
                firstLetterView.visibility = View.GONE
                pictureView.visibility = View.VISIBLE
            }
        }

        override fun showImage(imagePath: String) {
            firstLetterView.visibility = View.GONE
            pictureView.visibility = View.VISIBLE
            val params = pictureView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
            loadPicture(imagePath)
        }

        override fun setSaveEnabled(enabled: Boolean) {
            saveButton.isEnabled = enabled
        }

        override fun showImportError() {
            Toast.makeText(
                this@EditProfileActivity,
                "An error occurred during image import. Please try again",
                Toast.LENGTH_SHORT
            ).show()
        }

        // Also hides the keyboard; when nothing has focus a new detached View stands in so the
        // calls still have a receiver.
        override fun showConfirmation() {
            animateOverlay(true)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus ?: View(baseContext)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }

        override fun hideConfirmation() {
            animateOverlay(false)
        }

        // finish leads to onStop, which detaches the screen from the presenter.
        override fun close() = finish()
        override fun nameText(): String = nameInput.text.toString()

        override fun pickImage() {
            // The result comes back to onActivityResult tagged with PICK_IMAGE_CODE.
            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.type = "image/*"
            startActivityForResult(pickIntent, PICK_IMAGE_CODE)
        }

        private fun loadPicture(path: String) {
            // Every import is copied to the same temporary path, so the request from
            // createAvatarRequest skips both caches; a reload of that path decodes the new file
            // instead of a cached bitmap.
            avatarRequest.load(path)
                .circleCrop()
                .into(pictureView)
        }
    }

    private fun animateOverlay(visible: Boolean) {
        // Cancelling runs the old fade's end listeners, so a cancelled hide sets GONE, and the new
        // show fade's onAnimationStart makes the overlay VISIBLE again. Each fade restarts from
        // its full start value: a hide cancelled at alpha 0.6 is followed by a show from 0.
        currentAnimator?.cancel()
        val start = if (visible) 0f else 1f
        val end = if (visible) 1f else 0f
        // The show listener makes the overlay visible before the first frame; the hide listener
        // removes it only after reaching 0, so it keeps taking touches while fading out.
        val listener = if (visible) createShowListener() else createHideListener()
        currentAnimator = ObjectAnimator.ofFloat(start, end).apply {
            duration = 250
            addListener(listener)
            addUpdateListener(createUpdateListener())
        }
        currentAnimator?.start()
    }

    private fun createUpdateListener() = ValueAnimator.AnimatorUpdateListener { animation ->
        exitConfirmationView.alpha = animation.animatedValue as Float
    }

    private fun createHideListener() = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            exitConfirmationView.visibility = View.GONE
        }
    }

    private fun createShowListener() = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            exitConfirmationView.visibility = View.VISIBLE
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private fun createAvatarRequest(): RequestBuilder<Bitmap> = Glide.with(this)
        .asBitmap()
        .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)

    private fun createPresenter(): ProfilePresenter {
        // Every dependency except file operations comes from the application graph.
        val graph = FlowApp.graph
        return EditProfilePresenter(
            graph.userProfileStore,
            graph.linkMatcher,
            graph.taskExecutor,
            graph.picturePathProvider,
            FileOperationsImpl(),
            graph.analyticsEvents
        )
    }

    /**
     * File.delete returns false without throwing when the file is absent, so discarding a
     * temporary picture that was never imported is harmless.
     */
    private class FileOperationsImpl : EditProfilePresenter.FileOperations {
        override fun fileExists(filePath: String) = File(filePath).exists()
        override fun deleteFile(filePath: String) {
            File(filePath).delete()
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the image picker's result.
         */
        private const val PICK_IMAGE_CODE = 1

        /**
         * The intent carries no extras; the presenter reads the initial name and picture from its
         * stores.
         */
        fun launch(context: Context) {
            val intent = Intent(context, EditProfileActivity::class.java)
            context.startActivity(intent)
        }
    }
}
