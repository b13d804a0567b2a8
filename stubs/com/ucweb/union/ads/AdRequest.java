// Stand-in for the ad SDK, which can't be had here: an ad request that only holds its unit id.
package com.ucweb.union.ads;

public class AdRequest {

    private final String pub;

    private AdRequest(String pub) {
        this.pub = pub;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String pub;

        public Builder pub(String pub) {
            this.pub = pub;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(pub);
        }
    }
}
