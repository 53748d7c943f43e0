package com.google.android.gms.ads;

/**
 * Stand-in for the ad request, which no registry here serves: it only carries the
 * child-directed flag to AdView.loadAd.
 */
public class AdRequest {

    private final boolean childDirected;

    private AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    boolean isChildDirected() {
        return childDirected;
    }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
