// Stand-in for MagicIndicator's IPagerTitleView: a title of a CommonNavigator, told how selected it is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** This title's page is the selected one. */
    void onSelected(int index, int totalCount);

    /** This title's page is not the selected one. */
    void onDeselected(int index, int totalCount);

    /** While the pager scrolls: leavePercent goes from 0 (fully selected) to 1 (fully left). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** While the pager scrolls: enterPercent goes from 0 (not selected) to 1 (fully selected). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
