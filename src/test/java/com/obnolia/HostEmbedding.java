package com.obnolia;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for activities embedded in an ActivityGroup or a TabActivity, as Android hosts
 * them. Robolectric 4.18.1 on SDK 35 falls short in three places: LocalActivityManager's start
 * dies asking the SDK sandbox about the intent; an embedded child's getParent() is answered from
 * the shadow's own field (null), not the parent Android attached; ShadowTabActivity and
 * ShadowTabHost make a detached tab host that creates no tab content. Apply all six with
 * {@code @Config(shadows = {HostEmbedding.NoSandbox.class, HostEmbedding.Child.class,
 * HostEmbedding.Group.class, HostEmbedding.Tabs.class, HostEmbedding.RealTabHost.class,
 * HostEmbedding.RealTabSpec.class})}.
 */
public final class HostEmbedding {

	/** No app intent is meant for the SDK sandbox. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** getParent() answers the parent that the activity was attached with. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** ActivityGroup as Android runs it (its current activity from its LocalActivityManager). */
	@Implements(ActivityGroup.class)
	public static class Group extends Child {
	}

	/** TabActivity as Android runs it (its own tab host from its content). */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/** TabHost as Android runs it: tabs start their content. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
