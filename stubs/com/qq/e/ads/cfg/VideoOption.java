// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): video play options (the stand-in's videos do not use them).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        /**
         * Every setting given to this builder is dropped here, unlike the real one, which keeps
         * them.
         */
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
