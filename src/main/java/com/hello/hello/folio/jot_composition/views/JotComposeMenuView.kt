/*
 * Shows an overlay menu with four jot input options (camera, photo, text and link), each made of
 * an icon and a label, and turns the chosen option into the next step of composing a jot. Building
 * the view inflates the layout, loads the animations and hands every click to small listener
 * classes that receive this view. show reveals the menu. Choosing an option records its kind,
 * slides that pair out, fades the other options and rotates the close button.
 * performSelectedAction then tags the community and either asks for a permission through promises,
 * which continue in the handler classes, or starts the compose activity. jotComposeMenuValue must
 * be set through selectOption before performSelectedAction or launchComposeActivity reads it.
 */
package com.hello.hello.folio.jot_composition.views

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.hello.hello.R
import com.hello.hello.enums.JotInputKind
import com.hello.hello.folio.jot_composition.JotType
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo
import com.hello.hello.helpers.CameraHelper
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData

class JotComposeMenuView : FrameLayout {

    /**
     * Duration in milliseconds of the circular reveal started by show; the XML animations keep
     * their own durations.
     */
    internal val animationDuration : Long = 100

    /**
     * Entrance animation from R.anim.fade_in_n_scale_up. animateItemsIn starts this one instance
     * on all eight option views.
     */
    private lateinit var inAnimation: Animation
    /**
     * Played by animateOtherOptions on every option view that was not chosen.
     */
    private lateinit var outAnimation: Animation
    /**
     * Started only on the close button, in animateItemsIn.
     */
    private lateinit var rotateInAnimation: Animation
    /**
     * Started on the close button at the end of animateOtherOptions; initializeViews attaches
     * MenuHideAnimationListener to it.
     */
    private lateinit var rotateOutAnimation: Animation
    /**
     * Played only on the chosen option's icon and label.
     */
    private lateinit var slideOutAnimation: Animation
    /**
     * Host activity, obtained by casting the construction context. It is used for permission
     * requests, its promise tracker, the toasts in the fault handlers and starting the compose
     * activity.
     */
    internal lateinit var localContext: BaseActivity

    /**
     * Kind of the chosen option, written only by the select*Option methods. Reading it before any
     * option is chosen throws UninitializedPropertyAccessException.
     */
    lateinit var jotComposeMenuValue: JotInputKind

    /**
     * Set to true by each select*Option method; nothing in this class sets it back to false.
     */
    internal var optionSelected = false

    /**
     * Anyone can read this, but only code in the same module can write it; this class never
     * changes it.
     */
    var isAnimating = false
        internal set

    /**
     * Community the new jot is tagged with. It is copied into UserData and passed to the compose
     * activity intent; a null value is copied as well.
     */
    var presetCommunityId : String? = null

    /**
     * Both constructors run initializeViews, so the view works when built in code or inflated from
     * XML; in both cases ctx must be a BaseActivity.
     */
    constructor(ctx: Context) : super(ctx) {
        initializeViews(ctx)
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        initializeViews(ctx)
    }

    /**
     * Requests storage permission, binds the promise to the activity's promise tracker, then
     * attaches the refresh listeners for fault and success.
     */
    internal fun requestCameraCapture() {
        PermissionUtils.requestStoragePermission(localContext).bindTo(localContext.promiseTracker)
                .apply {
                    addFaultCallback(RefreshOnFaultListener(this@JotComposeMenuView))
                    addSuccessCallback(RefreshOnSuccessListener(this@JotComposeMenuView))
                }
    }

