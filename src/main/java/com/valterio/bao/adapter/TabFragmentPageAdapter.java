/*
 * Builds one pager page per ArticleVideoTypeResponse.DatasBean category. Each page gets the
 * content fragment chosen by pageType and a tab title taken from the category name.
 * FragmentStatePagerAdapter calls getItem whenever it needs a page fragment, and each call creates
 * a new fragment from the category's id and name.
 */
package com.valterio.bao.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valterio.bao.activity.fragment.content.HomeFragmentContent;
import com.valterio.bao.activity.fragment.content.SmallVideoFragmentContent;
import com.valterio.bao.activity.fragment.content.VideoFragmentContent;
import com.valterio.bao.net.response.ArticleVideoTypeResponse;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPageAdapter extends FragmentStatePagerAdapter {
    public List<ArticleVideoTypeResponse.DatasBean> types;

    public int pageType;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null or empty category list gives zero pages.
        return this.types == null ? 0 : this.types.size();
    }

    @Override
    public Fragment getItem(int position) {
        // pageType 0 gives HomeFragmentContent, 1 gives VideoFragmentContent and 2 gives
        // SmallVideoFragmentContent. Any other value, such as 5, falls back to
        // HomeFragmentContent. String.valueOf passes a null id or name on as "null".
        if (this.pageType == 0) {
            return HomeFragmentContent.Factory.newInstance(String.valueOf(this.types.get(position).getArt_typeid()), String.valueOf(this.types.get(position).getArt_typename()));
        } else if (this.pageType == 1) {
            return VideoFragmentContent.Companion.newInstance(String.valueOf(this.types.get(position).getArt_typeid()), String.valueOf(this.types.get(position).getArt_typename()));
        } else {
            return (this.pageType == 2) ? SmallVideoFragmentContent.Companion.newInstance(String.valueOf(this.types.get(position).getArt_typeid()), String.valueOf(this.types.get(position).getArt_typename())) : HomeFragmentContent.Factory.newInstance(String.valueOf(this.types.get(position).getArt_typeid()), String.valueOf(this.types.get(position).getArt_typename()));
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getItem, this returns the name as it is, so a null name gives a null title.
        return this.types.get(position).getArt_typename();
    }

    public TabFragmentPageAdapter(FragmentManager fm, @Nullable List<ArticleVideoTypeResponse.DatasBean> types, int pageType) {
        super(fm);
        this.pageType = pageType;
        if (types != null) {
            // The caller's list is kept by reference, and a null argument becomes a new empty
            // list.
            this.types = types;
        } else {
            this.types = new ArrayList<>();
        }
    }

}
