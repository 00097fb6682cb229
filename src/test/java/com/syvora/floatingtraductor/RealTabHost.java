/*
 * Lets Android's own TabHost run under Robolectric, in place of its fake, which gives tabs no
 * indicators outside an Activity; named in robolectric.properties.
 */
package com.syvora.floatingtraductor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