    /**
     * Starts the close button rotation and the shared entrance animation on all four icon and
     * label pairs; show calls this directly below Lollipop.
     */
    internal fun animateItemsIn() {
        findViewById<HImageView>(R.id.jotComposeMenuCloseButton).startAnimation(rotateInAnimation)
        findViewById<ImageView>(R.id.takePhotoComposeJotMenuImageView).startAnimation(inAnimation)
        findViewById<HTextView>(R.id.takePhotoComposeJotMenuTextView).startAnimation(inAnimation)
        findViewById<ImageView>(R.id.photoComposeJotMenuImageView).startAnimation(inAnimation)
        findViewById<HTextView>(R.id.photoComposeJotMenuTextView).startAnimation(inAnimation)
        findViewById<ImageView>(R.id.textComposeJotMenuImageView).startAnimation(inAnimation)
        findViewById<HTextView>(R.id.textComposeJotMenuTextView).startAnimation(inAnimation)
        findViewById<HImageView>(R.id.linkComposeJotMenuImageView).startAnimation(inAnimation)
        findViewById<HTextView>(R.id.linkComposeJotMenuTextView).startAnimation(inAnimation)
    }

    /**
     * CAMERA and PHOTO first ask for a permission and continue in the handler classes, while LINK
     * and TEXT open the compose activity at once. The start event is logged right after the
     * request is made, so it does not depend on whether the permission is granted.
     */
    internal fun performSelectedAction() {

        // Overwrites the shared tagged community before any branch runs, so a null preset clears
        // any earlier tag.
        UserData.getInstance().apply {
            currentCommunityTagged = presetCommunityId
        }

        when (jotComposeMenuValue) {
            com.hello.hello.enums.JotInputKind.CAMERA -> {
                requestCameraPermission()
                AnalyticsEvents.JotEvents.logJotComposeStart(JotType.CAMERA)
            }

            com.hello.hello.enums.JotInputKind.PHOTO -> {
                requestGalleryPermission()
                AnalyticsEvents.JotEvents.logJotComposeStart(JotType.PHOTO)
            }

            com.hello.hello.enums.JotInputKind.LINK -> {
                launchComposeActivity()
                AnalyticsEvents.JotEvents.logJotComposeStart(JotType.LINK)
            }

            com.hello.hello.enums.JotInputKind.TEXT -> {
                launchComposeActivity()
                AnalyticsEvents.JotEvents.logJotComposeStart(JotType.TEXT)
            }
        }
    }

    /**
     * Calls CameraHelper.requestCameraImage with false on the host activity and changes no view
     * state here.
     */
    internal fun closeMenu() {
        CameraHelper.requestCameraImage(localContext, false)
    }

    /**
     * Starts the compose screen for a result with request code 112, passing the chosen kind, null,
     * false and the preset community. The result is delivered to the host activity, not to this
     * view.
     */
    private fun launchComposeActivity() {
        localContext.startActivityForResult(JotComposeActivityRedesignRedo.buildIntent(localContext,
                                                                                                                        jotComposeMenuValue,
                                                                                                                        null,
                                                                                                                        false,
                                                                                                                        presetCommunityId),
                                                                     112)
    }

    /**
     * Each select method records its kind, sets optionSelected and passes the ids of its own icon
     * and label, so that pair slides out while the other six views fade.
     */
    private fun selectLinkOption() {
        jotComposeMenuValue = com.hello.hello.enums.JotInputKind.LINK
        optionSelected = true
        // Calling .id on the looked-up view just returns R.id.linkComposeJotMenuImageView, the
        // same value animateOtherOptions compares against.
        animateOtherOptions(findViewById<HImageView>(R.id.linkComposeJotMenuImageView).id,
                            findViewById<HTextView>(R.id.linkComposeJotMenuTextView).id)
    }

    private fun selectPhotoOption() {
        jotComposeMenuValue = com.hello.hello.enums.JotInputKind.PHOTO
        optionSelected = true
        animateOtherOptions(findViewById<ImageView>(R.id.photoComposeJotMenuImageView).id,
                            findViewById<HTextView>(R.id.photoComposeJotMenuTextView).id)

    }

    private fun selectCameraOption() {
        jotComposeMenuValue = com.hello.hello.enums.JotInputKind.CAMERA
        optionSelected = true
        animateOtherOptions(findViewById<ImageView>(R.id.takePhotoComposeJotMenuImageView).id,
                            findViewById<HTextView>(R.id.takePhotoComposeJotMenuTextView).id)
    }

