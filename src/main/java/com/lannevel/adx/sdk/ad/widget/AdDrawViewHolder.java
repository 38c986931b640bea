/*
 * Finds the views of the ad_draw_video layout once so the draw video ad can fill them and set
 * their listeners.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

/** The views of layout ad_draw_video. */
public class AdDrawViewHolder {
    /**
     * The player, found under adx_draw_player, so that id must be a DrawVideoPlayer in the layout.
     */
    public DrawVideoPlayer videoPlayer;
    /** Shown when the video has played to the end: the big icon and the replay button. */
    public View coverLayout;
    public ImageView bigIconView;
    public View replayView;
    /** Over the playing video: title, description and action button. */
    public View detailLayout;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionButton;
    /** The card that slides in when the detail layout's animation ends. */
    public View cardLayout;
    /**
     * The views of the card: its icon, title, description, action button and close button.
     */
    public ImageView iconView;
    public TextView detailTitleView;
    public TextView detailDescriptionView;
    public TextView detailActionButton;
    public View closeButton;

    /**
     * findViewById returns null for an id missing from the given view's tree, so the view must be
     * the inflated layout or a view that holds it.
     */
    public AdDrawViewHolder(View view) {
        videoPlayer = view.findViewById(R.id.adx_draw_player);
        coverLayout = view.findViewById(R.id.adx_draw_cover);
        bigIconView = view.findViewById(R.id.adx_draw_big_icon);
        replayView = view.findViewById(R.id.adx_draw_replay);
        detailLayout = view.findViewById(R.id.adx_draw_detail);
        titleView = view.findViewById(R.id.adx_draw_title);
        descriptionView = view.findViewById(R.id.adx_draw_description);
        actionButton = view.findViewById(R.id.adx_draw_action);
        cardLayout = view.findViewById(R.id.adx_draw_card);
        iconView = view.findViewById(R.id.adx_draw_icon);
        detailTitleView = view.findViewById(R.id.adx_draw_card_title);
        detailDescriptionView = view.findViewById(R.id.adx_draw_card_description);
        detailActionButton = view.findViewById(R.id.adx_draw_card_action);
        closeButton = view.findViewById(R.id.adx_draw_card_close);
    }
}
