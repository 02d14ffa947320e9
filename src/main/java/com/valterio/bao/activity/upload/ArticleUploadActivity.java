/*
 * Runs a two-tab screen that swaps fragments inside one container. Each tab click sets
 * showFragmentIndex, calls showFragment with a fragment class name, then calls updateListTypeTabs
 * to recolor the tab labels and underlines. showFragment hides the current fragment and shows the
 * one tagged with the given class name, creating it by reflection on first use, so each fragment
 * is built once and afterwards only hidden or shown. onInitView must run first because it binds
 * the tab views that updateListTypeTabs and the listeners read.
 */
package com.valterio.bao.activity.upload;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.device.DeviceUtils;

import com.valterio.bao.R;
import com.valterio.bao.activity.upload.fragment.ArticleUploadFragment;
import com.valterio.bao.activity.upload.fragment.MyUploadFragment;
import com.valterio.bao.base.BaseActivity;

import java.util.HashMap;

public final class ArticleUploadActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    
    
    public RelativeLayout listType1Layout;
    
    
    public RelativeLayout listType2Layout;
    
    
    public TextView listType1TextView;
    
    
    public TextView listType2TextView;
    
    
    public View listType1BottomView;
    
    
    public View listType2BottomView;
    
    
    /**
     * 0 selects the first tab and its upload fragment, 1 the second; it is written only in
     * onInitView and the two tab click handlers.
     */
    public int showFragmentIndex;
    
    
    /**
     * The fragment last shown, or null; the next showFragment call hides it in the same
     * transaction that shows the new one.
     */
    public Fragment showFragmentRef;
    
    
    // Hides the current fragment and shows the one tagged with the class name, creating it if needed
    public final void showFragment(String str) {
        FragmentTransaction transaction;
        try {
            transaction = getSupportFragmentManager().beginTransaction();
            
            
            if (this.showFragmentRef != null) {
                Fragment fragment2 = this.showFragmentRef;
                
                
                transaction.hide(fragment2);
            }
            // The class name doubles as the fragment tag, so a fragment added earlier is found
            // here and reused instead of created again.
            Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(str);
            if (!(findFragmentByTag instanceof Fragment)) {
                findFragmentByTag = null;
            }
            // Assigned before the null test: when no tag matches it stays null until the new
            // instance below replaces it.
            this.showFragmentRef = findFragmentByTag;
            if (findFragmentByTag != null) {
                
                transaction.show(this.showFragmentRef);
                
                
                // commitAllowingStateLoss lets the switch go through even after the activity's
                // state was saved, at the cost that the change may be lost when that state is
                // restored.
                transaction.commitAllowingStateLoss();
                return;
            }
            // Needs a class with a public no-argument constructor; a missing class or a failed
            // construction throws and lands in the catch below.
            Object newInstance = Class.forName(String.valueOf(str)).newInstance();
            Fragment newFragment = (Fragment) (!(newInstance instanceof Fragment) ? null : newInstance);
            this.showFragmentRef = newFragment;
            // An object that is not a Fragment leaves nothing to show, so the user gets a toast
            // and only the hide is committed.
            if (newFragment == null) {
                DeviceUtils.showToast("获取页面失败...请重新打开app");
                transaction.commitAllowingStateLoss();
                return;
            }
            if (newFragment != null) {
                // Added under its class name as tag so the lookup above finds it on the next
                // switch.
                transaction.add(R.id.article_upload_container, newFragment, str);
                transaction.commitAllowingStateLoss();
                return;
            }
        } catch (Exception e) {
            // On an exception the transaction is never committed, so the hide of the old fragment
            // does not take effect either.
            e.printStackTrace();
            return;
        }
    }
    /**
     * Marks the selected tab: its label turns #FF0000 and its underline shows, while the other
     * label turns #333333 and its underline is gone. Only 0 picks the first tab and any other
     * value picks the second, so 1 makes label two red with its underline visible and label one
     * grey with none. Every view field used must be bound, otherwise throw null raises a
     * NullPointerException.
     */
    public final void updateListTypeTabs(int i) {
        mPrint(this, "TAG", "mShowFragmentIndex = " + i);
        if (i == 0) {
            TextView textView = this.listType2TextView;
            if (textView == null) {
                
                
                throw null;
            }
            
            
            textView.setTextColor(Color.parseColor("#333333"));
            View view = this.listType2BottomView;
            if (view != null) {
                view.setVisibility(View.GONE);
                TextView textView2 = this.listType1TextView;
                if (textView2 != null) {
                    
                    
                    textView2.setTextColor(Color.parseColor("#FF0000"));
                    View view2 = this.listType1BottomView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        return;
                    }
                    
                    
                    throw null;
                }
                
                
                throw null;
            }
            
            
            throw null;
        }
        TextView textView3 = this.listType1TextView;
        if (textView3 == null) {
            
            
            throw null;
        }
        
        
        textView3.setTextColor(Color.parseColor("#333333"));
        View view3 = this.listType1BottomView;
        if (view3 == null) {
            
            
            throw null;
        }
        view3.setVisibility(View.GONE);
        TextView textView4 = this.listType2TextView;
        if (textView4 == null) {
            
            
            throw null;
        }
        
        
        textView4.setTextColor(Color.parseColor("#FF0000"));
        View view4 = this.listType2BottomView;
        if (view4 != null) {
            view4.setVisibility(View.VISIBLE);
            return;
        }
        
        
        throw null;
    }
    @Override
    public void onInitData() {
    }
    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);
        // The casts assume the layout declares these ids with the matching widget types; a
        // different type throws ClassCastException here.
        View findViewById = findViewById(R.id.rl_listType1);
        
        
        this.listType1Layout = (RelativeLayout) findViewById;
        View findViewById2 = findViewById(R.id.tv_listType1);
        
        
        this.listType1TextView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.line_listType1);
        
        
        this.listType1BottomView = findViewById3;
        View findViewById4 = findViewById(R.id.rl_listType2);
        
        
        this.listType2Layout = (RelativeLayout) findViewById4;
        View findViewById5 = findViewById(R.id.tv_listType2);
        
        
        this.listType2TextView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.line_listType2);
        
        
        this.listType2BottomView = findViewById6;
        // Opening state: the first tab's fragment is shown and the first tab highlighted, the same
        // steps its click handler repeats later.
        this.showFragmentIndex = 0;
        String name = ArticleUploadFragment.class.getName();
        
        
        showFragment(name);
        updateListTypeTabs(this.showFragmentIndex);
        RelativeLayout relativeLayout3 = this.listType1Layout;
        if (relativeLayout3 == null) {
            
            
            throw null;
        }
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The index is set first because updateListTypeTabs reads it back through the
                // field.
                showFragmentIndex = 0;
                String name = ArticleUploadFragment.class.getName();
                
                
                showFragment(name);
                updateListTypeTabs(showFragmentIndex);
            }
        });
        RelativeLayout relativeLayout4 = this.listType2Layout;
        if (relativeLayout4 == null) {
            
            
            throw null;
        }
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showFragmentIndex = 1;
                String name = MyUploadFragment.class.getName();
                
                
                showFragment(name);
                updateListTypeTabs(showFragmentIndex);
            }
        });
        // Toolbar views come through the id cache; the title view is null-checked but the back
        // image is not, so the layout must contain it.
        TextView textView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        if (textView != null) {
            textView.setText("文章上传");
        }
        ((ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ArticleUploadActivity.this.finish();
            }
        });
    }
    @Override
    public int onInflaterLayout() {
        return R.layout.activity_article_upload;
    }
    /**
     * First lookup for an id calls findViewById and stores the result under the boxed id; later
     * lookups for that id return the stored view.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
