// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): an ad image, known by its URL.
package com.bytedance.sdk.openadsdk;

/**
 * This stub keeps only the URL. The SDK's image also carries its width and height.
 */
public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
