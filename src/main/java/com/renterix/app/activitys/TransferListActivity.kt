/*
 * Builds a transfer screen with two tabs, one for uploads in progress and one for the upload
 * record, shown as a MagicIndicator tab strip over a ViewPager. initView creates both fragments
 * and the title array, then calls initMagicIndicator and setupViewPager, and both of those read
 * the titles. The tab strip and the pager are paired by index, so title position i must match
 * pager page i.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.renterix.app.R
import com.renterix.app.adapter.ViewPagerAdapter
import com.renterix.app.fragment.UploadCompleteFragment
import com.renterix.app.fragment.UploadingFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 传输列表
 */
class TransferListActivity : BaseUIActivity() {
    companion object {
        private const val TAG = "TransferListActivity"

        /**
         * Starts the screen with no extras, so what it shows depends only on the fragments made in
         * initView.
         */
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, TransferListActivity::class.java))
        }
    }

    /**
     * Both fragments are lateinit and are created in initView; reading them earlier throws.
     */
    private lateinit var uploadingFragment: UploadingFragment
    private lateinit var uploadCompleteFragment: UploadCompleteFragment
    /**
     * Order matters: index 0 labels the uploading page and index 1 the record page, matching the
     * addFragment order in setupViewPager.
     */
    private lateinit var title: Array<String>
    override fun getContentViewId() = R.layout.activity_transfer_list

    override fun getTitleId() = R.string.transfer_list

    override fun initView() {
        super.initView()
        uploadingFragment = UploadingFragment()
        uploadCompleteFragment = UploadCompleteFragment.getInstance("file")
        // Titles must be assigned before the two calls below, because the navigator adapter and
        // the pager adapter both read title.
        title = arrayOf(getString(R.string.uploading_text), getString(R.string.upload_record_text))

        initMagicIndicator()
        setupViewPager()
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true // 每个标签等宽，填满
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Two titles give two tabs.
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val v = ColorTransitionPagerTitleView(context)
                v.text = title[index]
                v.normalColor = resources.getColor(R.color.wd_three_level_title)
                v.selectedColor = resources.getColor(R.color.wd_one_level_title)
                v.textSize = 15F
                // A tab click only changes the pager page; the ViewPagerHelper binding then moves
                // the indicator line to match.
                v.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).currentItem = index }
                return v
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth below instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Sizes are given in dp and scaled by screen density; at density 2.0 the line is
                // about 4px high and 210px wide.
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 105.0).toFloat()
                indicator.setColors(resources.getColor(R.color.wd_button_press))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // The binding forwards the pager's scroll and page-select events to the indicator, so
        // swiping also updates the tab strip.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById(R.id.viewpager))
    }

    private fun setupViewPager() {
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.addFragment(uploadingFragment, title[0])
        viewPagerAdapter.addFragment(uploadCompleteFragment, title[1])
        findViewById<ViewPager>(R.id.viewpager).adapter = viewPagerAdapter
        // 设置预加载页面的数量
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
    }
}
