/*
 * Runs the main screen: a horizontal carousel of feature tabs, a drawer of rows and switches, and
 * one shared container where each feature fragment is swapped in. A carousel tap made while online
 * records its position, highlights it and replaces the container with the matching fragment.
 * currentPosition and fragmentName are the shared state: the first decides whether the exit and
 * rate buttons show, the second decides what back does. onViewCreated builds the list, opens the
 * QR scanner tab through showInitialFragment and wires the listeners. onCreate registers the
 * permission launcher and collects a Boolean flow while resumed to show or hide the pro banner.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.fragments

import actions.ExitAction

import adapters.DarkModeClickListener
import adapters.ItemAdapter
import adapters.ShareClickListener
import adapters.ThemeClickListener

import callbacks.BackPressCallback
import callbacks.ProPurchaseListener
import callbacks.TelegramClickListener

import clicks.PdfClickListener
import clicks.QrMenuClickListener

import databinding.HomeBinding

import dialogs.ExitDialog
import dialogs.ExitClickListener
import dialogs.RateClickListener
import dialogs.MenuClickListener
import dialogs.FeedbackClickListener
import dialogs.LanguageClickListener
import dialogs.PrivacyClickListener
import dialogs.PermissionDialog

import editor.EditorClickListener

import handlers.DrawerCallback
import handlers.PremiumCallback

import idcard.PassportScannerFragment

import logging.DebugLogger

import pdf.PdfMenuClickListener
import pdf.PdfScanFragment
import pdf.ProClickListener

import prompts.PermissionPrompt

import state.Home

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.R

import com.zipoapps.premiumhelper.d_2

import qr.CreateQrFragment
import qr.HistoryClickListener
import qr.QrScannerFragment

import scan.SignatureFragment
import scan.TextScanFragment

import interfaces.DialogCallback
import interfaces.FragmentNavigator
import interfaces.NavCallback

import models.ItemType
import models.MenuItem

import utils.Analytics
import utils.DarkModeState
import utils.FragmentName
import utils.HomeClickListener
import utils.IdCardClickListener
import utils.OpenWebListener
import utils.PermissionUtils
import utils.Prefs
import utils.ScannerClickListener
import utils.SoundListener
import utils.TextScanClickListener
import utils.VibrateListener

import kotlinx.coroutines.launch

import java.util.ArrayList

import kotlin.system.exitProcess

/**
 * Each feature fragment created here gets this instance as its host.
 */
class HomeFragment : Fragment(), FragmentNavigator {
    /**
     * Set in onCreateView and read everywhere through safe calls, so callbacks that run without a
     * view do nothing.
     */
    var binding: HomeBinding? = null
    lateinit var navCallback: NavCallback
    /**
     * Index of the highlighted carousel item; it starts at 0 and becomes 2 when
     * showInitialFragment runs from onViewCreated.
     */
    var currentPosition = 0
    var itemAdapter: ItemAdapter? = null
    lateinit var dialogCallback: DialogCallback
    /**
     * Registered in onCreate; requestPermission launches it, and its result shows exitDialog if
     * permissions are still missing.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Name of the screen last reported through navigateTo, and backAction branches on it; it
     * starts as HOME_FRAGMENT, so back before any report exits the app.
     */
    var fragmentName = FragmentName.HOME_FRAGMENT
    /**
     * Built in onViewCreated once a context exists; show calls made before then are skipped by the
     * safe call.
     */
    var exitDialog: ExitDialog? = null

