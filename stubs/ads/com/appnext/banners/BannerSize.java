/*
 * Plain stand-in for the Appnext banner sizes, which are not rebuilt here.
 */
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
