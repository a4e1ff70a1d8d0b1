/*
 * Shows the user's time cards and coupons as two swipeable pages under a tab strip, and one
 * title-bar button switches both lists between two filter types. initView sets up the titles and
 * both fragments before it wires the tab strip and the pager, because both of those read them.
 * ViewPagerHelper moves the tabs when the page changes, and tab click listeners move the pager
 * when a tab is tapped. Each press of the right button flips the button's label and sends the same
 * type number to both fragments.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.renterix.app.R
import com.renterix.app.adapter.ViewPagerAdapter
import com.renterix.app.fragment.ActiveCodeListFragment
import com.renterix.app.fragment.CouponListFragment

import androidx.viewpager.widget.ViewPager

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CardTicketActivity : BaseUIActivity() {

    private lateinit var  activeListFragment :ActiveCodeListFragment
    private lateinit var  couponListFragment :CouponListFragment

    private lateinit var  canUsable:String
    private lateinit var  allActive:String
    /**
     * Tab labels: index 0 is the time-card page and index 1 is the coupon page, the same order
     * setupViewPager adds the fragments in.
     */
    private lateinit var title: Array<String>

    override fun getContentViewId(): Int {
        return R.layout.activity_card_ticket
    }

    override fun initView() {
        super.initView()
        canUsable = getString(R.string.look_available_text)
        allActive = getString(R.string.all_text)
        activeListFragment = ActiveCodeListFragment()
        couponListFragment = CouponListFragment()
        this.title = arrayOf(getString(R.string.wd_time_card), getString(R.string.wd_coupon))
        // This must run after title is assigned, because the navigator adapter reads it, and
        // reading an unset lateinit throws.
        initMagicIndicator()
        setupViewPager()
    }

    override fun initEvent() {
        super.initEvent()
        // The button starts out showing allActive, so the first press takes the else branch of
        // rightBtnClick.
        setRightText(this.allActive, rightBtnClick)
    }

    override fun getTitleId(): Int {
        return R.string.wd_my_card_roll
    }

    private fun initMagicIndicator() {
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the full width of the strip.
        navigator!!.setAdjustMode(true)

        navigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return title.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = title.get(index)
                simplePagerTitleView.normalColor = resources.getColor(R.color.wd_three_level_title)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.wd_one_level_title)
                simplePagerTitleView.textSize = 15f

                // Tapping a tab moves the pager to the same index; ViewPagerHelper.bind below
                // handles the opposite direction.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                // In MODE_EXACTLY the underline is a fixed 105dp by 2dp, not sized to the title
                // text.
                indicator.lineWidth = UIUtil.dip2px(context, 105.0).toFloat()
                indicator.setColors(resources.getColor(R.color.wd_button_press))
                return indicator
            }
        })
        findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(navigator)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.viewpager))
    }

    private fun setupViewPager() {
        val fragmentManager = supportFragmentManager
        val adapter = ViewPagerAdapter(fragmentManager)
        adapter.addFragment(activeListFragment!!, title!![0])
        adapter.addFragment(couponListFragment!!, title!![1])
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments retained while the other page is
        // on screen.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
    }

    /**
     * The label text decides the branch. If the label is canUsable, it becomes allActive and 0 is
     * sent; otherwise it becomes canUsable and 1 is sent. For example, the first press from the
     * initial allActive label sends 1 to both fragments, and the second press sends 0.
     */
    private val rightBtnClick = View.OnClickListener {
        val  rightBtn = it as TextView
        if (rightBtn.text == canUsable) {
            rightBtn.text = allActive
            activeListFragment!!.onSwitchTypeClick(0)
            couponListFragment!!.onSwitchTypeClick(0)
        } else {
            rightBtn.text = canUsable
            activeListFragment!!.onSwitchTypeClick(1)
            couponListFragment!!.onSwitchTypeClick(1)
        }
    }

    companion object{
        fun starter(ctx : Context){
            ctx.startActivity(Intent(ctx , CardTicketActivity::class.java))
        }
    }

    /**
     * Callback shape for a filter switch; rightBtnClick passes only 0 or 1 as the type.
     */
    interface OnFilterTypeListener {
        fun onSwitchTypeClick(type: Int)
    }
}
