// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): a native ad, its texts and its shown and clicked views.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    final Context context;
    private final String title;
    private final int interactionType;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    TTNativeAd(Context context, String title) {
        this.context = context;
        this.title = title;
        this.interactionType = TTAdNative.interactionType(title);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        // This stub builds the text from the title. The SDK returns the description the ad was
        // served with.
        return "About " + title;
    }

    public TTImage getIcon() {
        return new TTImage("https://example.invalid/icon.png");
    }

    public String getButtonText() {
        // This stub picks the text only by interaction type. The SDK returns the button text
        // served with the ad.
        return interactionType == 4 ? "立即下载" : "查看详情";
    }

    /** 4: the ad downloads an app; 3: it opens a landing page. */
    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The ad shows (once) when the container is attached to a window. A click on a click view or
     * a creative view is reported as such, and a download ad then downloads its app.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(TTNativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                    clicked();
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                    clicked();
                }
            });
        }
    }

    private void clicked() {
        if (interactionType == 4) {
            TTAdNative.download(downloadListener, title);
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
