package com.obnolia;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's AssetManager.list as Android answers it: the names directly inside the folder.
 * Robolectric's answers every file below it ("img/a.jpg"), which no device does.
 */
@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class HostAssets extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] below = ShadowArscAssetManager14.nativeList(ptr, path);
		Set<String> names = new LinkedHashSet<>();
		for (String name : below) {
			names.add(name.split("/", 2)[0]);
		}
		return names.toArray(new String[0]);
	}
}
