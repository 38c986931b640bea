/*
 * Plain data classes that mirror the back end's bid answer. Every field is private and is set only
 * by Gson through reflection. There are getters and no setters, so the SDK treats each instance as
 * read-only. The nesting follows the JSON: answer, bids, native content, assets, images. A key
 * missing from the JSON leaves Java's default in its field: null for objects and lists, 0 for
 * numbers.
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * The ad back end's answer to a bid request, filled by Gson: its bids, each with the native content
 * (Admnative) to show, a list of assets (images, texts, video).
 */
public class AdItem {
    /**
     * Null, not empty, when the answer has no bids key, so callers check it before iterating.
     */
    private List<Bid> bids;

    public List<Bid> getBids() {
        return bids;
    }

    public static class Bid {
        private long slotId;
        /** How long a splash shows, in milliseconds. */
        private long slotWaitTime;
        private int action;
        /**
         * Sent as uuid with every adx_ event that LiquidAdTracker reports for this bid.
         */
        private String uuid;
        /**
         * Passed back unchanged as extra_info in each reported event.
         */
        private String extraInfo;
        /**
         * Sent as ad_system in each reported event.
         */
        private String adSystem;
        /** The click target. */
        private String landingPage;
        /**
         * May be null when the bid has no native content; LiquidAdTracker.report checks for that
         * before it reads the ad id.
         */
        private Admnative admnative;

        public long getSlotId() {
            return slotId;
        }

        public long getSlotWaitTime() {
            return slotWaitTime;
        }

        public int getAction() {
            return action;
        }

        public String getUuid() {
            return uuid;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getAdSystem() {
            return adSystem;
        }

        public String getLandingPage() {
            return landingPage;
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public static class Admnative {
            private String adId;
            private List<Assets> assets;

            public String getAdId() {
                return adId;
            }

            public List<Assets> getAssets() {
                return assets;
            }

            public static class Assets {
                private Img img;
                /**
                 * A second image next to img; like img, it holds only a URL and is null when
                 * absent.
                 */
                private Img img2;
                private String title;
                private String data;
                /** The video's length, in seconds. */
                private double duration;
                private String logoUrl;
                private String videoUrl;

                public Img getImg() {
                    return img;
                }

                public Img getImg2() {
                    return img2;
                }

                public String getTitle() {
                    return title;
                }

                public String getData() {
                    return data;
                }

                public double getDuration() {
                    return duration;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public static class Img {
                    /**
                     * The only field of an image; it is null when the JSON omits it.
                     */
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
