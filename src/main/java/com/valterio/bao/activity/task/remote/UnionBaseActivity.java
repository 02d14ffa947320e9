package com.valterio.bao.activity.task.remote;

import android.view.View;

import com.valterio.bao.base.BaseActivity;

import java.util.HashMap;

public abstract class UnionBaseActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A failed lookup stores null under its id, and because a null entry reads the same as a
        // missing one, that id is looked up again on the next call.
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
