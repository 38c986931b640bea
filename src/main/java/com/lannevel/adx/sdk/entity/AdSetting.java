/*
 * A read-only mirror of the settings JSON, built by Gson through reflection with no setters, so a
 * missing key leaves a null or a zero. Data holds the global switches and the list of slots. Each
 * slot holds its prices and its waterfall, and the waterfall's layers carry the values a request
 * needs: unit, placement, price, lifetime and slot type.
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * The ad settings (res/raw/ad_setting.json), filled by Gson: per slot (As) its prices and its
 * waterfall (Wf), a list of layers (So), each naming one network and its unit.
 */
public class AdSetting {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean forbidPerm;
        private long splashTimeout;
        /**
         * Null when the key is missing; find a slot's entry by comparing As.slotId, since the list
         * is not indexed by slot.
         */
        private List<As> as;

        public boolean isForbidPerm() {
            return forbidPerm;
        }

        public long getSplashTimeout() {
            return splashTimeout;
        }

        public List<As> getAs() {
            return as;
        }

        public static class As {
            private long slotId;
            /**
             * A whole number, while avgCpm keeps a fraction; the layer prices in So.cpm are
             * strings and must be parsed before they can be compared with either.
             */
            private int lowestCpm;
            private double avgCpm;
            private Wf wf;

            public long getSlotId() {
                return slotId;
            }

            public int getLowestCpm() {
                return lowestCpm;
            }

            public double getAvgCpm() {
                return avgCpm;
            }

            public Wf getWf() {
                return wf;
            }

            public static class Wf {
                /**
                 * Each layer carries its own order in pos, and nothing here sorts the list by it.
                 */
                private List<So> so;

                public List<So> getSo() {
                    return so;
                }

                /** One layer: network id, unit id (si), placement id (pi), order, lifetime, cpm and slot type. */
                public static class So {
                    private String id;
                    private String si;
                    private String pi;
                    private int pos;
                    /**
                     * A long, the same type as UnionAdSlot.valid_time.
                     */
                    private long vt;
                    /**
                     * Kept as text, like rpm; UnionAdSlot also stores cpm as a string, with "0" as
                     * its default.
                     */
                    private String cpm;
                    private String rpm;
                    /**
                     * An int, the same type as UnionAdSlot's slotType.
                     */
                    private int st;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getRpm() {
                        return rpm;
                    }

                    public int getSt() {
                        return st;
                    }
                }
            }
        }
    }
}
