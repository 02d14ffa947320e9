// Stand-in for MagicIndicator's IPagerIndicator: the mark a CommonNavigator draws under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    /** The pager is at page position plus positionOffset of the way to the next one. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Where each title is, in the indicator's coordinates; given again after every layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
