/*
 * Shows three swipeable introduction pages with a line indicator that follows them, then leads
 * either to registration or straight to the main screen. getViewBindingView inflates the binding
 * that initView and initEvent read, so it has to run before them.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import com.renterix.app.R
import com.renterix.app.adapter.IntroducePagerAdapter
import com.renterix.app.databinding.ActivityIntroduceBinding
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 引导页：左右滑动的介绍页，底部可去注册或直接体验
 */
class IntroduceActivity : BaseActivity() {

    /**
     * 一页引导：imageUrl 为背景图资源 id，describe 为说明文字
     */
    class GuideModel(val imageUrl: Int, val describe: String)

    lateinit var binding: ActivityIntroduceBinding

    /**
     * One list feeds both the pager adapter and the indicator count, so the number of pages and
     * indicator slots stays equal.
     */
    private val guideList = listOf(
        GuideModel(R.drawable.introduce_page_1, "随时随地，打开你的云手机"),
        GuideModel(R.drawable.introduce_page_2, "应用离线运行，手机不再发热"),
        GuideModel(R.drawable.introduce_page_3, "文件上传云端，一键安装")
    )

    override fun getLayoutId(): Int = R.layout.activity_introduce

    override fun userViewBinding(): Boolean = true

    override fun getViewBindingView(): View? {
        binding = ActivityIntroduceBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        binding.viewPager.adapter = IntroducePagerAdapter(guideList)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the title views evenly across the indicator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = guideList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val v = ColorTransitionPagerTitleView(context)
                // Tapping an indicator slot jumps the pager to that page.
                v.setOnClickListener { binding.viewPager.currentItem = index }
                return v
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, giving a fixed 20dp by 2dp bar instead
                // of one matching the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.setColors(resources.getColor(R.color.wd_button_press))
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // Binds the indicator to the pager so that swiping moves the line.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    override fun initEvent() {
        binding.btnRegister.setOnClickListener {
            // Registration leaves this screen on the back stack, so pressing back returns here.
            RegisterActivity.starter(this)
        }
        binding.experienceBtn.setOnClickListener {
            // finish removes this screen, so back from the main screen doesn't return to it.
            MainActivity.starter(this)
            finish()
        }
    }

    companion object {
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, IntroduceActivity::class.java))
        }
    }
}
