/*
 * Lets Android's own TabHost.TabSpec run under Robolectric; see RealTabHost.
 */
package com.syvora.floatingtraductor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
