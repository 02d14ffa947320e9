/*
 * Gives subclasses a per-activity cache of views by id. The map is created on the first lookup,
 * each id calls findViewById once and is then answered from the map, and clearing empties it so
 * later lookups query the layout again.
 */
package com.valterio.bao.activity.task.remote;

import android.view.View;

import com.valterio.bao.base.BaseActivity;

import java.util.HashMap;

public abstract class UnionBaseActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
