package com.renterix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renterix.app.R;
import com.renterix.app.activitys.IntroduceActivity;

import java.util.List;

/**
 * Builds one page per guide entry on demand. The inflated page view itself is the key object the
 * pager tracks for that position.
 */
public class IntroducePagerAdapter extends PagerAdapter {

    private List<IntroduceActivity.GuideModel> mDataList;

    public IntroducePagerAdapter(List<IntroduceActivity.GuideModel> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows zero pages instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //加载每一个页面
        View content = View.inflate(container.getContext(), R.layout.view_introduce, null);
        //内容初始化
        content.findViewById(R.id.introduce_hint_img).setBackgroundResource(mDataList.get(position).getImageUrl());
        ((TextView) content.findViewById(R.id.introduce_hint_text)).setText(mDataList.get(position).getDescribe());
        // The page has to be in the container before it is returned, or the pager has nothing to
        // show.
        container.addView(content);
        return content;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so removing it drops the page from the pager.
        container.removeView((View) object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).getDescribe();
    }


}
