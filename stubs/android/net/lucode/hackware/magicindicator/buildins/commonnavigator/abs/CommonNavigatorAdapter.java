// Stand-in for MagicIndicator's CommonNavigatorAdapter: the titles and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The title view of page index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator view, or null for none; it must be a View. */
    public abstract IPagerIndicator getIndicator(Context context);
}
