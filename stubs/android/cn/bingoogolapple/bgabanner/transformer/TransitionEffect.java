// Stand-in for BGABanner's TransitionEffect: the page transition of a BGABanner.
package cn.bingoogolapple.bgabanner.transformer;

public enum TransitionEffect {
    /** The ViewPager's own slide. */
    Default
}
