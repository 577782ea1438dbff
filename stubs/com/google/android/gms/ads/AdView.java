package com.google.android.gms.ads;

/** Stand-in for AdMob's banner view, used only as a field type. */
public class AdView {
}