    /**
     * Backing list of the carousel; highlightItem changes these objects in place and asks the
     * adapter to redraw them.
     */
    var menuItems: List<MenuItem> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated from the fragment's own layoutInflater without attaching to container; the
        // non-null assertion below relies on the assignment just made.
        binding = HomeBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Tied to viewLifecycleOwner, so the callback is dropped with the view; back presses go to
        // a BackPressCallback wrapping this fragment.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, BackPressCallback(this))
        activity?.let {
            // Runs on every resume, including the return from app settings opened by
            // requestPermission, so the exit dialog appears while PermissionUtils.isAllowed is
            // false.
            if (!PermissionUtils.isAllowed(it)) exitDialog?.show()
        }
        updateViewVisibility()

    }

    /**
     * Takes View visibility constants such as View.VISIBLE or View.GONE for the three panels in
     * one call.
     */
    fun setPanelsVisibility(toolbarVisibility: Int, headerVisibility: Int, footerVisibility: Int) {
        binding?.apply {
            toolbarLayout.visibility = toolbarVisibility
            headerLayout.visibility = headerVisibility
            footerLayout.visibility = footerVisibility
        }
    }

    fun updateViewVisibility() {
        // Only positions 1 and 4 keep the exit and rate buttons visible; tapping position 1 gives
        // VISIBLE, while position 2, set by showInitialFragment, gives GONE.
        val shouldHide = currentPosition in listOf(2, 5, 0, 3, 6)
        setBottomVisibility(if (shouldHide) View.GONE else View.VISIBLE)
    }

    fun setBottomVisibility(visibility: Int) {
        binding?.apply {
            btnExit.visibility = visibility
            btnRate.visibility = visibility
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // isFirstTime is written as true each time the view is created; apply saves it
        // asynchronously.
        val sharedPref: SharedPreferences =
            requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean("isFirstTime", true)
        editor.apply()

        menuItems = ArrayList()
        binding?.apply {
            // Without a context the list is empty, so highlightItem ignores every position and the
            // carousel shows nothing.
            menuItems = context?.let { ctx ->
                listOf(
                    MenuItem(
                        ctx.getString(R.string.how_to_use),
                        R.drawable.how_to_use_icon, ctx.getColor(R.color.white_900), false, ctx.getColor(R.color.white_900)
                    ),
                    MenuItem(
                        ctx.getString(R.string.id_card),
                        R.drawable.id_icon, ctx.getColor(R.color.white_900), false, ctx.getColor(R.color.white_900)
                    ),
                    MenuItem(
                        ctx.getString(R.string.qr_scanner),
                        R.drawable.qr_scanner_icon, ctx.getColor(R.color.blue_400), true, ctx.getColor(R.color.blue_400)
                    ),
                    MenuItem(
                        ctx.getString(R.string.pdf_scanner),
                        R.drawable.pdf_scanner_icon, ctx.getColor(R.color.white_900), false, ctx.getColor(R.color.white_900)
                    ),
                    MenuItem(
                        ctx.getString(R.string.translate),
                        R.drawable.logo_translate_scan, ctx.getColor(R.color.white_900), false, ctx.getColor(R.color.white_900)
                    ),
                    MenuItem(
                        ctx.getString(R.string.signature),
                        R.drawable.signature_icon, ctx.getColor(R.color.white_900), false, ctx.getColor(R.color.white_900)
                    )
                )
            } ?: emptyList()

            val layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply {
                // Lets the horizontal manager prefetch the whole list, which holds six items when
                // a context is present.
                initialPrefetchItemCount = menuItems.size
            }
            menuCarousel.layoutManager = layoutManager
            // The click lambda receives the item's type and its position; positions follow the
            // order of menuItems above.
            itemAdapter = ItemAdapter(menuItems) { item, position ->
                Log.d("TAG_back", "$item $position: $currentPosition")

                // A tap on the current position is ignored, so the fragment already shown is not
                // recreated.
                if (currentPosition != position) {

                    // A missing activity counts as offline; an offline tap leaves currentPosition
                    // unchanged and only shows PermissionDialog.
                    val isOnline = activity?.let { PermissionUtils.isOnline(it) } ?: false
                    if (isOnline) {
                        // Position and button visibility are updated before the when, so a type
                        // that matches no branch still moves currentPosition without swapping the
                        // fragment.
                        currentPosition = position
                        updateViewVisibility()
                        when (item) {
                            ItemType.QR_CODE_FRAGMENT -> {
                                Analytics.logEvent("qr_scan")
                                selectItem(position)
                                // Each branch logs its event, highlights the tapped item and
                                // replaces the container with a fresh instance whose host is this
                                // fragment.
                                replaceFragment(QrScannerFragment().apply { host = this@HomeFragment })
                            }

                            ItemType.ID_CARD_FRAGMENT -> {
                                Analytics.logEvent("id_card")
                                selectItem(position)
                                replaceFragment(PassportScannerFragment().apply { host = this@HomeFragment })
                            }

                            ItemType.CREATE_QR_FRAGMENT -> {
                                Analytics.logEvent("qr_create")
                                selectItem(position)
                                replaceFragment(CreateQrFragment().apply { host = this@HomeFragment })
                            }

                            ItemType.SIGNATURE_FRAGMENT -> {
                                Analytics.logEvent("signature_screen")
                                selectItem(position)
                                replaceFragment(SignatureFragment().apply { host = this@HomeFragment })
                            }

                            ItemType.TEXT_FRAGMENT -> {
                                Analytics.logEvent("text_scan")
                                selectItem(position)
                                replaceFragment(TextScanFragment().apply { host = this@HomeFragment })
                            }

                            ItemType.PDF_FRAGMENT -> {
                                Analytics.logEvent("pdf_scan")
                                selectItem(position)

                                replaceFragment(PdfScanFragment().apply { host = this@HomeFragment })
                            }
                            else -> {}
                        }
                    } else {
                        // Built with a PermissionPrompt that holds this fragment and the value 5.
                        PermissionDialog(
                            requireContext(), PermissionPrompt(this@HomeFragment, 5)
                        ).show()


                    }
                }
            }
            menuCarousel.adapter = itemAdapter
        }
        // Opens the QR scanner tab first; this sets currentPosition to 2, which hides the exit and
        // rate buttons.
        showInitialFragment()
        binding?.btnExit?.setOnClickListener(ExitClickListener(this, 2))
        binding?.btnRate?.setOnClickListener(RateClickListener(this, 1))
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner, BackPressCallback(this@HomeFragment)
        )
        // Drawer menu: click handlers and switch states read from preferences
        binding?.navigation?.let { navigation ->
            this@HomeFragment.activity?.let { activity ->
                val drawerCallback = DrawerCallback(this, 1)
                // The scanner, home, id card, text scan, pdf and editor rows all get this same
                // target name and one shared DrawerCallback.
                val targetFragment = FragmentName.FRAGMENT_QR_SCANNER
                navigation.rowScanner.setOnClickListener(
                    ScannerClickListener(activity, activity, this, targetFragment, drawerCallback)
                )
                navigation.rowHome.setOnClickListener(
                    HomeClickListener(activity, activity, this, targetFragment, drawerCallback)
                )
                navigation.rowIdCard.setOnClickListener(
                    IdCardClickListener(activity, activity, this, targetFragment, drawerCallback)
                )
                navigation.rowTextScan.setOnClickListener(
                    TextScanClickListener(activity, activity, this, targetFragment, drawerCallback)
                )
                navigation.rowPdf.setOnClickListener(
                    PdfMenuClickListener(activity, targetFragment, drawerCallback, this, 1)
                )
                // The switch states are set from Prefs before the change listeners below are
                // attached, so these assignments do not fire VibrateListener, SoundListener or
                // OpenWebListener.
                navigation.switchDarkMode.isChecked = Prefs.getBoolean(activity, "darkmode")
                navigation.switchOpenWeb.isChecked = Prefs.getBoolean(activity, "openweb")
                navigation.switchSound.isChecked = Prefs.getBoolean(activity, "sound")
                navigation.switchVibrate.isChecked = Prefs.getBoolean(activity, "vibrate")
                navigation.rowShare.setOnClickListener(ShareClickListener(2, activity, drawerCallback))
                navigation.rowHistory.setOnClickListener(HistoryClickListener(2, activity, drawerCallback))
                // Dark mode uses a click listener rather than a checked-change listener, and it
                // also receives the navigation binding.
                navigation.switchDarkMode.setOnClickListener(
                    DarkModeClickListener(activity, navigation, activity, drawerCallback, 1)
                )
                navigation.proBanner.setOnClickListener(ProClickListener(3, activity, drawerCallback))
                navigation.rowEditor.setOnClickListener(
                    EditorClickListener(activity, targetFragment, drawerCallback, 1)
                )
                navigation.rowPrivacy.setOnClickListener(PrivacyClickListener(activity, drawerCallback, 3))
                navigation.switchVibrate.setOnCheckedChangeListener(VibrateListener(activity))
                navigation.switchSound.setOnCheckedChangeListener(SoundListener(activity))
                navigation.switchOpenWeb.setOnCheckedChangeListener(OpenWebListener(activity))
            }
        }
        // Inside run, this is the binding, so the first four listeners receive the binding while
        // qrMenu and lnLanguage receive the fragment.
        binding?.run {
            txtRestore.setOnClickListener(ThemeClickListener(this, 2))
            menuBtn.setOnClickListener(MenuClickListener(this, 1))
            btnPdf.setOnClickListener(PdfClickListener(this, 4))
            ivReviewHome.setOnClickListener(FeedbackClickListener(this, 1))
            qrMenu.setOnClickListener(QrMenuClickListener(this@HomeFragment, 3))
            telegramBtn.setOnClickListener(TelegramClickListener())
            lnLanguage.setOnClickListener(LanguageClickListener(this@HomeFragment, 2))
        }
        // Home keeps these callbacks, and the lambda below, outside the fragment; each one refers
        // to this instance or to its binding.
        Home.premiumCallback = PremiumCallback(this, 5)
        Home.purchaseListener = ProPurchaseListener(this)
        context?.let {
            exitDialog = ExitDialog(it, ExitAction(this, 2))
        }
        // Picks icons from DarkModeState: premium puts ic_menu_pro on qrMenu, otherwise
        // ic_menu_lock; dark mode puts ic_dark_mode_off on lnLanguage, otherwise is_dark_mode_on.
        Home.premiumActivate = { lock, discount ->
            val darkModeDrawable = if (DarkModeState.isDarkMode) R.drawable.ic_dark_mode_off else R.drawable.is_dark_mode_on
            val proIconDrawable = if (DarkModeState.isPremium) R.drawable.ic_menu_pro else R.drawable.ic_menu_lock
            binding?.qrMenu?.setImageResource(proIconDrawable)
            binding?.lnLanguage?.setImageResource(darkModeDrawable)
        }
    }

    /**
     * FragmentNavigator entry point: it only records the name and adjusts the bottom buttons, and
     * it replaces no fragment.
     */
    override fun navigateTo(nameF: FragmentName) {
        applyFragmentName(nameF)
    }

    fun applyFragmentName(fragmentName: FragmentName) {
        this.fragmentName = fragmentName
        when (fragmentName) {
            // The PDF, text and passport scanners show the exit and rate buttons; the completed
            // text scan and the PDF editor hide them; other names only update fragmentName.
            FragmentName.FRAGMENT_PDF_SCANNER, FragmentName.FRAGMENT_TEXT_SCANNER, FragmentName.FRAGMENT_PASSPORT_SCANNER -> {
                setBottomVisibility(View.VISIBLE)
            }

            FragmentName.FRAGMENT_TEXT_SCAN_COMPLETED -> {
                setBottomVisibility(View.GONE)
            }

            FragmentName.FRAGMENT_PDF_EDITOR -> {
                // Same effect as setBottomVisibility(View.GONE).
                binding?.btnExit?.visibility = View.GONE
                binding?.btnRate?.visibility = View.GONE
            }

            else -> {}
        }
    }


    /**
     * Listed sub-screens return to the QR scanner tab through showInitialFragment. The passport
     * scanner gets a fresh instance with the buttons hidden. Home and any unlisted name end the
     * app.
     */
    fun backAction() {
        when (fragmentName) {
            FragmentName.HOME_FRAGMENT -> {
                activity?.finishAffinity()
                // finishAffinity finishes this activity and those below it with the same affinity,
                // then exitProcess(0) stops the process at once.
                exitProcess(0)
            }

            FragmentName.FRAGMENT_PREVIEW, FragmentName.FRAGMENT_TEXT, FragmentName.FRAGMENT_ID_CARD, FragmentName.FRAGMENT_ID_CARD_EDITOR, FragmentName.FRAGMENT_TEXT_SCAN_COMPLETED, FragmentName.FRAGMENT_TEXT_SCANNER, FragmentName.FRAGMENT_SIGNATURE, FragmentName.FRAGMENT_PDF_EDITOR, FragmentName.FRAGMENT_PDF_SCANNER, FragmentName.FRAGMENT_GENERATE_QR, FragmentName.FRAGMENT_CREATE_QR, FragmentName.QR_CODE_RESULT_FRAGMENT, FragmentName.HOW_TO_USE_FRAGMENT, FragmentName.FRAGMENT_PDF_EDIT_VIEW,
                -> {
                    showInitialFragment()
                }

            FragmentName.FRAGMENT_PASSPORT_SCANNER -> {
                setBottomVisibility(View.GONE)
                replaceFragment(PassportScannerFragment().apply { host = this@HomeFragment })
            }

            else -> {
                activity?.finishAffinity()
                exitProcess(0)
            }
        }
    }

    fun showInitialFragment() {
        // currentPosition starts at 0, so the first call always replaces. Later calls skip the
        // replace only when the QR scanner itself is shown, not a child screen opened from its
        // tab, but still re-highlight it.
        if (currentPosition != 2 || activity?.supportFragmentManager?.findFragmentById(R.id.container) !is QrScannerFragment) {
            Analytics.logEvent("qr_scan")
            replaceFragment(QrScannerFragment().apply { host = this@HomeFragment })
        }
        // The highlight and position 2 are applied even when the replace is skipped; DebugLogger
        // receives the old position before it is overwritten.
        highlightItem(2)
        DebugLogger.d(currentPosition, "updateView: ", "currentPosition")
        currentPosition = 2
        updateViewVisibility()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun highlightItem(position: Int) {
        // An out-of-range position, or any position while menuItems is empty, leaves the carousel
        // unchanged.
        if (position in menuItems.indices) {
            val context = context ?: return
            // Every item is reset to grey_900 and unselected, then only the chosen one turns
            // blue_400; highlightItem(3), for example, leaves item 3 blue and the other five grey.
            menuItems.forEach {
                it.iconTint = context.getColor(R.color.grey_900)
                it.textColor = context.getColor(R.color.grey_900)
                it.isSelected = false
            }
            menuItems[position].apply {
                iconTint = context.getColor(R.color.blue_400)
                textColor = context.getColor(R.color.blue_400)
                isSelected = true
            }
            // The whole list is redrawn because every item's colors may have changed.
            itemAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only highlights and logs; callers set currentPosition themselves.
     */
    fun selectItem(position: Int) {
        highlightItem(position)
        DebugLogger.d(currentPosition, "selectedItem: ", "currentPosition")
    }

    fun replaceFragment(fragment: Fragment) {
        // Replaces whatever sits in the activity's container, not a child container of this
        // fragment. allowStateLoss lets the commit run after state is saved instead of throwing,
        // but such a change may not be restored.
        activity?.supportFragmentManager?.commit(allowStateLoss = true) {
            replace(R.id.container, fragment)
        }
    }

    fun requestPermission() {
        // Acts only while the fragment is attached and visible.
        if (isAdded && isVisible) {
            val permissions = PermissionUtils.PERMISSIONS
            when {
                // Only the first entry of PermissionUtils.PERMISSIONS decides the branch; when a
                // rationale is due, app settings open instead of the system prompt.
                shouldShowRequestPermissionRationale(permissions[0]) -> {
                    Log.d("permissin", "permission 222")
                    context?.let {
                        PermissionUtils.openAppSettings(it)
                    }
                }

                else -> {
                    permissionLauncher?.launch(permissions)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult has to be called before the fragment is started, which
        // onCreate satisfies.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // If PermissionUtils.isAllowed still reports false after the prompt, the exit dialog
            // is shown.
            if (!PermissionUtils.isAllowed(requireActivity())) {
                exitDialog?.show()
            }
        }
        lifecycleScope.launch {
            // Collection starts each time the fragment resumes and is cancelled when it pauses, so
            // the banner changes only while the screen is in front; each Boolean goes to
            // VisibilityCollector.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                d_2.a_2.a().let {
                    it.r.g.collect(VisibilityCollector(this@HomeFragment))
                }
            }

        }
    }
}
