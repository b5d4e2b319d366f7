/*
 * Static list of layer buttons, filled from the main points in an area database and searched by
 * URL.
 */
package com.obnolia.map.model;

import com.obnolia.oneByone.data.ScenicPointQuery;
import com.obnolia.oneByone.model.ButtonInfo;

import java.util.ArrayList;
import java.util.List;

public final class LayerRegistry {
    private static List layers;

    static {
        layers = new ArrayList();
    }

    private LayerRegistry() {
    }

    /**
     * Linear scan that returns the first layer whose URL equals name. It returns null when none
     * match or the list is empty. A null name throws NullPointerException once any layer is
     * present.
     */
    public static ButtonInfo findLayer(String name) {
        int size = layers.size();
        ButtonInfo layer = null;
        for (int i = 0; i < size; i++) {
            layer = (ButtonInfo) layers.get(i);
            if (name.equals(layer.getUrl())) {
                return layer;
            }
        }
        return null;
    }

    public static List getLayers() {
        return layers;
    }

    public static void loadLayers(String dbPath, String scenicCode) {
        layers = ScenicPointQuery.queryMainPoints(dbPath, scenicCode);
    }
}
