// Stand-in for MagicIndicator's PositionData: where one title sits in the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {

    public int left;
    public int right;

    public int centerX() {
        return (left + right) / 2;
    }
}
