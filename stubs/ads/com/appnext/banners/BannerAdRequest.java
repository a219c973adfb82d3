/*
 * Plain stand-in for the Appnext banner request, which is not rebuilt here: it carries nothing.
 */
package com.appnext.banners;

public class BannerAdRequest {
}