    private fun selectTextOption() {
        jotComposeMenuValue = com.hello.hello.enums.JotInputKind.TEXT
        optionSelected = true
        animateOtherOptions(findViewById<ImageView>(R.id.textComposeJotMenuImageView).id,
                            findViewById<HTextView>(R.id.textComposeJotMenuTextView).id)
    }

    /**
     * The camera permission promise is tied to the activity's tracker. A denial shows a toast
     * through CameraPermissionFaultHandler, and a grant calls requestCameraCapture through
     * CameraPermissionGrantHandler.
     */
    private fun requestCameraPermission() {
        PermissionUtils.requestCameraPermission(localContext)
                       .bindTo(localContext.promiseTracker)
                       .apply {
                           addFaultCallback(CameraPermissionFaultHandler(this@JotComposeMenuView))
                           addSuccessCallback(CameraPermissionGrantHandler(this@JotComposeMenuView))
                       }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE. A grant opens the photo picker through
     * GalleryPermissionGrantHandler, and a denial shows the gallery toast.
     */
    private fun requestGalleryPermission() {
        PermissionUtils.requestPermissions(localContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                       .bindTo(localContext.promiseTracker)
                       .apply {
                           addFaultCallback(GalleryPermissionFaultHandler(this@JotComposeMenuView))
                           addSuccessCallback(GalleryPermissionGrantHandler(this@JotComposeMenuView))
                       }
    }


    /**
     * Inflates the layout into this view, loads the five animations, wires the click handlers and
     * makes the eight option views invisible.
     */
    private fun initializeViews(context: Context) {
        // Throws ClassCastException if the view is created with any context that is not a
        // BaseActivity, such as a wrapped theme context.
        localContext = context as BaseActivity
        LayoutInflater.from(context)
                      .inflate(R.layout.jot_compose_menu_view, this, true)

        inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_n_scale_up)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_n_scale_down)
        rotateInAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_q_pi_left)
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)
        rotateOutAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_q_pi_right)
        // This is the only animation in the class with a listener, so the end of the close button
        // rotation in animateOtherOptions is the only animation event this view reports.
        rotateOutAnimation.setAnimationListener(MenuHideAnimationListener(this))

        // Taps on the backdrop and taps on the close button go to separate handler classes, both
        // through the single-click wrapper.
        setOnSingleClickListener(CollapseMenuHandler(this))
        findViewById<HImageView>(R.id.jotComposeMenuCloseButton).setOnSingleClickListener(CollapseMenuAltHandler(this))

        findViewById<ImageView>(R.id.takePhotoComposeJotMenuImageView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.photoComposeJotMenuImageView).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.textComposeJotMenuImageView).visibility = View.INVISIBLE
        findViewById<HImageView>(R.id.linkComposeJotMenuImageView).visibility = View.INVISIBLE

        findViewById<HTextView>(R.id.takePhotoComposeJotMenuTextView).visibility = View.INVISIBLE
        findViewById<HTextView>(R.id.photoComposeJotMenuTextView).visibility = View.INVISIBLE
        findViewById<HTextView>(R.id.textComposeJotMenuTextView).visibility = View.INVISIBLE
        findViewById<HTextView>(R.id.linkComposeJotMenuTextView).visibility = View.INVISIBLE


        // Icons and labels use plain click listeners, each with its own listener class, so either
        // part of an option can be tapped.
        findViewById<ImageView>(R.id.takePhotoComposeJotMenuImageView).setOnClickListener(CameraOptionClickListener(this))
        findViewById<HTextView>(R.id.takePhotoComposeJotMenuTextView).setOnClickListener(CameraOptionAltClickListener(this))
        findViewById<ImageView>(R.id.photoComposeJotMenuImageView).setOnClickListener(PhotoOptionClickListener(this))
        findViewById<HTextView>(R.id.photoComposeJotMenuTextView).setOnClickListener(PhotoOptionAltClickListener(this))
        findViewById<ImageView>(R.id.textComposeJotMenuImageView).setOnClickListener(TextOptionClickListener(this))
        findViewById<HTextView>(R.id.textComposeJotMenuTextView).setOnClickListener(TextOptionAltClickListener(this))
        findViewById<HImageView>(R.id.linkComposeJotMenuImageView).setOnClickListener(LinkOptionClickListener(this))
        findViewById<HTextView>(R.id.linkComposeJotMenuTextView).setOnClickListener(LinkOptionAltClickListener(this))
    }

    /**
     * Maps CAMERA, PHOTO, TEXT and LINK each to their own select method.
     */
    internal fun selectOption(value : com.hello.hello.enums.JotInputKind) {
        when(value) {
            com.hello.hello.enums.JotInputKind.CAMERA ->   selectCameraOption()
            com.hello.hello.enums.JotInputKind.PHOTO ->    selectPhotoOption()
            com.hello.hello.enums.JotInputKind.TEXT ->     selectTextOption()
            com.hello.hello.enums.JotInputKind.LINK ->     selectLinkOption()
        }
    }

    /**
     * Makes the view visible. On API 21 and later it then reveals the view as a circle that grows
     * from the close button's center over animationDuration, with the final radius equal to the
     * view height, so a 1920-pixel-tall view grows from radius 0 to 1920 in 100 ms. Older devices
     * skip the reveal and call animateItemsIn at once.
     */
    fun show() {
        this.visibility = View.VISIBLE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val closeButtonLocation = Rect()
            // Fills the rect with the close button's visible bounds in global coordinates; the
            // rect's center becomes the reveal origin.
            findViewById<HImageView>(R.id.jotComposeMenuCloseButton).getGlobalVisibleRect(closeButtonLocation)

            val circularReveal = ViewAnimationUtils.createCircularReveal(this,
                                                                         closeButtonLocation.centerX(),
                                                                         closeButtonLocation.centerY(),
                                                                         0f,
                                                                         this.height.toFloat())
                                                   .apply {
                                                       // MenuRevealAnimatorListener receives the reveal's
                                                       // events; on this path show does not call
                                                       // animateItemsIn itself.
                                                       addListener(MenuRevealAnimatorListener(this@JotComposeMenuView))
                                                       duration = animationDuration
                                                   }

            circularReveal.start()

        } else {
            animateItemsIn()
        }
    }

    /**
     * Plays slideOutAnimation on the view whose id equals imageId or textId and outAnimation on
     * every other option view, then rotates out the close button. With the default of -1, which no
     * generated R id equals, every option fades out.
     */
    fun animateOtherOptions(imageId: Int = -1, textId: Int = -1) {

        with(findViewById<ImageView>(R.id.takePhotoComposeJotMenuImageView)) {

            // For example, after selectPhotoOption the imageId is
            // R.id.photoComposeJotMenuImageView, so this camera icon takes the outAnimation
            // branch.
            if (id == imageId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)
        }

        with(findViewById<HTextView>(R.id.takePhotoComposeJotMenuTextView)) {

            if (id == textId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)
        }

        with(findViewById<ImageView>(R.id.photoComposeJotMenuImageView)) {

            if (id == imageId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)

        }

        with(findViewById<HTextView>(R.id.photoComposeJotMenuTextView)) {

            if (id == textId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)

        }

        with(findViewById<ImageView>(R.id.textComposeJotMenuImageView)) {

            if (id == imageId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)

        }

        with(findViewById<HTextView>(R.id.textComposeJotMenuTextView)) {

            if (id == textId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)
        }

        with(findViewById<HImageView>(R.id.linkComposeJotMenuImageView)) {

            if (id == imageId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)

        }

        with(findViewById<HTextView>(R.id.linkComposeJotMenuTextView)) {

            if (id == textId) {
                startAnimation(slideOutAnimation)
            }
            else startAnimation(outAnimation)
        }

        // This always runs last, so by the time the listener on rotateOutAnimation gets events,
        // all eight option animations have already been started.
        with(findViewById<HImageView>(R.id.jotComposeMenuCloseButton)) {
            startAnimation(rotateOutAnimation)
        }
    }
}
