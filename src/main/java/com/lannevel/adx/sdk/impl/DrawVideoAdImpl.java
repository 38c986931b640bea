/*
 * Wraps one bid as a draw-style video ad: the getters read the bid's first native asset, and
 * render() inflates the layout once, fills a holder with text, icons and click handlers, and
 * attaches a state listener to the player. The player's callbacks drive the on-screen timeline:
 * the detail panel animates, the action button appears later, and the card slides in. They also
 * report show, impression, exposure and completion to the tracker. The animator and a main-thread
 * handler are shared between that listener and destroy(), which cancels both after releasing
 * playback. getView() returns null and startVideo() does nothing until render() has run.
 */
package com.lannevel.adx.sdk.impl;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.ad.widget.AdDrawViewHolder;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public final class DrawVideoAdImpl implements LiquidDrawVideoAd {

    /**
     * Wall-clock time at which the current visible period began; onShow sets it and onHide reports
     * the difference and resets it to 0.
     */
    private long showTime = 0;
    private AdItem.Bid bid;
    private View view;
    /**
     * Views of the inflated layout; null until render() and again after destroy(), and read by
     * startVideo() and the click handlers.
     */
    AdDrawViewHolder holder;
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;
    private VideoCallbackListener videoCallbackListener;
    private boolean canInterruptVideoPlay;
    /**
     * Animator for the current detail-panel timeline; each onReset replaces it and destroy()
     * cancels it.
     */
    private Animator animator;
    /**
     * Main-thread handler holding the delayed action-button steps, so
     * removeCallbacksAndMessages(null) drops every pending step in one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DrawVideoAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public final String getId() {
        // Returns an empty string when there is no bid or no native part, otherwise the native ad
        // id as text.
        return bid != null && AdUtils.hasAdmnative(bid) ? String.valueOf(bid.getAdmnative().getAdId()) : "";
    }

    @Override
    public final int getType() {
        // Returns 0 when the bid or its native part is missing, otherwise the bid's action code,
        // which getActiveText also uses to choose its label.
        return !(bid != null && AdUtils.hasAdmnative(bid)) ? 0 : bid.getAction();
    }

    @Override
    public final View getView() {
        // Detaches the view from its current parent before returning it, so the caller can add it
        // to another container without Android rejecting a child that already has a parent.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public final String getActiveText() {
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            // Maps the action code to a label: codes 3 to 5 share one label, 10 and 12 share
            // another, and any unlisted code, like a missing native part, gets the default label.
            switch (bid.getAction()) {
                case 3:
                case 4:
                case 5:
                    return "立即下载 >";
                case 10:
                case 12:
                    return "立即关注 >";
                case 9:
                    return "立即添加 >";
                case 11:
                    return "直接开聊 >";
                default:
                    return "立即查看 >";
            }
        }
        return "立即查看 >";
    }


    @Override
    public final void startVideo() {

        // Posted to the main thread so the call works from any thread; releaseAllVideos stops
        // whichever player is current before this one starts. holder is read when the post runs,
        // so a call before render() or after destroy() does nothing.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (holder != null) {
                            Jzvd.releaseAllVideos();
                            holder.videoPlayer.startVideo();
                        }

                    }
                }
        );


    }

    /**
     * Turns player state changes into the visual timeline and tracker events, working on the
     * holder that existed when render() created it.
     */
    private final class VideoPlayerListener implements DrawVideoPlayer.StateListener {
        // The views this listener was made for; destroy() clears the ad's field, not this one.
        private final AdDrawViewHolder holder = DrawVideoAdImpl.this.holder;

        @Override
        public void onReset() {
            // Cancels the previous animator and its pending button steps before building a new
            // timeline, so a replay never runs two timelines. It then resets the layout: card
            // hidden and parked at -1000 px, detail panel visible at 0, action button hidden and
            // unselected.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            handler.removeCallbacksAndMessages(null);
            holder.coverLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.cardLayout.setTranslationX(-1000);
            holder.detailLayout.setTranslationX(0);
            holder.actionButton.setVisibility(View.GONE);
            holder.actionButton.setSelected(false);
            holder.detailLayout.setVisibility(View.VISIBLE);
            // A fresh animator is loaded on every reset because the previous one was cancelled and
            // dropped above.
            animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            animator.setTarget(holder.detailLayout);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Timed from the start of the detail animation: the action button appears
                    // after 3000 ms and is selected after 5000 ms, unless a reset or destroy
                    // drops both steps first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.actionButton.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.actionButton.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the detail animation ends, the card is shown and slides from its parked
                    // -1000 px to 0 over 300 ms.
                    holder.cardLayout.setVisibility(View.VISIBLE);
                    holder.cardLayout.animate().translationX(0).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }

        @Override
        public void onStart() {
            if (videoCallbackListener != null) {
                videoCallbackListener.onVideoAdStartPlay();
            }
        }

        @Override
        public void onComplete() {
            // Completion is tracked and the cover is shown; onReset and onShow hide it again.
            LiquidAdTracker.complete(bid);
            holder.coverLayout.setVisibility(View.VISIBLE);
            if (videoCallbackListener != null) {
                videoCallbackListener.onVideoAdComplete();
            }
        }

        @Override
        public void onError() {
            if (videoCallbackListener != null) {
                videoCallbackListener.onVideoError(60009, -1);
            }
        }

        @Override
        public void onShow() {
            // Starts the exposure clock and sends both show and impression events, skipping the
            // tracker once destroy() has set bid to null.
            showTime = System.currentTimeMillis();
            if (holder != null) {
                holder.coverLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.GONE);
            }

            if (bid != null) {
                LiquidAdTracker.show(bid);
                LiquidAdTracker.impress(bid);
            }
        }

        @Override
        public void onHide() {
            // Exposure time is now minus showTime; for example, shown at 10000 ms and hidden at
            // 13500 ms reports 3500.
            LiquidAdTracker.exposure(bid, System.currentTimeMillis() - showTime);
            showTime = 0;
        }
    }

    @Override
    public final String getTitle() {
        String title = "";
        if (bid != null && AdUtils.hasAdmnative(bid)) {
            // Only the first asset is read; in debug mode the ad-system name is appended in
            // parentheses, so "Title" becomes "Title(sys)" for system "sys".
            title = bid.getAdmnative().getAssets().get(0).getTitle();
            if (AdTool.getAdTool().isDebug()) {
                title = title + "(" + bid.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public final String getDescription() {
        return bid != null && AdUtils.hasAdmnative(bid) ? bid.getAdmnative().getAssets().get(0).getData() : "";
    }

    @Override
    public final double getDuration() {
        return bid != null && AdUtils.hasAdmnative(bid) ? bid.getAdmnative().getAssets().get(0).getDuration() : 0;
    }

    @Override
    public final String getIconUrl() {
        return bid != null && AdUtils.hasAdmnative(bid) ? bid.getAdmnative().getAssets().get(0).getLogoUrl() : "";
    }

    @Override
    public final String getVideoUrl() {
        return bid != null && AdUtils.hasAdmnative(bid) ? bid.getAdmnative().getAssets().get(0).getVideoUrl() : "";
    }

    @Override
    public final String getPayload() {
        // These three getters use AdUtils.isValid instead of hasAdmnative, and return null rather
        // than an empty string when the check fails.
        return AdUtils.isValid(bid) ? bid.getAdSystem() : null;
    }

    @Override
    public final String getUuid() {
        return AdUtils.isValid(bid) ? bid.getUuid() : null;
    }

    @Override
    public final String getExtraInfo() {
        return AdUtils.isValid(bid) ? bid.getExtraInfo() : null;
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 2.75, 28 dp gives 77.5,
     * which becomes 77, and 16 dp gives 44.5, which becomes 44.
     */
    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public final void render() {
        // Builds the view only once, so later calls do nothing, including the onRenderSuccess
        // callback; the interaction listener must be set before the first render() to receive it.
        if (view == null) {
            view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_draw_video, null);
            holder = new AdDrawViewHolder(view);

            holder.videoPlayer.setVisibility(View.VISIBLE);

            // Sets a static field shared by every DrawVideoPlayer, not only this ad's player.
            DrawVideoPlayer.NORMAL_ORIENTATION = 1;
            // The listener has to be created after holder is assigned, because it copies the
            // holder field when it is constructed.
            holder.videoPlayer.setVideoStateListener(new VideoPlayerListener());
            holder.videoPlayer.setVideoUrl(getVideoUrl());

            // Without an icon URL, both icon views are hidden instead of being left empty.
            if (!TextUtils.isEmpty(getIconUrl())) {
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(holder.bigIconView);
                Glide.with(AdTool.getAdTool().getContext()).load(getIconUrl()).into(holder.iconView);
            } else {
                holder.bigIconView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
            }

            holder.titleView.setText(getTitle());

            holder.descriptionView.setText(getDescription());

            holder.actionButton.setText(getActiveText());

            holder.detailTitleView.setText(getTitle());

            holder.detailDescriptionView.setText(getDescription());

            holder.detailActionButton.setText(getActiveText());

            Drawable drawable = AdTool.getAdTool().getContext().getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
            // The logo is sized to 28 by 16 dp, converted to pixels with dpToPx.
            drawable.setBounds(0, 0, dpToPx(AdTool.getAdTool().getContext(), 28), dpToPx(AdTool.getAdTool().getContext(), 16));
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(" ad");
            // The image replaces "ad" at positions 1 to 3, and the leading space separates the
            // logo from the description.
            spannableString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Appended after setText so the logo follows the description text.
            holder.descriptionView.append(spannableString);

            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both action buttons pass the click to AdUtils with a different third
                    // argument, 0 here and 1 for the detail button, then notify the listener with
                    // the current action type.
                    AdUtils.handleClick(holder.actionButton, bid, 0, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });

            holder.replayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideo();
                }
            });

            holder.detailActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUtils.handleClick(holder.detailActionButton, bid, 1, downloadListener);
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, getType());
                    }
                }
            });
            // The detail button starts selected, unlike actionButton, which onReset unselects and
            // the timeline selects 5000 ms after the detail animation starts.
            holder.detailActionButton.setSelected(true);

            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Slides the card back to -1000 px over 300 ms, then returns the detail panel
                    // to 0. The position check skips that step if another animation has moved the
                    // card elsewhere by the time this one ends.
                    holder.cardLayout.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (holder.cardLayout.getTranslationX() == -1000f) {
                                holder.detailLayout.animate().translationX(0).setDuration(300).start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();

                }
            });

            if (interactionListener != null) {
                // The view has just been inflated without a parent and has not been laid out, so
                // the width and height passed here are 0.
                interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        }
    }


    @Override
    public final void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void setVideoCallbackListener(VideoCallbackListener videoCallbackListener) {
        this.videoCallbackListener = videoCallbackListener;
    }

    @Override
    public final void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    @Override
    public final void destroy() {
        // Clearing bid and view first makes the getters fall back to empty values and getView()
        // return null.
        bid = null;
        view = null;
        // Stops this ad's video if it is the one playing; the reset restarts the timeline, which
        // the lines below cancel.
        if (holder != null && holder.videoPlayer == Jzvd.CURRENT_JZVD) {
            Jzvd.releaseAllVideos();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        handler.removeCallbacksAndMessages(null);
        holder = null;
        interactionListener = null;
        downloadListener = null;
        videoCallbackListener = null;
    }
}
