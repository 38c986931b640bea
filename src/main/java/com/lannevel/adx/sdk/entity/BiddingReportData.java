/*
 * An immutable pair: both fields are final and set once in the constructor. One instance can
 * therefore be handed between threads and kept without copying.
 */
package com.lannevel.adx.sdk.entity;

/**
 * The price to tell a network in a bidding notice when another source sets it: the source and its
 * report cpm. An empty source means the network's own price stands.
 */
public class BiddingReportData {
    private final String source;
    private final double reportCpm;

    public BiddingReportData(String source, double reportCpm) {
        this.source = source;
        this.reportCpm = reportCpm;
    }

    public String getSource() {
        return source;
    }

    public double getReportCpm() {
        return reportCpm;
    }
}
