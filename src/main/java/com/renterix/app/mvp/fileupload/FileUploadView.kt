/*
 * Drives the Android view side of a file-upload screen: a title bar, a two-page ViewPager with the
 * upload and file-store fragments, and a tab strip that stays in step with it. init must run
 * first. It fills title and deviceId, which the later setup steps read. An upload requested from
 * the upload fragment shows a loading dialog and goes to the presenter. The presenter answers
 * through uploadFileListSuccess or uploadFileListFailed, which close the dialog and show a toast.
 */
package com.renterix.app.mvp.fileupload

import android.content.ContentResolver
import android.content.Context
import androidx.core.content.ContextCompat
import com.renterix.app.R
import com.renterix.app.activitys.FileUploadActivity
import com.renterix.app.adapter.ViewPagerAdapter
import com.renterix.app.fragment.FileStoreFragment
import com.renterix.app.fragment.SoftwareUploadFragment
import com.renterix.app.util.ToastUtil
import com.timmy.mvp.BaseView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class FileUploadView(val fileUploadActivity: FileUploadActivity) : BaseView<FileUploadView>(fileUploadActivity), FileUploadMvp.View {

    /**
     * Stays null when the launching intent has no "deviceId" extra, and then uploads are refused
     * in initData.
     */
    private var deviceId: String? = null
    private lateinit var softwareUploadFragment: SoftwareUploadFragment
    private lateinit var fileStoreFragment: FileStoreFragment
    /**
     * Index 0 labels the upload page and index 1 the file-store page; its size is the tab count
     * the navigator reports.
     */
    private lateinit var title: Array<String>

    fun init() {
        // Must be assigned before initView, because the navigator adapter and setupViewPager both
        // read title.
        title = arrayOf(getString(R.string.file_text), getString(R.string.wd_file_store))
        deviceId = fileUploadActivity.intent.getStringExtra("deviceId")
        initView()
        initData()
    }

    private fun initView() {
        fileUploadActivity.binding.appBar.titleText.text = this.fileUploadActivity.getText(R.string.file_upload)
        fileUploadActivity.binding.appBar.backBtn.setOnClickListener {
            this.fileUploadActivity.finish()
        }

        // Both fragments must exist before setupViewPager adds them and before initData attaches
        // the upload listener.
        softwareUploadFragment = SoftwareUploadFragment()
        fileStoreFragment = FileStoreFragment.getInstance("file")
        initMagicIndicator()
        setupViewPager()
    }

    private fun initData() {
        // The value the fragment hands to its listener goes unchanged to the presenter's
        // uploadFile.
        softwareUploadFragment.setOnUploadListener {
            if (deviceId != null) {
                // The dialog opened here is closed only in uploadFileListSuccess or
                // uploadFileListFailed.
                fileUploadActivity.showLoading(false, fileUploadActivity.getString(R.string.uploading_text))
                mvpPresenter.uploadFile(it)
            } else {
                ToastUtil.show(fileUploadActivity.getString(R.string.file_server_get_fail_hint_text))
            }
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this.fileUploadActivity)
        // Adjust mode spreads the titles across the strip's full width rather than letting it
        // scroll.
        commonNavigator.isAdjustMode = true

        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = title[index]
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(fileUploadActivity, R.color.wd_three_level_title)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(fileUploadActivity, R.color.wd_one_level_title)
                colorTransitionPagerTitleView.textSize = 15f


                // A tap on a title only changes the pager page; the indicator then moves through
                // the binding made in initMagicIndicator.
                colorTransitionPagerTitleView.setOnClickListener {
                    fileUploadActivity.binding.viewpager.currentItem = index
                }
                return colorTransitionPagerTitleView

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 105dp lineWidth, whatever the title's
                // text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 105.0).toFloat()
                indicator.setColors(ContextCompat.getColor(fileUploadActivity, R.color.wd_button_press))

                return indicator
            }
        }

        with(fileUploadActivity.binding) {
            commonNavigator.adapter = commonNavigatorAdapter
            magicIndicator.navigator = commonNavigator
            // Forwards the pager's scroll and selection events to the indicator, so swiping and
            // tapping keep both in step.
            ViewPagerHelper.bind(magicIndicator, viewpager)
        }
    }

    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(fileUploadActivity.supportFragmentManager)
        adapter.addFragment(softwareUploadFragment, title[0])
        adapter.addFragment(fileStoreFragment, title[1])
        fileUploadActivity.binding.viewpager.adapter = adapter
        // With a limit of 2, both pages stay attached, so switching tabs does not rebuild either
        // fragment.
        fileUploadActivity.binding.viewpager.offscreenPageLimit = 2
    }

    /**
     * Looked up from BaseView on every access instead of being cached in a field.
     */
    private val mvpPresenter: FileUploadMvp.Presenter
        get() = getPresenter(FileUploadPresenter::class.java) as FileUploadMvp.Presenter

    /**
     * Satisfies the View contract by returning the hosting activity's ContentResolver.
     */
    override fun getContentResolver(): ContentResolver {
        return fileUploadActivity.contentResolver
    }

    override fun uploadFileListSuccess() {
        fileUploadActivity.dismissLoading()
        ToastUtil.show(fileUploadActivity.getString(R.string.file_upload_success_text))
    }

    override fun uploadFileListFailed() {
        fileUploadActivity.dismissLoading()
        ToastUtil.show(fileUploadActivity.getString(R.string.upload_fail_text))
    }

}
