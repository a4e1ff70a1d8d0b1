/*
 * Shows a contact screen. It inflates its layout through view binding, sets the toolbar's back
 * icon and title, and makes the back button close the screen. It also loads the app's launcher
 * icon into a round logo with Glide.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.renterix.app.R
import com.renterix.app.databinding.ActivityContactUsBinding

class ContactUsActivity:BaseActivity(),View.OnClickListener {

    lateinit var binding:ActivityContactUsBinding

    companion object{

        /**
         * Opens this screen from any context, with no extras.
         */
        fun starter(ctx:Context){
            val intent = Intent(ctx,ContactUsActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    override fun getViewBindingView(): View {
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        binding.appBar.backBtn.setImageResource(R.drawable.svg_toolbar_back)
        binding.appBar.titleText.text = getString(R.string.wd_contact_us)
        binding.appBar.backBtn.setOnClickListener(this)

        // Glide ties the load to this activity's lifecycle, and the CircleCrop transform crops the
        // launcher icon to a circle before it is set on imageLogo.
        val mRequestBuilder = Glide.with(this).load(R.mipmap.ic_launcher)
        val requestOptions = RequestOptions.bitmapTransform(
            //圆形裁剪
            CircleCrop()
        )
        mRequestBuilder.apply(requestOptions).into(binding.imageLogo)
    }

    override fun onClick(v: View?) {
        // Only the back button's id is handled: its click finishes the activity, while any other
        // view or a null view does nothing.
        when(v?.id){
            com.jallero.cloudphone.R.id.backBtn-> finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    /**
     * Returns true to go with getViewBindingView, which supplies the root of the same
     * activity_contact_us layout that getLayoutId names.
     */
    override fun userViewBinding(): Boolean {
        return true
    }
}
