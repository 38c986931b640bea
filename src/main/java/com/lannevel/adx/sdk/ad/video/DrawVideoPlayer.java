/*
 * Each state callback runs Jzvd's own handling first and then tells the StateListener, so the
 * listener sees the player already in its new state. Visibility changes are reduced to one onShow
 * or onHide per change. startVideo, reset and onCompletion check hasActivity() and, when the
 * context chain holds no Activity, run Jzvd's steps in the same order, keeping the screen on with
 * setKeepScreenOn on this view.
 */
package com.lannevel.adx.sdk.ad.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * The draw video ad's player: Jzvd's standard player that tells a StateListener about its state
 * changes and about being shown and hidden.
 *
 * The ad view is inflated with the application context. Jzvd keeps the screen on through the
 * window of the Activity behind the context (startVideo, reset, onCompletion) and fails without
 * one; with no Activity these do Jzvd's steps and keep the screen on through this view instead.
 */
public class DrawVideoPlayer extends JzvdStd {

    public interface StateListener {
        void onReset();

        void onStart();

        void onComplete();

        void onError();

        void onShow();

        void onHide();
    }

    /**
     * May be null; every callback checks before calling it.
     */
    private StateListener stateListener;
    /**
     * Starts false, so the first visible window gives onShow and an early hidden one gives
     * nothing.
     */
    private boolean shown;

    public DrawVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUrl(String url) {
        setUp(url, "");
    }

    public void setVideoStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (stateListener != null) {
            stateListener.onReset();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateListener != null) {
            stateListener.onError();
        }
    }

    /** Also called on attach and detach; each change between shown and hidden is told once. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = visibility == VISIBLE;
        // Example: VISIBLE sets shown and tells onShow; a following INVISIBLE tells onHide; a GONE
        // after that finds visible already false and returns.
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (stateListener != null) {
            if (visible) {
                stateListener.onShow();
            } else {
                stateListener.onHide();
            }
        }
    }

    private boolean hasActivity() {
        // True when JZUtils.scanForActivity finds an Activity behind the context; this chooses
        // between Jzvd's path and the one below.
        return JZUtils.scanForActivity(getContext()) != null;
    }

    @Override
    public void startVideo() {
        if (hasActivity()) {
            super.startVideo();
            return;
        }
        // Made the current player first, as in Jzvd's own start.
        setCurrentJzvd(this);
        try {
            // A new media interface is built for each start from the class set on the player, with
            // this player as its owner.
            mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            // A class without a Jzvd constructor fails here as an unchecked exception.
            throw new IllegalStateException("no media interface " + mediaInterfaceClass, e);
        }
        addTextureView();
        // The view's own flag keeps the screen on while it is attached to a visible window.
        setKeepScreenOn(true);
        onStatePreparing();
        // The application context is used, so the listener can be registered without an Activity.
        registerWifiListener(getApplicationContext());
    }

    @Override
    public void reset() {
        if (hasActivity()) {
            super.reset();
            return;
        }
        // Progress is saved only while playing or paused, so a reset from any other state keeps
        // the stored position.
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), getCurrentPositionWhenPlaying());
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        // Removes the texture view startVideo added.
        textureViewContainer.removeAllViews();
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(onAudioFocusChangeListener);
        setKeepScreenOn(false);
        // reset can run before any startVideo, when there is no media interface yet.
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        cancelDismissControlViewTimer();
        unregisterWifiListener(getApplicationContext());
    }

    /** Without an Activity there is no full screen to leave, only the normal one. */
    @Override
    public void onCompletion() {
        if (hasActivity()) {
            super.onCompletion();
            return;
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        mediaInterface.release();
        setKeepScreenOn(false);
        // The saved position becomes 0, so the next play of this URL starts from the beginning.
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        cancelDismissControlViewTimer();
    }
}
